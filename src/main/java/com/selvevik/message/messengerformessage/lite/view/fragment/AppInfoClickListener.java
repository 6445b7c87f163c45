/*
 * Forwards taps on the lock list's info view to AppLockListFragment.onInfoClicked, which shows the
 * Auto Start note.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment;

import android.view.View;

final class AppInfoClickListener implements View.OnClickListener {
	private final AppLockListFragment owner;

	AppInfoClickListener(AppLockListFragment owner) {
		this.owner = owner;
	}

	@Override public void onClick(View view) {
		owner.onInfoClicked(view);
	}
}
