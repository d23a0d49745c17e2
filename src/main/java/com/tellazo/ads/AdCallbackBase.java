package com.tellazo.ads;

/**
 * Base of the listeners the Xiaomi pool (EventReporter) hands a chosen ad to.
 * The pool writes the id of the chosen ad source into {@link #value} before it calls back.
 */
public abstract class AdCallbackBase {
    public String value;
}
