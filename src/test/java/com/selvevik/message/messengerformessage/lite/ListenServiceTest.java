/*
 * Exercises ListenService, which polls the foreground app once a second from a Timer. The tests
 * feed it made-up usage stats through Robolectric's UsageStatsManager, then inspect open counts in
 * AppPrefs, the overlays added to the WindowManager, started activities and scheduled alarms. Most
 * tests stop the timer and run each poll by hand with tick(), which calls the private
 * detectForegroundApp and then runs the main looper so the overlays it posts appear. Locked apps
 * are rows put into the applock table of applist.db, and time limits are put into SharedStore.
 * @After destroys the service so its timers do not outlive the test.
 */
package com.selvevik.message.messengerformessage.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selvevik.message.messengerformessage.lite.service.ListenService;
import com.selvevik.message.messengerformessage.lite.util.AppLists;
import com.selvevik.message.messengerformessage.lite.util.AppPrefs;
import com.selvevik.message.messengerformessage.lite.util.AppUtils;
import com.selvevik.message.messengerformessage.lite.util.SharedStore;
import com.selvevik.message.messengerformessage.lite.view.activity.LoadScreenActivity;
import com.selvevik.message.messengerformessage.lite.view.activity.RemiderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** The foreground-app service, its reminder, its start on boot and its notification. */
public class ListenServiceTest extends AppTestBase {

    private ServiceController<ListenService> controller;
    private ListenService service;
    /**
     * Each foreground() call bumps this value, so the package given last always has the latest
     * last-used time. For example, if the test starts at t, the first two calls record t+1001 and
     * t+1002.
     */
    private long lastUsed = System.currentTimeMillis();

    /**
     * The simulated device gets these two packages before each test. Other packages in the tests
     * exist only as usage entries.
     */
    @Before
    public void installApps() {
        Device.install("com.whatsapp", "WhatsApp");
        Device.install("com.example.notes", "Notes");
    }

    @After
    public void stopService() {
        // The controller is null when a test never started the service, as in the reminder and
        // boot tests.
        if (controller != null) controller.destroy();
    }

