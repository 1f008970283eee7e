/*
 * Walks the way in by real touches, from launch with the guide unseen, through the guide, every
 * tab, signing in, the release screen and a detail screen, and checks each screen's controls on
 * the way. The check walks the window's view tree. For every shown view with a click listener it
 * reports a zero size first, else a position off the window unless a scrolling parent holds the
 * view, else a touch at its middle going to an unrelated view. taker copies how a window hands a
 * touch down to the topmost child, and reaches accepts the view that takes the touch if it sits
 * inside the control or holds it.
 */
package com.ixtador;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.hotel.HotelDetailActivity;
import com.ixtador.activity.release.ReleaseSelectActivity;
import com.ixtador.activity.setting.GuideActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The way in from the first screen on a phone of 360 by 740 dp, by touch: the guide, the tabs,
 * signing in, a list and a detail. Each control that a screen wires up has a size, lies on the
 * screen (or in something that scrolls), and takes a touch at its middle.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends AppTestBase
{
	@Test
	public void everyControlOnTheWayInHasRoomAndTakesATouch()
	{
		host.launch();
		GuideActivity guide = host.waitFor(GuideActivity.class, 20000);
		ViewPager pages = guide.findViewById(R.id.guide_viewpager);
		// Goes to the last guide page, the one whose start button the test then taps.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		host.run(300);
		checkControls(guide);
		touch(guide, guide.findViewById(R.id.guide_start_btn));
		MainActivity main = host.waitFor(MainActivity.class, 10000);

		touch(main, main.findViewById(R.id.main_tab_mine));
		checkControls(main);
		type(main, R.id.et_username, "13800000001");
		type(main, R.id.et_pwd, "123456");
		touch(main, main.findViewById(R.id.bt_login));
		// The sign-in reply comes in asynchronously; the signed-in panel showing marks its
		// arrival.
		until(() -> main.findViewById(R.id.mine_info_view).isShown(), 10000);
		checkControls(main);

		for (int tab : new int[] { R.id.main_tab_life, R.id.main_tab_bbs, R.id.main_tab_exper })
		{
			touch(main, main.findViewById(tab));
			// Gives each tab 1.5 s to load its content before its controls are checked.
			host.run(1500);
			checkControls(main);
		}
		touch(main, main.findViewById(R.id.main_tab_release));
		checkControls(host.waitFor(ReleaseSelectActivity.class, 5000));
		host.back();
		ListView feed = ((PullToRefreshListView) main.findViewById(R.id.best_listview)).getRefreshableView();
		View row = scrolledTo(feed, "莫干山林间民宿");
		int[] at = new int[2];
		row.getLocationInWindow(at);
		// Checks that a finger at the row's middle would reach the list, then opens the row
		// through performItemClick.
		assertTrue(reaches(taker(main.getWindow().getDecorView(), at[0] + row.getWidth() / 2, at[1] + row.getHeight() / 2), feed));
		feed.performItemClick(row, feed.getPositionForView(row), row.getId());
		host.run(300);
		HotelDetailActivity stay = host.waitFor(HotelDetailActivity.class, 5000);
		host.run(1500);
		checkControls(stay);
	}

	/** A tap at the middle of the view, as a finger gives it to the window. */
	private void touch(Activity a, View v)
	{
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Window coordinates serve as touch coordinates because the decor view sits at the
		// window's origin.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View window = a.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Up comes at the same point 50 ms later, so the event reads as a tap, not a drag.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		host.run(300);
	}

	/** The row showing the text, scrolled to the top of the list as a finger would bring it. */
	private View scrolledTo(ListView list, String text)
	{
		for (int i = 0; i < list.getCount(); i++)
		{
			// setSelection brings position i to the top of the list, so after the run child 0 is
			// that row. The loop stops at the first match and fails once every position has been
			// tried.
			list.setSelection(i);
			host.run(200);
			if (shows(list.getChildAt(0), text))
				return list.getChildAt(0);
		}
		throw new AssertionError(text + " is not in the list");
	}

	/** Every shown view with a click listener has a size, lies on the screen and gets the touch at its middle. */
	private static void checkControls(Activity a)
	{
		View window = a.getWindow().getDecorView();
		StringBuilder faults = new StringBuilder();
		check(window, window, faults);
		if (faults.length() > 0)
			fail(a.getClass().getSimpleName() + ":" + faults);
	}

	private static void check(View v, View window, StringBuilder faults)
	{
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v.hasOnClickListeners())
		{
			int[] at = new int[2];
			v.getLocationInWindow(at);
			// The middle uses integer division; a 101x41 view at (10,20) gives (60,40).
			int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
			// the part of the control not scrolled away or cut off by the window
			Rect shown = new Rect();
			// inView requires the middle to lie in the part left after clipping and inside the
			// window. Controls scrolled away are therefore never judged as covered.
			boolean inView = v.getGlobalVisibleRect(shown) && shown.contains(x, y) && x < window.getWidth() && y < window.getHeight();
			if (v.getWidth() == 0 || v.getHeight() == 0)
				faults.append("\n  ").append(name(v)).append(" is ").append(v.getWidth()).append('x').append(v.getHeight()).append(" px");
			else if (!scrolls(v) && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > window.getWidth() || at[1] + v.getHeight() > window.getHeight()))
				faults.append("\n  ").append(name(v)).append(" lies off the screen at ").append(at[0]).append(',').append(at[1]);
			else if (inView && !reaches(taker(window, x, y), v))
				faults.append("\n  ").append(name(v)).append(" is covered by ").append(name(taker(window, x, y)));
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				check(((ViewGroup) v).getChildAt(i), window, faults);
	}

	private static boolean scrolls(View v)
	{
		// Climbs until the parent is no longer a View, which ends the loop at the top of the tree.
		for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent())
			if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView || p instanceof ViewPager)
				return true;
		return false;
	}

	/** The view that a touch at the point goes to: the topmost clickable one, as a window hands it down. */
	private static View taker(View v, int x, int y)
	{
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Bounds are half-open, so a point on the right or bottom edge is outside. An invisible
		// view takes no touch, and neither do its children.
		if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight())
			return null;
		if (v instanceof ViewGroup)
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--)
			{
				View taker = taker(((ViewGroup) v).getChildAt(i), x, y);
				if (taker != null)
					return taker;
			}
		return v.isClickable() ? v : null;
	}

	/** Whether the touch taken by taker is the control's: the control itself, a view in it, or one holding it. */
	private static boolean reaches(View taker, View control)
	{
		if (taker == null)
			return false;
		// The first loop accepts a taker inside the control; the second accepts a control inside a
		// clickable taker, such as a clickable row around a button.
		for (View p = taker; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
			if (p == control)
				return true;
		for (View p = control; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
			if (p == taker)
				return true;
		return false;
	}

	private static String name(View v)
	{
		if (v == null)
			return "nothing";
		try
		{
			// A view with no id or an unknown id throws Resources.NotFoundException, and the class
			// name is shown instead.
			return v.getResources().getResourceEntryName(v.getId());
		}
		catch (RuntimeException noName)
		{
			return v.getClass().getSimpleName();
		}
	}
}
