/*
 * Drives the video maker screen under Robolectric. The started render service turns the two
 * selected photos into thirty JPEG frames, and then the test checks the playback ticks, switching
 * themes, changing the slide time and laying a frame over the preview. Other tests open the screen
 * with no selection or with storage that can't be written. They also check the first, last and
 * middle frame of every transition effect, and how toIntArray parses tokens. Each test starts from
 * a fresh device holding a red and a blue photo at 2 s a photo.
 */
package com.selrador.videomakerwithsongphototovideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.Util.PLSHOROT_FileUtils1;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;
import com.selrador.PLSHOROT.service.PLSHOROT_FinalMaskBitmap;
import com.selrador.PLSHOROT.service.PLSHOROT_THEMES;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;

import stubs.PLSHOROT_Host;

/** The preview of the selected photos with a theme, a slide time and a frame. */
@RunWith(RobolectricTestRunner.class)
public class PLSHOROT_PreviewTest {

	@Before
	public void setUp() throws Exception {
		// This must run first: selectTwoPhotos inserts rows into the media store, and that
		// provider is registered here.
		PLSHOROT_Host.setUp();
		PLSHOROT_TestData.selectTwoPhotos();
	}

	/** Runs the render service and waits for its frames without letting the preview's clock run. */
	static File render(PLSHOROT_PreferenceManager app) throws InterruptedException {
		// The activity's setup asks for the render service, and this call runs it. The looper is
		// only idled and never advanced, so tasks the service posts are delivered while delayed
		// ticks stay put.
		PLSHOROT_Host.runStartedServices();
		long end = System.currentTimeMillis() + 30000;
		// Gives up after 30 s of real time. A timeout is then reported by the count assertions
		// below, which expect exactly 30 frames.
		while (app.videoImages.size() < PLSHOROT_FinalMaskBitmap.ANIMATED_FRAME && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		File dir = PLSHOROT_FileUtils1.getImageDirectory(app.getCurrentTheme());
		assertEquals(30, app.videoImages.size());
		assertEquals(30, dir.list().length);
		for (int i = 0; i < 30; i++) {
			// Frame names are 1-based and padded to five digits: i = 0 expects img00001.jpg and i
			// = 29 expects img00030.jpg.
			assertEquals(new File(dir, String.format("img%05d.jpg", i + 1)).getPath(), app.videoImages.get(i));
		}
		return dir;
	}

	/**
	 * JPEG compression shifts colours slightly, so callers test one channel against a threshold
	 * rather than comparing pixels exactly.
	 */
	private static int middlePixel(String jpeg) {
		Bitmap frame = BitmapFactory.decodeFile(jpeg);
		return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
	}

	/**
	 * Returns the resource id the drawable was loaded from, so icons can be compared with
	 * R.drawable ids.
	 */
	private static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Both casts throw ClassCastException unless the view is an ImageView holding a
	 * BitmapDrawable, so callers check the drawable first.
	 */
	private static Bitmap bitmap(View view) {
		return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
	}

	@Test
	public void previewWithThemeSlideTimeAndFrame() throws Exception {
		PLSHOROT_PreferenceManager app = PLSHOROT_PreferenceManager.getInstance();
		PLSHOROT_video_maker maker = Robolectric.buildActivity(PLSHOROT_video_maker.class).setup().get();
		// The first render goes to the folder named after the first theme. Its first frame is
		// mostly red and its last mostly blue, so it runs from the first photo to the second.
		assertTrue(render(app).getPath().endsWith(PLSHOROT_THEMES.values()[0].toString()));
		assertTrue(Color.red(middlePixel(app.videoImages.get(0))) > 200);
		assertTrue(Color.blue(middlePixel(app.videoImages.get(29))) > 200);

		// It plays: the slide shows frames and the bar moves; play/pause stops and goes on.
		SeekBar bar = maker.findViewById(R.id.sbVideo);
		ImageView play = maker.findViewById(R.id.btnPlay1);
		final ImageView slide = maker.findViewById(R.id.slide_1);
		// Waits up to 2 s for the first frame to reach the slide, so the tick count below starts
		// from a playing preview.
		PLSHOROT_Host.waitFor(() -> slide.getDrawable() instanceof BitmapDrawable && bitmap(slide) != null, 2000);
		// One loop of ticks: a frame every 100 ms at 2 s a photo.
		int start = bar.getProgress();
		PLSHOROT_Host.idle(1000);
		// idle(1000) advances the clock in twenty steps of 50 ms. Ten 100 ms ticks fire, so the
		// bar gains exactly 10.
		assertEquals(start + 10, bar.getProgress());
		play.performClick();
		// While playing, a tap pauses and shows the play icon.
		assertEquals(R.drawable.play, icon(play));
		PLSHOROT_Host.idle(200);
		// Reads the progress only after 200 ms, so a tick already queued before the pause can land
		// first.
		int paused = bar.getProgress();
		PLSHOROT_Host.idle(500);
		assertEquals(paused, bar.getProgress());
		play.performClick();
		assertEquals(R.drawable.pause, icon(play));
		PLSHOROT_Host.idle(500);
		// After resuming, only forward movement is checked, not an exact count.
		assertTrue(bar.getProgress() > paused);

		// Another theme renders into its own folder.
		RecyclerView themes = maker.findViewById(R.id.rvThemes);
		// Position 1 is bound because setup already laid out the list. Selecting it changes
		// selectedTheme and asks for a new render, which render() then runs.
		themes.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertEquals(PLSHOROT_THEMES.values()[1], app.selectedTheme);
		assertTrue(render(app).getPath().endsWith(PLSHOROT_THEMES.values()[1].toString()));

		// The slide-time bar: released at its middle, 4 s a photo.
		maker.findViewById(R.id.btnSecond).performClick();
		View seconds = maker.findViewById(R.id.demo_3_seek_bar_1);
		assertEquals(View.VISIBLE, seconds.getVisibility());
		// Lets the bar be laid out. Until then its width is 0 and the touch below would land at x
		// 0 instead of the middle.
		PLSHOROT_Host.idle(100);
		long t = SystemClock.uptimeMillis();
		// Down and up share one time and point, so the bar sees a tap released at its middle.
		seconds.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seconds.getWidth() / 2f, 40, 0));
		seconds.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, seconds.getWidth() / 2f, 40, 0));
		// A delta of 0 requires exactly 4 s.
		assertEquals(4f, app.getSecond(), 0);
		TextView end = maker.findViewById(R.id.tvEndVideo);
		assertEquals("00:04", end.getText().toString());
		PLSHOROT_Host.idle(300);
		// Checked again after 300 ms, so a later tick must not overwrite the end time.
		assertEquals("00:04", end.getText().toString());

		// Frames: "no frame" first, then the asset frames; one is laid over the preview and saved.
		maker.findViewById(R.id.btn_frame).performClick();
		assertEquals(View.VISIBLE, maker.findViewById(R.id.hsFrameList).getVisibility());
		LinearLayout frames = maker.findViewById(R.id.llFrameList);
		// One child per file in the frame asset folder. Entry 0 is itself the asset frame_00.png,
		// which serves as the "no frame" choice.
		assertEquals(maker.getAssets().list("frame").length, frames.getChildCount());
		assertEquals("assets://frame/frame_00.png", maker.list.get(0).path);
		frames.getChildAt(1).findViewById(R.id.llThumb).performClick();
		assertNotNull(bitmap(maker.findViewById(R.id.slide_frame)));
		assertEquals(1, PLSHOROT_Utils.framePostion);
		// The chosen frame is written to frameFile at screen width.
		Bitmap saved = BitmapFactory.decodeFile(PLSHOROT_FileUtils1.frameFile.getPath());
		assertEquals(PLSHOROT_Utils.getScreenWidth(), saved.getWidth());
		frames.getChildAt(0).findViewById(R.id.llThumb).performClick();
		assertNull(bitmap(maker.findViewById(R.id.slide_frame)));
		// Back to -1, the same value selectTwoPhotos sets for no frame.
		assertEquals(-1, PLSHOROT_Utils.framePostion);
	}

	@Test
	public void opensWithoutPhotosOrWritableStorage() throws Exception {
		// After the process was killed the selection is empty: the home screen opens.
		PLSHOROT_Extend.Final_Selected_Image.clear();
		PLSHOROT_video_maker maker = Robolectric.buildActivity(PLSHOROT_video_maker.class).setup().get();
		// With an empty selection, the screen asks for the main activity instead of staying open.
		assertEquals(PLSHOROT_MainActivity.class.getName(), shadowOf(maker).getNextStartedActivity().getComponent().getClassName());
		// A new process on storage that can't be written (nothing can be made under /proc, even
		// by root): the default track's copy fails and the preview opens with its path.
		PLSHOROT_TestData.selectTwoPhotos();
		// Clearing the static file makes the next activity set up its default track again, as a
		// new process would.
		PLSHOROT_video_maker.file = null;
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/proc/storage"));
		maker = Robolectric.buildActivity(PLSHOROT_video_maker.class).setup().get();
		// The track copy failed, yet audiopath still names _1.mp3 in the app folder under the
		// unwritable root.
		assertEquals(new File("/proc/storage/" + maker.getString(R.string.app_name), "_1.mp3").getPath(), PLSHOROT_video_maker.audiopath);
	}

	@Test
	public void everyEffectGoesFromTheFirstPhotoToTheSecond() {
		Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		Bitmap blue = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		// The effects are tested on 48x48 solid red and solid blue bitmaps.
		int last = PLSHOROT_FinalMaskBitmap.ANIMATED_FRAME - 1;
		for (PLSHOROT_FinalMaskBitmap.EFFECT effect : PLSHOROT_FinalMaskBitmap.EFFECT.values()) {
			assertTrue(effect + " start", PLSHOROT_FinalMaskBitmap.animateFrame(effect, red, blue, 0).sameAs(red));
			assertTrue(effect + " end", PLSHOROT_FinalMaskBitmap.animateFrame(effect, red, blue, last).sameAs(blue));
			// The integer halfway frame must differ from both end images, which shows a mix.
			Bitmap middle = PLSHOROT_FinalMaskBitmap.animateFrame(effect, red, blue, last / 2);
			assertFalse(effect + " middle", middle.sameAs(red) || middle.sameAs(blue));
		}
	}

	@Test
	public void toIntArrayReadsNumbersAndMarksBadTokens() {
		// The activity is built without setup, so onCreate does not run; toIntArray needs no
		// views.
		PLSHOROT_video_maker maker = Robolectric.buildActivity(PLSHOROT_video_maker.class).get();
		assertArrayEquals(new int[] {10, 20, 30, 40}, maker.toIntArray("10 20 30 40"));
		// A token that isn't a number becomes -1 in its place, so the array keeps one slot per
		// token.
		assertArrayEquals(new int[] {10, -1, 30}, maker.toIntArray("10 x 30"));
	}
}
