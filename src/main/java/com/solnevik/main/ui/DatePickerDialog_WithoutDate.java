package com.solnevik.main.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * A date dialog for choosing a month: the title follows the picked year and month
 * ("2015 年 3 月"); the screen hides the day column. The listener gets the date as usual.
 */
public class DatePickerDialog_WithoutDate extends DatePickerDialog {

	public DatePickerDialog_WithoutDate(Context context, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
		super.onDateChanged(view, year, month, dayOfMonth);
		setTitle(year + " 年 " + (month + 1) + " 月");
	}
}
