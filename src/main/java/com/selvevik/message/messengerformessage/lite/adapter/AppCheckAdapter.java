/*
 * RecyclerView adapter that shows each Entry as a title with an icon loaded from the assets icon
 * folder, and reports a tapped cell to MainActivity.onAppClicked. Each holder sizes its cell from
 * the screen width when it is created, so about 4.7 cells fit across. The adapter keeps the
 * caller's list itself rather than a copy, and reads it by position on every bind and tap.
 */
package com.selvevik.message.messengerformessage.lite.adapter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.model.Entry;
import com.selvevik.message.messengerformessage.lite.view.activity.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AppCheckAdapter extends RecyclerView.Adapter<AppCheckAdapter.AppCheckViewHolder> {
    private ArrayList<Entry> apps;
    private AssetManager assets;
    private MainActivity activity;

    public AppCheckAdapter(MainActivity activity, ArrayList<Entry> apps) {
        this.activity = activity;
        this.apps = apps;
        // Kept so that loadIcon can open an asset on every bind.
        assets = activity.getAssets();
    }

    @Override
    public AppCheckAdapter.AppCheckViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new AppCheckAdapter.AppCheckViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_app_check, parent, false));
    }

    @Override
    public void onBindViewHolder(AppCheckAdapter.AppCheckViewHolder holder, int position) {
        holder.nameView.setText(apps.get(position).getTitle());
        // The icon is decoded again on every bind, on the thread that calls onBindViewHolder.
        holder.iconView.setImageBitmap(loadIcon(apps.get(position).getPath()));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of an exception.
        return apps == null ? 0 : apps.size();
    }

    class AppCheckViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private ImageView iconView;

        AppCheckViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textname);
            iconView = itemView.findViewById(R.id.iconapp);
            itemView.setOnClickListener(this);
            // Width divided by 4.7, truncated: on a 1080-pixel-wide screen each cell is 229 by 229
            // pixels, and the name label gets the same 229-pixel width.
            itemView.getLayoutParams().height = (int) (activity.getResources().getDisplayMetrics().widthPixels / 4.7);
            itemView.getLayoutParams().width = (int) (activity.getResources().getDisplayMetrics().widthPixels / 4.7);
            nameView.getLayoutParams().width = (int) (activity.getResources().getDisplayMetrics().widthPixels / 4.7);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at tap time, so a recycled holder reports the Entry it is
            // currently bound to.
            activity.onAppClicked(apps.get(getAdapterPosition()));
        }
    }

    /**
     * Opens icon/<path>.png from assets, so a path of "chat" gives icon/chat.png. Returns null
     * when opening or reading fails, which leaves the ImageView without a bitmap.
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
