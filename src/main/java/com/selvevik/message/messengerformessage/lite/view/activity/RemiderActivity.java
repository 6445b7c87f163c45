/*
 * Shows a translucent reminder dialog saying how many minutes another app has been used, then
 * closes itself. The package name comes from the "data" extra and the minute count from the "time"
 * extra, which is 0 when absent; the app label is looked up through PackageManager. The dialog is
 * not cancelable, so its close button is the way out: it dismisses the dialog, and the dismiss
 * listener calls onReminderDismissed, which finishes the activity.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.util.AdConfig;

public class RemiderActivity extends AppCompatActivity {
    private String packageName;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(this, AdConfig.appId);
        // Read before the dialog text is built, because getTargetAppName looks this package up.
        this.packageName = getIntent().getStringExtra("data");
        Dialog dialog_reminder = new Dialog(this, R.style.Translucent);
        dialog_reminder.setContentView(R.layout.dialog_reminder);
        dialog_reminder.setCancelable(false);
        ((TextView) dialog_reminder.findViewById(R.id.tv1)).setText("You have used " + getTargetAppName() + " for " + getIntent().getIntExtra("time", 0) + " minutes.\nPlease consider turn it off & spend time for real life activity.");
        dialog_reminder.findViewById(R.id.btnClose).setOnClickListener(new ReminderCloseClickListener(dialog_reminder));
        dialog_reminder.show();
        dialog_reminder.setOnDismissListener(new ReminderDismissListener(this));
    }

    final void onReminderDismissed(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Returns the installed app's label, or the raw package name when NameNotFoundException leaves
     * applicationInfo null.
     */
    private String getTargetAppName() {
        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : packageName);
    }
}
