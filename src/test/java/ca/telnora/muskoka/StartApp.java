package ca.telnora.muskoka;

import android.widget.Button;
import android.view.View;

import ca.telnora.muskoka.activities.MainCategoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): runs the app from its launcher against the portal stand-in and
 * prints what the main category screen shows. Left out of the plain test run.
 */
public class StartApp extends AppHost {
	@Test
	public void start() throws Exception {
		MainCategoryActivity main = launch();
		System.out.println("Said: " + ShadowToast.getTextOfLatestToast());
		System.out.println("Main categories:");
		for (int id : new int[] { R.id.category_button_1, R.id.category_button_2, R.id.category_button_3,
				R.id.category_button_4, R.id.category_button_5, R.id.category_button_6 }) {
			Button button = (Button) main.findViewById(id);
			if (button.getVisibility() == View.VISIBLE) {
				System.out.println("  [" + button.getText() + "]");
			}
		}
	}
}
