/*
 * Displays one Entry's page in one of two web views, chosen by keywords in its URL, and counts the
 * seconds it is shown while the fragment is resumed. newInstance puts the Entry in the arguments,
 * onCreate reads it back, and onCreateView builds the view, header and limit before onResume
 * starts a self-reposting one-second tick through TimerRunnable that onPause cancels. The plain
 * WebView path also wires a file chooser, a camera and microphone permission flow and ad-gated
 * history updates, keeping request state in fields until the matching result under code 100 or 101
 * arrives.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.ads.AdCallback;
import com.selvevik.message.messengerformessage.lite.ads.AdManager;
import com.selvevik.message.messengerformessage.lite.callback.ActionCallback;
import com.selvevik.message.messengerformessage.lite.model.Entry;
import com.selvevik.message.messengerformessage.lite.util.AppUtils;
import com.selvevik.message.messengerformessage.lite.util.SharedStore;
import com.selvevik.message.messengerformessage.lite.view.activity.MainActivity;

import im.delight.android.webview.AdvancedWebView;

import java.util.ArrayList;

/**
 * Shows one Entry's URL in a web view, counts seconds of use with a one-second tick, and
 * shows a reminder once the stored limit is passed.
 */
@SuppressLint("ValidFragment")
public class WebFragment extends Fragment {

    /**
     * Set only from the arguments in onCreate; its URL picks the web view and site settings, and
     * its title labels the header, keys the stored limit and names the app in the reminder.
     */
    private Entry app;
    @SuppressLint("StaticFieldLeak")
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Callback of the file chooser currently open, if any; onShowFileChooser sets it and
     * onActivityResult under code 100 delivers the picked files and clears it, so at most one page
     * request is pending.
     */
    public ValueCallback<Uri[]> fileCallback;
    /**
     * Page request for camera or microphone, held from the Allow button until requestPermission or
     * onRequestPermissionsResult grants or denies it.
     */
    private PermissionRequest pendingPermission;
    /**
     * Posts timerTask on the looper of the thread that built the fragment; onPause removes it
     * through this same handler.
     */
    private Handler handler = new Handler();
    private Runnable timerTask;
    /**
     * Usage limit in seconds; 0 means no reminder is shown.
     */
    private int limitSeconds;
    /**
     * Set once the reminder is shown, so it appears at most once for this fragment instance.
     */
    private Boolean timeUpShown = false;
    /**
     * Seconds counted by tick; it is not reset on pause, so time accumulates across pause and
     * resume.
     */
    private int elapsedSeconds = 0;
    private TextView timeView;
    private View rootView;
    /**
     * URL that last completed the ad step in doUpdateVisitedHistory; starting empty makes the
     * first history update differ from it.
     */
    private String currentUrl = "";
    private AdvancedWebView advancedWebView;

