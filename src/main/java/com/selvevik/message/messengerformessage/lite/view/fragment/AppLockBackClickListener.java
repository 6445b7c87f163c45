/*
 * Forwards taps on the lock list's back view to AppLockListFragment.onBackClicked, which hands
 * them to the activity's back handling.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment;

import android.view.View;

final class AppLockBackClickListener implements View.OnClickListener {
	private final AppLockListFragment owner;

	AppLockBackClickListener(AppLockListFragment owner) {
		this.owner = owner;
	}

	@Override public void onClick(View view) {
		owner.onBackClicked(view);
	}
}
