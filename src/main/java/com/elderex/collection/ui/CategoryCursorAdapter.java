/*
 * Turns category cursor rows into list items: newView inflates category_row, and bindView writes
 * the name and the count into one text view. It starts without a cursor, so rows appear only after
 * the owner swaps one in.
 */
package com.elderex.collection.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elderex.collection.R;

/**
 * A category row: a plain icon, then the category's name (from[1]) with its quote count (from[2])
 * in the view to[1].
 */
public class CategoryCursorAdapter extends CursorAdapter {
	private final String[] from;
	private final int[] to;

	public CategoryCursorAdapter(Context context, String[] from, int[] to) {
		super(context, null, 0);
		this.from = from;
		this.to = to;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.category_row, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Only from[1], from[2] and to[1] are read. A row named Friendship with a count of 2 shows
		// "Friendship (2)".
		TextView name = (TextView) view.findViewById(to[1]);
		name.setText(cursor.getString(cursor.getColumnIndex(from[1])) + " ("
				+ cursor.getInt(cursor.getColumnIndex(from[2])) + ")");
	}
}
