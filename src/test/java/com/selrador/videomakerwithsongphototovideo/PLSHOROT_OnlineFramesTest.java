/*
 * Checks frames offered over HTTP. setUp writes two frame folders (hearts in red, stars in green)
 * into a temp directory, serves them with PLSHOROT_FrameServer, and sets the JVM's HTTP proxy
 * properties to its port so that the app's plain-HTTP requests reach it. Each test opens the
 * maker's frame list, which holds the asset frames followed by the two served ones, and taps
 * entries; downloads are saved under the app's files dir in VideoFrame/<name>. The assertions read
 * maker.list paths and isAvailable, the slide_frame image, slide_1's margins,
 * PLSHOROT_FileUtils1.frameFile and PLSHOROT_Utils.framePostion. tearDown clears the proxy
 * properties and stops the server.
 */
package com.selrador.videomakerwithsongphototovideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrador.PLSHOROT.Util.PLSHOROT_FileUtils1;
import com.selrador.PLSHOROT.Util.PLSHOROT_Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import stubs.PLSHOROT_FrameServer;
import stubs.PLSHOROT_Host;

/** Frames from the frame server (its stand-in), downloaded when tapped. */
@RunWith(RobolectricTestRunner.class)
public class PLSHOROT_OnlineFramesTest {

	private File served;
	private PLSHOROT_FrameServer server;
	private PLSHOROT_video_maker maker;
	private LinearLayout frames;

