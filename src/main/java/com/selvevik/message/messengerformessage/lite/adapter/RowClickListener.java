/*
 * Passes a lock tap to the adapter's onItemClick with the position captured when the row was
 * bound.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.view.View;

final class RowClickListener implements View.OnClickListener {

    private final AppLockAdapter adapter;
    private final int position;

    RowClickListener(AppLockAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(position, v);
    }
}
