package com.selrador.videomakerwithsongphototovideo;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;

import org.apache.commons.io.FileUtils;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Puts photos and songs on the device, as a user's gallery and music would be, and enters them in
 * the media store.
 */
final class PLSHOROT_TestData {

	private PLSHOROT_TestData() {
	}

	/** A 200x150 photo of one colour in the album folder; returns its media store URI. */
	static Uri addPhoto(String album, String name, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return addPhoto(album, name, bitmap);
	}

	/** A 400x200 photo, yellow with its middle half green: centre-cropped, only green is left. */
	static Uri addWidePhoto(String album, String name) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.YELLOW);
		Canvas canvas = new Canvas(bitmap);
		canvas.clipRect(100, 0, 300, 200);
		canvas.drawColor(Color.GREEN);
		return addPhoto(album, name, bitmap);
	}

	private static Uri addPhoto(String album, String name, Bitmap bitmap) throws IOException {
		File file = new File(new File(Environment.getExternalStorageDirectory(), album), name + ".jpg");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
	}

	/**
	 * Two photos, red and blue, in the album "Camera", as the selection that the video maker
	 * opens with: no frame chosen and 2 s a photo.
	 */
	static void selectTwoPhotos() throws IOException {
		PLSHOROT_Extend.Final_Selected_Image.clear();
		PLSHOROT_Extend.Final_Selected_Image.add(addPhoto("Camera", "red", Color.RED).toString());
		PLSHOROT_Extend.Final_Selected_Image.add(addPhoto("Camera", "blue", Color.BLUE).toString());
		PLSHOROT_Utils.framePostion = -1;
		PLSHOROT_Utils.isFromOnlineFrame = false;
		PLSHOROT_video_maker.seconds = 2;
	}

	/** A copy of the app's bundled track in Music/; returns the file. */
	static File addSong(String name) throws IOException {
		File file = new File(new File(Environment.getExternalStorageDirectory(), "Music"), name + ".mp3");
		file.getParentFile().mkdirs();
		FileUtils.copyInputStreamToFile(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw._1), file);
		insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file);
		return file;
	}

	private static Uri insert(Uri table, File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		return RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
	}
}
