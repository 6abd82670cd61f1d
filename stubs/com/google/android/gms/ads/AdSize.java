/*
 * Stand-in for the ad service's AdSize (not served by the registries here): only the banner
 * size that the app asks for, in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
