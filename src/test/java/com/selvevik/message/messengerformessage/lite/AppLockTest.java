/*
 * Tests three features: the messaging-app list on the home screen, the lock screen listing
 * installed apps, and the PIN screen that locks or unlocks an app. storeLock and storedLock write
 * and read the applock table directly through AppUtils.openDatabase. pinScreen finds the fragment
 * tagged "pinlock", and type presses keys on its keypad. Permission state comes from Robolectric's
 * shadow settings and AppOpsManager.
 */
package com.selvevik.message.messengerformessage.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvevik.message.messengerformessage.lite.util.AppPrefs;
import com.selvevik.message.messengerformessage.lite.util.AppUtils;
import com.selvevik.message.messengerformessage.lite.view.activity.MainActivity;
import com.selvevik.message.messengerformessage.lite.view.fragment.PinFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Messaging apps on home, locking any app, and an app's lock PIN. */
public class AppLockTest extends AppTestBase {

    /**
     * JUnit runs the base class's freshProcess first, so this install lands on a freshly reset
     * process. It installs one app that is not a messaging app.
     */
    @Before
    public void installApp() {
        Device.install("com.example.notes", "Notes");
    }

    /**
     * The two messaging apps are installed only in the tests that need them in the home list.
     */
    private static void installMessagingApps() {
        Device.install("com.whatsapp", "WhatsApp");
        Device.install("com.viber.voip", "Viber");
    }

    private static void drawer(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // Advances the main looper 400 ms, so work the drawer item posts has run before the test
        // looks at fragments.
        idleFor(400);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Gives the drawable resource the lock button's background was created from, so tests can tell
     * ic_locked from ic_locked_en.
     */
    private static int lockArt(View row) {
        return shadowOf(row.findViewById(R.id.cbLock).getBackground()).getCreatedFromResId();
    }

    private static Fragment pinScreen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("pinlock");
    }

    /**
     * islock is stored as the text "true" or "false". Each helper opens and closes its own handle,
     * since openDatabase hands out a new one per call.
     */
    private void storeLock(String packageName, String name, String islock, String pin) {
        SQLiteDatabase db = AppUtils.openDatabase("applist.db", app);
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("appid", packageName);
        values.put("timeopen", 0);
        values.put("islock", islock);
        values.put("pin", pin);
        db.insert("applock", null, values);
        db.close();
    }

    /**
     * Returns null when the package has no applock row, which is how tests check that nothing was
     * saved.
     */
    private String storedLock(String packageName) {
        SQLiteDatabase db = AppUtils.openDatabase("applist.db", app);
        Cursor cursor = db.rawQuery("SELECT islock FROM applock WHERE appid = ?", new String[]{packageName});
        String islock = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        return islock;
    }

    /** Overlay permission granted and usage access already asked for. */
    private MainActivity startReady() throws Exception {
        // Grants the overlay permission. setFirst(false) marks usage access as already asked for,
        // so the lock tap goes straight to the PIN screen.
        ShadowSettings.setCanDrawOverlays(true);
        new AppPrefs(app).setFirst(false);
        return startMain();
    }

    @Test
    public void messagingAppsListWithCountsOpenOnTapAndLockAfterThePrompts() throws Exception {
        installMessagingApps();
        AppPrefs prefs = new AppPrefs(app);
        // Stored open counts of 3 and 1 make 4 in total, so the app with 3 opens shows 75%. The
        // app opened once is listed first.
        prefs.setInt("com.whatsapp", 3);
        prefs.setInt("com.viber.voip", 1);
        List<Runnable> loads = new ArrayList<>();
        // Queues AsyncTask work instead of running it, so the list load can run by hand after
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SQLiteDatabase database = main.database;
        // Restores the normal executor before running the queued loads. The list is copied so
        // tasks queued while running cannot disturb the loop.
        ShadowPausedAsyncTask.reset();
        new ArrayList<>(loads).forEach(Runnable::run);
        idleFor(100);
        assertSame(database, main.database); // the list loads through the activity's own handle
        RecyclerView social = main.findViewById(R.id.rcvSocial);
        assertEquals(2, social.getAdapter().getItemCount());
        assertEquals("Viber", text(row(social, 0), R.id.tvAppName));
        assertEquals("Open : 3 times ( 75% )", text(row(social, 1), R.id.tvTimeOpen));

        // Tapping a row starts that package through its launcher intent.
        row(social, 1).performClick();
        assertEquals("com.whatsapp", nextStarted(main).getComponent().getPackageName());

        // Without overlay permission, the lock tap shows a dialog; its positive button opens the
        // overlay settings page.
        row(social, 1).findViewById(R.id.viewLock).performClick();
        AlertDialog overlay = ShadowAlertDialog.getLatestAlertDialog();
        overlay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted(main).getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // With usage access set to MODE_ERRORED, the lock tap opens usage-access settings with a
        // toast and no PIN screen. Feeding back the result resumes the flow.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        row(social, 1).findViewById(R.id.viewLock).performClick();
        Intent usage = nextStarted(main);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.getAction());
        assertEquals("Please Enable Usage Access!", ShadowToast.getTextOfLatestToast());
        assertNull(pinScreen(main));
        shadowOf(main).receiveResult(usage, Activity.RESULT_OK, null);

