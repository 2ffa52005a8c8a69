/*
 * Shows one level of the category tree as a full-screen page. The current category comes from the
 * shared Datacenter singleton, its background and two ad images are loaded, and up to six buttons
 * are labelled with its children. Tapping a child stores that child in Datacenter.currentCategory
 * and opens either a listing, for a leaf, or another instance of this activity, so pages stack one
 * per level. The back button stores the parent before finishing, which keeps the singleton in step
 * with the page that becomes visible.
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

public class SubCategoryActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds the six sub category buttons in layout order, so button i matches child i of the
	 * category.
	 */
	ArrayList<Button> listButton;
	ImageView categoryBg, topAd, bottomAd;
	/**
	 * Category captured at creation; clicks use it even after a deeper page has changed
	 * Datacenter.currentCategory.
	 */
	Category category;
	List<Category> subCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_sub_category);

		// Set by the page that started this one, before it called startActivity.
		category = Datacenter.getInstance().currentCategory;

		categoryBg = (ImageView) findViewById(R.id.category_bg);
		topAd = (ImageView) findViewById(R.id.category_top_ad);
		bottomAd = (ImageView) findViewById(R.id.category_bottom_ad);
		// Order matters here. The ImageViews must be found before loadImageBg and
		// bindEventForMenuBtn use them, and initListButton must fill listButton before
		// bindTextForButton indexes it.
		loadImageBg();
		initListButton();
		bindTextForButton();
		bindEventForMenuBtn();
	}

	private void loadImageBg() {
		Datacenter datacenter = Datacenter.getInstance();
		DrawableManager mg = datacenter.drawableManager;
		Drawable background = mg.fetchDrawableFromFile(datacenter
				.getCategoryBackgroundPath(this, category.getId().intValue()));
		// When no background file can be read, the layout's own image stays in place.
		if (background != null) {
			categoryBg.setImageDrawable(background);
		}
		// The ad images are fetched off the main thread straight into their ImageViews.
		mg.fetchDrawableOnThread(datacenter.currentCategory.getTop_img_url(),
				topAd);
		mg.fetchDrawableOnThread(
				datacenter.currentCategory.getBottom_img_url(), bottomAd);
	}

	protected void bindEventForMenuBtn() {
		// Bind event for buttons in menu bar.
		MuskokaButton back = (MuskokaButton) findViewById(R.id.back_button);
		back.setOnClickListener(this);

		MuskokaButton favorite = (MuskokaButton) findViewById(R.id.favorite_button);
		favorite.setOnClickListener(this);

		MuskokaButton map = (MuskokaButton) findViewById(R.id.map_button);
		map.setOnClickListener(this);

		MuskokaButton search = (MuskokaButton) findViewById(R.id.search_button);
		search.setOnClickListener(this);

		MuskokaButton home = (MuskokaButton) findViewById(R.id.home_button);
		home.setOnClickListener(this);

		topAd.setOnClickListener(this);
		bottomAd.setOnClickListener(this);
	}

	protected void initListButton() {
		listButton = new ArrayList<Button>();

		listButton.add((Button) findViewById(R.id.category_button_1));
		listButton.add((Button) findViewById(R.id.category_button_2));
		listButton.add((Button) findViewById(R.id.category_button_3));
		listButton.add((Button) findViewById(R.id.category_button_4));
		listButton.add((Button) findViewById(R.id.category_button_5));
		listButton.add((Button) findViewById(R.id.category_button_6));
	}

	protected void bindTextForButton() {
		subCategory = Datacenter.getInstance().currentCategory.getChildren();
		// When children is null, every button keeps its layout text, stays visible and gets no
		// click listener.
		if (subCategory == null) {
			// Data bind failed
			Log.e("muskoka", "sub cateogry null");
		} else {
			// Data bind successful
			int i = 0;
			// Labels and wires the first min(6, child count) buttons, and the second loop hides
			// the rest. With 4 children, buttons 0 to 3 get names and listeners and buttons 4 and
			// 5 become invisible. With more than 6 children, only the first 6 are reachable.
			for (; i < 6 && i < subCategory.size(); i++) {
				Button bt = listButton.get(i);
				bt.setText(subCategory.get(i).getCategory_name());
				bt.setOnClickListener(this);
			}
			for (; i < 6; i++) {
				listButton.get(i).setVisibility(Button.INVISIBLE);
			}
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
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void gotoSubCategory(int index) {
		// The index is a button position, and only buttons that have a matching child get a
		// listener.
		Category category = subCategory.get(index);

		// A child with no children of its own is a leaf and opens its entries; otherwise the tree
		// is shown one level deeper. In both branches currentCategory is set before startActivity
		// because the new activity reads it in onCreate.
		if (category.getChildren().size() == 0) {
			// goto listing
			Datacenter.getInstance().currentCategory = category;
			Intent intent = new Intent(this, ListingActivity.class);
			startActivity(intent);
		} else {
			// goto sub category
			Datacenter.getInstance().currentCategory = category;
			Intent intent = new Intent(this, SubCategoryActivity.class);
			startActivity(intent);
		}
	}

	protected void backBtnClick() {
		// Points the singleton back at the category of the page that is returned to.
		Datacenter.getInstance().currentCategory = category.getParent();
		finish();
	}

	protected void homeBtnClick() {
		Intent intent = new Intent(getApplicationContext(),
				MainCategoryActivity.class);
		// CLEAR_TOP finishes every activity above an existing MainCategoryActivity in the task,
		// which collapses the stack of category pages.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_button:
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.back_button:
			backBtnClick();
			break;
		case R.id.favorite_button:
			intent = new Intent(this, FavouritesActivity.class);
			startActivity(intent);
			break;
		case R.id.map_button:
			// Restores this page's category in case a deeper page changed it; the extra tells
			// MapActivity it was opened from a category.
			Datacenter.getInstance().currentCategory = category;
			intent = new Intent(this, MapActivity.class);
			intent.putExtra(GlobalData.KEY_MAP_TRANSITION_EXTRA,
					GlobalData.MAP_TRANSITION_FROM_CATEGORY);
			startActivity(intent);
			break;
		case R.id.home_button:
			homeBtnClick();
			break;

		case R.id.category_top_ad:
			// A tap on either ad opens the matching link stored on this category.
			Common.openUrl(this, category.getTop_link());
			break;

		// Sub category buttons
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

		case R.id.category_bottom_ad:
			Common.openUrl(this, category.getBottom_link());
			break;
		}
	}

}
