package com.ixtador;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.ixtador.activity.MainActivity;
import com.ixtador.activity.setting.GuideActivity;
import com.ixtador.backend.Backend;
import com.ixtador.backend.State;
import com.ixtador.fragment.Experience.ExperFragment;
import com.ixtador.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void firstRunGoesFromTheLauncherThroughTheGuideToTheTabs()
	{
		Backend.start();
		State.reset();
		Host host = new Host();
		host.launch();
		GuideActivity guide = host.waitFor(GuideActivity.class, 20000);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		host.run(100);
		guide.findViewById(R.id.guide_start_btn).performClick();
		MainActivity main = host.waitFor(MainActivity.class, 10000);
		assertTrue(main.findViewById(R.id.main_tab_bar).isShown());
		assertTrue(main.getCurrentFragment() instanceof ExperFragment);
	}
}
