/*
 * Launches MainActivity from the package's launch intent and checks the search page's WebView, the
 * pager titles and the dialog that the search page's JavaScript interface opens. The callback
 * helper calls the registered andjs object directly with fixed Korean and English addresses, then
 * idles the main looper and fetches the dialog from the search fragment's child manager. The tests
 * check which list rows start checked for each language and selection type, and what the three
 * dialog buttons do with the checked rows. The last test checks that Back walks the WebView
 * history before finishing the activity.
 */
package com.evtetro.findzipcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.evtetro.findzipcode.fragment.FavoriteFragment;
import com.evtetro.findzipcode.fragment.SearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The launched activity's pages, and the search page with the dialog that its callback opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Intent launcher;
	private MainActivity activity;
	private SearchFragment search;
	private WebView webView;

	@Before
	public void launch() {
		Context context = RuntimeEnvironment.getApplication();
		// The activity is started from the launch intent the package manager resolves, so the test
		// also covers the manifest's launcher entry.
		launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		search = (SearchFragment) fragment(0);
		webView = search.getView().findViewById(R.id.wv_daum_zipcode);
	}

	private Fragment fragment(int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** Does the page script's part: calls andjs.callback(...) and returns the dialog it opens. */
	private AlertDialog callback(String languageType, String selectedType) {
		// getJavascriptInterface returns the object registered under andjs, so the bridge can be
		// called without loading a page.
		SearchFragment.JsInterface andjs = (SearchFragment.JsInterface) shadowOf(webView).getJavascriptInterface("andjs");
		andjs.callback("06236", languageType, selectedType, "서울 강남구 테헤란로 152", "152, Teheran-ro, Gangnam-gu, Seoul",
				"서울 강남구 역삼동 737", "737, Yeoksam-dong, Gangnam-gu, Seoul");
		// Idling lets any work the callback posted to the main thread run before the dialog is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ((DialogFragment) search.getChildFragmentManager().findFragmentByTag("dialog")).getDialog();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void toggle(AlertDialog dialog, int position) {
		ListView list = dialog.getListView();
		// In this checkable list a click on a row flips that row's checked state.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void launcherShowsSearchPageAndFavorites() {
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		ShadowWebView shadow = shadowOf(webView);
		assertEquals("https://zipcode-host.example/android/zipcode/daum_zipcode_v58.php", shadow.getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(webView.getSettings().getDomStorageEnabled());
		ViewPager pager = activity.findViewById(R.id.pager);
		assertEquals("검색", pager.getAdapter().getPageTitle(0));
		assertEquals("즐겨찾기", pager.getAdapter().getPageTitle(1));
		// Page 1 exists without switching to it, because the pager keeps the page next to the
		// current one created.
		assertTrue(fragment(1) instanceof FavoriteFragment);
	}

	@Test
	public void koreanRoadResultCopiesCheckedLines() {
		AlertDialog dialog = callback("K", "R");
		ListView list = dialog.getListView();
		// Row 0 holds the zone code, and rows 1 and 2 hold the first and third address arguments.
		assertEquals("06236", list.getItemAtPosition(0));
		assertEquals("서울 강남구 테헤란로 152", list.getItemAtPosition(1));
		assertEquals("서울 강남구 역삼동 737", list.getItemAtPosition(2));
		assertTrue(list.isItemChecked(1));
		assertFalse(list.isItemChecked(2));

		// After row 0 is checked as well, rows 0 and 1 are checked, and the negative button copies
		// them in list order joined by a newline.
		toggle(dialog, 0);
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("06236\n서울 강남구 테헤란로 152", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("클립보드에 저장되었습니다", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void englishJibunResultSharesCheckedLines() {
		// With E and J, row 2 shows the English lot address and starts checked instead of row 1.
		AlertDialog dialog = callback("E", "J");
		assertEquals("737, Yeoksam-dong, Gangnam-gu, Seoul", dialog.getListView().getItemAtPosition(2));
		assertFalse(dialog.getListView().isItemChecked(1));
		assertTrue(dialog.getListView().isItemChecked(2));

		// The positive button shares the checked rows through a chooser that wraps a text/plain
		// send intent.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals("737, Yeoksam-dong, Gangnam-gu, Seoul", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void nothingCheckedAsksForOneLine() {
		AlertDialog dialog = callback("K", "R");
		// Unchecking the only checked row leaves nothing selected, so positive shows a toast and
		// starts no activity.
		toggle(dialog, 1);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("1개 이상 선택 해 주세요", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void addFavoriteSavesRow() {
		// The neutral button stores the zone code and both Korean addresses as a new favorite.
		click(callback("K", "R"), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("즐겨찾기에 추가 되었습니다", ShadowToast.getTextOfLatestToast());
		Cursor c = activity.getContentResolver().query(FavoriteProvider.CONTENT_URI, null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("06236", c.getString(c.getColumnIndex(DbAdapter.KEY_ZONECODE)));
		assertEquals("서울 강남구 테헤란로 152", c.getString(c.getColumnIndex(DbAdapter.KEY_ADDRESS)));
		assertEquals("서울 강남구 역삼동 737", c.getString(c.getColumnIndex(DbAdapter.KEY_OLD_ADDRESS)));
		c.close();
	}

	private void pressBack() {
		// Both halves of the key press are sent, a down event and then an up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backStepsThroughWebViewHistoryFirst() {
		ShadowWebView shadow = shadowOf(webView);
		// Three history entries let goBack succeed twice.
		shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory("https://zipcode-host.example/a");
		shadow.pushEntryToHistory("https://zipcode-host.example/b");
		// Back is pressed while focus is inside the search page.
		search.getView().requestFocus();

		pressBack();
		assertEquals(1, shadow.getGoBackInvocations());
		pressBack();
		assertEquals(2, shadow.getGoBackInvocations());
		assertFalse(activity.isFinishing());

		// With no history left, Back no longer calls goBack, and the activity finishes.
		pressBack();
		assertEquals(2, shadow.getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}
}
