/*
 * Starts ListenService when the device finishes booting. From Android O onward it uses
 * startForegroundService; before that it uses a plain startService.
 */
package com.selvevik.message.messengerformessage.lite.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().contains("android.intent.action.BOOT_COMPLETED")) {
			// From O onward the started service must call startForeground soon after starting, and
			// ListenService.onStartCommand does this on those versions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.getApplicationContext().startForegroundService(new Intent(context, ListenService.class));
			} else {
				context.getApplicationContext().startService(new Intent(context, ListenService.class));
			}
		}
	}
}
