/*
 * Runs video creation end to end. selectTwoPhotos seeds the selection, the video maker is built,
 * and its started services run until PLSHOROT_Image_animation_Service.isImageComplate. The done
 * helper then opens the progress screen and runs PLSHOROT_progress_service, which drives ffmpeg.
 * run() calls the ffmpeg and ffprobe executables directly, so both must be on the PATH. The tests
 * share static state: Final_Selected_Image, fitMode, perc, check, service.cmd and
 * PLSHOROT_video_maker.ffmpeg. One test replaces the JVM's security manager, so the old one is
 * saved before each test and restored after it.
 */
package com.selrador.videomakerwithsongphototovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.Util.PLSHOROT_FileUtils1;
import com.selrador.PLSHOROT.service.PLSHOROT_Image_animation_Service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import stubs.PLSHOROT_Host;

/** Done in the video maker makes the mp4 and opens the player. */
@RunWith(RobolectricTestRunner.class)
public class PLSHOROT_MakeVideoTest {

	/**
	 * The security manager present before the test; tearDown restores it so that a replacement
	 * does not reach later tests.
	 */
	private SecurityManager oldManager;

	@Before
	public void setUp() throws Exception {
		PLSHOROT_Host.setUp();
		PLSHOROT_TestData.selectTwoPhotos();
		oldManager = System.getSecurityManager();
	}

	@After
	public void tearDown() {
		System.setSecurityManager(oldManager);
	}

	/** Taps Done in the video maker; the device opens the progress screen and runs the service. */
	private static PLSHOROT_progress_service done(final PLSHOROT_video_maker maker) {
		maker.findViewById(R.id.btn_don).performClick();
		// Waits up to 10 s for the maker to start the progress screen, then builds that screen.
		// The service that then starts is assumed to be PLSHOROT_progress_service.
		PLSHOROT_Host.waitFor(() -> shadowOf(maker).peekNextStartedActivity() != null, 10000);
		PLSHOROT_Host.openNext(maker);
		return (PLSHOROT_progress_service) PLSHOROT_Host.runStartedServices();
	}

	@Test
	public void doneMakesTheVideoAndOpensThePlayer() throws Exception {
		// Three photos, the first one wide, fitted to the square (the arrange screen's fit choice).
		PLSHOROT_Extend.Final_Selected_Image.add(0, PLSHOROT_TestData.addWidePhoto("Camera", "wide").toString());
		PLSHOROT_selected_images.fitMode = 1;
		PLSHOROT_video_maker maker = Robolectric.buildActivity(PLSHOROT_video_maker.class).setup().get();
		PLSHOROT_Host.runStartedServices();
		// Done is only tapped after the slide images are rendered, which is allowed up to 20 s.
		PLSHOROT_Host.waitFor(() -> PLSHOROT_Image_animation_Service.isImageComplate, 20000);
		// A song from storage shorter than the video: ffmpeg's last line stays below 100%. Its name
		// holds an "&", which stays in its argument.
		File song = new File(Environment.getExternalStorageDirectory(), "Music/short & sweet.mp3");
		song.getParentFile().mkdirs();
		// Generates a 1-second sine tone with ffmpeg's lavfi source, which is shorter than the
		// 4-second video.
		run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=1", song.getPath());
		maker.findViewById(R.id.selectmusic).performClick();
		// The test writes "audiopath" itself, as the music screen would, then delivers RESULT_OK
		// so that the maker picks up the setting.
		PreferenceManager.getDefaultSharedPreferences(maker).edit().putString("audiopath", song.getPath()).apply();
		shadowOf(maker).receiveResult(shadowOf(maker).getNextStartedActivity(), Activity.RESULT_OK, null);
		maker.findViewById(R.id.btn_frame).performClick();
		final ViewGroup frames = maker.findViewById(R.id.llFrameList);
		PLSHOROT_Host.waitFor(() -> frames.getChildCount() > 1, 10000);
		// Entry 1 of the frame list is chosen; it is the frame whose purple border the frame
		// checks below expect.
		frames.getChildAt(1).findViewById(R.id.llThumb).performClick();
		PLSHOROT_progress_service service = done(maker);
		// Collects every text the percent view shows. The listener is attached after done(),
		// because perc exists only once the progress screen is built.
		final List<String> shown = new ArrayList<>();
		PLSHOROT_progress_activity.perc.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int c) {
			}

			public void onTextChanged(CharSequence s, int a, int b, int c) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		// The process lives on: an exit would be refused here and thrown out of the main looper.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		// Polls for at most 1200 × 50 ms = 60 s, until the command is set and ffmpeg has stopped.
		for (int i = 0; i < 1200 && (service.cmd == null || PLSHOROT_video_maker.ffmpeg.isFFmpegCommandRunning()); i++) {
			PLSHOROT_Host.idle(50);
		}
		// The extra idle lets the completion work posted to the looper run before the results are
		// checked.
		PLSHOROT_Host.idle(500);
		assertTrue("the service stops at 100%, percent shown: " + shown, shadowOf(service).isStoppedBySelf());
		assertEquals("1%", shown.get(0));
		assertEquals("100%", shown.get(shown.size() - 1));

