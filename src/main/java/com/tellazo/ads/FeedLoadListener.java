package com.tellazo.ads;

import com.xiaomi.ad.mediation.feedad.MMAdFeed;

public abstract class FeedLoadListener extends BaseAdFeed implements MMAdFeed.FeedAdListener {
}
