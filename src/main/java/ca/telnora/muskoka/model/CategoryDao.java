/*
 * Maps CATEGORY rows to Category objects for greenDAO: createTable and dropTable shape the table,
 * bindValues writes an entity into an insert or update statement, and the two readEntity methods
 * read it back from a cursor. Each of these works by column position, so Properties, the CREATE
 * TABLE columns, the bind indexes and the cursor offsets must keep one order.
 * _queryCategory_Children lists a parent's children through one query that is built on the first
 * call and reused by later calls.
 */
package ca.telnora.muskoka.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table CATEGORY, keyed by ID. Loaded categories are attached to the session, so their
 * parent and children resolve through it.
 */
public class CategoryDao extends AbstractDao<Category, Long> {

    /**
     * Must match the table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "CATEGORY";

    /**
     * Properties of entity Category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: cursor column offset+N in readEntity and
         * statement index N+1 in bindValues. Only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * The parent category's ID; SplashActivity takes a category as the root when its PID is
         * null or names no CATEGORY row.
         */
        public final static Property Pid = new Property(1, Long.class, "pid", false, "PID");
        public final static Property Category_name = new Property(2, String.class, "category_name", false, "CATEGORY_NAME");
        /**
         * Orders siblings in the children query, and decides which root SplashActivity takes when
         * several qualify.
         */
        public final static Property Position = new Property(3, Integer.class, "position", false, "POSITION");
        public final static Property Top_img_url = new Property(4, String.class, "top_img_url", false, "TOP_IMG_URL");
        public final static Property Top_link = new Property(5, String.class, "top_link", false, "TOP_LINK");
        public final static Property Bottom_img_url = new Property(6, String.class, "bottom_img_url", false, "BOTTOM_IMG_URL");
        public final static Property Bottom_link = new Property(7, String.class, "bottom_link", false, "BOTTOM_LINK");
    }

    /**
     * Handed to each entity passed to attachEntity.
     */
    private DaoSession daoSession;

    /**
     * Built once on the first children lookup, then reused with a new parameter on each call.
     */
    private Query<Category> category_ChildrenQuery;

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS 'CATEGORY', which
        // DaoMaster's OpenHelper relies on to keep an existing table and its rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CATEGORY' (" +
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'PID' INTEGER," + // 1: pid
                "'CATEGORY_NAME' TEXT," + // 2: category_name
                "'POSITION' INTEGER," + // 3: position
                "'TOP_IMG_URL' TEXT," + // 4: top_img_url
                "'TOP_LINK' TEXT," + // 5: top_link
                "'BOTTOM_IMG_URL' TEXT," + // 6: bottom_img_url
                "'BOTTOM_LINK' TEXT);"); // 7: bottom_link
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Category entity) {
        // The statement is reused across entities; clearing first makes a null field bind as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
        bindLong(stmt, 1, entity.getId());
        bindLong(stmt, 2, entity.getPid());
        bindString(stmt, 3, entity.getCategory_name());
        // Statement indexes start at 1, one past the Property ordinal: Position, ordinal 3, binds
        // at index 4.
        bindLong(stmt, 4, entity.getPosition());
        bindString(stmt, 5, entity.getTop_img_url());
        bindString(stmt, 6, entity.getTop_link());
        bindString(stmt, 7, entity.getBottom_img_url());
        bindString(stmt, 8, entity.getBottom_link());
    }

    /** A null value is left unbound, so it is written as NULL. */
    static void bindLong(SQLiteStatement stmt, int index, Number value) {
        if (value != null) {
            stmt.bindLong(index, value.longValue());
        }
    }

    /**
     * Same rule as bindLong, for text; both are package-visible so that EntryDao binds through
     * them.
     */
    static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected void attachEntity(Category entity) {
        super.attachEntity(entity);
        // EntryDao has no such step, so only categories carry a session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the ID column at the row's offset; a NULL ID gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // The offset lets a Category be read from a row where its eight columns start after other
        // columns; the arguments follow Properties order.
        Category entity = new Category( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category_name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // position
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // top_img_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // top_link
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bottom_img_url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // bottom_link
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        // Refills an existing instance: every field is set, NULL columns as null, so nothing from
        // its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategory_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTop_img_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTop_link(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBottom_img_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBottom_link(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Category entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, so it is SQLite's rowid; an insert with a null ID gets a
        // new rowid, which is written back here.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Category entity) {
        // A null entity gives a null key rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "children" to-many relationship of Category, in POSITION order. */
    public List<Category> _queryCategory_Children(Long pid) {
        // The lock makes concurrent first calls build the query only once.
        synchronized (this) {
            if (category_ChildrenQuery == null) {
                QueryBuilder<Category> queryBuilder = queryBuilder();
                // Pid.eq(null) only places the parameter slot; setParameter below fills it on each
                // call.
                queryBuilder.where(Properties.Pid.eq(null));
                queryBuilder.orderAsc(Properties.Position);
                category_ChildrenQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter
        // cannot disturb a lookup running on another thread.
        Query<Category> query = category_ChildrenQuery.forCurrentThread();
        query.setParameter(0, pid);
        return query.list();
    }

}
