package ca.telnora.muskoka.application;

import android.app.Application;

import ca.telnora.muskoka.activities.SplashActivity;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.util.Common;
import ca.telnora.muskoka.util.GlobalData;

import com.parse.Parse;
import com.parse.PushService;

import java.io.File;

public class MuskokaApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID",
				"YOUR_PARSE_CLIENT_KEY");
		// Push notifications open SplashActivity.
		PushService.setDefaultPushCallback(this, SplashActivity.class);
		// Offline without a local database: nothing to load
		if (!Common.isOnline(this)) {
			File databaseFile = new File(Common.getDBPath(this),
					GlobalData.DATABASE_NAME);
			if (!databaseFile.exists()) {
				// Here Datacenter is never created, so getInstance returns null until setSingleton
				// is called.
				return;
			}
		}

		initSingletons();
	}

	protected void initSingletons() {
		Datacenter.setSingleton(getApplicationContext());
	}

	public void customAppMethod() {

	}
}
