/*
 * Walks a used coupon order through rating and then checks that it cannot be rated twice. The
 * order's status button in My experiences opens the rating screen, where one choice and the first
 * row of the second list are picked and submitted. The test then checks the toast and the server's
 * stored scores, and confirms that the list row now reads 已完成. Finally it opens the rating screen
 * straight from an intent with the same order number and hands that screen to the inherited
 * evaluateAgain.
 */
package com.ixtador.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixtador.R;
import com.ixtador.activity.mine.MyExperListActivity;
import com.ixtador.activity.order.OrderEvaluateActivity;
import com.ixtador.utils.Finals;

import org.junit.Test;

/** Rate a coupon order once a coupon was used, and not a second time. */
public class EvaluateTest extends OrdersBase
{
	@Test
	public void ratesAUsedCouponOrder()
	{
		MyExperListActivity mine = myExperiences(tabs("13800000001"));
		// Index 1 is the first order row, because this list counts its pull-to-refresh header as
		// row 0.
		row(list(mine, R.id.user_joined_exper_lv), 1).findViewById(R.id.my_exper_btn_status).performClick();
		OrderEvaluateActivity rate = host.waitFor(OrderEvaluateActivity.class, 5000);
		host.run(1000);
		click(rate, R.id.item_evaluate3_yiban);
		rowClick(list(rate, R.id.evaluate_listview2), 0);
		host.run(500);
		click(rate, R.id.evaluate_submit_btn);
		host.waitFor(MyExperListActivity.class, 5000);
		assertEquals("评价已提交", toast());
		JSONObject order = order("2026120800001");
		assertEquals("1", order.getString("score_yn"));
		// The score object is read by the keys the server stores, so these keys are not positions
		// on the screen.
		assertEquals("一般般", order.getJSONObject("score").getString("7"));
		assertEquals("会推荐给朋友", order.getJSONObject("score").getString("5"));
		host.run(1500);
		// The screen is run for 1.5 s first so that the list can reload before its row is read
		// again.
		assertEquals("已完成", ((TextView) row(list(mine, R.id.user_joined_exper_lv), 1).findViewById(R.id.my_exper_status)).getText().toString());

		// Opening the screen with only Finals.Order_Sn skips the list, so the repeat attempt is
		// made for the same order that was just rated.
		OrderEvaluateActivity again = open(OrderEvaluateActivity.class, new Intent().putExtra(Finals.Order_Sn, "2026120800001"));
		host.run(1500);
		evaluateAgain(again);
	}
}
