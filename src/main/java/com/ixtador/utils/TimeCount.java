/*
 * Drives a resend label from CountDownTimer callbacks. start() must be called on it before any
 * tick happens.
 */
package com.ixtador.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the resend label: the seconds left while running, not clickable; "重新发送" and
 * clickable again at the end.
 */
public class TimeCount extends CountDownTimer {
	private TextView view;

	public TimeCount(long millisInFuture, long countDownInterval, TextView view) {
		super(millisInFuture, countDownInterval);
		this.view = view;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Set on every tick, so the label stays unclickable for the whole countdown.
		view.setClickable(false);
		// Integer division rounds down: 59999 ms left shows 59.
		view.setText(millisUntilFinished / 1000 + "秒后重新发送");
	}

	@Override
	public void onFinish() {
		view.setText("重新发送");
		view.setClickable(true);
	}
}
