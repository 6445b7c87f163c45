// Stand-in for the ad SDK's AdSize (Google Mobile Ads): the two sizes the app asks for.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize BANNER = new AdSize();
}
