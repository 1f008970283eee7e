package com.ixtador.people;

import static org.junit.Assert.assertEquals;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.activity.mine.MineFavorAllActivity;

import org.junit.Test;

/** J61: 我的喜欢: the five kinds of favourites; a liked status opens. */
public class FavouritesTest extends PeopleBase
{
	@Test
	public void aLikedStatusIsListedAndOpens()
	{
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		click(main, R.id.mine_like);
		MineFavorAllActivity likes = host.waitFor(MineFavorAllActivity.class, 5000);
		click(likes, R.id.favor_status);
		host.run(1500);
		assertShows(likes, "第一次走完鳌太线的一段。");

		tapRow(list(likes.getCurrentFragment(), R.id.bbs_listview), 1);
		StatusDetailActivity status = host.waitFor(StatusDetailActivity.class, 5000);
		assertEquals("1", status.getIntent().getStringExtra("status_id"));
		host.run(1000);
		assertShows(status, "第一次走完鳌太线的一段。");
	}

	@Test
	public void noLikedLifewaysShowsTheEmptyMessage()
	{
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		click(main, R.id.mine_like);
		host.waitFor(MineFavorAllActivity.class, 5000);
		host.run(1500);
		assertEquals("没有相关内容", toast());
	}
}
