/*
 * Maps ENTRY rows to Entry objects for greenDAO: createTable and dropTable shape the table,
 * bindValues writes all eighteen fields into an insert or update statement, and the two readEntity
 * methods read them back by column position. The table has no key, so readKey, getKey and
 * updateKeyAfterInsert all return null and the rowid SQLite assigns on insert is dropped. Binding
 * goes through CategoryDao's static helpers. Unlike CategoryDao, this DAO gives its entities no
 * session.
 */
package ca.telnora.muskoka.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table ENTRY. One entry can stand in several categories, a row for each (ID, PID), so
 * ID is no key here and the key type is Void, as for ShareFavoriteLoadingDao.
 */
public class EntryDao extends AbstractDao<Entry, Void> {

    /**
     * Must match the table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "ENTRY";

    /**
     * Properties of entity Entry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Marked as no primary key; an entry's ID repeats in each category row it appears in.
         */
        public final static Property Id = new Property(0, Integer.class, "id", false, "ID");
        /**
         * The ID of the category this row lists the entry under; the table does not enforce that
         * an (ID, PID) pair is unique.
         */
        public final static Property Pid = new Property(1, Integer.class, "pid", false, "PID");
        /**
         * Order of the entry within that category.
         */
        public final static Property Position = new Property(2, Integer.class, "position", false, "POSITION");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property Town_location = new Property(5, String.class, "town_location", false, "TOWN_LOCATION");
        public final static Property Website = new Property(6, String.class, "website", false, "WEBSITE");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(8, String.class, "phone", false, "PHONE");
        /**
         * Stored as text; longitude and latitude are taken from it by Entry, not by this DAO.
         */
        public final static Property Location = new Property(9, String.class, "location", false, "LOCATION");
        public final static Property Description = new Property(10, String.class, "description", false, "DESCRIPTION");
        public final static Property Regions = new Property(11, String.class, "regions", false, "REGIONS");
        public final static Property Specials = new Property(12, String.class, "specials", false, "SPECIALS");
        /**
         * Dates are kept as TEXT, and no format is checked anywhere in this DAO.
         */
        public final static Property Start_date = new Property(13, String.class, "start_date", false, "START_DATE");
        public final static Property End_date = new Property(14, String.class, "end_date", false, "END_DATE");
        public final static Property Bottom_img_url = new Property(15, String.class, "bottom_img_url", false, "BOTTOM_IMG_URL");
        public final static Property Bottom_link = new Property(16, String.class, "bottom_link", false, "BOTTOM_LINK");
        /**
         * Last column, ordinal 17: statement index 18 in bindValues, cursor offset+17 in
         * readEntity.
         */
        public final static Property Website_title = new Property(17, String.class, "website_title", false, "WEBSITE_TITLE");
    }

    /**
     * The session is not stored and attachEntity is not overridden, so Entry objects never receive
     * it.
     */
    public EntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True, as DaoMaster's OpenHelper passes, leaves an existing ENTRY table and its rows as
        // they are.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY or UNIQUE, so several rows may share an ID or even be
        // identical.
        db.execSQL("CREATE TABLE " + constraint + "'ENTRY' (" +
                "'ID' INTEGER," + // 0: id
                "'PID' INTEGER," + // 1: pid
                "'POSITION' INTEGER," + // 2: position
                "'TITLE' TEXT," + // 3: title
                "'ADDRESS' TEXT," + // 4: address
                "'TOWN_LOCATION' TEXT," + // 5: town_location
                "'WEBSITE' TEXT," + // 6: website
                "'EMAIL' TEXT," + // 7: email
                "'PHONE' TEXT," + // 8: phone
                "'LOCATION' TEXT," + // 9: location
                "'DESCRIPTION' TEXT," + // 10: description
                "'REGIONS' TEXT," + // 11: regions
                "'SPECIALS' TEXT," + // 12: specials
                "'START_DATE' TEXT," + // 13: start_date
                "'END_DATE' TEXT," + // 14: end_date
                "'BOTTOM_IMG_URL' TEXT," + // 15: bottom_img_url
                "'BOTTOM_LINK' TEXT," + // 16: bottom_link
                "'WEBSITE_TITLE' TEXT);"); // 17: website_title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ENTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Entry entity) {
        // Clearing first matters because the statement is reused: a null field must bind as NULL,
        // not as the previous entry's value.
        stmt.clearBindings();
        // Id, Pid and Position are Integers, but bindLong takes any Number: an ID of 17 is bound
        // as the long 17 at index 1.
        CategoryDao.bindLong(stmt, 1, entity.getId());
        CategoryDao.bindLong(stmt, 2, entity.getPid());
        CategoryDao.bindLong(stmt, 3, entity.getPosition());
        // Text columns follow from index 4 on, each one past its Property ordinal.
        CategoryDao.bindString(stmt, 4, entity.getTitle());
        CategoryDao.bindString(stmt, 5, entity.getAddress());
        CategoryDao.bindString(stmt, 6, entity.getTown_location());
        CategoryDao.bindString(stmt, 7, entity.getWebsite());
        CategoryDao.bindString(stmt, 8, entity.getEmail());
        CategoryDao.bindString(stmt, 9, entity.getPhone());
        CategoryDao.bindString(stmt, 10, entity.getLocation());
        CategoryDao.bindString(stmt, 11, entity.getDescription());
        CategoryDao.bindString(stmt, 12, entity.getRegions());
        CategoryDao.bindString(stmt, 13, entity.getSpecials());
        CategoryDao.bindString(stmt, 14, entity.getStart_date());
        CategoryDao.bindString(stmt, 15, entity.getEnd_date());
        CategoryDao.bindString(stmt, 16, entity.getBottom_img_url());
        CategoryDao.bindString(stmt, 17, entity.getBottom_link());
        // Every one of the 18 columns is bound; a field left out here would be stored as NULL.
        CategoryDao.bindString(stmt, 18, entity.getWebsite_title());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so none is read; with a null key the identity scope has nothing to
        // find or store, so each read makes a new Entry.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Entry readEntity(Cursor cursor, int offset) {
        // The full constructor marks longitude and latitude as not yet parsed from the location.
        Entry entity = new Entry(
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // website_title
        );
        return entity;
    }    

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Entry entity, int offset) {
        // Refills an existing Entry field by field; NULL columns set the field to null, so no
        // earlier value survives in these eighteen fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTown_location(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWebsite(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocation(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDescription(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRegions(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSpecials(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStart_date(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEnd_date(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBottom_img_url(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBottom_link(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWebsite_title(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Entry entity, long rowId) {
        // The rowid SQLite assigns on insert is discarded; the entity's ID stays as it was bound.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Entry entity) {
        // Always null, even for an entity with an ID, because ID is not unique in this table.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
