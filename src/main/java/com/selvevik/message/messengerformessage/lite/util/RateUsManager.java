/*
 * Rating prompt state lives in the private "rate_us" preferences: onLaunch adds to a launch
 * counter and stores the first launch time. showIfNeeded reads both, together with the static
 * config, which must be set through setConfig before that method runs or any "Rate now" click. The
 * "rated" flag ends the prompts; both "Rate now" and "No, thanks" set it.
 */
package com.selvevik.message.messengerformessage.lite.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches and asks for a rating once the configured days and launches have passed.
 * Rating, or declining with "No, thanks", is remembered, and the dialog is not offered again.
 */
public class RateUsManager {

    /**
     * One shared configuration for the whole process. showIfNeeded and the "Rate now" handler both
     * read it when they run.
     */
    private static RateUsDialog config;

    public static class RateUsDialog {
        private final int daysUntilPrompt;
        private final int launchesUntilPrompt;
        /**
         * The address opened by "Rate now"; it stays null until setStoreUrl is called.
         */
        private String storeUrl;

        public RateUsDialog(int daysUntilPrompt, int launchesUntilPrompt) {
            this.daysUntilPrompt = daysUntilPrompt;
            this.launchesUntilPrompt = launchesUntilPrompt;
        }

        public void setStoreUrl(String storeUrl) {
            this.storeUrl = storeUrl;
        }
    }

    public static void setConfig(RateUsDialog dialog) {
        config = dialog;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rate_us", Context.MODE_PRIVATE);
    }

    public static void onLaunch(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit().putInt("launches", prefs.getInt("launches", 0) + 1);
        // first_launch is written only while it is still 0, so later launches keep the time of the
        // first one.
        if (prefs.getLong("first_launch", 0) == 0) editor.putLong("first_launch", System.currentTimeMillis());
        editor.apply();
    }

    public static boolean isRated(Context context) {
        return prefs(context).getBoolean("rated", false);
    }

    public static void showIfNeeded(Context context, int themeRes) {
        SharedPreferences prefs = prefs(context);
        // The 24L makes the product a long so large day counts do not overflow int. For example, 1
        // day gives 86,400,000 ms after the first launch. If first_launch is still 0, due is
        // counted from the epoch, so the time condition already holds.
        long due = prefs.getLong("first_launch", 0) + config.daysUntilPrompt * 24L * 60 * 60 * 1000;
        // All three conditions must hold: not yet rated, enough launches, and the due time
        // reached. "Later" stores nothing, so the prompt returns on a later call.
        if (!isRated(context) && prefs.getInt("launches", 0) >= config.launchesUntilPrompt
                && System.currentTimeMillis() >= due) {
            show(context, themeRes);
        }
    }

    public static void showRateDialog(Context context) {
        // Theme 0 makes AlertDialog.Builder use the default alert dialog theme of the context.
        show(context, 0);
    }

    private static void show(final Context context, int themeRes) {
        new AlertDialog.Builder(context, themeRes)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored before the store page opens, so showIfNeeded stops
                        // offering the dialog.
                        prefs(context).edit().putBoolean("rated", true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.storeUrl)));
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining stores the same flag as rating, so isRated also returns true
                        // after "No, thanks".
                        prefs(context).edit().putBoolean("rated", true).apply();
                    }
                })
                .show();
    }
}
