/*
 * Previews a photo slideshow and hands it off for rendering. Frames made by
 * PLSHOROT_Image_animation_Service collect in application.videoImages. LockRunnable reposts itself
 * on the main Handler, and on each tick displayImage loads the frame at frameIndex with Glide and
 * moves the seek bar and clocks, while a looping MediaPlayer plays the track stored under
 * "audiopath" in the default preferences. Toolbar buttons toggle panels for the seconds per slide,
 * a theme (which restarts the service and its music) and an overlay frame, bundled or downloaded,
 * that is written to PLSHOROT_FileUtils1.frameFile. frameIndex, seconds and the
 * PLSHOROT_PreferenceManager singleton are shared by the tick, the seek bar and music seeking.
 * Done stores the settings in the "pref1" preferences and starts the progress service and
 * activity.
 */
package com.selrador.videomakerwithsongphototovideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selrador.PLSHOROT.Util.PLSHOROT_Animation_Reset;
import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.Util.PLSHOROT_FileUtils1;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;
import com.selrador.PLSHOROT.adapter.PLSHOROT_MoviewThemeAdapter;
import com.selrador.PLSHOROT.bubble_seekbar.PLSHOROT_BubbleSeekBar;
import com.selrador.PLSHOROT.model.PLSHOROT_anim_Item;
import com.selrador.PLSHOROT.model.PLSHOROT_frame_PointSet;
import com.selrador.PLSHOROT.service.PLSHOROT_BitmapCompression;
import com.selrador.PLSHOROT.service.PLSHOROT_DownloadData;
import com.selrador.PLSHOROT.service.PLSHOROT_FinalMaskBitmap;
import com.selrador.PLSHOROT.service.PLSHOROT_ImageData;
import com.selrador.PLSHOROT.service.PLSHOROT_Image_animation_Service;
import com.selrador.PLSHOROT.service.PLSHOROT_MusicData;
import com.selrador.PLSHOROT.service.PLSHOROT_PrefetchData;
import com.selrador.PLSHOROT.service.PLSHOROT_THEMES;
import com.selrador.PLSHOROT.service.PLSHOROT_onDataLoad;

import org.apache.commons.io.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * The three interfaces are why reset_Animation, response and onlistLoaded are overridden here and
 * route back into this activity.
 */
