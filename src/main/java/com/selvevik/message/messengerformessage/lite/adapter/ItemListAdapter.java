/*
 * Lists Entry rows with a title, an asset icon and an add/remove image. A tap on that image goes
 * to AppListFragment.toggleApp along with the Entry and its current position. The image is chosen
 * from getShow only at bind time, so it changes only when the fragment updates the Entry and the
 * row is bound again.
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

import com.bumptech.glide.Glide;
import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.model.Entry;
import com.selvevik.message.messengerformessage.lite.view.fragment.AppListFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {
    private ArrayList<Entry> apps;
    private AssetManager assets;
    private AppListFragment fragment;

    public ItemListAdapter(AppListFragment fragment, ArrayList<Entry> apps) {
        this.fragment = fragment;
        this.apps = apps;
        // Assets are reached through the fragment's context, so the fragment must be attached when
        // the adapter is built, because getContext returns null otherwise.
        assets = this.fragment.getContext().getAssets();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemListAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.nameView.setText(apps.get(position).getTitle());
        // The icon bitmap is decoded from assets again on every bind.
        holder.iconView.setImageBitmap(loadIcon(apps.get(position).getPath()));
        // getShow() equal to 1 shows the remove image; any other value shows the add image.
        // Glide ties each load to the fragment's lifecycle.
        if (apps.get(position).getShow() == 1) {
            Glide.with(fragment).load(R.drawable.btn_remove).into(holder.addView);
        } else {
            Glide.with(fragment).load(R.drawable.btn_add).into(holder.addView);
        }
    }
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView, addView;

        ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textname);
            iconView = itemView.findViewById(R.id.iconapp);
            addView = itemView.findViewById(R.id.add);

            // Only the add image gets a listener; taps on the rest of the row do nothing here.
            addView.setOnClickListener(new AddClickListener(this));
        }

        final void onAddClicked(View view) {
            // getAdapterPosition is read at tap time, so the Entry and index passed match the row
            // the holder currently shows.
            fragment.toggleApp(apps.get(getAdapterPosition()), getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list view instead of an exception.
        return apps == null ? 0 : apps.size();
    }

    /**
     * Opens icon/<path>.png from assets, and returns null when opening or reading fails, which
     * clears the image.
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
