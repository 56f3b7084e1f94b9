/*
 * Stand-in for the mobile ads SDK's AdListener, which cannot be had here: the callbacks the app
 * overrides, called by no one, since the stand-in never has an ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
