/*
 * Click listener that forwards any click on the view it is attached to to
 * MainActivity.onTimeLimitClicked, passing along the clicked view.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import android.view.View;

final class MainViewClickListener implements View.OnClickListener {
    private final MainActivity activity;

    MainViewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onTimeLimitClicked(view);
    }
}
