/*
 * Checks the list of experiences for one tag. The first test opens an experience from the best
 * list, taps its matching tag chip, and expects a list titled with that tag, the seeded experience
 * at index 1, and a load-more that has nothing further. The second opens a tag with no
 * experiences, waits for the failure view, and checks that one tap on it sends exactly one more
 * getExpBytagId request.
 */
package com.ixtador.exper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.FreeExprienceDetailActivity;
import com.ixtador.activity.list.ExperList4TagActivity;

import com.ixtador.backend.Backend;

import org.junit.Test;

import java.util.Collections;

/** An experience's tag chip lists the experiences of that tag. */
public class TagListTest extends ExperBase
{
	@Test
	public void aTagChipListsItsExperiencesAndHasNoMoreToLoad()
	{
		MainActivity main = tabs();
		tapRow(listOf(main, R.id.best_listview), 3);
		FreeExprienceDetailActivity detail = host.waitFor(FreeExprienceDetailActivity.class, 5000);
		until(() -> shows(detail, "摄影"), 10000);
		ViewGroup chips = (ViewGroup) detail.findViewById(R.id.item_tag_layout);
		// Only TextView children whose text is the tag are clicked; any other child in the chip
		// layout is skipped.
		for (int i = 0; i < chips.getChildCount(); i++)
		{
			View chip = chips.getChildAt(i);
			if (chip instanceof TextView && "摄影".contentEquals(((TextView) chip).getText()))
				chip.performClick();
		}
		ExperList4TagActivity tag = host.waitFor(ExperList4TagActivity.class, 5000);
		assertEquals("摄影", text(tag, R.id.title_tv));
		until(() -> listOf(tag, R.id.exp_listview).getCount() == 2, 10000);
		assertEquals(true, rowText(listOf(tag, R.id.exp_listview), 1).contains("大理慢旅三日"));

		pullUp(tag.findViewById(R.id.exp_listview));
		// A pull up at the end of the list finds no further page and says so in a toast.
		assertEquals("没有更多了", toast());
	}

	@Test
	public void aFailedFirstLoadIsTriedAgainFromItsFailureView()
	{
		Intent extras = new Intent();
		extras.putExtra("tag_id", "99");
		extras.putExtra("tag_name", "无人用的标签");
		ExperList4TagActivity tag = open(ExperList4TagActivity.class, extras);
		until(() -> tag.findViewById(R.id.common_null_img).getVisibility() == View.VISIBLE, 10000);
		// Requests already made are counted first, so the check after the tap needs exactly one
		// more, however many the first load sent.
		int loads = Collections.frequency(Backend.calls(), "experience getExpBytagId");
		tag.findViewById(R.id.common_null_layout).performClick();
		until(() -> Collections.frequency(Backend.calls(), "experience getExpBytagId") == loads + 1, 10000);
	}
}