        row(social, 1).findViewById(R.id.viewLock).performClick();
        idle();
        // While the PIN screen is open the row shows ic_locked. After two equal entries it is
        // saved as "true", and after the reload it shows ic_locked_en.
        assertEquals(R.drawable.ic_locked, lockArt(row(social, 1)));
        View keypad = pinScreen(main).getView().findViewById(R.id.pin_lock_view);
        type(keypad, "1357");
        type(keypad, "1357");
        idle();
        assertNull(pinScreen(main));
        assertEquals("true", storedLock("com.whatsapp"));
        idleFor(100);
        assertEquals(R.drawable.ic_locked_en, lockArt(row(social, 1)));
    }

    @Test
    public void lockAppListsEveryOtherLaunchableAppAndRefreshesTheLockedRow() throws Exception {
        MainActivity main = startReady();
        drawer(main, R.id.lockapp);
        View screen = main.getSupportFragmentManager().findFragmentByTag("applock").getView();
        // The progress view goes away once the app list has loaded, so the test waits for it
        // before reading rows.
        waitFor(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        idleFor(100);
        RecyclerView list = screen.findViewById(R.id.rcv);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Notes", text(row(list, 0), R.id.tvAppName));

        screen.findViewById(R.id.info).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Note: Some devices require Auto Start"));

        row(list, 0).findViewById(R.id.viewLock).performClick();
        idle();
        View keypad = pinScreen(main).getView().findViewById(R.id.pin_lock_view);
        type(keypad, "2222");
        type(keypad, "2222");
        idle();
        assertEquals("true", storedLock("com.example.notes"));
        // The lock screen is looked up again after the PIN screen closes, and its reload is
        // awaited before the row is checked for ic_locked_en.
        View back = main.getSupportFragmentManager().findFragmentByTag("applock").getView();
        waitFor(() -> back.findViewById(R.id.progress).getVisibility() == View.GONE);
        idleFor(100);
        assertEquals(R.drawable.ic_locked_en, lockArt(row((RecyclerView) back.findViewById(R.id.rcv), 0)));
    }

    @Test
    public void newPinNeedsTwoEqualEntries() throws Exception {
        installMessagingApps();
        MainActivity main = startReady();
        row((RecyclerView) main.findViewById(R.id.rcvSocial), 0).findViewById(R.id.viewLock).performClick();
        idle();
        View screen = pinScreen(main).getView();
        assertEquals("Enter new Pincode", text(screen, R.id.textView));
        type(screen.findViewById(R.id.pin_lock_view), "1111");
        assertEquals("Enter Pincode again", text(screen, R.id.textView));
        type(screen.findViewById(R.id.pin_lock_view), "2222");
        assertEquals("Unstable Pincode!", ShadowToast.getTextOfLatestToast());
        assertNull(storedLock("com.viber.voip"));
        assertNotNull(pinScreen(main));
    }

    @Test
    public void storedPinEnablesAnUnlockedAppAndDisablesALockedOne() throws Exception {
        // Seeds one unlocked and one locked app with known PINs before the activity starts.
        storeLock("com.viber.voip", "Viber", "false", "4321");
        storeLock("com.whatsapp", "WhatsApp", "true", "8765");
        installMessagingApps();
        MainActivity main = startReady();
        RecyclerView social = main.findViewById(R.id.rcvSocial);
        List<Runnable> loads = new ArrayList<>();
        // The lock list's load is queued, its screen is left with back, and only then is the load
        // run, covering a load that finishes after its screen is gone.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        drawer(main, R.id.lockapp);
        main.onBackPressed(); // while the lock list still loads
        new ArrayList<>(loads).forEach(Runnable::run);
        ShadowPausedAsyncTask.reset();
        idleFor(400);

        row(social, 0).findViewById(R.id.viewLock).performClick();
        idle();
        View screen = pinScreen(main).getView();
        assertEquals("Enable Viber PinCode", text(screen, R.id.textView));
        // A wrong PIN keeps the screen open and leaves the stored state alone. resetPinLockView
        // clears the entered digits before the retry.
        type(screen.findViewById(R.id.pin_lock_view), "1234");
        assertNotNull(pinScreen(main));
        assertEquals("false", storedLock("com.viber.voip"));
        ((com.andrognito.pinlockview.PinLockView) screen.findViewById(R.id.pin_lock_view)).resetPinLockView();
        type(screen.findViewById(R.id.pin_lock_view), "4321");
        idle();
        assertEquals("Viber enable lock!", ShadowToast.getTextOfLatestToast());
        assertEquals("true", storedLock("com.viber.voip"));
        assertNull(pinScreen(main));

        // For a locked app the screen asks to disable. The stored PIN sets islock to "false",
        // closes the screen, and leaves the activity running.
        row(social, 1).findViewById(R.id.viewLock).performClick();
        idle();
        screen = pinScreen(main).getView();
        assertEquals("Disable WhatsApp PinCode", text(screen, R.id.textView));
        type(screen.findViewById(R.id.pin_lock_view), "8765");
        idle();
        assertEquals("false", storedLock("com.whatsapp"));
        assertTrue(pinScreen(main) == null);
        assertFalse(main.isFinishing());
    }
}
