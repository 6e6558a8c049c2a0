package com.evtetro.findzipcode.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evtetro.findzipcode.R;

/**
 * Hosts the postcode search page in a WebView. The page reports the chosen address back through
 * JsInterface.
 */
public class SearchFragment extends Fragment {

	private WebView mWebView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_search, container, false);
		rootView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				boolean result = false;
				// Back steps through WebView history first, once a press (on key down). At the
				// first page it returns false, so the key reaches the activity.
				if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					if (mWebView.canGoBack()) {
						mWebView.goBack();
						result = true;
					}
				}
				return result;
			}
		});

		mWebView = rootView.findViewById(R.id.wv_daum_zipcode);
		mWebView.loadUrl("https://zipcode-host.example/android/zipcode/daum_zipcode_v58.php");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);

		// Page script reaches JsInterface under the name "andjs", and only @JavascriptInterface
		// methods are callable.
		mWebView.addJavascriptInterface(new JsInterface(getActivity()), "andjs");

		return rootView;
	}

// 데이터를 전달하는 메소드를 일단 자바에서 처리한 케이스.
	public class JsInterface {
		private Context context;

		public JsInterface(Context c) {
			context = c;
		}

		/**
		 * Parameter order differs from newInstance, so values are mapped by name. Passing true
		 * shows the favorite button.
		 */
		@JavascriptInterface
		public void callback(String zonecode, String userLanguageType, String userSelectedType, String address,
							 String addressEnglish, String jibunAddress, String jibunAddressEnglish) {

			// The page calls this on the WebView's bridge thread: show the dialog on the UI thread,
			// and only while the fragment is still added.
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					if (!isAdded()) {
						return;
					}
					ResultDialogFragment.newInstance(
							address, addressEnglish, jibunAddress, jibunAddressEnglish,
							userLanguageType, userSelectedType, zonecode, true)
							.show(getChildFragmentManager(), "dialog");
				}
			});
		}
	}
}
