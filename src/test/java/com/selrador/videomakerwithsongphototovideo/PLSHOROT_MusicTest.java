/*
 * Covers choosing the preview's music. The maker's selectmusic button starts
 * PLSHOROT_music_activity for a result; that screen lists the bundled tracks from the new_music
 * assets, or sends the user on to PLSHOROT_SongEditActivity to pick a song from storage. The test
 * builds each screen from the captured intent, taps a row, and hands the result back with
 * receiveResult. Resuming the maker must then load the "audiopath" setting into mPlayer.
 */
package com.selrador.videomakerwithsongphototovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import stubs.PLSHOROT_Host;

/** Music for the preview, from the bundled tracks or from the device's songs. */
@RunWith(RobolectricTestRunner.class)
public class PLSHOROT_MusicTest {

	@Before
	public void setUp() throws Exception {
		PLSHOROT_Host.setUp();
		PLSHOROT_TestData.selectTwoPhotos();
	}

	/** Taps a row of the list on screen. */
	private static String tapRow(Activity screen, int row) {
		ListView list = screen.findViewById(R.id.ll_music1);
		String text = ((TextView) list.getChildAt(row).findViewById(R.id.txtt2)).getText().toString();
		// The view, position and id passed are all the row. The screen must finish at once with
		// RESULT_OK.
		list.performItemClick(list.getChildAt(row), row, row);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		return text;
	}

	/** The preview's music after the picker's answer: the "audiopath" setting and the player's track. */
	private static void assertMusic(PLSHOROT_video_maker maker, String path) {
		assertEquals(path, PreferenceManager.getDefaultSharedPreferences(maker).getString("audiopath", null));
		// The player's source must equal the setting's path parsed as a URI, so the setting and
		// the player agree.
		assertEquals(DataSource.toDataSource(maker, Uri.parse(path)), shadowOf(maker.mPlayer).getDataSource());
	}

	@Test
	public void pickBundledTrackThenSongFromStorage() throws Exception {
		File song = PLSHOROT_TestData.addSong("My song");
		ActivityController<PLSHOROT_video_maker> controller = Robolectric.buildActivity(PLSHOROT_video_maker.class).setup();
		PLSHOROT_video_maker maker = controller.get();
		PLSHOROT_Host.runStartedServices();
		PLSHOROT_Host.idle(500);

		// Bundled tracks.
		maker.findViewById(R.id.selectmusic).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(maker).getNextStartedActivityForResult();
		// The maker is paused while the picker covers it, as on a device; the resume after
		// receiveResult is what reloads the music.
		controller.pause();
		PLSHOROT_music_activity music = Robolectric.buildActivity(PLSHOROT_music_activity.class, pick.intent).setup().get();
		String[] tracks = maker.getAssets().list("new_music");
		assertEquals(tracks.length, ((ListView) music.findViewById(R.id.ll_music1)).getChildCount());
		assertEquals(tracks[1], tapRow(music, 1));
		shadowOf(maker).receiveResult(pick.intent, Activity.RESULT_OK, null);
		controller.resume();
		// A bundled track is played from its copy under new_music/music in external storage, not
		// from the assets.
		assertMusic(maker, Environment.getExternalStorageDirectory() + "/new_music/music/" + tracks[1]);

		// A song from storage, through the music screen.
		maker.findViewById(R.id.selectmusic).performClick();
		pick = shadowOf(maker).getNextStartedActivityForResult();
		controller.pause();
		music = Robolectric.buildActivity(PLSHOROT_music_activity.class, pick.intent).setup().get();
		music.findViewById(R.id.btn_storage).performClick();
		ShadowActivity.IntentForResult storage = shadowOf(music).getNextStartedActivityForResult();
		PLSHOROT_SongEditActivity songs = Robolectric.buildActivity(PLSHOROT_SongEditActivity.class, storage.intent).setup().get();
		assertEquals("My song", tapRow(songs, 0));
		// The music screen receives the song screen's result and must pass RESULT_OK on as its own
		// result.
		shadowOf(music).receiveResult(storage.intent, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
		shadowOf(maker).receiveResult(pick.intent, Activity.RESULT_OK, null);
		controller.resume();
		assertMusic(maker, song.getAbsolutePath());

		// The song is deleted, so the device cannot play it: the preview goes on without music.
		song.delete();
		// addException makes Robolectric's media player throw IOException for that source; after
		// pause and resume, mPlayer must be null rather than the preview failing.
		ShadowMediaPlayer.addException(DataSource.toDataSource(maker, Uri.parse(song.getAbsolutePath())), new IOException("gone"));
		controller.pause().resume();
		assertNull(maker.mPlayer);
	}

	@Test
	public void aRowPicksOnlyItsOwnCopiedTrack() throws Exception {
		String[] tracks = RuntimeEnvironment.getApplication().getAssets().list("new_music");
		File copies = new File(Environment.getExternalStorageDirectory(), "new_music/music");
		// The first track's copy fails, as a folder of its name is in the way.
		new File(copies, tracks[0]).mkdirs();
		assertEquals(tracks[1], tapRow(Robolectric.buildActivity(PLSHOROT_music_activity.class).setup().get(), 1));
		String picked = new File(copies, tracks[1]).getPath();
		assertEquals(picked, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("audiopath", null));
		// Storage mounted read-only: nothing is copied, and a row picks nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertEquals(tracks[0], tapRow(Robolectric.buildActivity(PLSHOROT_music_activity.class).setup().get(), 0));
		assertEquals(picked, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("audiopath", null));
	}
}
