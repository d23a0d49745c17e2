package com.tellazo.ads;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CertConfig {
    public final int version;

    public final boolean trusted;

    public CertConfig(int version) {
        this.version = version;
        this.trusted = false;
        Collections.emptyList();
    }

    public CertConfig(int version, boolean trusted, List<X509Certificate> caCerts) {
        this.version = version;
        this.trusted = trusted;
        new ArrayList<>(caCerts);
    }
}
