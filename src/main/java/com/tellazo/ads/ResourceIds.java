/*
 * Copies three dialog layout ids from the app's R class as constants for this package.
 */
package com.tellazo.ads;

import com.game.BallBlast.R;

public final class ResourceIds {
    public static final int dialog_login = R.layout.dialog_login;
    public static final int dialog_prevention = R.layout.dialog_prevention;
    public static final int dialog_privacy = R.layout.dialog_privacy;
}
