/*
 * Shows the entries of the shared Datacenter's current category as a list, with a region filter,
 * top and bottom ads and navigation buttons. onCreate sets each entry's distance from the current
 * location and sorts the list: by start date for the event category, by the entries' natural
 * ordering otherwise. It then hands the list to the adapter and builds the region choices with
 * nothing ticked. The region dialog edits regionSelectedItems in place, and doFilter, run on OK,
 * rebuilds the filtered list the adapter shows. Row taps and the map button pass entries on
 * through Datacenter, and the back button moves its current category up to the parent.
 */
package ca.telnora.muskoka.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import ca.telnora.muskoka.R;
import ca.telnora.muskoka.adapters.MuskokaListingAdapter;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.model.Entry;
import ca.telnora.muskoka.util.Common;
import ca.telnora.muskoka.util.GlobalData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ListingActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	private ListView listView;
	private ImageView topAd;
	private ImageView bottomAd;
	/**
	 * Region names ticked at the last filter run; rebuilt by doFilter.
	 */
	private ArrayList<String> shouldSelectedItems;
	private ArrayList<Entry> mFilteredListEntries;
	private ArrayList<String> regionItems;
	/**
	 * Ticks index for index with regionItems; all false at the start, which shows every entry.
	 */
	private boolean[] regionSelectedItems;
	MuskokaListingAdapter muskokaListingAdapter;
	private List<Entry> mListEntries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lising);
		this.listView = (ListView) this.findViewById(R.id.listing_listview);
		this.topAd = (ImageView) this.findViewById(R.id.listing_top_ad);
		this.bottomAd = (ImageView) this.findViewById(R.id.listing_bottom_ad);
		this.listView.setOnItemClickListener(this);

		this.findViewById(R.id.listing_back_button).setOnClickListener(this);
		this.findViewById(R.id.listing_favorite_button)
				.setOnClickListener(this);
		this.findViewById(R.id.listing_map_button).setOnClickListener(this);
		this.findViewById(R.id.listing_search_button).setOnClickListener(this);
		this.findViewById(R.id.listing_home_button).setOnClickListener(this);
		this.findViewById(R.id.listing_region_button).setOnClickListener(this);
		this.topAd.setOnClickListener(this);
		this.bottomAd.setOnClickListener(this);

		// The list comes from the current category, so that category must be set before this
		// screen starts.
		mListEntries = Datacenter.getInstance().currentCategory.getEntries();

		Location currentLocation = Common.getLocation(this);

		for (Entry entry : mListEntries) {
			entry.setDistance(currentLocation);
		}

		// Only the event category id switches to the date comparator below; all other categories
		// use the entries' natural ordering.
		if(Datacenter.getInstance().currentCategory.getId() != GlobalData.EVENT_ID)
		Collections.sort(mListEntries);
		else {
			// Events are ordered by start date, which may use a two- or four-digit year
			Collections.sort(mListEntries, new Comparator<Entry>() {
				@Override public int compare(Entry lhs, Entry rhs) {
					// -1 is the default, and it covers both an earlier lhs and an unparsed lhs
					// against a parsed rhs.
					int result = -1;
					SimpleDateFormat sdf10 = new SimpleDateFormat("MM/dd/yyyy");
					SimpleDateFormat sdf8 = new SimpleDateFormat("MM/dd/yy");
					Date date1 = null;
					Date date2 = null;
					try {
						// An eight-character date such as 06/15/14 is read with a two-digit year;
						// any other length is read as a four-digit year, and a failed parse leaves
						// the date null.
						date1 = lhs.getStart_date().length() == 8 ? sdf8.parse(lhs.getStart_date()) : sdf10.parse(lhs.getStart_date());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					try {
						date2 = rhs.getStart_date().length() == 8 ? sdf8.parse(rhs.getStart_date()) : sdf10.parse(rhs.getStart_date());
					} catch (ParseException e) {
						e.printStackTrace();
					}

					// Earlier start dates come first and equal dates give 0. A parsed date sorts
					// after an unparsed one, and two unparsed dates are equal.
					if(date1!=null) {
						if (date2 == null) {
							result = 1;
						} else if (!date1.before(date2)) {
							result = date2.before(date1) ? 1 : 0;
						}
					} else if (date2 == null) {
						result = 0;
					}
					return  result;
				}
			});
		}

		muskokaListingAdapter = new MuskokaListingAdapter(this);
		muskokaListingAdapter.setListEntries(mListEntries);
		this.listView.setAdapter(muskokaListingAdapter);
		// The filtered copy keeps the same sorted order, so row positions match it before any
		// filter runs.
		this.mFilteredListEntries = new ArrayList<Entry>(mListEntries);
		shouldSelectedItems = new ArrayList<String>();
		regionItems = Common.getListRegions(mListEntries);
		regionSelectedItems = new boolean[regionItems.size()];
		Datacenter.getInstance().drawableManager.fetchDrawableOnThread(
				Datacenter.getInstance().currentCategory.getTop_img_url(),
				this.topAd);
		Datacenter.getInstance().drawableManager.fetchDrawableOnThread(
				Datacenter.getInstance().currentCategory.getBottom_img_url(), this.bottomAd);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.listing_back_button:
			this.finish();
			// After finish, the shared current category moves up one level, so code reading
			// Datacenter's current category sees the parent again.
			Datacenter.getInstance().currentCategory = Datacenter.getInstance().currentCategory
					.getParent();
			break;
		case R.id.listing_favorite_button:
			startActivity(new Intent(this, FavouritesActivity.class));
			break;
		case R.id.listing_map_button:
			intent = new Intent(this, MapActivity.class);
			// The map gets only the filtered entries; the extra marks the trip as coming from a
			// listing.
			Datacenter.getInstance().currentListEntries = mFilteredListEntries;
			intent.putExtra(GlobalData.KEY_MAP_TRANSITION_EXTRA, GlobalData.MAP_TRANSITION_FROM_LISTING);
			startActivity(intent);
			break;
		case R.id.listing_search_button:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		case R.id.listing_home_button:
			intent = new Intent(this, MainCategoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.listing_region_button:
			showRegionFilterDialog();
			break;
		case R.id.listing_top_ad:
			// Both ad links come from the current category, matching the images loaded in
			// onCreate.
			Common.openUrl(this, Datacenter.getInstance().currentCategory
					.getTop_link());
			break;
		case R.id.listing_bottom_ad:
			Common.openUrl(
					this,
					Datacenter.getInstance().currentCategory.getBottom_link());
			break;
		}
	}

	private void showRegionFilterDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.regions_filter));
		String[] items = new String[regionItems.size()];
		items = this.regionItems.toArray(items);
		// Taps write straight into regionSelectedItems; the list changes only when OK runs
		// doFilter.
		builder.setMultiChoiceItems(items, regionSelectedItems, new OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
				regionSelectedItems[which] = isChecked;
			}

		});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				doFilter();
			}
		});
		builder.create().show();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Datacenter.getInstance().currentEntry = mFilteredListEntries
				.get(position);
		startActivity(new Intent(this, EntryActivity.class));

	}

	private void doFilter() {
		mFilteredListEntries.clear();
		this.shouldSelectedItems.clear();
		shouldSelectedItems = (ArrayList<String>) (this.regionItems.clone());
		boolean isNothingSelected = true;
		// Unticked names are removed from the end of the copy, so earlier indices stay aligned
		// with the tick array; ticks [true, false] over [A, B] leave [A].
		for (int i = regionSelectedItems.length - 1; i >= 0; i--) {
			if (regionSelectedItems[i] == false) {
				this.shouldSelectedItems.remove(i);
			} else {
				isNothingSelected = false;
			}
		}
		// No tick at all means no filter, so the full sorted list is shown.
		if (isNothingSelected) {
			mFilteredListEntries = new ArrayList<Entry>(mListEntries);
		} else {
			for (Entry entry : mListEntries) {
				// Matching is exact string equality between the entry's regions value and a ticked
				// name.
				if (this.shouldSelectedItems.contains(entry.getRegions()))
					mFilteredListEntries.add(entry);
			}
		}
		muskokaListingAdapter.setListEntries(mFilteredListEntries);
		muskokaListingAdapter.notifyDataSetChanged();

	}
}
