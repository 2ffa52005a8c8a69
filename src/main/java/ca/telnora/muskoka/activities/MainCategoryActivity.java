/*
 * Shows the root category full screen, with up to six child-category buttons, a background image
 * read from a local file and two ad images fetched by URL. onCreate resets the shared Datacenter's
 * currentCategory to the root. It then loads the images, collects the six buttons, labels them
 * from the root's children and wires the menu buttons. All clicks go through onClick. A category
 * button makes the chosen child the current category and opens either a listing or a subcategory
 * screen. Menu buttons open other screens, and the ad images open their links.
 */
package ca.telnora.muskoka.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import ca.telnora.muskoka.R;
import ca.telnora.muskoka.View.MuskokaButton;
import ca.telnora.muskoka.model.Category;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.util.Common;
import ca.telnora.muskoka.util.DrawableManager;
import ca.telnora.muskoka.util.GlobalData;

import java.util.ArrayList;
import java.util.List;

public class MainCategoryActivity extends Activity implements OnClickListener {

	ImageView categoryBg;
	ImageView topAd;
	ImageView bottomAd;

	ArrayList<Button> listButton;
	Category category;
	List<Category> subCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_category);

		// Every creation of this screen points the shared current category back at the root. The
		// map screen reads currentCategory to choose its entries.
		Datacenter.getInstance().currentCategory = Datacenter.getInstance().rootCategory;
		category = Datacenter.getInstance().currentCategory;

		categoryBg = (ImageView) findViewById(R.id.category_bg);
		topAd = (ImageView) findViewById(R.id.category_top_ad);
		bottomAd = (ImageView) findViewById(R.id.category_bottom_ad);

		// Must come after category is set, because the background path is built from the category
		// id.
		loadImageBg();
		// initListButton must run first, because bindTextForButton indexes listButton.
		initListButton();
		bindTextForButton();
		bindEventForMenuBtn();
	}

	/**
	 * The background is read from a cached file on the calling thread and is set only when a
	 * drawable comes back. Otherwise the view keeps what the layout gave it. The two ad URLs are
	 * handed to fetchDrawableOnThread together with the view each image should fill.
	 */
	private void loadImageBg() {
		Datacenter datacenter = Datacenter.getInstance();
		DrawableManager mg = datacenter.drawableManager;

		// load from local cache
		Drawable drawable = mg.fetchDrawableFromFile(datacenter
				.getCategoryBackgroundPath(this, category.getId().intValue()));
		if (drawable != null) {
			categoryBg.setImageDrawable(drawable);
		}
		// load from internet
		mg.fetchDrawableOnThread(datacenter.currentCategory.getTop_img_url(),
				topAd);
		mg.fetchDrawableOnThread(
				datacenter.currentCategory.getBottom_img_url(), bottomAd);
	}

	/**
	 * Share, favourite, map, search and both ad images all report to this activity's onClick,
	 * which tells them apart by view id.
	 */
	protected void bindEventForMenuBtn() {
		MuskokaButton share = (MuskokaButton) findViewById(R.id.share_button);
		share.setOnClickListener(this);

		MuskokaButton favorite = (MuskokaButton) findViewById(R.id.favorite_button);
		favorite.setOnClickListener(this);

		MuskokaButton map = (MuskokaButton) findViewById(R.id.map_button);
		map.setOnClickListener(this);

		MuskokaButton search = (MuskokaButton) findViewById(R.id.search_button);
		search.setOnClickListener(this);

		topAd.setOnClickListener(this);
		bottomAd.setOnClickListener(this);
	}

	/**
	 * The order is load-bearing. Index i must hold category_button_(i+1), because onClick maps
	 * that id to gotoSubCategory(i) and bindTextForButton labels button i with child i.
	 */
	protected void initListButton() {
		listButton = new ArrayList<Button>();
		listButton.add((Button) findViewById(R.id.category_button_1));
		listButton.add((Button) findViewById(R.id.category_button_2));
		listButton.add((Button) findViewById(R.id.category_button_3));
		listButton.add((Button) findViewById(R.id.category_button_4));
		listButton.add((Button) findViewById(R.id.category_button_5));
		listButton.add((Button) findViewById(R.id.category_button_6));
	}

	/**
	 * Buttons are labelled with the first six children in order; any further children get no
	 * button. With four children, buttons 0 to 3 get names and listeners, the first loop leaves i
	 * at 4, and the second loop hides buttons 4 and 5. INVISIBLE keeps their space in the layout.
	 * When the children list is null, the method only logs, so all six buttons keep their layout
	 * text and get no listener.
	 */
	protected void bindTextForButton() {
		subCategory = Datacenter.getInstance().currentCategory.getChildren();
		if (subCategory == null) {
			Log.e("muskoka", "sub cateogry null");
			return;
		}
		int i = 0;
		for (; i < 6
				&& i < subCategory.size(); i++) {
			Button bt = listButton.get(i);
			bt.setText(subCategory.get(i).getCategory_name());
			bt.setOnClickListener(this);
		}
		
		for( ; i<6; i++) {
			listButton.get(i).setVisibility(View.INVISIBLE);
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
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * index is a button position from 0 to 5. Only buttons that received a listener in
	 * bindTextForButton can call this, so index is below subCategory.size(). A child with no
	 * children of its own opens the listing; any other child opens the subcategory screen. In both
	 * cases currentCategory is set before startActivity.
	 */
	protected void gotoSubCategory(int index) {
		Category category = subCategory.get(index);
		if (category.getChildren().size() == 0) {
			Datacenter.getInstance().currentCategory = category;
			Intent intent = new Intent(this, ListingActivity.class);
			startActivity(intent);
		} else {
			Datacenter.getInstance().currentCategory = category;
			Intent intent = new Intent(this, SubCategoryActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_button_1:
			gotoSubCategory(0);
			break;
		case R.id.category_button_2:
			gotoSubCategory(1);
			break;
		case R.id.category_button_3:
			gotoSubCategory(2);
			break;
		case R.id.category_button_4:
			gotoSubCategory(3);
			break;
		case R.id.category_button_5:
			gotoSubCategory(4);
			break;
		case R.id.category_button_6:
			gotoSubCategory(5);
			break;
		case R.id.share_button:
			Intent intentShare = new Intent(this, ShareActivity.class);
			startActivity(intentShare);
			break;
		case R.id.favorite_button:
			Intent intentFav = new Intent(this, FavouritesActivity.class);
			startActivity(intentFav);
			break;
		case R.id.map_button:
			// Another screen may have moved currentCategory, so it is pointed back at this
			// screen's category. The FROM_CATEGORY extra then makes the map show that category's
			// entries.
			Datacenter.getInstance().currentCategory = category;
			Intent intentMap = new Intent(this, MapActivity.class);
			intentMap.putExtra(GlobalData.KEY_MAP_TRANSITION_EXTRA, GlobalData.MAP_TRANSITION_FROM_CATEGORY);
			startActivity(intentMap);
			break;
		case R.id.search_button:
			Intent intentSearch = new Intent(this, SearchActivity.class);
			startActivity(intentSearch);
			break;
		// Ad links come from this screen's category field, not from whatever currentCategory now
		// holds.
		case R.id.category_top_ad:
			Common.openUrl(this, category.getTop_link());
			break;
		case R.id.category_bottom_ad:
			Common.openUrl(this, category.getBottom_link());
			break;
		}
	}
}
