/*
 * Shows AppInfo rows with four radio buttons choosing an index from 0 to 3, using the name and
 * icon drawable that each AppInfo carries. A choice is kept in AppInfo.setIndex and in SharedStore
 * under the package name. Bind checks only the button that matches getIndex while the binding flag
 * is raised. A user's check goes through AdManager.showInterstitialOrRun with a LimitAdCallback
 * that calls the matching applyOptionN. setApps can swap the whole list later.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.ads.AdManager;
import com.selvevik.message.messengerformessage.lite.model.AppInfo;
import com.selvevik.message.messengerformessage.lite.util.SharedStore;
import com.selvevik.message.messengerformessage.lite.view.activity.MainActivity;

import java.util.ArrayList;

public class LimitAdapter extends RecyclerView.Adapter<LimitAdapter.LimitViewHolder> {

    private SharedStore store = SharedStore.getInstance();
    private ArrayList<AppInfo> apps;
    private MainActivity activity;
    /**
     * Shared by all holders, and true only during the setChecked calls in onBindViewHolder.
     */
    private boolean binding;

    /**
     * The list comes first here and the activity second, the reverse of AppLimitAdapter's
     * constructor.
     */
    public LimitAdapter(ArrayList<AppInfo> apps, MainActivity activity) {
        this.apps = apps;
        this.activity = activity;
    }

    @Override
    public LimitViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new LimitAdapter.LimitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_limit, parent, false));
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    /**
     * Replaces the list reference rather than its contents, and notifyDataSetChanged rebinds every
     * visible row. A null list shows as empty through getItemCount.
     */
    public void setApps(ArrayList<AppInfo> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    class LimitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private ImageView logoView;
        private RadioButton option0Button, option1Button, option2Button, option3Button;


        LimitViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvAppName);
            logoView = itemView.findViewById(R.id.logoapp);
            option0Button = itemView.findViewById(R.id.rd1);
            option1Button = itemView.findViewById(R.id.rd2);
            option2Button = itemView.findViewById(R.id.rd3);
            option3Button = itemView.findViewById(R.id.rd4);

            // These listeners stay attached across binds; onBindViewHolder sets binding while it
            // checks the stored option, so only the user's choice runs the handler.
            option0Button.setOnCheckedChangeListener(new LimitOption0Listener(this));
            option1Button.setOnCheckedChangeListener(new LimitOption1Listener(this));
            option2Button.setOnCheckedChangeListener(new LimitOption2Listener(this));
            option3Button.setOnCheckedChangeListener(new LimitOption3Listener(this));
        }

        // A checked option goes through the ad manager, which then applies and stores it.
        final void onOption0Checked(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events and events raised during binding are dropped, so only a user's new
            // choice starts the ad flow.
            if (isChecked && !binding) {
                AdManager.showInterstitialOrRun(activity, new LimitAdCallback0(this));
            }
        }

        final void applyOption0(Object value, int position) {
            // The row comes from getAdapterPosition when the callback runs; the value and position
            // arguments are not read.
            apps.get(getAdapterPosition()).setIndex(0);
            // Keyed by package name, while AppLimitAdapter keys by title.
            store.put(apps.get(getAdapterPosition()).getPackageName(), 0);
        }

        final void onOption1Checked(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !binding) {
                AdManager.showInterstitialOrRun(activity, new LimitAdCallback1(this));
            }
        }

        final void applyOption1(Object value, int position) {
            // Same as applyOption0, with index 1.
            apps.get(getAdapterPosition()).setIndex(1);
            store.put(apps.get(getAdapterPosition()).getPackageName(), 1);
        }

        final void onOption2Checked(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !binding) {
                AdManager.showInterstitialOrRun(activity, new LimitAdCallback2(this));
            }
        }

        final void applyOption2(Object value, int position) {
            // Same as applyOption0, with index 2.
            apps.get(getAdapterPosition()).setIndex(2);
            store.put(apps.get(getAdapterPosition()).getPackageName(), 2);
        }

        final void onOption3Checked(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !binding) {
                AdManager.showInterstitialOrRun(activity, new LimitAdCallback3(this));
            }
        }

        final void applyOption3(Object value, int position) {
            // Same as applyOption0, with index 3.
            apps.get(getAdapterPosition()).setIndex(3);
            store.put(apps.get(getAdapterPosition()).getPackageName(), 3);
        }

        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public synchronized void onBindViewHolder(LimitAdapter.LimitViewHolder holder, int position) {
        AppInfo appInfo = apps.get(position);
        holder.nameView.setText(appInfo.getName());
        // The drawable held by the AppInfo is used as it is, with no asset lookup.
        holder.logoView.setImageDrawable(appInfo.getIcon());
        // Raised so that listeners fired by the setChecked calls below return without acting, and
        // cleared once all four buttons are set.
        binding = true;
        // Both branches are needed because a recycled holder keeps its old checks. An index of 1
        // checks only option1Button, and any index outside 0 to 3 leaves all four unchecked.
        if (appInfo.getIndex() == 0) {
            holder.option0Button.setChecked(true);
        } else {
            holder.option0Button.setChecked(false);
        }
        if (appInfo.getIndex() == 1) {
            holder.option1Button.setChecked(true);
        } else {
            holder.option1Button.setChecked(false);
        }
        if (appInfo.getIndex() == 2) {
            holder.option2Button.setChecked(true);
        } else {
            holder.option2Button.setChecked(false);
        }
        if (appInfo.getIndex() == 3) {
            holder.option3Button.setChecked(true);
        } else {
            holder.option3Button.setChecked(false);
        }
        binding = false;
    }
}
