/*
 * Lets the user pick a birth date on three wheels in a dialog docked to the bottom of the screen.
 * Wheel indexes map to values by offset: the year is 1900 + index, and the month and day are index
 * + 1. A listener on the year and month wheels rebuilds the day wheel through updateDays, which
 * reads the other two wheels, so the number of days follows the chosen month and year. setDate
 * preselects a date, and confirming reads the three wheels back as strings.
 */
package com.ixtador.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixtador.R;
import com.ixtador.utils.VUtils;
import com.ixtador.view.wheel.adapters.ArrayWheelAdapter;
import com.ixtador.view.wheel.view.OnWheelChangedListener;
import com.ixtador.view.wheel.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom dialog with year, month and day wheels. The day wheel always holds the days of the
 * chosen month (29 for February of a leap year). Confirm hands the choice to the OnBirthListener
 * as plain numbers, e.g. "1990", "2", "28".
 */
public class ChangeBirthDialog extends Dialog implements View.OnClickListener {
	private static final int MIN_YEAR = 1900;
	/** Shown when setDate gets no usable date (the profile has none yet: 0, 0, 0). */
	private static final int DEFAULT_YEAR = 1990;

	private Context context;
	private WheelView wv_birth_year;
	private WheelView wv_birth_month;
	private WheelView wv_birth_day;
	/**
	 * The year when the dialog is built; the year wheel runs from MIN_YEAR up to it, so a year's
	 * wheel index is year - MIN_YEAR.
	 */
	private int maxYear;
	private OnBirthListener onBirthListener;

	public interface OnBirthListener {
		void onClick(String year, String month, String day);
	}

	public ChangeBirthDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		setContentView(R.layout.dialog_change_birth);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(VUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.DialogBottomStyle);

		wv_birth_year = (WheelView) findViewById(R.id.wv_birth_year);
		wv_birth_month = (WheelView) findViewById(R.id.wv_birth_month);
		wv_birth_day = (WheelView) findViewById(R.id.wv_birth_day);
		findViewById(R.id.btn_birth_sure).setOnClickListener(this);
		findViewById(R.id.btn_birth_cancel).setOnClickListener(this);

		maxYear = Calendar.getInstance().get(Calendar.YEAR);
		wv_birth_year.setViewAdapter(new ArrayWheelAdapter(context, numbers(MIN_YEAR, maxYear)));
		wv_birth_month.setViewAdapter(new ArrayWheelAdapter(context, numbers(1, 12)));
		// Runs before the listeners are added, so filling the wheels here triggers no day updates.
		setDate(0, 0, 0);

		// Keeps the selected day number across a year or month change; e.g. day 31 becomes 28 when
		// March is changed to February 2001.
		OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(wv_birth_day.getCurrentItem() + 1);
			}
		};
		wv_birth_year.addChangingListener(dayUpdater);
		wv_birth_month.addChangingListener(dayUpdater);
	}

	/**
	 * Shows the given date; a year, month or day out of range falls back to 1990, 1 and 1.
	 */
	public void setDate(int year, int month, int day) {
		// E.g. setDate(1985, 13, 0) shows 1985, January, 1; a day past the month's end, such as 31
		// in April, shows the 30th.
		if (year < MIN_YEAR || year > maxYear) {
			year = DEFAULT_YEAR;
		}
		if (month < 1 || month > 12) {
			month = 1;
		}
		// Each setCurrentItem here may run dayUpdater with the old day; the final updateDays then
		// applies the requested day.
		wv_birth_year.setCurrentItem(year - MIN_YEAR);
		wv_birth_month.setCurrentItem(month - 1);
		updateDays(day < 1 ? 1 : day);
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	/**
	 * Refills the day wheel for the chosen year and month and selects the day, or the month's
	 * last day when it has fewer.
	 */
	private void updateDays(int day) {
		Calendar cal = Calendar.getInstance();
		// clear() drops the current time so that only year and month are set and the day is 1,
		// giving that month's length, e.g. 29 for February 2000 and 28 for February 1900.
		cal.clear();
		cal.set(Calendar.YEAR, getYear());
		cal.set(Calendar.MONTH, getMonth() - 1);
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_birth_day.setViewAdapter(new ArrayWheelAdapter(context, numbers(1, days)));
		// A day past the end clamps to the last day; the wheel index is one less than the day.
		wv_birth_day.setCurrentItem(Math.min(day, days) - 1);
	}

	private int getYear() {
		return MIN_YEAR + wv_birth_year.getCurrentItem();
	}

	private int getMonth() {
		return wv_birth_month.getCurrentItem() + 1;
	}

	/**
	 * Both ends are included: numbers(1, 12) gives the twelve strings "1" to "12".
	 */
	private static List<String> numbers(int from, int to) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add(String.valueOf(i));
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_birth_sure && onBirthListener != null) {
			onBirthListener.onClick(String.valueOf(getYear()), String.valueOf(getMonth()),
					String.valueOf(wv_birth_day.getCurrentItem() + 1));
		}
		dismiss();
	}
}
