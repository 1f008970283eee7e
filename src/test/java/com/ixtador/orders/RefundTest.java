/*
 * Asks for a refund of an unused e-coupon in the fixed order SN. refundForm goes through My
 * experiences and the order detail to that coupon's refund button. The main test picks the first
 * listed reason, adds a typed one and submits, then checks the coupon's refund fields on the
 * server. The second test submits with nothing chosen and checks that the server's refund status
 * stays at "0".
 */
package com.ixtador.orders;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.ixtador.R;
import com.ixtador.activity.coupon.OrderDetailActivity;
import com.ixtador.activity.order.OrderRefundActivity;

import org.junit.Test;

/** Ask for the refund of an unused e-coupon, for a listed reason and one of my own. */
public class RefundTest extends OrdersBase
{
	/**
	 * This order number is shared by both tests and by refundForm's navigation, which always opens
	 * the first order row.
	 */
	static final String SN = "2026120800001";

	@Test
	public void asksTheRefundOfAnUnusedCoupon()
	{
		OrderRefundActivity refund = refundForm();
		row(list(refund, R.id.order_refund_listview), 0).findViewById(R.id.item_refund_img).performClick();
		click(refund, R.id.order_refund_other_box);
		type(refund, R.id.order_refund_other_et, "孩子生病了");
		click(refund, R.id.refund_touxian_sure);
		host.waitFor(OrderDetailActivity.class, 5000);
		assertEquals("退款申请提交成功", toast());
		JSONObject coupon = order(SN).getJSONArray("ecoupons").getJSONObject(1);
		assertEquals("1", coupon.getString("refund_status"));
		// The stored reason is the chosen list reason and the typed text joined by "|".
		assertEquals("计划有变|孩子生病了", coupon.getString("refund_reason"));
	}

	/** With no reason chosen or typed, the screen's own check refuses and nothing is sent. */
	@Test
	public void noReasonIsRefused()
	{
		click(refundForm(), R.id.refund_touxian_sure);
		host.run(1000);
		assertEquals("请选择或者填写原因", toast());
		// The refund status is read at the same ecoupons index as in the main test. Its value "0"
		// shows that nothing reached the server.
		assertEquals("0", order(SN).getJSONArray("ecoupons").getJSONObject(1).getString("refund_status"));
	}

	/** My experiences, the coupon order's detail, the refund button of its unused e-coupon. */
	private OrderRefundActivity refundForm()
	{
		row(list(myExperiences(tabs("13800000001")), R.id.user_joined_exper_lv), 1).findViewById(R.id.my_exper_btn_detail).performClick();
		OrderDetailActivity detail = host.waitFor(OrderDetailActivity.class, 5000);
		host.run(1000);
		// Detail row 1 holds the e-coupon whose refund button is tapped. The server record checked
		// afterwards is ecoupons index 1.
		row(list(detail, R.id.order_detail_listview), 1).findViewById(R.id.item_order_refund).performClick();
		OrderRefundActivity refund = host.waitFor(OrderRefundActivity.class, 5000);
		host.run(1000);
		return refund;
	}
}
