/*
 * Lists the .mp4 files found directly in an external-storage folder named after the app_name
 * string, newest first, in a grid, and lets the user delete them. onCreate sets up the image
 * loader, screen width and toolbar sizing. Each onResume starts loadCreation, which shows a
 * progress dialog, runs findVideos off the main thread and then gives its list to a new grid
 * adapter. confirmDelete removes a file and its row only after the user confirms. onPause and
 * onDestroy close any progress dialog that is still showing.
 */
package com.selrador.videomakerwithsongphototovideo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selrador.PLSHOROT.adapter.PLSHOROT_CreatedGridViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class PLSHOROT_VideoList extends Activity {
	ProgressDialog pd;
	/**
	 * Replaced with a new list in onCreate and onResume, then set to the scan result in
	 * onPostExecute.
	 */
	public static ArrayList<String> videoPaths = new ArrayList<String>();
	public  static File[] videoFiles;
	  /**
	   * Screen width in pixels, written in onCreate.
	   */
	  public static int width;
	GridView gridView;
	private PLSHOROT_CreatedGridViewAdapter adapter;
	TextView toolbarTitle;
	RelativeLayout layoutToolbar;
	ImageView ivBtnBack, ivBtnNext;
	public static ImageLoader imgLoader;
	String videoFolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plshorot_myvideolist);
		// Keeps the display awake while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initImageLoader();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		width = displayMetrics.widthPixels;
       FindByID();
		gridView = (GridView) findViewById(R.id.listViewMyCreation);
		layoutToolbar = (RelativeLayout) findViewById(R.id.layoutToolbar);
		
		// Must run after FindByID and the layoutToolbar lookup, because it sets layout params on
		// ivBtnBack, ivBtnNext and layoutToolbar, and would hit a null reference otherwise.
		SetLayout();
		// Folder name under the external storage root that findVideos scans.
		videoFolder=getResources().getString(R.string.app_name);
		videoPaths = new ArrayList<String>();
		videoFiles = null;
	}

	/**
	 * Rescans on every resume so deletions or new videos show up. The grid keeps the rows it shows
	 * until the scan hands over a list of its own. Any earlier progress dialog is closed before a
	 * new one opens.
	 */
	protected void onResume() {
		super.onResume();
		videoPaths = new ArrayList<String>();
		videoFiles = null;
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		new loadCreation().execute();
	}

	/**
	 * onPreExecute runs on the main thread and stores the dialog in pd. doInBackground runs
	 * findVideos on a worker thread. onPostExecute, back on the main thread, closes pd and
	 * installs the result.
	 */
	public class loadCreation extends AsyncTask<Void, Void, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(Void... arg0) {
			
				return findVideos();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Overwrites pd; onResume has already closed any earlier dialog before starting this
			// task.
			pd = new ProgressDialog(PLSHOROT_VideoList.this);
			pd.setMessage("Loading Creation");
			pd.show();
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			super.onPostExecute(result);
			pd.dismiss();
		
	
					// Never null, since findVideos returns a list on every path.
					videoPaths = result;
					// A new adapter is made on every scan, so confirmDelete always works on the
					// adapter from the latest scan.
					adapter = new PLSHOROT_CreatedGridViewAdapter(
							PLSHOROT_VideoList.this, videoPaths);
					gridView.setAdapter(adapter);
			
	
		}
	}

	/**
	 * Sizes are fractions of a 1080x1920 reference screen, with integer division. On a 720x1280
	 * screen the toolbar is 720 by 1280*177/1920 = 118 pixels, and each button is 720*90/1080 = 60
	 * by 1280*90/1920 = 60. The 32-pixel margins are not scaled.
	 */
	void SetLayout() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 1080 / 1080,
				getResources().getDisplayMetrics().heightPixels * 177 / 1920);
		layoutToolbar.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams backButtunLayoutParams = new RelativeLayout.LayoutParams(getResources()
				.getDisplayMetrics().widthPixels * 90 / 1080, getResources()
				.getDisplayMetrics().heightPixels * 90 / 1920);
		backButtunLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtunLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtunLayoutParams.setMargins(32, 0, 0, 0);
		ivBtnBack.setLayoutParams(backButtunLayoutParams);

		RelativeLayout.LayoutParams nextButtunLayoutParams = new RelativeLayout.LayoutParams(getResources()
				.getDisplayMetrics().widthPixels * 90 / 1080, getResources()
				.getDisplayMetrics().heightPixels * 90 / 1920);
		nextButtunLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		nextButtunLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		nextButtunLayoutParams.setMargins(0, 0, 32, 0);
		ivBtnNext.setLayoutParams(nextButtunLayoutParams);
	}

	private void initImageLoader() {
		
		// RGB_565 stores 2 bytes per pixel with no alpha channel. Images fade in over 400 ms.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();
		// A weak-reference memory cache lets the garbage collector reclaim cached bitmaps under
		// memory pressure.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	}

	private void FindByID() {
		
		toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		ivBtnBack = (ImageView) findViewById(R.id.ivBtnBack);
		ivBtnBack.setOnClickListener(onclickBack);
		ivBtnNext = (ImageView) findViewById(R.id.ivBtnNext);
		// This screen hides the next button, but SetLayout still gives it layout params.
		ivBtnNext.setVisibility(View.GONE);

	}

	View.OnClickListener onclickBack = new View.OnClickListener() {
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	/**
	 * Takes a file path and the grid position of its row. The row is removed only if the file
	 * exists and the delete succeeds; otherwise the dialog just closes and the list stays as it
	 * was. pos must match the adapter's current position for that path.
	 */
	public void confirmDelete(final String videopath,final int pos) {
		final Dialog dialog = new Dialog(PLSHOROT_VideoList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.plshorot_deletedialog);
		// A transparent window background lets the custom layout show without the default dialog
		// frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ImageView btnNo, btnYes;
		btnNo = (ImageView) dialog.findViewById(R.id.btnno);
		btnYes = (ImageView) dialog.findViewById(R.id.btnyes);
		btnYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				File file = new File(videopath);
				if (file.exists()) {
					if (file.delete()) {
							adapter.remove(pos);
							adapter.notifyDataSetChanged();
					}
				}
				dialog.dismiss();
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.show();

		

	}
	/**
	 * Runs on the background thread and fills a list of its own, which onPostExecute hands to the
	 * adapter; the main thread's videoPaths and videoFiles are not touched here.
	 */
	private ArrayList<String> findVideos() {
		
		File dir = new File(Environment.getExternalStorageDirectory(), videoFolder);
		Log.e("file", "" + dir.getAbsolutePath());
		ArrayList<String> videoPaths = new ArrayList<String>();
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			// listFiles() returns null when the folder cannot be read
			if (files == null) {
				return videoPaths;
			}
			// Sorting by last-modified time in reverse puts the newest files first, and the grid
			// keeps that order.
			Arrays.sort(files,
					LastModifiedFileComparator.LASTMODIFIED_REVERSE);

			if (files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					
					String fileName = files[i].getName();
					// Requiring ext_index > 0 skips names with no dot and names that start with a
					// dot. For example, "clip.MP4" gives ".MP4", which lowercases to ".mp4" and
					// matches; "a.mp4.tmp" gives ".tmp" and is skipped.
					int ext_index = fileName.lastIndexOf(".");
					if (ext_index > 0) {
						String extension = fileName.substring(ext_index)
								.toLowerCase();
						Log.e("extension", "" + extension);
						if (extension.equals(".mp4")) {
							videoPaths.add(files[i].getAbsolutePath());
						}
					}

				}

			}
		}
		// Returns an empty list when the folder is missing or is not a directory.
		return videoPaths;
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the dialog's window from staying attached to a destroyed activity.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the dialog whenever the activity leaves the foreground; onResume starts a fresh
		// scan with a new dialog.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
}
