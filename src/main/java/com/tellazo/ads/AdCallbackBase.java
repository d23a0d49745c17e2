package com.tellazo.ads;

/** Base of the Xiaomi pool's listeners; the pool puts the chosen source id in {@link #sourceId} first. */
public abstract class AdCallbackBase {
    public String sourceId;
}
