/*
 * AdCallback that hands the ad manager's result to LimitViewHolder.applyOption2, which sets index
 * 2 on the row's AppInfo and stores it.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import com.selvevik.message.messengerformessage.lite.ads.AdCallback;

final class LimitAdCallback2 implements AdCallback {
    private final LimitAdapter.LimitViewHolder holder;

    LimitAdCallback2(LimitAdapter.LimitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(Object value, int position) {
        this.holder.applyOption2(value, position);
    }
}
