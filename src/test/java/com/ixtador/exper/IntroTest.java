/*
 * Opens the introduction screen directly with the leisure titleFlag, then checks that its
 * description starts with the expected text and that the close button finishes the activity.
 */
package com.ixtador.exper;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixtador.R;
import com.ixtador.activity.common.IntroActivity;

import org.junit.Test;

/** A category introduction, as the leisure list's first row opens it. */
public class IntroTest extends ExperBase
{
	@Test
	public void theLeisureIntroductionShowsItsTextAndCloses()
	{
		IntroActivity intro = open(IntroActivity.class, new Intent().putExtra("titleFlag", "偷闲"));
		assertTrue(text(intro, R.id.intro_desc_tv).startsWith("浮生之间，忙里偷闲。"));
		click(intro, R.id.intro_close_btn);
		assertTrue(intro.isFinishing());
	}
}
