/*
 * Forwards a click to WebFragment.onBackClicked, which clears the web view and passes back to the
 * activity.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final WebFragment fragment;

    BackClickListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onBackClicked(view);
    }
}
