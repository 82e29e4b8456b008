/*
 * Exposes an SQLite cache of notices, cities, supply cities, user location and categories through
 * a ContentProvider. uriMatcher turns each content URI into a code, getTableName turns that code
 * into a table name, and delete, insert, query and update pass straight to the database of the
 * static dbHelper. The provider's onCreate creates the helper, and the helper builds all five
 * tables the first time QM_DB.db is opened. NoticeDao also reads dbHelper directly, so the
 * provider must be created before it runs.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

public class CacheDatabase extends ContentProvider {

    public static final String DATABASE_NAME = "QM_DB.db";
    public static final int DATABASE_VERSION = 1;

    /**
     * Static and public so code outside the provider can open the same database; it is null until
     * onCreate runs, and each provider instance's onCreate reassigns it.
     */
    public static DatabaseHelper dbHelper;

    static final String AUTHORITY = "com.selnovia.market.qmsc";

    /**
     * 通知消息
     */
    public static final String TABLE_NOTICE = "CACHE_SYS_NOTICE";
    /**
     * 城市库
     */
    public static final String TABLE_CITY = "CACHE_SYS_CITY";
    /**
     * 供应城市
     */
    public static final String TABLE_CITY_SUPPLY = "CACHE_SYS_CITY_SUPPLY";
    /**
     * 用户位置
     */
    public static final String TABLE_LOCAL = "CACHE_SYS_LOCAL";
    /**
     * 分类
     */
    public static final String TABLE_TYPE = "CACHE_SYS_TYPE";
    /**
     * Match codes returned by uriMatcher; they only need to differ from each other and from
     * UriMatcher.NO_MATCH, which is -1.
     */
    public static final int CODE_NOTICE = 10;
    public static final int CODE_CITY = 11;
    public static final int CODE_CITY_SUPPLY = 15;
    public static final int CODE_LOCAL = 12;
    public static final int CODE_TYPE = 13;

    public static final Uri NOTICE_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NOTICE);
    public static final Uri CITY_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_CITY);
    public static final Uri CITY_SUPPLY_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_CITY_SUPPLY);
    public static final Uri LOCAL_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_LOCAL);
    public static final Uri TYPE_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_TYPE);

    public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, TABLE_NOTICE, CODE_NOTICE);
        uriMatcher.addURI(AUTHORITY, TABLE_CITY, CODE_CITY);
        uriMatcher.addURI(AUTHORITY, TABLE_CITY_SUPPLY, CODE_CITY_SUPPLY);
        uriMatcher.addURI(AUTHORITY, TABLE_LOCAL, CODE_LOCAL);
        uriMatcher.addURI(AUTHORITY, TABLE_TYPE, CODE_TYPE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed; a null selection removes every row of the matched
        // table.
        return dbHelper.getWritableDatabase().delete(getTableName(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row id is discarded; because each table has a TEXT primary key, a duplicate key
        // makes SQLiteDatabase.insert fail and return -1, yet the same uri is still returned.
        dbHelper.getWritableDatabase().insert(getTableName(uri), null, values);
        // Observers of NOTICE_URI are notified on every insert, whichever table the uri named.
        getContext().getContentResolver().notifyChange(NOTICE_URI, null);
        return uri;
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper; the first getWritableDatabase or getReadableDatabase call
        // opens the database file, creating it on first use.
        dbHelper = new DatabaseHelper(getContext(), null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No groupBy or having is passed, so rows are filtered only by selection and ordered by
        // sortOrder; the caller owns the returned Cursor and must close it.
        return dbHelper.getWritableDatabase().query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(getTableName(uri), values, selection, selectionArgs);
    }

    public String getTableName(Uri uri) {
        String tableName;
        switch (uriMatcher.match(uri)) {
            case CODE_CITY:
                tableName = TABLE_CITY;
                break;
            case CODE_CITY_SUPPLY:
                tableName = TABLE_CITY_SUPPLY;
                break;
            case CODE_LOCAL:
                tableName = TABLE_LOCAL;
                break;
            case CODE_TYPE:
                tableName = TABLE_TYPE;
                break;
            default:
                tableName = TABLE_NOTICE;
                break;
        }
        return tableName;
    }

    /**
     * BaseColumns adds _ID and _COUNT, but the CREATE statements key rows by the ID column
     * instead.
     */
    public interface TypeColumns extends BaseColumns {
        String COLUMN_ID = "ID";//TEXT,
        String COLUMN_NAME = "NAME";//TEXT,
        String COLUMN_PINYIN = "py";//TEXT,
        String COLUMN_FLAG = "FLAG";
        String COLUMN_IMAGE = "IMG";//TEXT,
        String COLUMN_TYPE = "TYPE";
        String COLUMN_MONEY = "MONEY";
        String COLUMN_CONTENT = "CONTENT";
    }

    /**
     * Inner, non-static helper, so only a CacheDatabase instance can build it, as onCreate does.
     */
    class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
            super(context, DATABASE_NAME, factory, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        /**
         * Left empty, so raising DATABASE_VERSION changes no schema: existing installs keep their
         * tables, and only a newly created database picks up edits to createTables.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        void createTables(SQLiteDatabase db) {
            // Every column is TEXT; notices also get TYPE, TITLE and FLAG columns, though
            // NoticeDao fills only ID and CONTENT and keeps the rest inside the serialized object.
            db.execSQL("CREATE TABLE " + TABLE_NOTICE + "( " +
                    NoticeColumns.COLUMN_ID + " TEXT primary key," +
                    " " + NoticeColumns.COLUMN_TYPE + " TEXT," +
                    NoticeColumns.COLUMN_TITLE + " TEXT" +
                    "," + NoticeColumns.COLUMN_FLAG + " TEXT" +
                    "," + NoticeColumns.COLUMN_CONTENT + " TEXT" +
                    " );");

            db.execSQL("CREATE TABLE " + TABLE_CITY + "( " +
                    CityColumns.COLUMN_ID + " TEXT primary key " +
                    "," + CityColumns.COLUMN_NAME + " TEXT" +
                    "," + CityColumns.COLUMN_PINYIN + " TEXT" +
                    "," + CityColumns.COLUMN_KEY + " TEXT" +
                    "," + CityColumns.COLUMN_CONTENT + " TEXT" +
                    " );");
            // The supply table reuses the CityColumns layout, so both city tables have the same
            // columns.
            db.execSQL("CREATE TABLE " + TABLE_CITY_SUPPLY + "( " +
                    CityColumns.COLUMN_ID + " TEXT primary key " +
                    "," + CityColumns.COLUMN_NAME + " TEXT" +
                    "," + CityColumns.COLUMN_PINYIN + " TEXT" +
                    "," + CityColumns.COLUMN_KEY + " TEXT" +
                    "," + CityColumns.COLUMN_CONTENT + " TEXT" +
                    " );");

            db.execSQL("CREATE TABLE " + TABLE_TYPE + "( " +
                    TypeColumns.COLUMN_ID + " TEXT primary key " +
                    "," + TypeColumns.COLUMN_NAME + " TEXT" +
                    "," + TypeColumns.COLUMN_PINYIN + " TEXT" +
                    "," + TypeColumns.COLUMN_FLAG + " TEXT" +
                    "," + TypeColumns.COLUMN_IMAGE + " TEXT" +
                    "," + TypeColumns.COLUMN_TYPE + " TEXT" +
                    "," + TypeColumns.COLUMN_MONEY + " TEXT" +
                    "," + TypeColumns.COLUMN_CONTENT + " TEXT" +
                    " );");
            // The location table holds one row per USER_ID, its primary key.
            db.execSQL("CREATE TABLE " + TABLE_LOCAL + "( " +
                    UserColumns.COLUMN_USER_ID + " TEXT primary key " +
                    "," + UserColumns.COLUMN_PROVINCE_ID + " TEXT" +
                    "," + UserColumns.COLUMN_PROVINCE_NAME + " TEXT" +
                    "," + UserColumns.COLUMN_CITY_ID + " TEXT" +
                    "," + UserColumns.COLUMN_CITY_NAME + " TEXT" +
                    "," + UserColumns.COLUMN_COUNTY_ID + " TEXT" +
                    "," + UserColumns.COLUMN_COUNTY_NAME + " TEXT" +
                    " );");

        }

    }
    /**
     * Notice Column
     */
    public interface NoticeColumns extends BaseColumns {
        String COLUMN_ID = "ID";
        String COLUMN_TYPE = "TYPE";
        String COLUMN_TITLE = "TITLE";
        String COLUMN_DATE = "DATE";
        String COLUMN_FLAG = "FLAG";
        String COLUMN_CONTENT = "CONTENT";
    }

    public interface CityColumns extends BaseColumns {
        String COLUMN_ID = "ID";//TEXT,
        String COLUMN_NAME = "NAME";//TEXT,
        String COLUMN_PINYIN = "py";//TEXT,
        String COLUMN_KEY = "KEY";//TEXT,
        String COLUMN_CONTENT = "CONTENT";
    }

    public interface UserColumns extends BaseColumns {
        String COLUMN_USER_ID = "USER_ID";//TEXT,
        String COLUMN_PROVINCE_ID = "PROVINCE_ID";//TEXT,
        String COLUMN_PROVINCE_NAME = "PROVINCE_NAME";
        String COLUMN_CITY_ID = "CITY_ID";//TEXT,
        String COLUMN_CITY_NAME = "CITY_NAME";
        String COLUMN_COUNTY_ID = "COUNTY_ID";//TEXT,
        String COLUMN_COUNTY_NAME = "COUNTY_NAME";
    }
}
