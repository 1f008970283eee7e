/*
 * Continues an unpaid coupon order from My experiences with WeChat chosen. unpaidOrder creates the
 * order directly on the server before the app starts, so the list already holds it as its first
 * row. A WeChat result of 0 is paid through payAndConfirm and turns the order paid. A result of -2
 * is tapped without confirming anything on the server, so the order stays unpaid and the pay
 * screen stays on top.
 */
package com.ixtador.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtador.R;
import com.ixtador.activity.coupon.OrderToPayActivity;
import com.ixtador.activity.mine.MyExperListActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

/** The WeChat pay result, for an unpaid order continued from My experiences. */
public class WxPayResultTest extends OrdersBase
{
	@Test
	public void paidInWeChatTheOrderTurnsPaid()
	{
		String sn = unpaidOrder();
		OrderToPayActivity pay = payScreen();
		// The result code is set before payAndConfirm presses the pay button.
		WXAPIFactory.testPayResult(0);
		payAndConfirm(pay, R.id.order_pay_btn, sn);
		MyExperListActivity mine = host.waitFor(MyExperListActivity.class, 5000);
		assertEquals("支付成功", toast());
		assertEquals("paid", order(sn).getString("state"));
		host.run(1500);
		// After 1.5 s the list has reloaded, and the first order row (index 1) shows 待使用.
		assertEquals("待使用", text(row(list(mine, R.id.user_joined_exper_lv), 1), R.id.my_exper_status));
	}

	@Test
	public void cancelledInWeChatStaysUnpaid()
	{
		String sn = unpaidOrder();
		OrderToPayActivity pay = payScreen();
		WXAPIFactory.testPayResult(-2);
		// A plain click is used here instead of payAndConfirm, so the server is never told of a
		// payment.
		click(pay, R.id.order_pay_btn);
		host.run(1500);
		assertEquals("用户取消", toast());
		assertTrue(host.top() instanceof OrderToPayActivity);
		assertEquals("unpaid", order(sn).getString("state"));
	}

	/** A coupon ordered and left unpaid (made through the server's order request). */
	private static String unpaidOrder()
	{
		// The server's response holds the new order number under responseData.sn.
		return post("v3/book/", "ac", "addOrder", "uid", "1", "product_id", "21", "goods_id", "211", "goods_total", "1", "order_fee", "198.0")
				.getJSONObject("responseData").getString("sn");
	}

	/** My experiences, 去支付 on the unpaid order, WeChat chosen. */
	private OrderToPayActivity payScreen()
	{
		// The order made by unpaidOrder is in the first data row, because it was created before
		// the list loaded.
		row(list(myExperiences(tabs("13800000001")), R.id.user_joined_exper_lv), 1).findViewById(R.id.my_exper_btn_status).performClick();
		OrderToPayActivity pay = host.waitFor(OrderToPayActivity.class, 5000);
		host.run(1000);
		click(pay, R.id.order_weixinzf_layout);
		return pay;
	}
}
