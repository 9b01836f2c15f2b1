/*
 * Checks that each of the home screen's three buttons starts its own activity, using
 * PLSHOROT_Host.openNext to build the started screen. For the privacy screen it also checks that
 * the WebView loaded the app's privacy_policy string, and that this names a bundled asset that
 * exists.
 */
package com.selrador.videomakerwithsongphototovideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import stubs.PLSHOROT_Host;

@RunWith(RobolectricTestRunner.class)
public class PLSHOROT_MainActivityTest {

	@Before
	public void setUp() {
		PLSHOROT_Host.setUp();
	}

	/** Each home button opens its screen; the privacy policy loads its page, which the app ships. */
	@Test
	public void homeButtonsOpenTheirScreens() throws Exception {
		PLSHOROT_MainActivity home = Robolectric.buildActivity(PLSHOROT_MainActivity.class).setup().get();
		home.findViewById(R.id.btn_make_video).performClick();
		assertEquals(PLSHOROT_Imageselection_main.class, PLSHOROT_Host.openNext(home).getClass());
		home.findViewById(R.id.btn_my_videos).performClick();
		assertEquals(PLSHOROT_VideoList.class, PLSHOROT_Host.openNext(home).getClass());
		home.findViewById(R.id.btn_privacy).performClick();
		PLSHOROT_priv_policy policy = PLSHOROT_Host.openNext(home);

		// The loaded URL must begin with the asset prefix, so the rest of it is an asset path the
		// test can open. A first byte of '<' shows that the asset is a real markup page and not
		// empty.
		String url = shadowOf((WebView) policy.findViewById(R.id.wv)).getLastLoadedUrl();
		assertEquals(policy.getString(R.string.privacy_policy), url);
		String asset = "file:///android_asset/";
		assertEquals(asset, url.substring(0, asset.length()));
		InputStream page = policy.getAssets().open(url.substring(asset.length()));
		assertEquals('<', page.read());
		page.close();
	}
}