    /** The service as App starts it. */
    private void startService() {
        // App starts the service when it is created, so the next started service recorded by
        // Robolectric is the intent to build it from. startCommand(0, 1) passes flags 0 and start
        // id 1.
        controller = Robolectric.buildService(ListenService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        service = controller.get();
    }

    /** The service with its one-second timer stopped, so each tick is run here. */
    private void startServiceTickedByHand() throws Exception {
        startService();
        invoke("cancelTimers");
        // java.util.Timer names its threads "Timer-" plus a number, so joining them also waits for
        // the cancelled timer's thread to exit. Without this, a tick could race with the ticks run
        // by hand.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().startsWith("Timer-")) thread.join(); // lets a tick that had already begun end
        // Runs on the main looper whatever the last timer tick posted, so it cannot show up in the
        // middle of a test.
        idle();
    }

    private void invoke(String method) throws Exception {
        Method m = ListenService.class.getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(service);
    }

    private void tick() throws Exception {
        // This is the poll the timer would run. The idle after it runs the UI work the poll posts,
        // such as adding an overlay.
        invoke("detectForegroundApp");
        idle();
    }

    /**
     * Sets the private secondsCount, the service's count of seconds spent in the current app.
     * Callers set it one below a threshold (1799, 3599, 7199), so the next tick crosses it without
     * waiting in real time.
     */
    private void setSeconds(long seconds) throws Exception {
        Field field = ListenService.class.getDeclaredField("secondsCount");
        field.setAccessible(true);
        field.set(service, seconds);
    }

    private void foreground(String packageName) {
        long now = System.currentTimeMillis();
        // The entry runs from one second ago to one hour ahead. Its last-used time is about one
        // second past the bumped lastUsed, so it outranks every earlier entry.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now - 1000).setLastTimeStamp(now + 3_600_000).setLastTimeUsed(++lastUsed + 1000).build());
    }

    /**
     * Writes a locked row straight into the app's database: the package, the label that the PIN
     * overlay shows, and the PIN as text.
     */
    private void lock(String packageName, String name, String pin) {
        SQLiteDatabase db = AppUtils.openDatabase("applist.db", app);
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("appid", packageName);
        values.put("timeopen", 0);
        values.put("islock", "true");
        values.put("pin", pin);
        db.insert("applock", null, values);
        db.close();
    }

    private List<View> overlays() {
        // The cast gives access to the list of views added through the WindowManager, which are
        // the service's overlays. overlay() returns the last one added, or null.
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View overlay() {
        List<View> views = overlays();
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pollsTheForegroundAppEachSecondAndShowsTheUsageOverlayForAMessagingApp() throws Exception {
        // Uses the real one-second timer, so it waits until WhatsApp has been counted once and an
        // overlay is up. It is the only app opened so far, so its share reads 100%.
        foreground("com.whatsapp");
        startService();
        waitFor(() -> new AppPrefs(app).getInt("com.whatsapp") == 1 && !overlays().isEmpty());
        assertEquals(1, new AppPrefs(app).getInt("com.whatsapp"));
        assertEquals("Open 1 Time ( 100% )", text(overlay(), R.id.tvAppName));
        assertEquals(543098525, shadowOf(service).getLastForegroundNotificationId());
    }

    @Test
    public void eachSwitchCountsAnOpenAndExcludedAppsAreIgnored() throws Exception {
        startServiceTickedByHand();
        foreground("com.example.notes");
        tick();
        tick();
        foreground("com.google.android.packageinstaller");
        tick();
        foreground(app.getPackageName());
        tick();
        foreground("com.whatsapp");
        tick();
        foreground("com.example.notes");
        tick();
        AppPrefs prefs = new AppPrefs(app);
        assertEquals(2, prefs.getInt("com.example.notes"));
        assertEquals(1, prefs.getInt("com.whatsapp"));
        assertEquals(0, prefs.getInt("com.google.android.packageinstaller"));
        assertEquals(3, AppLists.openCount);
    }

    @Test
    public void usageOverlayCountsDownAndSkipLeadsALockedMessagingAppToItsPinOverlay() throws Exception {
        // The usage overlay counts down from 20, so after one second it reads 19. Skip replaces it
        // with the PIN overlay for the locked app, and the right PIN clears every overlay.
        lock("com.whatsapp", "WhatsApp", "1357");
        startServiceTickedByHand();
        foreground("com.whatsapp");
        tick();
        View usage = overlay();
        idleFor(1000);
        assertEquals("19", text(usage, R.id.tvTimeSkip));
        usage.findViewById(R.id.btnSkip).performClick();
        View pin = overlay();
        assertFalse(overlays().contains(usage));
        assertEquals("Enter passcode WhatsApp app!", text(pin, R.id.textView));

        type(pin.findViewById(R.id.pin_lock_view), "1357");
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void usageOverlayOfAnUnlockedAppClosesAfterItsOwnTwentySeconds() throws Exception {
        // Each usage overlay closes 20 s after it opened. WhatsApp's opens at 0 s and Viber's at
        // 10 s, so at 18 s both are up, at 21 s only Viber's is left, and at 31 s none are.
        Device.install("com.viber.voip", "Viber");
        startServiceTickedByHand();
        foreground("com.whatsapp");
        tick();
        assertEquals(1, overlays().size());
        idleFor(10_000);
        foreground("com.viber.voip");
        tick();
        View second = overlay();
        idleFor(8_000);
        assertEquals(2, overlays().size());
        idleFor(3_000);
        assertEquals(List.of(second), overlays());
        idleFor(10_000);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void lockedAppGetsThePinOverlayWrongPinsCountAndCloseGoesHome() throws Exception {
        // One wrong PIN and then five more make six failures, which shows viewerror. Close removes
        // the overlay, sends the user to the home screen and clears the saved current app.
        lock("com.example.notes", "Notes", "2468");
        startServiceTickedByHand();
        foreground("com.example.notes");
        tick();
        View pin = overlay();
        assertEquals("Enter passcode Notes app!", text(pin, R.id.textView));
        type(pin.findViewById(R.id.pin_lock_view), "1111");
        assertEquals("Fail! (1/5)", ((EditText) pin.findViewById(R.id.error)).getError().toString());
        assertTrue(pin.findViewById(R.id.error).isFocused());
        for (int i = 0; i < 5; i++) type(pin.findViewById(R.id.pin_lock_view), "1111");
        assertEquals(View.VISIBLE, pin.findViewById(R.id.viewerror).getVisibility());

        pin.findViewById(R.id.btnClose).performClick();
        idle(); // the removed overlay's view root dies on the looper and takes the error popup along
        assertTrue(overlays().isEmpty());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals("", new AppPrefs(app).getCurrentApp());
    }

    @Test
    public void remindersFollowTheStoredLimitAfter30_60Or120Minutes() throws Exception {
        startServiceTickedByHand();
        foreground("com.example.notes");
        tick();
        SharedStore.getInstance().put("com.example.notes", 2);
        setSeconds(1799);
        tick();
        assertNull(shadowOf(app).getNextStartedActivity());
        setSeconds(3599);
        tick();
        Intent reminder = shadowOf(app).getNextStartedActivity();
        assertEquals(RemiderActivity.class.getName(), reminder.getComponent().getClassName());
        assertEquals("com.example.notes", reminder.getStringExtra("data"));
        assertEquals(60, reminder.getIntExtra("time", 0));

        SharedStore.getInstance().put("com.example.notes", 1);
        setSeconds(1799);
        tick();
        assertEquals(30, shadowOf(app).getNextStartedActivity().getIntExtra("time", 0));
        SharedStore.getInstance().put("com.example.notes", 3);
        setSeconds(7199);
        tick();
        assertEquals(120, shadowOf(app).getNextStartedActivity().getIntExtra("time", 0));
    }

    @Test
    public void removedTaskSchedulesARestartAndTheNotificationOpensTheApp() {
        // The foreground notification's PendingIntent opens LoadScreenActivity. Removing the task
        // schedules an alarm whose PendingIntent starts ListenService again.
        startService();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoadScreenActivity.class.getName(), opened.getComponent().getClassName());

        service.onTaskRemoved(new Intent());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(ListenService.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void reminderNamesTheAppAndCloses() {
        // The dialog shows the app's label, "WhatsApp", not the package name it was given; the
        // label comes from the install in @Before.
        RemiderActivity reminder = Robolectric.buildActivity(RemiderActivity.class,
                new Intent().putExtra("data", "com.whatsapp").putExtra("time", 30)).setup().get();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("You have used WhatsApp for 30 minutes.\nPlease consider turn it off & spend time for real life activity.",
                text(dialog.findViewById(R.id.tv1).getRootView(), R.id.tv1));
        dialog.findViewById(R.id.btnClose).performClick();
        idle();
        assertTrue(reminder.isFinishing());
    }

    @Test
    public void bootStartsTheServiceAndOtherActionsDoNothing() {
        // App already started the service at creation, so the list is cleared first. A battery-low
        // intent handed straight to BootReceiver starts nothing. A real boot broadcast, routed
        // through the receivers Robolectric registered for the app, starts ListenService.
        shadowOf(app).clearStartedServices();
        new com.selvevik.message.messengerformessage.lite.service.BootReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(new ComponentName(app, ListenService.class), shadowOf(app).getNextStartedService().getComponent());
    }
}
