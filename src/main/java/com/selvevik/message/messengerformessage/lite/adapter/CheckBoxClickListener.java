/*
 * Passes a click on the lock frame to the holder's onLockLayoutClick, which clicks the lock
 * itself.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.view.View;

final class CheckBoxClickListener implements View.OnClickListener {

    private final AppLockAdapter.AppLockViewHolder holder;

    CheckBoxClickListener(AppLockAdapter.AppLockViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.onLockLayoutClick(view);
    }
}
