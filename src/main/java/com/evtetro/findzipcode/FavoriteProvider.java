/*
 * Content provider exposing the "favorite" table through two URI shapes: the whole table and one
 * row by its numeric id. It reuses the SQLiteOpenHelper that DbAdapter opens, so it works on the
 * same database file and schema as DbAdapter. Queries register the returned cursor for change
 * notifications on the requested URI, and insert, update and delete call notifyChange so those
 * cursors learn of changes. For the single-row shape, the id taken from the path replaces any
 * selection the caller passed.
 */
package com.evtetro.findzipcode;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

public class FavoriteProvider extends ContentProvider {

	public static final String CONTENT_ITEM_TYPE =
			"vnd.android.cursor.item/vnd.com.jsoh.findzipcode.favorite";
	public static final String CONTENT_TYPE =
			"vnd.android.cursor.dir/vnd.com.jsoh.findzipcode.favorite";
	public static final Uri CONTENT_URI =
			Uri.parse("content://com.evtetro.findzipcode.provider.favorite/favorite");

	public static final String AUTHORITY = "com.evtetro.findzipcode.provider.favorite";
	/**
	 * Maps the table path to ALL and "favorite/<number>" to ITEM; anything else matches NO_MATCH.
	 */
	private static UriMatcher sUriMatcher;

	private SQLiteOpenHelper mDbHelper;

	// URI match codes for the whole table and a single record
	public static final int ALL = 1;
	public static final int ITEM = 2;

	// The following static intializer declares the mappings
	static {

		// Create an empty URI matcher
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		// Add the patterns that we care to recognize.
		// The # character is a wild card match for any number.
		sUriMatcher.addURI(AUTHORITY, "favorite", ALL);
		sUriMatcher.addURI(AUTHORITY, "favorite/#", ITEM);
	}

	@Override
	public boolean onCreate() {

		// open() creates the database or upgrades it before the helper is kept, so later
		// getReadableDatabase and getWritableDatabase calls find the table in place.
		mDbHelper = new DbAdapter(getContext()).open().getHelper();

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
						String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (sUriMatcher.match(uri)) {
		case ALL:

			break;
		case ITEM:
			// The caller's selection and arguments are dropped; for example ".../favorite/7"
			// always queries "_id=7".
			selection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			selectionArgs = null;
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);

		}

		qb.setTables("favorite");
		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

		// Lets the cursor be told when notifyChange fires on this URI, which insert, update and
		// delete all do.
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	@Override
	public String getType(Uri uri) {
		switch (sUriMatcher.match(uri)) {
		case ALL:
			return CONTENT_TYPE;
		case ITEM:
			return CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		switch (sUriMatcher.match(uri)) {
		case ALL:
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			// SQLite returns -1 on failure, so only a real row id builds a result URI; otherwise
			// null is returned and no one is notified.
			long id = db.insert("favorite", null, values);
			if (id > 0) {
				result = ContentUris.withAppendedId(CONTENT_URI, id);
				getContext().getContentResolver().notifyChange(result, null);
			}

			break;
		// A single-row URI falls through to default and is rejected, since a new row's id comes
		// from the table.
		case ITEM:

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		switch (sUriMatcher.match(uri)) {
		case ALL:

			break;
		case ITEM:
			selection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			selectionArgs = null;
			break;
		}
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		int count = db.update("favorite", values, selection, selectionArgs);
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		switch (sUriMatcher.match(uri)) {
		// An unmatched URI returns 0 without touching the database.
		case UriMatcher.NO_MATCH:
			return count;
		case ALL:

			break;
		case ITEM:
			selection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			selectionArgs = null;
			break;
		}

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		count = db.delete("favorite", selection, selectionArgs);

		// Observers are notified on the requested URI even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}
}
