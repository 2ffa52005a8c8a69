/*
 * Stores one node of the category tree as a database row, with pid pointing at its parent. Parent
 * and children are loaded lazily through the attached DaoSession and cached on the object, so the
 * entity must be attached with __setDaoSession before those getters, delete, update or refresh are
 * used. getAllSubCategory walks down to the leaf categories. getEntries turns their ids into one
 * SQL query on the ENTRY table, caches the result and marks each entry with this category as
 * owner.
 */
package ca.telnora.muskoka.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.helper.StringUtil;

public class Category {

	private Long id;
	private Long pid;
	private String category_name;
	private Integer position;
	private String top_img_url;
	private String top_link;
	private String bottom_img_url;
	private String bottom_link;

	// KEEP FIELDS - put your custom fields here
	private Category parent;
	/**
	 * Null means not loaded yet; resetChildren sets it back to null to force a new query.
	 */
	private List<Category> children;
	/**
	 * Cached result of getEntries; nothing in this class clears it.
	 */
	private List<Entry> listEntries = null;
	/**
	 * Cached leaf descendants, empty for a category without children.
	 */
	private List<Category> allSubCategory;

	// KEEP FIELDS END

	private Long parent__resolvedKey;

	/** Used for active entity operations. */
	private transient DaoSession daoSession;
	private transient CategoryDao myDao;

	public Category() {
	}

	public Category(Long id) {
		this.id = id;
	}

	public Category(Long id, Long pid, String category_name, Integer position,
			String top_img_url, String top_link, String bottom_img_url,
			String bottom_link) {
		this.id = id;
		this.pid = pid;
		this.category_name = category_name;
		this.position = position;
		this.top_img_url = top_img_url;
		this.top_link = top_link;
		this.bottom_img_url = bottom_img_url;
		this.bottom_link = bottom_link;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session also nulls the DAO, which makes delete, update and refresh throw.
		myDao = daoSession != null ? daoSession.getCategoryDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPid() {
		return pid;
	}

	public void setPid(Long pid) {
		this.pid = pid;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public String getTop_img_url() {
		return top_img_url;
	}

	public void setTop_img_url(String top_img_url) {
		this.top_img_url = top_img_url;
	}

	public String getTop_link() {
		return top_link;
	}

	public void setTop_link(String top_link) {
		this.top_link = top_link;
	}

	public String getBottom_img_url() {
		return bottom_img_url;
	}

	public void setBottom_img_url(String bottom_img_url) {
		this.bottom_img_url = bottom_img_url;
	}

	public String getBottom_link() {
		return bottom_link;
	}

	public void setBottom_link(String bottom_link) {
		this.bottom_link = bottom_link;
	}

	/** To-one relationship, resolved on first access. */
	public Category getParent() {
		Long __key = pid;
		// The cached parent is reused only while pid equals the key it was loaded for, so changing
		// pid with setPid makes the next call reload it.
		if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			CategoryDao targetDao = daoSession.getCategoryDao();
			Category parentNew = targetDao.load(__key);
			// The load runs outside the lock; the lock only keeps parent and its key updated
			// together.
			synchronized (this) {
				parent = parentNew;
				parent__resolvedKey = __key;
			}
		}
		return parent;
	}

	public void setParent(Category parent) {
		synchronized (this) {
			this.parent = parent;
			pid = parent == null ? null : parent.getId();
			// Marks the new pid as already resolved, so getParent does not query again for a
			// parent set by hand.
			parent__resolvedKey = pid;
		}
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public List<Category> getChildren() {
		if (children == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			CategoryDao targetDao = daoSession.getCategoryDao();
			List<Category> childrenNew = targetDao._queryCategory_Children(id);
			synchronized (this) {
				// Checked again under the lock, so a list stored meanwhile by another thread is
				// kept and this thread's result is dropped.
				if (children == null) {
					children = childrenNew;
				}
			}
		}
		return children;
	}

	/**
	 * Loads the entries of all leaf sub categories (or of this category if it
	 * has none) and caches them.
	 */
	public List<Entry> getEntries() {
		if (listEntries != null) {
			return listEntries;
		}
		EntryDao entryDao = Datacenter.getInstance().entryDao;
		List<Entry> list = new ArrayList<Entry>();
		StringBuilder builder = new StringBuilder("SELECT ");
		// The finished query has roughly the form SELECT T.columns FROM ENTRY T WHERE T.pid IN (
		// 4,9 ) group by T.id order by T.position, T.id, where 4 and 9 are the leaf descendants'
		// ids.
		SqlUtils.appendColumns(builder, "T", entryDao.getAllColumns());
		builder.append(" FROM ENTRY T");

		builder.append(" WHERE ");
		SqlUtils.appendColumn(builder, "T",
				EntryDao.Properties.Pid.columnName);
		builder.append(" IN ( ");

		// Never empty, because a leaf yields its own id, so the IN list always has at least one
		// value.
		List<Integer> listInt = this.getAllSubCategoryId();

		List<String> listStr = new ArrayList<String>(listInt.size());
		for (Integer myInt : listInt) {
			listStr.add(String.valueOf(myInt));
		}

		String join = StringUtil.join(listStr, ",");
		builder.append(join);

		builder.append(" )");

		builder.append(" group by ");
		// Grouping by entry id keeps one row per entry.
		SqlUtils.appendColumn(builder, "T", EntryDao.Properties.Id.columnName);

		builder.append(" order by ");
		SqlUtils.appendColumns(builder, "T", new String[] {
				EntryDao.Properties.Position.columnName,
				EntryDao.Properties.Id.columnName });

		String sql = builder.toString();
		SQLiteDatabase db = entryDao.getDatabase();
		Cursor cursor = db.rawQuery(sql, null);

		Entry e;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Reads from column offset 0 because the select lists exactly the entity's columns.
			e = entryDao.readEntity(cursor, 0);
			list.add(e);
			cursor.moveToNext();
		}
		cursor.close();
		for (Entry e1 : list) {
			// Links each entry back to the category whose cached list holds it.
			e1.owner = this;
		}
		this.listEntries = list;
		return this.listEntries;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a
	 * fresh result.
	 */
	public synchronized void resetChildren() {
		children = null;
	}

	/**
	 * Convenient call for
	 * {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}
	 * . Entity must attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/**
	 * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}
	 * . Entity must attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	// KEEP METHODS - put your custom methods here

	public List<Category> getAllSubCategory() {
		if (this.allSubCategory != null) {
			return allSubCategory;
		}
		allSubCategory = new ArrayList<Category>();
		// Recurses depth first, and a child whose own result is empty is a leaf and contributes
		// itself. That add goes into the child's cached list, which then holds just that child.
		// For example, A with children B (a leaf) and C (children D and E, both leaves) gives [B,
		// D, E].
		if (getChildren().size() > 0) {
			for (Category c : getChildren()) {
				List<Category> l = c.getAllSubCategory();
				if (l.size() == 0) {
					l.add(c);
				}
				allSubCategory.addAll(l);
			}
		}
		return allSubCategory;
	}

	public List<Integer> getAllSubCategoryId() {
		List<Category> listCategory = this.getAllSubCategory();
		List<Integer> listCategoryId = new ArrayList<Integer>();

		// A category with no sub categories stands for itself, so its own id is used.
		if (listCategory.size() == 0) {
			listCategoryId.add(id.intValue());
		} else {
			for (Category c : listCategory) {
				listCategoryId.add(c.id.intValue());
			}
		}
		return listCategoryId;
	}

	// KEEP METHODS END
}
