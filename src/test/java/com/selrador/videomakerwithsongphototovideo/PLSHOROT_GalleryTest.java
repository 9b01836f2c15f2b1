/*
 * Drives the photo picker through Robolectric, checking its album grid, album photo grid,
 * selection strip and counters against photos that PLSHOROT_TestData adds to the device's media
 * store. openPicker, openGallery, openAlbum and tap are shared static helpers that step the UI and
 * then wait on PLSHOROT_Host, because albums and thumbnails load off the main thread. The
 * selection lives in the static list PLSHOROT_Extend.Final_Selected_Image, which the assertions
 * read directly. PLSHOROT_Host.setUp runs before every test so that no state carries over from an
 * earlier test.
 */
package com.selrador.videomakerwithsongphototovideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrador.PLSHOROT.Util.PLSHOROT_AllListFile;
import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.PLSHOROT_Host;

@RunWith(RobolectricTestRunner.class)
public class PLSHOROT_GalleryTest {

	/**
	 * The toast the picker shows when Next is tapped with fewer than two photos; it is compared
	 * verbatim, so it must match the app's text exactly.
	 */
	static final String AT_LEAST_2 = "Select At Least 2 Images ...";

	@Before
	public void setUp() {
		PLSHOROT_Host.setUp();
		// A new device each run: the image loader would keep the last run's pictures for the same URIs.
	}

