/*
 * Checks the web screen in its two uses. A lifeway page reached from the floating ad offers a
 * like, comments and a link to an experience; a brand page opened with web_url and brand_id links
 * to an experience's goods detail or to a post. Links are followed by calling the WebView's client
 * directly, as a tap on the page would. A third case opens the screen with an empty address and
 * expects a toast and the screen closing.
 */
package com.ixtador.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixtador.R;
import com.ixtador.activity.common.CommentsActivity;
import com.ixtador.activity.common.WebviewActivity;
import com.ixtador.activity.detail.FreeExprienceDetailActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.shiwu.ShiWuDetailActivity;

import org.junit.Test;

/** The web page of a lifeway item (its data, like, comments, links) and of a brand (links to experiences and posts). */
public class WebPageTest extends LifeBase
{
	/** The user follows a link of the page. */
	private void follow(WebviewActivity web, String url)
	{
		WebView view = (WebView) web.findViewById(R.id.webview);
		// Calling shouldOverrideUrlLoading on the registered client hands the link to the app's
		// own routing, so no page has to load to see where a link goes.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		host.run(300);
	}

	@Test
	public void aLifewayPageIsLikedAndItsLinksOpenItemsAsDoABrandPagesLinks()
	{
		signIn("13800000001", "123456");
		lifeTab();
		click(host.top(), R.id.xuanfu_image);
		WebviewActivity page = host.waitFor(WebviewActivity.class, 10000);
		host.run(1500);
		// The comment count reads 0 before anything is posted on this item.
		assertEquals("0", text(page, R.id.comment_count_tv));
		click(page, R.id.like_img);
		host.run(1000);
		assertEquals("收藏成功", toast());
		// The like must be stored for uid 1 with favorite_type 8 and relate_id 101.
		assertTrue(stored("favorites", "uid", "1", "favorite_type", "8", "relate_id", "101"));
		click(page, R.id.comment_layout);
		// The comments screen receives the same item id, 101, as its relate_id.
		assertEquals("101", host.waitFor(CommentsActivity.class, 10000).getIntent().getStringExtra("relate_id"));
		host.back();
		follow(page, "http://m.shop.example/experience/1");
		host.waitFor(FreeExprienceDetailActivity.class, 10000);
		host.back();
		// The two backs close the experience detail and then the lifeway page.
		host.back();

		Intent brand = new Intent();
		brand.putExtra("web_url", "http://m.shop.example/brand/1");
		brand.putExtra("brand_id", "1");
		WebviewActivity shop = open(WebviewActivity.class, brand);
		host.run(1500);
		// An experience link on a brand page opens ShiWuDetailActivity, not the free experience
		// detail that the lifeway page's link opened.
		follow(shop, "http://m.shop.example/experience/3");
		host.waitFor(ShiWuDetailActivity.class, 10000);
		host.back();
		follow(shop, "http://m.shop.example/share/2");
		assertEquals("2", host.waitFor(PostDetailActivity.class, 10000).getIntent().getStringExtra("share_id"));
	}

	@Test
	public void aPageWithoutAnAddressSaysSoAndCloses()
	{
		Intent ad = new Intent(host.app(), WebviewActivity.class);
		ad.putExtra("web_url", "");
		WebviewActivity web = (WebviewActivity) host.start(ad, -1);
		host.run(300);
		assertEquals("地址不存在，返回上一页", toast());
		// Either state is accepted, because the screen may already be destroyed by the time the
		// run returns.
		assertTrue(web.isFinishing() || web.isDestroyed());
	}
}
