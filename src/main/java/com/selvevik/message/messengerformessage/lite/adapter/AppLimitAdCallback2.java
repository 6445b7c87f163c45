/*
 * AdCallback that hands the ad manager's result to AppLimitViewHolder.applyOption2, which sets
 * count 2 on the holder's current Entry and stores it.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import com.selvevik.message.messengerformessage.lite.ads.AdCallback;

final class AppLimitAdCallback2 implements AdCallback {
    private final AppLimitAdapter.AppLimitViewHolder holder;

    AppLimitAdCallback2(AppLimitAdapter.AppLimitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(Object value, int position) {
        this.holder.applyOption2(value, position);
    }
}
