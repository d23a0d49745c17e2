package com.tellazo.ads;

import com.bytedance.adsdk.p.p.p.ut;

import java.nio.charset.StandardCharsets;

/** The stored form of a cached config: Base64 of its UTF-8 text. */
public class StringCodec {

    public static byte[] decode(String stored) {
        return ut.decodeReply(stored).getBytes(StandardCharsets.UTF_8);
    }

    public static String unwrap(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
