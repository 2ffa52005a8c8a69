package ca.telnora.muskoka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ca.telnora.muskoka.activities.MainCategoryActivity;
import ca.telnora.muskoka.activities.SplashActivity;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.util.GlobalData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part in the tests and the start command: the listings portal stand-in on 127.0.0.1
 * (on the port of the setting -Dportal=http://127.0.0.1:PORT, else on a free one), and the app
 * started from its launcher as a device would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	private static String portalUrl;

	@Before
	public void pointAtPortal() throws Exception {
		pointAt(portal());
	}

	/** A new app process starts with no Datacenter: the JVM keeps it across tests. */
	@After
	public void forgetDatacenter() throws Exception {
		Field singleton = Datacenter.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		singleton.set(null, null);
	}

	/** Starts the portal stand-in once and gives its URL. */
	protected static synchronized String portal() throws Exception {
		if (portalUrl == null) {
			String setting = System.getProperty("portal");
			int port = setting == null ? 0 : new URL(setting).getPort();
			final Process process = new ProcessBuilder("python3", "stubs/portal/portal.py",
					String.valueOf(port)).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					process.destroy();
				}
			});
			String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
			portalUrl = "http://127.0.0.1:" + line;
		}
		return portalUrl;
	}

	/** Points GlobalData's portal URLs at the given server, keeping their paths. */
	protected static void pointAt(String server) {
		GlobalData.DATABASE_URL = GlobalData.DATABASE_URL.replaceFirst("^http://[^/]+", server);
		GlobalData.CATEGORY_BG_DIR_URL = GlobalData.CATEGORY_BG_DIR_URL.replaceFirst("^http://[^/]+", server);
	}

	/** Starts SplashActivity as the launcher does and waits for the screen it opens. */
	protected static MainCategoryActivity launch() throws Exception {
		return follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainCategoryActivity.class);
	}

	/** Clicks a view of the activity and opens the activity that the click starts. */
	protected static <T extends Activity> T click(Activity from, int id, Class<T> expected) throws Exception {
		from.findViewById(id).performClick();
		return follow(from, expected);
	}

	/** Runs the main looper, and the work it waits on, until the activity starts another. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
		Intent intent = started(from);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	protected static Intent started(final Activity from) throws Exception {
		final Intent[] intent = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return (intent[0] = shadowOf(from).getNextStartedActivity()) != null;
			}
		});
		assertNotNull(intent[0]);
		return intent[0];
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what the main looper has, and what background work posts to it, until done or 30 s. */
	protected static void idleUntil(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !done.call() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			idle();
		}
	}

	protected static void locateAt(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** The texts of each row of a list, a row's texts joined by " | ". */
	protected static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(i > 0 ? " | " : "").append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}
}
