/*
 * Searches entries as the user types and shows the results in a list; a radio group chooses the
 * search option. Text of three or more characters, or a change of option while such text is
 * present, starts a SearchTask. The task runs Entry.getEntriesBySearchText on a background thread
 * with the device location, the text and the checked option. The searchTask field holds the newest
 * task, and onPostExecute drops results from any older one, so fast typing shows only the last
 * search. Tapping a result stores it as Datacenter.currentEntry and opens EntryActivity; scrolling
 * hides the keyboard.
 */
package ca.telnora.muskoka.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import ca.telnora.muskoka.R;
import ca.telnora.muskoka.adapters.MuskokaListingAdapter;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.model.Entry;
import ca.telnora.muskoka.util.Common;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends Activity implements OnClickListener,
		TextWatcher, OnItemClickListener,
		RadioGroup.OnCheckedChangeListener, AbsListView.OnScrollListener {
	private EditText searchBox;
	private ListView mListview;
	/**
	 * Set only when a search's results are accepted, so it matches what the adapter shows. It is
	 * null before the first accepted search.
	 */
	private ArrayList<Entry> mListEntries;
	private MuskokaListingAdapter muskokaListingAdapter;
	private RadioGroup mSearchSegment;
	/**
	 * Refreshed on each keystroke search before the task starts. A change of option reuses the
	 * location from the last keystroke search.
	 */
	private Location currentLocation;
	private ThreadPoolExecutor threadPoolExecutor;
	// The latest search; only its results are shown.
	private SearchTask searchTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_search);

		findViewById(R.id.search_back_button).setOnClickListener(this);
		searchBox = (EditText) findViewById(R.id.search_box);
		mListview = (ListView) findViewById(R.id.search_listview);
		mSearchSegment = (RadioGroup) findViewById(R.id.search_option_segment);

		searchBox.addTextChangedListener(this);
		mListview.setOnItemClickListener(this);
		mListview.setOnScrollListener(this);
		mSearchSegment.setOnCheckedChangeListener(this);

		muskokaListingAdapter = new MuskokaListingAdapter(this);
		mListview.setAdapter(muskokaListingAdapter);
		
		// The pool has 10 threads, each ending after 10 idle seconds, and an unbounded queue, so
		// no search is refused however many are pending.
		BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
		threadPoolExecutor = new ThreadPoolExecutor(10, 10, 10l, TimeUnit.SECONDS, queue);
		threadPoolExecutor.allowCoreThreadTimeOut(true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text clears the list, and a pending search's results are not shown. One or two
		// characters leave the previous results in place.
		if (s == null || s.length() == 0) {
			searchTask = null;
			muskokaListingAdapter.clearList();
			return;
		}

		// On Honeycomb and later, plain execute runs tasks one at a time. Using the pool lets a
		// new search start without waiting behind a slow one.
		if (s.length() >= 3) {
			currentLocation = Common.getLocation(SearchActivity.this);
			searchTask = new SearchTask();
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				searchTask.execute(s.toString());
			} else {
				searchTask.executeOnExecutor(threadPoolExecutor, s.toString());
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions line up because mListEntries is the same list last given to the adapter.
		if (mListEntries.size() > position) {
			Datacenter.getInstance().currentEntry = mListEntries.get(position);
			Intent intent = new Intent(this, EntryActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_back_button:
			finish();
			break;
		}
	}

	private class SearchTask extends AsyncTask<String, Void, ArrayList<Entry>> {

		@Override
		protected ArrayList<Entry> doInBackground(String... params) {
			// The checked segment id is passed as the search option and is read on the background
			// thread.
			// The text is bound as a parameter, so quotes stay as typed.
			return Entry.getEntriesBySearchText(currentLocation, params[0],
					mSearchSegment.getCheckedRadioButtonId());
		}

		@Override
		protected void onPostExecute(ArrayList<Entry> listentries) {
			super.onPostExecute(listentries);
			// A later search, or a cleared box, makes these results stale.
			if (this != searchTask)
				return;
			mListEntries = listentries;

			muskokaListingAdapter.setListEntries(listentries);
			muskokaListingAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		String s = searchBox.getText().toString();

		// The three-character threshold matches onTextChanged. Below it, the previous task stays
		// current and its results may still arrive.
		if (s == null || s.length() < 3)
			return;

		// Replacing searchTask marks any search still running as stale.
		searchTask = new SearchTask();
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			searchTask.execute(s);
		} else {
			searchTask.executeOnExecutor(threadPoolExecutor, s);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Any change of scroll state, including the start of a drag, hides the soft keyboard for the
	 * search box.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
	}
}
