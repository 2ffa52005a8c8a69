/*
 * Tests the map screen opened from a listing. It checks the listing's markers, a camera on their
 * mean position at zoom 9, an info window that opens the entry or directions, and a
 * current-location button. Taps reach the info window as raw touch events sent to the enclosing
 * layout. Their coordinates are worked out from the marker's screen point. The window view itself
 * is read from a private field by reflection.
 */
package ca.telnora.muskoka.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import ca.telnora.muskoka.AppHost;
import ca.telnora.muskoka.R;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.util.Common;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MapActivityTest extends AppHost {
	private static GoogleMap map(MapActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static String describe(Marker marker) {
		return marker.getTitle() + " @ " + marker.getSnippet() + " " + marker.getPosition().latitude + ","
				+ marker.getPosition().longitude;
	}

	/**
	 * Opens the map from the dining listing, whose three entries give the three markers checked
	 * below.
	 */
	private static MapActivity fromDining() throws Exception {
		ListingActivity dining = click(launch(), R.id.category_button_1, ListingActivity.class);
		return click(dining, R.id.listing_map_button, MapActivity.class);
	}

	@Test
	public void marksTheListingsEntriesAndOpensThemFromTheInfoWindow() throws Exception {
		MapActivity activity = fromDining();
		GoogleMap map = map(activity);

		List<Marker> markers = map.getMarkers();
		assertEquals(3, markers.size());
		assertEquals("Joe's Diner @ 12 Main St 45.331,-79.219", describe(markers.get(0)));
		// The camera target is the plain mean of the marker coordinates, e.g. latitude (45.331 +
		// 45.041 + 44.918) / 3 = 135.29 / 3 ≈ 45.097.
		assertEquals((45.331 + 45.041 + 44.918) / 3, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals((-79.219 - 79.309 - 79.372) / 3, map.getCameraPosition().target.longitude, 1e-9);
		assertEquals(9f, map.getCameraPosition().zoom, 0);

		markers.get(1).showInfoWindow();
		assertEquals("Lakeside Grill", ((TextView) infoWindow(activity).findViewById(R.id.marker_title)).getText().toString());
		assertEquals("3 Bay Rd", ((TextView) infoWindow(activity).findViewById(R.id.marker_snippet)).getText().toString());
		tap(activity, markers.get(1), R.id.marker_title);
		follow(activity, EntryActivity.class);
		assertEquals("Lakeside Grill", Datacenter.getInstance().currentEntry.getTitle());

		// With no location set, the button only shows a failure toast. After locateAt it adds a
		// fourth marker with no title or snippet at that position and moves the camera there.
		activity.findViewById(R.id.map_current_button).performClick();
		assertEquals("Failed to retrieve location data", ShadowToast.getTextOfLatestToast());
		locateAt(45.3269, -79.2163);
		activity.findViewById(R.id.map_current_button).performClick();
		assertEquals("null @ null 45.3269,-79.2163", describe(map.getMarkers().get(3)));
		assertEquals(45.3269, map.getCameraPosition().target.latitude, 1e-9);

		click(activity, R.id.map_home_button, MainCategoryActivity.class);
		activity.findViewById(R.id.map_back_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withNoEntryLocatedTheCameraKeepsAPosition() throws Exception {
		SubCategoryActivity accommodation = click(launch(), R.id.category_button_2, SubCategoryActivity.class);
		ListingActivity cottages = click(accommodation, R.id.category_button_1, ListingActivity.class);
		GoogleMap map = map(click(cottages, R.id.listing_map_button, MapActivity.class));

		assertEquals(1, map.getMarkers().size());
		// A mean over no located entries would be zero divided by zero, so the target is checked
		// not to be NaN.
		assertFalse(Double.isNaN(map.getCameraPosition().target.latitude));
		assertEquals(9f, map.getCameraPosition().zoom, 0);
	}

	@Test
	public void aPressAndReleaseOnDirectionsOpensDirectionsToTheEntry() throws Exception {
		MapActivity activity = fromDining();
		Marker joes = map(activity).getMarkers().get(0);
		joes.showInfoWindow();

		tap(activity, joes, R.id.direction_btn);

		// Directions start a maps link with the current location as source and the entry's
		// latitude,longitude as destination.
		assertEquals("http://maps.google.com/maps?saddr=Current Location&daddr=45.331,-79.219",
				started(activity).getDataString());
	}

	/**
	 * A press and release on a view of the shown info window, which stands centred above the
	 * marker, the marker's height above its position.
	 */
	private static void tap(MapActivity activity, Marker marker, int id) throws Exception {
		View window = infoWindow(activity);
		View view = window.findViewById(id);
		Point point = map(activity).getProjection().toScreenLocation(marker.getPosition());
		// From the marker's screen x, move left half the window width to its left edge, then right
		// to the centre of the target view. The halves use integer division, so odd widths round
		// down.
		float x = point.x - window.getWidth() / 2 + view.getLeft() + view.getWidth() / 2;
		// Up 39 dp for the marker's height, up the whole window height to its top, then down to
		// the view's centre. E.g. a 100 px window and a view at top 10 that is 20 high give marker
		// y − 39 dp − 100 + 10 + 10, i.e. marker y − 39 dp − 80.
		float y = point.y - Common.getPixelsFromDp(activity, 39) - window.getHeight() + view.getTop()
				+ view.getHeight() / 2;
		// The touches go to the layout that wraps the map, so how it handles a press and release
		// decides whether the window's view gets the click.
		View wrapper = activity.findViewById(R.id.map_relative_layout);
		long now = SystemClock.uptimeMillis();
		wrapper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The release comes 50 ms after the press at the same point.
		wrapper.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The view that MapActivity's info window adapter hands the map. */
	private static View infoWindow(MapActivity activity) throws Exception {
		// The private field infoWindow is read by reflection, so renaming it breaks these tests at
		// run time, not at compile time.
		Field field = MapActivity.class.getDeclaredField("infoWindow");
		field.setAccessible(true);
		return (View) field.get(activity);
	}
}
