/*
 * Exercises FavoriteProvider only through the application's ContentResolver, so each call goes
 * through the URI matching of the provider as registered. The assertions assume each test begins
 * with no rows; for example, the second insert is expected to get id 2. Robolectric's shadow
 * resolver records every change notification, and the tests count these.
 */
package com.evtetro.findzipcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * FavoriteProvider, reached through the ContentResolver as the manifest registers it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteProviderTest {

	/**
	 * This path is under the provider's authority but matches neither the table URI nor a row URI.
	 */
	private static final Uri UNKNOWN = Uri.parse("content://" + FavoriteProvider.AUTHORITY + "/other");

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private Uri insert(String zonecode) {
		ContentValues values = new ContentValues();
		values.put(DbAdapter.KEY_ZONECODE, zonecode);
		return resolver.insert(FavoriteProvider.CONTENT_URI, values);
	}

	private int count() {
		Cursor c = resolver.query(FavoriteProvider.CONTENT_URI, null, null, null, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	private int notifications() {
		return shadowOf(resolver).getNotifiedUris().size();
	}

	@Test
	public void queriesAllRowsOrOneByIdFromTheUri() {
		insert("06236");
		Uri second = insert("04524");
		// A row URI is the content URI with the new id appended, and ids start at 1 in an empty
		// table.
		assertEquals(ContentUris.withAppendedId(FavoriteProvider.CONTENT_URI, 2), second);
		assertEquals(2, count());

		// The item URI's id replaces the caller's selection.
		Cursor c = resolver.query(second, null, DbAdapter.KEY_ZONECODE + "=?", new String[] { "06236" }, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("04524", c.getString(c.getColumnIndex(DbAdapter.KEY_ZONECODE)));
		c.close();
	}

	@Test
	public void typesAndUnknownUris() throws Exception {
		// The table URI gets the directory type and a row URI gets the item type, even for an id
		// that does not exist.
		assertEquals("vnd.android.cursor.dir/vnd.com.jsoh.findzipcode.favorite",
				resolver.getType(FavoriteProvider.CONTENT_URI));
		assertEquals("vnd.android.cursor.item/vnd.com.jsoh.findzipcode.favorite",
				resolver.getType(ContentUris.withAppendedId(FavoriteProvider.CONTENT_URI, 1)));
		Uri first = insert("06236");
		try {
			resolver.query(UNKNOWN, null, null, null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			// An insert at a row URI is rejected; only the table URI accepts inserts.
			resolver.insert(first, new ContentValues());
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// Unlike query, a delete at an unknown URI returns 0 instead of throwing, and it leaves
		// the row in place.
		assertEquals(0, resolver.delete(UNKNOWN, null, null));
		assertEquals(1, count());
	}

	@Test
	public void updatesAndDeletesOneOrAllRows() {
		Uri first = insert("06236");
		insert("04524");
		Uri third = insert("03154");
		ContentValues values = new ContentValues();
		values.put(DbAdapter.KEY_COMMENT, "집");
		assertEquals(1, resolver.update(first, values, null, null));
		// On the table URI the caller's selection applies, so _id=2 updates only the second row.
		assertEquals(1, resolver.update(FavoriteProvider.CONTENT_URI, values, "_id=2", null));
		Cursor c = resolver.query(third, null, null, null, null);
		c.moveToFirst();
		// Neither update touched the third row, so its comment is still null.
		assertNull(c.getString(c.getColumnIndex(DbAdapter.KEY_COMMENT)));
		c.close();

		assertEquals(1, resolver.delete(third, null, null));
		// After the third row is gone, a delete on the table URI with no selection removes the
		// remaining two.
		assertEquals(2, resolver.delete(FavoriteProvider.CONTENT_URI, null, null));
		assertEquals(0, count());
	}

	@Test
	public void notifiesOnInsertAndDeleteButNotOnEmptyUpdate() {
		Uri first = insert("06236");
		// An insert notifies with the URI of the new row.
		assertEquals(first, shadowOf(resolver).getNotifiedUris().get(0).uri);

		Uri missing = ContentUris.withAppendedId(FavoriteProvider.CONTENT_URI, 99);
		ContentValues values = new ContentValues();
		values.put(DbAdapter.KEY_COMMENT, "집");
		// An update that matches no row sends no notification, so the count stays at the insert's
		// one.
		assertEquals(0, resolver.update(missing, values, null, null));
		assertEquals(1, notifications());
		// A delete notifies even when it removes nothing, which brings the count to two.
		assertEquals(0, resolver.delete(missing, null, null));
		assertEquals(2, notifications());
	}
}
