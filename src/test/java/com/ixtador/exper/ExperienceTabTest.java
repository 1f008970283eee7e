/*
 * Drives the Experience tab through its leisure list. leisure() goes from the tabs through the
 * tile to the list and waits until three rows are present, and each test starts from that state to
 * work the sort board, the theme filter board or the city zone grid. Rows change only after a tap
 * takes effect, so each check waits on a condition with until rather than asserting straight after
 * the tap.
 */
package com.ixtador.exper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.ixtador.R;
import com.ixtador.activity.ExperienceActivity;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.hotel.HotelDetailActivity;

import org.junit.Test;

/** The Experience tab and a category list with its filter and sort boards. */
public class ExperienceTabTest extends ExperBase
{
	/** The leisure list from the tab's tile, with rows as the list shows them. */
	private ExperienceActivity leisure()
	{
		MainActivity main = tabs();
		click(main, R.id.new_exp_touxian_nav_pic);
		ExperienceActivity list = host.waitFor(ExperienceActivity.class, 5000);
		// Waiting for the full count of three rows, rather than for any row, keeps the later row-1
		// checks from reading a list that is still half filled.
		until(() -> listOf(list, R.id.common_listview).getCount() == 3, 10000);
		return list;
	}

	@Test
	public void theLeisureListSortsByDistanceFiltersByThemeAndOpensARow()
	{
		// Set before the list opens so that the distance sort below has a position to measure
		// from.
		LocationClient.testFix(30.25, 120.16); // the phone is by the West Lake
		ExperienceActivity list = leisure();
		ListView rows = listOf(list, R.id.common_listview);
		assertTrue(rowText(rows, 1).contains("莫干山林间民宿"));

		// Choosing the nearest-first option must both reorder the rows, so that row 1 becomes the
		// tea-garden coupon, and set the sort label.
		click(list, R.id.sort_layout);
		tapText((AdapterView<?>) list.findViewById(R.id.common_order_gv), "离我最近");
		until(() -> rowText(rows, 1).contains("茶园一日偷闲券"), 10000);
		assertEquals("离我最近", text(list, R.id.sort_tv));

		// The theme choice takes effect only after select_ok_tv is clicked, and the list then
		// shrinks from three rows to two, with the forest stay as row 1.
		click(list, R.id.type_layout);
		tapText((AdapterView<?>) list.findViewById(R.id.theme_gridview), "山野");
		click(list, R.id.select_ok_tv);
		until(() -> rows.getCount() == 2, 10000);
		assertTrue(rowText(rows, 1).contains("莫干山林间民宿"));

		// The last check is that tapping a data row reaches a hotel detail screen within five
		// seconds.
		tapRow(rows, 1);
		host.waitFor(HotelDetailActivity.class, 5000);
	}

	@Test
	public void aThemeWithNoExperienceSaysSo()
	{
		ExperienceActivity list = leisure();
		click(list, R.id.type_layout);
		tapText((AdapterView<?>) list.findViewById(R.id.theme_gridview), "民宿");
		click(list, R.id.select_ok_tv);
		// A theme with no match shows the toast, and the list keeps a single row.
		until(() -> "没有相关内容".equals(toast()), 10000);
		assertEquals(1, listOf(list, R.id.common_listview).getCount());
	}

	@Test
	public void moreCitiesShowsEachZoneOnce()
	{
		ExperienceActivity list = leisure();
		click(list, R.id.type_layout);
		click(list, R.id.select_more_city);
		// The short run lets the zone grid fill before it is counted; three entries means no zone
		// is repeated.
		host.run(300);
		assertEquals(3, ((GridView) list.findViewById(R.id.zone_gridview)).getAdapter().getCount());
	}
}
