/*
 * Shows the rows behind FavoriteProvider in a list and opens an edit dialog for a tapped row. A
 * CursorLoader queries the provider's content URI and hands each result cursor to a
 * SimpleCursorAdapter. The adapter maps the zone code, address, old address and comment columns
 * onto the row layout's views. The adapter is built before initLoader runs because the loader
 * callbacks swap cursors into it.
 */
package com.evtetro.findzipcode.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.evtetro.findzipcode.DbAdapter;
import com.evtetro.findzipcode.FavoriteProvider;
import com.evtetro.findzipcode.R;

/**
 * Lists every saved favorite. The loader re-queries whenever FavoriteProvider notifies a change,
 * and a tap on a row opens ModifyDialogFragment with that row's values.
 */
public class FavoriteFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private SimpleCursorAdapter mAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter starts with no cursor, and flag 0 registers no content observer in the
		// adapter, leaving re-queries to the loader.
		mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.item_favorite, null,
				new String[] { DbAdapter.KEY_ZONECODE, DbAdapter.KEY_ADDRESS,
						DbAdapter.KEY_OLD_ADDRESS, DbAdapter.KEY_COMMENT },
				new int[] { R.id.zonecode, R.id.address, R.id.old_address, R.id.comment }, 0);
		setListAdapter(mAdapter);
		// Loader id 0 takes no arguments; when the fragment is recreated, initLoader reconnects to
		// the existing loader instead of starting a new query.
		LoaderManager.getInstance(this).initLoader(0, null, this);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// getItem moves the adapter's cursor to this position, so the column reads below come from
		// the tapped row; id is that row's _id.
		Cursor c = (Cursor) mAdapter.getItem(position);
		ModifyDialogFragment.newInstance(id,
				c.getString(c.getColumnIndex(DbAdapter.KEY_ZONECODE)),
				c.getString(c.getColumnIndex(DbAdapter.KEY_ADDRESS)),
				c.getString(c.getColumnIndex(DbAdapter.KEY_OLD_ADDRESS)),
				c.getString(c.getColumnIndex(DbAdapter.KEY_COMMENT)))
				.show(getChildFragmentManager(), "dialog");
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// A null projection, selection and sort order ask for all columns of every row, in
		// whatever order the provider returns them.
		return new CursorLoader(getActivity(), FavoriteProvider.CONTENT_URI, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor does not close the old cursor, because the loader owns it and closes it
		// itself.
		mAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The cursor is dropped before the loader closes it, so the list stops reading from it.
		mAdapter.swapCursor(null);
	}
}
