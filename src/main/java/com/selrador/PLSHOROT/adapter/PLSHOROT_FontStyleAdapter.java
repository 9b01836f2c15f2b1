package com.selrador.PLSHOROT.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrador.videomakerwithsongphototovideo.PLSHOROT_imageEditor;
import com.selrador.videomakerwithsongphototovideo.R;

/**
 * One text row per font file in assets/font, showing a sample in that font. A tap selects the font
 * through the editor's StyleFont.
 */
public class PLSHOROT_FontStyleAdapter extends RecyclerView.Adapter<PLSHOROT_FontStyleAdapter.ViewHolder> {

    Context context;
    String[] names;

    public PLSHOROT_FontStyleAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plshorot_list_item, parent, false);
        // The row layout fills the width of a vertical list; in this horizontal list each sample
        // takes only its own width.
        view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text.setText("Abc");
        holder.text.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/" + names[position]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PLSHOROT_imageEditor) context).StyleFont(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.txtt2);
        }
    }
}
