/*
 * Check-change listener for option 1 that forwards every event, checked or unchecked, to
 * AppLimitViewHolder.onOption1Checked, which filters them.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.widget.CompoundButton;

final class AppLimitOption1Listener implements CompoundButton.OnCheckedChangeListener {
    private final AppLimitAdapter.AppLimitViewHolder holder;

    AppLimitOption1Listener(AppLimitAdapter.AppLimitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.holder.onOption1Checked(buttonView, isChecked);
    }
}
