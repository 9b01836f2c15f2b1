/*
 * Backs a grid of image thumbnails and lets a tap add an image to a selection that is shared
 * across the app. getView binds each PLSHOROT_GridViewFile by loading its URI through Universal
 * Image Loader. It shows a tick when that URI's string is already in
 * PLSHOROT_Extend.Final_Selected_Image. A tap on an unselected cell bumps the shared
 * PLSHOROT_Utils.count, reports the image and its screen position to the hosting
 * PLSHOROT_Imageselection_main, then records the URI in the shared list, so selection state lives
 * in statics rather than in the adapter. Two static helpers map a file to a MediaStore content URI
 * and write a bitmap to a fixed PNG file.
 */
package com.selrador.PLSHOROT.adapter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;
import com.selrador.PLSHOROT.model.PLSHOROT_GridViewFile;
import com.selrador.videomakerwithsongphototovideo.PLSHOROT_Imageselection_main;
import com.selrador.videomakerwithsongphototovideo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PLSHOROT_GridViewAdapter extends BaseAdapter {

	/**
	 * Set by SaveImage to the PNG it wrote; being static, it holds the last result for every
	 * instance.
	 */
	public static File f;
    Context mContext;
	ImageLoader imageLoader;
	LayoutInflater inflater;
	private List<PLSHOROT_GridViewFile> imageFiles = null;
	private ArrayList<PLSHOROT_GridViewFile> arraylist;

	public PLSHOROT_GridViewAdapter(Context context,
									List<PLSHOROT_GridViewFile> imageFiles, ImageLoader imageLoader) {
		mContext = context;
		// Initialises the global ImageLoader singleton before the field is assigned; the next line
		// then replaces the field with the caller's loader, and that is the one getView uses.
		initImageLoader();
		this.imageLoader = imageLoader;
		this.imageFiles = imageFiles;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<PLSHOROT_GridViewFile>();
		// arraylist is a snapshot copy, but getCount and getView read imageFiles, the
		// caller's own list.
		this.arraylist.addAll(imageFiles);
	}

	/**
	 * Sets the shared counter that the click handlers increment before each selectImage call;
	 * after setcount(0) the first selection passes 1, the second 2.
	 */
	public void setcount(int cnt) {
		PLSHOROT_Utils.count = cnt;
	}

	public class ViewHolder {
		RoundedImageView ivAlbumPhoto;
		FrameLayout frameLayout;
		ImageView imgbtn_select;
		FrameLayout flThumbContainer;
		LinearLayout lnr_background;
	}

	@Override
	public int getCount() {
		return imageFiles.size();
	}

	@Override
	public PLSHOROT_GridViewFile getItem(int position) {
		return imageFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id points at a different item once imageFiles changes
		// order.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// Only a freshly inflated row looks up its views and fixes the thumbnail container to a
		// square a third of the screen wide, e.g. 360 by 360 on a 1080-pixel screen; recycled rows
		// reuse the holder from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.plshorot_row_gridviewlist, null);
			holder.ivAlbumPhoto = (RoundedImageView) view
					.findViewById(R.id.ivAlbumPhoto);
			// frameLayout and flThumbContainer are looked up by the same id, so both refer to one
			// view.
			holder.frameLayout = (FrameLayout) view
					.findViewById(R.id.flThumbContainer);
			holder.imgbtn_select = (ImageView) view
					.findViewById(R.id.imgbtn_select);
			holder.flThumbContainer = (FrameLayout) view
					.findViewById(R.id.flThumbContainer);
			holder.flThumbContainer
					.setLayoutParams(new LinearLayout.LayoutParams(
							PLSHOROT_Utils.getScreenWidth() / 3,
							PLSHOROT_Utils.getScreenWidth() / 3));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Per-bind options: a transparent placeholder hides the recycled row's old image while
		// loading, RGB_565 uses half the memory of ARGB_8888, and EXIF orientation is applied.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(android.R.color.transparent)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
		Log.e("", "url=============>>>"
				+ imageFiles.get(position).getFile_imgUri());
		imageLoader.displayImage(imageFiles.get(position)
				.getFile_imgUri().toString(), holder.ivAlbumPhoto, options);

		// Visibility is set on every bind, both ways, because a recycled row would otherwise keep
		// the tick of the image it showed before.
		if (PLSHOROT_Extend.Final_Selected_Image.contains(imageFiles
				.get(position).getFile_imgUri().toString())) {
			holder.imgbtn_select.setVisibility(View.VISIBLE);
		} else {
			holder.imgbtn_select.setVisibility(View.GONE);
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				Log.e("", "====view ====");
				// Only the first tap on an image selects it; later taps just log, so the URI is
				// not added twice.
				if (!PLSHOROT_Extend.Final_Selected_Image
						.contains(imageFiles.get(position)
								.getFile_imgUri().toString())) {
					int[] location = new int[2];
					// count is incremented before the call, so the value passed is this
					// selection's ordinal.
					PLSHOROT_Utils.count++;
					// The y passed is the row's top moved up by its height, e.g. top 800 with
					// height 360 gives 440. mContext must be a PLSHOROT_Imageselection_main or the
					// cast throws.
					v.getLocationOnScreen(location);
					((PLSHOROT_Imageselection_main) mContext).selectImage(
							imageFiles.get(position).getFile_imgUri(),
							location[0], location[1] - v.getHeight(),
							PLSHOROT_Utils.count);
					PLSHOROT_Extend.Final_Selected_Image.add(imageFiles
							.get(position).getFile_imgUri().toString());
					holder.imgbtn_select.setVisibility(View.VISIBLE);
				}
				Log.e("", "Image Url"+imageFiles
						.get(position).getFile_imgUri().toString());
			}
		});
		// Tapping the tick runs the same selection steps as tapping the row.
		holder.imgbtn_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				Log.e("", "==== imgbtn ====");
				if (!PLSHOROT_Extend.Final_Selected_Image
						.contains(imageFiles.get(position)
								.getFile_imgUri().toString())) {
					int[] location = new int[2];
					PLSHOROT_Utils.count++;
					v.getLocationOnScreen(location);
					((PLSHOROT_Imageselection_main) mContext).selectImage(
							imageFiles.get(position).getFile_imgUri(),
							location[0], location[1] - v.getHeight(),
							PLSHOROT_Utils.count);
					PLSHOROT_Extend.Final_Selected_Image.add(imageFiles
							.get(position).getFile_imgUri().toString());
					holder.imgbtn_select.setVisibility(View.VISIBLE);
				}
			}
		});

		return view;
	}

	/**
	 * Builds the singleton's configuration: a weak-reference memory cache, plus default options
	 * with a 400 ms fade-in that apply only to loads given no options of their own.
	 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(options).build();
		imageLoader = ImageLoader.getInstance();
		// If the singleton was already initialised, Universal Image Loader keeps the earlier
		// configuration and ignores this one.
		imageLoader.init(config);
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content URI, e.g. id 42 gives EXTERNAL_CONTENT_URI followed by /42. With no
	 * match it inserts a row for the file if the file exists and returns the URI the insert gives,
	 * and returns null for a missing file.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		// The cursor is closed on both branches before anything is returned.
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	/**
	 * Always writes to the same zzz.png, deleting the previous one first. The static f points
	 * there once written, and is null when the write fails. PNG is lossless, so the quality
	 * value 90 is ignored.
	 */
	public static void SaveImage(Bitmap finalBitmap) {
		File myDir = new File("/sdcard/2131623967");
		myDir.mkdirs();
		finalBitmap = Bitmap.createScaledBitmap(finalBitmap,
				finalBitmap.getWidth(), finalBitmap.getHeight(), false);
		f = new File(myDir, "zzz.png");
		if (f.exists())
			f.delete();
		// try-with-resources closes the stream even when compress or flush throws.
		try (FileOutputStream out = new FileOutputStream(f)) {
			if (!finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
				f = null;
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			f = null;
		}
	}
}
