/*
 * Click listener that dismisses the Dialog given to its constructor, whichever view reports the
 * click, so one instance can serve any close button.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import android.app.Dialog;
import android.view.View;

final class ClosableDialogClickListener implements View.OnClickListener {
 private final Dialog dialog;

 ClosableDialogClickListener(Dialog dialog) {
  this.dialog = dialog;
 }

 @Override
 public void onClick(View view) {
  dialog.dismiss();
 }
}
