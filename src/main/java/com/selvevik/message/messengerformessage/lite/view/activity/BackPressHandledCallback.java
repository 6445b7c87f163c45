/*
 * Wraps MainActivity.markBackPressHandled as an ActionCallback, so it can go wherever one is
 * expected; each run makes one call.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import com.selvevik.message.messengerformessage.lite.callback.ActionCallback;

/**
 * ActionCallback whose run calls MainActivity.markBackPressHandled.
 */
final class BackPressHandledCallback implements ActionCallback {
 private final MainActivity activity;

 BackPressHandledCallback(MainActivity activity) {
  this.activity = activity;
 }

 @Override
 public void run() {
  activity.markBackPressHandled();
 }
}
