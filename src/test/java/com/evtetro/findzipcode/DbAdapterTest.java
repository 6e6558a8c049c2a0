/*
 * Checks one round trip through DbAdapter: insert, fetch, a read of the same row through the
 * provider's URI, then delete. The fetch asserts exact column names. The provider query must see
 * the row DbAdapter inserted, so both must read the same table.
 */
package com.evtetro.findzipcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DbAdapter on favorite.db, the file that FavoriteProvider reads too.
 */
@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

	@Test
	public void insertsFetchesAndDeletesRecords() {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		assertTrue(db.insertRecord("06236", "7", "서울 강남구 역삼동 737", "서울 강남구 테헤란로 152", "회사"));

		Cursor c = db.fetchRecord();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("06236", c.getString(c.getColumnIndex(DbAdapter.KEY_ZONECODE)));
		assertEquals("서울 강남구 역삼동 737", c.getString(c.getColumnIndex("address")));
		assertEquals("서울 강남구 테헤란로 152", c.getString(c.getColumnIndex("newaddress")));
		assertEquals("회사", c.getString(c.getColumnIndex(DbAdapter.KEY_COMMENT)));
		// getColumnIndex returns -1 for an absent column, so the fetch must not expose seq.
		assertEquals(-1, c.getColumnIndex("seq"));
		long id = c.getLong(c.getColumnIndex("_id"));
		c.close();

		// The same row counted through the ContentResolver shows that the provider reads what
		// DbAdapter wrote.
		Cursor shared = RuntimeEnvironment.getApplication().getContentResolver()
				.query(FavoriteProvider.CONTENT_URI, null, null, null, null);
		assertEquals(1, shared.getCount());
		shared.close();

		assertTrue(db.deleteRecord(id));
		// A second delete of the same id returns false, so deleteRecord reports whether a row was
		// actually removed.
		assertFalse(db.deleteRecord(id));
		assertEquals(0, db.fetchRecord().getCount());
		db.close();
	}
}
