/*
 * Opens experience 1 as user 13800000003, waits for the free-apply button, and goes to the apply
 * screen. From there it opens the application terms and checks their text. It then closes the
 * terms with the right-hand image and expects to be back on the apply screen.
 */
package com.ixtador.orders;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixtador.R;
import com.ixtador.activity.detail.ApplyExperActivity;
import com.ixtador.activity.item.ApplyExpItemActivity;
import com.ixtador.host.Host;

import org.junit.Test;

/** The application terms, from the apply screen of a free experience (the booking terms are in HotelBookTest). */
public class TermsTest extends OrdersBase
{
	@Test
	public void readsTheApplicationTerms()
	{
		Activity detail = openExperience("13800000003", "1");
		// The button's label is filled in after the detail screen loads, so the test waits up to
		// 10 s for it to read 立即免费申请 before tapping.
		until(() -> "立即免费申请".equals(text(detail, R.id.exper_submit_btn)), 10000);
		click(detail, R.id.exper_submit_btn);
		ApplyExperActivity apply = host.waitFor(ApplyExperActivity.class, 10000);
		host.run(1000);
		click(apply, R.id.apply_read_rules);
		ApplyExpItemActivity terms = host.waitFor(ApplyExpItemActivity.class, 5000);
		host.run(1000);
		assertTrue(Host.texts(terms).contains("申请须知：申请提交后不可修改；入选后请按时参加体验并提交体验报告。"));
		click(terms, R.id.right_img);
		// Returning to ApplyExperActivity shows that closing the terms pops only that one screen.
		host.waitFor(ApplyExperActivity.class, 3000);
	}
}
