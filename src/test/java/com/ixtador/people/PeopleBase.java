/*
 * Shared steps for the people tests, built on AppTestBase's host and click helpers: open the Mine
 * tab, reach rows of list views, tap views and rows, and assert on the texts shown. After each tap
 * or row tap the host loop runs for 1500 ms, so the screen it opens or the request it sends can
 * finish before the test goes on.
 */
package com.ixtador.people;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtador.AppTestBase;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.host.Host;

import org.robolectric.annotation.GraphicsMode;

/** Steps the people, messages and Mine tests share. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PeopleBase extends AppTestBase
{
	/** The Mine tab, loaded. */
	protected MainActivity mineTab()
	{
		MainActivity main = openMain();
		click(main, R.id.main_tab_mine);
		// Gives the Mine tab time to load its data before the caller reads its views.
		host.run(1500);
		return main;
	}

	/** The row view at an adapter position (the pull-to-refresh lists count their header row). */
	protected static View row(AdapterView<?> list, int position)
	{
		// Builds a new row view from the adapter with no recycled view, so it works even if the
		// list was never laid out. The returned view is not one of the list's children.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a row of a list as the user would. */
	protected void tapRow(AdapterView<?> list, int position)
	{
		// Passes the built row and the adapter's item id to performItemClick, which reaches the
		// list's item click listener the way a real tap does.
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
		host.run(1500);
	}

	protected static ListView list(Activity a, int id)
	{
		View v = a.findViewById(id);
		// A pull-to-refresh view wraps the real ListView. Any other view must itself be a
		// ListView, or the cast throws.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The list of a pager page (pages share their layouts, so it is looked up in the page). */
	protected static ListView list(android.support.v4.app.Fragment page, int id)
	{
		// Unlike the Activity form, this one always expects a PullToRefreshListView, and getView()
		// must be non-null, so the page has to be created already.
		return ((PullToRefreshListView) page.getView().findViewById(id)).getRefreshableView();
	}

	protected void tap(View v)
	{
		v.performClick();
		host.run(1500);
	}

	/** The screen shows a text containing part. */
	protected static void assertShows(Activity a, String part)
	{
		// Joins every text on the screen with " | " so that a failure message lists everything
		// shown. The check itself is a plain substring match.
		String all = String.join(" | ", Host.texts(a));
		assertTrue("'" + part + "' not on " + a.getClass().getSimpleName() + ": " + all, all.contains(part));
	}

	protected static void assertNotShown(Activity a, String part)
	{
		String all = String.join(" | ", Host.texts(a));
		// Fails if the part still appears anywhere in the joined screen texts.
		assertTrue("'" + part + "' still on " + a.getClass().getSimpleName() + ": " + all, !all.contains(part));
	}
}
