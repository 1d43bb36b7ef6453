// Stand-in for the fourmob date picker (com.fourmob.datetimepicker.date.DatePickerDialog), whose served build needs
// the support library: android.app.DialogFragment around an android.widget.DatePicker.
package com.fourmob.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

	public interface OnDateSetListener {
		void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
	}

	private OnDateSetListener callBack;
	private int year, month, day;
	private int minYear = 1900, maxYear = 2100;

	public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int month, int day, boolean vibrate) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.callBack = callBack;
		dialog.year = year;
		dialog.month = month;
		dialog.day = day;
		return dialog;
	}

	/** Android's DatePicker has no tap-to-close; the date is taken with 确定. */
	public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
	}

	/** Like fourmob, the range limits what can be picked but does not move a start date outside it. */
	public void setYearRange(int minYear, int maxYear) {
		this.minYear = minYear;
		this.maxYear = maxYear;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final DatePicker picker = new DatePicker(getActivity());
		if (year >= minYear && year <= maxYear) {
			Calendar limit = Calendar.getInstance();
			limit.set(minYear, Calendar.JANUARY, 1);
			picker.setMinDate(limit.getTimeInMillis());
			limit.set(maxYear, Calendar.DECEMBER, 31);
			picker.setMaxDate(limit.getTimeInMillis());
		}
		picker.updateDate(year, month, day);
		return new AlertDialog.Builder(getActivity()).setView(picker).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				year = picker.getYear();
				month = picker.getMonth();
				day = picker.getDayOfMonth();
				callBack.onDateSet(DatePickerDialog.this, year, month, day);
			}
		}).create();
	}
}
