package com.selrador.videomakerwithsongphototovideo;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts photos and songs on the device, as a user's gallery and music would be, and enters them in
 * the media store.
 */
final class PLSHOROT_TestData {

	private PLSHOROT_TestData() {
	}

	/** A 200x150 photo of one colour in the album folder; returns its media store URI. */
	static Uri addPhoto(String album, String name, int color) throws IOException {
		File file = new File(new File(Environment.getExternalStorageDirectory(), album), name + ".jpg");
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
	}

	/** Two photos, red and blue, in the album "Camera"; returns their URIs as strings. */
	static String[] addTwoPhotos() throws IOException {
		return new String[] {addPhoto("Camera", "red", Color.RED).toString(), addPhoto("Camera", "blue", Color.BLUE).toString()};
	}

	/** A copy of the app's bundled track in Music/; returns the file. */
	static File addSong(String name) throws IOException {
		File file = new File(new File(Environment.getExternalStorageDirectory(), "Music"), name + ".mp3");
		file.getParentFile().mkdirs();
		InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw._1);
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
		in.close();
		out.close();
		insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file);
		return file;
	}

	private static Uri insert(Uri table, File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		return RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
	}
}
