/*
 * Check-change listener for option 1 that forwards every event, checked or not, to
 * LimitViewHolder.onOption1Checked, which filters them.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.widget.CompoundButton;

final class LimitOption1Listener implements CompoundButton.OnCheckedChangeListener {
    private final LimitAdapter.LimitViewHolder holder;

    LimitOption1Listener(LimitAdapter.LimitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.holder.onOption1Checked(buttonView, isChecked);
    }
}
