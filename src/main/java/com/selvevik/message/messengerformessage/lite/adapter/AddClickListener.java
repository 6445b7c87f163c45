/*
 * Click listener for a row's add/remove image that passes each click straight to the owning
 * ItemViewHolder's onAddClicked.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.view.View;

final class AddClickListener implements View.OnClickListener {
    private final ItemListAdapter.ItemViewHolder holder;

    AddClickListener(ItemListAdapter.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.onAddClicked(view);
    }
}
