/*
 * Runnable whose run calls onShowUrlDialog on the MainActivity given to its constructor.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

final class ShowUrlDialogTask implements Runnable {
 private final MainActivity activity;

 ShowUrlDialogTask(MainActivity activity) {
  this.activity = activity;
 }

 @Override
 public void run() {
  activity.onShowUrlDialog();
 }
}
