/*
 * Runnable posted to the main thread when a locked app opens; it calls triggerLock so the PIN
 * overlay is added on the UI thread.
 */
package com.selvevik.message.messengerformessage.lite.service;

final class ShowLockTask implements Runnable {
	private final ListenService service;

	ShowLockTask(ListenService listenService) {
		this.service = listenService;
	}

	@Override
	public void run() {
		service.triggerLock();
	}

}
