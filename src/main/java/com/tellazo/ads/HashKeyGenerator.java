package com.tellazo.ads;

public class HashKeyGenerator implements KeyGenerator {
    @Override
    public String transform(String key) {
        return String.valueOf(key.hashCode());
    }
}
