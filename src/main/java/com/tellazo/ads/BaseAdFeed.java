package com.tellazo.ads;

/** Base of the EventReporter.loadFeed listeners; the pool sets {@link #adCode} before onFeedAdLoaded. */
public abstract class BaseAdFeed {
    public String adCode;
}
