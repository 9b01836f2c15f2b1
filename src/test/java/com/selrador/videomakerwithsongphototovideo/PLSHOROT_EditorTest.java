/*
 * Robolectric tests of PLSHOROT_imageEditor opened from the arrange screen. The main test drives
 * one session through crop, effect, text, two stickers and Done. It then follows the saved file
 * into the media store and the selection. The static fields baseBitmap, sticker_bitmap and file
 * carry the state the assertions read. Further tests cover a photo that can no longer be read and
 * the tint formulas on one-pixel bitmaps. setUp puts two photos in the selection.
 */
package com.selrador.videomakerwithsongphototovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import stubs.PLSHOROT_Host;

/** Editing a photo of the selection (effects, crop, text, stickers) and putting it back. */
@RunWith(RobolectricTestRunner.class)
public class PLSHOROT_EditorTest {

	/**
	 * A colour whose red and green channels differ from plain red, so the editor's pixel check can
	 * tell the second photo from the first.
	 */
	private static final int BROWN = Color.rgb(120, 60, 20);

	@Before
	public void setUp() throws Exception {
		PLSHOROT_Host.setUp();
		// The selection is static, so clearing it before adding makes it exactly red then brown at
		// the start of each test.
		PLSHOROT_Extend.Final_Selected_Image.clear();
		PLSHOROT_Extend.Final_Selected_Image.add(PLSHOROT_TestData.addPhoto("Camera", "red", Color.RED).toString());
		PLSHOROT_Extend.Final_Selected_Image.add(PLSHOROT_TestData.addPhoto("Camera", "brown", BROWN).toString());
		PLSHOROT_selected_images.fitMode = 0;
	}

	/** SaveImage writes to the fixed folder /sdcard/2131623967: remove what the test made there. */
	@After
	public void tearDown() {
		// file is static and stays null when nothing was saved. The two parent folders are removed
		// only after the file itself is deleted, and File.delete leaves any folder that is not
		// empty.
		File saved = PLSHOROT_imageEditor.file;
		if (saved != null && saved.delete()) {
			saved.getParentFile().delete();
			saved.getParentFile().getParentFile().delete();
		}
	}

	@Test
	public void editsTheSecondPhotoAndItTakesThatPhotosPlace() throws Exception {
		String first = PLSHOROT_Extend.Final_Selected_Image.get(0);
		Activity arrange = Robolectric.buildActivity(PLSHOROT_selected_images.class).setup().get();
		PLSHOROT_Host.idle(100);
		((ViewGroup) arrange.findViewById(R.id.gv_images)).getChildAt(1).findViewById(R.id.btn_edit).performClick();
		ShadowActivity.IntentForResult toEditor = shadowOf(arrange).getNextStartedActivityForResult();
		PLSHOROT_imageEditor editor = PLSHOROT_Host.openNext(arrange);
		PLSHOROT_Host.idle(1100);
		FrameLayout fl = editor.findViewById(R.id.fl);
		ImageView img = editor.findViewById(R.id.img);
		Bitmap photo = ((BitmapDrawable) img.getDrawable()).getBitmap();
		// A tolerance of 8 per channel allows for loss when the photo is written and decoded.
		assertEquals(Color.red(BROWN), Color.red(photo.getPixel(10, 10)), 8);
		assertEquals(Color.green(BROWN), Color.green(photo.getPixel(10, 10)), 8);
		assertTrue(photo.getWidth() > photo.getHeight());

		// Crop: the crop window's right edge dragged to its middle, then Done; the cut is fitted again.
		editor.findViewById(R.id.btn_crop).performClick();
		ShadowActivity.IntentForResult toCrop = shadowOf(editor).getNextStartedActivityForResult();
		PLSHOROT_CropImage crop = PLSHOROT_Host.openNext(editor);
		PLSHOROT_Host.idle(100);
		float y = (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2;
		drag(crop.cropImageView, Edge.RIGHT.getCoordinate(), y, (Edge.LEFT.getCoordinate() + Edge.RIGHT.getCoordinate()) / 2, y);
		((ViewGroup) crop.cropImageView.getParent()).getChildAt(1).performClick();
		assertTrue(crop.isFinishing());
		// Robolectric does not deliver activity results by itself, so the crop's result code is
		// passed in by hand; PLSHOROT_CropImage sets no data Intent, hence null.
		shadowOf(editor).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), null);
		PLSHOROT_Host.idle(1100);
		Bitmap cropped = PLSHOROT_imageEditor.baseBitmap;
		assertTrue(cropped.getHeight() > cropped.getWidth());
		// The crop window's right edge was moved to its horizontal middle at its vertical centre.
		// The cut comes back scaled to fl's height and is shown in img.
		assertEquals(fl.getHeight(), cropped.getHeight());
		assertTrue(((BitmapDrawable) img.getDrawable()).getBitmap().sameAs(cropped));

