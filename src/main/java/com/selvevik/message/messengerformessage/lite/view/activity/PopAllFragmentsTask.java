/*
 * Runnable whose run calls popAllFragments on the MainActivity given to its constructor.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

final class PopAllFragmentsTask implements Runnable {
 private final MainActivity activity;

 PopAllFragmentsTask(MainActivity activity) {
  this.activity = activity;
 }

 @Override
 public void run() {
  activity.popAllFragments();
 }
}
