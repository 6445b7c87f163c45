/*
 * AppLockAdapter item-click listener that passes the clicked position unchanged to
 * MainActivity.selectSocialItem, adapting the adapter's callback interface to an activity method.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import com.selvevik.message.messengerformessage.lite.adapter.AppLockAdapter;

final class SocialItemClickForwarder implements AppLockAdapter.ItemClickListener {
    private final MainActivity activity;

    SocialItemClickForwarder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position) {
        activity.selectSocialItem(position);
    }
}
