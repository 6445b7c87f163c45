/*
 * Dismisses the captured Dialog on click; in RemiderActivity that dismissal fires the listener
 * which finishes the activity.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import android.app.Dialog;
import android.view.View;

final class ReminderCloseClickListener implements View.OnClickListener {
 private final Dialog dialog;

 ReminderCloseClickListener(Dialog dialog) {
  this.dialog = dialog;
 }

 @Override
 public void onClick(View view) {
  dialog.dismiss();
 }
}