	@Before
	public void setUp() throws Exception {
		PLSHOROT_Host.setUp();
		PLSHOROT_TestData.selectTwoPhotos();
		served = Files.createTempDirectory("frames").toFile();
		addFrame(served, "hearts", Color.RED);
		addFrame(served, "stars", Color.GREEN);
		server = new PLSHOROT_FrameServer(served);
		// http.proxyHost and http.proxyPort are the standard properties honoured by
		// HttpURLConnection, so plain-HTTP requests go to the local server whatever host they
		// name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.start()));
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/** A frame folder: thumb.png, frame.png in one colour and dimen.txt "10 20 30 40". */
	private static void addFrame(File folder, String name, int color) throws Exception {
		File dir = new File(folder, name);
		dir.mkdirs();
		for (String png : new String[] {"thumb.png", "frame.png"}) {
			// thumb.png is 60 × 200 and frame.png is 200 × 200. Each is filled with one colour, so
			// any pixel of it identifies the frame.
			Bitmap bitmap = Bitmap.createBitmap(png.startsWith("thumb") ? 60 : 200, 200, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(color);
			FileOutputStream out = new FileOutputStream(new File(dir, png));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		Files.write(new File(dir, "dimen.txt").toPath(), "10 20 30 40".getBytes());
	}

	/** Opens the video maker and its frame list, once the server's frames are in it. */
	private void openFrameList(final int entries) {
		maker = Robolectric.buildActivity(PLSHOROT_video_maker.class).setup().get();
		PLSHOROT_Host.runStartedServices();
		maker.findViewById(R.id.btn_frame).performClick();
		frames = maker.findViewById(R.id.llFrameList);
		// Waits up to 20 s until the list shows every asset frame plus the served ones.
		PLSHOROT_Host.waitFor(() -> frames.getChildCount() == entries, 20000);
	}

	private ImageView thumb(int entry) {
		return frames.getChildAt(entry).findViewById(R.id.ivThumb);
	}

	private void tap(int entry) {
		frames.getChildAt(entry).findViewById(R.id.llThumb).performClick();
	}

	/** slide_1's left and top margins, which place the photo inside the frame. */
	private void assertPhotoMargins(int left, int top) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) maker.findViewById(R.id.slide_1).getLayoutParams();
		assertEquals(left, params.leftMargin);
		assertEquals(top, params.topMargin);
	}

	private static int frameWidth() {
		// Uses integer arithmetic. For a width of 480 it gives 480 − 15 = 465, so dimen "10 20"
		// gives margins 465 × 10 / 100 = 46 and 465 × 20 / 100 = 93.
		return PLSHOROT_Utils.width - PLSHOROT_Utils.width * 15 / 480;
	}

	@Test
	public void onlineFrameIsListedDownloadedAndApplied() throws Exception {
		int assets = RuntimeEnvironment.getApplication().getAssets().list("frame").length;
		openFrameList(assets + 2);
		// Before any download, the served entries come right after the asset frames and point at
		// their thumbnails.
		assertEquals("http://www.frame-server.example/psm/frames/hearts/thumb.png", maker.list.get(assets).path);
		assertEquals("http://www.frame-server.example/psm/frames/stars/thumb.png", maker.list.get(assets + 1).path);
		PLSHOROT_Host.waitFor(() -> thumb(assets).getDrawable() != null && thumb(assets + 1).getDrawable() != null, 20000);

		tap(assets);
		final File hearts = new File(maker.getFilesDir(), "VideoFrame/hearts");
		// The download replaces the tapped entry rather than adding one, so the list size stays
		// assets + 2 while isAvailable turns true.
		PLSHOROT_Host.waitFor(() -> maker.list.size() == assets + 2 && maker.list.get(assets).isAvailable, 20000);
		PLSHOROT_Host.idle(500);
		assertArrayEquals(Files.readAllBytes(new File(served, "hearts/frame.png").toPath()),
				Files.readAllBytes(new File(hearts, "frame.png").toPath()));
		assertArrayEquals("10 20 30 40".getBytes(), Files.readAllBytes(new File(hearts, "dimen.txt").toPath()));
		// Once downloaded, the entry's path switches to the local frame.png.
		assertEquals("file://" + hearts + "/frame.png", maker.list.get(assets).path);
		assertEquals(assets + 2, frames.getChildCount());
		Bitmap shown = ((BitmapDrawable) ((ImageView) maker.findViewById(R.id.slide_frame)).getDrawable()).getBitmap();
		assertEquals(Color.RED, shown.getPixel(0, 0));
		assertPhotoMargins(frameWidth() * 10 / 100, frameWidth() * 20 / 100);
		// frameFile holds a copy of the chosen frame, which the video later uses, so it must equal
		// the downloaded file.
		assertArrayEquals(Files.readAllBytes(new File(hearts, "frame.png").toPath()),
				Files.readAllBytes(PLSHOROT_FileUtils1.frameFile.toPath()));
		assertTrue(PLSHOROT_Utils.framePostion > -1);
		View preview = maker.findViewById(R.id.flPreview), frame = maker.findViewById(R.id.slide_frame);
		// The frame view must sit vertically within the preview.
		assertTrue(frame.getTop() >= 0 && frame.getBottom() <= preview.getHeight());

		// An asset frame, then the downloaded one again: it is the video's frame again.
		tap(1);
		tap(assets);
		PLSHOROT_Host.idle(300);
		assertArrayEquals(Files.readAllBytes(new File(hearts, "frame.png").toPath()),
				Files.readAllBytes(PLSHOROT_FileUtils1.frameFile.toPath()));
	}

	@Test
	public void downloadedFrameIsPlacedByItsDimenFileOrFillsThePreviewWithout() throws Exception {
		File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VideoFrame/hearts");
		// The frame is placed on disk before the list opens, so the entry is expected to be usable
		// without a download. "5 15 0 0" gives margins of 5% and 15% of the frame width.
		local.mkdirs();
		Files.copy(new File(served, "hearts/frame.png").toPath(), new File(local, "frame.png").toPath());
		Files.write(new File(local, "dimen.txt").toPath(), "5 15 0 0".getBytes());
		int assets = RuntimeEnvironment.getApplication().getAssets().list("frame").length;
		openFrameList(assets + 2);

		tap(assets);
		PLSHOROT_Host.idle(300);
		assertPhotoMargins(frameWidth() * 5 / 100, frameWidth() * 15 / 100);
		// Without dimen.txt, the photo margins fall to 0, 0, while the frame image is still shown.
		new File(local, "dimen.txt").delete();
		tap(assets);
		PLSHOROT_Host.idle(300);
		assertPhotoMargins(0, 0);
		assertTrue(((BitmapDrawable) ((ImageView) maker.findViewById(R.id.slide_frame)).getDrawable()).getBitmap() != null);
	}

	@Test
	public void failedDownloadLeavesNothingAndSaysSo() throws Exception {
		// stars has no dimen.txt, so its download must fail: a toast appears, no partial folder is
		// left, and the entry stays unavailable.
		new File(served, "stars/dimen.txt").delete();
		int assets = RuntimeEnvironment.getApplication().getAssets().list("frame").length;
		openFrameList(assets + 2);
		tap(assets + 1);
		PLSHOROT_Host.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertFalse(new File(maker.getFilesDir(), "VideoFrame/stars").exists());
		assertFalse(maker.list.get(assets + 1).isAvailable);
	}
}
