/*
 * Static helpers used by the activities and the service. openDatabase builds the applist database
 * from two assets on first use and returns a fresh handle on every call. readAsset supplies the
 * non-blank lines of each asset. The remaining methods check the overlay and usage-access
 * permissions, fetch app icons, format durations, and start other activities: settings pages,
 * store links, sharing, feedback mail, and launching installed apps.
 */
package com.selvevik.message.messengerformessage.lite.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Static helpers shared by the screens and the service: the applist database, permissions,
 * store links and launching other apps.
 */
public class AppUtils {

    /**
     * Each call returns its own handle, which the caller closes. The first call creates the
     * database from assets/applist.sql (schema) and assets/applist.tsv (applist rows) in one
     * transaction, marked done by version 1.
     */
    public static synchronized SQLiteDatabase openDatabase(String name, Context context) {
        // openOrCreateDatabase creates the file when it does not exist. SQLite's user_version of a
        // new file is 0, so version 0 marks a database that has not been filled yet.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
        // The method is synchronized, so two callers cannot both find version 0 and fill the
        // tables twice. Because setVersion sits inside the same transaction, a failure part way
        // leaves version 0 and the next call starts over.
        if (db.getVersion() == 0) {
            db.beginTransaction();
            try {
                // Each non-blank line of applist.sql runs as one statement, so every statement in
                // that asset must fit on a single line.
                for (String statement : readAsset(context, "applist.sql")) {
                    db.execSQL(statement);
                }
                for (String row : readAsset(context, "applist.tsv")) {
                    // Cells are read by position: title, appid, url, show, position. A row whose
                    // fourth or fifth cell is not an integer throws before
                    // setTransactionSuccessful, so endTransaction rolls back every insert.
                    String[] cells = row.split("\t");
                    ContentValues values = new ContentValues();
                    values.put("title", cells[0]);
                    values.put("appid", cells[1]);
                    values.put("url", cells[2]);
                    values.put("show", Integer.parseInt(cells[3]));
                    values.put("position", Integer.parseInt(cells[4]));
                    db.insert("applist", null, values);
                }
                db.setVersion(1);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        return db;
    }

    /**
     * Returns the asset's lines in order, dropping lines that are empty or only whitespace; kept
     * lines are not trimmed. A missing or unreadable asset becomes an IllegalStateException.
     */
    private static String[] readAsset(Context context, String file) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) text.append(line).append('\n');
            }
        } catch (IOException e) {
            throw new IllegalStateException("Missing asset " + file, e);
        }
        return text.toString().split("\n");
    }

    /**
     * Only MODE_ALLOWED counts as granted; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all return
     * false.
     */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Falls back to the system's default app icon when the package is not installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager.getDefaultActivityIcon();
        }
    }

    public static void openOverlaySettings(Activity activity) {
        requestOverlayPermission(activity);
    }

    public static void requestOverlayPermission(Context context) {
        // The package: URI opens the overlay permission page for this app instead of the list of
        // all apps.
        context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())));
    }

    /**
     * The market: scheme is tried first. When no activity handles it, the same page is opened as
     * an https store link instead.
     */
    public static void rateApp(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl(packageName))));
        }
    }

    public static void shareApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, storeUrl(packageName));
        context.startActivity(intent);
    }

    /**
     * Shared by the rateApp fallback and shareApp, so both produce the same web address for a
     * package.
     */
    private static String storeUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static void sendFeedback(Context context, String email, String subject) {
        // The mailto: data limits the chooser to mail apps, and the subject arrives as an extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }

    public static void exitApp(Activity activity) {
        // finishAffinity finishes this activity and every activity below it in the task that
        // shares its affinity.
        activity.finishAffinity();
    }

    /**
     * m:ss, or h:mm:ss from one hour on.
     */
    public static String formatTime(int seconds) {
        // Example: 3725 seconds gives hours 1, minutes 62 % 60 = 2 and rest 5, which formats as
        // "1:02:05". 125 seconds has hours 0 and formats as "2:05". Locale.US keeps the digits
        // ASCII.
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int rest = seconds % 60;
        if (hours > 0) return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        return String.format(Locale.US, "%d:%02d", minutes, rest);
    }

    public static void openApp(Context context, String packageName) {
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher activity, and then nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) context.startActivity(intent);
    }
}
