/*
 * Check-change listener for option 0 that forwards every event, checked or unchecked, to
 * AppLimitViewHolder.onOption0Checked, which filters them.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.widget.CompoundButton;

final class AppLimitOption0Listener implements CompoundButton.OnCheckedChangeListener {
    private final AppLimitAdapter.AppLimitViewHolder holder;

    AppLimitOption0Listener(AppLimitAdapter.AppLimitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.holder.onOption0Checked(buttonView, isChecked);
    }
}
