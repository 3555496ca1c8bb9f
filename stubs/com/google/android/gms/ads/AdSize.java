package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner size, which is not rebuilt here: only the size the app asks for.
 */
public final class AdSize {
    /**
     * This size carries no width or height, unlike the real banner size.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
