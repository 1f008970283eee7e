/*
 * Browses the Life tab's pager, where a refresh page and a load-more page sit on either side of
 * the seed cards. The first test counts backend list calls to prove that swiping to page 0
 * triggers exactly one refresh and returns to page 1, then opens a shop card and the floating ad.
 * The second test goes to the last page to get the no-more toast.
 */
package com.ixtador.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.WebviewActivity;
import com.ixtador.activity.lifeway.LifeWayBusinessDetailActivity;
import com.ixtador.backend.Backend;

import org.junit.Test;

import java.util.Collections;

/** The lifestyle tab, its pager with a page at each end, the floating ad, and a card opened. */
public class LifeBrowseTest extends LifeBase
{
	@Test
	public void browsesTheCardsRefreshesAtTheStartAndOpensACardAndTheFloatingAd()
	{
		ViewPager pager = lifeTab();
		MainActivity main = (MainActivity) host.top();
		// six seed items, newest first, between the refresh page and the load-more page
		assertEquals(8, pager.getAdapter().getCount());
		// Starting at 1 rather than 0 keeps the refresh page off screen until the user swipes back
		// to it.
		assertEquals(1, pager.getCurrentItem());
		host.show(main);
		// Counting before the swipe means exactly one extra lifeway list call proves the refresh,
		// whatever calls came before it.
		int lists = Collections.frequency(Backend.calls(), "lifeway list");
		pager.setCurrentItem(0);
		host.run(1500);
		assertEquals(lists + 1, Collections.frequency(Backend.calls(), "lifeway list"));
		// After the refresh the pager moves back to the first card.
		assertEquals(1, pager.getCurrentItem());

		pager.setCurrentItem(2);
		// The pause lets the page settle before holding searches the pager's children for the card
		// text.
		host.run(300);
		holding(pager, "做手作的年轻人").performClick();
		LifeWayBusinessDetailActivity shop = host.waitFor(LifeWayBusinessDetailActivity.class, 10000);
		host.run(1500);
		assertEquals("山野商店", text(shop, R.id.lifeway_business_name));
		host.back();

		// The floating ad must be visible before it is tapped, and the tap opens the web screen
		// with the ad's page address.
		assertEquals(View.VISIBLE, main.findViewById(R.id.xuanfu_image).getVisibility());
		click(main, R.id.xuanfu_image);
		WebviewActivity web = host.waitFor(WebviewActivity.class, 10000);
		assertEquals("http://m.shop.example/lifeway/detail/id/101?dz_app=1", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void swipingPastTheLastCardSaysThereIsNoMore()
	{
		ViewPager pager = lifeTab();
		// The last page is the load-more page; reaching it asks for more, and with every seed card
		// already shown the answer is the no-more toast.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		host.run(500);
		assertEquals("没有更多了", toast());
	}
}
