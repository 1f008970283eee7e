/*
 * Books a two-night hotel stay through the full chain of screens and pays the deposit, then checks
 * that a booking with no guest name is refused. bookingForm goes from the 独家 tile to the booking
 * form, and chooseStay fills in the dates. To do that, chooseStay asks firstOpenStay for a
 * check-in day computed from the server's room data, pages the calendar to that month, and uses
 * cell to find the matching day view. The booking and payment results are checked on the server,
 * through the dumps inherited from OrdersBase.
 */
package com.ixtador.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.ixtador.R;
import com.ixtador.activity.ExperienceActivity;
import com.ixtador.activity.hotel.CalenDarActivity;
import com.ixtador.activity.hotel.HotelDetailActivity;
import com.ixtador.activity.hotel.HotelGoodsDetailActivity;
import com.ixtador.activity.hotel.HotelOrderDetailActivity;
import com.ixtador.activity.hotel.HotelOrderSubmitActivity;
import com.ixtador.activity.hotel.HotelOrderToPayActivity;
import com.ixtador.activity.item.OrderItemActivity;
import com.ixtador.backend.Backend;
import com.ixtador.host.Host;
import com.ixtador.view.calender.DayCell;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Book two nights in the hotel, with the calendar and the booking terms, and pay the deposit. */
public class HotelBookTest extends OrdersBase
{
	@Test
	public void booksTwoNightsAndPaysTheDeposit()
	{
		HotelOrderSubmitActivity submit = bookingForm();
		click(submit, R.id.hotel_buy_rules);
		// The booking terms open on their own screen, and host.back() returns to the same form
		// before the dates are chosen.
		assertTrue(Host.texts(host.waitFor(OrderItemActivity.class, 5000)).contains("尾款请在入住前支付"));
		host.back();
		String in = chooseStay(submit);
		type(submit, R.id.user_person_name1, "王");
		type(submit, R.id.user_person_name2, "小二");
		click(submit, R.id.apply_rules_box);
		click(submit, R.id.hotel_order_submit_btn);

		HotelOrderToPayActivity pay = host.waitFor(HotelOrderToPayActivity.class, 5000);
		host.run(1000);
		JSONObject order = lastOrder();
		assertEquals(in, order.getJSONObject("hotel").getString("check_in_date"));
		assertEquals("小二", order.getJSONObject("hotel").getString("customer_first_name"));
		String sn = order.getString("sn");
		click(pay, R.id.order_zhifubao_layout);
		// The pay result is set before payAndConfirm presses the pay button, so it is already in
		// place when the app asks for it.
		PayTask.testPayResult("9000");
		payAndConfirm(pay, R.id.hotel_order_pay_btn, sn);
		HotelOrderDetailActivity paid = host.waitFor(HotelOrderDetailActivity.class, 5000);
		host.run(1000);
		// After the deposit the server marks the order residue_due, not paid, because the balance
		// is still owed before check-in.
		assertEquals("residue_due", order(sn).getString("state"));
		assertTrue(Host.texts(paid).contains("订金已付，请在入住前支付尾款"));
		// Closing the paid booking closes the forms behind it, back to the stay's page.
		click(paid, R.id.left_img);
		host.waitFor(HotelDetailActivity.class, 5000);
	}

	@Test
	public void noNameIsRefused()
	{
		HotelOrderSubmitActivity submit = bookingForm();
		chooseStay(submit);
		click(submit, R.id.apply_rules_box);
		click(submit, R.id.hotel_order_submit_btn);
		assertEquals("请填写姓名", toast());
		// The refused submit leaves the server's order count at one, so no order was created.
		assertEquals(1, orders().size());
	}

