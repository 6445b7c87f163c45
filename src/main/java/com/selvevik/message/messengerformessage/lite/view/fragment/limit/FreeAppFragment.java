/*
 * Lists the in-app entries whose applist row has show = 1, each with the limit code stored under
 * its name. onViewCreated binds an empty list to an AppLimitAdapter, then loadFromDatabase fills
 * that same list from the cursor and notifies the adapter.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment.limit;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.adapter.AppLimitAdapter;
import com.selvevik.message.messengerformessage.lite.model.Entry;
import com.selvevik.message.messengerformessage.lite.util.SharedStore;
import com.selvevik.message.messengerformessage.lite.view.fragment.BaseFragment;

import java.util.ArrayList;

public class FreeAppFragment extends BaseFragment {

    private ArrayList<Entry> apps;
    private AppLimitAdapter adapter;
    private SharedStore dataManager = SharedStore.getInstance();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList(view);
    }

    private void setupList(View view) {
        RecyclerView rcv = view.findViewById(R.id.rcv);
        apps = new ArrayList<>();
        // The adapter gets the list object that loadFromDatabase later fills in place.
        adapter = new AppLimitAdapter(activity, apps);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        rcv.setAdapter(adapter);
        loadFromDatabase();
    }

    private void loadFromDatabase() {
        // Clearing first makes a reload replace rows rather than append to them.
        apps.clear();
        Cursor cr = database.rawQuery("SELECT * FROM applist WHERE show = 1", null);
        // An empty result skips the loop and leaves the list empty.
        if (cr != null && (cr.moveToFirst())) {
            do {
                try {
                    // Column positions are fixed: 0 is the name, 1 the appid and 4 the position,
                    // so the applist column order must not change. A row that throws while being
                    // read is skipped.
                    String name = cr.getString(0);
                    String appid = cr.getString(1);
                    // The limit code comes from SharedStore under the row's name.
                    int index = dataManager.get(name, Integer.class);
                    int position = cr.getInt(4);
                    apps.add(new Entry(position, name, appid, index));
                } catch (Exception mE) {

                }
            } while (cr.moveToNext());
        }
        cr.close();
        // The adapter is told of the whole new list at once.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_limitapplist;
    }
}
