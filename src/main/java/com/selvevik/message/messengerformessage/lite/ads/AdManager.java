/*
 * Loads and shows a single interstitial shared across the app, and fills banner containers.
 * loadInterstitial must run first: until then the interstitial is null, so showInterstitialOrRun
 * just runs its callback. adsEnabled acts as a cooldown switch that TimeLoadAds changes. Each
 * interstitial close triggers a preload of the next ad. After a shown ad closes, the cooldown
 * service also starts. The banner methods build a new AdView on each call, replace whatever the
 * container held, and show the container only once an ad has loaded.
 */
package com.selvevik.message.messengerformessage.lite.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.util.AdConfig;

public class AdManager {
    /**
     * Created by the first loadInterstitial call and reused after that, even when a later call
     * comes from another activity.
     */
    private static InterstitialAd interstitialAd;
    /**
     * A value of 1 lets an interstitial show; TimeLoadAds sets it to 0 for a cooldown and back to
     * 1 afterwards.
     */
    public static int adsEnabled = 1;

    public static void loadInterstitial(Activity activity) {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity);
        }

        String adUnitId = interstitialAd.getAdUnitId();
        // The unit id is set only when none is set yet, so repeat calls leave it unchanged.
        if (adUnitId == null || adUnitId.equals("")) {
            interstitialAd.setAdUnitId(AdManager.getInterstitialUnitId());
        }

        // Replaces any earlier listener; showInterstitialOrRun later swaps in its own.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                reloadInterstitial();
            }
        });

        reloadInterstitial();
    }

    public static void reloadInterstitial() {
        AdRequest adRequest = buildAdRequest();
        // Skips the request while an ad is already loaded or before loadInterstitial has created
        // the interstitial.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(adRequest);
        }
    }

    private static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Every path ends in callback.onResult(0, 0). It runs at once when there is no interstitial,
     * when ads are on cooldown, or when no ad has loaded yet; the last two also start a preload.
     * When an ad is shown, the callback waits until that ad closes.
     */
    public static void showInterstitialOrRun(final Context context, final AdCallback callback) {
        if (interstitialAd == null) {
            callback.onResult(0, 0);
        } else if (adsEnabled != 1) {
            callback.onResult(0, 0);
            reloadInterstitial();
        } else if (interstitialAd.isLoaded()) {
            // This listener stays installed after the ad closes, so every later close also
            // restarts the cooldown.
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    reloadInterstitial();
                    // The intent carries no "ishow" extra, so TimeLoadAds treats it as true and
                    // disables ads for AdConfig.interDelay seconds.
                    context.startService(new Intent(context, TimeLoadAds.class));
                    callback.onResult(0, 0);
                }
            });

            interstitialAd.show();

        } else {
            callback.onResult(0, 0);
            reloadInterstitial();
        }
    }

    public static void showBanner(Activity context, Boolean canscroll) {
        final AdView adView = new AdView(context);
        String adUnitId = adView.getAdUnitId();
        // The size and unit id are set together, and only while the AdView has no unit id:
        // SMART_BANNER when canscroll is true, otherwise BANNER. A null canscroll would throw on
        // unboxing.
        if (adUnitId == null || adUnitId.equals("")) {
            adUnitId = AdManager.getBannerUnitId();
            if (canscroll) {
                adView.setAdSize(AdSize.SMART_BANNER);
            } else {
                adView.setAdSize(AdSize.BANNER);
            }
            adView.setAdUnitId(adUnitId);
        }

        // The activity's layout must contain adView_container, otherwise removeAllViews runs on
        // null.
        final RelativeLayout container = context.findViewById(R.id.adView_container);
        container.removeAllViews();
        try {
            // Any exception thrown by addView is swallowed, and loading goes on regardless.
            container.addView(adView);
        } catch (Exception e) {
        }

        final AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Hides the container after a close, then requests a new ad into the same view.
                container.setVisibility(View.GONE);
                adView.loadAd(request);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load leaves the container's visibility as it was and re-adds the same
                // AdView; no new request is made.
                container.removeAllViews();
                try {
                    container.addView(adView);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }

    /**
     * Works like showBanner, but looks up the container inside the given view, logs each ad event,
     * and runs the callback when the user leaves the app through the ad.
     */
    public static void showBannerInView(final View view, Boolean canscroll, final AdCallback callback) {
        final AdView adView = new AdView(view.getContext());
        String adUnitId = adView.getAdUnitId();
        if (adUnitId == null || adUnitId.equals("")) {
            adUnitId = AdManager.getBannerUnitId();
            if (canscroll) {
                adView.setAdSize(AdSize.SMART_BANNER);
            } else {
                adView.setAdSize(AdSize.BANNER);
            }
            adView.setAdUnitId(adUnitId);
        }

        final RelativeLayout container = view.findViewById(R.id.adView_container);
        container.removeAllViews();
        try {
            container.addView(adView);
        } catch (Exception e) {
        }

        final AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("kestrelad", "onAdClosed");
                container.setVisibility(View.GONE);
                adView.loadAd(request);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("kestrelad", "onAdLoaded");
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
               Log.d("kestrelad", "onAdFailedToLoad");
                container.removeAllViews();
                try {
                    container.addView(adView);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d("kestrelad", "onAdLeftApplication");
                callback.onResult(0, 0);
            }
        });
    }


    /**
     * Reads AdConfig at call time, so a change to that field affects the next ad view created.
     */
    public static String getBannerUnitId() {
        return AdConfig.bannerId;
    }

    public static String getInterstitialUnitId() {
        return AdConfig.interstitialId;
    }
}
