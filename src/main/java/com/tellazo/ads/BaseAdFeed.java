package com.tellazo.ads;

/**
 * Base of the feed listeners of EventReporter.loadFeed; the pool writes the chosen source id
 * into {@link #adCode} before onFeedAdLoaded.
 */
public abstract class BaseAdFeed {
    public String adCode;
}
