/*
 * Runnable whose run calls showAppLockFragment on the MainActivity given to its constructor.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

final class ShowAppLockFragmentTask implements Runnable {
 private final MainActivity activity;

 ShowAppLockFragmentTask(MainActivity activity) {
  this.activity = activity;
 }

 @Override
 public void run() {
  activity.showAppLockFragment();
 }
}
