/*
 * Drives the My Videos grid and its player screen. Each test first writes small .mp4 files with
 * set modification times into the folder named after the app on external storage. It then checks
 * newest-first ordering, playing and seeking, sharing through the app's FileProvider, deleting
 * after a confirm dialog, keeping rows during a rescan after resume, and which file names are
 * listed. Screens are opened through PLSHOROT_Host.openNext, which holds background work until the
 * screen is laid out.
 */
package com.selrador.videomakerwithsongphototovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.PLSHOROT_Host;

/** My videos, newest first; play, share and delete one. */
@RunWith(RobolectricTestRunner.class)
public class PLSHOROT_VideoListTest {

	/**
	 * The app's video folder on external storage, created again in each setUp after the device is
	 * reset.
	 */
	private File folder;

	@Before
	public void setUp() {
		PLSHOROT_Host.setUp();
		folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
		folder.mkdirs();
	}

	/**
	 * Writes a four-byte body and sets the modification time, so each test controls the order the
	 * list shows.
	 */
	private File video(String name, long modified) throws IOException {
		File file = new File(folder, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] {0, 0, 0, 24});
		out.close();
		file.setLastModified(modified);
		return file;
	}

	/** The list opened from the home screen, its grid filled and laid out. */
	private GridView openList() {
		// The list is opened from the home screen's button, as a user would open it.
		Activity home = Robolectric.buildActivity(PLSHOROT_MainActivity.class).setup().get();
		home.findViewById(R.id.btn_my_videos).performClick();
		return shown(PLSHOROT_Host.openNext(home));
	}

	private static GridView shown(Activity list) {
		final GridView grid = list.findViewById(R.id.listViewMyCreation);
		// Waits until the grid has a child for every adapter item, so rows can be read by index.
		PLSHOROT_Host.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount(), 10000);
		return grid;
	}

	private static String title(GridView grid, int i) {
		return ((TextView) grid.getChildAt(i).findViewById(R.id.tvVideoTitle)).getText().toString();
	}

	private static int image(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Checks that the latest dialog was showing and that tapping the button dismissed it.
	 */
	private static void tapInLatestDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(id).performClick();
		assertFalse(dialog.isShowing());
	}

	private static void assertSharesVideo(Intent chooser, File file) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("video/*", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertEquals("com.selrador.videomakerwithsongphototovideo.provider", stream.getAuthority());
		assertTrue(stream.getPath(), stream.getPath().endsWith("/" + file.getName()));
	}

	@Test
	public void listPlaysSharesAndDeletes() throws Exception {
		File older = video("Video_old.mp4", 1000000000000L);
		// The two times are 100000000000 ms apart, so the newer file must be listed first.
		File newer = video("Video_new.mp4", 1100000000000L);
		GridView grid = openList();
		assertEquals(2, grid.getChildCount());
		assertEquals(newer.getName(), title(grid, 0));
		assertEquals(older.getName(), title(grid, 1));

		grid.getChildAt(0).findViewById(R.id.ivVideoThumb).performClick();
		Activity player = PLSHOROT_Host.openNext((Activity) grid.getContext());
		assertEquals(newer.getPath(), player.getIntent().getStringExtra("videourl"));
		TextView toolbarTitle = player.findViewById(R.id.toolbar_title);
		// The title must fit its own width and end before the share button starts, so it is
		// neither cut off nor overlapped.
		assertTrue(toolbarTitle.getPaint().measureText("My Video") <= toolbarTitle.getWidth());
		assertTrue(toolbarTitle.getRight() <= player.findViewById(R.id.ivBtnNext).getLeft());
		VideoView video = player.findViewById(R.id.vvScreen);
		assertEquals(newer.getPath(), shadowOf(video).getVideoPath());
		// The shadow VideoView does not prepare itself, so a player prepared on the same path is
		// handed to its listener. Host reports every source as 8000 ms long, which gives a max of
		// 8000 and "00:08".
		MediaPlayer media = new MediaPlayer();
		media.setDataSource(newer.getPath());
		media.prepare();
		shadowOf(video).getOnPreparedListener().onPrepared(media);
		SeekBar bar = player.findViewById(R.id.seekVideo);
		TextView left = player.findViewById(R.id.tvSeekLeft);
		assertEquals(8000, bar.getMax());
		assertEquals("00:08", ((TextView) player.findViewById(R.id.tvSeekRight)).getText().toString());

		View play = player.findViewById(R.id.ivBtnPreview22);
		play.performClick();
		assertTrue(video.isPlaying());
		assertEquals(R.drawable.pause, image(player.getWindow().getDecorView(), R.id.ivBtnPreview22));
		video.seekTo(3000);
		// The 300 ms idle gives the player's update time to copy the new position to the bar and
		// the left label.
		PLSHOROT_Host.idle(300);
		assertEquals(3000, bar.getProgress());
		assertEquals("00:03", left.getText().toString());
		play.performClick();
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.play, image(player.getWindow().getDecorView(), R.id.ivBtnPreview22));

		player.findViewById(R.id.ivBtnNext).performClick();
		// The share button sends the video being played.
		assertSharesVideo(shadowOf(player).getNextStartedActivity(), newer);

		player.findViewById(R.id.imgDeleteVideo).performClick();
		tapInLatestDialog(R.id.btnno);
		assertTrue(newer.exists());
		player.findViewById(R.id.imgDeleteVideo).performClick();
		// "No" keeps the file; only "yes" deletes it.
		tapInLatestDialog(R.id.btnyes);
		assertFalse(newer.exists());
		// The player starts the list again within this idle, and openNext then builds it.
		PLSHOROT_Host.idle(2100);
		grid = shown(PLSHOROT_Host.openNext(player));
		assertEquals(1, grid.getChildCount());
		assertEquals(older.getName(), title(grid, 0));

		grid.getChildAt(0).findViewById(R.id.ivVideoThumb).performClick();
		player = PLSHOROT_Host.openNext((Activity) grid.getContext());
		player.findViewById(R.id.ivBtnBack).performClick();
		// Back returns to the list screen.
		assertEquals(PLSHOROT_VideoList.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRowSharesAndDeletesItsVideo() throws Exception {
		File file = video("Video_1.mp4", 1000000000000L);
		GridView grid = openList();
		grid.getChildAt(0).findViewById(R.id.btn_share).performClick();
		assertSharesVideo(shadowOf((Activity) grid.getContext()).getNextStartedActivity(), file);

		grid.getChildAt(0).findViewById(R.id.btn_del).performClick();
		tapInLatestDialog(R.id.btnno);
		assertTrue(file.exists());
		grid.getChildAt(0).findViewById(R.id.btn_del).performClick();
		tapInLatestDialog(R.id.btnyes);
		assertFalse(file.exists());
		// After a row's delete, the grid drops the row within 100 ms.
		PLSHOROT_Host.idle(100);
		assertEquals(0, grid.getChildCount());
	}

	@Test
	public void returningKeepsTheShownRowsUntilTheRescanEnds() throws Exception {
		video("Video_1.mp4", 1000000000000L);
		video("Video_2.mp4", 1100000000000L);
		ActivityController<PLSHOROT_VideoList> list = Robolectric.buildActivity(PLSHOROT_VideoList.class).setup();
		GridView grid = shown(list.get());
		List<Runnable> scans = new ArrayList<>();
		// Background scans are captured instead of run, so the adapter can be checked while they
		// are pending.
		ShadowPausedAsyncTask.overrideExecutor(scans::add);
		// Two pause/resume pairs can queue more than one rescan; the grid must keep its two rows
		// meanwhile.
		list.pause().resume().pause().resume();
		assertEquals(2, grid.getAdapter().getCount());
		for (Runnable scan : scans) {
			scan.run();
		}
		// After the queued scans run, overlapping scans still leave exactly two rows, with none
		// duplicated or lost.
		grid = shown(list.get());
		assertEquals(2, grid.getChildCount());
	}

	@Test
	public void onlyMp4NamesAreListed() throws Exception {
		video("a.MP4", 1000000000000L);
		video(".mp4", 1000000000000L);
		video("b.mp4.txt", 1000000000000L);
		video("c.jpg", 1000000000000L);
		new File(folder, "d").mkdirs();
		GridView grid = openList();
		// Only a.MP4 is listed. The extension match ignores case and needs a name before it;
		// b.mp4.txt, c.jpg and the folder d are all left out.
		assertEquals(1, grid.getChildCount());
		assertEquals("a.MP4", title(grid, 0));
	}
}
