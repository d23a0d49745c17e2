package com.tellazo.ads;

/** Told when a base config has been applied (true) or when none could be (false). */
public interface BaseConfigCallback {

    void callback(boolean success);
}
