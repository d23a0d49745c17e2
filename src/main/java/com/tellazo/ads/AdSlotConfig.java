package com.tellazo.ads;

/**
 * The slot/source list parser under the name the managers' slots use; all of it is AdConfigParser
 * (AdSlotConfig.AdConfigItem and AdSlotConfig.ConfigResult are AdConfigParser's entry types).
 */
public class AdSlotConfig extends AdConfigParser {
}
