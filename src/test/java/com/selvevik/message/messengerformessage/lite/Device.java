/*
 * Installs a package on the simulated device with one activity, ".Main", filtered for MAIN and
 * LAUNCHER. As a result, launcher queries and getLaunchIntentForPackage find it, and it shows
 * under the given label.
 */
package com.selvevik.message.messengerformessage.lite;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs other apps, each with a launcher activity, on Robolectric's simulated device. */
public class Device {
    public static void install(String packageName, String label) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = packageName;
        // nonLocalizedLabel is returned as the app label without any resource lookup.
        applicationInfo.nonLocalizedLabel = label;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = applicationInfo;
        packageManager.installPackage(packageInfo);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // addActivityIfNotPresent keeps a repeated install of the same package from adding the
        // activity twice.
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }
}
