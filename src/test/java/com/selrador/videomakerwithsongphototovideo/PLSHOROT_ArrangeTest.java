package com.selrador.videomakerwithsongphototovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.time.Duration;
import java.util.Arrays;

import stubs.PLSHOROT_Host;

@RunWith(RobolectricTestRunner.class)
public class PLSHOROT_ArrangeTest {

	@Before
	public void setUp() {
		PLSHOROT_Host.setUp();
		PLSHOROT_selected_images.i = 0;
	}

	@Test
	public void arrangeThePickedPhotos() throws Exception {
		String red = PLSHOROT_TestData.addPhoto("Beach", "red", Color.RED).toString();
		String green = PLSHOROT_TestData.addPhoto("Beach", "green", Color.GREEN).toString();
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
		assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
		assertTrue(grid.getChildAt(2).getTop() >= grid.getChildAt(0).getBottom());
		assertCells(grid, Color.BLUE, Color.GREEN, Color.RED);

		drag(grid, 2, 0);
		assertEquals(Arrays.asList(red, blue, green), PLSHOROT_Extend.Final_Selected_Image);
		assertCells(grid, Color.RED, Color.BLUE, Color.GREEN);
		grid.getChildAt(1).findViewById(R.id.btn_close).performClick();
		PLSHOROT_Host.idle(300);
		assertEquals(Arrays.asList(red, green), PLSHOROT_Extend.Final_Selected_Image);
		assertCells(grid, Color.RED, Color.GREEN);

		arrange.findViewById(R.id.s_done).performClick();
		assertEquals(View.VISIBLE, arrange.findViewById(R.id.rl_oriantation).getVisibility());
		arrange.findViewById(R.id.btn_ok2).performClick();
		assertEquals("Please Select any one... ", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(arrange).getNextStartedActivity());
		arrange.findViewById(R.id.btn_center).performClick();
		arrange.findViewById(R.id.btn_ok2).performClick();
		assertEquals(PLSHOROT_video_maker.class.getName(), shadowOf(arrange).getNextStartedActivity().getComponent().getClassName());
		assertTrue(PLSHOROT_Imageselection_main.selection1.isFinishing());
	}

	/** A drag moves the held photo down or up, shifting those between; the selection follows. */
	@Test
	public void dragReordersBothWays() throws Exception {
		PLSHOROT_Extend.Final_Selected_Image.clear();
		for (String name : new String[] {"a", "b", "c", "d"}) {
			PLSHOROT_Extend.Final_Selected_Image.add(PLSHOROT_TestData.addPhoto("Beach", name, Color.GRAY).toString());
		}
		String a = PLSHOROT_Extend.Final_Selected_Image.get(0), b = PLSHOROT_Extend.Final_Selected_Image.get(1),
				c = PLSHOROT_Extend.Final_Selected_Image.get(2), d = PLSHOROT_Extend.Final_Selected_Image.get(3);
		PLSHOROT_selected_images arrange = Robolectric.buildActivity(PLSHOROT_selected_images.class).setup().get();
		arrange.findViewById(R.id.btn_ok).performClick();
		GridView grid = (GridView) arrange.findViewById(R.id.gv_images);
		PLSHOROT_Host.idle(300);

		drag(grid, 0, 3);
		assertEquals(Arrays.asList(b, c, d, a), PLSHOROT_Extend.Final_Selected_Image);
		drag(grid, 3, 1);
		assertEquals(Arrays.asList(b, a, c, d), PLSHOROT_Extend.Final_Selected_Image);
		for (int i = 0; i < 4; i++) {
			assertEquals(PLSHOROT_Extend.Final_Selected_Image.get(i), grid.getAdapter().getItem(i));
		}
	}

	/** Long press on the cell at from, then move the finger onto the cell at to and lift it. */
	private static void drag(GridView grid, int from, int to) {
		View start = grid.getChildAt(from), end = grid.getChildAt(to);
		long down = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
				start.getLeft() + start.getWidth() / 2, start.getTop() + start.getHeight() / 2, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 50));
		float x = end.getLeft() + end.getWidth() / 2, y = end.getTop() + end.getHeight() / 2;
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, x, y, 0));
		PLSHOROT_Host.idle(300);
	}

	private static void assertCells(GridView grid, int... colors) {
		assertEquals(colors.length, grid.getChildCount());
		for (int i = 0; i < colors.length; i++) {
			PLSHOROT_GalleryTest.assertShows(colors[i], grid.getChildAt(i).findViewById(R.id.img));
		}
	}
}
