/*
 * Exposes one SQLite table of product rows through a content provider, so other components can
 * query, insert, update and delete them through resolver calls. The nested helper opens or creates
 * the database file, and onCreate keeps one writable handle in db that all four operations share.
 * The uri argument is never matched against paths. Each operation runs on the Products table with
 * the caller's selection, and each write announces a change so that cursors returned by query can
 * reload. Raising DATABASE_VERSION makes the helper drop and rebuild the table.
 */
package co.britetro.lajthiza.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.Nullable;

public class UsersProvider extends ContentProvider {


    public static final String PROVIDER_NAME = "com.app.provider.lajthiza";
    public static final String URL = "content://" + PROVIDER_NAME + "/lajthiza";
    public static final Uri CONTENT_URI = Uri.parse(URL);

    public static final String DATABASE_NAME = "Lajthiza";
    public static final String TABLE_NAME = "Products";
    /**
     * When the version stored in an existing database file differs from this one, the helper runs
     * onUpgrade, which discards every row.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String ID = "id";
    public static final String ID_PRODUCT = "id_product";
    public static final String NAME = "name";
    public static final String INFO = "info";
    public static final String IMAGE_COVER = "image_cover";
    public static final String PRICE = "price";
    public static final String QUANTITY = "quantity";
    public static final String PRICETOTAL = "price_total";




    /**
     * id is an auto-incremented integer key, price and price_total are INTEGER, quantity is stored
     * as TEXT, and the remaining columns are TEXT.
     */
    static final String CREATE_DB_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + ID + "  INTEGER PRIMARY KEY   AUTOINCREMENT," + ID_PRODUCT + " TEXT," + NAME + " TEXT," +
            INFO + " TEXT," + IMAGE_COVER + " TEXT,"+PRICE + " INTEGER,"+QUANTITY + " TEXT,"+PRICETOTAL + " INTEGER)";

    /**
     * Null until onCreate runs; query, insert, delete and update all use this one handle.
     */
    public SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // On the first open, when no database file exists yet, this runs DatabaseHelper.onCreate,
        // so the table exists before any operation reaches it.
        db = dbHelper.getWritableDatabase();
        return (db == null) ? false : true;
    }
    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);

        // Without a caller order, a null or empty string, rows come back sorted by id in ascending
        // order.
        if (sortOrder == null || sortOrder.isEmpty())
            sortOrder = ID;

        // No grouping or having clause is applied; the selection is passed through, and its ?
        // placeholders bind to selectionArgs in order.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor against the query uri, so a later notifyChange on that uri tells
        // its observers to reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return "Users Database";
    }


    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {


        long rowID = db.insert(TABLE_NAME, "", values);
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        // The caller gets null when the insert did not produce a row.
        return null;




    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row; the change is announced even when count is 0.
        int count = db.delete(TABLE_NAME,selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // As with delete, a null selection applies the values to every row, and a change is always
        // announced.
        int count = db.update(TABLE_NAME, values,selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }



    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // The null factory leaves cursor creation to SQLite's default.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_DB_TABLE);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // Drops the table before recreating it, so an upgrade from version 3 to 4 starts from
            // an empty table.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

}
