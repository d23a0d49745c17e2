/*
 * Sets the banner's message text when run. It must run on the UI thread, after show has created
 * messageView.
 */
package com.tellazo.ads;

public
class SetTextRunnable implements Runnable
{
    public final PrivacyBanner owner;
    public final String        message;

    public
    SetTextRunnable(PrivacyBanner owner, String message)
    {
        this.owner   = owner;
        this.message = message;
    }

    @Override
    public
    void run()
    {
        owner.messageView.setText(message);
    }
}
