package com.selvevik.message.messengerformessage.lite.service;

/**
 * Opens the reminder activity on the main thread; the int passed in is the interval in minutes:
 * 30, 60 or 120.
 */
final class ReminderTask implements Runnable {
	private final ListenService listenService;
	private final String reminderText;
	private final int seconds;

	 ReminderTask(ListenService listenService, String s, int n) {
		this.listenService = listenService;
		this.reminderText = s;
		this.seconds = n;
	}

	public void run() {
		this.listenService.openReminder(this.reminderText, this.seconds);
	}
}