		// Effects: 14 thumbnails; tapping the sixth (the editor's own tintImage5) shows it on the photo.
		editor.findViewById(R.id.btn_effect).performClick();
		PLSHOROT_Host.idle(2100);
		RecyclerView effects = editor.findViewById(R.id.recycler_view_filter);
		assertEquals(View.VISIBLE, effects.getVisibility());
		assertEquals(14, effects.getAdapter().getItemCount());
		// Scrolling first makes the holder at position 5 exist, because
		// findViewHolderForAdapterPosition returns null for positions that are not laid out.
		effects.scrollToPosition(5);
		PLSHOROT_Host.idle(100);
		View effect = effects.findViewHolderForAdapterPosition(5).itemView;
		effect.performClick();
		Bitmap shown = ((BitmapDrawable) img.getDrawable()).getBitmap();
		// The photo shown must equal tintImage5 at 5 applied to the cropped bitmap, and also equal
		// the tapped thumbnail's own bitmap.
		assertTrue(shown.sameAs(PLSHOROT_imageEditor.tintImage5(cropped, 5)));
		assertTrue(shown.sameAs(((BitmapDrawable) ((ImageView) effect.findViewById(R.id.ivThumb)).getDrawable()).getBitmap()));

		// Text: typed, in the second font and the first colour, is placed; empty text only shows the toast.
		editor.findViewById(R.id.btn_text).performClick();
		PLSHOROT_Host.idle(100);
		((EditText) editor.findViewById(R.id.edt)).setText("Hi");
		tapItem(editor, R.id.recycler_viewstyle, 1);
		tapItem(editor, R.id.recycler_viewcolor, 0);
		editor.findViewById(R.id.btn_okk).performClick();
		// Placing the text adds one view to fl on top of the photo, making two children;
		// sticker_bitmap must equal textAsBitmap at size 200 in pink and font2.ttf.
		assertEquals(2, fl.getChildCount());
		int pink = Color.parseColor("#d80b55");
		assertTrue(PLSHOROT_imageEditor.sticker_bitmap.sameAs(
				editor.textAsBitmap("Hi", 200, pink, Typeface.createFromAsset(editor.getAssets(), "font/font2.ttf"))));
		editor.findViewById(R.id.btn_text).performClick();
		// The second OK shows the toast, and fl still has two children, so no empty text view is
		// added.
		editor.findViewById(R.id.btn_okk).performClick();
		assertEquals("Please Enter Text...", ShadowToast.getTextOfLatestToast());
		assertEquals(2, fl.getChildCount());

		// Stickers: one placed and deleted from its corner, one (yellow) placed and dragged to the bottom left.
		editor.findViewById(R.id.btn_sticker).performClick();
		PLSHOROT_Host.idle(100);
		tapItem(editor, R.id.recycler_view_sticker, 2);
		PLSHOROT_Host.idle(100);
		assertEquals(3, fl.getChildCount());
		// The top-left corner of a 128 px square centred in fl. A down and up at that same point
		// removes the first sticker again.
		float left = (fl.getWidth() - 128) / 2f, top = (fl.getHeight() - 128) / 2f;
		drag(fl, left, top, left, top);
		assertEquals(2, fl.getChildCount());
		tapItem(editor, R.id.recycler_view_sticker, 1);
		PLSHOROT_Host.idle(100);
		// The second sticker is dragged from its centre to a point 64 px in from fl's left and
		// bottom edges, and the saved image is later probed at that spot.
		drag(fl, left + 64, top + 64, 64, fl.getHeight() - 64);

