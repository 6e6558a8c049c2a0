/*
 * Launches the app the way a launcher would, taking the activity class from the package's launch
 * intent instead of naming it. It then prints the activity title, both page titles, the search
 * page's loaded URL, its JavaScript setting and whether andjs is registered. Nothing is asserted,
 * so the run fails only if the launch or a lookup throws.
 */
package com.evtetro.findzipcode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host on these machines, from the launcher intent and
 * prints what the launched activity shows: `mvn -q test -Dtest=Start` (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass narrows the loaded class, so a launch component that is not an Activity fails
		// here with ClassCastException.
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		ViewPager pager = activity.findViewById(R.id.pager);
		// The WebView is found from the activity because the search page's view is part of its
		// hierarchy.
		WebView webView = activity.findViewById(R.id.wv_daum_zipcode);
		System.out.println("Started " + intent.getComponent().getClassName() + ": " + activity.getTitle());
		System.out.println("Pages: " + pager.getAdapter().getPageTitle(0) + ", " + pager.getAdapter().getPageTitle(1));
		// The flag is true when the WebView holds an interface object under the name andjs.
		System.out.println("Search page: " + shadowOf(webView).getLastLoadedUrl()
				+ " (JavaScript " + webView.getSettings().getJavaScriptEnabled() + ", andjs registered "
				+ (shadowOf(webView).getJavascriptInterface("andjs") != null) + ")");
	}
}
