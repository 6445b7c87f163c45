/*
 * Drives MainActivity under Robolectric to check the web screen that opens either from a tile in
 * the rcv list or from an address typed into the browser dialog reached through the navigation
 * menu. Each test then inspects the view of the fragment tagged "web": the URL and user agent
 * loaded, the usage timer and its reminder, which web view shows the page, the file chooser, and
 * how camera and microphone requests pass through an in-app prompt and then Android's permission
 * request. The open helpers set main, which later assertions and androidGrants read, so a helper
 * must run first in every test.
 */
package com.selvevik.message.messengerformessage.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.selvevik.message.messengerformessage.lite.util.AppUtils;
import com.selvevik.message.messengerformessage.lite.util.SharedStore;
import com.selvevik.message.messengerformessage.lite.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A web app in the web view. */
public class WebTest extends AppTestBase {

    private MainActivity main;
    /**
     * Only openAddress sets this; the no-limit test compares the latest dialog against it to show
     * that no later dialog appeared.
     */
    private Dialog urlDialog;

    /** The user grants the permission in Android's prompt; the answer comes back as the activity result it was asked under. */
    private void androidGrants(String permission) {
        // The shadow application is granted the permission first, so later checks pass; then the
        // result goes back under the next intent started for a result, with one-entry name and
        // result arrays, matching the shape of Android's own permission answer.
        shadowOf(app).grantPermissions(permission);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
     * click would then throw; position 0 is the Facebook tile and position 1 is the one the
     * chooser and camera tests use.
     */
    private View openTile(int position) throws Exception {
        main = startMain();
        ((RecyclerView) main.findViewById(R.id.rcv)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("web").getView();
    }

    private View openAddress(String address) throws Exception {
        main = startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.browser, 0);
        // The dialog is read with getLatestDialog only after idleFor(400), and the typed address
        // goes into its url field before go is clicked.
        idleFor(400);
        urlDialog = ShadowDialog.getLatestDialog();
        ((EditText) urlDialog.findViewById(R.id.url)).setText(address);
        urlDialog.findViewById(R.id.go).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("web").getView();
    }

    @Test
    public void webAppLoadsWithTitleTimerAndReminderAtItsLimit() throws Exception {
        // With 1 stored under "Facebook", the reminder text says 30 minutes: after 1,000 +
        // 1,700,000 ms (28:21) there is no dialog, and after another 200,000 ms (31:41) there is
        // one.
        SharedStore.getInstance().put("Facebook", 1);
        View page = openTile(0);
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://m.facebook.com", shadowOf(web).getLastLoadedUrl());
        // The tile loads m.facebook.com but with a desktop user agent, which the "Windows NT"
        // check detects.
        assertTrue(web.getSettings().getUserAgentString().contains("Windows NT"));
        assertEquals("Facebook", ((TextView) page.findViewById(R.id.webname)).getText().toString());

        idleFor(1000);
        // One second in, the timer reads 0:01, the m:ss form that formatTime gives below an hour.
        assertEquals("0:01", ((TextView) page.findViewById(R.id.ccTimeS)).getText().toString());
        idleFor(1700_000);
        assertNull(ShadowDialog.getLatestDialog());
        idleFor(200_000);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals("You have used Facebook for 30 minutes.\nPlease consider turn it off & spend time for real life activity.",
                ((TextView) reminder.findViewById(R.id.tv1)).getText().toString());
        // Closing the reminder only dismisses it; the page stays open until back is pressed below.
        reminder.findViewById(R.id.btnClose).performClick();
        assertFalse(reminder.isShowing());

        page.findViewById(R.id.back).performClick();
        idle();
        // Back removes the web fragment, leaving the back stack empty.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void noLimitHidesTheTimerAndListedSitesKeepTheMobileAgent() throws Exception {
        View page = openAddress("www.linkedin.com");
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://www.linkedin.com", shadowOf(web).getLastLoadedUrl());
        assertFalse(web.getSettings().getUserAgentString().contains("Windows NT"));
        assertEquals(View.GONE, page.findViewById(R.id.ccTimeS).getVisibility());
        idleFor(3600_000);
        assertSame(urlDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void badooAndWechatLoadInTheSecondWebView() throws Exception {
        // For badoo.com the page loads in xwalkview while webview is set to GONE.
        View page = openAddress("badoo.com");
        assertEquals(View.GONE, page.findViewById(R.id.webview).getVisibility());
        WebView second = page.findViewById(R.id.xwalkview);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("http://badoo.com", shadowOf(second).getLastLoadedUrl());
    }

    @Test
    public void fileChooserOpensAPickerAndCancelsAnEarlierOne() throws Exception {
        WebView web = openTile(1).findViewById(R.id.webview);
        // The array cell lets the lambda store the value it receives; starting it at Uri.EMPTY
        // means a null later proves the first callback was answered with null.
        Uri[][] first = {{Uri.EMPTY}};
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Returning true tells the web view that the app handles the chooser and will answer the
        // callback.
        assertTrue(chrome.onShowFileChooser(web, value -> first[0] = value, params));
        // The first request starts the params' GET_CONTENT intent as an activity for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        // A second request while the first is pending answers the first callback with null, which
        // cancels it, and still returns true.
        assertTrue(chrome.onShowFileChooser(web, value -> { }, params));
        assertNull(first[0]);
    }

    @Test
    public void cameraPromptDeniesOnDenyAndGrantsOnAllowOnceAndroidGrants() throws Exception {
        WebView web = openTile(1).findViewById(R.id.webview);
        // One-cell arrays act as mutable holders written by the anonymous request; getResources
        // clones resources[0], so reassigning it between rounds changes what the next request asks
        // for.
        String[][] granted = new String[1][];
        int[] grants = new int[1];
        boolean[] denied = new boolean[1];
        String[][] resources = {{PermissionRequest.RESOURCE_VIDEO_CAPTURE}};
        PermissionRequest request = new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://www.messenger.com"); }
            @Override public String[] getResources() { return resources[0].clone(); }
            @Override public void grant(String[] resources) { granted[0] = resources; grants[0]++; }
            @Override public void deny() { denied[0] = true; }
        };
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        chrome.onPermissionRequest(request);
        assertFalse(denied[0]); // the page waits for the prompt's answer
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow https://www.messenger.com to use the camera and microphone?",
                shadowOf(prompt).getMessage().toString());
        // The negative button denies the page; idle lets the click's work finish before the check.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(denied[0]);

        // Not yet held: Android asks, and its answer comes back as the activity result it was asked under.
        String[][] asks = {{PermissionRequest.RESOURCE_VIDEO_CAPTURE, Manifest.permission.CAMERA},
                {PermissionRequest.RESOURCE_AUDIO_CAPTURE, Manifest.permission.RECORD_AUDIO}};
        // Each round maps a web resource to its manifest permission, which is not yet held: Allow
        // grants nothing, Android is asked for exactly that permission, and only its answer grants
        // the resource and reloads the page once.
        for (String[] ask : asks) {
            resources[0] = new String[]{ask[0]};
            granted[0] = null;
            // The reload count is read before the request so that the check after the grant counts
            // only this round.
            int reloads = shadowOf(web).getReloadInvocations();
            chrome.onPermissionRequest(request);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertNull(granted[0]);
            assertArrayEquals(new String[]{ask[1]}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
            androidGrants(ask[1]);
            assertArrayEquals(new String[]{ask[0]}, granted[0]);
            assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        }

        // Already held: Allow grants at once.
        resources[0] = new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        // The camera was granted in the loop, so Allow now grants at once without asking Android.
        granted[0] = null;
        chrome.onPermissionRequest(request);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, granted[0]);

        // Camera held, microphone not: Android asks for the microphone, then the page gets both, once.
        resources[0] = new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        // The microphone is taken away again while the camera stays held.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        grants[0] = 0;
        chrome.onPermissionRequest(request);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Nothing is granted until Android answers, and then one grant carries both resources.
        assertEquals(0, grants[0]);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        androidGrants(Manifest.permission.RECORD_AUDIO);
        assertEquals(1, grants[0]);
        assertArrayEquals(resources[0], granted[0]);
    }

    @Test
    public void runningTimeShowsHoursOnlyFromAnHourOn() {
        // formatTime takes seconds: 3599 shows as 59:59, and 3605 = 1 h 0 min 5 s shows as
        // 1:00:05.
        assertEquals("59:59", AppUtils.formatTime(3599));
        assertEquals("1:00:05", AppUtils.formatTime(3605));
    }
}
