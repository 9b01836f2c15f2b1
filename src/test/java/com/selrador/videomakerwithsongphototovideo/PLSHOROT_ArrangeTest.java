/*
 * Robolectric tests of the arrange screen PLSHOROT_selected_images. One test walks the full path:
 * it picks three photos in the gallery, reorders them, removes one, chooses a fit and then renders
 * frames. The other checks that drags in either direction reorder
 * PLSHOROT_Extend.Final_Selected_Image and the grid adapter together. drag fakes a long press
 * followed by a stepped move, and assertCells compares each cell's image colour.
 */
package com.selrador.videomakerwithsongphototovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import stubs.PLSHOROT_Host;

@RunWith(RobolectricTestRunner.class)
public class PLSHOROT_ArrangeTest {

	@Before
	public void setUp() {
		PLSHOROT_Host.setUp();
		// fitMode is static, so it is reset here and no choice left by an earlier test carries
		// over.
		PLSHOROT_selected_images.fitMode = 0;
	}

	@Test
	public void arrangeThePickedPhotos() throws Exception {
		String red = PLSHOROT_TestData.addPhoto("Beach", "red", Color.RED).toString();
		String green = PLSHOROT_TestData.addWidePhoto("Beach", "green").toString();
		String blue = PLSHOROT_TestData.addPhoto("Beach", "blue", Color.BLUE).toString();
		PLSHOROT_Imageselection_main picker = PLSHOROT_GalleryTest.openGallery();
		GridView photos = PLSHOROT_GalleryTest.openAlbum(picker, 0);
		for (int i = 0; i < 3; i++) {
			PLSHOROT_GalleryTest.tap(photos, i);
		}
		picker.findViewById(R.id.ivBtnNext).performClick();
		PLSHOROT_selected_images arrange = PLSHOROT_Host.openNext(picker);

		View hint = arrange.findViewById(R.id.rl_showcase);
		assertEquals(View.VISIBLE, hint.getVisibility());
		arrange.findViewById(R.id.btn_ok).performClick();
		assertEquals(View.GONE, hint.getVisibility());
		GridView grid = (GridView) arrange.findViewById(R.id.gv_images);
		PLSHOROT_Host.idle(300);
		assertEquals(3, grid.getChildCount());
		// Cells 0 and 1 share a top, and cell 2 starts below cell 0, so the grid lays out two
		// columns here.
		assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
		assertTrue(grid.getChildAt(2).getTop() >= grid.getChildAt(0).getBottom());
		// The grid shows the photos as blue, green, red, the reverse of the order they were added.
		// Dragging cell 2 (red) onto cell 0 shifts blue and green right by one, which gives red,
		// blue, green.
		assertCells(grid, Color.BLUE, Color.GREEN, Color.RED);

		drag(grid, 2, 0);
		assertEquals(Arrays.asList(red, blue, green), PLSHOROT_Extend.Final_Selected_Image);
		assertCells(grid, Color.RED, Color.BLUE, Color.GREEN);
		// Removing the middle cell (blue) leaves red then green, both in the selection and in the
		// grid.
		grid.getChildAt(1).findViewById(R.id.btn_close).performClick();
		PLSHOROT_Host.idle(300);
		assertEquals(Arrays.asList(red, green), PLSHOROT_Extend.Final_Selected_Image);
		assertCells(grid, Color.RED, Color.GREEN);

		arrange.findViewById(R.id.s_done).performClick();
		assertEquals(View.VISIBLE, arrange.findViewById(R.id.rl_oriantation).getVisibility());
		// OK pressed before any fit button only shows the toast and starts nothing; after
		// btn_center, the same press closes the picker and opens the video maker.
		arrange.findViewById(R.id.btn_ok2).performClick();
		assertEquals("Please Select any one... ", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(arrange).getNextStartedActivity());
		arrange.findViewById(R.id.btn_center).performClick();
		arrange.findViewById(R.id.btn_ok2).performClick();
		assertTrue(PLSHOROT_Imageselection_main.instance.isFinishing());
		// The fit choice reaches the video: the whole wide photo is stretched into the square.
		assertTrue(PLSHOROT_Host.openNext(arrange) instanceof PLSHOROT_video_maker);
		File frames = PLSHOROT_PreviewTest.render(PLSHOROT_PreferenceManager.getInstance());
		Bitmap wide = BitmapFactory.decodeFile(new File(frames, "img00030.jpg").getPath());
		PLSHOROT_MakeVideoTest.assertColor(0xffff00, wide.getPixel(2, wide.getHeight() / 2));
		PLSHOROT_MakeVideoTest.assertColor(0xffff00, wide.getPixel(wide.getWidth() - 3, wide.getHeight() / 2));
		PLSHOROT_MakeVideoTest.assertColor(0x00ff00, wide.getPixel(wide.getWidth() / 2, wide.getHeight() / 2));
	}

