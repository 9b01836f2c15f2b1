package com.selrador.videomakerwithsongphototovideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;

/**
 * The home screen: make a video, my videos and the privacy policy.
 */
public class PLSHOROT_MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plshorot_activity_main);

		findViewById(R.id.btn_make_video).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The player of a video made from here goes back to this screen.
				PLSHOROT_Utils.go = 0;
				startActivity(new Intent(PLSHOROT_MainActivity.this, PLSHOROT_Imageselection_main.class));
			}
		});
		findViewById(R.id.btn_my_videos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PLSHOROT_MainActivity.this, PLSHOROT_VideoList.class));
			}
		});
		findViewById(R.id.btn_privacy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PLSHOROT_MainActivity.this, PLSHOROT_priv_policy.class));
			}
		});
	}
}
