package com.selvevik.message.messengerformessage.lite.view.activity;

/**
 * Runnable that calls cancelConfigAndShowAd on the given LoadScreenActivity.
 */
final class LoadScreenTask implements Runnable {
 private final LoadScreenActivity activity;

 LoadScreenTask(LoadScreenActivity activity) {
  this.activity = activity;
 }

 @Override
 public void run() {
  activity.cancelConfigAndShowAd();
 }
}
