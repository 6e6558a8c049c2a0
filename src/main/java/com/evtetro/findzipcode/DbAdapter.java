package com.evtetro.findzipcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database access helper for the favorite address table. Allows listing all
 * records as well as inserting and deleting single records.
 */
public class DbAdapter {

	/**
	 * Column names shared with callers. KEY_OLD_ADDRESS maps to column "address" and KEY_ADDRESS
	 * to "newaddress", so constant and column names do not line up.
	 */
	public static final String KEY_ZONECODE = "postcd";
	public static final String KEY_OLD_ADDRESS = "address";
	public static final String KEY_ADDRESS = "newaddress";
	public static final String KEY_COMMENT = "comment";

	private static final String DATABASE_NAME = "favorite.db";
	private static final String DATABASE_TABLE = "favorite";
	/**
	 * Raising this number runs onUpgrade on existing installs, which deletes every saved favorite.
	 */
	private static final int DATABASE_VERSION = 3;

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_CREATE =
			"create table " + DATABASE_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "postcd text, " + "address text, " + "comment text, " + "newaddress text);";

	private final Context mCtx;

	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// There is no migration: any version change drops all rows and recreates an empty
			// table.
			db.execSQL("DROP TABLE IF EXISTS favorite");
			onCreate(db);
		}
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public DbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the favorite database, creating it if needed.
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public DbAdapter open() throws SQLException {
		// Each call builds a new helper. open() must run before close() or getHelper() return
		// anything usable.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Returns every row and column, unsorted. The caller owns the cursor and must close it.
	 */
	public Cursor fetchRecord() throws SQLException {

		return mDb.query(
				DATABASE_TABLE, null, null, null, null, null, null, null);
	}

	/**
	 * Create a new favorite record using the address provided.
	 * 
	 * @return true if the record was created, false otherwise
	 */
	public boolean insertRecord(String postcd, String seq, String oldAddress, String newAddress,
								String comment) {
		// seq is accepted but not stored, and the row id comes from AUTOINCREMENT. insert returns
		// -1 on failure, so success means a positive id.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ZONECODE, postcd);
		initialValues.put(KEY_OLD_ADDRESS, oldAddress);
		initialValues.put(KEY_ADDRESS, newAddress);
		initialValues.put(KEY_COMMENT, comment);

		return mDb.insert(DATABASE_TABLE, null, initialValues) > 0;
	}

	/**
	 * Delete the record with the given rowId
	 * 
	 * @param rowId
	 *            id of record to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteRecord(long rowId) {

		// Returns false when no row has that id.
		return mDb.delete(DATABASE_TABLE, "_id = " + rowId, null) > 0;
	}

	/**
	 * FavoriteProvider takes this helper, so both work on the same file and schema.
	 */
	public SQLiteOpenHelper getHelper() {
		return mDbHelper;
	}
}
