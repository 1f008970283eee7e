/*
 * Tests the posts list on the Community tab. Rows are found by their text, and their order is
 * compared by adapter position. Ticking and clearing the order box switches to the hot order. A
 * pull with false must add exactly one share list request, and a pull with true reaches the end,
 * shown by the no-more toast. Tapping a row opens PostDetailActivity, whose body and title belong
 * to that post.
 */
package com.ixtador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.PostDetailActivity;

import org.junit.Test;

/** The posts page of the Community tab: its order, pull to refresh, the end of the list, a post opened. */
public class BrowsePostsTest extends CommunityBase
{
	/**
	 * Adapter position of the row showing the text; smaller means higher in the list.
	 */
	private static int at(AdapterView<?> list, String text)
	{
		return list.getPositionForView(row(list, text));
	}

	@Test
	public void postsTurnOrderRefreshAndOpenAPost()
	{
		MainActivity main = community();
		AdapterView<?> posts = list(main, R.id.bbs_listview);
		// In the default order, the noodle post comes before the lake post.
		assertTrue(at(posts, "一碗过桥米线") < at(posts, "洱海边的三天"));
		// the order box, ticked and cleared: the most liked and commented first
		click(main, R.id.post_selector_box);
		click(main, R.id.post_selector_box);
		until("the hot order", () -> at(posts, "洱海边的三天") < at(posts, "一碗过桥米线"));

		// Counts the share list requests made before the pull, so the refresh must add exactly
		// one.
		int lists = calls("share list");
		pull((PullToRefreshBase<?>) main.findViewById(R.id.bbs_listview), false);
		until("a new list", () -> calls("share list") == lists + 1);
		// With true the pull asks for more rows past the end, and the reply is the no-more toast.
		pull((PullToRefreshBase<?>) main.findViewById(R.id.bbs_listview), true);
		assertEquals("没有更多了", toast());

		tapRow(posts, "一碗过桥米线");
		PostDetailActivity post = host.waitFor(PostDetailActivity.class, 5000);
		// Waits until the post's body text has loaded, then checks the title.
		until("the post", () -> shows(post, "汤要滚，料要鲜。"));
		host.show(post);
		assertEquals("一碗过桥米线", text(post, R.id.bbs_detail_title));
	}
}
