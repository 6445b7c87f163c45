/*
 * Home screen holding a grid of stored web apps, a list of installed messaging apps with their
 * lock state, and a navigation drawer that opens fragments in R.id.main. The grid is read from the
 * applist table and always ends with an Add tile. The messaging list is built on a background
 * AsyncTask from launcher activities joined with the applock table. Grid taps and drawer items go
 * through AdManager.showInterstitialOrRun, and fragments are swapped onto the back stack by
 * replaceFragment, each guarded by its tag. Back presses go first to an optional interceptor, then
 * close the drawer, pop a fragment, prompt for a rating, or need a second press within 3000 ms to
 * exit.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.selvevik.message.messengerformessage.lite.App;
import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.adapter.AppCheckAdapter;
import com.selvevik.message.messengerformessage.lite.adapter.AppLockAdapter;
import com.selvevik.message.messengerformessage.lite.ads.AdCallback;
import com.selvevik.message.messengerformessage.lite.ads.AdManager;
import com.selvevik.message.messengerformessage.lite.ads.TimeLoadAds;
import com.selvevik.message.messengerformessage.lite.callback.ActionCallback;
import com.selvevik.message.messengerformessage.lite.callback.CallbackRegistrar;
import com.selvevik.message.messengerformessage.lite.callback.CloseCallback;
import com.selvevik.message.messengerformessage.lite.callback.LeaveCallback;
import com.selvevik.message.messengerformessage.lite.model.AppInfo;
import com.selvevik.message.messengerformessage.lite.model.Entry;
import com.selvevik.message.messengerformessage.lite.util.AdConfig;
import com.selvevik.message.messengerformessage.lite.util.AppLists;
import com.selvevik.message.messengerformessage.lite.util.AppPrefs;
import com.selvevik.message.messengerformessage.lite.util.AppUtils;
import com.selvevik.message.messengerformessage.lite.util.RateUsManager;
import com.selvevik.message.messengerformessage.lite.view.fragment.AppListFragment;
import com.selvevik.message.messengerformessage.lite.view.fragment.AppLockListFragment;
import com.selvevik.message.messengerformessage.lite.view.fragment.PinFragment;
import com.selvevik.message.messengerformessage.lite.view.fragment.WebFragment;
import com.selvevik.message.messengerformessage.lite.view.fragment.limit.TimeLimitFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public SQLiteDatabase database;
    DrawerLayout drawerLayout;
    public CloseCallback appSelectListener;
    private NavigationView navigationView;
    private CallbackRegistrar backPressInterceptor;
    /**
     * Read by LoadScreenActivity to avoid starting another MainActivity; true from onCreate until
     * onDestroy.
     */
    static Boolean isRunning = false;
    private Handler handler = new Handler();
    private AppLoadTask appLoadTask;
    private AppPrefs prefs;
    private ArrayList<Entry> appList;
    private AppCheckAdapter appGridAdapter;
    private RecyclerView socialRecycler;
    private AppLockAdapter socialAdapter;
    private ArrayList<AppInfo> socialList;
    private Switch passcodeSwitch;
    /**
     * Position of the last tapped messaging app, set by selectSocialItem and used by leaveCallback
     * to refresh just that row.
     */
    private int selectedSocialIndex = 0;
    /**
     * True for 3000 ms after the first back press at the root; a press inside that window exits
     * the app.
     */
    private Boolean exitPending = false;
    /**
     * Reset by onBackPressed before each interceptor call and set through markBackPressHandled.
     */
    private Boolean backPressHandled = false;
    public CallbackRegistrar defaultInterceptor = new AppListChangeForwarder(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch (Exception ignored){}
        MobileAds.initialize(this, AdConfig.appId);
        isRunning = true;
        database = AppUtils.openDatabase("applist.db", this);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_main);
        prefs = new AppPrefs(this);

        // Ads are set up only when config has not been loaded or isRfs is set; the banner and the
        // interstitial each also need their admob flag.
        if(!prefs.isConfigLoaded()|| prefs.isRfs()) {
            if (AdConfig.admobShowBanner) {
                Log.d("devlog", "admob_show_banner");

                AdManager.showBanner(this, false);
            }
            if (AdConfig.admobShowInter) {
                Log.d("devlog", "admob_show_inter");
                AdManager.loadInterstitial(this);
            }

        }


        // These overwrite what LoadScreenActivity put in AdConfig: debugMode now follows isRfs,
        // and versionMatch is true only before config has been loaded.
        AdConfig.debugMode = prefs.isRfs();
        AdConfig.versionMatch=!prefs.isConfigLoaded();
        setupDrawer();
        setupNavigation();
        setupAppGrid();
        setupSocialList();
        if (!App.lanChatEnabled)
            findViewById(R.id.lanchat).setVisibility(View.GONE);
        // A failure in the rating setup is swallowed so it cannot stop the screen from opening.
        try {
            setupRatingDialog();
        } catch (Exception ignored) {
        }

    }

    private void setupAppGrid() {
        RecyclerView recyclerView = findViewById(R.id.rcv);
        appList = new ArrayList<>();
        appGridAdapter = new AppCheckAdapter(this, appList);
        // Four-column grid. The adapter holds appList itself, so loadAppsFromDatabase refills that
        // same list in place and only notifies.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(appGridAdapter);
        loadAppsFromDatabase();
    }

    /**
     * The callback argument is ignored; any change notice reloads the whole grid from the
     * database.
     */
    final void onAppListChanged(ActionCallback callback) {
        loadAppsFromDatabase();
    }

    private void setupSocialList() {
        socialList = new ArrayList<>();
        socialRecycler = findViewById(R.id.rcvSocial);
        socialRecycler.setNestedScrollingEnabled(false);
        socialRecycler.setLayoutManager(new LinearLayoutManager(this));
        socialAdapter = new AppLockAdapter(socialList, this);
        socialRecycler.setAdapter(socialAdapter);
        socialAdapter.setItemClickListener(new SocialItemClickForwarder(this));
        loadInstalledAppsAsync();
    }

    /**
     * The position is stored before the PIN fragment opens, so leaveCallback later refreshes the
     * same row.
     */
    final void selectSocialItem(int position) {
        selectedSocialIndex = position;
        showPinFragment(socialList.get(position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the usage-access settings request from onTimeLimitClicked. On return the
        // first-run flag is cleared whatever the result, so later Time Limit taps skip that
        // branch.
        if (requestCode == 2)
            prefs.setFirst(false);
    }

    private void loadInstalledAppsAsync() {
        appLoadTask = new AppLoadTask();
        appLoadTask.execute();
    }

    private void setupRatingDialog() {
        promoDialog = new RateUsManager.RateUsDialog(1, 5);
        promoDialog.setStoreUrl("https://play.google.com/store/apps/details?id=com.selvevik.message.messengerformessage.lite");
        RateUsManager.setConfig(promoDialog);
        RateUsManager.onLaunch(this);
        try {
            RateUsManager.showIfNeeded(this, R.style.Translucent);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void loadAppsFromDatabase() {
        appList.clear();
        Cursor cursor = database
                .rawQuery("SELECT * FROM applist WHERE show = 1", null);
        if (cursor != null) {

            // Columns are read by position as name, app id, url, show flag and position, so the
            // applist table must keep this column order. A row that fails to read is skipped and
            // the loop goes on.
            if (cursor.moveToFirst()) {
                do {
                    try {
                        String name = cursor.getString(0);
                        String appid = cursor.getString(1);
                        String url = cursor.getString(2);
                        int show = cursor.getInt(3);
                        int position = cursor.getInt(4);
                        appList.add(new Entry(position, name, appid, url, show));
                    } catch (Exception ignored) {
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Trailing tile that opens the app picker
        Entry addItem = new Entry(1002, "Add", "add", "add", 1);
        // Added after every reload, so the grid has at least this tile even when the table has no
        // shown rows.
        appList.add(addItem);
        appGridAdapter.notifyDataSetChanged();
    }

    public void onAppClicked(Entry item) {
        AdManager.showInterstitialOrRun(this, new AdCallback() {
            @Override
            public void onResult(Object response, int code) {

                // An entry whose getId is 1002 opens the app list; this is how the Add tile built
                // in loadAppsFromDatabase is told apart. Any other tile opens as a web app.
                if (item.getId() != 1002)
                    openWebApp(item);
                else
                    showAppListFragment();
            }
        });

    }

    @SuppressLint("StaticFieldLeak")
    class AppLoadTask extends AsyncTask<Void, Void, ArrayList<AppInfo>> {

        @Override
        protected ArrayList<AppInfo> doInBackground(final Void... params) {
            return loadAppsInBackground(params);
        }

        @Override
        protected void onPostExecute(ArrayList<AppInfo> result) {
            onAppsLoaded(result);
        }

        /**
         * Runs on the worker thread and uses the activity's database and prefs from there.
         */
        protected ArrayList<AppInfo> loadAppsInBackground(final Void... params) {
            return loadInstalledApps(MainActivity.this);
        }

        /**
         * Back on the UI thread it hides the spinner and swaps in a new socialList, so
         * selectSocialItem and leaveCallback index into the loaded list rather than the empty one
         * from setupSocialList.
         */
        protected void onAppsLoaded(ArrayList<AppInfo> result) {
            super.onPostExecute(result);
            findViewById(R.id.progress).setVisibility(View.GONE);
            socialList = new ArrayList<>(result);
            socialAdapter.setItems(socialList);
        }
    }

    private void setupDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawerLayout = drawer;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Message App");
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        findViewById(R.id.btnTimeLimit).setOnClickListener(new MainViewClickListener(this));
    }

    final void onTimeLimitClicked(View v) {
        // The checks run in order: overlay permission on Android 6.0 and later, then usage access
        // on first use, then the Time Limit fragment. In the usage branch nothing happens below
        // Android 5.0, and the first-use flag is cleared only by onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            alertDialogBuilder.setMessage("Please grant permission to enable Time Limit function!");
            alertDialogBuilder.setPositiveButton("Set", new MainDialogClickListener(this));
            alertDialogBuilder.setNegativeButton("No", null);
            alertDialogBuilder.show();
        } else if (prefs.isFirst() && !AppUtils.hasUsageAccess(MainActivity.this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 2);
                Toast.makeText(MainActivity.this, "Please Enable Usage Access!", Toast.LENGTH_SHORT).show();
            }

        } else {
            if (getSupportFragmentManager().findFragmentByTag("timelimit") == null) {
                replaceFragment(R.id.main, new TimeLimitFragment(),
                        "timelimit", "timelimit");
            }
        }
    }

    final void onPermissionDialogOk(DialogInterface dialog, int which) {
        AppUtils.openOverlaySettings(this);
    }

    private void setupNavigation() {
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View actionView = navigationView.getMenu().findItem(R.id.passcode).getActionView();
        passcodeSwitch = (Switch) actionView;
        setupPasscodeSwitch();
    }

    /**
     * Also called from onResume, so the switch shows the stored PIN flag again after PinActivity
     * returns.
     */
    private void setupPasscodeSwitch() {
        passcodeSwitch.setChecked(prefs.isPinCheck());
        passcodeSwitch.setOnCheckedChangeListener(new MainCheckedChangeListener(this));
    }

    /**
     * Turning the switch on only opens PinActivity in setup mode (action true) and stores nothing
     * here. Turning it off clears the stored flag at once.
     */
    final void onPasscodeToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            startActivity(new Intent(MainActivity.this, PinActivity.class)
                    .putExtra("action", true));
        } else prefs.setPinCheck(false);

    }

    @Override
    protected void onStart() {
        trackScreen(false, getClass().getSimpleName());
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupPasscodeSwitch();
    }

    public void trackScreen(Boolean isOpenFreeApp, String screenName) {
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Returning false leaves the tapped drawer item unhighlighted; the item is passed to
        // MainAdCallback.
        AdManager.showInterstitialOrRun(this, new MainAdCallback(this, item));
        return false;
    }

    /**
     * response and code are unused. Items that change fragments close the drawer and post their
     * work 350 ms later on the shared handler, so it runs after this call returns. Rate, share and
     * feedback act at once and leave the drawer as it is.
     */
    final void onDrawerMenuSelected(MenuItem item,Object response, int code) {
        switch (item.getItemId()) {
            case R.id.home: {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                handler.postDelayed(new PopAllFragmentsTask(this), 350);
            }
            break;
            case R.id.browser: {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                handler.postDelayed(new ShowUrlDialogTask(this), 350);
            }
            break;
            case R.id.applist: {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                handler.postDelayed(new AppListRequestTask(this), 350);
            }
            break;
            case R.id.lockapp: {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                handler.postDelayed(new ShowAppLockFragmentTask(this), 350);
            }
            break;
            case R.id.rate:
                AppUtils.rateApp(MainActivity.this, "com.selvevik.message.messengerformessage.lite");
                break;
            case R.id.share:
                AppUtils.shareApp(MainActivity.this, "com.selvevik.message.messengerformessage.lite");
                break;
            case R.id.feedback:
                AppUtils.sendFeedback(this, "support@app.example", "Messenger Lite");
                break;
        }
    }

    /**
     * Each pass runs a SuperBackPressTask and then re-reads the back-stack count; the loop ends
     * only when that count reads zero.
     */
    final void popAllFragments(){
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        while (backStackCount > 0) {
            runOnUiThread(new SuperBackPressTask(this));
            backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        }
    }
    /**
     * Reaches the framework back handling, which pops a back-stack fragment when there is one, and
     * skips the interceptor and exit logic of onBackPressed.
     */
    final void superOnBackPressed(){
        super.onBackPressed();
    }
    final void onAppListRequested() {
        showAppListFragment();
    }

    final void showAppLockFragment() {
        if (getSupportFragmentManager().findFragmentByTag("applock") == null) {
            replaceFragment(R.id.main, new AppLockListFragment(),
                    "applock", "applock");
        }
    }

    final void onShowUrlDialog() {
        showUrlDialog();
    }

    private void showUrlDialog() {
        final Dialog dialog = new Dialog(this, R.style.PauseDialogAnimation);
        dialog.setContentView(R.layout.dialog_inputurl);
        final EditText url = dialog.findViewById(R.id.url);
        dialog.findViewById(R.id.cancel).setOnClickListener(new ClosableDialogClickListener(dialog));
        dialog.findViewById(R.id.go).setOnClickListener(new MainDialogSubmitListener(this, url, dialog));
        dialog.show();
    }

    final void onUrlGo(EditText url, Dialog dialog, View view) {
        String address = url.getText().toString();
        Entry entry = new Entry(1, address, "o", address.contains("://") ? address : "http://" + address, 1);
        openWebApp(entry);
        dialog.dismiss();
    }

    public void showPinFragment(AppInfo info) {
        if (getSupportFragmentManager().findFragmentByTag("pinlock") == null) {
            replaceFragment(R.id.main,
                    PinFragment.newInstance(info),
                    "pinlock", "pinlock");
        }
    }

    private void showAppListFragment() {
        if (getSupportFragmentManager().findFragmentByTag("applist") == null) {
            replaceFragment(R.id.main, new AppListFragment(),
                    "applist", "applist");
        }
    }

    private void openWebApp(Entry entry) {
        if (getSupportFragmentManager().findFragmentByTag("web") == null) {

            trackScreen(true, "Open free app: " + entry.getTitle());
            replaceFragment(R.id.main, WebFragment.newInstance(entry),
                    "web", "web");
        }
    }

    private RateUsManager.RateUsDialog promoDialog;

    public void setBackPressInterceptor(CallbackRegistrar listener) {
        this.backPressInterceptor = listener;
    }

    @Override
    public void onBackPressed() {
        if (backPressInterceptor != null) {
            backPressHandled = false;
            // The flag is read right after register returns, so only a call that sets it during
            // register consumes the press.
            backPressInterceptor.register(new BackPressHandledCallback(this));
            if (backPressHandled) return;
        }
        // Otherwise: an open drawer closes, then a back-stack fragment pops, then an unrated app
        // shows the rating dialog, and only a rated app reaches the press-twice exit.
        int fragmentCount = getSupportFragmentManager().getBackStackEntryCount();
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (fragmentCount > 0) {
            super.onBackPressed();
        } else {
            if (!RateUsManager.isRated(this)) {
                try {
                    RateUsManager.showRateDialog(MainActivity.this);
                } catch (Exception e) {
                    e.getMessage();
                }
            } else {
                if (exitPending) AppUtils.exitApp(this);
                else {
                    Toast.makeText(this, "Press again to exit!", Toast.LENGTH_SHORT).show();
                    exitPending = true;
                    // Clears the flag after 3000 ms, so two presses further apart each show the
                    // toast again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 3000);
                }
            }
        }
    }

    final void markBackPressHandled() {
        backPressHandled = true;
    }

    /**
     * Each replacement goes on the back stack under backStackName, so Back pops it and restores
     * the previous fragment. The same animation pair is used for enter, exit and both pop
     * directions.
     */
    protected void replaceFragment(int id, Fragment fragment, String tag, String backStackName) {
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(backStackName)
                .setCustomAnimations(R.anim.anim_in, R.anim.anim_out, R.anim.anim_in, R.anim.anim_out)
                .replace(id, fragment, tag).commit();
    }

    /**
     * Reverses onCreate: it clears isRunning so LoadScreenActivity may start a fresh MainActivity,
     * cancels the background app scan, stops the TimeLoadAds service and closes the database.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        if (appLoadTask != null) {
            appLoadTask.cancel(true);
        }
        stopService(new Intent(this, TimeLoadAds.class));
        database.close();
        database.releaseReference();
    }

    public void setAppSelectListener(CloseCallback listener) {
        this.appSelectListener = listener;
    }

    /**
     * Lists launcher activities sorted by display label, skips this app's own package and keeps
     * only packages in AppLists.getMessagingApps(). The open count and applock lookup run before
     * that filter, so AppLists.savedOpenTotal, reset to 0 first, sums the counts of every launcher
     * app scanned, not only the messaging ones. An app with several launcher activities is added
     * once for each.
     */
    private ArrayList<AppInfo> loadInstalledApps(Context context) {
        AppLists.savedOpenTotal = 0;
        ArrayList<AppInfo> appList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities = packageManager.queryIntentActivities(i, 0);
        Collections.sort(availableActivities,
                new ResolveInfo.DisplayNameComparator(packageManager));
        for (int index = 0; index < availableActivities.size(); index++) {
            ResolveInfo ri = availableActivities.get(index);
            if (!ri.activityInfo.applicationInfo.packageName.equals(context.getPackageName())) {
                AppInfo appInfo = new AppInfo();
                appInfo.setName(ri.loadLabel(context.getPackageManager()).toString());
                appInfo.setPackageName(ri.activityInfo.applicationInfo.packageName);
                appInfo.setIcon(ri.loadIcon(context.getPackageManager()));
                appInfo.setOpenCount(prefs.getInt(ri.activityInfo.applicationInfo.packageName));
                AppLists.savedOpenTotal += appInfo.getOpenCount();
                Cursor cursor = database.rawQuery("SELECT islock,pin from applock where appid = ?",
                        new String[]{appInfo.getPackageName()});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {

                            // Boolean.parseBoolean marks the app as locked only for the text true,
                            // in any letter case. Null or any other value leaves it unlocked.
                            appInfo.setSelected(Boolean.parseBoolean(cursor.getString(0)));

                        appInfo.setPin(cursor.getString(1));
                    }
                    cursor.close();
                }
                // Only messaging apps are listed
                if (AppLists.getMessagingApps().contains(ri.activityInfo.applicationInfo.packageName)) {
                    appList.add(appInfo);

                }
            }
        }
        return appList;
    }

    /**
     * Re-reads the applock row of the selected app, taking column 3 as the lock flag and column 4
     * as the PIN, and redraws only that row. If no row is stored, the item keeps its old state.
     */
    public LeaveCallback leaveCallback=new LeaveCallback() {
        @Override
        public void onLeave() {
            // A PIN screen opened from the lock list leaves here too, with no messaging app listed.
            if (selectedSocialIndex >= socialList.size()) return;
            Cursor cursor = database
                    .rawQuery("SELECT * from applock where appid = ?",
                            new String[]{socialList.get(selectedSocialIndex).getPackageName()});
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    socialList.get(selectedSocialIndex).setSelected(Boolean.parseBoolean(cursor.getString(3)));
                    socialList.get(selectedSocialIndex).setPin(cursor.getString(4));
                socialAdapter.notifyItemChanged(selectedSocialIndex);
                }

                cursor.close();

            }
        }
    };

    public void LanChat(View v) {
    }


}
