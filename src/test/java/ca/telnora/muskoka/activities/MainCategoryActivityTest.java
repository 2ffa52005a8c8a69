/*
 * Checks the main category screen. Its six buttons show the root category's children in order and
 * leave unused slots hidden, and its background and both ads load. Each button opens its screen:
 * the first opens a listing and the second a sub-category screen. By the end, currentCategory is
 * the root again.
 */
package ca.telnora.muskoka.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import ca.telnora.muskoka.AppHost;
import ca.telnora.muskoka.R;
import ca.telnora.muskoka.model.Datacenter;
import ca.telnora.muskoka.util.GlobalData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MainCategoryActivityTest extends AppHost {
	/**
	 * Ids of the six category buttons, in on-screen order.
	 */
	static final int[] BUTTONS = { R.id.category_button_1, R.id.category_button_2, R.id.category_button_3,
			R.id.category_button_4, R.id.category_button_5, R.id.category_button_6 };

	/** The texts of the visible category buttons. */
	static List<String> categories(android.app.Activity screen) {
		List<String> names = new ArrayList<String>();
		for (int id : BUTTONS) {
			Button button = (Button) screen.findViewById(id);
			// Only VISIBLE counts. An unused slot can be INVISIBLE rather than GONE, as button 6
			// is, so a check for GONE alone would list it.
			if (button.getVisibility() == View.VISIBLE) {
				names.add(button.getText().toString());
			}
		}
		return names;
	}

	@Test
	public void showsTheRootsChildrenInOrderAndOpensEachScreen() throws Exception {
		MainCategoryActivity main = launch();

		// Five root children fill buttons one to five. The sixth is INVISIBLE, which keeps its
		// place in the layout.
		assertEquals("[DINING, ACCOMMODATION, ATTRACTIONS, EVENTS, SHOPPING]", categories(main).toString());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.category_button_6).getVisibility());
		// A BitmapDrawable shows that an image was decoded into the background view.
		assertTrue(((ImageView) main.findViewById(R.id.category_bg)).getDrawable() instanceof BitmapDrawable);

		main.findViewById(R.id.category_top_ad).performClick();
		assertEquals("http://ads.example/root-top", started(main).getDataString());
		main.findViewById(R.id.category_bottom_ad).performClick();
		assertEquals("http://ads.example/root-bottom", started(main).getDataString());

		assertNotNull(click(main, R.id.category_button_1, ListingActivity.class));
		assertEquals("DINING", Datacenter.getInstance().currentCategory.getCategory_name());
		assertNotNull(click(main, R.id.category_button_2, SubCategoryActivity.class));
		assertNotNull(click(main, R.id.share_button, ShareActivity.class));
		assertNotNull(click(main, R.id.favorite_button, FavouritesActivity.class));
		assertNotNull(click(main, R.id.search_button, SearchActivity.class));
		main.findViewById(R.id.map_button).performClick();
		assertEquals(GlobalData.MAP_TRANSITION_FROM_CATEGORY,
				shadowOf(main).getNextStartedActivity().getStringExtra(GlobalData.KEY_MAP_TRANSITION_EXTRA));
		// After moving through the other screens, currentCategory must be the root.
		assertEquals(Datacenter.getInstance().rootCategory, Datacenter.getInstance().currentCategory);
	}
}
