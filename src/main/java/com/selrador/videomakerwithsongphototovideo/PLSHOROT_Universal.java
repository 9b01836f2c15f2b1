/*
 * Holds a bitmap, a view pager and its pager adapter in public static fields shared across the
 * process.
 */
package com.selrador.videomakerwithsongphototovideo;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class PLSHOROT_Universal {
	public static Bitmap Ringtone_Bitmap;
	public static ViewPager vobj;
	public static PagerAdapter fadt;
}
