package com.tellazo.ads;

import com.xiaomi.ad.mediation.feedad.MMAdFeed;

public abstract class AbstractFeedAd extends BaseAdFeed implements MMAdFeed.FeedAdListener {
}
