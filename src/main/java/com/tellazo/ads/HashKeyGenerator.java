package com.tellazo.ads;

public class HashKeyGenerator implements KeyGenerator {
    @Override
    public String hash(String key) {
        return String.valueOf(key.hashCode());
    }
}
