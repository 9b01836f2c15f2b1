package com.selrador.PLSHOROT.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrador.videomakerwithsongphototovideo.R;

/**
 * One text row per array entry. An empty array shows no rows.
 */
public class PLSHOROT_asset_music_adpt extends BaseAdapter
{
    Context context;

    LayoutInflater inflater = null;

    String[] country_name;
    Bitmap bm;

    public PLSHOROT_asset_music_adpt(Context mContext,String [] country_name2)
    {
        context=mContext;
        this.country_name=country_name2;

        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // Inflating against parent without attaching gives the row the list's layout params.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.plshorot_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // The tag is reset on every bind because a recycled row still holds its old position.
        holder.text.setTag(position);
        holder.text.setText(country_name[position]);

        return convertView;
    }
    @Override
    public int getCount() {
        return country_name.length;
    }

    @Override
    public Object getItem(int position)
    {
        return country_name[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder{
        TextView text;
        ViewHolder(View itemView){
            text=(TextView)itemView.findViewById(R.id.txtt2);
        }
    }
}
