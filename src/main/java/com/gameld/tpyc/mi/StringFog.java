package com.gameld.tpyc.mi;

import java.nio.charset.StandardCharsets;

public final class StringFog {
    /** Returns the data bytes as text; the key is ignored (no decoding). */
    public static String decrypt(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
