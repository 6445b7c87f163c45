package com.selvevik.message.messengerformessage.lite.view.fragment.limit;

import android.view.View;

/**
 * Forwards the info button click to showAutoStartNote on the fragment.
 */
final class AutoStartClickListener implements View.OnClickListener {
    private final TimeLimitFragment fragment;

    AutoStartClickListener(TimeLimitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showAutoStartNote(view);
    }
}
