/*
 * The Mine tab's feedback icon opens a chat with uid 3. Signed in as uid 1, a question must appear
 * in the chat and be stored in the messages table from 1 to 3. Signed in as uid 3, the chat only
 * toasts that one cannot write to oneself.
 */
package com.ixtador.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.SixinActivity;
import com.ixtador.backend.Backend;

import org.junit.Test;

/** The Mine tab's feedback icon opens a chat with the service account (uid 3). */
public class ServiceChatTest extends PeopleBase
{
	@Test
	public void askCustomerServiceAQuestion()
	{
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		click(main, R.id.mine_feed_back);
		SixinActivity chat = host.waitFor(SixinActivity.class, 5000);
		host.run(1000);
		assertShows(chat, "待着客服");
		type(chat, R.id.sixin_content_et, "我的订单什么时候发货？");
		click(chat, R.id.sixin_send_btn);
		host.run(1500);
		assertShows(chat, "我的订单什么时候发货？");
		// The check matches from, to and content as one run of JSON text, so it relies on the
		// fields being stored in that order.
		assertTrue(Backend.dump("messages").contains("\"from\":\"1\",\"to\":\"3\",\"content\":\"我的订单什么时候发货？\""));
	}

	@Test
	public void theServiceAccountCannotWriteToItself()
	{
		signIn("13800000003", "123456");
		MainActivity main = mineTab();
		click(main, R.id.mine_feed_back);
		host.waitFor(SixinActivity.class, 5000);
		assertEquals("不能和自己私信哦~", toast());
	}
}
