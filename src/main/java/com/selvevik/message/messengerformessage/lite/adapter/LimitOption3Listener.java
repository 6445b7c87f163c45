/*
 * Check-change listener for option 3 that forwards every event, checked or not, to
 * LimitViewHolder.onOption3Checked, which filters them.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.widget.CompoundButton;

final class LimitOption3Listener implements CompoundButton.OnCheckedChangeListener {
    private final LimitAdapter.LimitViewHolder holder;

    LimitOption3Listener(LimitAdapter.LimitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.holder.onOption3Checked(buttonView, isChecked);
    }
}
