// Stand-in for the ad SDK's MobileAds (Google Mobile Ads): no ad service here, so initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
