/*
 * Robolectric test of taking a photo from the picker's camera page. takePhoto clicks the camera
 * fragment's first child and answers the captured ACTION_IMAGE_CAPTURE request with a one-colour
 * bitmap. The test then follows the picture into the media store, the app's folder, the selection
 * strip and the count label. Store stands in for the "media" content provider and records each
 * cursor it returns, so the end can check that all were closed.
 */
package com.selrador.videomakerwithsongphototovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;
import com.selrador.PLSHOROT.custom_camera.PLSHOROT_CameraFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.PLSHOROT_Host;
import stubs.PLSHOROT_MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class PLSHOROT_CameraTest {

	@Before
	public void setUp() {
		PLSHOROT_Host.setUp();
		// Store.cursors is static, so it is emptied before each test and the provider is
		// registered again under the "media" authority that MediaStore URIs use.
		Store.cursors.clear();
		Robolectric.setupContentProvider(Store.class, "media");
		// Static counter reset so that a value left by another test does not carry over.
		PLSHOROT_Utils.count = 0;
		// A new app: no picker of an earlier test left its grid adapter behind.
		PLSHOROT_gallery_tab.gridadapter = null;
	}

	/**
	 * The camera's picture is saved in the app's folder, entered in the media store (each cursor
	 * closed again) and selected; beside an empty gallery the strip's remove and Clear still work.
	 */
	@Test
	public void takenPhotoJoinsTheSelection() throws Exception {
		PLSHOROT_Imageselection_main picker = PLSHOROT_GalleryTest.openPicker();
		takePhoto(picker, Color.MAGENTA);

		assertEquals(1, PLSHOROT_Extend.Final_Selected_Image.size());
		// The selection entry is a content URI, and its DATA column gives the saved file's path on
		// disk.
		Cursor row = picker.getContentResolver().query(Uri.parse(PLSHOROT_Extend.Final_Selected_Image.get(0)),
				new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		assertTrue(row.moveToFirst());
		File file = new File(row.getString(0));
		row.close();
		assertEquals(new File(Environment.getExternalStorageDirectory(), picker.getString(R.string.app_name)), file.getParentFile());
		assertTrue(file.length() > 0);
		LinearLayout strip = (LinearLayout) picker.findViewById(R.id.llHsList);
		assertEquals(1, strip.getChildCount());
		PLSHOROT_GalleryTest.assertShows(Color.MAGENTA, strip.getChildAt(0).findViewById(R.id.ivThumb));
		TextView selected = (TextView) picker.findViewById(R.id.textViewselected);
		assertEquals("Select 1 image", selected.getText().toString());

		takePhoto(picker, Color.CYAN);
		assertEquals("Select 2 image", selected.getText().toString());
		// After the second photo, removing the first strip entry brings the strip, the selection
		// and the label back to one; Clear (imageViewDelete) then empties all three.
		strip.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		PLSHOROT_Host.idle(800);
		assertEquals(1, strip.getChildCount());
		assertEquals(1, PLSHOROT_Extend.Final_Selected_Image.size());
		assertEquals("Select 1 image", selected.getText().toString());
		picker.findViewById(R.id.imageViewDelete).performClick();
		assertEquals(0, strip.getChildCount());
		assertEquals(0, PLSHOROT_Extend.Final_Selected_Image.size());
		assertEquals("Select 0 image", selected.getText().toString());
		// Checked last, so it covers every query made through the provider during the whole flow,
		// including the one this test closed above.
		assertTrue(Store.cursors.stream().allMatch(Cursor::isClosed));
	}

	/** The device's media store, keeping every cursor it hands out. */
	public static class Store extends PLSHOROT_MediaStoreProvider {
		static final List<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			Cursor cursor = super.query(uri, projection, selection, args, order);
			// Each cursor is kept whether it is later closed or not, so the final allMatch check
			// sees every query.
			cursors.add(cursor);
			return cursor;
		}
	}

	/** The camera page's button, answered by the device's camera with a picture of one colour. */
	private static void takePhoto(PLSHOROT_Imageselection_main picker, int color) {
		// The camera page is looked up as the first fragment, and its button as the first child of
		// that fragment's root view.
		PLSHOROT_CameraFragment camera = (PLSHOROT_CameraFragment) picker.getSupportFragmentManager().getFragments().get(0);
		((ViewGroup) camera.getView()).getChildAt(0).performClick();
		ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		// The picture comes back as a Bitmap in the "data" extra, which is the form a capture
		// intent without an output URI returns.
		shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		PLSHOROT_Host.idle(300);
	}
}
