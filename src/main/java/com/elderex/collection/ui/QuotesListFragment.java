/*
 * Lists a category's quotes through a CursorLoader on a provider URI built from the fragment
 * arguments, with a check box bound to each quote's bookmark column. A tap writes the flipped
 * bookmark back through the same URI, and the list changes only when the loader delivers a new
 * cursor. The position argument scrolls the list after every load.
 */
package com.elderex.collection.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elderex.collection.R;
import com.elderex.collection.custom.AppInterfaces;

/**
 * The quotes of one category (arguments cat_id, cat_name, type and position); type 1 shows only
 * the bookmarked ones. A tap toggles a quote's bookmark.
 */
public class QuotesListFragment extends ListFragment
		implements LoaderManager.LoaderCallbacks<Cursor> {

	SimpleCursorAdapter adapter;
	private Uri quotesUri;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The host activity must implement AppInterfaces.IShowInterstitial and have a support
		// action bar, or the cast and calls below fail.
		super.onActivityCreated(savedInstanceState);
		((AppInterfaces.IShowInterstitial) getActivity()).onShowNativeBeforeInterstitial();
		// cat_id 2 with type 0 gives .../quote/2/0; loads and updates both use this URI.
		quotesUri = Uri.parse("content://com.elderex.collection.providers.smscontentprovider/quote/"
				+ getArguments().getInt("cat_id") + "/" + getArguments().getInt("type"));

		ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		ab.setTitle(getArguments().getString("cat_name"));

		adapter = new SimpleCursorAdapter(getActivity(), R.layout.quote_row, null,
				new String[]{"description", "bookmark"}, new int[]{R.id.quote_text, R.id.quote_bookmark}, 0);
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				// Only the check box is bound here, checked when bookmark is 1. Returning false
				// leaves the quote text to the default binding.
				if (view instanceof CheckBox) {
					((CheckBox) view).setChecked(cursor.getInt(columnIndex) == 1);
					return true;
				}
				return false;
			}
		});
		setListAdapter(adapter);
		// Keeps the progress spinner up until onLoadFinished; loader id 0 is the only loader this
		// fragment starts.
		setListShown(false);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Type 1 adds bookmark=1 as the selection, so only bookmarked quotes load.
		if (getArguments().getInt("type") == 1) {
			return new CursorLoader(getActivity(), quotesUri, null, "bookmark=?", new String[]{"1"}, null);
		}
		return new CursorLoader(getActivity(), quotesUri, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}
		int position = getArguments().getInt("position");
		// Only positive positions scroll; 0 leaves the current scroll as it is.
		if (position > 0) {
			getListView().setSelection(position);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Cursor cur = (Cursor) l.getItemAtPosition(position);
		ContentValues values = new ContentValues();
		// A bookmark of 1 becomes 0, and any other value becomes 1.
		values.put("bookmark", cur.getInt(cur.getColumnIndex("bookmark")) == 1 ? 0 : 1);
		getActivity().getContentResolver().update(quotesUri, values, "_id=?",
				new String[]{String.valueOf(id)});
	}
}
