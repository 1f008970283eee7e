/*
 * Runs the officer's evaluation after the experience, end to end. Backend calls first bring the
 * application to the state where evaluation is offered; the invitation's evaluate button then
 * leads to the form, and the submission is checked on screen and in the stored application. The
 * order matters: the notice call gives the order number, that order is paid and confirmed, and
 * only then are the officers finished, all before the invitation opens.
 */
package com.ixtador.exper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.ixtador.R;
import com.ixtador.activity.detail.BeOfficerDetailActivity;
import com.ixtador.activity.order.FreeEvaluateActivity;
import com.ixtador.backend.ExperienceApi;
import com.ixtador.backend.OrderApi;
import com.ixtador.utils.Finals;

import org.junit.Test;

/** An officer evaluates the free experience after it took place, and can't a second time. */
public class FreeEvaluateTest extends ExperBase
{
	@Test
	public void theOfficerRatesTheExperienceFromTheInvitation()
	{
		signIn("13800000004", "123456");
		// 林夏 paid the deposit (the payment's notice arrives), and the experience took place
		String sn = post("v3/beofficer/", "ac", "experience_notice_info", "uid", "4", "experience_id", "1", "giveup", "0")
				.getJSONObject("responseData").getString("order_sn");
		post("v3/pay/", "ac", "orderbeOfficerInfo", "uid", "4", "sn", sn, "pay_type", "1");
		OrderApi.paymentSucceeded(sn);
		// Finishing the officers after the payment is what lets the invitation show the evaluate
		// button waited for below.
		ExperienceApi.finishOfficers("1");

		BeOfficerDetailActivity notice = open(BeOfficerDetailActivity.class, new Intent().putExtra(Finals.Experience_Key, "1"));
		until(() -> notice.findViewById(R.id.beofficer_evaluate_btn).isShown(), 10000);
		click(notice, R.id.beofficer_evaluate_btn);
		FreeEvaluateActivity form = host.waitFor(FreeEvaluateActivity.class, 5000);
		until(() -> shows(form, "会推荐给朋友"), 10000);
		// Two scored questions are answered, and the stored score map checks them under keys 7 and
		// 5.
		click(form, R.id.item_evaluate3_yiban);
		tapText((AdapterView<?>) form.findViewById(R.id.evaluate_listview2), "会推荐给朋友");
		click(form, R.id.evaluate_submit_btn);
		// Submitting returns to the invitation, which must then show the submitted toast and the
		// evaluated label.
		host.waitFor(BeOfficerDetailActivity.class, 10000);
		assertEquals("评价已提交", toast());
		assertEquals("已评价", text(notice, R.id.beofficer_evaluate_btn));

		// application reads the stored record for uid 4 and experience 1; score_yn must read 1
		// after the submission.
		JSONObject a = application("4", "1");
		assertEquals("1", a.getString("score_yn"));
		assertEquals("一般般", a.getJSONObject("score").getString("7"));
		assertEquals("会推荐给朋友", a.getJSONObject("score").getString("5"));

		// The form is reopened directly for the same experience, and the second attempt is checked
		// through the inherited evaluateAgain.
		FreeEvaluateActivity again = open(FreeEvaluateActivity.class, new Intent().putExtra(Finals.Experience_Key, "1"));
		until(() -> shows(again, "会推荐给朋友"), 10000);
		evaluateAgain(again);
	}
}
