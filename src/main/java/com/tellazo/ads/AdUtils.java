/*
 * Final class with no members, state or behavior.
 */
package com.tellazo.ads;

public final class AdUtils {
}
