/*
 * Checks the very first run, when the guide is not yet marked as seen: the launch leads to the
 * guide, the start button on its last page opens MainActivity, and there the tab bar is shown with
 * an ExperFragment as the current fragment.
 */
package com.ixtador;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.ixtador.activity.MainActivity;
import com.ixtador.activity.setting.GuideActivity;
import com.ixtador.fragment.Experience.ExperFragment;

import org.junit.Test;

public class StartTest extends AppTestBase
{
	@Test
	public void firstRunGoesFromTheLauncherThroughTheGuideToTheTabs()
	{
		host.launch();
		GuideActivity guide = host.waitFor(GuideActivity.class, 20000);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		// Jumps straight to the last page, where the start button is; host.run gives the pager
		// time to settle before the click.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		host.run(100);
		click(guide, R.id.guide_start_btn);
		MainActivity main = host.waitFor(MainActivity.class, 10000);
		assertTrue(main.findViewById(R.id.main_tab_bar).isShown());
		assertTrue(main.getCurrentFragment() instanceof ExperFragment);
	}
}
