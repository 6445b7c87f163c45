/*
 * Lists the device's launchable apps with their lock state and pin from the applock table, and
 * opens a pin screen for the app tapped. setupRecycler starts an AppLoadTask. Its background step,
 * loadInstalledApps, queries launcher activities and reads each app's open count from prefs and
 * its applock row. onPostExecute hides the progress view and gives the result to the adapter.
 * onItemClicked records selectedIndex before asking the activity for the pin screen. lockObserver,
 * registered with the activity, rereads that one row from applock when it is called. The database,
 * prefs and activity fields come from BaseFragment.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.adapter.AppLockAdapter;
import com.selvevik.message.messengerformessage.lite.callback.CloseCallback;
import com.selvevik.message.messengerformessage.lite.model.AppInfo;
import com.selvevik.message.messengerformessage.lite.util.AppLists;

import java.util.ArrayList;
import java.util.Collections;

public class AppLockListFragment extends BaseFragment implements AppLockAdapter.ItemClickListener {

    private RecyclerView recyclerView;
    private ArrayList<AppInfo> apps;
    private AppLockAdapter lockAdapter;
    private AppLoadTask loadTask;
    /**
     * Row of the last tap in apps; lockObserver relies on it, so it is set before the pin screen
     * is requested.
     */
    private int selectedIndex = 0;
    CloseCallback lockObserver = new CloseCallback() {

        @Override
        public void onClose() {
            // While the list reloads after its view came back, apps is still empty; the reload
            // reads the new lock state itself.
            if (selectedIndex >= apps.size()) return;
            // Columns 3 and 4 are read by position from SELECT *, so this depends on the table's
            // column order putting islock and pin there.
            Cursor cursor = database.rawQuery("SELECT * from applock where appid = ?", new String[]{String.valueOf(apps.get(selectedIndex).getPackageName())});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // parseBoolean yields true only for the text true, in any letter case;
                    // anything else, null included, gives false.
                    apps.get(selectedIndex).setSelected(Boolean.parseBoolean(cursor.getString(3)));
                    apps.get(selectedIndex).setPin(cursor.getString(4));
                    lockAdapter.notifyItemChanged(selectedIndex);
                }
                cursor.close();
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupBackButton();
        setupRecycler();
        // Registered after setupRecycler has created apps, which onClose reads; onDestroy clears
        // it again.
        activity.setAppSelectListener(lockObserver);
        view.findViewById(R.id.info).setOnClickListener(new AppInfoClickListener(this));
    }

    final void onInfoClicked(View view) {
        AlertDialog.Builder build = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        build.setMessage("Note: Some devices require Auto Start permission! Please go to Setting then enable Auto Start to help app working properly.");
        build.setPositiveButton("Ok", null);
        build.show();
    }

    private void setupRecycler() {
        apps = new ArrayList<>();
        recyclerView = getView().findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        lockAdapter = new AppLockAdapter(apps, activity);
        lockAdapter.setItemClickListener(this);
        recyclerView.setAdapter(lockAdapter);
        startLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 2: return from the permission settings screen
        if (requestCode == 2) {
            // setFirst(false) runs whatever resultCode the settings screen returns.
            prefs.setFirst(false);
        }
    }

    private void startLoad() {
        // A fresh task each time, as an AsyncTask instance can execute only once.
        loadTask = new AppLoadTask();
        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Its database is closed now, so later PIN screens must not call back into this list.
        activity.setAppSelectListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view goes before onDestroy while the exit animation runs. With cancel(true),
        // AsyncTask skips onPostExecute, so the detached view is never touched.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    private void setupBackButton() {
        View back = getView().findViewById(R.id.back);
        back.setOnClickListener(new AppLockBackClickListener(this));
    }

    final void onBackClicked(View view) {
        getActivity().onBackPressed();
    }

    @Override
    public void onItemClicked(int index) {
        selectedIndex = index;
        // The AppInfo carries the pin and selected flag that PinFragment uses to choose its mode.
        activity.showPinFragment(apps.get(index));
    }

    /**
     * Inner, non-static class, so its methods use the fragment's activity, prefs, database, apps
     * and lockAdapter directly.
     */
    @SuppressLint("StaticFieldLeak")
    class AppLoadTask extends AsyncTask<Void, Void, ArrayList<AppInfo>> {

        @Override
        protected ArrayList<AppInfo> doInBackground(Void... params) {
            return loadInstalledApps(activity);
        }

        @Override
        protected void onPostExecute(ArrayList<AppInfo> items) {
            super.onPostExecute(items);
            getView().findViewById(R.id.progress).setVisibility(View.GONE);
            // apps is replaced by a copy of the result, so from here on lockObserver and
            // onItemClicked index the loaded list.
            apps = new ArrayList<>(items);
            lockAdapter.setItems(apps);
        }
    }

    private ArrayList<AppInfo> loadInstalledApps(Context mContext) {
        // Runs on the background thread. savedOpenTotal is reset, then summed from the per-package
        // ints in prefs. For example, open counts 2 and 3 give 5.
        AppLists.savedOpenTotal = 0;
        ArrayList<AppInfo> apps = new ArrayList<>();

        final PackageManager pm = mContext.getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Every activity declaring MAIN and LAUNCHER; an app with several such activities appears
        // once per activity.
        final ArrayList<ResolveInfo> list = (ArrayList<ResolveInfo>) pm.queryIntentActivities(mainIntent, 0);
        // Ordered by the label each entry displays.
        Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));

        for (int i = 0; i < list.size(); i++) {
            ResolveInfo ri = list.get(i);
            // Leaves this app itself out of the list.
            if (ri.activityInfo.applicationInfo.packageName.equals(mContext.getPackageName()))
                continue;

            AppInfo app = new AppInfo();
            app.setName(ri.loadLabel(mContext.getPackageManager()).toString());
            app.setPackageName(ri.activityInfo.applicationInfo.packageName);
            app.setIcon(ri.loadIcon(mContext.getPackageManager()));
            // Open counts are stored in prefs under the package name.
            app.setOpenCount(prefs.getInt(ri.activityInfo.applicationInfo.packageName));
            AppLists.savedOpenTotal += app.getOpenCount();

            // Only islock and pin are selected here, so they are columns 0 and 1, unlike the
            // SELECT * in lockObserver.
            Cursor cursor = database.rawQuery("SELECT islock,pin from applock where appid = ?", new String[]{String.valueOf(app.getPackageName())});

            // Apps without an applock row keep AppInfo's default selection and pin.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    app.setSelected(Boolean.parseBoolean(cursor.getString(0)));
                    app.setPin(cursor.getString(1));
                }
                cursor.close();
            }

            apps.add(app);
        }

        return apps;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_applistlock;
    }
}
