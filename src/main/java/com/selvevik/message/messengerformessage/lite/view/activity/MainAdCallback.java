/*
 * AdCallback that passes each result's object and int unchanged to
 * MainActivity.onDrawerMenuSelected, together with the MenuItem captured at construction, so the
 * activity knows which drawer entry the result belongs to.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import android.view.MenuItem;

import com.selvevik.message.messengerformessage.lite.ads.AdCallback;

final class MainAdCallback implements AdCallback {
    private final MainActivity activity;
    private final MenuItem menuItem;

    MainAdCallback(MainActivity activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    public void onResult(Object obj, int i) {
        activity.onDrawerMenuSelected(menuItem, obj, i);
    }
}
