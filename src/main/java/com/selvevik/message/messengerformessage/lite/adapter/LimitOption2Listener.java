/*
 * Check-change listener for option 2 that forwards every event, checked or not, to
 * LimitViewHolder.onOption2Checked, which filters them.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.widget.CompoundButton;

final class LimitOption2Listener implements CompoundButton.OnCheckedChangeListener {
    private final LimitAdapter.LimitViewHolder holder;

    LimitOption2Listener(LimitAdapter.LimitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.holder.onOption2Checked(buttonView, isChecked);
    }
}