@SuppressWarnings("deprecation")
public class PLSHOROT_video_maker extends Activity implements
		GPUImage.ResponseListener<Bitmap>, PLSHOROT_Animation_Reset, PLSHOROT_onDataLoad
{
	/**
	 * Last frame chosen other than the first, copied from PLSHOROT_Utils.framePostion when such a
	 * frame is tapped; choosing the first entry leaves it unchanged.
	 */
	public static int frmPos = 0;
	private static String Theme_Path;
	public static PLSHOROT_PreferenceManager application;
	LayoutInflater inflater;
	String cmd;
	private int i;
	public static int scaledVideoWidth;
	public static PLSHOROT_video_maker mActivity;
	FrameLayout flPreview;
	/**
	 * Seconds each photo stays on screen. It scales the tick delay, both clocks and the music seek
	 * position; init reloads it from the preference manager and the duration bar sets it.
	 */
	public static float seconds = 2;
	/**
	 * Bitmaps for the fade path in animate; while this list is empty, animate still runs its
	 * timing but changes no image.
	 */
	public static ArrayList<Bitmap> bArr = new ArrayList<Bitmap>();
	ImageView slide_0, btn_done, btn_frame, btn_back, slide_frame, slidePlay,
			selectmusic, btn_play2, btnSecond, btn_theme;
	SeekBar sbVideo;
	HorizontalScrollView hsFrameList;
	ImageView sec5;
	LinearLayout llFrameList;
	ProgressDialog dialog;
	private RecyclerView rvThemes;
	Animation animation, animation1;
	int animationCounter;
	String saveFolder;
	public static Activity mContext;
	PLSHOROT_BubbleSeekBar sb_dur;
	public static TextView tvStartVideo, tvEndVideo;
	/**
	 * -1 means animate has not stepped to any slide; calling animate(slide_0, -1, false) while it
	 * is -1 shows the first bitmap again.
	 */
	int lastImageIndex = -1;
	String folderPath;
	public static Bitmap bmp;
	public static FFmpeg ffmpeg;
	GPUImage mGpuImage;
	Timer mTimer;
	public static File tempFile;
	private boolean addEffectThumbsAsync;
	ImageLoader imageLoader;
	ProgressDialog pd = null;
	PLSHOROT_FileUtils1 fileUtils;
	ArrayList<PLSHOROT_THEMES> themes;
	private PLSHOROT_MoviewThemeAdapter themeAdapter;
	private View flLoader;
	ArrayList<LinearLayout> frameThumbs;
	public static File imgDir;
	/**
	 * The single runnable used for preview ticks; play() removes and reposts this same instance,
	 * so only one tick loop exists at a time.
	 */
	private LockRunnable lockRunnable = new LockRunnable();
	String[] names;
	boolean isFromTouch = false;
	MediaPlayer mPlayer = null;
	// index of the preview frame currently shown
	int frameIndex = 0;
	Handler handler = new Handler();

	/**
	 * Opens the video player as a new, cleared task, then ends the whole process with System.exit.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.removeCallbacks(PLSHOROT_video_maker.this.runnable);
			Intent intent = new Intent(PLSHOROT_video_maker.this, PLSHOROT_VideoPlayActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			System.exit(0);
		}
	};

	/**
	 * Order matters here: videoImages is cleared and isBreak reset before the frame service
	 * starts, so the preview count starts at zero for the current theme; initImageLoader runs
	 * before the frame-strip task that uses imageLoader; and id is resolved before
	 * copyDefaultMusic needs it, whose file then becomes tempFile and the stored audiopath.
	 */
	@Override
	protected void onCreate(@Nullable Bundle arg0) {


		application = PLSHOROT_PreferenceManager.getInstance();
		application.videoImages.clear();
		PLSHOROT_PreferenceManager.isBreak = false;
		Intent imgServ = new Intent(getApplicationContext(),
				PLSHOROT_Image_animation_Service.class);
		imgServ.putExtra("selected_theme", application.getCurrentTheme());
		startService(imgServ);
		super.onCreate(arg0);
		setContentView(R.layout.plshorot_video_maker);
		sb_dur = (PLSHOROT_BubbleSeekBar) findViewById(R.id.demo_3_seek_bar_1);
		// keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		btn_done = (ImageView) findViewById(R.id.btn_don);
		flLoader = findViewById(R.id.flLoader);
		btn_back = (ImageView) findViewById(R.id.btn_bck);
		flPreview = (FrameLayout) findViewById(R.id.flPreview);
		slide_0 = (ImageView) findViewById(R.id.slide_1);
		slide_frame = (ImageView) findViewById(R.id.slide_frame);
		slidePlay = (ImageView) findViewById(R.id.btnPlay1);
		rvThemes = (RecyclerView) findViewById(R.id.rvThemes);
		llFrameList = (LinearLayout) findViewById(R.id.llFrameList);
		selectmusic = (ImageView) findViewById(R.id.selectmusic);
		hsFrameList = (HorizontalScrollView) findViewById(R.id.hsFrameList);

		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in_animation);
		animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in_animation1);
		btn_frame = (ImageView) findViewById(R.id.btn_frame);

		btn_play2 = (ImageView) findViewById(R.id.btnPlay2);
		// Duration picker running from 1 to 7 and starting at 2, the same as the default of
		// seconds; seekBySection snaps the thumb to the section marks.
		sb_dur.getConfigBuilder().min(1).max(7).progress(2).sectionCount(12)

		.trackColor(Color.parseColor("#4d00af"))
				.secondTrackColor(Color.parseColor("#4d00af"))
				.thumbColor(Color.parseColor("#4d00af"))
				.showSectionText().sectionTextColor(Color.parseColor("#000000"))
				.sectionTextSize(12).showSectionMark().seekBySection()
				.autoAdjustSectionMark().sectionTextPosition(2).build();
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Scales VIDEO_WIDTH by screen height over 1080: a 2160-pixel-high screen gives twice
		// VIDEO_WIDTH and a 1080-pixel one gives it unchanged, with integer division dropping any
		// remainder.
		scaledVideoWidth = (displayMetrics.heightPixels * PLSHOROT_PreferenceManager.VIDEO_WIDTH) / 1080;
		rvThemes.setVisibility(View.VISIBLE);
		themes = new ArrayList<PLSHOROT_THEMES>(Arrays.asList(PLSHOROT_THEMES.values()));

		btn_theme = (ImageView) findViewById(R.id.btn_theme);

		btn_play2.setOnClickListener(onclickPlaySlide);

		initImageLoader();
		// Resolves the raw track named _1 at run time; copyDefaultMusic reads id, so this lookup
		// has to come first.
		id = getResources().getIdentifier("_1", "raw",
				this.getPackageName());
		copyDefaultMusic();
		tempFile = file;

		audiopath = file.getAbsolutePath();
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		// Stored so that reinitMusic, which reads audiopath from these preferences, starts with
		// the bundled track until the user picks another.
		editor.putString("audiopath", audiopath).apply();
		selectmusic.setOnClickListener(onclickbtnAddMusic);
		btnSecond = (ImageView) findViewById(R.id.btnSecond);
		btnSecond.setOnClickListener(onclickSecond);
		mp = new MediaPlayer();
		mContext = this;
		sbVideo = (SeekBar) findViewById(R.id.sbVideo);
		mGpuImage = new GPUImage(mContext);
		ffmpeg = FFmpeg.getInstance(getApplicationContext());
		loadFFMpegBinary();
		tvStartVideo = (TextView) findViewById(R.id.tvStartVideo);
		tvEndVideo = (TextView) findViewById(R.id.tvEndVideo);
		tvStartVideo.setText("00:00");

		// The strip is built only when it is empty, so views already in it are not added a second
		// time.
		if (llFrameList.getChildCount() < 1) {
			framesHsTask = new addFrameThumbToHs();
			framesHsTask.execute();
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		slide_0.setLayoutParams(params);
		slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
		// An empty selection (after the process was killed) is sent home by init.
		if (PLSHOROT_Extend.Final_Selected_Image.size() > 0)
			Glide.with(this).load(PLSHOROT_Extend.Final_Selected_Image.get(0)).into(slide_0);

		try {

			slideSeconds = seconds;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		DisplayMetrics stats = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(stats);
		int widthPixels = stats.widthPixels;
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(widthPixels, widthPixels);
		params1.gravity = Gravity.CENTER;
		slide_frame.setScaleType(ImageView.ScaleType.FIT_XY);
		slide_frame.setLayoutParams(params1);
		slidePlay.setOnClickListener(onclickPlaySlide);
		slide_0.setOnClickListener(onclickPlaySlide);
		// Width that dimen.txt percentages are taken from: with PLSHOROT_Utils.width 1080,
		// 1080*15/480 is 33 after integer division, so frameWidth is 1047.
		frameWidth = PLSHOROT_Utils.width - ((PLSHOROT_Utils.width * 15) / 480);
		// The singleton is fetched and cleared again just before init, which reads seconds and the
		// photo count.
		application = PLSHOROT_PreferenceManager.getInstance();
		application.videoImages.clear();
		init();
		btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Rewinds the fade preview, pauses music and stops the tick loop before saving, so
				// neither frames nor the track run behind the save dialog.
				if (isPlay) {
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
				}
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.pause();
				}
				lockRunnable.stop();
				new save_img().execute();
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Toggles the frame strip and hides the duration bar and theme list, so only one panel
		// shows at a time.
		btn_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hsFrameList.getVisibility() == View.VISIBLE) {

					hsFrameList.setVisibility(View.GONE);
				} else {

					hsFrameList.setVisibility(View.VISIBLE);
					llFrameList.setVisibility(View.VISIBLE);

				}
				sb_dur.setVisibility(View.GONE);
				rvThemes.setVisibility(View.GONE);

			}

		});

		sb_dur
				.setOnProgressChangedListener(new PLSHOROT_BubbleSeekBar.OnProgressChangedListenerAdapter() {
					@Override
					public void onProgressChanged(int progress, float progressFloat) {
						// Any drag hides the frame strip and sends the fade preview back to the
						// first slide.
						hsFrameList.setVisibility(View.GONE);
						lastImageIndex = -1;
						animate(slide_0, lastImageIndex, false);
					}

					@Override
					public void getProgressOnActionUp(int progress,
							float progressFloat) {
					}

					@Override
					public void getProgressOnFinally(int progress,
							float progressFloat) {
						// Runs when the drag settles; the new value drives seconds, the stored
						// setting and the end clock. Example: 2 seconds and 5 photos give
						// formatTimeUnit(2*4*1000), shown as 00:08.
						seconds = progress;
						try {

							slideSeconds = seconds;
							tvEndVideo
									.setText(formatTimeUnit(((int) slideSeconds * (PLSHOROT_Extend.Final_Selected_Image
											.size() - 1)) * 1000));

							// Stored and then read back, so seconds ends up holding whatever value
							// the preference manager keeps.
							application.setSecond(seconds);
							seconds = application.getSecond();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if (isPlay) {
							lastImageIndex = -1;
							animate(slide_0, lastImageIndex, false);
						}
						if (mPlayer != null && mPlayer.isPlaying()) {
							mPlayer.start();
						}
						// toatalSecond is seconds times photos minus 1, with 2 more taken off
						// unless the duration is 1: 5 photos at 2 seconds give 10-1-2 = 7, at 1
						// second 5-1 = 4.
						if (application.getSecond() == 1.0f) {
							toatalSecond = application.getSecond()
									* PLSHOROT_Extend.Final_Selected_Image.size() - 1.0f;
						} else {
							toatalSecond = application.getSecond()
									* PLSHOROT_Extend.Final_Selected_Image.size() - 1.0f - 2.0f;
						}

						// Resumes a paused tick loop, so the delay play() computes from the new
						// seconds takes effect at once.
						if (lockRunnable.isPause) {
							lockRunnable.play();
						}
						try {
							tvEndVideo
									.setText(formatTimeUnit(((int) slideSeconds * (PLSHOROT_Extend.Final_Selected_Image
											.size() - 1)) * 1000));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				});

		sbVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// frameIndex follows every progress change, including the setProgress calls from
				// displayImage, where it just receives the value it already has.
				frameIndex = progress;
				if (isFromTouch) {

					// For touch changes the thumb is held at or before the secondary progress, the
					// number of frames in application.videoImages, and then the frame and the
					// music follow the new position.
					seekBar.setProgress(Math.min(progress,
							seekBar.getSecondaryProgress()));
					tvStartVideo.setText(sbVideo.getProgress());
					displayImage();
					seekMediaPlayer();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		btn_theme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (rvThemes.getVisibility() == View.VISIBLE) {
					rvThemes.setVisibility(View.GONE);
				} else {
					rvThemes.setVisibility(View.VISIBLE);
				}
				sb_dur.setVisibility(View.GONE);
				hsFrameList.setVisibility(View.GONE);
			}

		});
    }



	/**
	 * Toggles the tick loop: play() resumes from the current frameIndex and shows the pause icon,
	 * pause() leaves frameIndex where it is.
	 */
	View.OnClickListener onclickPlaySlide = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (lockRunnable.isPause()) {
				lockRunnable.play();
				slidePlay.setImageResource(R.drawable.pause);
				btn_play2.setVisibility(View.GONE);
			} else {
				lockRunnable.pause();
				btn_play2.setVisibility(View.VISIBLE);
				slidePlay.setImageResource(R.drawable.play);
			}
		}

	};

	/**
	 * Stops both players and rewinds the fade preview before opening the music picker; mPlayer is
	 * released and cleared, and the result comes back through onActivityResult with REQUEST_MUSIC,
	 * which builds a new player.
	 */
	View.OnClickListener onclickbtnAddMusic = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			sb_dur.setVisibility(View.GONE);
			try {
				if (mp != null) {
					mp.pause();
				}
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				slidePlay.setVisibility(View.VISIBLE);
				isPlay = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			selectmusic.setVisibility(View.VISIBLE);
			slidePlay.setClickable(true);
			if (isPlay) {
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				slidePlay.setImageResource(R.drawable.play);
				isPlay = false;
			}
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
				mPlayer.release();
				mPlayer = null;
			}
			Intent intent = new Intent(PLSHOROT_video_maker.this, PLSHOROT_music_activity.class);
			startActivityForResult(intent, REQUEST_MUSIC);
		}

	};

	/**
	 * Toggles the duration bar and hides the other two panels; it also rewinds the fade preview
	 * and seeks mp to seekTime, which starts at 0.
	 */
	View.OnClickListener onclickSecond = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (sb_dur.getVisibility() == View.VISIBLE) {
				sb_dur.setVisibility(View.GONE);
			} else {
				sb_dur.setVisibility(View.VISIBLE);
			}
			hsFrameList.setVisibility(View.GONE);
			rvThemes.setVisibility(View.GONE);
			lastImageIndex = -1;
			animate(slide_0, lastImageIndex, false);
			isPlay = false;
			if (mp != null) {
				mp.pause();
				mp.seekTo(seekTime);
			}
		}

	};

	/**
	 * Called through PLSHOROT_Animation_Reset; the work is done in reset().
	 */
	@Override
	public void reset_Animation() {
		reset();
	}

	@Override
	public void isInternetAvailable(boolean isNetavail) {
	}



	/**
	 * Dismisses dialogs still showing so they are not left on a destroyed window, and releases
	 * both players.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.cancel();
			}
		}

		if (pd != null) {
			if (pd.isShowing()) {
				pd.cancel();
			}
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mp.release();
	}



	/**
	 * Asks the FFmpeg wrapper to install its binary; success and failure are only logged, and an
	 * unsupported device is caught and logged the same way, so the activity carries on in every
	 * case.
	 */
	private void loadFFMpegBinary() {
		try {
			ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

				@Override
				public void onSuccess() {
					super.onSuccess();
					Log.e("Sucess to Load Libarary", "sdsf");
				}

				@Override
				public void onFailure() {
					Log.e("Fail to Load Libarary", "sdsf");
				}
			});
		} catch (FFmpegNotSupportedException e) {
			// Handle if FFmpeg is not supported by device
			Log.e("Fail to Load Libarary", "" + e);
		}
	}

	/**
	 * Writes one slide as a JPEG at quality 70 into the app-named folder on external storage,
	 * under temp or under saveFolder when that is set. The index is zero-padded to five digits, so
	 * index 7 becomes slide_00007.jpg. A write error is printed and that slide is skipped.
	 */
	private void saveImage(int index, Bitmap finalBitmap) {
		if (folderPath == null) {
			folderPath = Environment.getExternalStorageDirectory().getPath()
					+ "/"
					+ getResources().getString(R.string.app_name);
		}

		File myDir = null;
		if (saveFolder == null) {
			myDir = new File(folderPath + "/" + "temp");
		} else {
			myDir = new File(folderPath + "/" + saveFolder);
		}
		// inputpath names the temp folder even when saveFolder is set.
		inputpath = folderPath + "/" + "temp";

		if (!myDir.exists()) {
			myDir.mkdirs();
		}

		String fname = String.format(Locale.US, "%05d", index);
		File file = new File(myDir, "slide_" + fname + ".jpg");
		Log.e("", "File name ====>>" + file);
		try {
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// copies the bundled default track to external storage
	public void copyDefaultMusic() {
		String appDir = Environment.getExternalStorageDirectory() + "/"
				+ getResources().getString(R.string.app_name);
		File dir = new File(appDir);
		// mkdir creates only the app folder itself, not any missing parent.
		if (!dir.exists()) {
			dir.mkdir();
		}
		try {
			CopyRAWtoSDCard(id, appDir + File.separator + "_1.mp3");
			file = new File(appDir + File.separator + "_1.mp3");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies a raw resource to path in 1 KB chunks, overwriting any existing file. file names path
	 * even if the copy fails. Both streams are closed even if a write fails.
	 */
	private void CopyRAWtoSDCard(int rawId, String path) throws IOException {
		file = new File(path);
		FileOutputStream out = new FileOutputStream(path);
		InputStream in = getResources().openRawResource(rawId);
		byte[] buff = new byte[1024];
		int read;
		try {
			// read returns -1 at end of stream, which ends the loop; a partial buffer is written
			// with its exact length.
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	String inputpath;
	/**
	 * Matches ffmpeg progress text such as time=00:01:05.50; the unescaped dot accepts any
	 * character before the two fraction digits.
	 */
	String timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";

	/**
	 * Save step: a blocking dialog, the theme's image directory resolved off the UI thread, then
	 * the hand-off to the progress screens.
	 */
	public class save_img extends AsyncTask<Integer, Integer, List<String>> {
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(PLSHOROT_video_maker.this);
			dialog.setMessage("Progress......");
			dialog.setCancelable(false);
			dialog.show();
		}

		@SuppressLint({ "SdCardPath", "NewApi" })
		@Override
		protected List<String> doInBackground(Integer... params) {
			// Only imgDir is set here; the returned list is null and onPostExecute does not use
			// it.
			imgDir = PLSHOROT_FileUtils1.getImageDirectory(application.selectedTheme
					.toString());

			return null;

		}

		@Override
		protected void onPostExecute(List<String> data) {
			dialog.dismiss();
			// Settings for rendering go into the private "pref1" file: duration, end clock text,
			// image directory, screen width, audio path, and frame position and file. apply
			// updates the in-memory preferences at once, so the service started next in this
			// process can read them.
			SharedPreferences pref = getSharedPreferences("pref1",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("duration_orig", "" + application.getSecond());
			editor.putString("end", tvEndVideo.getText().toString());
			editor.putString("file_img", imgDir.getAbsolutePath());
			editor.putInt("w", PLSHOROT_Utils.getScreenWidth());
			editor.putString("audiopath", audiopath);
			editor.putInt("framePostion", PLSHOROT_Utils.framePostion);
			editor.putString("frameFile", "" + PLSHOROT_FileUtils1.frameFile.getAbsolutePath());
			editor.apply();
			// finish removes this screen, so going back from the progress screen does not return
			// here.
			Intent i = new Intent(PLSHOROT_video_maker.this, PLSHOROT_progress_service.class);

			startService(i);
			Intent h = new Intent(PLSHOROT_video_maker.this, PLSHOROT_progress_activity.class);
			startActivity(h);
			finish();
		}
	}

	/**
	 * Most recent percent from durationToprogtess, returned again for log text that has no time
	 * stamp.
	 */
	int last = 0;

	/**
	 * Turns ffmpeg log text into a percent of the expected length, (photos - 1) * seconds, and the
	 * last time= match in the text wins. Example: 5 photos at 2 seconds expect 8 seconds, and
	 * time=00:00:04.00 gives 4*100/8 = 50. Text without time= returns last unchanged.
	 */
	private int durationToprogtess(String log) {
		Pattern p = Pattern
				.compile(timeRe);
		Matcher m = p.matcher(log);
		int totalSecond = 0;
		int result = 0;
		if (!TextUtils.isEmpty(log) && log.contains("time=")) {
			totalSecond = (int) ((PLSHOROT_Extend.Final_Selected_Image.size() - 1) * seconds);
			while (m.find()) {
				String r2 = m.group();
				r2 = r2.substring(r2.lastIndexOf('=') + 1);
				String[] time2 = r2.split(":");
				// This local seconds hides the static field; it holds the parsed time stamp in
				// seconds, not the slide duration.
				float seconds = Float.valueOf(time2[0]) * 3600
						+ Float.valueOf(time2[1]) * 60
						+ Float.valueOf(time2[2]);
				Log.e("time", "totalSecond:" + seconds);
				result = (int) ((seconds * 100) / totalSecond);
			}
			last = result;
			return result;
		} else {
			Log.e("time", "not contain time " + log);
			return last;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Every return to the screen restarts the preview from frame 0 with a rebuilt player;
	 * isFromSdCardAudio true makes a later setThemeMusic reuse the chosen track.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		application.isFromSdCardAudio = true;
		frameIndex = 0;
		reinitMusic();
		lockRunnable.play();
	}

	float slideSeconds;



	/**
	 * Adds frames named by a data load to the strip, skipping names already present. A new item's
	 * thumb path ends in the name followed by /thumb.png, so its parent folder name equals the
	 * name and the comparison below catches a repeat next time. base starts at the list size and
	 * rises with each add, so each thumb's tag is its index in list.
	 */
	@Override
	public void onlistLoaded(String[] list) {
		boolean isadd = false;
		int base = this.list.size();

		for (String s : list) {
			if (!framesHsTask.isCancelled()) {
				// isadd ends true only when no item matched; with an empty list the inner loop
				// does not run and isadd keeps its earlier value, false at the start.
				for (PLSHOROT_anim_Item item : this.list) {
					String fileNanme = new File(item.path).getParentFile()
							.getName();
					if (fileNanme.equals(s)) {
						isadd = false;
						break;
					}
					isadd = true;
				}
				if (isadd) {

					String thumbPath = "http://www.frame-server.example/psm/frames/"
							+ s + "/thumb.png";
					this.list.add(new PLSHOROT_anim_Item(thumbPath, false));
					LinearLayout lvContainer = new LinearLayout(
							getApplicationContext());
					lvContainer.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
					lvContainer.setGravity(Gravity.CENTER);

					int padd = (int) getResources().getDimension(
							R.dimen.effect_thumb_padding);
					int paddleft = (int) getResources().getDimension(
							R.dimen.effect_thumb_paddingleft);

					lvContainer.setPadding(paddleft, padd, paddleft, padd);

					View view = getLayoutInflater().inflate(
							R.layout.plshorot_lay_thumb, null);
					LinearLayout llThumb = (LinearLayout) view
							.findViewById(R.id.llThumb);

					ImageView iv = (ImageView) view.findViewById(R.id.ivThumb);

					// New items are created as not available, so they load with optsThumb;
					// optsFull applies only to an item whose flag is set.
					PLSHOROT_anim_Item tempItem = this.list.get(base);
					if (tempItem.isAvailable)
						imageLoader.displayImage(tempItem.path, iv, optsFull);

					else
						imageLoader.displayImage(tempItem.path, iv, optsThumb);

					llThumb.setTag("" + base);
					llThumb.setOnClickListener(onclickFrameApply);
					frameThumbs.add(llThumb);

					lvContainer.addView(view);
					llFrameList.addView(lvContainer);
					// The cast expects the thumb image's parent in plshorot_lay_thumb to be a
					// FrameLayout.
					hsViewsList.add((FrameLayout) iv.getParent());
					base++;
				}
			}
		}
	}

	/**
	 * Frame choices in strip order: bundled asset frames, then downloaded folders, then names
	 * added by onlistLoaded; tapping index 0 removes the frame.
	 */
	ArrayList<PLSHOROT_anim_Item> list = new ArrayList<PLSHOROT_anim_Item>();

	/**
	 * Builds the frame list again, as after a frame download.
	 */
	public void reloadFrames() {
		// removeAllViews empties the strip, and the new task's onPreExecute resets list and
		// frameThumbs before both are filled again.
		llFrameList.removeAllViews();
		framesHsTask = new addFrameThumbToHs();
		framesHsTask.execute();
	}

	View.OnClickListener onclickFrameApply = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The position of the clicked view in frameThumbs is used as the index into list, so
			// both must be filled in the same order.
			int len = frameThumbs.size();
			for (int i = 0; i < len; i++) {

				if (v == frameThumbs.get(i)) {
					selectedFrame = i;
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					isPlay = false;
					// The first entry removes the overlay: framePostion becomes -1, which Done
					// saves with the other settings, and the photo fills the whole preview.
					if (i == 0) {
						PLSHOROT_Utils.framePostion = -1;
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT);
						slide_0.setLayoutParams(params);
						slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
						slide_frame.setImageBitmap(null);

					} else {
						// Any other entry is recorded by its index, both in PLSHOROT_Utils and in
						// frmPos.
						PLSHOROT_Utils.framePostion = i;
						frmPos = PLSHOROT_Utils.framePostion;
						PLSHOROT_anim_Item frameItem = list.get(i);

						// Available entries are shown from assets and copied into frameFile;
						// others start a download of their folder, which is the thumb path with
						// /thumb.png removed.
						if (frameItem.isAvailable) {
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.MATCH_PARENT,
									FrameLayout.LayoutParams.MATCH_PARENT);
							slide_0.setLayoutParams(params);
							slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
							slide_frame.setLayoutParams(params);
							slide_frame.setScaleType(ImageView.ScaleType.FIT_XY);
							try {

								// An IOException from decoding sends the entry to setOfflineFrame,
								// the path used for downloaded frames.
								slide_frame
										.setImageBitmap(PLSHOROT_BitmapCompression
												.decodeSampledBitmapFromAssets(
														mContext,
														frameItem.path
																.replace(
																		"assets://",
																		""),
														PLSHOROT_Utils.width,
														PLSHOROT_Utils.width));

								// The old frame file is deleted, then replaced by the frame scaled
								// to a square of screen width and saved as a PNG at full quality.
								PLSHOROT_FileUtils1.deleteFile(PLSHOROT_FileUtils1.frameFile);
								try {

									bmp = Bitmap
											.createScaledBitmap(
													PLSHOROT_BitmapCompression
															.decodeSampledBitmapFromAssets(
																	mContext,
																	frameItem.path
																			.replace(
																					"assets://",
																					""),
																	PLSHOROT_Utils.width,
																	PLSHOROT_Utils.width),
													PLSHOROT_Utils.getScreenWidth(),
													PLSHOROT_Utils.getScreenWidth(),
													false);
									FileOutputStream out;
									try {
										out = new FileOutputStream(PLSHOROT_FileUtils1.frameFile);

										bmp.compress(Bitmap.CompressFormat.PNG,
												100, out);
										out.flush();
										out.close();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The new file is announced to the media scanner both through
								// MediaScannerConnection and through the scan broadcast; the
								// completion callback does nothing.
								MediaScannerConnection.scanFile(
										getApplicationContext(),
										new String[] { PLSHOROT_FileUtils1.frameFile
												.getAbsolutePath() }, null,
										new MediaScannerConnection.OnScanCompletedListener() {
											@Override
											public void onScanCompleted(
													String path, Uri uri) {
											}
										});

								sendBroadcast(new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
										Uri.parse(PLSHOROT_FileUtils1.frameFile.toString())));

							} catch (IOException e) {
								setOfflineFrame();
							}

						} else {
							new PLSHOROT_DownloadData(PLSHOROT_video_maker.this, frameItem.path.replace(
									"/thumb.png", "")).execute();
						}
					}

					break;
				}
			}
		}

	};
	/**
	 * Current strip-building task; onlistLoaded and the task's own loop check its cancelled state
	 * before adding views.
	 */
	addFrameThumbToHs framesHsTask;
	/**
	 * True while the fade preview in animate counts as playing; several handlers rewind the
	 * preview when it is set.
	 */
	boolean isPlay = false;
	ArrayList<FrameLayout> hsViewsList = new ArrayList<FrameLayout>();
	/**
	 * Options set up in initImageLoader: optsFull for available frames, optsThumb for thumbnails.
	 */
	DisplayImageOptions optsFull;
	DisplayImageOptions optsThumb;
	float toatalSecond;

	/**
	 * Lists an asset folder and returns each entry prefixed with the folder, so an entry a.png
	 * under frame becomes frame/a.png.
	 */
	private String[] getNames(String loc) {
		String[] temp = null;
		try {
			temp = getAssets().list(loc);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < temp.length; i++)
			temp[i] = loc + "/" + temp[i];
		return temp;
	}

	/**
	 * Rebuilds mPlayer only when music data has been set, taking the path from the default
	 * preferences rather than from the music data. When MediaPlayer.create returns null, mPlayer
	 * stays null, and the play, pause and seek helpers skip it.
	 */
	private void reinitMusic() {
		if (application.getMusicData() != null) {
			if (mPlayer != null) {
				mPlayer.release();
			}
			SharedPreferences settings = PreferenceManager
                    .getDefaultSharedPreferences(this);
            audiopath = settings.getString("audiopath",
                    "defaultStringIfNothingFound");
			mPlayer = MediaPlayer.create(this, Uri.parse(audiopath));
			// A file that is gone or can't be played gives no player: the preview goes on without
			// music.
			if (mPlayer == null)
				return;
			// Looping keeps music under the preview however long it runs; pause and stop calls end
			// it instead.
			mPlayer.setLooping(true);
			try {
				mPlayer.prepare();

			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Formats milliseconds as two-digit minutes and seconds: 125000 ms is 2 minutes and 125-120 =
	 * 5 seconds, giving 02:05. Minutes are not folded into hours, so 3600000 ms gives 60:00.
	 */
	public static String formatTimeUnit(long millis) throws ParseException {
		// converts milisecnds to exact minutes and second time and return
		// in string
		return String.format(
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(millis),
				TimeUnit.MILLISECONDS.toSeconds(millis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millis)));

	}

	/**
	 * Shows one bitmap from bArr and chains the next through the animation's end callback. Called
	 * with imageIndex equal to lastImageIndex, as the handlers do with -1, it shows
	 * bArr[lastImageIndex + 1] and then stops there, which rewinds the preview to the first slide.
	 */
	private void animate(final ImageView imageView, final int imageIndex, final boolean forever) {
		int fadeOutOffset = (int) (seconds * 1000);
		imageView.setVisibility(View.INVISIBLE);
		if (lastImageIndex != imageIndex) {
			if (bArr.size() > 0) {
				// filterIndex -1 means no filter; otherwise the bitmap goes through GPUImage
				// before it is shown.
				if (PLSHOROT_Utils.filterIndex == -1) {
					imageView.setImageBitmap(bArr.get(imageIndex));
				} else {
					mGpuImage.setImage(bArr.get(imageIndex));
					imageView.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
				}
			}
		} else if (bArr.size() > 0) {
			if (PLSHOROT_Utils.filterIndex == -1) {
				imageView.setImageBitmap(bArr.get(imageIndex + 1));
			} else {
				mGpuImage.setImage(bArr.get(imageIndex + 1));
				imageView.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
			}
		}

		// fadeIn takes 0 ms, so the slide appears at once; fadeOut waits for the slide time and
		// then takes 1 ms. Example: seconds 2 gives a 2000 ms hold.
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(0);

		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(fadeOutOffset);
		fadeOut.setDuration(1);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(fadeIn);
		animationSet.addAnimation(fadeOut);
		animationSet.setRepeatCount(1);
		imageView.setAnimation(animationSet);

		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation anim) {
				// While stepping, it moves on while a later bitmap exists; after the last one it
				// restarts at 0 if forever is set, clears the play state and shows the first
				// bitmap.
				if (lastImageIndex != imageIndex) {
					if (bArr.size() - 1 > imageIndex) {
						lastImageIndex = imageIndex;
						// continue with the next slide
						animate(imageView, imageIndex + 1, forever);
					} else {
						if (forever) {
							animate(imageView, 0, forever);
						}
						lastImageIndex = -1;
						isPlay = false;
						slide_0.setVisibility(View.VISIBLE);
						if (bArr.size() > 0) {
							if (PLSHOROT_Utils.filterIndex == -1) {
								slide_0.setImageBitmap(bArr.get(0));
							} else {
								mGpuImage.setImage(bArr.get(0));
								slide_0.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
							}
						}
					}
				} else {
					// Rewind case: the first slide shows again, and when isBackFromMusic is set
					// lastImageIndex is forced to -1 so index 0 is used.
					slide_0.setVisibility(View.VISIBLE);
					if (isBackFromMusic) {
						lastImageIndex = -1;
					}
					if (bArr.size() > 0) {
						if (PLSHOROT_Utils.filterIndex == -1) {
							slide_0.setImageBitmap(bArr.get(lastImageIndex + 1));
						} else {
							mGpuImage.setImage(bArr.get(lastImageIndex + 1));
							slide_0.setImageBitmap(mGpuImage.getBitmapWithFilterApplied());
						}
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationStart(Animation anim) {
			}
		});
	}

	/**
	 * Leaving the screen pauses the loop and music; onResume restarts both from frame 0.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		lockRunnable.pause();
	}

	/**
	 * Discards the rendered frames and starts over: the tick loop and player stop, Glide caches
	 * and the temp folder are cleared, and the loader shows until a new frame is drawn.
	 * setThemeMusic then reloads the track and calls play, so ticks resume and draw frames as they
	 * arrive.
	 */
	public void reset() {

		PLSHOROT_PreferenceManager.isBreak = false;
		application.videoImages.clear();
		handler.removeCallbacks(lockRunnable);
		lockRunnable.stop();
        // Glide requires clearMemory on the main thread, where this runs.
        Glide.get(this).clearMemory();

        // This is expensive, make sure you run this on another thread!
        new Thread() {
            @Override
            public void run() {
                Glide.get(PLSHOROT_video_maker.this).clearDiskCache();
            }
        }.start();


        PLSHOROT_FileUtils1.deleteTempDir();

        glide = Glide.with(this);
		// The loader stays up until displayImage draws a frame past index 0, and playMusic does
		// not start the track while it shows.
		flLoader.setVisibility(View.VISIBLE);
		setThemeMusic();

	}

	RequestManager glide;

	/**
	 * Seeds state from the preference manager and the selected photos. The seek bar max is (photos
	 * - 1) * ANIMATED_FRAME, one group of ANIMATED_FRAME frames per change of photo; 5 photos at 2
	 * seconds show an end time of 4*2 = 8 s, 00:08.
	 */
	private void init() {
		fileUtils = PLSHOROT_FileUtils1.getInstance(this);
		PLSHOROT_video_maker.mActivity = this;
		seconds = application.getSecond();
		inflater = LayoutInflater.from(this);
		glide = Glide.with(this);
		application = PLSHOROT_PreferenceManager.getInstance();
        sbVideo.setMax((PLSHOROT_Extend.Final_Selected_Image.size() - 1) * PLSHOROT_FinalMaskBitmap.ANIMATED_FRAME);
        int  totalSeconds = (int) ((PLSHOROT_Extend.Final_Selected_Image.size() - 1) * seconds);
        tvEndVideo.setText(String.format("%02d:%02d", totalSeconds / 60, (totalSeconds % 60)));
		setUpThemeAdapter();
		// With no photos the main screen is opened, but init still runs to the end; the
		// first-photo load is skipped by the size check.
		if (PLSHOROT_Extend.Final_Selected_Image.size() == 0) {
			Intent intent = new Intent(PLSHOROT_video_maker.this,
					PLSHOROT_MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		if (PLSHOROT_Extend.Final_Selected_Image.size() > 0) {
			glide.load(PLSHOROT_Extend.Final_Selected_Image.get(0)).into(slide_0);
		}
		setThemeMusic();
	}

	int selectedFrame;
	int id;

	/**
	 * One-row horizontal grid for the theme choices.
	 */
	private void setUpThemeAdapter() {
		themeAdapter = new PLSHOROT_MoviewThemeAdapter(this);
		GridLayoutManager gridManager = new GridLayoutManager(this,
				1, LinearLayoutManager.HORIZONTAL, false);
		rvThemes.setLayoutManager(gridManager);
		rvThemes.setItemAnimator(new DefaultItemAnimator());
		rvThemes.setAdapter(themeAdapter);
	}

	/**
	 * Loads the preview music. With isFromSdCardAudio set, the current track is prepared at once
	 * and the player rebuilt on the UI thread. Otherwise a worker thread copies the theme's raw
	 * track to temp.mp3 when a theme is used for the first time, or else reuses the current music
	 * data. Exceptions are swallowed on both paths, so reinitMusic and play run even when loading
	 * fails.
	 */
	public void setThemeMusic() {
		if (application.isFromSdCardAudio) {

			try {
				final PLSHOROT_MusicData musicData = application.getMusicData();
				final MediaPlayer mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(musicData.getTrack_data());
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepare();
				mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								musicData.track_duration = mp.getDuration();
								mp.stop();
							}
						});
				// track_Title is set to temp before the data is stored back.
				musicData.track_Title = "temp";
				application.setMusicData(musicData);
			} catch (Exception e) {
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					reinitMusic();
					lockRunnable.play();
				}
			});
			return;
		}
		new Thread() {
			// Posted to the UI thread because reinitMusic and play work on the player and views.
			class ReinitRunnable implements Runnable {
				@Override
				public void run() {
					reinitMusic();
					lockRunnable.play();
				}
			}

			@Override
			public void run() {
				PLSHOROT_THEMES tempTheme = application.selectedTheme;

				try {
					if (application.isFristTimeTheme) {
						// copy the theme's bundled music to a temp file
						PLSHOROT_FileUtils1.TEMP_DIRECTORY_AUDIO.mkdirs();
						File destinationFile = new File(
								PLSHOROT_FileUtils1.TEMP_DIRECTORY_AUDIO,
								"temp.mp3");
						if (destinationFile.exists()) {
							PLSHOROT_FileUtils1.deleteFile(destinationFile);
						}
						destinationFile.createNewFile();
						InputStream inputStream = PLSHOROT_video_maker.this.getResources()
								.openRawResource(tempTheme.getThemeMusic());
						FileOutputStream fout = new FileOutputStream(destinationFile);
						byte[] buffer = new byte[1024];
						int length = 0;
						while ((length = inputStream.read(buffer)) > 0) {
							fout.write(buffer, 0, length);
						}
						inputStream.close();
						fout.close();
						final MediaPlayer mediaPlayer = new MediaPlayer();
						mediaPlayer.setDataSource(destinationFile
								.getAbsolutePath());
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.prepare();
						final PLSHOROT_MusicData musicData = new PLSHOROT_MusicData();
						musicData.track_data = destinationFile.getAbsolutePath();
						mediaPlayer
								.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										musicData.track_duration = mp
												.getDuration();
										mp.stop();
									}
								});
						musicData.track_Title = "temp";
						application.setMusicData(musicData);
					} else {
						final PLSHOROT_MusicData musicData = application.getMusicData();
						final MediaPlayer mediaPlayer = new MediaPlayer();
						mediaPlayer.setDataSource(musicData.getTrack_data());
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.prepare();
						mediaPlayer
								.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										musicData.track_duration = mp
												.getDuration();
										mp.stop();
									}
								});
						musicData.track_Title = "temp";
						application.setMusicData(musicData);
					}
				} catch (Exception e) {
				}
				runOnUiThread(new ReinitRunnable());
			}
		}.start();
	}

	// drives the preview: shows one frame per tick and reschedules itself while playing
	class LockRunnable implements Runnable {
		/**
		 * List kept by setAppList; the tick itself reads application.videoImages.
		 */
		ArrayList<PLSHOROT_ImageData> appList = new ArrayList<PLSHOROT_ImageData>();
		boolean isPause = false;

		/**
		 * Shows both play controls as soon as the pause fade starts.
		 */
		class PauseFadeInListener implements Animation.AnimationListener {
			@Override
			public void onAnimationEnd(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				slidePlay.setVisibility(View.VISIBLE);
				btn_play2.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Hides the large play button when the play fade ends; the end clock shows 00:00 from its
		 * start until the next tick that draws a frame rewrites it.
		 */
		class PlayFadeOutListener implements Animation.AnimationListener {
			@Override
			public void onAnimationEnd(Animation arg0) {
				btn_play2.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				slidePlay.setVisibility(View.VISIBLE);
				btn_play2.setVisibility(View.VISIBLE);
				tvEndVideo.setText(String.format("%02d:%02d", 0, 0));
			}
		}

		void setAppList(ArrayList<PLSHOROT_ImageData> applications) {
			appList.clear();
			appList.addAll(applications);
		}


		/**
		 * Full stop: pause, rewind to frame 0, drop the player and build a new one so the next
		 * play starts the track from the beginning, and clear the seek bar.
		 */
		public void stop() {
			pause();
			frameIndex = 0;
			if (mPlayer != null) {
				mPlayer.stop();
				mPlayer.release();
			}
			reinitMusic();
			sbVideo.setProgress(0);
		}

		public boolean isPause() {
			return isPause;
		}

		/**
		 * The flag is set first so a pending run() draws its frame but does not repost; the play
		 * button then fades in over 500 ms.
		 */
		public void pause() {
			isPause = true;
			pauseMusic();
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(500);
			animation.setFillAfter(true);
			btn_play2.startAnimation(animation);
			animation.setAnimationListener(new PauseFadeInListener());

		}

		/**
		 * One tick: draws a frame, then reposts after round(50 * seconds) ms unless paused.
		 * Example: 2 seconds gives 100 ms per frame, 1.5 gives 75.
		 */
		@Override
		public void run() {
			displayImage();
			if (!isPause) {
				handler.postDelayed(lockRunnable,
						Math.round(50 * PLSHOROT_video_maker.seconds));
			}
		}

		public void play() {
			isPause = false;
			playMusic();
			// play() posts a new tick in place of any pending one, so only one loop runs. It
			// then keeps itself alive through run() until isPause is set.
			handler.removeCallbacks(lockRunnable);
			handler.postDelayed(lockRunnable,
					Math.round(50 * PLSHOROT_video_maker.seconds));
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.setAnimationListener(new PlayFadeOutListener());
			btn_play2.startAnimation(animation);
		}

	}

	/**
	 * Pauses only a track that is playing, and skips a null player.
	 */
	private void pauseMusic() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			}
		}
	}

	/**
	 * The track starts only once the loader is gone, so music does not run ahead of the first
	 * drawn frame.
	 */
	private void playMusic() {
		if (flLoader.getVisibility() != View.VISIBLE && mPlayer != null) {
			if (!mPlayer.isPlaying()) {
				mPlayer.start();
			}
		}
	}

	/**
	 * Maps frameIndex to a position in the track and wraps by the track length. Example:
	 * frameIndex 3*ANIMATED_FRAME at 2 seconds gives 6000 ms, which on a 5000 ms track becomes
	 * 1000 ms.
	 */
	private void seekMediaPlayer() {
		if (mPlayer != null) {

			try {
				mPlayer.seekTo((int) (frameIndex / (float) PLSHOROT_FinalMaskBitmap.ANIMATED_FRAME * seconds * 1000)
						% mPlayer.getDuration());
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Glide target that puts the loaded bitmap into slide_0 as it is.
	 */
	class SlideBitmapTarget extends SimpleTarget<Bitmap> {
		@Override
		public void onResourceReady(Bitmap resource,
				GlideAnimation<? super Bitmap> glideAnimation) {
			slide_0.setImageBitmap(resource);
		}
	}

	/**
	 * Like SlideBitmapTarget, but sets FIT_XY on slide_0 first.
	 */
	class FitSlideTarget extends SimpleTarget<Bitmap> {
		@Override
		public void onResourceReady(Bitmap resource,
				GlideAnimation<? super Bitmap> glideAnimation) {
			slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
			slide_0.setImageBitmap(resource);
		}
	}

	/**
	 * Draws the next ready frame. Past the last frame it stops and rewinds. Otherwise it draws
	 * only while the seek bar position is below the secondary progress, the number of frames in
	 * application.videoImages, so playback waits for the service: a tick with no new frame draws
	 * nothing and leaves frameIndex as it was.
	 */
	private void displayImage() {
		try {
			int size;
			glide = Glide.with(this);
			size = this.sbVideo.getMax();
			if (frameIndex >= size) {
				frameIndex = 0;
				lockRunnable.stop();
				tvStartVideo.setText(String.format("%02d:%02d", 0, 0));
				return;
			}
			// The first frame past 0 hides the loader and starts the music; that is when the
			// preview really begins.
			if (frameIndex > 0 && flLoader.getVisibility() == View.VISIBLE) {
				flLoader.setVisibility(View.GONE);
				if (mPlayer != null && !mPlayer.isPlaying()) {
					mPlayer.start();
				}
			}
			sbVideo.setSecondaryProgress(application.videoImages.size());
			if (sbVideo.getProgress() < sbVideo.getSecondaryProgress()) {
				int size1 = application.videoImages.size();
				// The modulo keeps the index inside the rendered list; reaching here needs a
				// secondary progress above 0, so size1 is not 0.
				frameIndex = frameIndex % size1;

				// The signature uses the current time, so each load gets a new cache key and a
				// file rewritten under the same path is read again instead of being served from
				// Glide's cache.
				glide.load(application.videoImages.get(frameIndex)).asBitmap()
                        .signature(new MediaStoreSignature("image/*", System.currentTimeMillis(),0))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SlideBitmapTarget());
				frameIndex++;

				// During touch the seek bar position is left to the user.
				if (!isFromTouch) {
					sbVideo.setProgress(frameIndex);
				}
				// Elapsed time is frames divided by ANIMATED_FRAME, times seconds, truncated:
				// frameIndex 2.5*ANIMATED_FRAME at 2 seconds gives 5 s, shown as 00:05.
				int realSecond = (int) (frameIndex / (float) PLSHOROT_FinalMaskBitmap.ANIMATED_FRAME * seconds);
				int realMin = realSecond / 60;
				realSecond = realSecond % 60;
				tvStartVideo.setText(String.format("%02d:%02d", realMin,
						realSecond));
				// The end clock is redrawn on every drawn tick from (photos - 1) * seconds.
				realSecond = (int) ((PLSHOROT_Extend.Final_Selected_Image.size() - 1) * seconds);
				realMin = realSecond / 60;
				realSecond = realSecond % 60;
				tvEndVideo.setText(String.format("%02d:%02d", realMin,
						realSecond));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Builds two option sets and installs the global image loader with a weak memory cache. Thumbs
	 * are scaled exactly and decoded at ARGB_4444, half the bytes per pixel of the ARGB_8888 full
	 * set, which keeps the original size and shows a placeholder while loading. It has to run
	 * before any thumb is displayed.
	 */
	private void initImageLoader() {
		DisplayImageOptions.Builder fullOptbuilder = new DisplayImageOptions.Builder();
		optsFull = fullOptbuilder
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(R.drawable.ic_launcher_background)
				.displayer(new RoundedBitmapDisplayer(0))
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		DisplayImageOptions.Builder thumbOptbuilder = new DisplayImageOptions.Builder();
		optsThumb = thumbOptbuilder.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(0))
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(optsThumb)
				.memoryCache(new WeakMemoryCache())
				.build();

		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Fills list and the frame strip: onPreExecute resets state on the UI thread, doInBackground
	 * gathers asset and downloaded frames, then posts one view-building runnable per item.
	 */
	private class addFrameThumbToHs extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			addEffectThumbsAsync = false;
			frameThumbs = new ArrayList<LinearLayout>();
			list.clear();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			names = getNames("frame");
			int x = 0;
			for (String s : names) {
				PLSHOROT_anim_Item item = new PLSHOROT_anim_Item("assets://" + s, true);
				list.add(item);
			}

			// Each downloaded frame is a folder under the app files directory holding frame.png.
			File frameDir = new File(getFilesDir() + "/VideoFrame");
			if (!frameDir.exists()) {
				frameDir.mkdirs();
			}

			File[] files = frameDir.listFiles();
			for (File file : files) {

				// When returning from an online frame, its folder's position is recorded as x in
				// PLSHOROT_Utils and as names.length + x in selectedFrame, since assets come
				// first. Example: with 6 asset frames, the third folder gives framePostion 2 and
				// selectedFrame 8.
				if (PLSHOROT_Utils.isFromOnlineFrame) {
					if (file.getAbsolutePath().equals(PLSHOROT_Utils.onlineFramePath)) {
						PLSHOROT_Utils.framePostion = x;
						selectedFrame = names.length + x;
					}
				}

				list.add(new PLSHOROT_anim_Item("file://" + file.getAbsolutePath()
						+ "/frame.png", true));
				x++;

			}

			// setOfflineFrame reads list.get(selectedFrame), so it runs after both loops have
			// filled list; the flag is then cleared so this happens once.
			if (PLSHOROT_Utils.isFromOnlineFrame) {
				setOfflineFrame();
				PLSHOROT_Utils.isFromOnlineFrame = false;
			}

			new PLSHOROT_PrefetchData(PLSHOROT_video_maker.this, "frame").execute();
			int len = list.size();

			// Runnables posted with runOnUiThread run in the order posted, so frameThumbs fills in
			// list order and a thumb's position matches its list index, which onclickFrameApply
			// relies on.
			for (int i = 0; i < len; i++) {
				if (!framesHsTask.isCancelled()) {
					final int pos = i;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LinearLayout lvContainer = new LinearLayout(
									getApplicationContext());
							lvContainer.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
							lvContainer.setGravity(Gravity.CENTER);

							int padd = (int) getResources().getDimension(
									R.dimen.effect_thumb_padding);
							int paddleft = (int) getResources().getDimension(
									R.dimen.effect_thumb_paddingleft);

							lvContainer.setPadding(paddleft, padd, paddleft,
									padd);

							View view = getLayoutInflater().inflate(
									R.layout.plshorot_lay_thumb, null);
							LinearLayout llThumb = (LinearLayout) view
									.findViewById(R.id.llThumb);

							ImageView ivThumb = (ImageView) view
									.findViewById(R.id.ivThumb);
							TextView tv = (TextView) view
									.findViewById(R.id.tvEffectName);
							tv.setText("");
							// The label is emptied and shrunk to one pixel so only the image
							// shows.
							tv.setLayoutParams(new LinearLayout.LayoutParams(1, 1));

							PLSHOROT_anim_Item tempItem = list.get(pos);
							imageLoader.displayImage(tempItem.path, ivThumb,
                                    optsThumb);

    						llThumb.setTag("" + pos);
							llThumb.setOnClickListener(onclickFrameApply);
							frameThumbs.add(llThumb);

							lvContainer.addView(view);
							llFrameList.addView(lvContainer);
							hsViewsList.add((FrameLayout) ivThumb.getParent());
						}
					});

				}

			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean aVoid) {
		}
	}

	/**
	 * Restarts the frame service for the current theme after clearing the old frames: stopService
	 * then startService, so the new theme extra goes to a newly started service; then reloads the
	 * music.
	 */
	public class set_theme extends AsyncTask<Void, Integer, Void> {

		String[] args;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(mContext);
			pd.setMessage("Please Wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected void onPostExecute(Void result) {

		}

		@SuppressLint("SdCardPath")
		@Override
		protected Void doInBackground(Void... params) {
			application = PLSHOROT_PreferenceManager.getInstance();

			application.videoImages.clear();
			PLSHOROT_PreferenceManager.isBreak = false;
			Intent imgServ = new Intent(PLSHOROT_video_maker.this,
					PLSHOROT_Image_animation_Service.class);
			imgServ.putExtra("selected_theme", application.getCurrentTheme());
			stopService(imgServ);
			startService(imgServ);

			setThemeMusic();
			return null;
		}
	}

	public static String audiopath;
	MediaPlayer mp = null;
	boolean isBackFromMusic = false;

	@Override
	public void response(Bitmap bitmap) {
	}

	/**
	 * Request codes for startActivityForResult: the music picker uses REQUEST_MUSIC, and
	 * REQUEST_DURATION has its own branch below.
	 */
	public static final int REQUEST_MUSIC = 99, REQUEST_DURATION = 999;
	public static File file;
	int seekaddval;
	int seekindex = 0;
	int seekTime = 0;

	/**
	 * RESULT_OK is handled by request code; any other result gives the controls their paused look,
	 * rewinds the seek bar and rebuilds the player.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_MUSIC:
				// The picker's choice is read from the default preferences, keeping the current
				// audiopath if the key is missing, and reinitMusic builds the player from it.
				if (getIntent() != null) {
					frameIndex = 0;
					application.isFromSdCardAudio = true;
					btn_play2.setVisibility(View.VISIBLE);
					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(this);
					audiopath = settings.getString("audiopath", audiopath);
					tempFile = new File(audiopath);
					reinitMusic();
					PLSHOROT_PreferenceManager.setisMusic(true);
				}
				sbVideo.setProgress(0);

				break;
			case REQUEST_DURATION:
				if (isPlay) {
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					slidePlay.setImageResource(R.drawable.play);
				}
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.start();
				}
				if (application.getSecond() == 1.0f) {
					toatalSecond = application.getSecond()
							* PLSHOROT_Extend.Final_Selected_Image.size() - 1.0f;
				} else {
					toatalSecond = application.getSecond()
							* PLSHOROT_Extend.Final_Selected_Image.size() - 1.0f - 2.0f;
				}

				if (lockRunnable.isPause) {
					lockRunnable.play();
				}
				try {
					tvEndVideo.setText(formatTimeUnit(((int) slideSeconds * (PLSHOROT_Extend.Final_Selected_Image
							.size() - 1)) * 1000));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				sbVideo.setProgress(0);
				break;
			// Any other request code stops the loop, restarts the frame service when it has
			// finished or is not running, makes later music loads reuse the chosen track and plays
			// from frame 0.
			default:
				lockRunnable.stop();
				// restart the frame service if it finished or is not running
				if (PLSHOROT_Image_animation_Service.isImageComplate
						|| !PLSHOROT_PreferenceManager.isMyServiceRunning(application,
								PLSHOROT_Image_animation_Service.class)) {
					PLSHOROT_PreferenceManager.isBreak = false;
					application.videoImages.clear();
					// min_pos is reset to Integer.MAX_VALUE together with the cleared frame list
					// before the service restarts.
					application.min_pos = Integer.MAX_VALUE;
					Intent imgServ = new Intent(getApplicationContext(),
							PLSHOROT_Image_animation_Service.class);
					imgServ.putExtra("selected_theme", application.getCurrentTheme());
					startService(imgServ);
				}
				application.isFristTimeTheme = false;
				application.isFromSdCardAudio = true;
				application.isSelectSYS = true;
				frameIndex = 0;
				reinitMusic();
				lockRunnable.play();
				break;
			}
		} else {
			sbVideo.setProgress(0);
			btn_play2.setVisibility(View.VISIBLE);
			slidePlay.setImageResource(R.drawable.play);

			reinitMusic();
		}
	}

	/**
	 * Deletes a theme folder on its own thread so the caller is not held up by file removal.
	 */
	private void deleteThemeDir(final String dir) {
		new Thread() {
			@Override
			public void run() {
				PLSHOROT_FileUtils1.deleteThemeDir(dir);
			}
		}.start();
	}

	/**
	 * Places a downloaded frame over the preview and makes its frame.png the frame file that the
	 * video is overlaid with. It may run from a background task, so the view changes are posted to
	 * the UI thread.
	 */
	private void setOfflineFrame() {
		// Reads list.get(selectedFrame), so selectedFrame has to be a valid list index already.
		final PLSHOROT_anim_Item item = list.get(selectedFrame);
		try {
			FileUtils.copyFile(new File(item.path.replace("file:", "")), PLSHOROT_FileUtils1.frameFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.d("word", "MRYTCH_Utils w: " + PLSHOROT_Utils.width);
				// The preview image is decoded from the same path with thumb replaced by frame, as
				// a square of PLSHOROT_Utils.width.
				Bitmap bitmap = PLSHOROT_BitmapCompression
						.decodeSampledBitmapFromLocal(mContext, item.path
								.replace("file:", "").replace("thumb", "frame"),
								PLSHOROT_Utils.width, PLSHOROT_Utils.width);
				slide_frame.setImageBitmap(bitmap);
			}
		});

		// The bounds default to full screen width and height at the origin and keep those values
		// if dimen.txt is missing or unreadable.
		File framePath = new File(item.path);
		String dimenPath = framePath.getParentFile().getPath() + "/dimen.txt";
		dimenPath = dimenPath.replace("file:", "");
		PLSHOROT_frame_PointSet frameBounds = new PLSHOROT_frame_PointSet();
		frameBounds.left = 0;
		frameBounds.top = 0;
		frameBounds.width = PLSHOROT_Utils.width;
		frameBounds.height = PLSHOROT_Utils.height;
		Log.d("word", "fps w: " + PLSHOROT_Utils.width);
		String line = "";
		try {
			// dimen.txt holds the frame's left, top, right and bottom insets in percent
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(dimenPath)));
			line = br.readLine();
			int insets[] = toIntArray(line);
			Log.d("word", "flpreview width: " + flPreview.getHeight());
			// Example with frameWidth 465 and insets 10 5 10 15: left 46, top 23, right 46 and
			// bottom 69 after integer division, so the window is 465-92 = 373 wide and 465-92 =
			// 373 high.
			frameBounds.left = frameWidth * insets[0] / 100;
			frameBounds.top = frameWidth * insets[1] / 100;
			int rightPadding = frameWidth * insets[2] / 100;
			int bottomPadding = frameWidth * insets[3] / 100;
			frameBounds.width = frameWidth - (frameBounds.left + rightPadding);
			frameBounds.height = frameWidth - (frameBounds.top + bottomPadding);
			Log.d("word", "fps w: " + frameBounds.width);
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Only the left and top insets become margins; the computed width and height are not
		// applied here.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(frameBounds.left, frameBounds.top, 0, 0);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				slide_0.setLayoutParams(params);
				slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		});

	}

	/**
	 * Width in pixels of the frame area, set in onCreate; setOfflineFrame takes the percent insets
	 * from it.
	 */
	int frameWidth;

	/**
	 * Splits on single whitespace characters and parses each token, turning a token that is not a
	 * number into -1. Example: "10 5 x 8" gives 10, 5, -1, 8, and a double space yields an empty
	 * token, which also becomes -1.
	 */
	public int[] toIntArray(String input) {
		String[] tokens = input.split("\\s");

		int[] intArray = new int[tokens.length];
		for (int i = 0; i < tokens.length; i++) {

			try {
				intArray[i] = Integer.parseInt(tokens[i]);

			} catch (NumberFormatException nfe) {
				intArray[i] = -1;
				nfe.printStackTrace();
			}
		}

		return intArray;
	}
}
