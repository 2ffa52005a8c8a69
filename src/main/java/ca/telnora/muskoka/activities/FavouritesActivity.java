/*
 * Lists the user's favourite entries with a region filter, an ad image and navigation buttons.
 * onCreate wires the views and an empty adapter once. onResume rebuilds the entry list from the
 * favourite ids held by the shared Datacenter, sets each entry's distance from the current
 * location, rebuilds the region choices and reapplies the filter. The region dialog and doFilter
 * share regionItems and regionSelectedItems, which must stay the same length and order. Tapping a
 * row or the map button passes the filtered entries to the next screen through Datacenter.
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
import ca.telnora.muskoka.model.ShareFavoriteLoading;
import ca.telnora.muskoka.model.ShareFavoriteLoadingDao;
import ca.telnora.muskoka.util.Common;
import ca.telnora.muskoka.util.GlobalData;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class FavouritesActivity extends Activity implements OnClickListener,
        OnItemClickListener {
    private ListView mFavouriteListView;

    private MuskokaListingAdapter muskokaListingAdapter;

    /**
     * Every favourite entry found, in favourite-list order; cleared and refilled on each resume.
     */
    private List<Entry> mListEntries;

    /**
     * The entries currently shown; row positions and the map button both read this list.
     */
    private ArrayList<Entry> mFilteredListEntries;

    /**
     * Region names ticked at the last doFilter run; replaced there each time.
     */
    private ArrayList<String> shouldSelectedItems;

    private ArrayList<String> regionItems;

    /**
     * One tick per region, index for index with regionItems; the dialog writes into this same
     * array.
     */
    private boolean[] regionSelectedItems;

    /**
     * The first stored ad row for this screen, or null when the query finds none.
     */
    private ShareFavoriteLoading favourite;

    private ImageView bottomAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_favourite);

        this.findViewById(R.id.favourite_back_button).setOnClickListener(this);
        this.findViewById(R.id.favourite_map_button).setOnClickListener(this);
        this.findViewById(R.id.favourite_search_button).setOnClickListener(this);
        this.findViewById(R.id.favourite_home_button).setOnClickListener(this);
        this.findViewById(R.id.favourite_regions_filter)
                .setOnClickListener(this);

        mFavouriteListView = (ListView) this
                .findViewById(R.id.favourite_listview);
        mFavouriteListView.setOnItemClickListener(this);
        this.bottomAd = (ImageView) this
                .findViewById(R.id.favourite_bottom_ad);
        this.bottomAd.setOnClickListener(this);
        muskokaListingAdapter = new MuskokaListingAdapter(this);
        mFavouriteListView.setAdapter(muskokaListingAdapter);
        // Only the ad loads here; the list is filled in onResume, which runs after onCreate.
        this.loadImageView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is refilled on every resume, so entries unfavourited on another screen drop out
        // on return.
        if (mListEntries != null) {
            mListEntries.clear();
        } else {
            mListEntries = new ArrayList<Entry>();
        }
        List<Integer> favouritesListId = Datacenter.getInstance()
                .getFavoriteList();
        Location currentLocation = Common.getLocation(this);
        for (int i : favouritesListId) {
            // Ids with no matching entry return null and are skipped, so this list can be shorter
            // than the id list.
            Entry entry = Entry.getEntryById(i);
            if (entry != null) {
                entry.setDistance(currentLocation);
                mListEntries.add(entry);
            }
        }
        muskokaListingAdapter.setListEntries(mListEntries);
        muskokaListingAdapter.notifyDataSetChanged();
        mFilteredListEntries = new ArrayList<Entry>(mListEntries);
        // Created once because doFilter calls clear on it before replacing it.
        if (shouldSelectedItems == null) {
            shouldSelectedItems = new ArrayList<String>();
        }
        // Regions are rebuilt on every resume, as favourites may change on other screens. A
        // region keeps its tick across returns from other screens.
        ArrayList<String> regions = Common.getListRegions(mListEntries);
        // Example: old regions [A, B] with only B ticked and new regions [B, C] give ticks [true,
        // false]; on the first resume regionItems is null, so every tick starts false.
        boolean[] selected = new boolean[regions.size()];
        for (int i = 0; regionItems != null && i < selected.length; i++) {
            int index = regionItems.indexOf(regions.get(i));
            selected[i] = index >= 0 && regionSelectedItems[index];
        }
        regionItems = regions;
        regionSelectedItems = selected;
        doFilter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.favourite_back_button:
                this.finish();
                break;
            case R.id.favourite_map_button:
                Intent intent = new Intent(this, MapActivity.class);
                Datacenter.getInstance().currentListEntries = mFilteredListEntries;
                intent.putExtra(GlobalData.KEY_MAP_TRANSITION_EXTRA, GlobalData.MAP_TRANSITION_FROM_LISTING);
                startActivity(intent);
                break;
            case R.id.favourite_search_button:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.favourite_home_button:
                Intent homeIntent = new Intent(this, MainCategoryActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            case R.id.favourite_regions_filter:
                showRegionFilterDialog();
                break;
            case R.id.favourite_bottom_ad:
                // no ad row may have been loaded
                if (favourite != null) {
                    Common.openUrl(this, this.favourite.getBottom_link());
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // position indexes the filtered list, which is the list the adapter shows after doFilter.
        Datacenter.getInstance().currentEntry = mFilteredListEntries
                .get(position);
        startActivity(new Intent(this, EntryActivity.class));
    }

    private void showRegionFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.regions_filter));
        String[] items = new String[regionItems.size()];
        items = this.regionItems.toArray(items);
        // The dialog gets the live tick array, so taps change it at once; ticks left by a dialog
        // closed without OK stay and apply at the next OK or resume.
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

    private void doFilter() {
        mFilteredListEntries.clear();
        this.shouldSelectedItems.clear();
        // Starts from a copy of every region name and removes unticked ones from the end, so a
        // removal never shifts an index still to be checked; e.g. [A, B, C] with ticks [false,
        // true, false] leaves [B].
        shouldSelectedItems = (ArrayList<String>) (this.regionItems.clone());
        boolean isNothingSelected = true;
        for (int i = regionSelectedItems.length - 1; i >= 0; i--) {
            if (regionSelectedItems[i] == false) {
                this.shouldSelectedItems.remove(i);
            } else {
                isNothingSelected = false;
            }
        }
        // With no region ticked the filter is off and every favourite is shown.
        if (isNothingSelected) {
            mFilteredListEntries = new ArrayList<Entry>(mListEntries);
        } else {
            for (Entry entry : mListEntries) {
                // An entry matches only when its regions string equals a ticked name exactly.
                if (this.shouldSelectedItems.contains(entry.getRegions()))
                    mFilteredListEntries.add(entry);
            }
        }
        muskokaListingAdapter.setListEntries(mFilteredListEntries);
        muskokaListingAdapter.notifyDataSetChanged();

    }

    private void loadImageView() {
        ShareFavoriteLoadingDao shareFavoriteLoadingDao = Datacenter
                .getInstance().shareFavoriteLoadingDao;
        // Reads at most one ad row whose type name is the favourite column name; the image then
        // loads off the main thread into bottomAd.
        Query<ShareFavoriteLoading> query = shareFavoriteLoadingDao
                .queryBuilder()
                .where(ShareFavoriteLoadingDao.Properties.Type_name
                       .eq(GlobalData.FAVORITE_COLUMN_NAME)).limit(1).build();
        List<ShareFavoriteLoading> rs = query.list();
        if (rs.size() > 0) {
            favourite = rs.get(0);
            Datacenter.getInstance().drawableManager.fetchDrawableOnThread(
                    favourite.getBottom_img_url(), this.bottomAd);
        }
    }
}
