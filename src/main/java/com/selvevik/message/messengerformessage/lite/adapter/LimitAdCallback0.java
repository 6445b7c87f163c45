/*
 * AdCallback that hands the ad manager's result to LimitViewHolder.applyOption0, which sets index
 * 0 on the row's AppInfo and stores it.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import com.selvevik.message.messengerformessage.lite.ads.AdCallback;

final class LimitAdCallback0 implements AdCallback {
    private final LimitAdapter.LimitViewHolder holder;

    LimitAdCallback0(LimitAdapter.LimitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(Object value, int position) {
        this.holder.applyOption0(value, position);
    }
}
