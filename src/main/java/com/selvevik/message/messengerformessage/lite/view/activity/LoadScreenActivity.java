/*
 * Decides on each launch whether to send the user to the PIN screen, straight to MainActivity, or
 * through an interstitial ad first. With a PIN required it hands off to PinActivity. Without a
 * connection it opens MainActivity at once. Otherwise it either loads the interstitial directly or
 * first runs ConfigLoadTask and loads the ad only if the fetched settings allow it. A 5000 ms
 * timeout on the shared handler backs up the ad path, and each exit through launchNextScreen
 * starts TimeLoadAds and finishes this screen.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.ads.AdManager;
import com.selvevik.message.messengerformessage.lite.ads.AdNetworkCheck;
import com.selvevik.message.messengerformessage.lite.ads.TimeLoadAds;
import com.selvevik.message.messengerformessage.lite.util.AdConfig;
import com.selvevik.message.messengerformessage.lite.util.AppPrefs;
import com.selvevik.message.messengerformessage.lite.util.ConfigLoadTask;

public class LoadScreenActivity extends AppCompatActivity {

    private Runnable timeoutRunnable;
    private ConfigLoadTask configTask;
    private InterstitialAd interstitialAd;
    private Handler handler = new Handler();
    private AppPrefs prefs;
    private Boolean pinRequired = false;

    @Override
    @SuppressLint("StaticFieldLeak")
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the portrait lock is in place before the layout is
        // set.
        lockPortraitOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_screen);
        MobileAds.initialize(this, AdConfig.appId);
        prefs = new AppPrefs(this);
        pinRequired = prefs.isPinCheck();
        // A launch carrying ispinsusess=true has already passed the PIN check, so it goes on to
        // the ad path instead of back to PinActivity.
        if (getIntent().getBooleanExtra("ispinsusess", false)) pinRequired = false;
        AdConfig.debugMode = prefs.isConfigLoaded();
        if (pinRequired) {
            startService(new Intent(this, TimeLoadAds.class));
            startActivity(new Intent(this, PinActivity.class).putExtra("action", false));
            finish();
        } else if (!AdNetworkCheck.isConnected(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();

        } else {
            // A true isRfs flag skips the config fetch and loads the ad right away.
            if (prefs.isRfs()) {
                showInterstitial();

            } else {
                Log.d("devlog", "vào getConfig");
                configTask = new ConfigLoadTask(prefs) {
                    @Override
                    protected void onPostExecute(Object o) {
                        applyConfig((String) o);
                    }

                    @Override
                    protected void applyConfig(String jsonResponse) {
                        super.applyConfig(jsonResponse);
                        // Runs after the parent has applied the JSON, so these checks see the
                        // newly stored flags. The ad loads when isRfs is now set, or when config
                        // is loaded and applovinShowInter is on; otherwise nothing happens here
                        // and the timeout moves the user on.
                        if (LoadScreenActivity.this.prefs.isRfs()
                                || (LoadScreenActivity.this.prefs.isConfigLoaded() && AdConfig.applovinShowInter)) {
                            showInterstitial();
                        }
                    }
                };
                configTask.execute(new String[]{""});
            }
        }

        // Posted on every branch, including those that already called finish; onDestroy removes
        // it.
        scheduleTimeout();
    }

    // Fallback in case the ad does not load in time
    private void scheduleTimeout() {

        timeoutRunnable = new LoadTimeoutTask(this);
        handler.postDelayed(timeoutRunnable, 5000);
    }

    /**
     * cancel(false) lets a running fetch finish, but AsyncTask then skips onPostExecute, so the
     * overridden applyConfig and its ad load never run. If the ad has not loaded, its listener is
     * dropped so a late load cannot show it over the next screen; if it has loaded, onAdClosed
     * moves on instead. When no interstitial was created, isLoaded throws and the catch still
     * moves on.
     */
    final void cancelConfigOnTimeout() {
        try {
            // The direct ad path starts no config task.
            if (configTask != null)
                configTask.cancel(false);
            if (!interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(null);
                launchNextScreen(false);
            }
        } catch (Exception e) {
            launchNextScreen(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timeoutRunnable);
    }

    private void showInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdManager.getInterstitialUnitId());
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The timeout is removed once the ad is about to show, so it cannot cut the ad
                // off.
                handler.removeCallbacks(timeoutRunnable);
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                launchNextScreen(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                launchNextScreen(false);
            }
        });
    }

    /**
     * isShowApp reaches TimeLoadAds as ishow and is true only after an ad was closed. MainActivity
     * is started only while its static isRunning flag is false, so a running instance is not
     * duplicated.
     */
    private void launchNextScreen(Boolean isShowApp) {
        Intent it = new Intent(LoadScreenActivity.this, TimeLoadAds.class);
        it.putExtra("ishow", isShowApp);
        startService(it);
        if (!MainActivity.isRunning)
            startActivity(new Intent(LoadScreenActivity.this, MainActivity.class));
        finish();
    }

    private void lockPortraitOrientation() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {
        }
    }
}
