/*
 * Opens one card of each lifeway type from the Life pager, checks the screen it leads to and the
 * actions there, and reads likes and follows back from the stored lists. The private open selects
 * the pager page, clicks the card by its text and waits for the screen's class, so each call needs
 * the position, the text and the class to agree. After each screen, back is pressed once for every
 * screen that was opened, so the pager is on top again for the next card.
 */
package com.ixtador.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.ixtador.R;
import com.ixtador.activity.common.CommentsActivity;
import com.ixtador.activity.common.ShowImageActivity;
import com.ixtador.activity.common.SixinActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.lifeway.LifeWayBusinessDetailActivity;
import com.ixtador.activity.lifeway.LifeWayExpOfficerDetailActivity;
import com.ixtador.activity.lifeway.LifeWayGeYanDetailActivity;
import com.ixtador.activity.lifeway.LifeWayJinNangDetailActivity;
import com.ixtador.activity.lifeway.LifeWayTuPianDetailActivity;

import org.junit.Test;

/** Each lifeway type opens its own screen from its card; like, follow, message, links, big picture, comments. */
public class LifeDetailTest extends LifeBase
{
	/** Opens the card at that pager position and waits for the screen of its type. */
	private <T extends Activity> T open(ViewPager pager, int position, String text, Class<T> screen)
	{
		pager.setCurrentItem(position);
		host.run(300);
		holding(pager, text).performClick();
		T a = host.waitFor(screen, 10000);
		// The extra pause lets the detail's content load before the caller reads it.
		host.run(1500);
		return a;
	}

	@Test
	public void eachTypeOpensItsScreenWhereTheUserActsOnIt()
	{
		signIn("13800000002", "123456");
		ViewPager pager = lifeTab();

		LifeWayBusinessDetailActivity shop = open(pager, 2, "做手作的年轻人", LifeWayBusinessDetailActivity.class);
		host.show(shop);
		click(shop, R.id.lifeway_business_follow);
		host.run(1000);
		assertEquals("已关注", text(shop, R.id.lifeway_business_follow));
		// The follow must reach the stored follows for uid 2 and touid 3, as well as change the
		// button label.
		assertTrue(stored("follows", "uid", "2", "touid", "3"));
		click(shop, R.id.lifeway_business_sixin);
		host.waitFor(SixinActivity.class, 10000);
		host.back();
		click(shop, R.id.comment_layout);
		host.waitFor(CommentsActivity.class, 10000);
		host.back();
		// This second back closes the shop screen, so the pager is showing for the next card.
		host.back();

		LifeWayTuPianDetailActivity picture = open(pager, 3, "07", LifeWayTuPianDetailActivity.class);
		host.show(picture);
		click(picture, R.id.like_img);
		host.run(1000);
		assertEquals("收藏成功", toast());
		// The like must be stored with favorite_type 9 and relate_id 104.
		assertTrue(stored("favorites", "uid", "2", "favorite_type", "9", "relate_id", "104"));
		click(picture, R.id.author_info_add_follow);
		host.run(1000);
		assertTrue(stored("follows", "uid", "2", "touid", "4"));
		click(picture, R.id.lifeway_big_pic);
		host.waitFor(ShowImageActivity.class, 10000);
		host.back();
		// Back twice: out of the big picture, then out of the picture screen.
		host.back();

		LifeWayGeYanDetailActivity words = open(pager, 4, "佚名", LifeWayGeYanDetailActivity.class);
		assertTrue(text(words, R.id.tv_words_content).contains("而是学会在雨中跳舞。"));
		click(words, R.id.tv_type_content);
		// Tapping the type content opens a post detail, which is checked by the share_id it
		// receives.
		assertEquals("1", host.waitFor(PostDetailActivity.class, 10000).getIntent().getStringExtra("share_id"));
		host.back();
		host.back();

		LifeWayExpOfficerDetailActivity officer = open(pager, 5, "一个人的旅行，也可以很热闹", LifeWayExpOfficerDetailActivity.class);
		host.show(officer);
		assertEquals("阿木", text(officer, R.id.lifeway_expofficer_name));
		host.back();

		// holding matches whole text, so this card's text has to include its line break.
		LifeWayJinNangDetailActivity special = open(pager, 6, "阳光、花和米线\n十个理由，一个比一个好", LifeWayJinNangDetailActivity.class);
		host.show(special);
		assertTrue(host.texts(special).contains("大理：住进白族小院"));
	}

	@Test
	public void followingYourselfIsRefused()
	{
		signIn("13800000002", "123456");
		LifeWayExpOfficerDetailActivity officer = open(lifeTab(), 5, "一个人的旅行，也可以很热闹", LifeWayExpOfficerDetailActivity.class);
		click(officer, R.id.lifeway_expofficer_follow);
		// The toast names the signed-in member, so the officer card's author is the account signed
		// in, and no follow is stored.
		assertEquals("阿木，不要调皮哦，不可以关注自己哟~", toast());
	}
}
