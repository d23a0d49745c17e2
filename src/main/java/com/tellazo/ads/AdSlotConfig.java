/*
 * Adds nothing to AdConfigParser and inherits all of its behaviour unchanged.
 */
package com.tellazo.ads;

public class AdSlotConfig extends AdConfigParser {
}
