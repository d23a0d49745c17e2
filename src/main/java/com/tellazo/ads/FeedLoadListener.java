/*
 * Joins the feed SDK listener to the adCode field, which MiAdPool fills just before it delivers an
 * ad.
 */
package com.tellazo.ads;

import com.xiaomi.ad.mediation.feedad.MMAdFeed;

public abstract class FeedLoadListener extends FeedLoadListenerBase implements MMAdFeed.FeedAdListener {
}
