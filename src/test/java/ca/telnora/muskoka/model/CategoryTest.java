/*
 * Checks the category tree loaded at launch: its leaves in order, the entries gathered from every
 * leaf with each id once, and that lookups of absent rows give null.
 */
package ca.telnora.muskoka.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ca.telnora.muskoka.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CategoryTest extends AppHost {
	@Test
	public void entriesOfAllLeavesListEachEntryOnce() throws Exception {
		launch();
		Category root = Datacenter.getInstance().rootCategory;

		List<String> leaves = new ArrayList<String>();
		for (Category leaf : root.getAllSubCategory()) {
			leaves.add(leaf.getCategory_name());
		}
		assertEquals("[DINING, COTTAGES, HOTELS, ATTRACTIONS, EVENTS, SHOPPING]", leaves.toString());
		List<Integer> ids = new ArrayList<Integer>();
		for (Entry entry : root.getEntries()) {
			ids.add(entry.getId());
		}
		// The ids are not sorted (102 follows 411), so this string pins the exact order in which
		// entries are gathered.
		assertEquals("[101, 111, 121, 301, 401, 411, 102, 412, 103, 413]", ids.toString());
	}

	@Test
	public void aRowThatIsNotThereIsNull() throws Exception {
		launch();

		Entry cafe = Entry.getEntryByIdAndPid(103, 30);
		assertEquals("ATTRACTIONS", cafe.getOwner().getCategory_name());
		assertEquals("MUSKOKA", cafe.getOwner().getParent().getCategory_name());
		// Entry 103 exists under pid 30 but not under pid 40, so the pair, not the id alone,
		// selects the row.
		assertNull(Entry.getEntryByIdAndPid(103, 40));
		assertNull(Entry.getEntryById(999));
		assertNull(Datacenter.getInstance().categoryDao.load(999L));
		assertNull(Datacenter.getInstance().rootCategory.getParent());
	}
}
