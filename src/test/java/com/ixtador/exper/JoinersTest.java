/*
 * Opens the joiners list for experience 2 directly, waits for its two rows, then pulls up past the
 * end to check that paging reports there are no more rows.
 */
package com.ixtador.exper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ixtador.R;
import com.ixtador.activity.common.MoreDaiMengActivity;

import org.junit.Test;

/** Who is joining an experience, as the coupon detail's "more" opens it. */
public class JoinersTest extends ExperBase
{
	@Test
	public void theJoinersAreListedAndThereAreNoMore()
	{
		MoreDaiMengActivity joiners = open(MoreDaiMengActivity.class, new Intent().putExtra("experience_id", "2"));
		ListView rows = listOf(joiners, R.id.more_interest_person_lv);
		until(() -> rows.getCount() == 2, 10000);
		assertTrue(rowText(rows, 1).contains("小旅"));

		// Pulling up asks for the next page; with only these joiners stored, the answer is the
		// no-more toast.
		pullUp(joiners.findViewById(R.id.more_interest_person_lv));
		assertEquals("没有更多了", toast());
	}
}
