/*
 * Shows filter previews that the caller has already rendered; the adapter itself does no
 * filtering. A tap passes the row position to the editor, so the thumbs must be in the editor's
 * filter order. The context must be a PLSHOROT_imageEditor.
 */
package com.selrador.PLSHOROT.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrador.videomakerwithsongphototovideo.PLSHOROT_imageEditor;
import com.selrador.videomakerwithsongphototovideo.R;

/**
 * One thumbnail row per filtered preview. A tap applies that filter through the editor's
 * filter_image_fill. Without names each row is labelled "Effect n", counting from 1.
 */
public class PLSHOROT_filter_adapter extends RecyclerView.Adapter<PLSHOROT_filter_adapter.ViewHolder> {

    Context context;
    String[] names;
    Bitmap[] thumbs;

    public PLSHOROT_filter_adapter(Context context, String[] names, Bitmap[] thumbs) {
        this.context = context;
        this.names = names;
        this.thumbs = thumbs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plshorot_lay_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.thumb.setImageBitmap(thumbs[position]);
        // The label counts from 1, so position 0 reads "Effect 1" and position 4 reads "Effect 5".
        holder.name.setText(names == null ? "Effect " + (position + 1) : names[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PLSHOROT_imageEditor) context).filter_image_fill(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // thumbs alone sets the row count, so a names array shorter than thumbs makes binding
        // throw ArrayIndexOutOfBoundsException.
        return thumbs.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.ivThumb);
            name = (TextView) itemView.findViewById(R.id.tvEffectName);
        }
    }
}
