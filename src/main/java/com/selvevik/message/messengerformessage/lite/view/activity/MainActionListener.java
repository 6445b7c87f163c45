package com.selvevik.message.messengerformessage.lite.view.activity;

/**
 * ActionCallback whose run calls MainActivity.markBackPressHandled.
 */
final class MainActionListener implements com.selvevik.message.messengerformessage.lite.callback.ActionCallback {
 private final MainActivity activity;

 MainActionListener(MainActivity activity) {
  this.activity = activity;
 }

 @Override
 public void run() {
  activity.markBackPressHandled();
 }
}
