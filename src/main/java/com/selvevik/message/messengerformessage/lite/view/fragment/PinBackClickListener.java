/*
 * Forwards taps on the pin screen's back view to PinFragment.onBackClicked, which calls the
 * activity's back handling.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment;

import android.view.View;

final class PinBackClickListener implements View.OnClickListener {
	private final PinFragment owner;

	PinBackClickListener(PinFragment owner) {
		this.owner = owner;
	}

	@Override public void onClick(View view) {
		owner.onBackClicked(view);
	}
}