	/**
	 * A drag moves the held photo up or down across every cell the finger crosses, shifting those
	 * between; the selection follows.
	 */
	@Test
	public void dragReordersBothWays() throws Exception {
		// The selection is filled directly and the arrange activity is built without the picker,
		// so this test depends only on the static list.
		PLSHOROT_Extend.Final_Selected_Image.clear();
		for (String name : new String[] {"a", "b", "c", "d", "e"}) {
			PLSHOROT_Extend.Final_Selected_Image.add(PLSHOROT_TestData.addPhoto("Beach", name, Color.GRAY).toString());
		}
		String a = PLSHOROT_Extend.Final_Selected_Image.get(0), b = PLSHOROT_Extend.Final_Selected_Image.get(1),
				c = PLSHOROT_Extend.Final_Selected_Image.get(2), d = PLSHOROT_Extend.Final_Selected_Image.get(3),
				e = PLSHOROT_Extend.Final_Selected_Image.get(4);
		PLSHOROT_selected_images arrange = Robolectric.buildActivity(PLSHOROT_selected_images.class).setup().get();
		arrange.findViewById(R.id.btn_ok).performClick();
		GridView grid = (GridView) arrange.findViewById(R.id.gv_images);
		PLSHOROT_Host.idle(300);

		// Dragging e from cell 4 to cell 0 shifts a to d right by one. Dragging e back from cell 0
		// to cell 3 then shifts a, b and c left, which gives a, b, c, e, d.
		drag(grid, 4, 0);
		assertEquals(Arrays.asList(e, a, b, c, d), PLSHOROT_Extend.Final_Selected_Image);
		drag(grid, 0, 3);
		assertEquals(Arrays.asList(a, b, c, e, d), PLSHOROT_Extend.Final_Selected_Image);
		// The adapter's items must match the selection index for index, so the view and the list
		// stay in step after both drags.
		for (int i = 0; i < 5; i++) {
			assertEquals(PLSHOROT_Extend.Final_Selected_Image.get(i), grid.getAdapter().getItem(i));
		}
	}

	/**
	 * Long press on the cell at from, then move the finger in small steps along its column to the
	 * row of the cell at to, then along that row onto it, and lift it.
	 */
	private static void drag(GridView grid, int from, int to) {
		View start = grid.getChildAt(from), end = grid.getChildAt(to);
		float x = start.getLeft() + start.getWidth() / 2, y = start.getTop() + start.getHeight() / 2;
		float endX = end.getLeft() + end.getWidth() / 2, endY = end.getTop() + end.getHeight() / 2;
		long down = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Waiting past the tap timeout plus the long-press timeout, with 50 ms to spare, makes the
		// held touch count as a long press before any move arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 50));
		for (int step = 1; step <= 40; step++) {
			// Steps 1 to 20 move only vertically towards endY, and steps 21 to 40 only
			// horizontally towards endX. For example, step 10 is halfway down the column and step
			// 30 is halfway along the row.
			float px = step <= 20 ? x : x + (endX - x) * (step - 20) / 20, py = step <= 20 ? y + (endY - y) * step / 20 : endY;
			grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, px, py, 0));
			// 16 ms of main-looper time per step lets posted work run between moves.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, endX, endY, 0));
		PLSHOROT_Host.idle(300);
	}

	private static void assertCells(GridView grid, int... colors) {
		// The count is checked first, so an extra or missing cell fails before the colour loop
		// runs.
		assertEquals(colors.length, grid.getChildCount());
		for (int i = 0; i < colors.length; i++) {
			PLSHOROT_GalleryTest.assertShows(colors[i], grid.getChildAt(i).findViewById(R.id.img));
		}
	}
}
