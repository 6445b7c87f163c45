/*
 * Shows installed apps as rows in a RecyclerView. Each row holds a name, an icon, an open count
 * with its share of AppLists.savedOpenTotal, and a lock icon whose background reflects the app's
 * selected flag. A tap on the lock, or on the frame around it, goes through onItemClick: it asks
 * for overlay permission first, then sends a first-run user to usage-access settings, and
 * otherwise reports the position to the registered ItemClickListener. A tap on the row itself
 * clears the stored current app, records a screen event and launches that package. The small
 * listener classes in this package forward each click back into the adapter or its holder.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.model.AppInfo;
import com.selvevik.message.messengerformessage.lite.util.AppLists;
import com.selvevik.message.messengerformessage.lite.util.AppPrefs;
import com.selvevik.message.messengerformessage.lite.util.AppUtils;
import com.selvevik.message.messengerformessage.lite.view.activity.MainActivity;

import java.util.ArrayList;

public class AppLockAdapter extends RecyclerView.Adapter<AppLockAdapter.AppLockViewHolder> {

    /**
     * Indexed directly by adapter position; setItems swaps the whole list.
     */
    private ArrayList<AppInfo> items;
    private MainActivity activity;
    private AppPrefs prefs;
    /**
     * Stays null until setItemClickListener is called; onItemClick ignores lock taps while it is
     * null.
     */
    private AppLockAdapter.ItemClickListener listener;

    public AppLockAdapter(ArrayList<AppInfo> items, MainActivity activity) {
        this.items = items;
        this.activity = activity;
        prefs = new AppPrefs(activity);
    }

    @Override
    public AppLockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new AppLockViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_list_applock, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(AppLockViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.appNameView.setText(items.get(position).getName());

        int percent = 0;
        if (AppLists.savedOpenTotal > 0){
            // Integer share of AppLists.savedOpenTotal, truncated. For example, 7 opens of a total
            // of 40 gives 700 / 40 = 17%. A total of 0 or less leaves 0% instead of dividing by zero.
            percent = items.get(position).getOpenCount() * 100 / AppLists.savedOpenTotal;
        }

        holder.timeOpenView.setText("Open : " + items.get(position).getOpenCount() + " times ( " + percent + "% )");
        // The lock state is shown only through the background drawable; the CheckBox's checked
        // state is not set here.
        if (items.get(position).getSelected()) {
            holder.lockCheckBox.setBackgroundResource(R.drawable.ic_locked_en);
        } else {
            holder.lockCheckBox.setBackgroundResource(R.drawable.ic_locked);
        }

        holder.appIconView.setImageDrawable(items.get(position).getIcon());
        // A fresh listener holding the bound position is set on every bind, so a recycled holder
        // never keeps the position of the row it showed before.
        holder.lockCheckBox.setOnClickListener(new RowClickListener(this, position));
    }

    final void onItemClick(@SuppressLint("RecyclerView") int position, View view) {
        // show dialog ask user enable screen lock (pincode screen)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            dialog.setMessage("Please grant permission to allow app can show PinCode Screen!");
            // "Set" opens the overlay settings through onPermissionDialogClick; "No" has no
            // listener and only dismisses the dialog.
            dialog.setPositiveButton("Set", new PermissionDialogListener(this));
            dialog.setNegativeButton("No", null);
            dialog.show();
        }else{
            // ask user to enable usage access (needed to detect the current app)
            if (prefs.isFirst()) {
                // While isFirst holds and usage access is already granted, nothing happens here,
                // and the tap never reaches the listener.
                if (!AppUtils.hasUsageAccess(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Request code 2 is returned to the activity's onActivityResult when the
                    // settings screen closes.
                    activity.startActivityForResult
                            (new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 2);
                    Toast.makeText(activity, "Please Enable Usage Access!", Toast.LENGTH_SHORT).show();
                }
            }else{
                if (listener != null){
                    listener.onItemClicked(position);
                }
            }
        }
    }

    /**
     * Ignores which button was pressed, because only the positive button is given this listener.
     */
    final void onPermissionDialogClick(DialogInterface dialog, int which) {
        AppUtils.requestOverlayPermission(activity);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Redraws every row; no per-item change is reported.
     */
    public void setItems(ArrayList<AppInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(AppLockAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClicked(int position);
    }

    /**
     * Declared as an inner class so it can read the adapter's prefs, activity and items.
     */
    class AppLockViewHolder extends RecyclerView.ViewHolder {
        TextView appNameView, timeOpenView;
        CheckBox lockCheckBox;
        FrameLayout lockLayout;
        ImageView appIconView;

        AppLockViewHolder(View itemView) {
            super(itemView);
            appNameView = itemView.findViewById(R.id.tvAppName);
            timeOpenView = itemView.findViewById(R.id.tvTimeOpen);
            lockCheckBox = itemView.findViewById(R.id.cbLock);
            lockLayout = itemView.findViewById(R.id.viewLock);
            appIconView = itemView.findViewById(R.id.imgiconApp);

            lockLayout.setOnClickListener(new CheckBoxClickListener(this));
            itemView.setOnClickListener(new ItemOpenListener(this));
        }

        final void onLockLayoutClick(View view) {
            // performClick fires the RowClickListener set in onBindViewHolder, so a tap on the
            // frame acts exactly like a tap on the lock.
            lockCheckBox.performClick();
        }

        final void onItemViewClick(View view) {
            prefs.setCurrentApp("");
            // getAdapterPosition is read at click time, so the row's current position is used
            // rather than the one it was bound at.
            activity.trackScreen(true, "Open device app : " + items.get(getAdapterPosition()).getPackageName());
            AppUtils.openApp(activity, items.get(getAdapterPosition()).getPackageName());
        }
    }
}
