/*
 * Maps ShareFavoriteLoading objects to the SHARE_FAVORITE_LOADING table through greenDAO's
 * AbstractDao. createTable and dropTable manage the three-column TEXT table, and bindValues writes
 * an entity into an insert or update statement. The readEntity overloads build a new entity from a
 * cursor row or refill an existing one. The table has no primary key, so the key type is Void and
 * the key methods return null.
 */
package ca.telnora.muskoka.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ShareFavoriteLoadingDao extends AbstractDao<ShareFavoriteLoading, Void> {

    public static final String TABLENAME = "SHARE_FAVORITE_LOADING";

    /**
     * Properties of entity ShareFavoriteLoading.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order in createTable and the cursor offsets used in
         * readEntity.
         */
        public final static Property Type_name = new Property(0, String.class, "type_name", false, "TYPE_NAME");
        public final static Property Bottom_img_url = new Property(1, String.class, "bottom_img_url", false, "BOTTOM_IMG_URL");
        public final static Property Bottom_link = new Property(2, String.class, "bottom_link", false, "BOTTOM_LINK");
    }


    public ShareFavoriteLoadingDao(DaoConfig config) {
        super(config);
    }

    public ShareFavoriteLoadingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SHARE_FAVORITE_LOADING' (" +
                "'TYPE_NAME' TEXT," + // 0: type_name
                "'BOTTOM_IMG_URL' TEXT," + // 1: bottom_img_url
                "'BOTTOM_LINK' TEXT);"); // 2: bottom_link
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHARE_FAVORITE_LOADING'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShareFavoriteLoading entity) {
        // Clearing first matters because null fields are skipped below; without it a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        String type_name = entity.getType_name();
        if (type_name != null) {
            // SQLite bind indexes start at 1, one above the property ordinal, so type_name
            // (ordinal 0) binds at index 1.
            stmt.bindString(1, type_name);
        }

        String bottom_img_url = entity.getBottom_img_url();
        if (bottom_img_url != null) {
            stmt.bindString(2, bottom_img_url);
        }

        String bottom_link = entity.getBottom_link();
        if (bottom_link != null) {
            stmt.bindString(3, bottom_link);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ShareFavoriteLoading readEntity(Cursor cursor, int offset) {
        ShareFavoriteLoading entity = new ShareFavoriteLoading(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // type_name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bottom_img_url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // bottom_link
        );
        return entity;
    }    

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShareFavoriteLoading entity, int offset) {
        entity.setType_name(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBottom_img_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBottom_link(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ShareFavoriteLoading entity, long rowId) {
        // The rowId from the insert is not kept because the entity has no key field to store it
        // in.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ShareFavoriteLoading entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
