/*
 * Covers the recent contacts on the Mine tab. Opening the first contact shows the conversation,
 * and a sent message must appear in the chat, on the server and back on the tab. Opening the row's
 * delete holder then removes the contact from the list and records it as hidden on the server. The
 * second test checks that a blank message is refused and that the server keeps its two messages.
 */
package com.ixtador.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.SixinActivity;
import com.ixtador.backend.Backend;

import org.junit.Test;

/** Recent contacts on the Mine tab, a conversation, writing, and removing a contact. */
public class MessagesTest extends PeopleBase
{
	@Test
	public void readAndAnswerAConversationThenRemoveTheContact()
	{
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		assertShows(main, "还在招，快去申请吧。");
		ListView contacts = (ListView) main.findViewById(R.id.mine_contacts_lv);
		// The contacts list has no header here, so row 0 is the first contact.
		tapRow(contacts, 0);
		SixinActivity chat = host.waitFor(SixinActivity.class, 5000);
		host.run(1000);
		assertShows(chat, "阿木");
		assertShows(chat, "你好，大理的体验还招人吗？");

		type(chat, R.id.sixin_content_et, "明天下午到大理，见面聊。");
		click(chat, R.id.sixin_send_btn);
		host.run(1500);
		assertShows(chat, "明天下午到大理，见面聊。");
		// The server stores the message with from "1" and to "2", the signed-in user and the
		// contact.
		assertTrue(Backend.dump("messages").contains("\"from\":\"1\",\"to\":\"2\",\"content\":\"明天下午到大理，见面聊。\""));

		host.back();
		host.waitFor(MainActivity.class, 5000);
		host.run(1500);
		// The tab's contact row now shows the new message as its latest text.
		assertShows(main, "明天下午到大理，见面聊。");

		// slide the row open and press 删除
		tap(row(contacts, 0).findViewById(R.id.holder));
		assertEquals("删除联系人成功", toast());
		assertEquals(0, contacts.getAdapter().getCount());
		// The server records the removal as hidden for this pair of uids.
		assertTrue(Backend.dump("hidden_contacts").contains("\"uid\":\"1\",\"touid\":\"2\""));
	}

	@Test
	public void anEmptyMessageIsNotSent()
	{
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		tapRow((ListView) main.findViewById(R.id.mine_contacts_lv), 0);
		SixinActivity chat = host.waitFor(SixinActivity.class, 5000);
		// The text is only spaces, so the screen's check treats it as empty.
		type(chat, R.id.sixin_content_et, "   ");
		click(chat, R.id.sixin_send_btn);
		assertEquals("请输入评论内容", toast());
		// The message count stays at 2, so nothing was sent.
		assertEquals(2, com.alibaba.fastjson.JSON.parseArray(Backend.dump("messages")).size());
	}
}
