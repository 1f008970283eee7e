/*
 * Opens another member's application declarations and up-votes one of them twice, checking the
 * list, the row's counter and the stored thumbs. The first vote raises the counter from 0 to 1 and
 * stores one thumb. A second vote on the same day is refused by toast, and the store still holds
 * one.
 */
package com.ixtador.exper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtador.R;
import com.ixtador.activity.list.ApplyDeclareListActivity;
import com.ixtador.backend.Backend;
import com.ixtador.utils.Finals;

import org.junit.Test;

/** A member's application declarations, up-voted once a day. */
public class DeclarationsTest extends ExperBase
{
	@Test
	public void aDeclarationTakesOneUpVoteADay()
	{
		signIn("13800000003", "123456");
		// as the row button of 阿木's experience list opens it
		Intent extras = new Intent().putExtra(Finals.Experience_Key, "1").putExtra("touid", "2");
		// The list screen opens directly with the intent that the experience list's row button
		// builds.
		ApplyDeclareListActivity list = open(ApplyDeclareListActivity.class, extras);
		ListView rows = listOf(list, R.id.declare_listview);
		// The list holds two rows, and row 1 carries the declaration under test.
		until(() -> rows.getCount() == 2, 10000);
		assertTrue(rowText(rows, 1).contains("在大理读过一年书，想再回去看看。"));
		assertTrue(rowText(rows, 1).contains("(0)"));

		// The row view is kept so the counter read after the vote is the same row that was tapped.
		View declaration = row(rows, 1);
		declaration.findViewById(R.id.item_apply_like_img).performClick();
		until(() -> "点赞成功".equals(toast()), 10000);
		assertEquals("(1)", ((TextView) declaration.findViewById(R.id.item_apply_like)).getText().toString());
		// The thumbs store is a JSON array, and one entry means one vote was recorded.
		assertEquals(1, JSON.parseArray(Backend.dump("thumbs")).size());

		declaration.findViewById(R.id.item_apply_like_img).performClick();
		// The refusal is checked both by toast and by the store's size staying at one.
		until(() -> "今天已经点过赞了，明天再来吧~".equals(toast()), 10000);
		assertEquals(1, JSON.parseArray(Backend.dump("thumbs")).size());
	}
}
