/*
 * Shows a set of entries as markers on a Google map, with a custom info window whose direction
 * button opens a directions URL for its entry. The intent's transition extra chooses the entries,
 * all read from the shared Datacenter: the single current entry from the detail screen, the
 * current listing, or the current category's entries. markerMap ties each marker to its entry, so
 * the info window's button and a tap on the window can find it. The camera is centred on the mean
 * position of entries that have coordinates. The current-location button adds one marker for the
 * device position.
 */
package ca.telnora.muskoka.activities;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ca.telnora.muskoka.MapUtil.MapWrapperLayout;
import ca.telnora.muskoka.MapUtil.OnInfoWindowElemTouchListener;
import ca.telnora.muskoka.R;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.model.Entry;
import ca.telnora.muskoka.util.Common;
import ca.telnora.muskoka.util.GlobalData;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapActivity extends FragmentActivity implements OnClickListener,
		OnInfoWindowClickListener {
	/**
	 * May be null when the fragment gives no map; onCreate then skips all marker, adapter and
	 * camera setup.
	 */
	private GoogleMap mMap;
	private MapWrapperLayout mapWrapperLayout;
	private ViewGroup infoWindow;
	private TextView infoTitle;
	private TextView infoSnippet;
	private Button directionButton;
	/**
	 * Created only inside the mMap != null branch, so it stays null without a map.
	 */
	private OnInfoWindowElemTouchListener directionButtonListener;

	/**
	 * Filled once per onCreate. Marker identity is the key that the direction button and
	 * info-window taps use to get back to the entry.
	 */
	private HashMap<Marker, Entry> markerMap = new HashMap<Marker, Entry>();
	/**
	 * The device-location marker. At most one is kept, because the old one is removed before a new
	 * one is added.
	 */
	private Marker currentIcon;

	private List<Entry> mListEntries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_map);

		View mapBackBtn = findViewById(R.id.map_back_button);
		mapBackBtn.setOnClickListener(this);

		View mapCurrentBtn = findViewById(R.id.map_current_button);
		mapCurrentBtn.setOnClickListener(this);

		View mapHomeBtn = findViewById(R.id.map_home_button);
		mapHomeBtn.setOnClickListener(this);

		mapWrapperLayout = (MapWrapperLayout) findViewById(R.id.map_relative_layout);
		mMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		// The offset is given in dp and converted to pixels for this screen's density.
		mapWrapperLayout.init(mMap, Common.getPixelsFromDp(this, 39));

		// One info-window view is inflated once and reused for every marker. getInfoWindow refills
		// its texts on each call.
		this.infoWindow = (ViewGroup) getLayoutInflater().inflate(
				R.layout.muskoka_info_window, null);
		this.infoTitle = (TextView) infoWindow.findViewById(R.id.marker_title);
		this.infoSnippet = (TextView) infoWindow
				.findViewById(R.id.marker_snippet);
		this.directionButton = (Button) infoWindow
				.findViewById(R.id.direction_btn);
		this.directionButton.setOnTouchListener(directionButtonListener);

		if (mMap != null) {
			// open the entry when its info window is tapped
			mMap.setOnInfoWindowClickListener(this);

			// Looks up the marker's entry and opens a maps URL whose start is the current location
			// and whose destination is the entry's latitude,longitude.
			directionButtonListener = new OnInfoWindowElemTouchListener(
					directionButton) {

				@Override
				protected void onClickConfirmed(View v, Marker marker) {
					Entry entry = markerMap.get(marker);
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://maps.google.com/maps?saddr=Current Location&daddr="+entry.getLatitude()+","+entry.getLongitude()));
					startActivity(intent);
				}
			};
			directionButton.setOnTouchListener(directionButtonListener);

			mMap.setInfoWindowAdapter(new InfoWindowAdapter() {
				// This defines the contents within the info window based on the
				// marker
				@Override
				public View getInfoWindow(Marker marker) {
					infoTitle.setText(marker.getTitle());
					infoSnippet.setText(marker.getSnippet());

					// The touch listener and the wrapper are told which marker this window belongs
					// to, so a press on the button acts for the marker whose window is open.
					directionButtonListener.setMarker(marker);
					mapWrapperLayout.setMarkerWithInfoWindow(marker,
							infoWindow);
					return infoWindow;
				}

				// Not used, since getInfoWindow always supplies the whole window.
				@Override
				public View getInfoContents(Marker marker) {
					return null;
				}

			});

			if (mListEntries != null) {
				mListEntries.clear();
			}

			// The listing and category cases take the Datacenter's own list objects by reference;
			// no copy is made.
			if (GlobalData.MAP_TRANSITION_FROM_DETAILED.equals(getIntent()
					.getStringExtra(GlobalData.KEY_MAP_TRANSITION_EXTRA))) {
				if (mListEntries == null)
					mListEntries = new ArrayList<Entry>();
				mListEntries.add(Datacenter.getInstance().currentEntry);
			} else if (GlobalData.MAP_TRANSITION_FROM_LISTING.equals(getIntent()
					.getStringExtra(GlobalData.KEY_MAP_TRANSITION_EXTRA))) {
				mListEntries = Datacenter.getInstance().currentListEntries;
			} else if(GlobalData.MAP_TRANSITION_FROM_CATEGORY.equals(getIntent()
					.getStringExtra(GlobalData.KEY_MAP_TRANSITION_EXTRA))) {
				mListEntries = Datacenter.getInstance().currentCategory
						.getEntries();
			}

			// Only entries with both coordinates non-zero count toward the centre, but every entry
			// still gets a marker. Example: entries at (45.0,-79.0), (45.2,-79.4) and (0,0) give
			// n=2 and a centre of (45.1,-79.2).
			Double avgLatitude = 0.0;
			Double avgLongitude = 0.0;
			int n = 0;

			markerMap.clear();
			// Each entry becomes a marker showing its title, with its address as the snippet and
			// the app's marker icon.
			for (final Entry entry : mListEntries) {
				Double latitude = entry.getLatitude();
				Double longitude = entry.getLongitude();

				if (latitude != 0 && longitude != 0) {
					n++;
					avgLatitude += latitude;
					avgLongitude += longitude;
				}

				Marker marker = mMap.addMarker(new MarkerOptions()
						.title(entry.getTitle())
						.snippet(entry.getAddress())
						.position(new LatLng(latitude, longitude))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.marker)));

				markerMap.put(marker, entry);
			}

			// With n at zero these divisions give NaN. The camera is then never moved to that
			// centre.
			avgLatitude /= n;
			avgLongitude /= n;

			LatLng defaultPlace = new LatLng(avgLatitude, avgLongitude);
			CameraUpdate center = CameraUpdateFactory.newLatLng(defaultPlace);
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(9);

			// The camera jumps to the center, then animates to zoom level 9. With no located
			// entry there is no center, and the camera stays where it is.
			if (n > 0)
				mMap.moveCamera(center);
			mMap.animateCamera(zoom);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.map_back_button:
			finish();
			break;
		case R.id.map_current_button:
			getCurrentLocation();
			break;
		case R.id.map_home_button:
			// CLEAR_TOP closes any activities above an existing main category screen in the task,
			// rather than stacking a new one on top.
			Intent intent = new Intent(this, MainCategoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
	}

	/**
	 * A null location from Common.getLocation shows a short toast and leaves the map untouched.
	 * Otherwise the location marker is replaced and the camera animates to it at the current zoom,
	 * so only the position changes.
	 */
	private void getCurrentLocation() {
		Location location = Common.getLocation(this);
		if (location == null) {
			Toast toast = Toast.makeText(this, "Failed to retrieve location data", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}

		if(currentIcon != null)
			currentIcon.remove();
		currentIcon = mMap.addMarker(new MarkerOptions().position(
				new LatLng(location.getLatitude(), location.getLongitude()))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.current)));

		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				location.getLatitude(), location.getLongitude()), mMap
				.getCameraPosition().zoom)); // zoom to current location
	}

	/**
	 * Stores the tapped marker's entry as the shared current entry before EntryActivity starts.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		Datacenter.getInstance().currentEntry = markerMap.get(marker);
		Intent intent = new Intent(this, EntryActivity.class);
		startActivity(intent);
	}
}
