/*
 * Shows one grid cell per photo folder, with a rounded cover thumbnail, the bucket name and its
 * size in parentheses, and switches the gallery to that folder's images on a tap. A click hides
 * PLSHOROT_gallery_tab's album list and shows its grid. It then stores the tapped position in the
 * tab's static Listview_Selected_Pos and asks the hosting PLSHOROT_Imageselection_main to display
 * that bucket. Image loading goes through Universal Image Loader, set up the same way as in the
 * image grid adapter.
 */
package com.selrador.PLSHOROT.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selrador.PLSHOROT.Util.PLSHOROT_AllListFile;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;
import com.selrador.videomakerwithsongphototovideo.PLSHOROT_Imageselection_main;
import com.selrador.videomakerwithsongphototovideo.PLSHOROT_gallery_tab;
import com.selrador.videomakerwithsongphototovideo.R;

import java.util.ArrayList;
import java.util.List;

public class PLSHOROT_album_adapter extends BaseAdapter
{
	Context mContext;
	ImageLoader imageLoader;

	private List<PLSHOROT_AllListFile> albums = null;
	private ArrayList<PLSHOROT_AllListFile> arraylist;
	LayoutInflater inflater;

	public PLSHOROT_album_adapter(Context context,
								  List<PLSHOROT_AllListFile> albums, ImageLoader imageLoader)
	{
		mContext = context;
		// Initialises the global loader singleton; the next line replaces the field with the
		// caller's loader, which getView then uses.
		initImageLoader();
		this.imageLoader = imageLoader;
		this.albums = albums;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<PLSHOROT_AllListFile>();
		// Only the constructor fills arraylist; the other methods read albums, the caller's own
		// list.
		this.arraylist.addAll(albums);
	}

	public class ViewHolder
	{
		ImageView ivAlbumPhoto;
		TextView title_list, title_list_size;
		RelativeLayout ll, llGridCell, rev_al;
		ImageView img_rightmark;
	}

	@Override
	public int getCount()
	{
		return albums.size();
	}

	@Override
	public PLSHOROT_AllListFile getItem(int position)
	{
		return albums.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View view, ViewGroup parent)
	{
		final ViewHolder holder;
		// New rows look up all their views once and keep them in the tag; recycled rows reuse that
		// holder.
		if (view == null)
		{
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.plshorot_folder_recyclerview, null);
			holder.ivAlbumPhoto = (ImageView) view.findViewById(R.id.ivAlbumPhoto);
			holder.ll = (RelativeLayout) view.findViewById(R.id.ll);
			holder.title_list = (TextView) view.findViewById(R.id.title_list);
			holder.llGridCell = (RelativeLayout) view.findViewById(R.id.llGridCell);
			holder.img_rightmark = (ImageView) view.findViewById(R.id.img_rightmark);
			holder.rev_al = (RelativeLayout) view.findViewById(R.id.rev_al);
			holder.title_list_size = (TextView) view.findViewById(R.id.title_list_size);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		// Rounds the thumbnail corners with a radius of 10 pixels and shows a transparent
		// placeholder, so a recycled row does not show its previous folder's cover while loading.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10))
				.showImageOnLoading(android.R.color.transparent).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.displayImage(albums.get(position)
				.getFile_imgUri().toString(), holder.ivAlbumPhoto, options);

		holder.title_list.setText(albums.get(position)
				.getFile_bucketName());
		// A folder size of 12 shows as (12).
		holder.title_list_size.setText("("+albums.get(position)
				.get_Folder_Size()+")");
		// The cover container is reset on each bind to a square a third of the screen wide, e.g.
		// 360 by 360 on a 1080-pixel screen.
		holder.ll.setLayoutParams(new RelativeLayout.LayoutParams(
				PLSHOROT_Utils.getScreenWidth() / 3, PLSHOROT_Utils.getScreenWidth() / 3));
		view.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				// The tab's static listviewalbum and gridView must already exist when a cell is
				// tapped.
				PLSHOROT_gallery_tab.listviewalbum.setVisibility(View.GONE);
				PLSHOROT_gallery_tab.gridView.setVisibility(View.VISIBLE);
				// The position is stored before callBucketDisplay runs. mContext must be a
				// PLSHOROT_Imageselection_main or the cast throws.
				PLSHOROT_gallery_tab.Listview_Selected_Pos = position;
				((PLSHOROT_Imageselection_main) mContext)
						.callBucketDisplay(position);
			}
		});
		return view;
	}

	/**
	 * Same setup as the grid adapter: a weak memory cache and default 400 ms fade-in options,
	 * which getView's own options override.
	 */
	private void initImageLoader()
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(options).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
}
