/*
 * Stand-in for the mobile ads SDK's MobileAds, which cannot be had here: it keeps only the member
 * the app calls and starts nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
