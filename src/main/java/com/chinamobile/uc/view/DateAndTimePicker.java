package com.chinamobile.uc.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.chinamobile.uc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A dialog to pick a date and a time of day. On OK the choice is kept in mChoiceTime and written
 * into the given TextView as "yyyy年MM月dd日 HH:mm E", the form the meeting screen shows. The
 * picker opens on the last choice, so reopening it keeps what was picked.
 */
public class DateAndTimePicker {

	public static final String FORMAT = "yyyy年MM月dd日 HH:mm E";

	/** The chosen time; until OK is pressed, the start time given to the constructor (or now). */
	public Date mChoiceTime;

	private Context context;

	/**
	 * initDateTime is a time in FORMAT to start from; an empty or unreadable one starts from now.
	 */
	public DateAndTimePicker(Context context, String initDateTime) {
		this.context = context;
		mChoiceTime = new Date();
		if (!TextUtils.isEmpty(initDateTime)) {
			try {
				mChoiceTime = new SimpleDateFormat(FORMAT).parse(initDateTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	public AlertDialog buildDialog(final TextView showView) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_and_picker_view, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(mChoiceTime);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		AlertDialog dialog = new AlertDialog.Builder(context).setView(view)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						Calendar chosen = Calendar.getInstance();
						chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						chosen.set(Calendar.MILLISECOND, 0);
						mChoiceTime = chosen.getTime();
						showView.setText(new SimpleDateFormat(FORMAT).format(mChoiceTime));
					}
				}).setNegativeButton(android.R.string.cancel, null).create();
		dialog.show();
		return dialog;
	}
}
