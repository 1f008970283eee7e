/*
 * Switches the Community tab to its topics grid and counts the backend's "topic list" requests to
 * prove that a pull down refreshes the grid. A pull up then reaches the grid's end. Finally a
 * topic opens, with its text and its linked statuses.
 */
package com.ixtador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.TopicDetailActivity;

import org.junit.Test;

/** The topics page of the Community tab: the grid, pull to refresh, its end, a topic opened. */
public class BrowseTopicsTest extends CommunityBase
{
	@Test
	public void topicsRefreshAndOpenATopic()
	{
		MainActivity main = community();
		click(main, R.id.bbs_rb_topic);
		AdapterView<?> topics = list(main, R.id.topic_gridview);
		until("the topics", () -> row(topics, "家乡的一道菜") != null);
		host.show(main);
		// The count is taken just before the pull, so "one more" is exactly the refresh that the
		// pull caused, whatever loading came before.
		int lists = calls("topic list");
		pull((PullToRefreshBase<?>) main.findViewById(R.id.topic_gridview), false);
		until("a new list", () -> calls("topic list") == lists + 1);
		// A pull up with no further page shows the end toast instead of loading.
		pull((PullToRefreshBase<?>) main.findViewById(R.id.topic_gridview), true);
		assertEquals("没有更多了", toast());

		tapRow(topics, "你最难忘的一次徒步");
		TopicDetailActivity topic = host.waitFor(TopicDetailActivity.class, 5000);
		until("the topic", () -> shows(topic, "说说那条路、那天的天气和同行的人。"));
		// its participants: the statuses linked to it
		until("its participants", () -> shows(topic, "第一次走完鳌太线的一段。"));
		// One participant matches the one linked status shown above.
		assertTrue(shows(topic, "1人参与"));
	}
}
