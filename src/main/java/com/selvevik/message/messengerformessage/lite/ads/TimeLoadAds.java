/*
 * Keeps interstitials on cooldown. A start with "ishow" true or missing sets AdManager.adsEnabled
 * to 0 and posts a task that sets it back to 1 after AdConfig.interDelay seconds and then stops
 * the service. A start with "ishow" false re-enables ads at once.
 */
package com.selvevik.message.messengerformessage.lite.ads;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.selvevik.message.messengerformessage.lite.util.AdConfig;

public class TimeLoadAds extends Service {
    private Handler handler = new Handler();
    /**
     * Runs on the main thread through the Handler created with the service.
     */
    private Runnable enableAdsTask = new Runnable() {
        @Override
        public void run() {
            Log.d("kestrel","show");
            AdManager.adsEnabled = 1;
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the extra is missing, the default is true, which starts a cooldown.
        boolean isShow = intent.getBooleanExtra("ishow", true);
        if (isShow) {
            AdManager.adsEnabled = 0;
            Log.d("kestrel", "on 0");
        }else {
            Log.d("kestrel", "on 1");
            AdManager.adsEnabled = 1;
            // The delayed task is still posted below, but onDestroy removes it once this stop
            // takes effect.
            stopSelf();
        }
        // Delay in milliseconds; for example, an interDelay of 30 gives 30000. A second start
        // posts another task, but the first one to run stops the service, so the cooldown counts
        // from the first start.
        handler.postDelayed(enableAdsTask, AdConfig.interDelay * 1000);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacks clears every pending copy of the task, so none runs after the service is
        // gone.
        handler.removeCallbacks(enableAdsTask);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
