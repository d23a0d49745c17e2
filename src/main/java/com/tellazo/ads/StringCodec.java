package com.tellazo.ads;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The stored form of a cached config: Base64 of its UTF-8 text.
 */
public class StringCodec {

    public static byte[] decode(String stored) {
        return Base64.decode(stored, Base64.NO_WRAP);
    }

    public static String unwrap(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
