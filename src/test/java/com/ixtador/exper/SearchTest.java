/*
 * Exercises search from the Experience tab's right icon. A hot keyword fills the box, an
 * experience search opens results and records the keyword in history, clearing history hides that
 * section, and a user search lets the member follow someone, which is checked in the stored
 * follows. A second test shows that a blank keyword is refused without leaving the search screen.
 */
package com.ixtador.exper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
		// All five keywords must be loaded before the loop, or the tap could miss the wanted one.
		until(() -> cloud.getChildCount() == 5, 10000);
		// Every child showing 大理 is clicked, because the loop does not stop at the first match.
		for (int i = 0; i < cloud.getChildCount(); i++)
			if ("大理".contentEquals(((TextView) cloud.getChildAt(i)).getText()))
				cloud.getChildAt(i).performClick();
		assertEquals("大理", text(search, R.id.search_edittext));

		click(search, R.id.search_experience_layout);
		SearchResultActivity result = host.waitFor(SearchResultActivity.class, 5000);
		until(() -> shows(result, "大理慢旅三日"), 10000);
		// Going back must land on the same search instance, whose history list now starts with the
		// keyword just used.
		host.back();
		assertTrue(host.top() == search);
		// trim allows for spacing around the text of the history row.
		assertEquals("大理", rowText(listOf(search, R.id.serach_record_lv), 0).trim());
		// Clearing must hide the whole record section, not just empty its list.
		click(search, R.id.delete_serach_records);
		assertFalse(search.findViewById(R.id.serach_record_layout).isShown());

		type(search, R.id.search_edittext, "小旅");
		click(search, R.id.search_user_layout);
		SearchResultActivity users = host.waitFor(SearchResultActivity.class, 5000);
		until(() -> shows(users, "小旅"), 10000);
		// The follow button inside the row is clicked directly, so the row's own click does not
		// fire.
		row(listOf(users, R.id.lv_result), 1).findViewById(R.id.add_follow).performClick();
		// follows looks for uid 3 following uid 1 in the stored follows.
		until(() -> follows("3", "1"), 10000);
	}

	@Test
	public void aKeywordOfOnlySpacesIsRefused()
	{
		MainActivity main = tabs();
		click(main, R.id.right_img);
		SearchActivity search = host.waitFor(SearchActivity.class, 5000);
		// Three spaces count as no keyword, so the experience search shows a toast and the search
		// screen stays on top.
		type(search, R.id.search_edittext, "   ");
		click(search, R.id.search_experience_layout);
		assertEquals("请输入关键字~", toast());
		assertTrue(host.top() == search);
	}

	/**
	 * True when any follows record pairs this uid with touid; both fields are compared as the text
	 * getString gives.
	 */
	private static boolean follows(String uid, String touid)
	{
		for (Object o : JSON.parseArray(Backend.dump("follows")))
			if (uid.equals(((JSONObject) o).getString("uid")) && touid.equals(((JSONObject) o).getString("touid")))
				return true;
		return false;
	}
}
