package ca.telnora.muskoka.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads images from the web, keeping those already fetched, and from local files.
 */
public class DrawableManager {
	private final Map<String, Drawable> drawableMap = new ConcurrentHashMap<String, Drawable>();

	/**
	 * Null when the image cannot be fetched.
	 */
	public Drawable fetchDrawable(String urlString) {
		Drawable drawable = drawableMap.get(urlString);
		if (drawable != null) {
			return drawable;
		}
		try {
			InputStream is = new URL(urlString).openStream();
			try {
				drawable = Drawable.createFromStream(is, "src");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e("muskoka", "fetchDrawable failed: " + urlString, e);
		}
		if (drawable != null) {
			drawableMap.put(urlString, drawable);
		}
		return drawable;
	}

	/**
	 * Fetches off the main thread and sets the image on the main thread. A null or empty URL or a
	 * failed fetch leaves the view as it is.
	 */
	public void fetchDrawableOnThread(final String urlString, final ImageView imageView) {
		if (urlString == null || urlString.length() == 0) {
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = fetchDrawable(urlString);
				if (drawable != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageDrawable(drawable);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Null when there is no image file at the path.
	 */
	public Drawable fetchDrawableFromFile(String path) {
		if (!Common.isExistFile(path)) {
			return null;
		}
		return Drawable.createFromPath(path);
	}
}