	@Test
	public void pickPhotosFromTheGallery() throws Exception {
		// addPhoto returns the photo's URI, and its string form is what the selection list holds,
		// so red and green are kept to compare with Final_Selected_Image.
		String red = PLSHOROT_TestData.addPhoto("Beach", "red", Color.RED).toString();
		String green = PLSHOROT_TestData.addPhoto("Beach", "green", Color.GREEN).toString();
		PLSHOROT_TestData.addPhoto("Zoo", "blue", Color.BLUE);
		// A photo in the "Video Maker" folder must not become an album: only Beach and Zoo are
		// expected, so the adapter holds 2.
		PLSHOROT_TestData.addPhoto("Video Maker", "own", Color.YELLOW);
		PLSHOROT_Imageselection_main picker = openGallery();
		GridView albums = (GridView) picker.findViewById(R.id.listview);
		assertEquals(2, albums.getAdapter().getCount());
		// Beach's cover is expected to be green, the photo added after red, which shows that the
		// cover is the album's newest photo.
		assertAlbum(albums.getChildAt(0), "Beach", "(2)", Color.GREEN);
		assertAlbum(albums.getChildAt(1), "Zoo", "(1)", Color.BLUE);

		GridView grid = openAlbum(picker, 0);
		TextView selected = (TextView) picker.findViewById(R.id.textViewselected);
		LinearLayout strip = (LinearLayout) picker.findViewById(R.id.llHsList);
		// Grid position 0 is green because photos are listed newest first, so two taps give the
		// order green, red.
		tap(grid, 0);
		assertEquals("Select 1 image", selected.getText().toString());
		tap(grid, 1);
		assertEquals("Select 2 image", selected.getText().toString());
		// Each photo flew to the strip; no flying copy stays over the grid.
		assertEquals(2, ((ViewGroup) picker.findViewById(R.id.lnr_gridview)).getChildCount());
		assertEquals(Arrays.asList(green, red), PLSHOROT_Extend.Final_Selected_Image);
		assertEquals(2, strip.getChildCount());
		assertShows(Color.GREEN, strip.getChildAt(0).findViewById(R.id.ivThumb));
		assertShows(Color.RED, strip.getChildAt(1).findViewById(R.id.ivThumb));

		// Deleting strip entry 1 (red) must also shrink the list and counter and hide red's check
		// mark in the grid; idle(800) gives the removal time to run.
		strip.getChildAt(1).findViewById(R.id.btnDelete).performClick();
		PLSHOROT_Host.idle(800);
		assertEquals(Arrays.asList(green), PLSHOROT_Extend.Final_Selected_Image);
		assertEquals(1, strip.getChildCount());
		assertEquals("Select 1 image", selected.getText().toString());
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.imgbtn_select).getVisibility());
		// Only one photo is left, so Next must refuse with the toast.
		picker.findViewById(R.id.ivBtnNext).performClick();
		assertEquals(AT_LEAST_2, ShadowToast.getTextOfLatestToast());

		// Back from an album returns to the album list and hides the photo grid instead of leaving
		// the screen.
		picker.onBackPressed();
		assertEquals(View.VISIBLE, albums.getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
		grid = openAlbum(picker, 0);
		// Reopening the album keeps the earlier selection, so the counter still reads 1.
		assertEquals("Select 1 image", selected.getText().toString());
		// imageViewDelete clears the whole selection at once: the strip, the list and the counter
		// all drop to 0.
		picker.findViewById(R.id.imageViewDelete).performClick();
		assertEquals(0, strip.getChildCount());
		assertEquals(0, PLSHOROT_Extend.Final_Selected_Image.size());
		assertEquals("Select 0 image", selected.getText().toString());

		tap(grid, 1);
		tap(grid, 0);
		assertEquals("Select 2 image", selected.getText().toString());
		// The Next taps refused earlier must not have started any screen; only the tap below, made
		// with two photos, opens the arrange screen.
		assertEquals(null, shadowOf(picker).getNextStartedActivity());
		picker.findViewById(R.id.ivBtnNext).performClick();
		assertEquals(PLSHOROT_selected_images.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
	}

	/** Albums are grouped from the media store newest first, skipping missing files, largest album first. */
	@Test
	public void albumsGroupTheirOwnPhotos() throws Exception {
		// Aaa's photo stays in the media store but its file is deleted, so only three albums are
		// expected from four folders.
		PLSHOROT_TestData.addPhoto("Aaa", "gone", Color.GRAY);
		new File(Environment.getExternalStorageDirectory(), "Aaa/gone.jpg").delete();
		String b1 = PLSHOROT_TestData.addPhoto("Beach", "b1", Color.RED).toString();
		String c1 = PLSHOROT_TestData.addPhoto("City", "c1", Color.RED).toString();
		String z1 = PLSHOROT_TestData.addPhoto("Zoo", "z1", Color.RED).toString();
		String c2 = PLSHOROT_TestData.addPhoto("City", "c2", Color.RED).toString();
		String z2 = PLSHOROT_TestData.addPhoto("Zoo", "z2", Color.RED).toString();
		String c3 = PLSHOROT_TestData.addPhoto("City", "c3", Color.RED).toString();
		PLSHOROT_Imageselection_main picker = openGallery();

		// arraylistsort is static, so it is read straight off the class after the gallery has
		// loaded.
		List<PLSHOROT_AllListFile> albums = PLSHOROT_Imageselection_main.arraylistsort;
		assertEquals(3, albums.size());
		// Both the total label and PLSHOROT_Utils.imageUri report 3 here, which matches the three
		// albums listed rather than the six photos added.
		assertEquals(" / 3 selected", ((TextView) picker.findViewById(R.id.textViewTotal)).getText().toString());
		assertEquals(3, PLSHOROT_Utils.imageUri.size());
		// City (3 photos), then Zoo (2), then Beach (1). Within each album the order is newest
		// first, so c3 comes before c2 and c1.
		assertAlbum(albums.get(0), "City", c3, c2, c1);
		assertAlbum(albums.get(1), "Zoo", z2, z1);
		assertAlbum(albums.get(2), "Beach", b1);

		// An album is read off the main thread; the grid shown gets its photos only when it is shown.
		GridView grid = openAlbum(picker, 0);
		picker.onBackPressed();
		((GridView) picker.findViewById(R.id.listview)).getChildAt(1).performClick();
		// Real time passes while the test does not idle; Zoo's grid is still expected to be empty
		// until waitFor sees its 2 photos.
		Thread.sleep(500);
		assertEquals(0, grid.getAdapter().getCount());
		PLSHOROT_Host.waitFor(() -> grid.getAdapter().getCount() == 2, 5000);
	}

	/** Next opens the arrange screen only with two or more photos. */
	@Test
	public void nextNeedsTwoPhotos() throws Exception {
		PLSHOROT_Imageselection_main picker = openPicker();
		View next = picker.findViewById(R.id.ivBtnNext);
		// n = 0 and n = 1 hold zero and one photos, so a toast appears and nothing starts; at n =
		// 2 two photos are held, so there is no toast and a screen starts.
		for (int n = 0; n < 3; n++) {
			ShadowToast.reset();
			next.performClick();
			assertEquals(n < 2 ? AT_LEAST_2 : null, ShadowToast.getTextOfLatestToast());
			assertEquals(n < 2, shadowOf(picker).getNextStartedActivity() == null);
			PLSHOROT_Extend.Final_Selected_Image.add("content://media/external/images/media/" + (n + 1));
		}
	}

	/**
	 * Checks a rendered album cell: its title, its count in parentheses such as "(2)", and its
	 * cover's colour.
	 */
	private static void assertAlbum(View cell, String name, String size, int cover) {
		assertEquals(name, ((TextView) cell.findViewById(R.id.title_list)).getText().toString());
		assertEquals(size, ((TextView) cell.findViewById(R.id.title_list_size)).getText().toString());
		assertShows(cover, cell.findViewById(R.id.ivAlbumPhoto));
	}

	/**
	 * Checks an album model: its name, its size, its cover URI equal to the first photo given, and
	 * the full photo order. photos[0] needs at least one photo.
	 */
	private static void assertAlbum(PLSHOROT_AllListFile album, String name, String... photos) {
		assertEquals(name, album.getFile_bucketName());
		assertEquals(photos.length, album.get_Folder_Size());
		assertEquals(photos[0], album.getFile_imgUri().toString());
		List<String> uris = new ArrayList<String>();
		for (int i = 0; i < album.imgUriarray.size(); i++) {
			uris.add(album.imgUriarray.get(i).imgUri.toString());
		}
		assertEquals(Arrays.asList(photos), uris);
	}

	/** Home, make a video: the picker, once its first layout has placed both pages. */
	static PLSHOROT_Imageselection_main openPicker() throws Exception {
		// setup() takes the home screen through create, start and resume; openNext builds the
		// activity that the home screen started.
		PLSHOROT_MainActivity home = Robolectric.buildActivity(PLSHOROT_MainActivity.class).setup().get();
		home.findViewById(R.id.btn_make_video).performClick();
		Activity picker = PLSHOROT_Host.openNext(home);
		PLSHOROT_Host.idle(300);
		return (PLSHOROT_Imageselection_main) picker;
	}

	/** The picker on its gallery page with the albums listed. */
	static PLSHOROT_Imageselection_main openGallery() throws Exception {
		final PLSHOROT_Imageselection_main picker = openPicker();
		// iv_portrait switches to the gallery page; the wait ends once the album grid has at least
		// one cell, or after 5000 ms.
		picker.findViewById(R.id.iv_portrait).performClick();
		PLSHOROT_Host.waitFor(() -> ((GridView) picker.findViewById(R.id.listview)).getChildCount() > 0, 5000);
		return picker;
	}

	static GridView openAlbum(PLSHOROT_Imageselection_main picker, int position) {
		GridView albums = (GridView) picker.findViewById(R.id.listview);
		// The album size is read before the click so the wait knows how many cells to expect.
		// shown keeps the current adapter so that the old album's cells, even with a matching
		// count, do not end the wait.
		final int size = ((PLSHOROT_AllListFile) albums.getAdapter().getItem(position)).get_Folder_Size();
		final GridView grid = (GridView) picker.findViewById(R.id.gridView);
		final Object shown = grid.getAdapter();
		albums.getChildAt(position).performClick();
		PLSHOROT_Host.waitFor(() -> grid.getAdapter() != shown && grid.getChildCount() == size, 5000);
		assertEquals(View.GONE, albums.getVisibility());
		return grid;
	}

	static void tap(GridView grid, int position) {
		grid.getChildAt(position).performClick();
		// The idle after each tap lets the selection's updates reach the counter and the strip
		// before the caller asserts.
		PLSHOROT_Host.idle(300);
	}

	/** Waits until the middle of the view shows the colour. */
	static void assertShows(final int color, final View view) {
		PLSHOROT_Host.waitFor(() -> {
			// The view must already be laid out: a zero width or height makes createBitmap throw.
			// The view is redrawn into a fresh bitmap on every poll.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			int pixel = bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
			// The view passes when the absolute channel differences sum to under 60; for example,
			// green against a pixel of (10, 240, 5) gives 10 + 15 + 5 = 30.
			return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
					+ Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
		}, 5000);
	}
}
