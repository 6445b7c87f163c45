/*
 * Passes a click on a whole row to the holder's onItemViewClick, which opens that app.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.view.View;

final class ItemOpenListener implements View.OnClickListener {

    private final AppLockAdapter.AppLockViewHolder holder;

    ItemOpenListener(AppLockAdapter.AppLockViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onItemViewClick(v);
    }
}
