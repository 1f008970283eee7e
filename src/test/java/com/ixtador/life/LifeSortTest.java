/*
 * Goes from the Life tab's sort icon to the sort screen, then into a category's item grid and,
 * separately, to a city's web page. sortScreen and category chain the navigation with fixed
 * pauses, and tap turns a visible cell into an item click. The second test fakes a finger drag on
 * the pull-to-refresh grid to load past the end.
 */
package com.ixtador.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixtador.R;
import com.ixtador.activity.common.WebviewActivity;
import com.ixtador.activity.lifeway.LifeWayJinNangDetailActivity;
import com.ixtador.activity.lifeway.LifewayListActivity;
import com.ixtador.activity.lifeway.LifewaySortActivity;

import org.junit.Test;

/** From the Life tab's sort icon to a category's items, and to a city's page. */
public class LifeSortTest extends LifeBase
{
	private LifewaySortActivity sortScreen()
	{
		lifeTab();
		click(host.top(), R.id.sort_img);
		LifewaySortActivity sort = host.waitFor(LifewaySortActivity.class, 10000);
		// The pause lets the category and city grids fill before they are read.
		host.run(1500);
		return sort;
	}

	private static void tap(GridView grid, String text)
	{
		// holding returns a child view of the grid; its adapter position is the first visible
		// position plus its child index, so a cell at child 2 with first visible 0 is item 2.
		View row = holding(grid, text);
		// performItemClick calls the grid's item listener the way a real tap would, with no touch
		// events involved.
		grid.performItemClick(row, grid.getFirstVisiblePosition() + grid.indexOfChild(row), 0);
	}

	private LifewayListActivity category(LifewaySortActivity sort, String name)
	{
		tap((GridView) sort.findViewById(R.id.life_sort_gv), name);
		LifewayListActivity list = host.waitFor(LifewayListActivity.class, 10000);
		host.run(1500);
		return list;
	}

	@Test
	public void opensACategorysItemsAndACitysPage()
	{
		LifewaySortActivity sort = sortScreen();
		GridView cats = (GridView) sort.findViewById(R.id.life_sort_gv);
		// The adapter count of the category grid and the number in the life_sort_count label are
		// checked separately and are not the same value.
		assertEquals(4, cats.getAdapter().getCount());
		assertEquals("2", text(sort, R.id.life_sort_count));
		host.show(sort);

		LifewayListActivity list = category(sort, "特辑");
		assertEquals("特辑", text(list, R.id.title_tv));
		// The items are in the inner refreshable GridView, since the pull-to-refresh wrapper is
		// not a GridView itself.
		GridView items = ((PullToRefreshGridView) list.findViewById(R.id.lifeway_gridview)).getRefreshableView();
		assertEquals(2, items.getAdapter().getCount());
		host.show(list);
		tap(items, "阳光、花和米线\n十个理由，一个比一个好");
		host.waitFor(LifeWayJinNangDetailActivity.class, 10000);
		host.back();
		// The two backs return from the item detail and then from the category list to the sort
		// screen for the city tap.
		host.back();

		// City cells are tapped the same way as categories, but a city opens a web page rather
		// than a list.
		tap((GridView) sort.findViewById(R.id.life_city_gv), "杭州");
		WebviewActivity web = host.waitFor(WebviewActivity.class, 10000);
		assertEquals("http://m.shop.example/lifeway/detail/id/106?dz_app=1", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void pullingUpAtTheEndOfACategorySaysThereIsNoMore()
	{
		LifewayListActivity list = category(sortScreen(), "体验官");
		PullToRefreshGridView grid = (PullToRefreshGridView) list.findViewById(R.id.lifeway_gridview);
		// Every event shares down time t; the moves come 20 ms apart and rise 40 px each, so after
		// ten of them the finger is 400 px above the start, where UP ends at t+220.
		long t = SystemClock.uptimeMillis();
		// Starting at 80% of the height leaves room to drag upward from inside the grid.
		float x = grid.getWidth() / 2f, y = grid.getHeight() * 0.8f;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 400, 0));
		// The wait gives the load-more request time to answer with the toast.
		host.run(800);
		assertEquals("没有更多了", toast());
	}
}
