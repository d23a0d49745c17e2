/*
 * Exposes the app's PrivacyThemeDialog style id as a constant in this package.
 */
package com.tellazo.ads;

import com.game.BallBlast.R;

public final class StyleIds {
    public static final int PrivacyThemeDialog = R.style.PrivacyThemeDialog;
}
