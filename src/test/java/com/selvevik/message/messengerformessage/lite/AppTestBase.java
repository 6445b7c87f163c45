/*
 * Base class for the Robolectric tests. freshProcess clears the static state the app keeps between
 * tests. The helpers run the main looper, start MainActivity and wait for its list to load, read
 * the activities it started, and type on a PIN keypad by clicking keys by their text.
 */
package com.selvevik.message.messengerformessage.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvevik.message.messengerformessage.lite.ads.AdManager;
import com.selvevik.message.messengerformessage.lite.service.ListenService;
import com.selvevik.message.messengerformessage.lite.util.AdConfig;
import com.selvevik.message.messengerformessage.lite.util.AppLists;
import com.selvevik.message.messengerformessage.lite.util.SharedStore;
import com.selvevik.message.messengerformessage.lite.view.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Robolectric keeps the app's static fields from one test to the next; each test starts from a
 * freshly started process here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected App app;

    @Before
    public void freshProcess() throws Exception {
        // The test application is the app's own App class, so the cast holds.
        app = (App) RuntimeEnvironment.getApplication();
        // Each static that the app fills at runtime is put back to its starting value. This
        // includes private fields, which are reached through setStatic.
        setStatic(MainActivity.class, "isRunning", false);
        setStatic(SharedStore.class, "instance", null);
        setStatic(AdManager.class, "interstitialAd", null);
        AdManager.adsEnabled = 1;
        AdConfig.admobShowBanner = true;
        AdConfig.admobShowInter = true;
        AppLists.openCount = 0;
        setStatic(ListenService.class, "failCount", 0);
    }

    /**
     * Sets a static field by reflection, private or not; the value must fit the field's type or
     * set throws.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, letting background work (AsyncTasks, the config delay) finish. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s of real time. Sleeping lets background threads
        // progress, and idle runs what they posted to the main looper. If done never holds, it
        // returns quietly and the caller's assertions fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Advances the paused looper's clock, running every post due within that time, such as
        // delayed handlers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** MainActivity as the launcher's chain opens it, with its installed-apps list loaded. */
    protected MainActivity startMain() throws InterruptedException {
        // setup drives the activity through create, start, resume and becoming visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.progress).getVisibility() == View.GONE);
        idleFor(100);
        return main;
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call takes the next started intent off Robolectric's queue, and returns null when
        // none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void type(View pinLockView, String digits) {
        for (char digit : digits.toCharArray()) {
            // Each digit is clicked in order as a separate key press.
            clickText(pinLockView, String.valueOf(digit));
        }
    }

    /** Clicks the view inside root whose text is the given text. */
    protected static boolean clickText(View root, String text) {
        // Depth-first: the first view whose text matches is clicked. contentEquals compares text,
        // not the CharSequence type.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // A true result from a child stops the search; if performClick reports false,
                // later siblings are still searched.
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
