/*
 * Calendar day cell that draws a background rectangle and a centred day number, both chosen by
 * whether the day is in the active month, is flagged by xingchengDay, and is selected. setData
 * must be called before drawing, because it fills the date fields and switches drawing on. Only
 * cells in the active month react to touch: a down touch redraws, and a lift fires the OnItemClick
 * callback.
 */
package com.ixtador.view.calender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtador.R;
import com.ixtador.utils.VUtils;

import java.util.Calendar;

public class DayCell extends View {
	public interface OnItemClick {
		public void OnClick(DayCell v);
	}

	public static int ANIM_ALPHA_DURATION = 100;

	private OnItemClick itemClick = null;

	private Paint pt = new Paint();
	private RectF rect = new RectF();

	private String sDate = "";
	private int iDateYear = 0;
	private int iDateMonth = 0;
	private int iDateDay = 0;

	private boolean bSelected = false;
	private boolean bIsActiveMonth = false;
	private boolean bTouchedDown = false;
	/**
	 * Static, so every instance shares these sizes, and each constructor resets them from its own
	 * context's density.
	 */
	private static int fTextSize,fBiggerTextSize;
	private boolean xingchengDay=false;
	private Context context;

	public DayCell(Context context, int iWidth, int iHeight) {
		super(context);
		this.context=context;
		fTextSize = VUtils.dp2px(context, 14);
		fBiggerTextSize=VUtils.dp2px(context, 16);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iWidth,
				iHeight);
		this.setLayoutParams(lp);
	}

	/**
	 * clear() zeroes the time fields first, so the result is midnight of the stored date, with the
	 * month taken as Calendar's zero-based value.
	 */
	public Calendar getDate() {
		Calendar calDate = Calendar.getInstance();
		calDate.clear();
		calDate.set(Calendar.YEAR, iDateYear);
		calDate.set(Calendar.MONTH, iDateMonth);
		calDate.set(Calendar.DATE, iDateDay);
		return calDate;
	}

	public void setData(int iYear, int iMonth, int iDay, boolean xingchengDay,
			int iActiveMonth) {
		iDateYear = iYear;
		iDateMonth = iMonth;
		iDateDay = iDay;
		this.xingchengDay = xingchengDay;
		sDate = Integer.toString(iDateDay);
		// Only the month is compared, not the year; for example, iMonth 4 with iActiveMonth 4
		// marks the cell active and lets it take touches and show its number.
		bIsActiveMonth = iDateMonth == iActiveMonth;
		setWillNotDraw(false);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		rect.set(0, 0, getWidth(), getHeight());
		// The 4-pixel inset leaves a gap between neighbouring cells, and drawDayNumber reuses this
		// rect for horizontal centring.
		rect.inset(4, 4);
		boolean bFocused = IsViewFocused();
		drawDayView(canvas, bFocused);

		drawDayNumber(canvas);
	}

	public boolean IsViewFocused() {
		return bTouchedDown;
	}

	private void drawDayView(Canvas canvas, boolean bFocused) {

		// Days outside the active month are painted white with no number; non-xingchengDay days
		// are also made non-clickable even when they are in the active month.
		if (!bIsActiveMonth) {
			pt.setColor(getResources().getColor(R.color.white));
			canvas.drawRect(rect, pt);
			setClickable(false);
		} else {
			if (xingchengDay) {
				if (bSelected) {
					// 选中状态
					pt.setColor(getResources().getColor(R.color.green_ixtador));
				} else {
					// 先染色
					pt.setStyle(Paint.Style.FILL);
					pt.setColor(getResources().getColor(R.color.ixtador_bg));
				}

			} else {
				if (bSelected) {
					// 选中状态
					pt.setColor(getResources().getColor(R.color.green_ixtador));
				} else {
					// 非选中状态
					pt.setColor(getResources().getColor(R.color.white));
				}
				setClickable(false);
			}
			canvas.drawRect(rect, pt);
		}

	}

	public void drawDayNumber(Canvas canvas) {
		pt.setTypeface(null);
		pt.setAntiAlias(true);
		pt.setShader(null);
		pt.setUnderlineText(false);
		pt.setFakeBoldText(false);
		pt.setColor(getResources().getColor(R.color.black_text));
		pt.setUnderlineText(false);
		if (bIsActiveMonth) {
			int iPosY = 0;
			int iPosX = 0;
			if (xingchengDay) {
				// 画白色或黑色字体
				if(bSelected){
					pt.setColor(getResources().getColor(R.color.white));
				}else{
					pt.setColor(getResources().getColor(R.color.black_text));
				}
				pt.setTextSize(fBiggerTextSize); 
				// The baseline sits half the spare height above the bottom, minus the font's
				// bottom metric; for example, height 100 and text height 40 give 100 - 30 -
				// bottom. The text size is set first because getDateTextHeight reads the paint.
				iPosY = (int) (getHeight() - (getHeight() - getDateTextHeight())
						/ 2 - pt.getFontMetrics().bottom);
				pt.setTextSize(fBiggerTextSize); 
			} else {
				pt.setTextSize(fTextSize);
				pt.setColor(getResources().getColor(R.color.black_text));
				iPosY = (int) (getHeight()
						- (((float) getHeight()) - getDateTextHeight()) / 2 - pt
							.getFontMetrics().bottom);
			}
			// Centres the text in the inset rect; for example, width 100 gives left 4 and width
			// 92, so text 20 wide starts at 4 + 46 - 10 = 40.
			iPosX = ((int) rect.left) + (((int) rect.width()) >> 1)
					- (((int) pt.measureText(sDate)) >> 1);
			canvas.drawText(sDate, iPosX, iPosY, pt);
		}

	}

	private int getDateTextHeight() {
		return (int) (-pt.ascent() + pt.descent());
	}

	public void setSelected(boolean bEnable) {
		// Redraws only when the state actually changes.
		if (bSelected != bEnable) {
			bSelected = bEnable;
			invalidate();
		}
	}

	public boolean isbSelected() {
		return bSelected;
	}
	public void setItemClick(OnItemClick itemClick) {
		this.itemClick = itemClick;
	}

	public void doItemClick() {
		if (this.itemClick != null) {
			itemClick.OnClick(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bHandled = false;
		// Returning false for inactive days lets the touch pass to the parent.
		if (!bIsActiveMonth) {
			bHandled = false;
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bHandled = true;
				bTouchedDown = true;
				invalidate();
			}

			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				bHandled = true;
				bTouchedDown = false;
				invalidate();
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				bHandled = true;
				bTouchedDown = false;
				invalidate();
				doItemClick();
			}
		}
		return bHandled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter and D-pad centre fire the click even on inactive days, because the key path does
		// not check bIsActiveMonth.
		boolean bResult = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			doItemClick();
		}
		return bResult;
	}
}
