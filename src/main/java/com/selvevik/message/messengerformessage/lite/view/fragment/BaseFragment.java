/*
 * Base for the screen fragments. onCreate casts the host to MainActivity, opens applist.db and
 * creates AppPrefs, and subclasses use these three fields until onDestroy closes the database.
 * onCreateView inflates the layout a subclass names in getLayoutId without attaching it to the
 * container, and onResume reports the screen by its class's simple name.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvevik.message.messengerformessage.lite.util.AppPrefs;
import com.selvevik.message.messengerformessage.lite.util.AppUtils;
import com.selvevik.message.messengerformessage.lite.view.activity.MainActivity;

public abstract class BaseFragment extends Fragment {

    public MainActivity activity;
    public SQLiteDatabase database;
    public AppPrefs prefs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) getActivity();
        database = AppUtils.openDatabase("applist.db", activity);
        prefs = new AppPrefs(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    public abstract int getLayoutId();

    @Override
    public void onResume() {
        activity.trackScreen(false, getClass().getSimpleName());
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        database.close();
    }
}
