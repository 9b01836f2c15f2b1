/*
 * Application subclass that stores itself in a static field in onCreate. Screens and services
 * reach this one shared object through getInstance() and read or set the picked theme, the seconds
 * per photo, the music track and the ordered frame paths on it. isMyServiceRunning checks the
 * system's running services for a given class by name.
 */
package com.selrador.videomakerwithsongphototovideo;

import android.app.ActivityManager;
import android.content.Context;

import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.service.PLSHOROT_MusicData;
import com.selrador.PLSHOROT.service.PLSHOROT_THEMES;

import java.util.ArrayList;

/**
 * The Application: holds the preview's state, shared by the video maker and the render service.
 */
public class PLSHOROT_PreferenceManager extends PLSHOROT_Extend {

	public static final int VIDEO_WIDTH = 720;
	/** Cleared before each render starts. */
	public static boolean isBreak;
	private static PLSHOROT_PreferenceManager instance;
	private static int counter;
	private static boolean isMusic;

	/** Paths of the rendered frames, in play order. */
	public final ArrayList<String> videoImages = new ArrayList<String>();
	/**
	 * The first declared theme is the default until another one is picked.
	 */
	public PLSHOROT_THEMES selectedTheme = PLSHOROT_THEMES.values()[0];
	public boolean isFromSdCardAudio, isFristTimeTheme = true, isSelectSYS;
	public int min_pos = Integer.MAX_VALUE;
	private float second = 2.0f;
	private PLSHOROT_MusicData musicData;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() returns null until this line has run, so callers need the Application to
		// have been created first.
		instance = this;
	}

	public static PLSHOROT_PreferenceManager getInstance() {
		return instance;
	}

	public String getCurrentTheme() {
		return selectedTheme.toString();
	}

	/** Seconds each photo shows. */
	public float getSecond() {
		return second;
	}

	public void setSecond(float second) {
		this.second = second;
	}

	public PLSHOROT_MusicData getMusicData() {
		return musicData;
	}

	public void setMusicData(PLSHOROT_MusicData musicData) {
		this.musicData = musicData;
	}

	public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE puts no cap on the returned list, and the match is made on the fully
		// qualified class name.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static void setCounter(int count) {
		counter = count;
	}

	public static void setisMusic(boolean music) {
		isMusic = music;
	}
}
