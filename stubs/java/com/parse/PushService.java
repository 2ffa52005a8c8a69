package com.parse;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Parse SDK's PushService: it keeps the activity that pushes would open and
 * receives no pushes.
 */
public class PushService {
	static Class<? extends Activity> defaultPushCallback;

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		defaultPushCallback = cls;
	}
}
