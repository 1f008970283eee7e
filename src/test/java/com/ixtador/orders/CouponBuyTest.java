/*
 * Buys two paid coupons through the whole order flow. The experience's package list leads to the
 * goods detail, then the order form where the count is raised, then the payment screen. There a
 * failed Alipay answer leaves the order unpaid, and a set payment result plus confirmation marks
 * it paid. The stored order is checked at each stage through lastOrder and order(sn), alongside
 * the screens.
 */
package com.ixtador.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.ixtador.R;
import com.ixtador.activity.coupon.CouponDetailActivity;
import com.ixtador.activity.coupon.CouponGoodsDetailActivity;
import com.ixtador.activity.coupon.OrderDetailActivity;
import com.ixtador.activity.coupon.OrderSubmitActivity;
import com.ixtador.activity.coupon.OrderToPayActivity;
import com.ixtador.host.Host;

import org.junit.Test;

/** Buy paid coupons from the feed, pay, see the e-coupons. */
public class CouponBuyTest extends OrdersBase
{
	@Test
	public void buysTwoCouponsAndSeesTheirCodesOncePaid()
	{
		CouponDetailActivity detail = (CouponDetailActivity) openExperience("13800000001", "2");
		rowClick(list(detail, R.id.manlv_exp_package), 0);
		click(host.waitFor(CouponGoodsDetailActivity.class, 5000), R.id.exper_submit_btn);
		OrderSubmitActivity submit = host.waitFor(OrderSubmitActivity.class, 5000);
		host.run(1000);
		// The count starts at 1 and one add makes 2, so the total shows 396.00, which is two at
		// 198.00.
		click(submit, R.id.order_count_add);
		assertEquals("￥396.00", text(submit, R.id.order_sum_money));
		click(submit, R.id.order_submit_btn);

		OrderToPayActivity pay = host.waitFor(OrderToPayActivity.class, 5000);
		host.run(1000);
		// lastOrder is read once the payment screen shows, so it is the order just submitted, and
		// its sn ties the later checks to that order.
		JSONObject order = lastOrder();
		assertEquals("211", order.getJSONArray("goods").getJSONObject(0).getString("goods_id"));
		assertEquals("2", order.getJSONArray("goods").getJSONObject(0).getString("count"));
		// The clock is running, so only the shape of the remaining time is checked, with 0 hours.
		assertTrue(text(pay, R.id.order_remain_time).matches("0时\\d+分\\d+秒"));
		String sn = order.getString("sn");

		// Alipay answers that nothing was paid: the order stays unpaid.
		click(pay, R.id.order_zhifubao_layout);
		click(pay, R.id.order_pay_btn);
		host.run(1000);
		assertEquals("支付失败", toast());
		assertEquals("unpaid", order(sn).getString("state"));

		// The test makes a payment happen; the payer tells the server.
		PayTask.testPayResult("9000");
		// The result is set before paying so that this second attempt takes it.
		payAndConfirm(pay, R.id.order_pay_btn, sn);
		OrderDetailActivity paid = host.waitFor(OrderDetailActivity.class, 5000);
		host.run(1000);
		assertEquals("paid", order(sn).getString("state"));
		// Two coupon rows, one for each of the two bought.
		assertEquals(2, list(paid, R.id.order_detail_listview).getAdapter().getCount());
		assertTrue(Host.texts(paid).contains("单人偷闲券"));
	}

	@Test
	public void noCountIsRefused()
	{
		click(openExperience("13800000001", "2"), R.id.exper_submit_btn);
		OrderSubmitActivity submit = host.waitFor(OrderSubmitActivity.class, 5000);
		host.run(1000);
		// Minus from the starting count of 1 leaves zero, which the form refuses.
		click(submit, R.id.order_count_minus);
		click(submit, R.id.order_submit_btn);
		assertEquals("请选择数量", toast());
		// The stored orders stay at one, so the refused form added no order.
		assertEquals(1, orders().size());
	}
}
