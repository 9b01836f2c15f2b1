package com.selrador.PLSHOROT.Util;

import android.content.res.Resources;

import com.selrador.PLSHOROT.model.PLSHOROT_SelectBucketImage;

import java.util.ArrayList;

/**
 * Values shared by the screens for as long as the process lives.
 */
public class PLSHOROT_Utils {

	/** Numbers the picks in click order. */
	public static int count;
	public static int width = getScreenWidth();
	public static int height = Resources.getSystem().getDisplayMetrics().heightPixels;
	/** Where the player's back goes: 0 the home screen, anything else the video list. */
	public static int go;
	/** -1 means no frame and no filter. */
	public static int framePostion = -1, filterIndex = -1;
	public static boolean isFromOnlineFrame;
	public static String onlineFramePath;
	/** The photos of each album, in the same order as the album list built with them. */
	public static ArrayList<PLSHOROT_SelectBucketImage> imageUri = new ArrayList<PLSHOROT_SelectBucketImage>();

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
