/*
 * Covers the full-screen picture viewer. The first test goes from the Mine tab's likes to a liked
 * status, opens its only photo, saves it, and checks the toast and that the save folder gained
 * exactly one file. The second opens a picture page while the backend holds its request, so the
 * tap lands before the page's data arrives, and expects the no-pictures toast.
 */
package com.ixtador.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.ShowImageActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.activity.lifeway.LifeWayTuPianDetailActivity;
import com.ixtador.activity.mine.MineFavorAllActivity;
import com.ixtador.backend.Backend;
import com.ixtador.utils.Finals;

import org.junit.Test;

import java.io.File;

/** A status photo full screen, and saving it; a picture tapped before its page loaded. */
public class PicturesTest extends PeopleBase
{
	@Test
	public void viewAStatusPhotoFullScreenAndSaveIt()
	{
		signIn("13800000001", "123456");
		MainActivity main = mineTab();
		click(main, R.id.mine_like);
		MineFavorAllActivity likes = host.waitFor(MineFavorAllActivity.class, 5000);
		click(likes, R.id.favor_status);
		host.run(1500);
		// Row 1 is the first liked status, since position 0 is the pull-to-refresh header.
		tapRow(list(likes.getCurrentFragment(), R.id.bbs_listview), 1);
		StatusDetailActivity status = host.waitFor(StatusDetailActivity.class, 5000);
		host.run(1000);

		tapRow((GridView) status.findViewById(R.id.gv_status_details_pics), 0);
		ShowImageActivity pictures = host.waitFor(ShowImageActivity.class, 5000);
		// "1/1" means page one of a status with a single photo.
		assertEquals("1/1", ((TextView) pictures.findViewById(R.id.image_pageno)).getText().toString());

		// Counts the files before saving. count() treats a missing folder as empty, so a first
		// save into a new folder goes from 0 to 1.
		int before = count(new File(Finals.imagePath));
		click(pictures, R.id.image_save);
		long end = System.currentTimeMillis() + 10000;
		// Polls in 200 ms steps for up to 10 s of wall time until a toast starting with 图片
		// appears, because the save finishes asynchronously. String.valueOf turns a missing toast
		// into the text "null", so startsWith never throws.
		while (System.currentTimeMillis() < end && !String.valueOf(toast()).startsWith("图片"))
			host.run(200);
		assertEquals("图片已保存到" + Finals.imagePath, toast());
		assertEquals(before + 1, count(new File(Finals.imagePath)));
	}

	@Test
	public void aPictureTappedBeforeItsPageLoadedHasNoPictures()
	{
		Intent intent = new Intent(host.app(), LifeWayTuPianDetailActivity.class);
		intent.putExtra("lifeway_id", "104");
		// a slow network: the page's request is held until the picture is tapped
		Backend.whileHeld(() -> {
			host.start(intent, -1);
			host.top().findViewById(R.id.lifeway_big_pic).performClick();
		});
		host.waitFor(ShowImageActivity.class, 5000);
		assertEquals("没有图片", toast());
	}

	private static int count(File dir)
	{
		String[] names = dir.list();
		return names == null ? 0 : names.length;
	}
}
