/*
 * AdCallback that hands the ad manager's result to LimitViewHolder.applyOption1, which sets index
 * 1 on the row's AppInfo and stores it.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import com.selvevik.message.messengerformessage.lite.ads.AdCallback;

final class LimitAdCallback1 implements AdCallback {
    private final LimitAdapter.LimitViewHolder holder;

    LimitAdCallback1(LimitAdapter.LimitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(Object value, int position) {
        this.holder.applyOption1(value, position);
    }
}
