package com.parse;

import android.content.Context;

/**
 * Stand-in for the Parse SDK's Parse class: the push service cannot be had here. It keeps the
 * application id and client key that it is given and talks to no server.
 */
public class Parse {
	static Context context;
	static String applicationId;
	static String clientKey;

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.context = context;
		Parse.applicationId = applicationId;
		Parse.clientKey = clientKey;
	}
}
