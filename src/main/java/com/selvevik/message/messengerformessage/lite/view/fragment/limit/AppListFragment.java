/*
 * Lists the device's launcher apps other than this one, sorted by display name, each with its
 * stored limit code. onViewCreated binds an empty list to a LimitAdapter and starts LoadAppsTask,
 * which shows the progress bar, builds the list off the UI thread with loadInstalledApps and hands
 * a copy to the adapter. onDestroyView cancels the task, so a load still running does not deliver
 * its result to onPostExecute.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment.limit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.adapter.LimitAdapter;
import com.selvevik.message.messengerformessage.lite.model.AppInfo;
import com.selvevik.message.messengerformessage.lite.util.SharedStore;
import com.selvevik.message.messengerformessage.lite.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;

public class AppListFragment extends BaseFragment {

    private ArrayList<AppInfo> apps;
    private LimitAdapter adapter;
    private ProgressBar progressBar;
    private SharedStore dataManager = SharedStore.getInstance();
    /**
     * Kept so onDestroyView can cancel a load still running.
     */
    private LoadAppsTask loadTask;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progress);
        setupList(view);
    }

    private void setupList(View view) {
        RecyclerView rcv = view.findViewById(R.id.rcv);
        apps = new ArrayList<>();
        // The adapter starts with an empty list; showApps later replaces it through setApps.
        adapter = new LimitAdapter(apps, activity);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        rcv.setAdapter(adapter);
        loadApps();
    }

    private void loadApps() {
        loadTask = new LoadAppsTask();
        loadTask.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null)
            loadTask.cancel(true);
    }

    @SuppressLint("StaticFieldLeak")
    class LoadAppsTask extends AsyncTask<Void, Void, ArrayList<AppInfo>> {
        @Override
        protected ArrayList<AppInfo> doInBackground(Void[] params) {
            // Runs on a background thread, so the package queries in loadInstalledApps stay off
            // the UI thread.
            return collectApps(params);
        }

        @Override
        protected void onPostExecute(ArrayList<AppInfo> list) {
            showApps(list);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected ArrayList<AppInfo> collectApps(Void... v) {
            return loadInstalledApps(activity);
        }

        protected void showApps(ArrayList<AppInfo> list) {
            super.onPostExecute(list);
            // Hides the bar and gives the adapter a new copy of the result, replacing the list
            // that setupList created.
            progressBar.setVisibility(View.GONE);
            apps = new ArrayList<>(list);
            adapter.setApps(apps);
        }
    }

    /**
     * Queries every activity answering a launcher MAIN intent, so an app with several launcher
     * activities yields one entry per activity.
     */
    private ArrayList<AppInfo> loadInstalledApps(Context c) {
        AppInfo app;
        ArrayList<AppInfo> ls = new ArrayList<>();
        PackageManager pm = c.getPackageManager();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<ResolveInfo> activities = (ArrayList<ResolveInfo>) pm.queryIntentActivities(i, 0);
        // Sorting by display name happens before filtering, so the output keeps alphabetical
        // order.
        Collections.sort(activities, new ResolveInfo.DisplayNameComparator(pm));
        for (int index = 0; index < activities.size(); index++) {
            ResolveInfo ri = activities.get(index);
            // This app's own launcher entries are skipped.
            if (!ri.activityInfo.applicationInfo.packageName.
                    equals(c.getPackageName())) {
                app = new AppInfo();
                app.setName(ri.loadLabel(c.getPackageManager()).toString());
                app.setPackageName(ri.activityInfo.applicationInfo.packageName);
                app.setIcon(ri.loadIcon(c.getPackageManager()));
                // The limit code is read from SharedStore under the package name, whereas
                // WebFragment reads it under the entry's title.
                app.setIndex(dataManager.get(app.getPackageName(), Integer.class));
                ls.add(app);
            }
        }
        return ls;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_limitapplist;
    }
}
