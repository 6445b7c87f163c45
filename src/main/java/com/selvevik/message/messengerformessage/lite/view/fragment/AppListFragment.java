/*
 * Shows the rows of the applist table in a three-column grid and lets a row's show flag be
 * flipped. onViewCreated creates the list and ItemListAdapter and attaches them to the
 * RecyclerView. loadApps then refills that same list from the database and notifies the adapter.
 * toggleApp updates the Entry in memory, redraws its cell at the given position, and writes the
 * new flag back by title. The database and activity fields come from BaseFragment, which opens the
 * database in onCreate and closes it in onDestroy.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.adapter.ItemListAdapter;
import com.selvevik.message.messengerformessage.lite.model.Entry;

import java.util.ArrayList;

public class AppListFragment extends BaseFragment {

    private ItemListAdapter adapter;
    private ArrayList<Entry> apps;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.rcv);

        // loadApps clears and refills this list object in place instead of assigning a new one, so
        // the instance given to the adapter stays the one that gets filled.
        apps = new ArrayList<>();
        adapter = new ItemListAdapter(this, apps);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Must come after apps and adapter are set, since loadApps uses both.
        loadApps();

        setupBackButton();
    }

    private void setupBackButton() {
        View back = getView().findViewById(R.id.back);
        back.setOnClickListener(new AppListBackClickListener(this));
    }

    final void onBackClicked(View view) {
        getActivity().onBackPressed();
    }

    private void loadApps() {
        // Columns are read by index (0 name, 1 appid, 2 url, 3 show, 4 position), so SELECT *
        // ties this to the table's column order. If the table is empty, apps is left as it was,
        // and the adapter is still notified.
        Cursor cursor = database.rawQuery("SELECT * FROM applist", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                try {
                    apps.clear();
                    do {
                        String name = cursor.getString(0);
                        String appid = cursor.getString(1);
                        String url = cursor.getString(2);
                        int show = cursor.getInt(3);
                        int position = cursor.getInt(4);

                        // Entry takes position first, so the arguments are not in column order.
                        apps.add(new Entry(position, name, appid, url, show));
                    } while (cursor.moveToNext());
                } catch (Exception e){

                }

            }
            cursor.close();
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Any show value other than 0 counts as shown and becomes 0. The update matches on title, so
     * all rows with that title change.
     */
    public void toggleApp(Entry entry, int position) {
        if (entry.getShow() == 0) {
            entry.setShow(1);
            adapter.notifyItemChanged(position);
            database.execSQL("UPDATE applist SET show = 1 WHERE title = ?", new Object[]{entry.getTitle()});
        } else {
            entry.setShow(0);
            adapter.notifyItemChanged(position);
            database.execSQL("UPDATE applist SET show = 0 WHERE title = ?", new Object[]{entry.getTitle()});
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_applist;
    }

    @Override
    public void onDestroy() {
        // Tells the activity that the list changed, so the home grid reloads, before the base
        // class closes the database.
        if (activity.defaultInterceptor != null) {
            activity.defaultInterceptor.register(null);
        }
        super.onDestroy();
    }
}
