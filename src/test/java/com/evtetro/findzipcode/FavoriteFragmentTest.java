/*
 * Drives the favorites page of a launched MainActivity under Robolectric. Setup inserts one
 * favorite through the provider, switches the pager to page 1 and finds that fragment by its pager
 * tag. The loader fills the list off the main thread, so every check of the list goes through
 * listShowing, which alternates short sleeps with main-looper idles until a row shows the expected
 * text. The edit test opens the first row twice, cancelling once and confirming once, and reads
 * the stored comment back through the provider.
 */
package com.evtetro.findzipcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtetro.findzipcode.fragment.FavoriteFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The favorites page of the launched activity: the list and its edit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {

	private MainActivity activity;
	private FavoriteFragment favorites;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The helper takes the address before the old address, and the first call supplies them in
		// that order.
		insert("06236", "서울 강남구 테헤란로 152", "서울 강남구 역삼동 737", "회사");
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		// Page 1 is looked up by the tag that FragmentPagerAdapter gives it.
		favorites = (FavoriteFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
	}

	private void insert(String zonecode, String address, String oldAddress, String comment) {
		ContentValues values = new ContentValues();
		values.put(DbAdapter.KEY_ZONECODE, zonecode);
		values.put(DbAdapter.KEY_ADDRESS, address);
		values.put(DbAdapter.KEY_OLD_ADDRESS, oldAddress);
		values.put(DbAdapter.KEY_COMMENT, comment);
		activity.getContentResolver().insert(FavoriteProvider.CONTENT_URI, values);
	}

	/** Runs the main looper until the list, which the loader fills off the main thread, shows text. */
	private ListView listShowing(int row, int id, String text) throws InterruptedException {
		ListView list = favorites.getListView();
		// The loop runs at most 250 rounds of 20 ms, about five seconds, and then lets the
		// assertion below report whatever text is actually shown.
		for (int i = 0; i < 250 && !(list.getChildCount() > row && text.equals(text(list.getChildAt(row), id))); i++) {
			Thread.sleep(20);
			// Idling the main looper delivers the loader's result and lets the ListView lay out
			// its rows.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(text, text(list.getChildAt(row), id));
		return list;
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void listsEverySavedFavoriteAndFollowsChanges() throws Exception {
		ListView list = listShowing(0, R.id.zonecode, "06236");
		assertEquals("서울 강남구 테헤란로 152", text(list.getChildAt(0), R.id.address));
		assertEquals("서울 강남구 역삼동 737", text(list.getChildAt(0), R.id.old_address));
		assertEquals("회사", text(list.getChildAt(0), R.id.comment));

		// A null comment is accepted, and the new row appearing at position 1 shows that the list
		// re-queried after the provider changed.
		insert("04524", "서울 중구 세종대로 110", "서울 중구 태평로1가 31", null);
		listShowing(1, R.id.zonecode, "04524");
	}

	private AlertDialog openFirst() throws InterruptedException {
		ListView list = listShowing(0, R.id.zonecode, "06236");
		// performItemClick with the row's id reaches onListItemClick just as a tap would.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog is looked up in the fragment's child manager under the tag the fragment shows
		// it with.
		return (AlertDialog) ((DialogFragment) favorites.getChildFragmentManager().findFragmentByTag("dialog")).getDialog();
	}

	/**
	 * Reads the comment of the first row the provider returns, which is the only row in this test.
	 */
	private String savedComment() {
		Cursor c = activity.getContentResolver().query(FavoriteProvider.CONTENT_URI, null, null, null, null);
		c.moveToFirst();
		String comment = c.getString(c.getColumnIndex(DbAdapter.KEY_COMMENT));
		c.close();
		return comment;
	}

	@Test
	public void editDialogSavesOnConfirmOnly() throws Exception {
		AlertDialog dialog = openFirst();
		assertEquals("06236", text(dialog.getWindow().getDecorView(), R.id.zonecode));
		assertEquals("서울 강남구 테헤란로 152", text(dialog.getWindow().getDecorView(), R.id.address));
		assertEquals("서울 강남구 역삼동 737", text(dialog.getWindow().getDecorView(), R.id.old_address));
		assertEquals("회사", text(dialog.getWindow().getDecorView(), R.id.comment));
		((TextView) dialog.findViewById(R.id.comment)).setText("집");
		// Cancelling must leave the stored comment unchanged even though the field was edited.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("회사", savedComment());

		// Reopening rebuilds the dialog from the stored values, so the comment has to be edited
		// again before confirming.
		dialog = openFirst();
		((TextView) dialog.findViewById(R.id.comment)).setText("집");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("집", savedComment());
		assertEquals("수정 되었습니다", ShadowToast.getTextOfLatestToast());
		// The list must show the new comment too, not only the database.
		listShowing(0, R.id.comment, "집");
	}
}
