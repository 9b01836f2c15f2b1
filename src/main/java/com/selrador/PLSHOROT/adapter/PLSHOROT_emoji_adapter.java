/*
 * Lists sticker files from the assets folder as thumbnails, decoding each one again from assets
 * every time its row binds. A tap sends the row index rather than the file name, so the editor's
 * own sticker list has to be in the same order as names. The context must be a
 * PLSHOROT_imageEditor.
 */
package com.selrador.PLSHOROT.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrador.videomakerwithsongphototovideo.PLSHOROT_imageEditor;
import com.selrador.videomakerwithsongphototovideo.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * One row per sticker file in assets/sticker, showing the sticker itself. A tap adds that sticker
 * through the editor's emoji_image_fill.
 */
public class PLSHOROT_emoji_adapter extends RecyclerView.Adapter<PLSHOROT_emoji_adapter.ViewHolder> {

    Context context;
    String[] names;

    public PLSHOROT_emoji_adapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plshorot_lay_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // names hold bare file names, and the path is built relative to the assets root.
            InputStream is = context.getAssets().open("sticker/" + names[position]);
            // decodeStream returns null for data that isn't an image, which leaves the row blank.
            // Each bind decodes the sticker at its full size.
            holder.thumb.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
        } catch (IOException e) {
            // A missing asset clears the image, so a recycled row doesn't keep showing the
            // previous sticker.
            holder.thumb.setImageBitmap(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PLSHOROT_imageEditor) context).emoji_image_fill(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.ivThumb);
            itemView.findViewById(R.id.tvEffectName).setVisibility(View.GONE);
        }
    }
}
