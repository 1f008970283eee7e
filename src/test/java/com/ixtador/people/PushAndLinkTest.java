/*
 * Exercises the push handlers on the Umeng PushAgent and the app's deep link. A custom message is
 * shown at once as a toast. A tapped notification carrying user_message JSON starts LaunchActivity
 * with a PushCustomBean in the pushBean extra. LaunchActivity then opens the chat with the sender
 * when the payload's uid is the signed-in account, and only the tabs when it belongs to another
 * account. A link in the app's scheme resolves to LaunchActivity and opens the post given by its
 * id.
 */
package com.ixtador.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.SixinActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.setting.LaunchActivity;
import com.ixtador.bean.PushCustomBean;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;

/** A push message tapped (MyApplication's handlers → LaunchActivity with pushBean → target), and a deep link. */
public class PushAndLinkTest extends PeopleBase
{
	@Test
	public void aTappedMessagePushOpensTheConversation()
	{
		// uid 2 writes to uid 1 before sign-in, so the chat opened from the push already has a
		// message to show.
		post("v3/message/", "ac", "create", "uid", "2", "dz_token", "tok2", "touid", "1", "content", "我到大理了，你在哪？");
		signIn("13800000001", "123456");
		PushAgent push = PushAgent.getInstance(host.app());
		// a custom message is shown as it comes
		push.getMessageHandler().dealWithCustomMessage(host.app(), message("今晚八点，洱海边见"));
		host.run(300);
		assertEquals("今晚八点，洱海边见", toast());

		push.getNotificationClickHandler().dealWithCustomAction(host.app(), message("{\"type\":\"user_message\",\"uid\":\"1\",\"from_uid\":\"2\"}"));
		// peekNextStartedActivity reads the next started intent without removing it from
		// Robolectric's queue.
		Intent opened = shadowOf(host.app()).peekNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", ((PushCustomBean) opened.getSerializableExtra("pushBean")).getFrom_uid());
		SixinActivity chat = host.waitFor(SixinActivity.class, 5000);
		host.run(1000);
		// The chat's touid equals the push's from_uid, so the conversation is with the sender.
		assertEquals("2", chat.getIntent().getStringExtra("touid"));
		assertShows(chat, "我到大理了，你在哪？");
	}

	@Test
	public void aMessagePushForAnotherAccountOpensTheTabs()
	{
		signIn("13800000001", "123456");
		PushAgent.getInstance(host.app()).getNotificationClickHandler().dealWithCustomAction(host.app(),
				message("{\"type\":\"user_message\",\"uid\":\"4\",\"from_uid\":\"2\"}"));
		host.waitFor(MainActivity.class, 5000);
	}

	@Test
	public void aLinkToAPostOpensIt()
	{
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ixtador://open?type=share&id=2"));
		// Resolving through the package manager uses the manifest's intent filters, which shows
		// that the link is declared for LaunchActivity.
		ResolveInfo target = host.app().getPackageManager().resolveActivity(link, 0);
		assertEquals(LaunchActivity.class.getName(), target.activityInfo.name);
		// Makes the intent explicit with the resolved class before the host starts it.
		link.setClassName(host.app(), target.activityInfo.name);
		host.start(link, -1);
		PostDetailActivity post = host.waitFor(PostDetailActivity.class, 5000);
		host.run(1000);
		assertShows(post, "一碗过桥米线");
	}

	private static UMessage message(String custom)
	{
		UMessage m = new UMessage();
		m.custom = custom;
		return m;
	}
}
