/*
 * Runnable posted to the main thread when a messaging app opens; it calls showUsageOverlay so the
 * countdown overlay is added on the UI thread.
 */
package com.selvevik.message.messengerformessage.lite.service;

final class UsageOverlayTask implements Runnable{
	private final ListenService service;

	UsageOverlayTask(ListenService listenService) {
		this.service = listenService;
	}

	@Override
	public void run() {
		service.showUsageOverlay();

	}
}
