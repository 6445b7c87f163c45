/*
 * Runnable that ListenService posts to its main-thread Handler to open the reminder for one
 * package; it forwards its stored package and minutes to openReminder.
 */
package com.selvevik.message.messengerformessage.lite.service;

final class ReminderTask implements Runnable {
	private final ListenService listenService;
	private final String packageName;
	private final int minutes;

	 ReminderTask(ListenService listenService, String packageName, int minutes) {
		this.listenService = listenService;
		this.packageName = packageName;
		this.minutes = minutes;
	}

	public void run() {
		this.listenService.openReminder(this.packageName, this.minutes);
	}
}