    /**
     * Stores the entry under the key that onCreate reads back, so Entry must be Serializable.
     */
    public static WebFragment newInstance(Entry app) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putSerializable("app", app);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            app = (Entry) getArguments().getSerializable("app");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web, container, false);
        webView = rootView.findViewById(R.id.webview);
        advancedWebView = rootView.findViewById(R.id.xwalkview);
        progressBar = rootView.findViewById(R.id.progress);

        //Special App
        if (app.getUrl().contains("badoo") || app.getUrl().contains("wechat")) {
            // URLs with either of two keywords use advancedWebView with its own database, storage
            // and desktop user-agent settings; the other branch hides advancedWebView and gives
            // the plain WebView the full configuration and the back interceptor.
            webView.setVisibility(View.GONE);
            advancedWebView.getSettings().setDatabaseEnabled(true);
            advancedWebView.getSettings().setDomStorageEnabled(true);
            // The database path is the entry's URL followed by a databases folder.
            advancedWebView.getSettings().setDatabasePath(app.getUrl() + "/databases/");
            advancedWebView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.3");
            advancedWebView.loadUrl(app.getUrl());
        } else {
            advancedWebView.setVisibility(View.GONE);
            configureWebView();
            webView.loadUrl(app.getUrl());
            // Back presses are redirected into web history only on this branch.
            registerBackListener();
        }
        // setupLimit only reads the limit; the tick chain starts when onResume() posts timerTask.
        setupHeader();
        setupLimit();
        return rootView;
    }

    /**
     * limit is in minutes. Because the dialog is not cancelable, back presses and outside taps
     * leave it open, and the close button with DialogDismissListener is the only way to dismiss
     * it.
     */
    private void showTimeUpDialog(int limit) {
        Dialog dialog = new Dialog(rootView.getContext(), R.style.Translucent);
        dialog.setContentView(R.layout.dialog_reminder);
        dialog.setCancelable(false);
        TextView tv = dialog.findViewById(R.id.tv1);
        tv.setText("You have used " + app.getTitle() + " for " + limit + " minutes.\nPlease consider turn it off & spend time for real life activity.");
        dialog.findViewById(R.id.btnClose).setOnClickListener(new DialogDismissListener(dialog));
        dialog.show();
    }

    /**
     * The stored value for the entry's title is an option code: 0 hides the clock, and 1, 2 and 3
     * map to 1800, 3600 and 7200 seconds; any other code leaves limitSeconds at 0 with the clock
     * still shown.
     */
    private void setupLimit() {
        timeView = rootView.findViewById(R.id.ccTimeS);
        timerTask = new TimerRunnable(this);
        SharedStore dataManager = SharedStore.getInstance();
        Integer limit = dataManager.get(app.getTitle(), Integer.class);
        switch (limit) {
            case 0:
                timeView.setVisibility(View.GONE);
                limitSeconds = 0;
                break;
            case 1:
                limitSeconds = 1800;
                break;
            case 2:
                limitSeconds = 3600;
                break;
            case 3:
                limitSeconds = 7200;
                break;
        }
    }

    /**
     * Pre-increment makes the first tick show one second. The reminder needs elapsed time strictly
     * above the limit: with 1800 it appears on the tick that reaches 1801 and reads 30 minutes.
     * Reposting at the end keeps the chain running until onPause removes it.
     */
    final void tick() {
        timeView.setText(AppUtils.formatTime(++elapsedSeconds));
        if (!timeUpShown && limitSeconds != 0)
            if (limitSeconds < elapsedSeconds) {
                showTimeUpDialog(limitSeconds / 60);
                timeUpShown = true;
            }
        handler.postDelayed(timerTask, 1000);
    }

    private void setupHeader() {
        ((TextView) rootView.findViewById(R.id.webname)).setText(app.getTitle());
        rootView.findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
    }

    final void onBackClicked(View view) {
        // With webView null, handleBackPress skips any history step from then on.
        webView = null;
        getActivity().onBackPressed();
    }

    private void configureWebView() {
        // Used only for the plain WebView; advancedWebView is configured inline in onCreateView.
        WebSettings settings = webView.getSettings();

        // Desktop user agent, except for the sites listed in isRestrictedSite()
        if (!isRestrictedSite())
            settings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.3");

        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);

        settings.


                setJavaScriptEnabled(true);
        CookieManager cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Permissive third-party cookies
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        // Ask for permission to use microphone/camera
        webView.setWebChromeClient(new WebChromeClient() {
            // progress runs from 0 to 100 and fills the bar, whose visibility the WebViewClient
            // toggles at page start and finish.
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progressBar.setProgress(progress);
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // The prompt is built and shown on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Below Lollipop no dialog is shown, so the request is neither granted nor
                        // denied here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("Allow " + request.getOrigin().toString()
                                            + " to use the camera and microphone?")
                                    .setCancelable(false)
                                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // pendingPermission keeps the request so
                                            // requestPermission and the result handler can grant
                                            // it later. The capture resources' Android permissions
                                            // are asked for together under code 101; other
                                            // resource types get no request here.
                                            pendingPermission = request;
                                            ArrayList<String> permissions = new ArrayList<>();
                                            for (String permission : request.getResources()) {
                                                switch (permission) {
                                                    case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                                                        permissions.add(Manifest.permission.CAMERA);
                                                        break;

                                                    case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                                                        permissions.add(Manifest.permission.RECORD_AUDIO);
                                                        break;
                                                }
                                            }
                                            if (!permissions.isEmpty())
                                                requestPermission(request.getOrigin().toString(),
                                                        permissions.toArray(new String[0]), 101);
                                        }
                                    })
                                    .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Denying ends the page's request without any Android
                                            // permission prompt.
                                            request.deny();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
            }

            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier unfinished chooser is answered with null first, so its page request
                // is closed before the new one replaces it.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                fileCallback = filePathCallback;
                Intent intent = null;
                // Below Lollipop intent stays null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent = fileChooserParams.createIntent();
                }
                try {
                    startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException e) {
                    // Clearing the callback and returning false tell the WebView the chooser did
                    // not open, so this callback will not be answered later.
                    fileCallback = null;
                    Toast.makeText(rootView.getContext(),
                            "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                // Returning true means onActivityResult will answer fileCallback once the chooser
                // returns.
                return true;
            }
        });

        webView.

                setWebViewClient(new WebViewClient() {
                    @Override
                    public void doUpdateVisitedHistory(WebView webView, final String url, boolean b) {
                        super.doUpdateVisitedHistory(webView, url, b);
                        // A changed URL goes through AdManager.showInterstitialOrRun, and
                        // currentUrl takes the new URL only once the AdCallback reports back, so
                        // repeated updates for the same URL before that each trigger the ad step
                        // again.
                        if (!url.equals(currentUrl)) {
                            AdManager.showInterstitialOrRun(WebFragment.this.getContext(), new AdCallback() {
                                @Override
                                public void onResult(Object o, int code) {
                                    currentUrl = url;
                                }
                            });
                        }
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // The bar is shown at each page start and hidden again at its finish.
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        progressBar.setVisibility(View.GONE);
                    }

                });
    }

    /**
     * True when the entry's URL contains any listed keyword. Those sites keep the WebView's
     * default user agent instead of the desktop string.
     */
    private boolean isRestrictedSite() {
        String link = app.getUrl();
        if (link.contains("badoo") || link.contains("linkedin") || link.contains("pinterest") ||
                link.contains("reddit") || link.contains("renren") || link.contains("baidu")
                || link.contains("taringa") || link.contains("weibo"))
            return true;
        else
            return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only code 100, the file chooser, is handled; the parsed URIs go to the waiting page
            // and the callback is cleared so the next chooser starts fresh.
            case 100:
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    fileCallback = null;
                }
                break;
        }
    }

    private void registerBackListener() {
        ((MainActivity) getActivity()).setBackPressInterceptor(new BackCallbackListener(this));
    }

    final void handleBackPress(ActionCallback callback) {
        // The callback runs only when there is history to go back to, and before goBack; with no
        // history or a cleared webView nothing happens and the callback is not run.
        if (webView != null && webView.canGoBack()) {
            callback.run();
            webView.goBack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the tick chain. elapsedSeconds keeps its value for when onResume() posts timerTask again.
        handler.removeCallbacks(timerTask);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first tick comes one second after resume, so time counts only while the fragment is
        // resumed.
        handler.postDelayed(timerTask, 1000);
    }

    /**
     * When every Android permission is already held, every resource of pendingPermission is
     * granted at once. Otherwise the system prompt asks for the missing ones only if no rationale
     * is due for them; else the page's request is denied.
     */
    public void requestPermission(String origin, String[] permissions, int requestCode) {
        ArrayList<String> missing = new ArrayList<>();
        boolean rationale = false;
        // Example: camera held, microphone missing and no rationale due, so only RECORD_AUDIO goes
        // to the system prompt, whose answer arrives in onRequestPermissionsResult under the same
        // code.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
            }
        }
        if (missing.isEmpty())
            pendingPermission.grant(pendingPermission.getResources());
        else if (!rationale)
            requestPermissions(missing.toArray(new String[0]), requestCode);
        else
            pendingPermission.deny();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // Code 101 serves both camera and microphone. Only when every result is a grant are
                // all of pendingPermission's resources granted and the page reloaded; else the
                // page's request is denied.
                boolean granted = grantResults.length > 0;
                // Starting from length > 0 treats an empty result array, which Android delivers
                // when the prompt is interrupted, as a denial.
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    pendingPermission.grant(pendingPermission.getResources());
                    webView.reload();
                } else {
                    pendingPermission.deny();
                }
                break;
        }
    }
}
