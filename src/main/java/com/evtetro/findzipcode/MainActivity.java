/*
 * Sets up the launcher screen as a two-page ViewPager whose adapter builds the search page at
 * position 0 and the favorites page at position 1, each with its own title.
 */
package com.evtetro.findzipcode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.evtetro.findzipcode.fragment.FavoriteFragment;
import com.evtetro.findzipcode.fragment.SearchFragment;

/**
 * Launcher activity. Shows the search page and the favorites list as two pages.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ViewPager pager = findViewById(R.id.pager);
		// FragmentPagerAdapter tags each page it adds as android:switcher:<pager id>:<position>,
		// and the tests find the pages by that tag.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Any position other than 0 yields the favorites page, and getCount keeps
				// positions to 0 and 1.
				return position == 0 ? new SearchFragment() : new FavoriteFragment();
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return position == 0 ? "검색" : "즐겨찾기";
			}
		});
	}
}