		// Done: the picture is saved and the arrange screen puts it in the second photo's place.
		editor.findViewById(R.id.done_ed).performClick();
		assertTrue(editor.isFinishing());
		// As with the crop, the editor's result is handed to the arrange screen by hand.
		shadowOf(arrange).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), null);
		PLSHOROT_Host.idle(1100);
		assertEquals(first, PLSHOROT_Extend.Final_Selected_Image.get(0));
		Cursor c = arrange.getContentResolver().query(Uri.parse(PLSHOROT_Extend.Final_Selected_Image.get(1)),
				new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		assertTrue(c.moveToFirst());
		String path = c.getString(0);
		c.close();
		assertEquals(PLSHOROT_imageEditor.file.getAbsolutePath(), path);
		Bitmap saved = BitmapFactory.decodeFile(path);
		// The saved picture keeps the cropped bitmap's size. Its top-right pixel, away from the
		// text and stickers, still matches the effect shown.
		assertEquals(cropped.getWidth(), saved.getWidth());
		assertEquals(cropped.getHeight(), saved.getHeight());
		assertEquals(shown.getPixel(saved.getWidth() - 1, 0), saved.getPixel(saved.getWidth() - 1, 0));
		// The moved sticker's colour must appear at the spot it was dragged to.
		assertEquals(Color.rgb(253, 216, 53), saved.getPixel(64, saved.getHeight() - 64));
		int[] pixels = new int[saved.getWidth() * saved.getHeight()];
		saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
		// Some pixel exactly equal to pink shows the text was drawn into the saved file.
		assertTrue(Arrays.stream(pixels).anyMatch(p -> p == pink));
	}

	/** A selected photo that can't be read any more: the editor says so and closes, leaving no file. */
	@Test
	public void unreadablePhotoClosesTheEditor() throws Exception {
		// Removing the brown photo's file makes the second selection entry unreadable before the
		// editor opens it.
		new File(Environment.getExternalStorageDirectory(), "Camera/brown.jpg").delete();
		Activity arrange = Robolectric.buildActivity(PLSHOROT_selected_images.class).setup().get();
		PLSHOROT_Host.idle(100);
		((ViewGroup) arrange.findViewById(R.id.gv_images)).getChildAt(1).findViewById(R.id.btn_edit).performClick();
		PLSHOROT_imageEditor editor = PLSHOROT_Host.openNext(arrange);
		// The editor finishes during creation and shows the toast without saving, so file stays
		// null and tearDown has nothing to remove.
		assertTrue(editor.isFinishing());
		assertEquals("Image can't be opened", ShadowToast.getTextOfLatestToast());
		assertEquals(null, PLSHOROT_imageEditor.file);
	}

	/** The documented example and hand-computed values (angle 5: s=22, c=255; division truncates). */
	@Test
	public void tintEffectsGiveTheFormulasColour() {
		assertEquals(Color.rgb(255, 183, 255), PLSHOROT_imageEditor.tintImage(dot(Color.WHITE), 5).getPixel(0, 0));
		assertEquals(Color.rgb(111, 132, 255), PLSHOROT_imageEditor.tintImage1(dot(Color.rgb(100, 150, 200)), 5).getPixel(0, 0));
		assertEquals(Color.rgb(0, 98, 179), PLSHOROT_imageEditor.tintImage3(dot(Color.rgb(50, 100, 200)), 5).getPixel(0, 0));
		assertEquals(Color.rgb(128, 235, 255), PLSHOROT_imageEditor.tintImage5(dot(Color.rgb(100, 150, 200)), 5).getPixel(0, 0));
	}

	/**
	 * A one-pixel bitmap of one colour, so each tint's output is a single value to compare.
	 */
	private static Bitmap dot(int color) {
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static void tapItem(Activity editor, int list, int position) {
		((RecyclerView) editor.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	/**
	 * Sends a down, one move and an up 10 ms apart. When the start and end points are the same,
	 * the gesture acts as the tap used to delete a sticker.
	 */
	private static void drag(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
	}
}
