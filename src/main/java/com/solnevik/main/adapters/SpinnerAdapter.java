package com.solnevik.main.adapters;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * The text choices of the screens' drop-downs (question type, training times, region): each item
 * is its string (getItem returns it), shown in the given item layout and listed in the platform's
 * drop-down layout.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Activity context, int textViewResourceId, String[] items) {
		super(context, textViewResourceId, items != null ? items : new String[0]);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
