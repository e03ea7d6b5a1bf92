package com.ralnoro.views.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.ralnoro.activity.App;
import com.ralnoro.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row per saved score, over the cursor of DBHandler.getData: the score and the day it was
 * saved.
 */
public class ResultCursorAdapter extends CursorAdapter {

	public ResultCursorAdapter(Context context, Cursor c) {
		super(context, c, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.score_item_layout, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Column 1 is SCORE and column 2 is ADDED_ON, in epoch milliseconds, as in getData. The
		// date reads as on the home screen.
		String date = new SimpleDateFormat("M/d/yyyy", Locale.getDefault()).format(new Date(Long.parseLong(cursor.getString(2))));
		((TextView) view.findViewById(R.id.listTextView)).setText(cursor.getInt(1) + "% " + App.getStr(R.string.high_score_label_on_text) + " " + date);
	}
}
