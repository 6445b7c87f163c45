/*
 * Robolectric tests of MainActivity's home screen and navigation. They cover the grid of shown web
 * apps and its Add cell, and the picker that changes which apps are shown. They also cover the
 * address dialog, the drawer items, the order in which back is handled, and when the rating prompt
 * appears. Screens are found by fragment tag, and the applist database is read through
 * AppUtils.openDatabase.
 */
package com.selvevik.message.messengerformessage.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvevik.message.messengerformessage.lite.util.AppUtils;
import com.selvevik.message.messengerformessage.lite.view.activity.MainActivity;
import com.selvevik.message.messengerformessage.lite.view.fragment.AppListFragment;
import com.selvevik.message.messengerformessage.lite.view.fragment.WebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home grid, web-app picker, any address, drawer actions, back and the rate prompt. */
public class HomeTest extends AppTestBase {

    private static View cell(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for positions that are not laid out, so
        // these helpers only read cells that are on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) cell(list, position).findViewById(R.id.textname)).getText().toString();
    }

    private static void drawer(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idleFor(400);
    }

    private static Fragment fragment(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static WebView webView(MainActivity main) {
        return fragment(main, "web").getView().findViewById(R.id.webview);
    }

    @Test
    public void homeGridShowsTheShownWebAppsThenAddAndOpensThem() throws Exception {
        MainActivity main = startMain();
        RecyclerView grid = main.findViewById(R.id.rcv);
        // Five shown apps plus a final "Add" cell make 6 items; the Add cell is always last.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("Facebook", title(grid, 0));
        assertEquals("WhatsApp", title(grid, 4));
        assertEquals("Add", title(grid, 5));
        assertNotNull(((ImageView) cell(grid, 1).findViewById(R.id.iconapp)).getDrawable());

        // Tapping a cell opens the web fragment and loads that app's address.
        cell(grid, 1).performClick();
        idle();
        assertTrue(fragment(main, "web") instanceof WebFragment);
        assertEquals("https://www.messenger.com", shadowOf(webView(main)).getLastLoadedUrl());

        // Back leaves the web screen for the grid, and tapping the Add cell at position 5 opens
        // the picker.
        main.onBackPressed();
        cell(grid, 5).performClick();
        idle();
        assertTrue(fragment(main, "applist") instanceof AppListFragment);
    }

    @Test
    public void pickerTogglesShowAndTheHomeGridReloadsOnLeaving() throws Exception {
        MainActivity main = startMain();
        drawer(main, R.id.applist);
        RecyclerView picker = fragment(main, "applist").getView().findViewById(R.id.rcv);
        idleFor(100);
        // The picker lists 16 rows, and the sixth one is toggled next.
        assertEquals(16, picker.getAdapter().getItemCount());
        assertEquals("Telegram", title(picker, 5));

        // The add button writes show = 1 to the applist table; the check reads it through a
        // separate handle.
        cell(picker, 5).findViewById(R.id.add).performClick();
        SQLiteDatabase db = AppUtils.openDatabase("applist.db", app);
        Cursor cursor = db.rawQuery("SELECT show FROM applist WHERE title = ?", new String[]{"Telegram"});
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
        db.close();

        // Leaving the picker reloads the grid, so the newly shown app makes 7 cells.
        main.onBackPressed();
        idle();
        RecyclerView grid = main.findViewById(R.id.rcv);
        assertEquals(7, grid.getAdapter().getItemCount());
    }

    @Test
    public void browserOpensTheTypedAddressOrCancels() throws Exception {
        MainActivity main = startMain();
        drawer(main, R.id.browser);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only dismisses the dialog, and nothing is loaded.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        drawer(main, R.id.browser);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.url)).setText("example.com");
        dialog.findViewById(R.id.go).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("http://example.com", shadowOf(webView(main)).getLastLoadedUrl());
    }

    @Test
    public void drawerHomeRateShareAndFeedback() throws Exception {
        MainActivity main = startMain();
        RecyclerView grid = main.findViewById(R.id.rcv);
        cell(grid, 0).performClick();
        idle();
        drawer(main, R.id.lockapp);
        // A web app plus the lock screen leave two back-stack entries, and Home pops them all.
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
        drawer(main, R.id.home);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        drawer(main, R.id.rate);
        Intent rate = nextStarted(main);
        // Rate uses the market: link for this app's own package.
        assertEquals("market://details?id=com.selvevik.message.messengerformessage.lite", rate.getDataString());

        drawer(main, R.id.share);
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.selvevik.message.messengerformessage.lite"));

        drawer(main, R.id.feedback);
        Intent feedback = nextStarted(main);
        // Feedback sends a SENDTO intent with mailto data and the app name as the subject.
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:support@app.example", feedback.getDataString());
        assertEquals("Messenger Lite", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backStepsWebHistoryThenClosesDrawerThenPopsScreen() throws Exception {
        MainActivity main = startMain();
        cell((RecyclerView) main.findViewById(R.id.rcv), 0).performClick();
        idle();
        WebView web = webView(main);
        // While the page can go back, back steps through web history and the web fragment stays.
        shadowOf(web).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNotNull(fragment(main, "web"));

        shadowOf(web).setCanGoBack(false);
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, and the listener records its state changes.
        drawerLayout.openDrawer(GravityCompat.START, false);
        int[] drawerState = new int[1];
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        main.onBackPressed();
        // With no web history left, back starts closing the open drawer (STATE_SETTLING) and the
        // web screen stays.
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
        assertNotNull(fragment(main, "web"));
        // Robolectric draws no frames, so the closing slide is ended at once.
        drawerLayout.closeDrawer(GravityCompat.START, false);

        // With the drawer closed, back pops the web screen and the back stack is empty.
        main.onBackPressed();
        idle();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backOnHomeAsksForARatingThenExitsOnASecondPressWithinThreeSeconds() throws Exception {
        MainActivity main = startMain();
        // The first back on home shows the rating dialog. "No, thanks" marks it as rated, so it
        // does not come back.
        main.onBackPressed();
        AlertDialog rateDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rateDialog.isShowing());
        rateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // Back shows the exit toast. After 3.1 s the window is over, so the next press starts a
        // new window instead of exiting. Only an immediate second press finishes.
        main.onBackPressed();
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        idleFor(3100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratePromptWaitsForFiveLaunchesAndADayAndStopsOnceRated() throws Exception {
        // Five launches are not enough here, because the first launch is too recent for the
        // prompt.
        for (int i = 0; i < 5; i++) Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // The first launch was a day ago.
        app.getSharedPreferences("rate_us", 0).edit().putLong("first_launch", System.currentTimeMillis() - 86_400_001L).commit();
        // A first launch 86,400,001 ms ago is one day plus 1 ms, so the next launch is past due
        // and shows the prompt.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // "Rate now" opens the https store address from the configuration and marks the app as
        // rated.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.selvevik.message.messengerformessage.lite",
                nextStarted(main).getDataString());

        Robolectric.buildActivity(MainActivity.class).setup();
        // Once rated, a further launch shows no new dialog, so the latest dialog is still the same
        // object.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }
}
