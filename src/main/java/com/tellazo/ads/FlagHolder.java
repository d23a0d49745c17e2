/*
 * A mutable boolean box that callers share by reference to set and read one flag.
 */
package com.tellazo.ads;

public class FlagHolder {
    public boolean flag;
}
