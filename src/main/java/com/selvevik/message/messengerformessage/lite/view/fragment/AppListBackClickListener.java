/*
 * Forwards taps on the app list's back view to AppListFragment.onBackClicked, which hands them to
 * the activity's back handling.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment;

import android.view.View;

final class AppListBackClickListener implements View.OnClickListener {
	private final AppListFragment fragment;

	AppListBackClickListener(AppListFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void onClick(View view) {
		fragment.onBackClicked(view);
	}
}
