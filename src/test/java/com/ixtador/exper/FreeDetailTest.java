/*
 * Checks a free experience's detail screen, reached from row 3 of the main feed, and its failure
 * path when the screen is opened directly with an experience id the backend does not hold. Backend
 * effects are read back through liked, which scans the favorites dump, so the tap on screen and
 * the stored record are checked separately.
 */
package com.ixtador.exper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.FreeExprienceDetailActivity;
import com.ixtador.backend.Backend;
import com.ixtador.utils.Finals;

import org.junit.Test;

/** A free experience's detail, from the Experience tab's feed. */
public class FreeDetailTest extends ExperBase
{
	@Test
	public void theDetailCountsDownTakesALikeAndShowsTheDeclarations()
	{
		signIn("13800000003", "123456");
		MainActivity main = tabs();
		// Row 3 of the feed must be the Dali free experience; MapTest and TagListTest rely on the
		// same row.
		tapRow(listOf(main, R.id.best_listview), 3);
		FreeExprienceDetailActivity detail = host.waitFor(FreeExprienceDetailActivity.class, 5000);
		until(() -> shows(detail, "大理慢旅三日"), 10000);
		assertEquals("立即免费申请", text(detail, R.id.exper_submit_btn));
		// The end time is a running countdown, so only its shape of days, hours, minutes and
		// seconds is matched.
		assertTrue(text(detail, R.id.experience_end_time_tv).matches("\\d+天\\d+时\\d+分\\d+秒"));
		assertEquals("2", text(detail, R.id.experience_joiner_tv));

		click(detail, R.id.like_img);
		// liked looks for uid 3 and experience 1, which ties this check to the account signed in
		// above.
		until(() -> liked("3", "1"), 10000);

		click(detail, R.id.see_apply_declare_tv);
		until(() -> shows(detail, "在大理读过一年书，想再回去看看。"), 10000);
		assertTrue(shows(detail, "想在古镇里慢慢住几天。"));
	}

	@Test
	public void anExperienceThatIsGoneCannotLoad()
	{
		// The extras carry the experience key and fromFlag, as the feed would pass them, but with
		// an id of 99 that cannot load.
		Intent extras = new Intent().putExtra(Finals.Experience_Key, "99").putExtra("fromFlag", "best_exper");
		open(FreeExprienceDetailActivity.class, extras);
		until(() -> toast() != null, 10000);
		// The toast joins the load-failure text with the backend's reason, so both parts are
		// checked in one string.
		assertEquals("加载失败，请重试体验不存在", toast());
	}

	/**
	 * True when any favorites record has this uid, a favorite_type of 8 and a relate_id equal to
	 * eid; every field is compared as the text getString gives.
	 */
	private static boolean liked(String uid, String eid)
	{
		for (Object o : JSON.parseArray(Backend.dump("favorites")))
		{
			JSONObject f = (JSONObject) o;
			if (uid.equals(f.getString("uid")) && "8".equals(f.getString("favorite_type")) && eid.equals(f.getString("relate_id")))
				return true;
		}
		return false;
	}
}
