/*
 * Shows a countdown to endTime in a TextView as hours, minutes and seconds. getDownCount computes
 * the remaining parts from the clock and starts one background thread. That thread sends a what =
 * 1 message each second, and the handler steps the fields down with computeTime and redraws. The
 * thread stops once the handler sees all four parts at zero and clears runThread.
 */
package com.ixtador.utils;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class DownCountUtils {
	/**
	 * Remaining parts of the countdown. Days is kept only so computeTime can borrow from it when
	 * hours run out.
	 */
	long days;
	long hours;
	long minutes;
	long seconds;
	private TextView view;
	private String startTime;
	private String endTime;
	/**
	 * A Handler built without a Looper binds to the thread that constructs this object, so
	 * construct it on the main thread for the view updates. Each what = 1 message removes one
	 * second, stopping at zero, and then redraws the view.
	 */
	private volatile Thread runThread;
	public Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					computeTime();
					// Clearing runThread makes the ticking thread's loop condition fail, so ticks
					// stop at zero. A later getDownCount may then start a new thread.
					if (days <= 0 && hours <= 0 && minutes <= 0 && seconds <= 0) {
						runThread = null;
					}
					StringBuffer value = new StringBuffer();
					value.append(hours + "<font color='black'>时</font>");
					value.append(minutes + "<font color='black'>分</font>");
					value.append(seconds + "<font color='black'>秒</font>");
					view.setText(Html.fromHtml(value.toString()));
					break;
			}
		}
	};

	public DownCountUtils(String startTime, String endTime, TextView view) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.view = view;
	}

	/**
	 * Sets startTime to the current time in the same pattern getDownCount parses. java.sql.Date is
	 * a java.util.Date, so SimpleDateFormat formats it.
	 */
	public DownCountUtils(String endTime, TextView view) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String from = sdf.format(new Date(System.currentTimeMillis()));
		startTime = from;
		this.endTime = endTime;
		this.view = view;
	}

	/**
	 * 获取倒计时时间
	 *
	 */
	public void getDownCount() {
		long currentTime = System.currentTimeMillis();// 当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long from = currentTime;
			// endTime must match yyyy-MM-dd HH:mm:ss. A parse failure lands in the catch below,
			// which prints the stack trace and leaves the view unchanged.
			long to = sdf.parse(endTime).getTime();
			long day = to - from;
			if(day <= 0){
				this.days = 0;
				this.hours = 0;
				this.minutes = 0;
				this.seconds = 0;

				StringBuffer value = new StringBuffer();
				value.append(hours + "<font color='black'>时</font>");
				value.append(minutes + "<font color='black'>分</font>");
				value.append(seconds + "<font color='black'>秒</font>");
				view.setText(Html.fromHtml(value.toString()));
			}else {
				// Splits the remaining milliseconds into parts. For example, 90,061,000 ms gives 1
				// day, 1 hour, 1 minute and 1 second, and the view shows 1时1分1秒 without the day.
				this.days = day / (1000 * 60 * 60 * 24);
				this.hours = day % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
				this.minutes = day % (1000 * 60 * 60) / (1000 * 60);
				this.seconds = day % (1000 * 60) / 1000;

				StringBuffer value = new StringBuffer();
				value.append(hours + "<font color='black'>时</font>");
				value.append(minutes + "<font color='black'>分</font>");
				value.append(seconds + "<font color='black'>秒</font>");
				view.setText(Html.fromHtml(value.toString()));
				startRun(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void startRun(final boolean isRun) {
		// Returns while a thread is already ticking, so repeated getDownCount calls do not speed
		// up the countdown.
		if (runThread != null) {
			return;
		}
		runThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop ends once the countdown reaches zero. Only one such thread ticks at a
				// time, however often getDownCount finds time remaining.
				while (isRun && runThread == Thread.currentThread()) {
					try {
						Thread.sleep(1000);
						// Checks again after sleeping because the handler may have cleared
						// runThread during that second.
						if (runThread != Thread.currentThread()) {
							break;
						}
						Message message = Message.obtain();
						message.what = 1;
						timeHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		runThread.start();
	}

	/**
	 * Steps down one second, borrowing from larger units. For example, 2h 0m 0s becomes 1h 59m
	 * 59s. At all zeros it returns unchanged, so the count never goes negative.
	 */
	private void computeTime() {
		if (this.days <= 0 && this.hours <= 0 && this.minutes <= 0 && this.seconds <= 0) {
			return;
		}
		this.seconds--;
		if (this.seconds < 0) {
			this.minutes--;
			this.seconds = 59;
			if (this.minutes < 0) {
				this.minutes = 59;
				this.hours--;
				if (this.hours < 0) {
					this.hours = 23;
					this.days--;
				}
			}
		}
	}

}
