// Stand-in for the ad SDK's InterstitialAd (Google Mobile Ads): it never loads an ad; each load
// reports "no fill" to its listener on the main thread, and isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    static final int ERROR_CODE_NO_FILL = 3;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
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
        reportNoFill(new ListenerSource() {
            @Override
            public AdListener get() {
                return adListener;
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    interface ListenerSource {
        AdListener get();
    }

    /** The listener is read when the report runs, as a listener set just after loadAd still hears it. */
    static void reportNoFill(final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.get();
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
