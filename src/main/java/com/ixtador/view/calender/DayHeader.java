package com.ixtador.view.calender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtador.R;
import com.ixtador.utils.VUtils;

import java.util.Calendar;

/**
 * One weekday label in the calendar's header row, sized like DayCell. It draws no background, so
 * the row's own colour shows; weekend days are drawn in the accent colour.
 */
public class DayHeader extends View {
	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };

	private Paint pt = new Paint();
	private int iWeekDay = Calendar.SUNDAY;
	private String sWeekDay = "";

	public DayHeader(Context context, int iWidth, int iHeight) {
		super(context);
		pt.setAntiAlias(true);
		pt.setTextSize(VUtils.dp2px(context, 13));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iWidth, iHeight);
		this.setLayoutParams(lp);
	}

	/**
	 * iWeekDay is a Calendar.DAY_OF_WEEK value (SUNDAY = 1 .. SATURDAY = 7).
	 */
	public void setData(int iWeekDay) {
		this.iWeekDay = iWeekDay;
		sWeekDay = WEEK_NAMES[(iWeekDay - Calendar.SUNDAY) % 7];
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (iWeekDay == Calendar.SATURDAY || iWeekDay == Calendar.SUNDAY) {
			pt.setColor(getResources().getColor(R.color.green_ixtador));
		} else {
			pt.setColor(getResources().getColor(R.color.black_text));
		}
		// Centred both ways: the baseline sits half the text height below the middle.
		float x = (getWidth() - pt.measureText(sWeekDay)) / 2f;
		float y = getHeight() / 2f - (pt.ascent() + pt.descent()) / 2f;
		canvas.drawText(sWeekDay, x, y, pt);
	}
}
