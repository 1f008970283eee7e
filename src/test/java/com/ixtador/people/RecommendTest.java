/*
 * Taps the Mine tab's recommend icon and expects the share board to report a failed share with
 * error code -1 in its toast.
 */
package com.ixtador.people;

import static org.junit.Assert.assertEquals;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;

import org.junit.Test;

/** The Mine tab's 推荐 icon opens the share board; the share stand-in shares nothing. */
public class RecommendTest extends PeopleBase
{
	@Test
	public void recommendingTheAppReportsTheShareOutcome()
	{
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		click(main, R.id.mine_tuijian_friend);
		host.run(500);
		assertEquals("分享失败 : error code : -1", toast());
	}
}
