/*
 * Lists a fixed array of titles as one text row per entry; the array index serves as both item id
 * and the text view's tag, and getItem returns the title string itself.
 */
package com.selrador.PLSHOROT.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrador.videomakerwithsongphototovideo.R;

public class PLSHOROT_asset_music_adpt extends BaseAdapter
{
    Context context;

    LayoutInflater inflater = null;

    String[] titles;
    Bitmap bm;

    public PLSHOROT_asset_music_adpt(Context mContext,String [] titles)
    {
        context=mContext;
        this.titles=titles;

        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // Inflating against parent without attaching lets the row take its layout params from
            // the list; recycled rows reuse the holder stored in the tag.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.plshorot_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // The tag is reset on every bind, so a recycled row reports its current position and not
        // the one it was first made for.
        holder.text.setTag(position);
        holder.text.setText(titles[position]);

        return convertView;
    }
    @Override
    public int getCount() {
        // titles must not be null; an empty array shows no rows.
        return titles.length;
    }

    @Override
    public Object getItem(int position)
    {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Being static, a holder keeps no reference to the adapter; the lookup of txtt2 runs once per
     * inflated row.
     */
    static class ViewHolder{
        TextView text;
        ViewHolder(View itemView){
            text=(TextView)itemView.findViewById(R.id.txtt2);
        }
    }
}
