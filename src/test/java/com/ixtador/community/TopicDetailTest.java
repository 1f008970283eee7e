/*
 * Likes a topic and joins it by posting a status from its detail screen, as a signed-in user. The
 * like is checked by toast and in the store. The join screen refuses empty content, then saves the
 * typed status linked to the topic, and the status appears among the topic's participants.
 */
package com.ixtador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.TopicDetailActivity;
import com.ixtador.activity.release.ReleaseActivity;
import com.ixtador.backend.Backend;

import org.junit.Test;

/** A topic read, liked and joined with a status, which shows among its participants. */
public class TopicDetailTest extends CommunityBase
{
	@Test
	public void aTopicIsLikedAndJoined()
	{
		signIn("13800000004", "123456");
		MainActivity main = community();
		click(main, R.id.bbs_rb_topic);
		until("the topics", () -> row(list(main, R.id.topic_gridview), "你最难忘的一次徒步") != null);
		tapRow(list(main, R.id.topic_gridview), "你最难忘的一次徒步");
		TopicDetailActivity topic = host.waitFor(TopicDetailActivity.class, 5000);
		// A linked status is awaited, not the topic text, so the participants have loaded too.
		until("the topic", () -> shows(topic, "第一次走完鳌太线的一段。"));
		click(topic, R.id.like_img);
		until("the like", () -> "喜欢成功".equals(toast()));
		// The favorite's relate_id 5 is the topic's id, the same value the joined status later
		// carries as experience_id.
		assertTrue(Backend.dump("favorites").contains("{\"uid\":\"4\",\"favorite_type\":\"8\",\"relate_id\":\"5\""));

		click(topic, R.id.jianxing_apply_tv);
		ReleaseActivity join = host.waitFor(ReleaseActivity.class, 5000);
		// Sending with no content must be refused by toast and must stay on the join screen.
		click(join, R.id.right_img);
		assertEquals("请输入内容", toast());
		type(join, R.id.et_status_content, "去年秋天走了武功山");
		click(join, R.id.right_img);
		// Up to 10 s are allowed for the status upload and the return to the topic.
		host.waitFor(TopicDetailActivity.class, 10000);
		until("my status among the participants", () -> shows(topic, "去年秋天走了武功山"));
		host.show(topic);
		assertTrue(Backend.dump("statuses").contains("\"uid\":\"4\",\"content\":\"去年秋天走了武功山\",\"experience_id\":\"5\""));
	}
}
