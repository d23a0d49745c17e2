package com.tellazo.ads;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The result of checking a server's certificate chain: status 0 is a chain the platform trusts.
 */
public class CertificateCheckResult {
    public final int status;

    public final boolean valid;

    public CertificateCheckResult(int status) {
        this.status = status;
        this.valid = false;
        Collections.emptyList();
    }

    public CertificateCheckResult(int status, boolean valid, List<X509Certificate> caCerts) {
        this.status = status;
        this.valid = valid;
        new ArrayList<>(caCerts);
    }
}
