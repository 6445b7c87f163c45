/*
 * Runnable that, when run, calls onAppListRequested on the MainActivity it was built with.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

final class AppListRequestTask implements Runnable {
 private final MainActivity activity;

 AppListRequestTask(MainActivity activity) {
  this.activity = activity;
 }

 @Override
 public void run() {
  activity.onAppListRequested();
 }
}
