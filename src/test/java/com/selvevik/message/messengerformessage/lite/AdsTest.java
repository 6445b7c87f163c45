/*
 * Robolectric tests of the ad flow. The first test checks that the banner is placed in its
 * container and that showInterstitialOrRun calls back with ads on, with ads off, and with no
 * loaded interstitial. The second drives the TimeLoadAds service to check that adsEnabled stays 0
 * for AdConfig.interDelay seconds and then returns to 1.
 */
package com.selvevik.message.messengerformessage.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.selvevik.message.messengerformessage.lite.ads.AdManager;
import com.selvevik.message.messengerformessage.lite.ads.TimeLoadAds;
import com.selvevik.message.messengerformessage.lite.util.AdConfig;
import com.selvevik.message.messengerformessage.lite.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Banner, interstitial-or-run and the pause after a shown ad. */
public class AdsTest extends AppTestBase {

    /**
     * JUnit makes a new test instance for each test, so this count starts at 0.
     */
    private int callbacks;

    private void showInterstitialOrRun(MainActivity main) {
        AdManager.showInterstitialOrRun(main, (res, errorCode) -> callbacks++);
    }

    @Test
    public void bannerGoesIntoItsContainerAndEveryInterstitialOrRunCallsBack() throws Exception {
        MainActivity main = startMain();
        ViewGroup container = main.findViewById(R.id.adView_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);

        showInterstitialOrRun(main);
        // Setting 0 imitates the pause after a shown ad; clearing interstitialAd then covers the
        // case with no ad loaded.
        AdManager.adsEnabled = 0;
        showInterstitialOrRun(main);
        AdManager.adsEnabled = 1;
        setStatic(AdManager.class, "interstitialAd", null);
        showInterstitialOrRun(main);
        assertEquals(3, callbacks);
    }

    @Test
    public void afterAShownAdInterstitialsPauseForInterDelaySeconds() {
        AdConfig.interDelay = 45;
        TimeLoadAds pause = Robolectric.buildService(TimeLoadAds.class, new Intent()).create().startCommand(0, 1).get();
        assertEquals(0, AdManager.adsEnabled);
        // With a 45 s delay, 44 s is still paused and 1 s more reaches 45 s, where ads are
        // re-enabled and the service stops itself.
        idleFor(44_000);
        assertEquals(0, AdManager.adsEnabled);
        idleFor(1_000);
        assertEquals(1, AdManager.adsEnabled);
        assertTrue(shadowOf(pause).isStoppedBySelf());

        AdManager.adsEnabled = 0;
        // With the "ishow" extra set to false, the service enables ads as soon as it starts,
        // without waiting.
        Robolectric.buildService(TimeLoadAds.class, new Intent().putExtra("ishow", false)).create().startCommand(0, 1);
        assertEquals(1, AdManager.adsEnabled);
    }
}
