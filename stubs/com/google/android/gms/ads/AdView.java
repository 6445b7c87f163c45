// Stand-in for the ad SDK's banner AdView (Google Mobile Ads): an empty container that serves no ad;
// each load reports "no fill" to its listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        InterstitialAd.reportNoFill(new InterstitialAd.ListenerSource() {
            @Override
            public AdListener get() {
                return adListener;
            }
        });
    }
}
