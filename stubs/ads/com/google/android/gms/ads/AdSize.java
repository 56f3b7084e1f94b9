/*
 * Stand-in for the mobile ads SDK's AdSize, which cannot be had here: the one size the app names.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
