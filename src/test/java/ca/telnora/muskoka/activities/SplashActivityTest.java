/*
 * Checks start-up through the splash screen. A working download fills the database and opens the
 * main screen, while a failed download keeps an earlier database. With no database and no way to
 * fetch one, the app shows CANNOT_INIT_APP and opens nothing. Tests point the portal at an address
 * they expect to fail. Another test drops the Datacenter and reruns onCreate so the app loads
 * again.
 */
package ca.telnora.muskoka.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;

import ca.telnora.muskoka.AppHost;
import ca.telnora.muskoka.R;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.util.Common;
import ca.telnora.muskoka.util.GlobalData;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppHost {
	private static String button(MainCategoryActivity main) {
		return ((Button) main.findViewById(R.id.category_button_1)).getText().toString();
	}

	@Test
	public void downloadsTheListingsAndOpensTheRootCategories() throws Exception {
		MainCategoryActivity main = launch();

		assertEquals(GlobalData.UPDATE_SUCCESS, ShadowToast.getTextOfLatestToast());
		assertEquals("DINING", button(main));
		// The background path for 10 must name a real file, so the image was saved along with the
		// listings.
		assertTrue(new File(Datacenter.getInstance().getCategoryBackgroundPath(main, 10)).isFile());
	}

	@Test
	public void aFailedDownloadKeepsTheDatabaseThatWasThere() throws Exception {
		// The first launch succeeds and leaves a database. The second, against the failing
		// address, must fall back to it.
		launch();
		pointAt("http://127.0.0.1:9");

		MainCategoryActivity main = launch();

		assertEquals(GlobalData.CONNECTION_FAIL, ShadowToast.getTextOfLatestToast());
		assertEquals("DINING", button(main));
	}

	@Test
	public void aFirstStartWithThePortalUnreachableCannotStart() throws Exception {
		pointAt("http://127.0.0.1:9");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		// The failure toast arrives some time after setup, so the test waits for it before
		// checking that no activity was started.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return GlobalData.CANNOT_INIT_APP.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(GlobalData.CANNOT_INIT_APP, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void offlineWithNoDatabaseTheAppCannotStart() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null for both network types means the app sees no connection. The database file is
		// deleted so nothing is left to fall back on.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		new File(Common.getDBPath(app), GlobalData.DATABASE_NAME).delete();
		forgetDatacenter();
		RuntimeEnvironment.getApplication().onCreate();

		// With no network the failure toast is expected right after setup, with no waiting.
		Robolectric.buildActivity(SplashActivity.class).setup();

		assertEquals(GlobalData.CANNOT_INIT_APP, ShadowToast.getTextOfLatestToast());
	}
}
