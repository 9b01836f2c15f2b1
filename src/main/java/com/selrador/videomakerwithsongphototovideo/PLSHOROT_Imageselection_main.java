/*
 * Lets the user pick photos from device albums or from the camera page into a strip of thumbnails,
 * then opens the next screen once two or more are chosen. onCreate clears the shared static lists
 * and starts getMediaAsync, whose background getMedia groups MediaStore rows into albums. Its
 * onPostExecute sorts the albums into arraylistsort, installs the album adapter and starts
 * getMediaBasedOnTask, which fills gridlist for the album at albumPosition. selectImage animates a
 * thumbnail into llHsList and adds a row with a delete button. State is shared through statics
 * here and in PLSHOROT_gallery_tab, PLSHOROT_Extend.Final_Selected_Image and
 * PLSHOROT_Utils.imageUri, so the gallery tab's views and adapters must exist before these
 * callbacks use them.
 */
package com.selrador.videomakerwithsongphototovideo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selrador.PLSHOROT.Util.PLSHOROT_AllListFile;
import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;
import com.selrador.PLSHOROT.adapter.PLSHOROT_GridViewAdapter;
import com.selrador.PLSHOROT.adapter.PLSHOROT_album_adapter;
import com.selrador.PLSHOROT.custom_camera.PLSHOROT_CameraFragment;
import com.selrador.PLSHOROT.model.PLSHOROT_Gallaryfolder;
import com.selrador.PLSHOROT.model.PLSHOROT_GridViewFile;
import com.selrador.PLSHOROT.model.PLSHOROT_SelectBucketImage;
import com.selrador.PLSHOROT.model.PLSHOROT_folderImageselected;
import com.selrador.PLSHOROT.view.PLSHOROT_PagerViewer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PLSHOROT_Imageselection_main extends FragmentActivity  {
	/**
	 * Static strip of selected-image rows; delete handlers search its children by tag to find the
	 * row to remove.
	 */
	public static LinearLayout llHsList;
	RelativeLayout layoutToolbar;
	ImageView imageViewNext;
	TextView textViewClear, imgCount;
	ImageView ivBtnNext;
	public static PLSHOROT_Imageselection_main instance;
	boolean doScale = false;
	/**
	 * Strip slot index the next flying thumbnail aims at; it advances while the strip has room, is
	 * reset by clear and is lowered after a delete.
	 */
	int nextSlot = 0;
	int imgsize;
	LinearLayout llayout;
	TextView tv;
	int width;
	LinearLayout flMoveArea;
	PLSHOROT_PagerViewer hsList;
	ImageLoader imageLoader;
	String imgpath;
	/**
	 * Static counter giving each new strip row and its delete button the same tag string; clear
	 * does not reset it, so tags keep growing.
	 */
	static int count;
	public static int p;
	/**
	 * Album entries in MediaStore query order, before sorting.
	 */
	public static ArrayList<PLSHOROT_AllListFile> arraylist = new ArrayList<PLSHOROT_AllListFile>();
	/**
	 * Sorted, reversed copy of arraylist; album list positions and albumPosition index this list.
	 */
	public static ArrayList<PLSHOROT_AllListFile> arraylistsort = new ArrayList<PLSHOROT_AllListFile>();
	/**
	 * Images of the album currently shown; it backs the grid adapter.
	 */
	public static ArrayList<PLSHOROT_GridViewFile> gridlist = new ArrayList<PLSHOROT_GridViewFile>();
	public static TextView textViewTotal, textViewselected;
	/**
	 * Selected count shown in textViewselected, updated by selectImage, delete, album load and
	 * clear.
	 */
	public static int selctedimagecount;
	int albumPosition = 0;
	/**
	 * How many of the current album's images are already in Final_Selected_Image, counted in
	 * getMediaBasedOnTask.
	 */
	int totalcount = 0;
	public static TextView txtview_selected_size;
	/**
	 * Chooses the image source in selectImage: the camera fragment's bitmap when true, a
	 * MediaStore thumbnail when false.
	 */
	public static boolean isCameraPage;
	ImageView btnBack;

	ViewPager viewPager;
	ImageView ivCamera, ivGallery;
	/**
	 * Both pager titles are empty; the two icons act as the tabs.
	 */
	CharSequence[] Titles = { "", "" };

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plshorot_imageselection_main);
		ivCamera = (ImageView) findViewById(R.id.iv_landscap);
		ivGallery = (ImageView) findViewById(R.id.iv_portrait);
		flMoveArea = (LinearLayout) findViewById(R.id.flMoveArea);
		hsList = (PLSHOROT_PagerViewer) findViewById(R.id.hsList);
		textViewTotal = (TextView) findViewById(R.id.textViewTotal);
		imgsize = (int) getResources().getDimension(R.dimen.imgsize);
		textViewselected = (TextView) findViewById(R.id.textViewselected);
		viewPager = (ViewPager) findViewById(R.id.pager1);
		llHsList = (LinearLayout) findViewById(R.id.llHsList);
		ivBtnNext = (ImageView) findViewById(R.id.ivBtnNext);
		ivBtnNext.setOnClickListener(onclickNext);
		instance = PLSHOROT_Imageselection_main.this;

		textViewClear = (TextView) findViewById(R.id.imageViewDelete);
		// Must run before the adapters are built, since they are handed imageLoader.
		initImageLoader();

		textViewClear.setOnClickListener(onclickClear);

		// Adapter and pager are also published in PLSHOROT_Universal statics for use outside this
		// activity.
		PLSHOROT_Universal.fadt = new TabPagerAdapter(getSupportFragmentManager(), PLSHOROT_Imageselection_main.this);
		viewPager.setAdapter(PLSHOROT_Universal.fadt);
		PLSHOROT_Universal.vobj = viewPager;
		btnBack = (ImageView) findViewById(R.id.btn_back111);

		// The statics outlive the activity and getMediaAsync appends to them, so without this
		// clear a second launch would list every album twice and misalign imageUri with data.
		arraylist.clear();
		gridlist.clear();
		arraylistsort.clear();
		PLSHOROT_Utils.imageUri.clear();
		PLSHOROT_gallery_tab.Listview_Selected_Pos = 0;

		// Started only after the clears above, so the background query fills empty lists.
		new getMediaAsync().execute();

		ivCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(0);
				PLSHOROT_Imageselection_main.isCameraPage = true;
				ivCamera.setImageResource(R.drawable.camera_press);
				ivGallery.setImageResource(R.drawable.gallery_unpress);
			}
		});

		ivGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isCameraPage = false;
				viewPager.setCurrentItem(1);
				ivCamera.setImageResource(R.drawable.camera_unpress);
				ivGallery.setImageResource(R.drawable.gallery_press);
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Keeps isCameraPage and the two tab icons in step when the page is changed by swiping
			// rather than by tapping the icons.
			@Override
			public void onPageScrollStateChanged(int arg0) {
				switch (viewPager.getCurrentItem()) {
				case 0:
					isCameraPage = true;
					ivCamera.setImageResource(R.drawable.camera_press);
					ivGallery.setImageResource(R.drawable.gallery_unpress);
					break;

				case 1:
					isCameraPage = false;
					ivCamera.setImageResource(R.drawable.camera_unpress);
					ivGallery.setImageResource(R.drawable.gallery_press);
					break;
				}

			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		setLayout();
	}

	/**
	 * Redraws the grid after Final_Selected_Image changes so selection marks match it.
	 */
	public void GridDisplay() {
		PLSHOROT_gallery_tab.gridView.invalidateViews();
		PLSHOROT_gallery_tab.gridadapter.notifyDataSetChanged();
	}

	void setLayout() {
		// Screen width is later compared with the strip width in selectImage and the delete
		// handler.
		width = PLSHOROT_Utils.getScreenWidth();
	}

	/**
	 * Back from the image grid returns to the album list instead of leaving the activity.
	 */
	@Override
	public void onBackPressed() {
		if (PLSHOROT_gallery_tab.gridView.getVisibility() == View.VISIBLE) {
			PLSHOROT_gallery_tab.listviewalbum.setVisibility(View.VISIBLE);
			PLSHOROT_gallery_tab.gridView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Empties the strip, the selection list and the counters; nextSlot goes back to 0 so the next
	 * image flies to the first slot.
	 */
	View.OnClickListener onclickClear = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			llHsList.removeAllViews();
			nextSlot = 0;
			PLSHOROT_Extend.Final_Selected_Image.clear();
			GridDisplay();

			textViewselected.setText("Select 0 image");
			selctedimagecount = 0;
			PLSHOROT_gallery_tab.gridadapter.setcount(0);

		}
	};

	/**
	 * Continues only with at least two selected images; sizes 0 and 1 show the same toast.
	 */
	View.OnClickListener onclickNext = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.e("", "===Size " + PLSHOROT_Extend.Final_Selected_Image.size());

			switch (PLSHOROT_Extend.Final_Selected_Image.size()) {
			case 0:
				Toast.makeText(PLSHOROT_Imageselection_main.this, "Select At Least 2 Images ...", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				Toast.makeText(PLSHOROT_Imageselection_main.this, "Select At Least 2 Images ...", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				Intent intent = new Intent(PLSHOROT_Imageselection_main.this, PLSHOROT_selected_images.class);
				startActivity(intent);
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void selectImage(final Uri imageUri, float touchX, float touchY, final int selctedimagecount) {
		Log.e("", "Run" + imageUri);
		// The flight starts 100dp left of the touch; if dpToPx(100) gave 300 and touchX were 500,
		// startX would be 200.
		float startX = touchX - PLSHOROT_Utils.dpToPx(100);

		textViewselected.setText("Select " + selctedimagecount + " image");
		PLSHOROT_Imageselection_main.selctedimagecount = selctedimagecount;
		final ImageView ivMovable = new ImageView(PLSHOROT_Imageselection_main.this);
		ivMovable.setLayoutParams(new FrameLayout.LayoutParams(imgsize, imgsize));
		ivMovable.setScaleType(ImageView.ScaleType.FIT_XY);
		PLSHOROT_gallery_tab.lnr_gridview.addView(ivMovable);
		// setLeft and setTop place the temporary view at the start point before any translation.
		ivMovable.setLeft((int) startX);
		ivMovable.setTop((int) touchY + 10);

		// isCameraPage is true while the camera page is shown. There the picture comes from the
		// camera fragment's bitmap instead of MediaStore.
		if (!isCameraPage) {
			// The id is whatever follows the external-images prefix. Any other URI form makes
			// parseInt throw.
			String id = imageUri.toString().replace("content://media/external/images/media/", "");
			Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), Integer.parseInt(id),
					MediaStore.Images.Thumbnails.MICRO_KIND, null);
			ivMovable.setImageBitmap(bmp);
		} else {
			ivMovable.setImageBitmap(PLSHOROT_CameraFragment.capturedPhoto);
		}

		AnimatorSet s = new AnimatorSet();

		// While the strip plus one more thumbnail fits within width plus 100dp, the image flies to
		// slot nextSlot, which then advances. Otherwise it targets the right edge and nextSlot
		// stays put.
		if ((llHsList.getWidth() + imgsize) < width + PLSHOROT_Utils.dpToPx(100)) {
			// Target x is slot position minus 60dp and target y just below the grid; with imgsize
			// 120 and nextSlot 2 the x target is 240 minus dpToPx(60).
			s.playTogether(ObjectAnimator.ofFloat(ivMovable, "translationX", startX, nextSlot * imgsize - PLSHOROT_Utils.dpToPx(60)),
					ObjectAnimator.ofFloat(ivMovable, "translationY", touchY + 10,
							PLSHOROT_gallery_tab.gridView.getHeight() + 5));
			nextSlot++;
		} else {
			// With no room left, the image flies to the screen's right edge, one thumbnail width
			// in.
			hsList.computeScroll();
			s.playTogether(ObjectAnimator.ofFloat(ivMovable, "translationX", startX, width - imgsize),
					ObjectAnimator.ofFloat(ivMovable, "translationY", touchY + 10,
							PLSHOROT_gallery_tab.gridView.getHeight() + 5));
		}
		s.addListener(new Animator.AnimatorListener() {
			// Filled by the runnable posted in onAnimationStart and read by the one posted in
			// onAnimationEnd; the 0 ms and 100 ms delays on the main looper make the row exist
			// before its image is set.
			RoundedImageView iv;
			ImageButton btndelete;

			@Override
			public void onAnimationStart(Animator arg0) {

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						View row = View.inflate(PLSHOROT_Imageselection_main.this,
								R.layout.plshorot_activity_row_thumb, null);
						iv = (RoundedImageView) row.findViewById(R.id.ivThumb);
						btndelete = (ImageButton) row.findViewById(R.id.btnDelete);
						// Button and row share the tag, so the delete handler can find its own row
						// among llHsList's children.
						btndelete.setTag("" + count);
						row.setTag("" + count);
						count++;
						// Hidden until onAnimationEnd has put the real thumbnail into the row.
						btndelete.setVisibility(View.GONE);
						btndelete.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The list holds URI strings, so removal matches on
								// imageUri.toString().
								PLSHOROT_Extend.Final_Selected_Image.remove(imageUri.toString());
								// Derived from the static count at tap time, not from the list
								// size after removal.
								int remaining = PLSHOROT_Imageselection_main.selctedimagecount - 1;
								PLSHOROT_gallery_tab.gridadapter.setcount(remaining);
								textViewselected.setText("Select " + remaining + " image");
								PLSHOROT_Imageselection_main.selctedimagecount = remaining;
								GridDisplay();
								int tag = Integer.parseInt("" + v.getTag());
								int count = PLSHOROT_Imageselection_main.llHsList.getChildCount();
								// Finds the first row whose tag equals the button's tag, then
								// stops at the break below.
								for (int i = 0; i < count; i++) {
									if (Integer.parseInt("" + PLSHOROT_Imageselection_main.llHsList.getChildAt(i)
											.getTag()) == tag) {
										final LinearLayout child = (LinearLayout) PLSHOROT_Imageselection_main.llHsList
												.getChildAt(i);
										FrameLayout fl = (FrameLayout) child.getChildAt(0);
										// The frame's second child is hidden at once, before the
										// row starts shrinking.
										ImageView imagview = (ImageView) fl.getChildAt(1);
										imagview.setVisibility(View.GONE);
										final Handler handler = new Handler();
										// shrink the thumbnail step by step, then drop it from the strip
										handler.postDelayed(new Runnable() {
											// Every 100 ms the width drops by 30 and is applied,
											// and the row is removed at zero or below; with
											// imgsize 120 the widths are 60, 30 and 0, so the row
											// goes on the third tick.
											int childwidth = PLSHOROT_Imageselection_main.this.imgsize - 30;

											@Override
											public void run() {
												if (childwidth > 0) {
													childwidth -= 30;
													LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
															childwidth, PLSHOROT_Imageselection_main.this.imgsize);
													child.setLayoutParams(param);
													if (childwidth <= 0) {
														PLSHOROT_Imageselection_main.llHsList.removeView(child);
														handler.removeCallbacks(this);
													} else {
														handler.postDelayed(this, 100);
													}
												}
											}
										}, 100);
										break;
									}
								}
								// Here count is the local child count taken before the delayed
								// removal; with imgsize 120, 4 rows and width 1080, 480 is less
								// than 1080, so nextSlot becomes 3.
								if (PLSHOROT_Imageselection_main.this.imgsize * count < width) {
									PLSHOROT_Imageselection_main.this.nextSlot = count - 1;
								}
							}
						});

						// Row joins the strip while the animation runs; its image is set later, in
						// onAnimationEnd.
						PLSHOROT_Imageselection_main.llHsList.addView(row);

						iv.setBackgroundColor(Color.TRANSPARENT);

						// FOCUS_RIGHT asks hsList to scroll toward the newly added end of the
						// strip.
						hsList.fullScrollOnLayout(View.FOCUS_RIGHT);
					}
				}, 0);
			}

			@Override
			public void onAnimationRepeat(Animator paramAnimator) {
			}

			@Override
			public void onAnimationEnd(Animator paramAnimator) {
				// MINI_KIND is larger than the micro thumbnail used while flying.
				if (!isCameraPage) {
					// Same URI-to-id step as in selectImage; the larger thumbnail is loaded on the
					// main thread at animation end.
					String id = imageUri.toString().replace("content://media/external/images/media/", "");
					final Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
							Integer.parseInt(id), MediaStore.Images.Thumbnails.MINI_KIND, null);
					// The 100 ms delay lets the row runnable posted with delay 0 run first, so iv
					// and btndelete are set.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							iv.setImageBitmap(bmp);
							iv.setBackgroundColor(Color.TRANSPARENT);
							btndelete.setVisibility(View.VISIBLE);
							// Drops the bitmap reference before removing the temporary view from
							// the grid container.
							ivMovable.setImageBitmap(null);
							PLSHOROT_gallery_tab.lnr_gridview.removeView(ivMovable);
						}
					}, 100);
				} else {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							iv.setImageBitmap(PLSHOROT_CameraFragment.capturedPhoto);
							iv.setBackgroundColor(Color.TRANSPARENT);
							btndelete.setVisibility(View.VISIBLE);
							ivMovable.setImageBitmap(null);
							PLSHOROT_gallery_tab.lnr_gridview.removeView(ivMovable);
						}
					}, 100);

				}
			}

			@Override
			public void onAnimationCancel(Animator paramAnimator) {
			}
		});
		// Duration 0 makes the flight jump straight to its target; the visible timing comes from
		// the posted runnables.
		s.setDuration(0).start();
	}

	/**
	 * Takes an index into arraylistsort, empties the grid at once so the old album is not shown
	 * while loading, then reloads gridlist in the background.
	 */
	public void callBucketDisplay(final int bucketnumber) {

		Log.e("", "Bucket position number" + bucketnumber);

		gridlist.clear();
		albumPosition = bucketnumber;

		PLSHOROT_gallery_tab.adapter.notifyDataSetChanged();
		PLSHOROT_gallery_tab.gridadapter.notifyDataSetChanged();
		PLSHOROT_gallery_tab.lnr_gridview.setVisibility(View.VISIBLE);
		new getMediaBasedOnTask().execute();
	}

	public class getMediaBasedOnTask extends AsyncTask<Void, Void, Boolean> {
		// The album's rows are gathered off the main thread; gridlist, which the shown grid reads,
		// takes them on the main thread in onPostExecute.
		ArrayList<PLSHOROT_GridViewFile> rows = new ArrayList<PLSHOROT_GridViewFile>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable dialog blocks input until onPostExecute dismisses it, whatever the
			// result.
			pdmedia = new ProgressDialog(
					PLSHOROT_Imageselection_main.this);
			pdmedia.setMessage("Loading...");
			pdmedia.setCancelable(false);
			pdmedia.show();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// data held the album heads built by getMedia; arraylistsort holds separately built
			// entries, so clearing it leaves the album list intact.
			if (data.size() > 0) {
				data.clear();
			}
			int length;
			// An albumPosition outside arraylistsort ends the task with false. The grid and its adapter
			// are then left unchanged, but the dialog is still dismissed.
			try {
				length = arraylistsort.get(albumPosition).imgUriarray.size();
			} catch (Exception e) {
				return false;
			}

			// Reset before counting; an album of 5 images, 2 of them already selected, gives
			// totalcount 2 and "Select 2 image".
			totalcount =0;
			for (int i = 0; i < length; i++) {
				PLSHOROT_GridViewFile rowItem = new PLSHOROT_GridViewFile(
						arraylistsort.get(albumPosition).imgUriarray.get(i).imgUri);
				// Selection is matched by URI string, the same form the delete handler removes.
				if (PLSHOROT_Extend.Final_Selected_Image.contains(arraylistsort.get(albumPosition).imgUriarray.get(i).imgUri
						.toString())) {
					totalcount++;
				}
				rows.add(rowItem);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				textViewselected.setText("Select " + totalcount + " image");
				selctedimagecount = totalcount;
				gridlist.addAll(rows);
				// A fresh adapter is built per album load and replaces the static reference the
				// rest of the code uses.
				PLSHOROT_gallery_tab.gridadapter = new PLSHOROT_GridViewAdapter(
						PLSHOROT_Imageselection_main.this, gridlist, imageLoader);
				PLSHOROT_gallery_tab.gridadapter.setcount(totalcount);
				PLSHOROT_gallery_tab.gridView.setAdapter(PLSHOROT_gallery_tab.gridadapter);
			}
			if (pdmedia != null && pdmedia.isShowing()) {
				pdmedia.dismiss();
			}
		}
	}

	// array folder/bucket wise
	ProgressDialog pdmedia = null;
	/**
	 * One entry per album, holding its first image as cover; created in getMediaAsync.onPreExecute
	 * on the main thread before getMedia fills it.
	 */
	ArrayList<PLSHOROT_Gallaryfolder> data = null;
	/**
	 * Bucket id of the album whose images are gathering in albumdata; getMedia carries it across
	 * loop turns.
	 */
	String lastBucketID = "";
	PLSHOROT_SelectBucketImage selection = null;
	/**
	 * Images of the current album, copied into selection when the album changes or the rows end.
	 */
	ArrayList<PLSHOROT_folderImageselected> albumdata = null;

	public class getMediaAsync extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			data = new ArrayList<PLSHOROT_Gallaryfolder>();
		}

		@Override
		protected String doInBackground(Void... params) {
			getMedia();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// With no albums, an empty grid adapter is still installed so the grid has one, and
			// the user is told.
			if (data.size() > 0) {

				for (int i = 0; i < data.size(); i++) {
					Log.e("", "===Data" + data.get(i).bucketId);
					Log.e("", "===Data" + data.get(i).bucketName);
					Log.e("", "===Data" + data.get(i).count);
					Log.e("", "===Data" + data.get(i).imgId);
					Log.e("", "===Data" + data.get(i).imgUri);

					// Index i is shared between data and PLSHOROT_Utils.imageUri, which getMedia
					// fills in step, one entry per album.
					int size = PLSHOROT_Utils.imageUri.get(i).imgUri.size();
					PLSHOROT_AllListFile obj_model = new PLSHOROT_AllListFile(data.get(i).bucketId,
							data.get(i).bucketName, data.get(i).count, data.get(i).imgId, data.get(i).imgUri, size,
							PLSHOROT_Utils.imageUri.get(i).imgUri);
					arraylist.add(obj_model);
					Log.e("", "Size of Bucket " + size);

				}

				// The albums are sorted with the comparator, then copied and reversed into
				// arraylistsort. The album list and albumPosition both index arraylistsort, not
				// arraylist.
				Collections.sort(arraylist, PLSHOROT_AllListFile.FolderSizeComparator);
				for (PLSHOROT_AllListFile recore : arraylist) {
					arraylistsort.add(recore);
				}
				Collections.reverse(arraylistsort);
				PLSHOROT_gallery_tab.adapter = new PLSHOROT_album_adapter(PLSHOROT_Imageselection_main.this,
						arraylistsort, imageLoader);
				PLSHOROT_gallery_tab.listviewalbum.setAdapter(PLSHOROT_gallery_tab.adapter);
				// Listview_Selected_Pos was set to 0 in onCreate, so the total shown is the first
				// sorted album's.
				textViewTotal.setText(" / " + arraylistsort.get(PLSHOROT_gallery_tab.Listview_Selected_Pos).get_Folder_Size() + " selected");
				textViewselected.setText("Select 0 image");
				selctedimagecount = 0;

				// Loads the grid for albumPosition, which is 0 on first load, so the first album in
				// arraylistsort is shown.
				new getMediaBasedOnTask().execute();
			} else {
				PLSHOROT_gallery_tab.gridadapter = new PLSHOROT_GridViewAdapter(
						PLSHOROT_Imageselection_main.this, gridlist, imageLoader);
				PLSHOROT_gallery_tab.gridView.setAdapter(PLSHOROT_gallery_tab.gridadapter);
				Toast.makeText(PLSHOROT_Imageselection_main.this, "No Media Record Found", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Runs on the background thread. Queries every external image not in an album whose display
	 * name equals the app_name string, ordered by album name then newest id first, so each album's
	 * rows come together. Rows whose file is missing are skipped.
	 */
	private void getMedia() {
		Uri allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT };

		ArrayList<String> bucketIds = new ArrayList<String>();

		String[] selectionArgs = { getResources().getString(R.string.app_name) };
		Cursor cursor = getContentResolver().query(allImagesuri, projection,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " != ?", selectionArgs,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC," + MediaStore.Images.Media._ID + " DESC");

		if (cursor.getCount() < 0) {
			return;
		}
		if (cursor.moveToFirst()) {
			int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);

			// Seeds the grouping state from the first row so the first album is not flushed empty.
			lastBucketID = cursor.getString(bucketIdColumn);
			selection = new PLSHOROT_SelectBucketImage();
			albumdata = new ArrayList<PLSHOROT_folderImageselected>();
			selection.bucketid = lastBucketID;
			do {

				PLSHOROT_Gallaryfolder obj_model = new PLSHOROT_Gallaryfolder();
				obj_model.bucketName = cursor.getString(bucketNameColumn);
				obj_model.bucketId = cursor.getString(bucketIdColumn);

				int Id = cursor.getInt(idColumn);
				Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(Id));
				String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				File f = new File(filePath);
				if (f.exists()) {
					// Defaults of 0 and 1 stay when a dimension is missing or unparsable.
					int width = 0, height = 1;

					try {
						width = Integer
								.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)));
						height = Integer.parseInt(
								cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)));
					} catch (Exception e) {
						// keep the default size when the dimensions are missing
					}

					// The first surviving row of each new bucket becomes that album's cover in
					// data.
					if (!bucketIds.contains(obj_model.bucketId)) {
						bucketIds.add(obj_model.bucketId);
						obj_model.imgUri = uri;
						obj_model.imgId = Id;
						if (data.isEmpty()) {
							lastBucketID = obj_model.bucketId;
						}
						data.add(obj_model);

						// On a new bucket the previous album's images are flushed before this row
						// goes into a fresh albumdata below; rows A1, A2, B1 flush [A1, A2] for A
						// at B1, and B is flushed after the loop.
						if (!lastBucketID.equals(obj_model.bucketId)) {
							selection.bucketid = lastBucketID;
							selection.imgUri = new ArrayList<PLSHOROT_folderImageselected>();
							selection.imgUri.addAll(albumdata);
							PLSHOROT_Utils.imageUri.add(selection);

							lastBucketID = obj_model.bucketId;
							selection = new PLSHOROT_SelectBucketImage();
							albumdata = new ArrayList<PLSHOROT_folderImageselected>();
						}
					}

					PLSHOROT_folderImageselected imgdata = new PLSHOROT_folderImageselected();
					imgdata.imgUri = uri;
					imgdata.imgId = Id;
					// Position starts at -1 for every image.
					imgdata.imgPos = -1;
					imgdata.width = width;
					imgdata.height = height;
					albumdata.add(imgdata);
				}

			} while (cursor.moveToNext());

			// Flushes the last album, which no bucket change follows.
			selection.bucketid = lastBucketID;
			selection.imgUri = new ArrayList<PLSHOROT_folderImageselected>();
			selection.imgUri.addAll(albumdata);
			PLSHOROT_Utils.imageUri.add(selection);
		}
		cursor.close();
	}

	/**
	 * Page 0 is the camera fragment and page 1 the gallery tab, the indexes the icon listeners and
	 * isCameraPage use; getItem's null is not reached with PAGE_COUNT 2.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {
		final int PAGE_COUNT = 2;
		Context context;

		public TabPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.context = context;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return Titles[position];

		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);

		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new PLSHOROT_CameraFragment();

			case 1:
				return new PLSHOROT_gallery_tab();
			}
			return null;
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}

		/**
		 * POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so
		 * fragments are recreated.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}

	/**
	 * Configures the global ImageLoader singleton with memory and disk caching, RGB_565 bitmaps at
	 * 2 bytes per pixel, a 400 ms fade-in and a weak memory cache.
	 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(PLSHOROT_Imageselection_main.this)
				.memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(options).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
}
