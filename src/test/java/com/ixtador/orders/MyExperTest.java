/*
 * Checks the My experiences list for two users. For the first user, the first order row shows its
 * name, quantity and status, and its detail button opens a code list with one entry per coupon.
 * For a user who has joined nothing, the list reports so with a toast.
 */
package com.ixtador.orders;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.coupon.OrderDetailActivity;
import com.ixtador.activity.mine.MyExperListActivity;

import org.junit.Test;

/** My orders and experiences, and a row's button to its next step. */
public class MyExperTest extends OrdersBase
{
	@Test
	public void listsMyCouponOrderAndOpensItsCodes()
	{
		MyExperListActivity mine = myExperiences(tabs("13800000001"));
		View first = row(list(mine, R.id.user_joined_exper_lv), 1);
		assertEquals("茶园一日偷闲券", ((TextView) first.findViewById(R.id.my_exper_name)).getText().toString());
		assertEquals("数量：2", ((TextView) first.findViewById(R.id.my_exper_count)).getText().toString());
		assertEquals("待评价", ((TextView) first.findViewById(R.id.my_exper_status)).getText().toString());
		first.findViewById(R.id.my_exper_btn_detail).performClick();
		OrderDetailActivity detail = host.waitFor(OrderDetailActivity.class, 5000);
		host.run(1000);
		// The detail list has two entries, which matches the quantity of 2 shown on the row.
		assertEquals(2, list(detail, R.id.order_detail_listview).getAdapter().getCount());
	}

	@Test
	public void nothingJoinedSaysSo()
	{
		myExperiences(tabs("13800000003"));
		// This user has no orders, so loading the list ends in the empty toast instead of rows.
		assertEquals("没有参与的全部体验", toast());
	}
}