		Context app = RuntimeEnvironment.getApplication();
		// The player is started from the application context, not from the maker, so its intent is
		// read from the application's shadow.
		Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PLSHOROT_VideoPlayActivity.class.getName(), player.getComponent().getClassName());
		File video = new File(player.getStringExtra("videourl"));
		// Notification id 0 must carry the same videourl as the player intent.
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals(video.getPath(), shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("videourl"));
		assertEquals(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)), video.getParentFile());
		// The name must be "Video_", then two, two and four digits, then three two-digit fields
		// separated by underscores, then ".mp4".
		assertTrue(video.getName(), video.getName().matches("Video_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.mp4"));
		// The success work was done first: the video scanned, the frame file deleted.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
		assertFalse(PLSHOROT_FileUtils1.frameFile.exists());
		// ffprobe prints one codec_type per stream, so exactly "video\naudio" means one video
		// stream and then one audio stream.
		assertEquals("video\naudio", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath()).trim());
		// Two slides of 2 s: every rendered frame is in it.
		assertEquals("4.000000", run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", "stream=duration", "-of", "csv=p=0", video.getPath()).trim());
		// The first frame: the whole wide photo under the chosen frame (a purple border).
		File first = new File(video.getParent(), "first.png");
		run("ffmpeg", "-v", "error", "-i", video.getPath(), "-frames:v", "1", first.getPath());
		Bitmap picture = BitmapFactory.decodeFile(first.getPath());
		// The corner (2, 2) is purple from the frame; at 1/6 and 5/6 of the width the wide photo's
		// yellow shows, and its centre is green.
		assertColor(0x8e24aa, picture.getPixel(2, 2));
		assertColor(0xffff00, picture.getPixel(picture.getWidth() / 6, picture.getHeight() / 2));
		assertColor(0xffff00, picture.getPixel(picture.getWidth() * 5 / 6, picture.getHeight() / 2));
		assertColor(0x00ff00, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
		// The last frame: the third photo (blue) alone, in the frame.
		File last = new File(video.getParent(), "last.png");
		// "-update 1" rewrites the single output file for each frame, so last.png ends up holding
		// the final frame.
		run("ffmpeg", "-v", "error", "-i", video.getPath(), "-update", "1", last.getPath());
		picture = BitmapFactory.decodeFile(last.getPath());
		assertColor(0x8e24aa, picture.getPixel(2, 2));
		assertColor(0x0000ff, picture.getPixel(picture.getWidth() / 6, picture.getHeight() / 2));
	}

	@Test
	public void withoutAFrameTheCommandTakesNone() {
		PLSHOROT_video_maker maker = Robolectric.buildActivity(PLSHOROT_video_maker.class).setup().get();
		PLSHOROT_Host.runStartedServices();
		PLSHOROT_Host.waitFor(() -> PLSHOROT_Image_animation_Service.isImageComplate, 20000);
		final PLSHOROT_progress_service service = done(maker);
		// The user leaves the progress screen: a notification, and the service stops all the same.
		PLSHOROT_progress_activity.check = false;
		PLSHOROT_Host.waitFor(() -> service.cmd != null && !PLSHOROT_video_maker.ffmpeg.isFFmpegCommandRunning(), 30000);
		String cmd = String.join(" ", service.cmd);
		assertFalse(cmd, cmd.contains(".frame.png"));
		assertFalse(cmd, cmd.contains("overlay"));
		PLSHOROT_Host.waitFor(() -> shadowOf(service).isStoppedBySelf(), 10000);
		NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void aFailedVideoClosesTheProgressScreen() {
		// One photo: no frames for ffmpeg to read, so it fails.
		PLSHOROT_Extend.Final_Selected_Image.remove(1);
		PLSHOROT_video_maker maker = Robolectric.buildActivity(PLSHOROT_video_maker.class).setup().get();
		PLSHOROT_Host.runStartedServices();
		PLSHOROT_Host.waitFor(() -> PLSHOROT_Image_animation_Service.isImageComplate, 20000);
		final PLSHOROT_progress_service service = done(maker);
		PLSHOROT_Host.waitFor(() -> shadowOf(service).isStoppedBySelf(), 30000);
		assertTrue(((Activity) PLSHOROT_progress_activity.perc.getContext()).isFinishing());
		assertEquals("Video could not be created", ShadowToast.getTextOfLatestToast());
		// After the process dies the system does not start the service again without its screens.
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
	}

	@Test
	public void progressIsTheLastTimeOverTheLength() throws Exception {
		PLSHOROT_Extend.Final_Selected_Image.add("third");
		PLSHOROT_progress_service service = Robolectric.buildService(PLSHOROT_progress_service.class).get();
		Method progress = PLSHOROT_progress_service.class.getDeclaredMethod("durationToprogtess", String.class);
		progress.setAccessible(true);
		assertEquals(50, progress.invoke(service, "frame=   33 fps=0.0 q=-1.0 size=  0kB time=00:00:02.00 bitrate=N/A"));
		// A line without "time=" keeps the last value, 50.
		assertEquals(50, progress.invoke(service, "video:40kB audio:5kB subtitle:0kB"));
	}

	/**
	 * rgb is 0xRRGGBB. The channels are taken by shifting and masking, and the absolute
	 * differences must sum to under 60; for example, 0x8e24aa against a pixel of (140, 40, 168)
	 * gives 2 + 4 + 2 = 8.
	 */
	static void assertColor(int rgb, int pixel) {
		int d = Math.abs(Color.red(pixel) - (rgb >> 16)) + Math.abs(Color.green(pixel) - (rgb >> 8 & 0xff)) + Math.abs(Color.blue(pixel) - (rgb & 0xff));
		assertTrue(Integer.toHexString(pixel), d < 60);
	}

	private static String run(String... command) throws Exception {
		// stderr is merged into stdout and read to the end before waitFor, so the process cannot
		// stall on a full pipe. A non-zero exit fails the test with the output as the message.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes());
		assertEquals(out, 0, process.waitFor());
		return out;
	}
}
