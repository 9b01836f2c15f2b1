/*
 * Plays one local video file, whose path arrives in the "videourl" intent extra, with a play/pause
 * toggle, a seek bar with elapsed and total time labels, sharing and a confirmed delete. onCreate
 * looks up the views and attaches listeners, sizes the toolbar and back button from screen
 * metrics, then hands the path to the VideoView, whose prepared, completion and error callbacks
 * reset the controls. While playing, seekrunnable reposts itself on the shared handler every 100
 * ms to move the seek bar and left label; pausing, completion, errors and back press remove it.
 * Leaving, by back press or after a successful delete, opens the main screen or the video list
 * depending on PLSHOROT_Utils.go.
 */
package com.selrador.videomakerwithsongphototovideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class PLSHOROT_VideoPlayActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener {
	RelativeLayout layoutToolbar;
	/**
	 * ivBtnPreview and ivBtnPlayPause both mirror the play/pause state; only ivBtnPreview is also
	 * hidden while the video plays.
	 */
	ImageView ivBtnBack, ivBtnShare, imgDeleteVideo, ivBtnPreview,
			ivBtnPlayPause;
	RelativeLayout VideoViewRelative, seekRelativeLayout, rlScreenView;
	VideoView videoview;
	int width, height;
	TextView toolbarTitle, tvSeekLeft, tvSeekRight;
	SeekBar seekVideo;
	ImageButton ivBtnShareOnInstagram;
	ImageLoader imgLoader;
	/**
	 * Created when the activity is constructed on the main thread, so both seekrunnable and the
	 * post-delete runnable run there and may touch views.
	 */
	Handler handler = new Handler();
	Context mContext;
	DisplayImageOptions imgoptions;
	/**
	 * Video length in milliseconds, set in onPrepared and also used as the seek bar maximum, so
	 * seek progress is in milliseconds too.
	 */
	int duration = 0;
	String fromActivity = "";
	/**
	 * Request code passed to startActivityForResult by the direct-share listener and matched in
	 * onActivityResult.
	 */
	private static final int RESULT_FROM_SHARE = 99;

	String videoPath;
	/**
	 * Set to false by the player's error callback and back to true once a file prepares.
	 */
	boolean isVgood = true;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("", "==Video View ==");
		// Keeps the display awake while this screen is up; onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Every later step (player source, share file, delete target) reads this path.
		videoPath = getIntent().getStringExtra("videourl");
		fromActivity = getIntent().getStringExtra("fromactivity");

		setContentView(R.layout.plshorot_activity_view);
		mContext = this;

		// FindByID has to run first: SetLayout and initVideoView dereference the views it assigns.
		FindByID();
		SetLayout();
		setvideoview();
		initVideoView();


	}

	/**
	 * Configures the shared ImageLoader singleton: thread priority 3, only one cached size per
	 * image in memory, MD5-hashed disk cache file names, and newest-first (LIFO) task order.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = (new ImageLoaderConfiguration.Builder(context))
				.threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	}

	/**
	 * The video area, ivBtnPreview and ivBtnPlayPause all share onclickPreview, so a tap on any of
	 * them toggles playback; the share button is the view with id ivBtnNext.
	 */
	private void FindByID() {	

		layoutToolbar = (RelativeLayout) findViewById(R.id.layoutToolbar);

		ivBtnBack = (ImageView) findViewById(R.id.ivBtnBack);
		ivBtnBack.setOnClickListener(onclickBack);

		ivBtnShare = (ImageView) findViewById(R.id.ivBtnNext);
		ivBtnShare.setOnClickListener(onclickShare);

		imgDeleteVideo = (ImageView) findViewById(R.id.imgDeleteVideo);
		imgDeleteVideo.setOnClickListener(onclickDelete);

		VideoViewRelative = (RelativeLayout) findViewById(R.id.VideoViewRelative);
		videoview = (VideoView) findViewById(R.id.vvScreen);
		ivBtnPreview = (ImageView) findViewById(R.id.ivBtnPreview);
		VideoViewRelative.setOnClickListener(onclickPreview);
		ivBtnPreview.setOnClickListener(onclickPreview);
		ivBtnPlayPause = (ImageView) findViewById(R.id.ivBtnPreview22);
		seekVideo = (SeekBar) findViewById(R.id.seekVideo);
		seekVideo.setOnSeekBarChangeListener(this);

		ivBtnPlayPause.setOnClickListener(onclickPreview);
		tvSeekLeft = (TextView) findViewById(R.id.tvSeekLeft);
		tvSeekRight = (TextView) findViewById(R.id.tvSeekRight);
		seekRelativeLayout = (RelativeLayout) findViewById(R.id.r2222);
		toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
	}

	private void setvideoview() {


	}

	/**
	 * Sends the video plus a promotional text through the system chooser; only the way the file
	 * becomes a Uri differs between branches.
	 */
	View.OnClickListener onclickShare = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			Log.e("", "==== share_chnage ====");
			File file = new File(videoPath);
			// API 22 and above get a FileProvider content Uri; getUriForFile throws if no provider
			// with this authority covers the file's path.
			if (Build.VERSION.SDK_INT > 21) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								" "
										+ mContext
												.getString(R.string.app_name)
										+ " using this link and make beautiful video: https://play.google.com/store/apps/details?id="
										+ mContext.getPackageName());

				Uri vidUri = FileProvider.getUriForFile(
						mContext,
						"com.selrador.videomakerwithsongphototovideo.provider",
						file);
				shareIntent.setType("video/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, vidUri);
				mContext.startActivity(Intent.createChooser(shareIntent,
						"Share video using"));
			} else {

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								" "
										+ mContext
												.getString(R.string.app_name)
										+ " using this link and make beautiful video: https://play.google.com/store/apps/details?id="
										+ mContext.getPackageName());

				Uri fileUri = Uri.fromFile(file);

				shareIntent.setType("video/*");

				shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
				mContext.startActivity(Intent.createChooser(shareIntent,
						"Share image using"));
			}

		}
	};

	/**
	 * Pauses playback and switches both icons to play before showing the yes/no confirmation
	 * dialog.
	 */
	View.OnClickListener onclickDelete = new View.OnClickListener() {
		@Override
		@SuppressLint("NewApi")
		public void onClick(View view) {
			if (videoview != null && videoview.isPlaying()) {
				videoview.pause();
				ivBtnPreview.setImageResource(R.drawable.play);
				ivBtnPlayPause.setImageResource(R.drawable.play);
			}

			final Dialog dialog = new Dialog(PLSHOROT_VideoPlayActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.plshorot_deletedialog);
			// A transparent window background lets only the dialog layout's own shapes show.
			dialog.getWindow()
					.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			final ImageView no = (ImageView) dialog.findViewById(R.id.btnno);
			ImageView yes = (ImageView) dialog.findViewById(R.id.btnyes);
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the file and then the MediaStore video row whose DATA column equals
					// the path, so media listings drop it; any exception is swallowed.
					File fdelete = new File(videoPath);
					if (fdelete.exists()) {
						try {
							fdelete.delete();
							Uri fileUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
							getContentResolver()
									.delete(fileUri, MediaStore.MediaColumns.DATA + "=?" ,
											new String[]{videoPath});
						} catch (Exception e) {

						}

					}
					// Navigation back is scheduled 2 s later once the file is gone; a file that
					// could not be deleted stays on this screen.
					if (!fdelete.exists()) {
						handler.postDelayed(runnable, 2000);
					}

					dialog.dismiss();
				}
			});
			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	};

	/**
	 * Formats milliseconds as minutes:seconds with fractions truncated, e.g. 125000 ms gives 2
	 * minutes and 125 - 120 = 5 seconds, so "02:05". Minutes are not wrapped into hours: 3725000
	 * ms gives "62:05".
	 */
	@SuppressLint("NewApi")
	public static String formatTimeUnit(long timeInMilliseconds)
			throws ParseException {
		return String.format(
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds),
				TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(timeInMilliseconds)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for the share request, whatever its resultCode, returns to the main screen.
		if (requestCode == RESULT_FROM_SHARE) {
			Intent j = new Intent(PLSHOROT_VideoPlayActivity.this, PLSHOROT_MainActivity.class);
			j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(j);
		}
	}

	/**
	 * Does not call super; it starts the target screen with CLEAR_TOP and SINGLE_TOP, which reuses
	 * that screen and finishes those above it when it is already in the task.
	 */
	@Override
	public void onBackPressed() {
		try {
			// Stops seek updates before navigating away.
			handler.removeCallbacks(seekrunnable);
		} catch (Exception e) {
		}
		// A go value of 0 selects the main screen; any other value selects the video list.
		if (PLSHOROT_Utils.go == 0) {
			Intent j = new Intent(PLSHOROT_VideoPlayActivity.this, PLSHOROT_MainActivity.class);
			j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(j);
		} else {
			Intent j = new Intent(PLSHOROT_VideoPlayActivity.this, PLSHOROT_VideoList.class);
			j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(j);
		}

		if (videoview != null && videoview.isPlaying()) {
			videoview.pause();
			videoview.suspend();
		}
	}

	View.OnClickListener onclickBack = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onBackPressed();
		}
	};

	/**
	 * Playback does not start here: onPrepared leaves the player paused until a tap on a preview
	 * control.
	 */
	private void initVideoView() {
		videoview.setVideoPath(videoPath);
		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Seeks 100 ms in while the controls still read 00:00 and show the play icon.
				videoview.seekTo(100);
				ivBtnPreview.setImageResource(R.drawable.play);
				ivBtnPlayPause.setImageResource(R.drawable.play);
				seekVideo.setProgress(0);
				tvSeekLeft.setText("00:00");
				duration = mp.getDuration();
				// Progress from getCurrentPosition and from user drags is in the same millisecond
				// units as this maximum.
				seekVideo.setMax(duration);
				try {
					tvSeekRight.setText(formatTimeUnit(duration));
				} catch (Exception e) {
				}
				isVgood = true;
			}
		});
		videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own and the completion callback is not called.
				isVgood = false;
				Toast.makeText(mContext, "Video Player Supporting issue.",
						Toast.LENGTH_SHORT).show();
				try {
					handler.removeCallbacks(seekrunnable);
				} catch (Exception e) {
				}
				return true;
			}
		});
		videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Rewinds to the 100 ms position and restores the initial paused state of the
				// controls.
				videoview.seekTo(100);
				ivBtnPreview.setVisibility(View.VISIBLE);
				ivBtnPreview.setImageResource(R.drawable.play);
				ivBtnPlayPause.setImageResource(R.drawable.play);
				seekVideo.setProgress(0);
				tvSeekLeft.setText("00:00");
				handler.removeCallbacks(seekrunnable);

			}
		});
	}

	@Override
	protected void onDestroy() {

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	/**
	 * Toggles playback: pausing stops seek updates, starting schedules the first update 100 ms
	 * later.
	 */
	View.OnClickListener onclickPreview = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (videoview != null) {
				if (videoview.isPlaying()) {
					videoview.pause();
					ivBtnPreview.setVisibility(View.VISIBLE);
					ivBtnPreview.setImageResource(R.drawable.play);
					ivBtnPlayPause.setImageResource(R.drawable.play);
					handler.removeCallbacks(seekrunnable);
				} else {
					videoview.start();
					ivBtnPreview.setVisibility(View.GONE);
					ivBtnPlayPause.setImageResource(R.drawable.pause);
					handler.postDelayed(seekrunnable, 100);
				}
			}

		}
	};
	View.OnClickListener onclickShareOnInstagram = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.e("", "==Share Video");
			if (videoview != null && videoview.isPlaying()) {
				videoview.pause();
			}
			if (getPackageManager().getLaunchIntentForPackage(
					"com.instagram.android") != null) {

				Intent sharingIntent = new Intent();
				sharingIntent.setAction(Intent.ACTION_SEND);
				sharingIntent.setPackage("com.instagram.android");
				try {
					sharingIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file://" + videoPath));
				} catch (Exception e) {
					e.printStackTrace();
				}
				sharingIntent.setType("video/*");
				startActivityForResult(sharingIntent, RESULT_FROM_SHARE);
			} else {
				Toast.makeText(getApplicationContext(),
						"Please download Instagram App", Toast.LENGTH_SHORT)
						.show();
			}

		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
		// Only drags by the user seek the player; setProgress calls from seekrunnable arrive with
		// fromUser false and so never seek back into the player.
		if (fromUser) {
			videoview.seekTo(progress);
			try {
				tvSeekLeft.setText("" + formatTimeUnit(progress));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Reposts itself every 100 ms only while the video is playing, so the loop ends by itself once
	 * playback stops.
	 */
	Runnable seekrunnable = new Runnable() {
		@Override
		public void run() {
			if (videoview != null && videoview.isPlaying()) {
				int currentPosition = videoview.getCurrentPosition();
				seekVideo.setProgress(currentPosition);
				try {
					tvSeekLeft.setText("" + formatTimeUnit(currentPosition));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				handler.postDelayed(seekrunnable, 100);
			}
		}
	};

	/**
	 * Scales views from a 1080x1920 design to the real screen with integer division; on 720x1280
	 * the toolbar is 720 x (1280*177/1920 = 118) px and the back button 60 x 60 px.
	 */
	void SetLayout() {
		int TopWidth = (getResources().getDisplayMetrics().widthPixels * 1080) / 1080;
		int TopHeight = (getResources().getDisplayMetrics().heightPixels * 177) / 1920;
		LinearLayout.LayoutParams toolbarParams = new LinearLayout.LayoutParams(
				TopWidth, TopHeight);
		layoutToolbar.setLayoutParams(toolbarParams);

		// Back Button
		int BackWidth = (getResources().getDisplayMetrics().widthPixels * 90) / 1080;
		int BackHeight = (getResources().getDisplayMetrics().heightPixels * 90) / 1920;
		RelativeLayout.LayoutParams backParms = new RelativeLayout.LayoutParams(
				BackWidth, BackHeight);
		backParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParms.addRule(RelativeLayout.CENTER_IN_PARENT);
		// This margin is a fixed 32 px and is not scaled with the screen.
		backParms.leftMargin = 32;
		ivBtnBack.setLayoutParams(backParms);

	}

	/**
	 * Posted 2 s after a successful delete; it goes to the same screen choice as back press.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Drops any other pending copy of this runnable so navigation happens once.
			handler.removeCallbacks(runnable);
			if (PLSHOROT_Utils.go == 0) {
				Intent j = new Intent(PLSHOROT_VideoPlayActivity.this, PLSHOROT_MainActivity.class);
				j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(j);
			} else {
				Intent j = new Intent(PLSHOROT_VideoPlayActivity.this, PLSHOROT_VideoList.class);
				j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(j);
			}
		}
	};
}
