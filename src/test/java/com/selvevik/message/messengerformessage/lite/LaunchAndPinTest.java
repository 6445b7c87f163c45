/*
 * Drives LoadScreenActivity, PinActivity and MainActivity under Robolectric through the launch and
 * PIN flows, then checks stored AppPrefs, the static AdConfig fields, the intents each screen
 * starts, toasts and view state. launch() builds the load screen from a chosen intent, and
 * launched() waits for the activity it opens next; waitFor, nextStarted, idle, idleFor, type and
 * startMain come from AppTestBase. Tests that change AdConfig or prefs do so before setup() runs,
 * since the activity reads them while it is being created.
 */
package com.selvevik.message.messengerformessage.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import com.selvevik.message.messengerformessage.lite.ads.AdManager;
import com.selvevik.message.messengerformessage.lite.util.AdConfig;
import com.selvevik.message.messengerformessage.lite.util.AppPrefs;
import com.selvevik.message.messengerformessage.lite.view.activity.LoadScreenActivity;
import com.selvevik.message.messengerformessage.lite.view.activity.MainActivity;
import com.selvevik.message.messengerformessage.lite.view.activity.PinActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Launch, setting the app PIN, and checking it. */
public class LaunchAndPinTest extends AppTestBase {

    /**
     * The load screen opens its next activity later, after config loading or a timeout, so this
     * polls with waitFor instead of reading the intent once. The one-element array lets the lambda
     * keep the intent it found, because a lambda can only capture effectively final locals.
     */
    private Intent launched(Activity loadScreen) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(loadScreen)) != null);
        return next[0];
    }

    /**
     * setup() takes the activity through create, start and resume. The intent passed in is the one
     * the activity reads, for example the "ispinsusess" extra that PinActivity sends back.
     */
    private Activity launch(Intent intent) {
        return Robolectric.buildActivity(LoadScreenActivity.class, intent).setup().get();
    }

    @Test
    public void launchAppliesTheBuiltInConfigAndOpensMain() throws Exception {
        // These start at values other than the expected ones, so the asserts below prove that
        // launching overwrote them with the built-in config.
        AdConfig.interDelay = 0;
        AdConfig.bannerId = "";
        Activity loadScreen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = launched(loadScreen);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loadScreen.isFinishing());
        AppPrefs prefs = new AppPrefs(app);
        assertTrue(prefs.isConfigLoaded());
        assertTrue(prefs.isRfs());
        assertEquals(45, AdConfig.interDelay);
        assertEquals("ca-app-pub-0000000000000000/1111111111", AdConfig.bannerId);
        assertFalse(AdConfig.applovinShowInter);
    }

    @Test
    public void launchFallsBackToMainAfterTheTimeoutOrWhenOffline() throws Exception {
        // The first launch is given 5000 ms of idle time, so it reaches MainActivity by the
        // timeout path.
        Activity loadScreen = launch(new Intent());
        idleFor(5000);
        assertEquals(MainActivity.class.getName(), nextStarted(loadScreen).getComponent().getClassName());

        // A null active network makes the device look offline. This launch opens MainActivity with
        // no idling at all and leaves the config unloaded.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = launch(new Intent());
        assertEquals(MainActivity.class.getName(), nextStarted(offline).getComponent().getClassName());
        assertFalse(new AppPrefs(app).isConfigLoaded());
    }

    @Test
    public void directAdPathThatTimesOutOpensMainOnceAndALateAnswerIsIgnored() throws Exception {
        // With rfs set, the load screen takes the direct ad path. The activity is only created,
        // and the private timeout handler is called through reflection, so the test does not wait
        // five real seconds.
        new AppPrefs(app).setRfs(true);
        Activity loadScreen = Robolectric.buildActivity(LoadScreenActivity.class, new Intent()).create().get();
        Method timeout = LoadScreenActivity.class.getDeclaredMethod("cancelConfigOnTimeout");
        timeout.setAccessible(true);
        timeout.invoke(loadScreen); // the five seconds pass before the ad answers
        idle(); // the ad's late "no fill"
        assertEquals(MainActivity.class.getName(), nextStarted(loadScreen).getComponent().getClassName());
        // A second null intent proves that the ad's late answer did not open MainActivity a second
        // time.
        assertNull(nextStarted(loadScreen));
    }

    @Test
    public void pinScreenShowsTheAdTypeThatEachFlagNames() throws Exception {
        // With the interstitial flag off, the banner goes into the container (one child) and the
        // static interstitial stays null. Swapping the flags leaves the container empty and sets
        // the interstitial.
        AdConfig.admobShowInter = false;
        PinActivity banner = Robolectric.buildActivity(PinActivity.class, new Intent()).setup().get();
        assertEquals(1, ((ViewGroup) banner.findViewById(R.id.adView_container)).getChildCount());
        assertNull(interstitial());

        AdConfig.admobShowInter = true;
        AdConfig.admobShowBanner = false;
        PinActivity inter = Robolectric.buildActivity(PinActivity.class, new Intent()).setup().get();
        assertEquals(0, ((ViewGroup) inter.findViewById(R.id.adView_container)).getChildCount());
        assertNotNull(interstitial());
    }

    /**
     * Reads the private static AdManager.interstitialAd. get(null) works only because the field is
     * static.
     */
    private static Object interstitial() throws Exception {
        Field field = AdManager.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void launchWithThePinOnAsksForIt() {
        // With the PIN check on, the load screen opens PinActivity instead of MainActivity.
        // "action" false is the mode that checks the saved PIN, and "action" true sets a new one.
        // The default of true in getBooleanExtra makes the assert fail if the extra is missing.
        new AppPrefs(app).setPinCheck(true);
        Intent next = nextStarted(launch(new Intent()));
        assertEquals(PinActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("action", true));
    }

    @Test
    public void passcodeSwitchSetsTheAppPinWithTwoEqualEntries() throws Exception {
        MainActivity main = startMain();
        // The passcode switch is the action view of the drawer's menu item. Checking it starts
        // PinActivity, where the PIN is typed once and then typed again to confirm.
        Switch passcode = (Switch) ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.passcode).getActionView();
        passcode.setChecked(true);
        Intent pinIntent = nextStarted(main);
        assertEquals(PinActivity.class.getName(), pinIntent.getComponent().getClassName());

        PinActivity pin = Robolectric.buildActivity(PinActivity.class, pinIntent).setup().get();
        View keypad = pin.findViewById(R.id.pin_lock_view);
        type(keypad, "1234");
        type(keypad, "1234");
        AppPrefs prefs = new AppPrefs(app);
        assertEquals("1234", prefs.getPin());
        assertTrue(prefs.isPinCheck());
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isFinishing());

        // Unchecking turns the check off again without opening a PIN screen.
        passcode.setChecked(false);
        assertFalse(prefs.isPinCheck());
    }

    @Test
    public void unequalEntriesSaveNoPin() {
        // "action" true means a new PIN is being set. Two different entries only show a toast, so
        // no PIN is saved and the screen stays open for another try.
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, new Intent().putExtra("action", true)).setup().get();
        View keypad = pin.findViewById(R.id.pin_lock_view);
        type(keypad, "1234");
        type(keypad, "4321");
        assertEquals("Unstable Pincode!", ShadowToast.getTextOfLatestToast());
        assertFalse(new AppPrefs(app).isPinCheck());
        assertFalse(pin.isFinishing());
    }

    @Test
    public void rightAppPinGoesOnToMain() throws Exception {
        AppPrefs prefs = new AppPrefs(app);
        prefs.setPin("2468");
        prefs.setPinCheck(true);
        // A correct PIN sends the user back to LoadScreenActivity with "ispinsusess" true. That
        // launch must then go on to MainActivity, even though the PIN check is still on.
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, new Intent().putExtra("action", false)).setup().get();
        type(pin.findViewById(R.id.pin_lock_view), "2468");

        Intent next = nextStarted(pin);
        assertEquals(LoadScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ispinsusess", false));
        assertEquals(MainActivity.class.getName(), launched(launch(next)).getComponent().getClassName());
    }

    @Test
    public void wrongAppPinsCountUpAndPastFiveShowTheErrorView() {
        new AppPrefs(app).setPin("2468");
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, new Intent().putExtra("action", false)).setup().get();
        View keypad = pin.findViewById(R.id.pin_lock_view);
        // Each wrong entry sets the error text to "Fail! (n/5)" and focuses the field. After five
        // failures viewerror is still GONE; the sixth shows it, as "6/5". From then on no activity
        // opens and back does not close the screen.
        type(keypad, "1111");
        assertEquals("Fail! (1/5)", ((EditText) pin.findViewById(R.id.error)).getError().toString());
        assertTrue(pin.findViewById(R.id.error).isFocused());
        for (int i = 0; i < 4; i++) type(keypad, "1111");
        assertEquals(View.GONE, pin.findViewById(R.id.viewerror).getVisibility());
        type(keypad, "1111");
        assertEquals("Fail! (6/5)", ((EditText) pin.findViewById(R.id.error)).getError().toString());
        assertEquals(View.VISIBLE, pin.findViewById(R.id.viewerror).getVisibility());
        assertNull(nextStarted(pin));
        pin.onBackPressed();
        assertFalse(pin.isFinishing());
    }

    @Test
    public void backOnTheCheckScreenLeavesTheApp() {
        // On the check screen, back finishes the activity and starts nothing, so the user leaves
        // the app without getting past the PIN.
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, new Intent().putExtra("action", false)).setup().get();
        pin.onBackPressed();
        assertTrue(pin.isFinishing());
        assertNull(nextStarted(pin));
    }
}
