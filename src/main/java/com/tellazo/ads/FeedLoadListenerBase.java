package com.tellazo.ads;

/** Base of the MiAdPool.loadFeed listeners; the pool sets {@link #adCode} before onFeedAdLoaded. */
public abstract class FeedLoadListenerBase {
    public String adCode;
}
