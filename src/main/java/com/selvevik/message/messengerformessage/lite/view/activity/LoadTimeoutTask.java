package com.selvevik.message.messengerformessage.lite.view.activity;

/**
 * Runnable that calls cancelConfigOnTimeout on the given LoadScreenActivity.
 */
final class LoadTimeoutTask implements Runnable {
 private final LoadScreenActivity activity;

 LoadTimeoutTask(LoadScreenActivity activity) {
  this.activity = activity;
 }

 @Override
 public void run() {
  activity.cancelConfigOnTimeout();
 }
}