	/** The 独家 tile lists the stays: the stay, its first room, 立即预订. */
	private HotelOrderSubmitActivity bookingForm()
	{
		click(tabs("13800000001"), R.id.new_exp_dujia_nav_pic);
		ExperienceActivity exclusive = host.waitFor(ExperienceActivity.class, 5000);
		// The test waits up to 10 s for the list to reach two entries before tapping row 1,
		// because the rows load after the screen opens.
		until(() -> list(exclusive, R.id.common_listview).getCount() == 2, 10000);
		rowClick(list(exclusive, R.id.common_listview), 1);
		HotelDetailActivity stay = host.waitFor(HotelDetailActivity.class, 5000);
		host.run(1500);
		rowClick(list(stay, R.id.manlv_exp_package), 0);
		click(host.waitFor(HotelGoodsDetailActivity.class, 5000), R.id.exper_submit_btn);
		HotelOrderSubmitActivity submit = host.waitFor(HotelOrderSubmitActivity.class, 5000);
		host.run(1000);
		return submit;
	}

	/** Picks in the calendar the first open two-night stay a week or more ahead; returns its check-in day. */
	private String chooseStay(HotelOrderSubmitActivity submit)
	{
		String in = firstOpenStay();
		click(submit, R.id.hotel_buy_date_tv);
		CalenDarActivity calendar = host.waitFor(CalenDarActivity.class, 5000);
		// The header text is built without zero padding: the month digits "03" parse to 3, which
		// gives year年3月.
		String month = Integer.parseInt(in.substring(0, 4)) + "年" + Integer.parseInt(in.substring(5, 7)) + "月";
		// The test presses next-month at most 12 times. If the header never matches, the loop
		// still ends and cell searches whatever month is shown.
		for (int i = 0; i < 12 && !text(calendar, R.id.top_date_tv).equals(month); i++)
			click(calendar, R.id.btn_next_month);
		DayCell day = cell(calendar.findViewById(R.id.main_calendar), in);
		// The day is selected through the cell's own click handler rather than by a view tap.
		day.doItemClick();
		host.run(300);
		click(calendar, R.id.select_ok_tv);
		host.waitFor(HotelOrderSubmitActivity.class, 5000);
		host.run(500);
		// The form's date field shows check-in, then " ~ ", then check-out, so only the prefix is
		// compared.
		assertTrue(text(submit, R.id.hotel_buy_date_tv).startsWith(in + " ~ "));
		return in;
	}

	private static DayCell cell(View v, String day)
	{
		// This is a depth-first search of the view tree. Each DayCell's date is formatted as
		// yyyy-MM-dd and compared with day, and the first match wins.
		if (v instanceof DayCell && new SimpleDateFormat("yyyy-MM-dd").format(((DayCell) v).getDate().getTime()).equals(day))
			return (DayCell) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			DayCell c = cell(((ViewGroup) v).getChildAt(i), day);
			if (c != null)
				return c;
		}
		// The result is null when no cell in the tree shows that day, for example when the
		// calendar is on another month.
		return null;
	}

	/** From the room's open range and closed nights on the server. */
	private static String firstOpenStay()
	{
		JSONObject room = null;
		// Room 411's record is taken from the server's goods dump. It holds the open range and the
		// list of closed nights.
		for (Object o : JSON.parseArray(Backend.dump("goods")))
			if ("411".equals(((JSONObject) o).getString("goods_id")))
				room = (JSONObject) o;
		List<String> closed = room.getJSONArray("remove_dates").toJavaList(String.class);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 7);
		// The search starts a week ahead and scans at most 300 days. Plain string comparison works
		// because yyyy-MM-dd sorts in date order.
		for (int i = 0; i < 300; i++, c.add(Calendar.DATE, 1))
		{
			String d = f.format(c.getTime());
			Calendar n = (Calendar) c.clone();
			boolean open = d.compareTo(room.getString("start_range_date")) >= 0;
			// Each candidate day D is checked together with D+1 and D+2, which means both nights
			// and the check-out day. All three must be open and no later than end_range_date. For
			// example, if D+1 is closed, both D and D+1 fail, and D+2 is the next day tested.
			for (int k = 0; k < 3; k++, n.add(Calendar.DATE, 1))
				open &= !closed.contains(f.format(n.getTime())) && f.format(n.getTime()).compareTo(room.getString("end_range_date")) <= 0;
			if (open)
				return d;
		}
		fail("no open stay");
		// This return is never reached, because fail throws. It is there only because the method
		// must return a value.
		return null;
	}
}
