/*
 * Runnable that, when run, invokes superOnBackPressed on the MainActivity supplied at
 * construction.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

final class SuperBackPressTask implements Runnable {
    private final MainActivity activity;

    SuperBackPressTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.superOnBackPressed();
    }
}
