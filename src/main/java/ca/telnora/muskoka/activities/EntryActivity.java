/*
 * Shows the detail screen for one entry, taken from the shared Datacenter's current entry when the
 * screen is created. onCreate looks up the views and checks whether the entry's id is in the
 * favourite list. It then loads the bottom ad image, fills the text fields, wires the buttons and
 * hides the date rows for non-event categories. One onClick handler serves every button: it opens
 * search, favourites, map or home, toggles the favourite, or opens the ad link. The favourite
 * state is kept in isFavorite and is changed only through Datacenter's add and remove calls.
 */
package ca.telnora.muskoka.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ca.telnora.muskoka.R;
import ca.telnora.muskoka.View.MuskokaButton;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.model.Entry;
import ca.telnora.muskoka.util.Common;
import ca.telnora.muskoka.util.DrawableManager;
import ca.telnora.muskoka.util.GlobalData;

public class EntryActivity extends Activity implements OnClickListener {
	TextView title;
	TextView distance;
	TextView town;
	TextView address;
	TextView website;
	TextView email;
	TextView phone;
	TextView regions;
	TextView startDate;
	TextView endDate;
	TextView description;
	ImageView bottomAd;
	ImageView favorite;
	TextView special;
	ScrollView specialScroll;
	View divider;
	/**
	 * Read once in onCreate; this field is not reread when the shared current entry changes later.
	 */
	Entry entry;
	Boolean isFavorite;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come first, because every later step in onCreate reads this entry.
        entry = Datacenter.getInstance().currentEntry;
        setContentView(R.layout.activity_entry);
        this.title = (TextView) findViewById(R.id.entry_title);
        this.distance = (TextView) findViewById(R.id.entry_distance);
        this.town = (TextView) findViewById(R.id.entry_town);
        this.address = (TextView) findViewById(R.id.entry_address);
        this.website = (TextView) findViewById(R.id.entry_website);
        this.email = (TextView) findViewById(R.id.entry_email);
        this.phone = (TextView)findViewById(R.id.entry_phone);
        this.regions = (TextView) findViewById(R.id.entry_regions);
        this.startDate = (TextView) findViewById(R.id.entry_start_date);
        this.endDate = (TextView) findViewById(R.id.entry_end_date);
        this.description = (TextView) findViewById(R.id.entry_description);
        this.bottomAd = (ImageView) findViewById(R.id.entry_bottom_ad);
        this.favorite = (ImageView) findViewById(R.id.entry_favorite_button);
        this.special = (TextView) findViewById(R.id.entry_special);
        this.specialScroll = (ScrollView) findViewById(R.id.special_scroll);
        this.divider = findViewById(R.id.special_divider);
        // Set before loadImageBg, which unboxes it to pick the favourite icon; for a non-favourite
        // the layout's own image stays.
        this.isFavorite = Datacenter.getInstance().getFavoriteList().contains(entry.getId());
        loadImageBg();
        bindText();
        bindEventForMenuBtn();
        removeStartAndEndDate();
    }

    private void removeStartAndEndDate() {
        // Only the event category shows dates; for any other owner category both date rows become
        // GONE, so they take no space.
        String parentName = entry.getOwner().getCategory_name();
        if(!parentName.equals(GlobalData.EVENT_NAME))
        {
            LinearLayout ll_start_date = (LinearLayout)findViewById(R.id.ll_start_date);
            ll_start_date.setVisibility(View.GONE);
            LinearLayout ll_end_date = (LinearLayout)findViewById(R.id.ll_end_date);
            ll_end_date.setVisibility(View.GONE);
        }
    }

	private void loadImageBg(){
		Datacenter datacenter = Datacenter.getInstance();
		DrawableManager mg = datacenter.drawableManager;
		mg.fetchDrawableOnThread(entry.getBottom_img_url(), this.bottomAd);
		if(isFavorite){
			this.favorite.setImageResource(R.drawable.button_remove_favourite);
		}
	}
	protected void bindEventForMenuBtn(){
		MuskokaButton backButton = (MuskokaButton)findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		MuskokaButton favoriteButton = (MuskokaButton)findViewById(R.id.favorite_button);
		favoriteButton.setOnClickListener(this);
		
		MuskokaButton mapButton = (MuskokaButton)findViewById(R.id.map_button);
		mapButton.setOnClickListener(this);
		
		MuskokaButton searchButton = (MuskokaButton)findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		MuskokaButton homeButton = (MuskokaButton) findViewById(R.id.home_button);
		homeButton.setOnClickListener(this);
		this.favorite.setOnClickListener(this);
		this.bottomAd.setOnClickListener(this);
		
	}
	/**
	 * Strips tags and decodes only &nbsp; and &amp;. &amp; is replaced last, so "&amp;nbsp;"
	 * becomes the literal "&nbsp;", not a space.
	 */
	public static String html2text(String html) {
	    return html.replaceAll("\\<[^>]*>","").replaceAll("&nbsp;", " ").replaceAll("&amp;", "&");
	}
	protected void bindText(){
		title.setText(entry.getTitle());
		// Float.MAX_VALUE marks an unknown distance and shows as N/A; otherwise one decimal and
		// KM, e.g. 3.46 becomes "3.5KM".
		distance.setText(entry.getDistance() == Float.MAX_VALUE ? "N/A" : String.format("%.1f",entry.getDistance())+"KM");
		town.setText(entry.getTown_location());
		address.setText(entry.getAddress());
		// The link text is the website title, while the click handler below opens the raw website
		// value, so the two can differ.
		this.website.setText(Html.fromHtml("<a href=\"" +  entry.getWebsite() + "\">" + entry.getWebsite_title() + "</a>"));
		this.website.setClickable(true);
		this.website.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view){
				String url = entry.getWebsite();
				if(!url.startsWith("https://") && !url.startsWith("http://")){
					url = "http://" + url;
				}
				// If no installed app can handle the URL, the exception is caught and the tap does
				// nothing.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
				
			}
		});
		email.setText(entry.getEmail());
		phone.setText(entry.getPhone());
		regions.setText(entry.getRegions());
		this.startDate.setText(Common.getDateWithFormat(entry.getStart_date()));
		// An empty end date repeats the start date, so both fields show the same day.
		if("".equals(entry.getEnd_date())){
			this.endDate.setText(Common.getDateWithFormat(entry.getStart_date()));
		}else{
			this.endDate.setText(Common.getDateWithFormat(entry.getEnd_date()));			
		}
		this.description.setText(html2text(entry.getDescription()));
		String s = entry.getSpecials();
		// Both visibilities are set in each branch, so the result never depends on the layout's
		// defaults.
		if(s == null || "".equals(s)){
			this.divider.setVisibility(View.GONE);
			this.specialScroll.setVisibility(View.GONE);
		}else{
			this.divider.setVisibility(View.VISIBLE);
			this.specialScroll.setVisibility(View.VISIBLE);
			this.special.setText(s);
		}
				
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_category, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action; other items get the default handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.search_button:
			startActivity(new Intent(this,SearchActivity.class));
			break;
		case R.id.back_button:
			this.backBtnClick();
			break;
		case R.id.favorite_button:
			startActivity(new Intent(this,FavouritesActivity.class));
			break;
		case R.id.map_button:
			// Written back before opening the map because screens opened from here, such as
			// favourites, overwrite the shared current entry when a row is picked.
			Datacenter.getInstance().currentEntry = this.entry;
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra(GlobalData.KEY_MAP_TRANSITION_EXTRA, GlobalData.MAP_TRANSITION_FROM_DETAILED);
			startActivity(intent);
			break;
		case R.id.home_button:
			this.homeBtnClick();
			break;
		case R.id.entry_favorite_button:
            this.addOrRemoveFavorite(this.entry.getId());
			break;
		case R.id.entry_bottom_ad:
			Common.openUrl(this, this.entry.getBottom_link());
			break;
		}
	}
	
	protected void backBtnClick(){
		this.finish();
	}
	protected void homeBtnClick(){
		Intent intent = new Intent(this.getApplicationContext(),MainCategoryActivity.class);
		// CLEAR_TOP returns to an existing home screen in the task and closes the screens above
		// it, instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
    protected void addOrRemoveFavorite(Integer entryId){
		// Trace: with isFavorite true and removeFavorite returning true, tempFavorite becomes
		// false, differs, and the icon and flag change; if the Datacenter call reports no change,
		// tempFavorite equals isFavorite and nothing is touched.
		Boolean tempFavorite = this.isFavorite;
		if(this.isFavorite){
			tempFavorite = !Datacenter.getInstance().removeFavorite(entryId);
		}else{
			tempFavorite = Datacenter.getInstance().addFavorite(entryId);
		}
		if(tempFavorite != this.isFavorite){
			// The icon is chosen from the old state before the flag is updated: a removed
			// favourite shows the add button, and a new one shows the remove button.
			if(this.isFavorite){
				this.favorite.setImageResource(R.drawable.button_add_favourite);
			}else{
				this.favorite.setImageResource(R.drawable.button_remove_favourite);
			}
			this.isFavorite = tempFavorite;
		}

    }
}
