/*
 * Opens a date picker set to today. It turns the picked day into a formatted string and a
 * millisecond value and passes both to onDateSelected, which does nothing unless a subclass
 * overrides it.
 */
package com.lanretix.activity.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.lanretix.common.util.AppConstant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker dialog opened on today. Subclasses get the picked date in onDateSelected, as
 * dd-MM-yyyy and as milliseconds.
 */
public class CustomDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	public CustomDatePicker() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar today = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), this, today.get(Calendar.YEAR),
				today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar picked = Calendar.getInstance();
		// Clearing first zeroes the time fields, so the millis are midnight of the picked day in
		// the default time zone.
		picked.clear();
		// The month arrives zero-based, as Calendar.set expects, so March is 2.
		picked.set(year, month, day);
		String date = new SimpleDateFormat(AppConstant.DATE_FORMAT, Locale.US).format(picked.getTime());
		onDateSelected(date, picked.getTimeInMillis());
	}

	public void onDateSelected(String date, long millis) {
	}
}
