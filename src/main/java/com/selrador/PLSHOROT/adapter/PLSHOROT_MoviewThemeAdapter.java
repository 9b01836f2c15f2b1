/*
 * Lists every theme constant as a tappable thumbnail and starts a new render when the choice
 * changes. The selection is kept in the shared PLSHOROT_PreferenceManager instance, not in the
 * adapter, so each bind recomputes the highlight from it. A tap writes the new theme there, asks
 * the context to reset its running preview, then starts PLSHOROT_Image_animation_Service with
 * getCurrentTheme() as the "selected_theme" extra. The context must implement
 * PLSHOROT_Animation_Reset, or the cast in the tap handler throws ClassCastException.
 */
package com.selrador.PLSHOROT.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrador.PLSHOROT.Util.PLSHOROT_Animation_Reset;
import com.selrador.PLSHOROT.service.PLSHOROT_Image_animation_Service;
import com.selrador.PLSHOROT.service.PLSHOROT_THEMES;
import com.selrador.videomakerwithsongphototovideo.PLSHOROT_PreferenceManager;
import com.selrador.videomakerwithsongphototovideo.R;

/**
 * One thumbnail per theme, the selected one on a coloured background. A tap on another theme
 * selects it, resets the preview through the context's PLSHOROT_Animation_Reset and renders the
 * frames again with that theme's effects.
 */
public class PLSHOROT_MoviewThemeAdapter extends RecyclerView.Adapter<PLSHOROT_MoviewThemeAdapter.ViewHolder> {

    private final Context context;
    /**
     * Rows follow the enum's declaration order, so position n is the nth declared theme, and
     * adding a constant adds a row.
     */
    private final PLSHOROT_THEMES[] themes = PLSHOROT_THEMES.values();
    private final PLSHOROT_PreferenceManager application = PLSHOROT_PreferenceManager.getInstance();

    public PLSHOROT_MoviewThemeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plshorot_lay_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PLSHOROT_THEMES theme = themes[position];
        holder.thumb.setImageResource(theme.getThemeDrawable());
        holder.name.setText(theme.getName());
        // Identity comparison is enough here because each enum constant is a single instance.
        holder.frame.setBackgroundColor(theme == application.selectedTheme
                ? Color.parseColor("#b39ddb") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the theme that is already selected returns early, so the preview is not
                // reset and rendered again with no change.
                if (theme == application.selectedTheme) {
                    return;
                }
                // The assignment must come before getCurrentTheme is read below, so the service is
                // started with the newly chosen value.
                application.selectedTheme = theme;
                ((PLSHOROT_Animation_Reset) context).reset_Animation();
                Intent render = new Intent(context, PLSHOROT_Image_animation_Service.class);
                render.putExtra("selected_theme", application.getCurrentTheme());
                context.startService(render);
                // Every row is rebound because the previous selection's position is not tracked,
                // and its highlight has to clear.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View frame;
        ImageView thumb;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.llThumb);
            thumb = (ImageView) itemView.findViewById(R.id.ivThumb);
            name = (TextView) itemView.findViewById(R.id.tvEffectName);
        }
    }
}
