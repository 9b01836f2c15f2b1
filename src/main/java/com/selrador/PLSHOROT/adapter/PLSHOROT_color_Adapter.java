/*
 * Shows a palette of colour codes as flat swatches in the shared thumbnail layout and passes the
 * tapped colour to the editor as an int. The context must be a PLSHOROT_imageEditor, or the cast
 * in the tap handler throws ClassCastException.
 */
package com.selrador.PLSHOROT.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrador.videomakerwithsongphototovideo.PLSHOROT_imageEditor;
import com.selrador.videomakerwithsongphototovideo.R;

/**
 * One swatch row per colour code ("#rrggbb"). A tap sets that colour as the text colour through the
 * editor's set_color.
 */
public class PLSHOROT_color_Adapter extends RecyclerView.Adapter<PLSHOROT_color_Adapter.ViewHolder> {

    Context context;
    String[] codes;

    public PLSHOROT_color_Adapter(Context context, String[] codes) {
        this.context = context;
        this.codes = codes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plshorot_lay_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The code is parsed once and captured, so a tap sends exactly the colour shown. "#rrggbb"
        // parses as fully opaque, and a code Color.parseColor can't read throws
        // IllegalArgumentException while that row binds.
        final int color = Color.parseColor(codes[position]);
        holder.swatch.setImageDrawable(new ColorDrawable(color));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PLSHOROT_imageEditor) context).set_color(color);
            }
        });
    }

    @Override
    public int getItemCount() {
        return codes.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView swatch;

        ViewHolder(View itemView) {
            super(itemView);
            swatch = (ImageView) itemView.findViewById(R.id.ivThumb);
            // The shared thumbnail layout has a name label, but swatches carry none, so it is
            // removed from the layout entirely.
            itemView.findViewById(R.id.tvEffectName).setVisibility(View.GONE);
        }
    }
}
