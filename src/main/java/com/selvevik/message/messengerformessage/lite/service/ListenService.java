/*
 * Polls the foreground app once a second on a Timer thread and reacts when the app changes or
 * stays the same. Each poll reloads the locked-app list from applist.db, finds the top package by
 * a route that depends on the API level, and compares it with the last app stored in AppPrefs. A
 * newly opened messaging app gets a usage countdown overlay, which ends in the PIN lock if the app
 * is also locked; a newly opened locked app gets the PIN lock at once. Staying in one app can open
 * a reminder activity after 30, 60 or 120 minutes. UI work is posted to a main-thread Handler, and
 * both overlays share the WindowManager and LayoutParams set up in initLayout.
 */
package com.selvevik.message.messengerformessage.lite.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.ads.AdCallback;
import com.selvevik.message.messengerformessage.lite.ads.AdManager;
import com.selvevik.message.messengerformessage.lite.util.AppLists;
import com.selvevik.message.messengerformessage.lite.util.AppPrefs;
import com.selvevik.message.messengerformessage.lite.util.AppUtils;
import com.selvevik.message.messengerformessage.lite.util.SharedStore;
import com.selvevik.message.messengerformessage.lite.view.activity.RemiderActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class ListenService extends Service {

	/**
	 * Static, so it holds whatever the latest showLock read from column 4 of the applock row;
	 * onComplete compares entered PINs against it.
	 */
	private static String passcode;
	private Timer timer;
	private TimerTask timerTask;
	private AppPrefs tracker;
	/**
	 * Reflective handle to UsageStats.mLastEvent, looked up once and then reused; if the lookup
	 * fails it stays null, and getForegroundPackage falls back to the most recently used entry.
	 */
	private Field lastEventField;
	private String currentPackage = "";
	/**
	 * Polls, and so roughly seconds, spent in currentPackage since it came to the foreground;
	 * reset to 0 on a change and capped at 7260.
	 */
	private long secondsCount = 0;
	
	private Context appContext;
	private WindowManager windowManager;
	/**
	 * Full-screen overlay parameters shared by the usage overlay and the lock overlay.
	 */
	private WindowManager.LayoutParams mParams;
	/**
	 * Holds only the latest lock overlay; each showLock overwrites it, so goHome and the PIN
	 * listener act on the newest one.
	 */
	private View layoutLock;
	private Handler handler;
	/**
	 * Failed PIN attempts, shared by all lock overlays; nextFailCount increments it and a correct
	 * PIN sets it back to 0.
	 */
	private static int failCount = 0;
	
	/**
	 * Volatile because loadLockedApps replaces the whole list on the Timer thread while
	 * showUsageOverlay reads it on the main thread.
	 */
	private volatile ArrayList<String> lockedApps = new ArrayList<String>();
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
			Notification notification = NotificationHelper.buildNotification(ListenService.this,"Start the Messenger","Your all in one Messenger app");
			// startForeground needs a nonzero id; this call satisfies the startForegroundService
			// contract that BootReceiver relies on.
			startForeground(543098525, notification);
		}

		appContext = this.getApplicationContext();  
		// Every start command cancels the old timer before scheduling a new one, so repeated
		// starts never leave two pollers running.
		this.startMonitoring();
		initLayout();
		tracker = new AppPrefs(this);
		handler = new Handler();
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}
	 
	private void startMonitoring() {
		try { 
			cancelTimers();
			startMonitorWithDelay(0, 1);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Both values are in seconds, and each is cast to long before it is multiplied, so only whole
	 * seconds count: a period of 1.5 gives 1000 ms.
	 */
	private void startMonitorWithDelay(float delaySeconds, final float period) {
		// A fresh Timer is created on every call, so callers must cancel the previous one first,
		// as startMonitoring does through cancelTimers.
		this.timer = new Timer();
		if (this.timerTask != null) {
			this.timerTask.cancel();
		}
		this.timerTask = new TimerTask() {

			@Override
			public void run() {
				// An exception that escapes a TimerTask kills the Timer thread, so each failed
				// poll is swallowed to keep polling alive.
				try {
					ListenService.this.detectForegroundApp();
				} catch (Exception e) {

				}
			}

		};

		timer.schedule(this.timerTask, (long) delaySeconds * 1000L, 1000L * (long) period);
	}

	private void detectForegroundApp() {
		// Prefixing "" turns a null result into the string "null", so the lookups and equals calls
		// below never see null.
		currentPackage =  "" + this.getTopPackage();
		// Excluded packages leave both the stored app and secondsCount unchanged, so coming back
		// from one counts as continuing the previous app.
		if (AppLists.getExcludedApps().contains(currentPackage)) {
			return;
		}

		// Compares with the app stored in AppPrefs, not the field; since the overlays and goHome
		// reset that value to "", the same app counts as newly opened at the next poll.
		if (!this.currentPackage.equals(tracker.getCurrentApp())) {
			// a different app came to the foreground
			tracker.setCurrentApp(this.currentPackage);
			this.increaseAppCount(this.currentPackage);
			// The messaging check comes first; for a messaging app that is also locked,
			// showUsageOverlay chains the lock after the countdown.
			if (AppLists.getMessagingApps().contains(this.currentPackage) ) {
				this.handler.post(new UsageOverlayTask(ListenService.this));
			} else if (lockedApps.contains(this.currentPackage)) {
				this.handler.post(new ShowLockTask(ListenService.this));
			}
			this.secondsCount = 0;
		} else  {
			// 7260 is two hours plus one minute. The 120-minute check fires at 7200, counting
			// stops at 7260, and every later poll returns here, so no reminder repeats.
			if ( secondsCount < 2 * 60 * 60 + 60 ) {
				Log.d("AppMonitor",currentPackage + " " + secondsCount );
				secondsCount++;
			} else {
				return;
			}
			// reminders after 30, 60 or 120 minutes in the same app, depending on the stored setting
			if (secondsCount == 30 * 60) {
				// The stored value selects the threshold: 1 for 30 minutes, 2 for 60, 3 for 120.
				// Each check matches only on that exact count.
				int limit = SharedStore.getInstance().get(currentPackage, Integer.class);
				if (limit == 1) {
					postReminder(currentPackage, 30);
				}
				
			} else if (secondsCount == 60 * 60) {
				int limit = SharedStore.getInstance().get(currentPackage, Integer.class);
				if (limit == 2) {
					postReminder(currentPackage, 60);
				}
				
			} else if (secondsCount == 2 * 60 * 60) {
				int limit = SharedStore.getInstance().get(currentPackage, Integer.class);
				if (limit == 3) {
					postReminder(currentPackage, 120);
				}

			}
		}
	}
	/**
	 * Called by ShowLockTask on the main thread.
	 */
	final void triggerLock() {
		this.showLock();
	}

	/**
	 * Decides whether the countdown overlay ends in the PIN lock, based on whether the current
	 * package is in the locked list.
	 */
	final void showUsageOverlay() {
		if (lockedApps.contains(currentPackage)) {
			this.showTimeDialog(true);
		} else {
			this.showTimeDialog(false);
		}
	}

	private void postReminder(String packageName, int minutes) {
		// Posted because detectForegroundApp runs on the Timer thread and starting an activity
		// should happen on the main thread.
		this.handler.post(new ReminderTask(ListenService.this, packageName, minutes));
	}

	final void openReminder(String packageName, int minutes) {
				// Sends the package as "data" and the minutes as "time". NEW_TASK is required to
				// start an activity from a Service context, and CLEAR_TASK replaces any task
				// RemiderActivity already has.
				Intent intent = new Intent(this.appContext, RemiderActivity.class);
				intent.putExtra("data", packageName);
				intent.putExtra("time", minutes);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				this.startActivity(intent);

	}

	/**
	 * Raises the per-package open count in AppPrefs and the global AppLists.openCount; together
	 * they give the percentage shown in showTimeDialog.
	 */
	private void increaseAppCount(String packageName) {
		int currentCount = tracker.getInt(packageName) + 1;
		AppLists.openCount++;
		tracker.setInt(packageName, currentCount);
	}

	private void loadLockedApps() {
		// Filled aside and then swapped in, so the main thread never sees a half-built list.
		ArrayList<String> locked = new ArrayList<String>();
		SQLiteDatabase db = AppUtils.openDatabase("applist.db", ListenService.this);
		// The lock flag is stored as the text 'true', not as a number.
		String sql = "SELECT appid from applock where islock = 'true'";
		Cursor mCur = db.rawQuery(sql, null);
		if (mCur != null && mCur.moveToFirst()) {
			do {
				locked.add(mCur.getString(0));

			} while (mCur.moveToNext());
		}
		mCur.close();
		db.close();
		lockedApps = locked;
	}

	/**
	 * Each cancel has its own try, so a failure in the first does not skip the second; both fields
	 * end up null.
	 */
	private void cancelTimers() {
		try {
			if (this.timerTask != null)
				this.timerTask.cancel();
			this.timerTask = null;
		} catch (Exception e) {
		}
		try {
			if (this.timer != null)
				this.timer.cancel();
			this.timer = null;
		} catch (Exception e) {
		}
	}
	@SuppressLint("NewApi")
	private String getForegroundPackage() {
		UsageStatsManager usm = (UsageStatsManager)appContext.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE );
		long time = System.currentTimeMillis(); List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,time - 20 * 1000L, time);
		String result = null;
		if (appList != null) {
			// Keyed by last-used time, so entries with equal times overwrite each other and
			// lastKey is the newest.
			TreeMap<Long, UsageStats> usageStatsMap = new TreeMap<Long, UsageStats>();
			for (UsageStats usageStats : appList) {
				usageStatsMap.put (usageStats.getLastTimeUsed(), usageStats );
			}
			// If the 20-second window is empty, this falls back to the newest app of the last five
			// hours and returns it directly when one is found.
			if (usageStatsMap == null || usageStatsMap.isEmpty()) {
				// nothing in the last 20 seconds: take the most recent app of the last 5 hours
				String recentPackage;
				try {
					UsageStatsManager m = (UsageStatsManager)getSystemService(Context.USAGE_STATS_SERVICE);
					long endTime = System.currentTimeMillis();
					List<UsageStats> recentList = m.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,endTime - 5 * 60 * 60 * 1000L, endTime);
					if (recentList != null && recentList.size() > 0) {
						SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
						for (UsageStats usageStats : recentList) { mySortedMap.put(usageStats.getLastTimeUsed(),
								usageStats);
						} if (!mySortedMap.isEmpty()) { recentPackage = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
						} else { recentPackage = null; }
					} else { recentPackage = null; }
				} catch (Exception e) {
					recentPackage = null;
				}
				if (!TextUtils.isEmpty(recentPackage)) {
					return recentPackage;
				}
			}
			// Walks from newest to oldest. If mLastEvent cannot be found, the loop breaks and the
			// newest entry is used instead.
			String topPackageName; for (Map.Entry<Long, UsageStats> entry : usageStatsMap
					.descendingMap().entrySet()) { topPackageName = entry.getValue ().getPackageName();
				if (lastEventField == null) { try { lastEventField = UsageStats.class.getField ("mLastEvent"); }
				catch (NoSuchFieldException e) {
				} } if (lastEventField == null) break;
				// State 1 matches UsageEvents.Event.MOVE_TO_FOREGROUND. An entry whose field
				// cannot be read is skipped, and if no entry matches, the newest package is taken.
				int state = 0; try { state = lastEventField.getInt(entry.getValue());
				} catch (IllegalAccessException e) { continue; } if (state == 1) { result = topPackageName; break; } } if (result == null) { result = usageStatsMap.get(usageStatsMap.lastKey()).getPackageName(); }
		}
		return result;
	}
	/**
	 * Picks one of three lookups by API level; below Lollipop it reads the top task's activity.
	 */
	private String getTopPackage() { try {
		// Refreshes the locked list before each lookup; a failure part way keeps the previous
		// list.
		loadLockedApps();
	} catch (Exception e) {
	}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

			try {
				ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

				List<ActivityManager.RunningTaskInfo> RunningTask = mActivityManager
						.getRunningTasks(1);
				if (RunningTask != null) {
					ActivityManager.RunningTaskInfo ar = RunningTask.get(0);
					ComponentName topActivity = ar.topActivity;
					if (topActivity.getPackageName() != null)
						return topActivity.getPackageName();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
			// Lollipop only: returns the first foreground process whose importance reason is 0 and
			// whose hidden processState is 2. If none matches and more than one process is listed,
			// it returns the first process's name.
			try {
				Field processStateField = null;
				ActivityManager.RunningAppProcessInfo currentInfo = null;
				try {
					processStateField = ActivityManager.RunningAppProcessInfo.class
							.getDeclaredField("processState");

				} catch (Exception e) {
				}
				ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

				List<ActivityManager.RunningAppProcessInfo> mRunningProcesses = mActivityManager
						.getRunningAppProcesses();
				for (ActivityManager.RunningAppProcessInfo process : mRunningProcesses) {
					if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& process.importanceReasonCode == 0) {
						Integer state = null;
						try {
							state = processStateField.getInt(process);
						} catch (Exception e) {
						}
						if (state != null && state == 2) {
							currentInfo = process;
							break;
						}
					}
				}

				currentInfo = (currentInfo == null && mRunningProcesses.size() > 1) ? mRunningProcesses
						.get(0) : currentInfo;
				return currentInfo.processName;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			return getForegroundPackage();
		}
		// Returned when every route fails or throws; detectForegroundApp stores it as the current
		// app like any other package.
		return "XXX";
	}
	
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the poller; later polls would otherwise post UI work for a destroyed service.
		this.cancelTimers();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Intent restartService = new Intent(getApplicationContext(),
				this.getClass());
		restartService.setPackage(getPackageName());
		AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000,PendingIntent.getService(getApplicationContext(), 1, restartService, PendingIntent.FLAG_ONE_SHOT ));
		super.onTaskRemoved(rootIntent);
	}

	private void initLayout() {
		// TYPE_APPLICATION_OVERLAY is the overlay type accepted from O onward; TYPE_SYSTEM_ERROR
		// is used on older versions.
		int LAYOUT_FLAG = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

		mParams = new WindowManager.LayoutParams( WindowManager.LayoutParams.MATCH_PARENT,  WindowManager.LayoutParams.MATCH_PARENT,
                LAYOUT_FLAG,   WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE    |
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
				WindowManager.LayoutParams.FLAG_FULLSCREEN       |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON   |
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);



		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Shows the usage overlay with the app's open count, its share of all opens, and its icon,
	 * then closes it after a 20-second countdown or a skip. When lock is true, closing it this way
	 * opens the PIN lock.
	 */
	private void showTimeDialog(final Boolean lock) {
		LayoutInflater layoutInflaterLockScreen = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = layoutInflaterLockScreen.inflate(R.layout.dialog_time_app, null, false);
		String pkg = tracker.getCurrentApp();

		int count = tracker.getInt(pkg);


		TextView countView = layout.findViewById(R.id.tvAppName);
		// Integer percentage with the multiplication first, so it does not truncate to 0; for
		// example, 3 opens out of 12 gives 3*100/12 = 25.
		countView.setText("Open " + count + " Time ( " + (count * 100 / AppLists.openCount) + "% )");


		ImageView appIcon = layout.findViewById(R.id.imgLogoApp);
		appIcon.setImageDrawable(AppUtils.getAppIcon(this, pkg));


		TextView btnSkip = layout.findViewById(R.id.btnSkip);
		final TextView tvSkip = layout.findViewById(R.id.tvTimeSkip);

		try {
			// If addView throws, for example without overlay permission, the catch below swallows
			// it and no countdown is scheduled.
			windowManager.addView(layout, mParams);
			final Runnable r = new Runnable() {
				// Each overlay counts down on its own.
				int time = 20;

				@Override
				public void run() {
					time --;
					tvSkip.setText(String.valueOf(time));
					if (time < 1) {
						try {
							if (layout != null && windowManager != null)
								windowManager.removeView(layout);
							if (lock) {
								showLock();
							}
							handler.removeCallbacks(this);
						} catch (Exception e) {

						}
					} else {
						handler.postDelayed(this, 1000);
					}
				}
			};
			handler.postDelayed(r, 1000);
			btnSkip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The countdown is cancelled first so a pending tick cannot remove the view a
					// second time or open a second lock.
					handler.removeCallbacks(r);
					try {
						if (layout != null && windowManager != null)
							windowManager.removeView(layout);
					} catch (Exception e) {

					}
					if (lock)
						showLock();
					}
			});
			AdCallback callback = new AdCallback() {
				@Override
				public void onResult(Object object, int requestCode) {
					handler.removeCallbacks(r);
					if (layout != null && windowManager != null)
						windowManager.removeView(layout);
					// Resetting the stored app makes the next poll treat the same app as newly
					// opened.
					tracker.setCurrentApp("");
				}
			};
			// When AdManager reports a result through this callback, the overlay closes without
			// showing the lock.
			AdManager.showBannerInView(layout, true,callback);
		} catch (Exception e) {

		}
	}

	
	/**
	 * Adds the lock overlay at once, then fills its prompt, passcode and icon from the applock row
	 * for the stored current app. If no row matches, the overlay is removed again.
	 */
	private void showLock() {
		LayoutInflater layoutInflaterLockScreen = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutLock = layoutInflaterLockScreen.inflate(R.layout.dialog_lock, null, false);
		windowManager.addView(layoutLock, mParams);
		final PinLockView mPinLockView = layoutLock.findViewById(R.id.pin_lock_view);
		final IndicatorDots mIndicatorDots = layoutLock.findViewById(R.id.indicator_dots);
		final ImageView btnclose = layoutLock.findViewById(R.id.btnClose);
		mPinLockView.attachIndicatorDots(mIndicatorDots);
		final TextView promptView = layoutLock.findViewById(R.id.textView);
		final EditText errorView = layoutLock.findViewById(R.id.error);
		final ImageView imgLogo = layoutLock.findViewById(R.id.img2);
		
		btnclose.setOnClickListener(new HomeClickListener(ListenService.this));
		
		mPinLockView.setPinLockListener(new PinLockListener() {

			@Override
			public void onPinChange(int pinLength, String intermediatePin) {

			}

			@Override
			public void onComplete(String pin) {
				// A correct PIN clears the shared failure count and removes the newest lock
				// overlay.
				if (pin.equals(passcode)) {
							failCount = 0;
							if (layoutLock != null && windowManager != null)
								windowManager.removeView(layoutLock);
				} else {
					// The count is raised before the message is built, so the message shows the
					// new total; viewerror appears from the sixth consecutive failure onward.
					nextFailCount();
					errorView.setError("Fail! (" + failCount + "/5)");
					if (failCount > 5) {
						layoutLock.findViewById(R.id.viewerror).setVisibility(View.VISIBLE);
					}
					// Clears the dots and the entered digits for the next attempt.
					mIndicatorDots.setIndicatorType(0);
					mPinLockView.resetPinLockView();
				}
			}

			@Override
			public void onEmpty() {
				
			}
			
		});
		
		SQLiteDatabase db = AppUtils.openDatabase("applist.db", appContext);
		String sql = "SELECT * from applock where appid = ?";
		// Column 0 gives the name in the prompt, column 1 the package for the icon, and column 4
		// the passcode.
		Cursor mCur = db.rawQuery(sql, new String[] { String.valueOf(tracker.getCurrentApp()) });
		if (mCur != null && mCur.moveToFirst()) {
			promptView.setText("Enter passcode " + mCur.getString(0) + " app!");
			passcode = mCur.getString(4);
			imgLogo.setImageDrawable(AppUtils.getAppIcon(appContext, mCur.getString(1)));
		} else {
			if (layoutLock != null && windowManager != null)
				windowManager.removeView(layoutLock);
		}
		mCur.close();
		db.close();
		// Like the usage overlay, an ad result closes the lock and resets the stored app.
		AdManager.showBannerInView(layoutLock, false,new AdCallback() {
			@Override
			public void onResult(Object object, int requestCode) {
				if (layoutLock != null && windowManager != null)
					windowManager.removeView(layoutLock);
				tracker.setCurrentApp("");
			}
		});
	}
	
	
	/**
	 * Removes the newest lock overlay and opens the launcher. Resetting the stored app makes a
	 * return to the locked app lock it again.
	 */
	final void goHome(View v) {
		if (layoutLock != null && windowManager != null)
			windowManager.removeView(layoutLock);
		
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(startMain);
		tracker.setCurrentApp("");
	}

	/**
	 * Returns the value from before the increment; callers read failCount afterward to get the new
	 * total.
	 */
	static int nextFailCount() {
		return failCount++;
	}
}
