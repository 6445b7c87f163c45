/*
 * Lists Entry rows, each with four radio buttons that choose a count from 0 to 3, and saves the
 * choice both in the Entry and in SharedStore under the entry's title. Binding checks the button
 * that matches getCount while the binding flag is raised, so the listeners start nothing. A user's
 * check first goes to AdManager.showInterstitialOrRun with an AdCallback. When that callback
 * fires, applyOptionN writes the count into the Entry at the holder's current position and puts it
 * in the store. The listener and callback classes only forward into the holder.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.selvevik.message.messengerformessage.lite.model.Entry;
import com.selvevik.message.messengerformessage.lite.util.SharedStore;
import com.selvevik.message.messengerformessage.lite.view.activity.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AppLimitAdapter extends RecyclerView.Adapter<AppLimitAdapter.AppLimitViewHolder> {

    /**
     * Singleton store shared with other code; this adapter writes entry titles as keys and the
     * chosen option 0 to 3 as values.
     */
    private SharedStore store = SharedStore.getInstance();
    private ArrayList<Entry> apps;
    private AssetManager assets;
    private MainActivity activity;
    /**
     * A single flag for the whole adapter, true only while onBindViewHolder runs its setChecked
     * calls.
     */
    private boolean binding;

    public AppLimitAdapter(MainActivity activity, ArrayList<Entry> apps) {
        this.apps = apps;
        assets = activity.getAssets();
        this.activity = activity;
    }

    @Override
    public AppLimitViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Rows use item_list_limit, the same layout LimitAdapter inflates.
        return new AppLimitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_limit, parent, false));
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    class AppLimitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private ImageView logoView;
        private RadioButton option0Button, option1Button, option2Button, option3Button;


        /**
         * Buttons rd1 to rd4 map in order to options 0 to 3.
         */
        AppLimitViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvAppName);
            logoView = itemView.findViewById(R.id.logoapp);
            option0Button = itemView.findViewById(R.id.rd1);
            option1Button = itemView.findViewById(R.id.rd2);
            option2Button = itemView.findViewById(R.id.rd3);
            option3Button = itemView.findViewById(R.id.rd4);

            // These listeners stay attached across binds; onBindViewHolder sets binding while it
            // checks the stored option, so only the user's choice runs the handler.
            option0Button.setOnCheckedChangeListener(new AppLimitOption0Listener(this));
            option1Button.setOnCheckedChangeListener(new AppLimitOption1Listener(this));
            option2Button.setOnCheckedChangeListener(new AppLimitOption2Listener(this));
            option3Button.setOnCheckedChangeListener(new AppLimitOption3Listener(this));
        }

        // A checked option goes through the ad manager, which then applies and stores it.
        final void onOption0Checked(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are dropped, so only the button that became checked starts an ad
            // flow, and events raised during binding are dropped through the flag.
            if (isChecked && !binding) {
                AdManager.showInterstitialOrRun(activity, new AppLimitAdCallback0(this));
            }
        }

        final void applyOption0(Object value, int position) {
            // The row comes from getAdapterPosition when the callback runs; the value and position
            // arguments are not read.
            apps.get(getAdapterPosition()).setCount(0);
            // Keyed by title, so two entries with the same title share one stored value.
            store.put(apps.get(getAdapterPosition()).getTitle(), 0);
        }

        final void onOption1Checked(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !binding) {
                AdManager.showInterstitialOrRun(activity, new AppLimitAdCallback1(this));
            }
        }

        final void applyOption1(Object value, int position) {
            // Same as applyOption0, with count 1.
            apps.get(getAdapterPosition()).setCount(1);
            store.put(apps.get(getAdapterPosition()).getTitle(), 1);
        }

        final void onOption2Checked(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !binding) {
                AdManager.showInterstitialOrRun(activity, new AppLimitAdCallback2(this));
            }
        }

        final void applyOption2(Object value, int position) {
            // Same as applyOption0, with count 2.
            apps.get(getAdapterPosition()).setCount(2);
            store.put(apps.get(getAdapterPosition()).getTitle(), 2);
        }

        final void onOption3Checked(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !binding) {
                AdManager.showInterstitialOrRun(activity, new AppLimitAdCallback3(this));
            }
        }

        final void applyOption3(Object value, int position) {
            // Same as applyOption0, with count 3.
            apps.get(getAdapterPosition()).setCount(3);
            store.put(apps.get(getAdapterPosition()).getTitle(), 3);
        }

        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public synchronized void onBindViewHolder(AppLimitViewHolder holder, int position) {
        Entry app = apps.get(position);
        holder.nameView.setText(app.getTitle());
        // The icon is looked up by the entry's path through loadIcon on every bind.
        holder.logoView.setImageBitmap(loadIcon(app.getPath()));
        // Raised before the setChecked calls so that listeners fired by them see binding and
        // return, then cleared at the end of the method.
        binding = true;
        // Each button is set both ways because recycled holders still show the previous row's
        // choice. A count of 2 checks only option2Button, and a count of 5 leaves all four
        // unchecked.
        if (app.getCount() == 0) {
            holder.option0Button.setChecked(true);
        } else {
            holder.option0Button.setChecked(false);
        }
        if (app.getCount() == 1) {
            holder.option1Button.setChecked(true);
        } else {
            holder.option1Button.setChecked(false);
        }
        if (app.getCount() == 2) {
            holder.option2Button.setChecked(true);
        } else {
            holder.option2Button.setChecked(false);
        }
        if (app.getCount() == 3) {
            holder.option3Button.setChecked(true);
        } else {
            holder.option3Button.setChecked(false);
        }
        binding = false;
    }

    /**
     * Same asset lookup as the other adapters: icon/<path>.png, or null when opening or reading
     * fails.
     */
    private Bitmap loadIcon(String iconName) {
        try {
            InputStream stream = assets.open("icon/" + iconName + ".png");
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
