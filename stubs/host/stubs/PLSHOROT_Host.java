package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of a run under Robolectric, which plays the device here: what a real device has
 * and Robolectric lacks. The start and the tests call setUp() first; the app's code never does.
 */
public final class PLSHOROT_Host {

	private PLSHOROT_Host() {
	}

	public static void setUp() {
		// The last run's background tasks end, and what they post runs, on the last run's device:
		// a frame list built late must not reach this run's screens after the loader is gone. A
		// task may queue another (the frame list queues the server's list, a download a new frame
		// list), so the queue is run out three times.
		for (int i = 0; i < 3; i++) {
			final CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			try {
				done.await(1, TimeUnit.MINUTES);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		Application app = RuntimeEnvironment.getApplication();
		// Storage that is mounted, and a media store that holds rows and serves their files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(PLSHOROT_MediaStoreProvider.class, "media");
		// A CPU whose FFmpeg binary the library ships (the binary itself runs on Debian's ffmpeg).
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
		// A new device each run: FFmpeg would otherwise keep the first run's Context.
		ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
		// The device's package manager keeps its own copy of the app's ApplicationInfo; FFmpeg's
		// start-up clears the flags of the app's copy, which must not uninstall the package.
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		installed.applicationInfo = new ApplicationInfo(installed.applicationInfo);
		// OpenGL ES 2, which GPUImage asks for.
		ConfigurationInfo gl = new ConfigurationInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		// A new device each run: FileProvider would otherwise keep the last run's storage folder.
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		// A new device each run: the image loader would otherwise keep the last run's pictures.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		// A player in the wrong state for a call ignores it and reports an error, as a device's does.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			}
		});
		// Every sound plays as an 8 s track.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(8000, 0);
			}
		});
	}

	/** Runs the main thread for a while, letting background work post back. */
	public static void idle(long millis) {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(10);
		}
	}

	/** Runs the main thread until the condition holds, failing after timeoutMillis. */
	public static void waitFor(Callable<Boolean> condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Opens the screen that the activity asked for, as the device would: there nothing runs on
	 * the main thread between onCreate and the first layout, while Robolectric runs the looper
	 * after each step, so background work the screen starts is held until it is laid out.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T openNext(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no screen was opened");
		}
		final CountDownLatch laidOut = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					laidOut.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
		try {
			return (T) Robolectric.buildActivity((Class<T>) classOf(next), next).setup().get();
		} finally {
			laidOut.countDown();
		}
	}

	/** Starts the services the app asked for, as the device would; returns the last one. */
	@SuppressWarnings("unchecked")
	public static Service runStartedServices() {
		Application app = RuntimeEnvironment.getApplication();
		Service last = null;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			last = Robolectric.buildService((Class<Service>) classOf(intent), intent).create().startCommand(0, 1).get();
		}
		return last;
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
