/*
 * Forwards a click on the back view to TimeLimitFragment.onBackClicked, which hands it to the host
 * activity's back handling.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment.limit;

import android.view.View;

final class TimeLimitBackListener implements View.OnClickListener {
    private final TimeLimitFragment fragment;

    TimeLimitBackListener(TimeLimitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onBackClicked(view);
    }
}
