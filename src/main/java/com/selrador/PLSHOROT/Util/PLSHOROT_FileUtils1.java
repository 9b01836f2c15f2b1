package com.selrador.PLSHOROT.Util;

import android.content.Context;
import android.os.Environment;

import com.selrador.videomakerwithsongphototovideo.R;

import java.io.File;

/**
 * Where the preview's work files live, inside the app's folder on external storage. getInstance
 * sets the paths, so it must run before any other member is used.
 */
public class PLSHOROT_FileUtils1 {

	private static PLSHOROT_FileUtils1 instance;
	private static File TEMP_DIRECTORY;
	/** The theme music is copied here as temp.mp3. */
	public static File TEMP_DIRECTORY_AUDIO;
	/** The chosen frame, as the PNG that the video is overlaid with. */
	public static File frameFile;

	public static PLSHOROT_FileUtils1 getInstance(Context context) {
		File appDirectory = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
		TEMP_DIRECTORY = new File(appDirectory, ".temp");
		TEMP_DIRECTORY_AUDIO = new File(appDirectory, ".temp_audio");
		frameFile = new File(appDirectory, ".frame.png");
		appDirectory.mkdirs();
		if (instance == null) {
			instance = new PLSHOROT_FileUtils1();
		}
		return instance;
	}

	/** The folder that holds a theme's rendered frames, created when missing. */
	public static File getImageDirectory(String theme) {
		File dir = new File(TEMP_DIRECTORY, theme);
		dir.mkdirs();
		return dir;
	}

	public static boolean deleteThemeDir(String theme) {
		return deleteFile(new File(TEMP_DIRECTORY, theme));
	}

	public static void deleteTempDir() {
		deleteFile(TEMP_DIRECTORY);
	}

	/** Deletes a file, or a folder with everything in it. */
	public static boolean deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete();
	}
}
