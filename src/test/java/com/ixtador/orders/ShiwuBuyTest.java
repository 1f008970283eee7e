/*
 * Buys goods for delivery from experience 3's package list. The form is filled, the order is paid
 * through payAndConfirm, and the paid detail screen must show the paid state and the address. The
 * test then marks the parcel as shipped directly on the server, returns to the tabs with backTo,
 * and opens the order again from My experiences to see the carrier and tracking number. The second
 * test leaves out the recipient and checks that no order is created.
 */
package com.ixtador.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.mine.MyExperListActivity;
import com.ixtador.activity.shiwu.ShiWuGoodsDetailActivity;
import com.ixtador.activity.shiwu.ShiwuOrderDetailActivity;
import com.ixtador.activity.shiwu.ShiwuOrderSubmitActivity;
import com.ixtador.activity.shiwu.ShiwuOrderToPayActivity;
import com.ixtador.backend.OrderApi;
import com.ixtador.host.Host;

import org.junit.Test;

import java.util.List;

/** Buy goods for delivery, pay, and follow the parcel. */
public class ShiwuBuyTest extends OrdersBase
{
	@Test
	public void buysACupForDeliveryAndFollowsTheParcel()
	{
		rowClick(list(openExperience("13800000001", "3"), R.id.shiwu_exp_package_listview), 0);
		click(host.waitFor(ShiWuGoodsDetailActivity.class, 5000), R.id.exper_submit_btn);
		ShiwuOrderSubmitActivity submit = host.waitFor(ShiwuOrderSubmitActivity.class, 5000);
		host.run(1000);
		// The contact field arrives already filled with the signed-in login name.
		assertEquals("13800000001", text(submit, R.id.shiwu_submit_contactor));
		type(submit, R.id.shiwu_submit_username, "王小二");
		type(submit, R.id.shiwu_submit_address, "杭州市西湖区文三路1号");
		click(submit, R.id.shiwu_order_submit_btn);

		ShiwuOrderToPayActivity pay = host.waitFor(ShiwuOrderToPayActivity.class, 5000);
		host.run(1000);
		// The newest order on the server is the one just submitted. Its sn ties the payment and
		// the shipping to it.
		String sn = lastOrder().getString("sn");
		assertEquals("王小二", lastOrder().getJSONObject("receiver").getString("name"));
		click(pay, R.id.order_zhifubao_layout);
		// The pay result is set before payAndConfirm presses the pay button.
		PayTask.testPayResult("9000");
		payAndConfirm(pay, R.id.shiwu_pay_btn, sn);
		ShiwuOrderDetailActivity paid = host.waitFor(ShiwuOrderDetailActivity.class, 5000);
		host.run(1000);
		List<String> shown = Host.texts(paid);
		assertTrue(shown.contains("已付款，等待发货"));
		assertTrue(shown.contains("收货地址:   杭州市西湖区文三路1号"));

		// The shop sends the parcel; the buyer follows it from My experiences.
		assertTrue(OrderApi.ship(sn, "顺丰速运", "SF1234567890"));
		MyExperListActivity mine = myExperiences(backTo(MainActivity.class));
		// The status button of the first order row (index 1, after the header) now leads to the
		// parcel's detail.
		row(list(mine, R.id.user_joined_exper_lv), 1).findViewById(R.id.my_exper_btn_status).performClick();
		ShiwuOrderDetailActivity parcel = host.waitFor(ShiwuOrderDetailActivity.class, 5000);
		host.run(1000);
		shown = Host.texts(parcel);
		assertTrue(shown.contains("物流公司：顺丰速运"));
		assertTrue(shown.contains("快递单号：SF1234567890"));
	}

	@Test
	public void noRecipientIsRefused()
	{
		rowClick(list(openExperience("13800000001", "3"), R.id.shiwu_exp_package_listview), 0);
		click(host.waitFor(ShiWuGoodsDetailActivity.class, 5000), R.id.exper_submit_btn);
		ShiwuOrderSubmitActivity submit = host.waitFor(ShiwuOrderSubmitActivity.class, 5000);
		host.run(1000);
		type(submit, R.id.shiwu_submit_address, "杭州市西湖区文三路1号");
		click(submit, R.id.shiwu_order_submit_btn);
		assertEquals("请输入收件人", toast());
		// The order count stays at one, so the refused submit reached no server order.
		assertEquals(1, orders().size());
	}
}
