/*
 * Runs one WebFragment tick per call; tick reposts this runnable, making a once-per-second chain.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment;

final class TimerRunnable implements Runnable {
    private final WebFragment fragment;

    TimerRunnable(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.tick();
    }
}
