/*
 * Backs a grid of saved videos given as file paths, kept in a static list that every instance
 * shares. getView recycles rows through a ViewHolder, loads each thumbnail from its path with
 * Glide and shows the file name. It also wires the share, delete and play buttons for that row.
 * Delete is handed to the hosting PLSHOROT_VideoList activity, and play opens
 * PLSHOROT_VideoPlayActivity with the path.
 */
package com.selrador.PLSHOROT.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;
import com.selrador.videomakerwithsongphototovideo.PLSHOROT_VideoList;
import com.selrador.videomakerwithsongphototovideo.PLSHOROT_VideoPlayActivity;
import com.selrador.videomakerwithsongphototovideo.R;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("SameParameterValue")
public class PLSHOROT_CreatedGridViewAdapter extends BaseAdapter {

	private Activity mContext;
	private DisplayImageOptions options;
	/**
	 * Static, so all adapters and any other class read the same list, and the last constructor
	 * call decides its contents.
	 */
	public static ArrayList<String> mItems = new ArrayList<>();

	public PLSHOROT_CreatedGridViewAdapter(Activity context,
			ArrayList<String> mItems) {
		mContext = context;
		// Keeps the caller's list itself rather than a copy, so later edits by the caller show up
		// here.
		PLSHOROT_CreatedGridViewAdapter.mItems = mItems;
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only changes the shared list; the grid redraws only after the adapter is notified of the
	 * change.
	 */
	public void remove(int position) {

		mItems.remove(position);

	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip repeated findViewById
	 * lookups.
	 */
	private static class ViewHolder {
		ImageView ivImage;
		TextView tvVideoTitle;
		RelativeLayout rl_imagethumb;
		ImageView ivBtnDelete;
		ImageView ivBtnshare;
		LinearLayout ll_textbg, lll;
		ImageView imageViewPlayThumb;

	}

	@SuppressWarnings("ResultOfMethodCallIgnored")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String filename = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder is built once.
		if (convertView == null) {

			LayoutInflater vi = LayoutInflater.from(mContext);

			convertView = vi.inflate(R.layout.plshorot_my_creation_single, parent, false);

			holder = new ViewHolder();
			holder.ivImage = (ImageView) convertView
					.findViewById(R.id.ivVideoThumb);

			holder.tvVideoTitle = (TextView) convertView
					.findViewById(R.id.tvVideoTitle);
			holder.rl_imagethumb = (RelativeLayout) convertView
					.findViewById(R.id.rl_imagethumb);
			holder.ivBtnDelete = (ImageView) convertView
					.findViewById(R.id.btn_del);
			holder.ivBtnshare = (ImageView) convertView
					.findViewById(R.id.btn_share);
			holder.ll_textbg = (LinearLayout) convertView
					.findViewById(R.id.ll_textbg);
			holder.lll = (LinearLayout) convertView.findViewById(R.id.lll);
			holder.imageViewPlayThumb = (ImageView) convertView
					.findViewById(R.id.imageViewPlayThumb);
			convertView.setTag(holder);

		
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		Glide.with(mContext).load(mItems.get(position).toString())
				.into(holder.ivImage);

		final String filePath = mItems.get(position);
		// The title is the text after the last slash, so "/a/b/clip.mp4" gives "clip.mp4". A path
		// with no slash, or an empty path, leaves filename null.
		if (filePath != null && filePath.length() > 0) {
			int startIndex = filePath.lastIndexOf("/");
			if (startIndex != -1) {
				filename = filePath.substring(startIndex + 1,
						filePath.length());

			}
		}
		// A null filename shows as empty text.
		holder.tvVideoTitle.setText(filename);

		// Listeners are set again on every bind, so a recycled row always acts on its current
		// position and not on the one it first showed.
		holder.ivBtnshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File shareFile = new File(mItems.get(position));
				// Newer API levels get a content Uri from FileProvider. Older ones share a plain
				// file Uri.
				if (Build.VERSION.SDK_INT > 21) {

					Intent share = new Intent(Intent.ACTION_SEND);
					share.putExtra(
							Intent.EXTRA_TEXT,
							" "
									+ mContext.getString(com.edmodo.cropper.R.string.app_name)
									+ " using this link and make beautiful video: "

									+ "https://play.google.com/store/apps/details?id="
									+ mContext.getPackageName());

					// The authority string must match the provider declared in the app manifest,
					// or getUriForFile throws.
					Uri videoUri = FileProvider
							.getUriForFile(
									mContext,
									"com.selrador.videomakerwithsongphototovideo.provider",
									shareFile);
					share.setType("video/*");
					share.putExtra(Intent.EXTRA_STREAM, videoUri);
					mContext.startActivity(Intent.createChooser(share,
							"Share video using"));
				} else {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.putExtra(
							Intent.EXTRA_TEXT,
							" "
									+ mContext.getString(com.edmodo.cropper.R.string.app_name)
									+ " using this link and make beautiful video: "

									+ "https://play.google.com/store/apps/details?id="
									+ mContext.getPackageName());

					Uri videoUri = Uri.fromFile(shareFile);
					share.setType("video/*");
					share.putExtra(Intent.EXTRA_STREAM, videoUri);
					mContext.startActivity(Intent.createChooser(share,
							"Share image using"));

				}
			}
		});

		holder.ivBtnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires the adapter's context to be a PLSHOROT_VideoList; any other
				// activity throws ClassCastException here.
				Log.e("", "btn press");

				((PLSHOROT_VideoList) mContext).confirmDelete(
						mItems.get(position), position);

			}
		});

		holder.ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Log.e("", "Card View");
				 // Sets the shared flag, then passes the path to the player under the "videourl"
				 // extra.
				 PLSHOROT_Utils.go=1;
				 Intent goToNext = new Intent(mContext,
                         PLSHOROT_VideoPlayActivity.class);
					goToNext.putExtra("videourl", mItems.get(position));

                mContext.startActivity(goToNext);
			}
		});

		// Sizes scale from a 1080x1920 reference, and multiplying before dividing keeps integer
		// precision. On 720x1280 the thumbnail is 720*402/1080=268 by 1280*403/1920=268 pixels.
		RelativeLayout.LayoutParams imagaeThumbParams = new RelativeLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels * 402 / 1080,
				mContext.getResources().getDisplayMetrics().heightPixels
						* 403 / 1920);
		imagaeThumbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		imagaeThumbParams.setMargins(5, 0, 0, 0);

		holder.ivImage.setLayoutParams(imagaeThumbParams);
		holder.ivImage.setScaleType(ImageView.ScaleType.FIT_XY);

		// The container spans nearly the full width (1050 of 1080) and a quarter of the height
		// (480 of 1920), centered.
		RelativeLayout.LayoutParams lllParams = new RelativeLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels * 1050 / 1080,
				mContext.getResources().getDisplayMetrics().heightPixels
						* 480 / 1920);
		lllParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		lllParams.setMargins(5, 5, 5, 0);

		holder.lll.setLayoutParams(lllParams);

		return convertView;
	}

}
