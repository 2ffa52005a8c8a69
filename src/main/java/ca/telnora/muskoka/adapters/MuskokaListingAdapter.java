/*
 * Feeds a ListView with entry rows, picking one of two row layouts per entry. Event entries show
 * title, town, a date range and distance, and all other entries show title, town and distance.
 * setListEntries replaces the list, and getCount and getView read it by position.
 */
package ca.telnora.muskoka.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ca.telnora.muskoka.R;
import ca.telnora.muskoka.model.Entry;
import ca.telnora.muskoka.util.Common;

import java.util.ArrayList;
import java.util.List;

public class MuskokaListingAdapter extends BaseAdapter {
	private Context mContext;
	private List<Entry> mListEntries = new ArrayList<Entry>();
	private Entry entry;

	public MuskokaListingAdapter(Context context) {
		mContext = context;
	}

	public void setListEntries(List<Entry> list) {
		// Keeps the caller's list object, so a later clearList empties that same list; no change
		// notification is sent here.
		this.mListEntries = list;
	}

	public void clearList() {
		mListEntries.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListEntries.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View rowView;
		// A new row is inflated on every call; the recycled view argument is not used.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		entry = mListEntries.get(i);
		if (Common.isEventEntry(entry)) {
			rowView = inflater.inflate(R.layout.event_lising_row, null, false);
			TextView title = (TextView) rowView
					.findViewById(R.id.event_listing_title);
			TextView address = (TextView) rowView
					.findViewById(R.id.event_listing_address);
			TextView startEnd = (TextView) rowView
					.findViewById(R.id.event_listing_start_end);
			TextView distance = (TextView) rowView
					.findViewById(R.id.event_listing_distance);

			title.setText(entry.getTitle());
			address.setText(entry.getTown_location());
			String startDate = entry.getStart_date(), endDate = entry
					.getEnd_date();
			// A missing date is copied from the other one, so a start of "A" with no end shows "A
			// to A". When both are missing, the text is built from null or empty values.
			if (startDate == null || "".equals(startDate)) {
				startDate = endDate;
			}
			if (endDate == null || "".equals(endDate)) {
				endDate = startDate;
			}
			startEnd.setText(startDate + " to " + endDate);
			// Float.MAX_VALUE marks an unknown distance; otherwise one decimal is shown, so 3.456
			// becomes "3.5KM".
			distance.setText(entry.getDistance() == Float.MAX_VALUE ? "N/A"
					: (String.format("%.1f", entry.getDistance()) + "KM"));
		} else {
			rowView = inflater.inflate(R.layout.normal_lising_row, null, false);
			TextView title = (TextView) rowView
					.findViewById(R.id.normal_listing_title);
			TextView address = (TextView) rowView
					.findViewById(R.id.normal_listing_address);
			TextView distance = (TextView) rowView
					.findViewById(R.id.normal_listing_distance);
			title.setText(entry.getTitle());
			address.setText(entry.getTown_location());
			distance.setText(entry.getDistance() == Float.MAX_VALUE ? "N/A"
					: (String.format("%.1f", entry.getDistance()) + "KM"));
		}
		return rowView;
	}

}
