/*
 * Covers the Time Limit screen opened from MainActivity: the permission checks in front of it,
 * then a fragment with two tabs of apps whose radio buttons each store a limit. Rows of the free
 * web apps are keyed by title, and rows of installed apps by package name; the tests read the
 * chosen value back through SharedStore. Each permission step is cleared before the next click, so
 * the three clicks on the button reach three different outcomes.
 */
package com.selvevik.message.messengerformessage.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvevik.message.messengerformessage.lite.util.SharedStore;
import com.selvevik.message.messengerformessage.lite.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Time limits for the web apps (by title) and the device's apps (by package). */
public class TimeLimitTest extends AppTestBase {

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out yet, so callers
     * idle first; without that this would throw.
     */
    private static View row(View page, int position) {
        return ((RecyclerView) page.findViewById(R.id.rcv)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void timeLimitAsksForOverlayThenUsageAccessThenStoresChoices() throws Exception {
        Device.install("com.whatsapp", "WhatsApp");
        // Usage-stats access is set to denied. The first click below finds overlay drawing not
        // allowed either.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity main = startMain();
        View button = main.findViewById(R.id.btnTimeLimit);

        // With no overlay permission, the click shows a dialog, and its positive button opens the
        // overlay settings screen.
        button.performClick();
        AlertDialog overlay = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please grant permission to enable Time Limit function!", shadowOf(overlay).getMessage().toString());
        overlay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted(main).getAction());

        // Now that overlays are allowed, the click asks for usage access through its settings
        // screen and a toast, and does not open the fragment. Delivering that screen's result lets
        // the third click open it.
        ShadowSettings.setCanDrawOverlays(true);
        button.performClick();
        Intent usage = nextStarted(main);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.getAction());
        assertEquals("Please Enable Usage Access!", ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("timelimit"));
        shadowOf(main).receiveResult(usage, Activity.RESULT_OK, null);

        button.performClick();
        idleFor(100);
        Fragment timeLimit = main.getSupportFragmentManager().findFragmentByTag("timelimit");
        TabLayout tabs = timeLimit.getView().findViewById(R.id.tablayout);
        assertEquals("Free App", tabs.getTabAt(0).getText().toString());
        assertEquals("Device App", tabs.getTabAt(1).getText().toString());

        View freeApps = timeLimit.getChildFragmentManager().getFragments().get(0).getView();
        // The free tab lists five apps. In these rows rd3 stores 2 under the title and rd4 stores
        // 3 under the package name.
        assertEquals(5, ((RecyclerView) freeApps.findViewById(R.id.rcv)).getAdapter().getItemCount());
        SharedPreferences stored = app.getSharedPreferences("share_prefs", Context.MODE_PRIVATE);
        assertFalse(stored.contains("Messenger")); // showing a row chooses nothing
        assertEquals("Messenger", ((TextView) row(freeApps, 1).findViewById(R.id.tvAppName)).getText().toString());
        row(freeApps, 1).findViewById(R.id.rd3).performClick();
        assertEquals(2, (int) SharedStore.getInstance().get("Messenger", Integer.class));

        ((ViewPager) timeLimit.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        View deviceApps = timeLimit.getChildFragmentManager().getFragments().get(1).getView();
        // The device tab fills its list in the background and hides its progress view when done.
        // The short idle lets the rows lay out before row() reads them.
        waitFor(() -> deviceApps.findViewById(R.id.progress).getVisibility() == View.GONE);
        idleFor(100);
        assertEquals("WhatsApp", ((TextView) row(deviceApps, 0).findViewById(R.id.tvAppName)).getText().toString());
        assertFalse(stored.contains("com.whatsapp"));
        row(deviceApps, 0).findViewById(R.id.rd4).performClick();
        assertEquals(3, (int) SharedStore.getInstance().get("com.whatsapp", Integer.class));

        // Info shows a note dialog. Back removes the fragment from MainActivity's manager once the
        // looper runs.
        timeLimit.getView().findViewById(R.id.info).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Note: Some devices"));
        timeLimit.getView().findViewById(R.id.back).performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("timelimit"));
    }
}
