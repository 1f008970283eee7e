/*
 * Signs in from a status row's like button and checks the like is stored, then opens that status's
 * first picture. The like is tapped signed out first; it must open the login screen and record no
 * favorite request. The same row view is kept across the login, so its second tap and its like
 * counter are read from it.
 */
package com.ixtador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.ShowImageActivity;
import com.ixtador.activity.login.LoginActivity;
import com.ixtador.backend.Backend;

import org.junit.Test;

/** The statuses page of the Community tab: a like in the row (after the login it asks for), a picture opened. */
public class BrowseStatusesTest extends CommunityBase
{
	@Test
	public void aStatusIsLikedInItsRowAndItsPictureOpens()
	{
		MainActivity main = community();
		click(main, R.id.bbs_rb_status);
		// The statuses arrive from the backend after the tab switch, so the row is polled for
		// rather than looked up once.
		until("the statuses", () -> row(list(main, R.id.status_listview), "外婆的红烧肉。") != null);
		host.show(main);
		View row = row(list(main, R.id.status_listview), "外婆的红烧肉。");
		// not logged in: the like asks for the login first and sends nothing
		row.findViewById(R.id.item_like_img).performClick();
		LoginActivity login = host.waitFor(LoginActivity.class, 5000);
		// Backend requests are recorded as "family ac", so a sent like would show up as this
		// entry.
		assertFalse(Backend.calls().contains("favorite add_favorite"));
		type(login, R.id.et_username, "13800000001");
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.bt_login);
		host.waitFor(MainActivity.class, 10000);

		row.findViewById(R.id.item_like_img).performClick();
		TextView likes = (TextView) row.findViewById(R.id.item_like);
		until("one like", () -> "1".equals(likes.getText().toString()));
		// The stored favorite must start with these three keys in this order, since it is matched
		// as plain text.
		assertTrue(Backend.dump("favorites").contains("{\"uid\":\"1\",\"favorite_type\":\"7\",\"relate_id\":\"3\""));

		AdapterView<?> photos = (AdapterView<?>) row.findViewById(R.id.item_status_photo_gv);
		// The photo grid's listener is given only position 0; no item view or id is passed.
		photos.performItemClick(null, 0, 0);
		ShowImageActivity image = host.waitFor(ShowImageActivity.class, 5000);
		// The viewer receives every picture URL of the status under "urlList", and the tapped
		// first picture must come first.
		assertEquals("http://api.shop.example/img/status3_640x640.png", image.getIntent().getStringArrayListExtra("urlList").get(0));
	}
}
