/*
 * Walks one invitation through a failed Alipay deposit and then giving up, checking the stored
 * officer_status after each step: it reads 2 after the failed payment and 5 after giving up. The
 * failed payment must leave the invitation's choices in place, because the give-up button is used
 * next on the same screen.
 */
package com.ixtador.exper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixtador.R;
import com.ixtador.activity.detail.BeOfficerDetailActivity;
import com.ixtador.utils.Finals;

import org.junit.Test;

/** The officer's invitation: the deposit through Alipay (which answers unpaid), then giving up. */
public class OfficerNoticeTest extends ExperBase
{
	@Test
	public void anUnpaidDepositKeepsTheChoiceThenTheOfficerGivesUp()
	{
		signIn("13800000004", "123456");
		// as the invitation button of the member's own experience list opens it
		BeOfficerDetailActivity notice = open(BeOfficerDetailActivity.class, new Intent().putExtra(Finals.Experience_Key, "1"));
		// The invitation's details arrive after the screen opens, so the deposit line is waited
		// for before the other texts are checked.
		until(() -> shows(notice, "押金99.00"), 10000);
		assertTrue(shows(notice, "4月10日中午前到达喜洲"));
		assertTrue(notice.findViewById(R.id.beofficer_submit_btn).isShown());

		// Alipay is chosen before submitting so that the payment takes the path that answers
		// unpaid.
		click(notice, R.id.order_zhifubao_layout);
		click(notice, R.id.beofficer_submit_btn);
		until(() -> "支付失败".equals(toast()), 10000);
		assertEquals("2", application("4", "1").getString("officer_status"));

		click(notice, R.id.beofficer_cancel_btn);
		until(notice::isFinishing, 10000);
		assertEquals("您已成功放弃资格", toast());
		assertEquals("5", application("4", "1").getString("officer_status"));
	}
}
