/*
 * Check-change listener for option 3 that forwards every event, checked or unchecked, to
 * AppLimitViewHolder.onOption3Checked, which filters them.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.widget.CompoundButton;

final class AppLimitOption3Listener implements CompoundButton.OnCheckedChangeListener {
    private final AppLimitAdapter.AppLimitViewHolder holder;

    AppLimitOption3Listener(AppLimitAdapter.AppLimitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.holder.onOption3Checked(buttonView, isChecked);
    }
}
