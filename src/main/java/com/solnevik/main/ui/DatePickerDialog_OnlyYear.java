package com.solnevik.main.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * A date dialog for choosing a year: the title follows the picked year ("2015 年"); the screen
 * hides the other columns. The listener gets the date as usual.
 */
public class DatePickerDialog_OnlyYear extends DatePickerDialog {

	public DatePickerDialog_OnlyYear(Context context, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
		super.onDateChanged(view, year, month, dayOfMonth);
		setTitle(year + " 年");
	}
}
