/*
 * Walks a signed-in user from a post to its comments screen, which starts empty. An empty comment
 * is refused there and a typed one is sent. The comment then shows in the list, in the title count
 * and in the backend, and is finally deleted through its confirm dialog.
 */
package com.ixtador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.CommentsActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.backend.Backend;

import org.junit.Test;

/** The comments of a post: an empty comment refused, one sent, then deleted. */
public class CommentsTest extends CommunityBase
{
	@Test
	public void aCommentIsSentAndDeleted()
	{
		signIn("13800000004", "123456");
		MainActivity main = community();
		tapRow(list(main, R.id.bbs_listview), "一碗过桥米线");
		PostDetailActivity post = host.waitFor(PostDetailActivity.class, 5000);
		until("the post", () -> shows(post, "汤要滚，料要鲜。"));
		click(post, R.id.comment_layout);
		CommentsActivity comments = host.waitFor(CommentsActivity.class, 5000);
		// With no comments, the screen reports this by toast, and the toast is awaited because it
		// follows the backend's answer.
		until("no comments yet", () -> "还没有评论，来发表一个吧~".equals(toast()));

		click(comments, R.id.comment_pen_layout);
		SendCommentActivity send = host.waitFor(SendCommentActivity.class, 5000);
		// The send button with an empty field must be refused by toast and must not leave the send
		// screen.
		click(send, R.id.right);
		assertEquals("请输入评论内容", toast());
		type(send, R.id.et_suggestion, "看着就饿了");
		click(send, R.id.right);
		host.waitFor(CommentsActivity.class, 5000);
		until("my comment", () -> row(list(comments, R.id.comment_listview), "看着就饿了") != null);
		host.show(comments);
		// The title carries the comment count, which goes from the empty state to 1 here and back
		// to 0 after the delete.
		assertEquals("共1条评论", text(comments, R.id.title_tv));
		assertTrue(Backend.dump("comments").contains("\"uid\":\"4\",\"content\":\"看着就饿了\""));

		// A tap on the user's own comment asks to delete it rather than opening a reply.
		tapRow(list(comments, R.id.comment_listview), "看着就饿了");
		assertEquals("要删除这条评论么？", confirm());
		until("my comment gone", () -> "共0条评论".equals(text(comments, R.id.title_tv)));
		assertFalse(Backend.dump("comments").contains("看着就饿了"));
	}
}
