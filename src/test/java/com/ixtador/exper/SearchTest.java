/*
 * Drives the search screen opened from the tabs' top-right button. One test picks a hot keyword
 * from the tag cloud, searches experiences, finds the keyword at the top of the history, clears
 * the history, then searches users and follows one, checked in the backend's follows table. The
 * others check that a keyword of only spaces is refused with a toast while the search screen stays
 * on top, and that a pull-down refresh on post results, after their match was deleted, leaves no
 * old rows behind.
 */
package com.ixtador.exper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.search.SearchActivity;
import com.ixtador.activity.search.SearchResultActivity;
import com.ixtador.backend.Backend;

import org.junit.Test;

/** Search from the Experience tab: hot keywords, history, results, following a user. */
public class SearchTest extends ExperBase
{
	@Test
	public void aHotKeywordFindsExperiencesIsKeptInHistoryUntilClearedAndAUserIsFollowed()
	{
		signIn("13800000003", "123456");
		MainActivity main = tabs();
		click(main, R.id.right_img);
		SearchActivity search = host.waitFor(SearchActivity.class, 5000);
		ViewGroup cloud = (ViewGroup) search.findViewById(R.id.tag_cloud_view);
		// Waits for all five hot keywords to load before matching one by its text.
		until(() -> cloud.getChildCount() == 5, 10000);
		for (int i = 0; i < cloud.getChildCount(); i++)
			if ("大理".contentEquals(((TextView) cloud.getChildAt(i)).getText()))
				cloud.getChildAt(i).performClick();
		// A tapped hot keyword is copied into the search field.
		assertEquals("大理", text(search, R.id.search_edittext));

		click(search, R.id.search_experience_layout);
		SearchResultActivity result = host.waitFor(SearchResultActivity.class, 5000);
		until(() -> shows(result, "大理慢旅三日"), 10000);
		host.back();
		assertTrue(host.top() == search);
		// The keyword just searched is at row 0 of the history; the row text is trimmed before
		// comparing.
		assertEquals("大理", rowText(listOf(search, R.id.serach_record_lv), 0).trim());
		click(search, R.id.delete_serach_records);
		// Clearing the history hides the whole history area, not just its rows.
		assertFalse(search.findViewById(R.id.serach_record_layout).isShown());

		type(search, R.id.search_edittext, "小旅");
		click(search, R.id.search_user_layout);
		SearchResultActivity users = host.waitFor(SearchResultActivity.class, 5000);
		until(() -> shows(users, "小旅"), 10000);
		row(listOf(users, R.id.lv_result), 1).findViewById(R.id.add_follow).performClick();
		// The follow is confirmed in the backend as uid 3 following uid 1.
		until(() -> follows("3", "1"), 10000);
	}

	@Test
	public void aKeywordOfOnlySpacesIsRefused()
	{
		MainActivity main = tabs();
		click(main, R.id.right_img);
		SearchActivity search = host.waitFor(SearchActivity.class, 5000);
		type(search, R.id.search_edittext, "   ");
		click(search, R.id.search_experience_layout);
		assertEquals("请输入关键字~", toast());
		assertTrue(host.top() == search);
	}

	@Test
	public void aRefreshThatFindsNothingLeavesNoOldRows()
	{
		JSONObject me = signIn("13800000001", "123456");
		MainActivity main = tabs();
		click(main, R.id.right_img);
		SearchActivity search = host.waitFor(SearchActivity.class, 5000);
		type(search, R.id.search_edittext, "洱海边的三天");
		click(search, R.id.search_bbs_layout);
		SearchResultActivity posts = host.waitFor(SearchResultActivity.class, 5000);
		ListView results = listOf(posts, R.id.lv_result);
		// More items than headers and footers means at least one result row is shown.
		until(() -> results.getCount() > results.getHeaderViewsCount() + results.getFooterViewsCount(), 10000);
		// the post is deleted, then the results are pulled down to refresh
		post("common/del/", "ac", "share", "uid", me.getString("uid"), "dz_token", me.getString("dz_token"), "id", "1");
		// The post was deleted on the backend, so the pull-down refresh gets an empty result.
		pull((PullToRefreshBase<?>) posts.findViewById(R.id.lv_result), false);
		until(() -> "还没有相关内容".equals(toast()), 10000);
		// Only headers and footers remain: the empty refresh cleared the earlier result rows
		// instead of keeping them.
		assertEquals(results.getHeaderViewsCount() + results.getFooterViewsCount(), results.getCount());
		host.back();
		click(search, R.id.delete_serach_records);
	}

	/**
	 * Parses the backend's follows dump as a JSON array and returns true as soon as one entry has
	 * both ids, so extra fields or their order in an entry do not matter.
	 */
	private static boolean follows(String uid, String touid)
	{
		for (Object o : JSON.parseArray(Backend.dump("follows")))
			if (uid.equals(((JSONObject) o).getString("uid")) && touid.equals(((JSONObject) o).getString("touid")))
				return true;
		return false;
	}
}
