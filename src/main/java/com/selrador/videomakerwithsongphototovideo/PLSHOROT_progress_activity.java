/*
 * Shows a waiting screen: a looping loading animation loaded with Glide, and a percentage text
 * that code outside this class writes through the static perc field. The static check flag tells
 * that code whether the screen is showing. It is set in onCreate and onResume and cleared in
 * onStop and onDestroy.
 */
package com.selrador.videomakerwithsongphototovideo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

public class PLSHOROT_progress_activity extends Activity {
    /**
     * Static, so one flag covers every instance, and the last lifecycle call to run decides its
     * value.
     */
    public static boolean check;
    /**
     * Holds the view of the most recently created screen; each onCreate reassigns it.
     */
    public static TextView perc;
    int last = 0;
    TextView prog_txt;
    String timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    String cmd;
    RelativeLayout rl_prog;

    Shader shader;
    ImageView anime;
    Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plshorot_progress_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        prog_txt = (TextView) findViewById(R.id.prog_txt);
        rl_prog = (RelativeLayout) findViewById(R.id.rl_prog);
        anime = (ImageView) findViewById(R.id.anime);
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(anime);
        Glide.with(this).load(R.drawable.loading_gif).into(imageViewTarget);

        perc = (TextView) findViewById(R.id.perc);

        check = true;
        rl_prog.setVisibility(View.VISIBLE);
        prog_txt.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        prog_txt.getPaint().setShader(shader);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        check = false;
    }

    /**
     * Back presses are ignored, so the back button cannot leave this screen while it waits.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        check = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        check = true;
    }


}
