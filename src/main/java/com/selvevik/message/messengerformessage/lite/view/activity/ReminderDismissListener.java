/*
 * Dismiss listener that routes the dialog's dismissal to RemiderActivity.onReminderDismissed,
 * which finishes the activity once the reminder dialog closes.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import android.content.DialogInterface;

final class ReminderDismissListener implements DialogInterface.OnDismissListener {
 private final RemiderActivity activity;

 ReminderDismissListener(RemiderActivity activity) {
  this.activity = activity;
 }

 @Override
 public void onDismiss(DialogInterface dialogInterface) {
  activity.onReminderDismissed(dialogInterface);
 }
}
