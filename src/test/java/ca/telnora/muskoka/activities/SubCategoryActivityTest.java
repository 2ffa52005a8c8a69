/*
 * Checks the sub-category screen reached from the second main button: it lists two children,
 * opening HOTELS makes that the shared current category, home returns to the main screen, and back
 * finishes it.
 */
package ca.telnora.muskoka.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import ca.telnora.muskoka.AppHost;
import ca.telnora.muskoka.R;
import ca.telnora.muskoka.model.Datacenter;

import org.junit.Test;

public class SubCategoryActivityTest extends AppHost {
	@Test
	public void showsTheChildrenOneLevelDownWithBackAndHome() throws Exception {
		SubCategoryActivity sub = click(launch(), R.id.category_button_2, SubCategoryActivity.class);

		assertEquals("[COTTAGES, HOTELS]", MainCategoryActivityTest.categories(sub).toString());
		click(sub, R.id.category_button_2, ListingActivity.class);
		assertEquals("HOTELS", Datacenter.getInstance().currentCategory.getCategory_name());

		sub.findViewById(R.id.home_button).performClick();
		Intent home = started(sub);
		assertEquals(MainCategoryActivity.class.getName(), home.getComponent().getClassName());
		// Masks out the one flag, so other flags set on the intent do not fail the check.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		sub.findViewById(R.id.back_button).performClick();
		assertTrue(sub.isFinishing());
		// The current category was HOTELS after the listing click, so back must move it up to the
		// root itself.
		assertEquals(Datacenter.getInstance().rootCategory, Datacenter.getInstance().currentCategory);
	}
}
