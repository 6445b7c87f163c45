/*
 * Checked-change listener that passes the toggled CompoundButton and its new checked state
 * straight to MainActivity.onPasscodeToggled, adding no logic of its own.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import android.widget.CompoundButton;

final class MainCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
 private final MainActivity activity;

 MainCheckedChangeListener(MainActivity activity) {
  this.activity = activity;
 }

 @Override
 public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
  activity.onPasscodeToggled(compoundButton, isChecked);
 }
}
