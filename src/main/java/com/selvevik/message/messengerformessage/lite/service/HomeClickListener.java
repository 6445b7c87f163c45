/*
 * Close-button listener for the PIN lock overlay; it passes the click to ListenService.goHome,
 * which removes the overlay and shows the home screen.
 */
package com.selvevik.message.messengerformessage.lite.service;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {
    private final ListenService service;

    HomeClickListener(ListenService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.goHome(view);
    }
}
