/*
 * Publishes a status as uid 2 through the status editor. Two generated gallery pictures are
 * picked, one is opened full screen, and the second is removed through the confirm dialog. An
 * experience is then linked and a tag typed, and the post is checked in the statuses table and in
 * the feed. The second test sends an empty status and expects a refusal toast with the editor
 * still on top.
 */
package com.ixtador.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.ShowImageActivity;
import com.ixtador.activity.list.LinkExperienceActivity;
import com.ixtador.activity.release.CreateTagActivity;
import com.ixtador.activity.release.ReleaseActivity;
import com.ixtador.activity.release.ReleaseSelectActivity;
import com.ixtador.backend.Backend;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A status with text, photos from the gallery (one previewed, one removed), a linked experience and a tag. */
public class PublishStatusTest extends PublishBase
{
	@Test
	public void aStatusWithPhotoExperienceAndTagShowsInMyFeed()
	{
		signIn("13800000002", "123456");
		// The pictures are put into the gallery before the picker opens, so its grid lists them at
		// positions 0 and 1.
		galleryPicture("erhai", 640, 480);
		galleryPicture("bike", 480, 640);
		ReleaseSelectActivity chooser = openPublish();
		tap(chooser, R.id.icon_zhuangtai);
		ReleaseActivity editor = host.waitFor(ReleaseActivity.class, 5000);
		type(editor, R.id.et_status_content, "洱海边骑车，风很大");

		tap(editor, R.id.take_photo);
		PhotoSelectorActivity picker = host.waitFor(PhotoSelectorActivity.class, 5000);
		GridView pictures = (GridView) picker.findViewById(com.photoselector.R.id.photoselector_grid);
		row(pictures, 0);
		row(pictures, 1);
		tap(picker, com.photoselector.R.id.photoselector_done);
		host.waitFor(ReleaseActivity.class, 5000);
		GridView chosen = (GridView) editor.findViewById(R.id.gv_status_pics);
		assertEquals(2, chosen.getAdapter().getCount());
		// dream_status_img opens the chosen photo in ShowImageActivity. The test only checks that
		// the viewer opens, then backs out.
		tap(editor, R.id.dream_status_img);
		host.show(host.waitFor(ShowImageActivity.class, 5000));
		host.back();
		host.waitFor(ReleaseActivity.class, 5000);
		// Tapping a chosen photo in the editor's grid asks whether to delete it; position 1 is the
		// second photo.
		row(chosen, 1);
		// getLatestDialog returns the most recently shown dialog, which here is the delete prompt.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("要删除这张照片吗？", ((TextView) ask.findViewById(R.id.prompt_message)).getText().toString());
		ask.findViewById(R.id.ok_text).performClick();
		// Confirming removes the photo at once, so the count drops from 2 to 1 without running the
		// loop.
		assertEquals(1, chosen.getAdapter().getCount());

		tap(editor, R.id.link_exp);
		LinkExperienceActivity link = host.waitFor(LinkExperienceActivity.class, 5000);
		// The experience list fills after the screen opens, so the test waits for rows before
		// tapping the first.
		until(() -> ((AdapterView<?>) link.findViewById(R.id.link_exper_list)).getCount() > 0, 5000);
		row((AdapterView<?>) link.findViewById(R.id.link_exper_list), 0);
		tap(link, R.id.right_img);
		host.waitFor(ReleaseActivity.class, 5000);
		assertEquals("大理慢旅三日", text(editor, R.id.result_exp));

		tap(editor, R.id.tv_add_tag);
		CreateTagActivity tags = host.waitFor(CreateTagActivity.class, 5000);
		EditText input = (EditText) tags.findViewById(R.id.et_tag_content);
		input.setText("骑行");
		input.onEditorAction(0);
		tap(tags, R.id.right_img);
		host.waitFor(ReleaseActivity.class, 5000);
		host.show(editor);

		tap(editor, R.id.right_img);
		MainActivity main = host.waitFor(MainActivity.class, 10000);
		assertEquals("状态发布成功", toast());
		JSONArray statuses = JSON.parseArray(Backend.dump("statuses"));
		JSONObject mine = statuses.getJSONObject(statuses.size() - 1);
		assertEquals("2", mine.getString("uid"));
		assertEquals("洱海边骑车，风很大", mine.getString("content"));
		// experience_id 1 belongs to the first row of the link list, the one whose title the
		// editor showed.
		assertEquals("1", mine.getString("experience_id"));
		// Only one photo and one tag reach the server, matching the removed photo and the single
		// typed tag.
		assertEquals(1, mine.getJSONArray("photos").size());
		assertEquals(1, mine.getJSONArray("tags").size());
		until(() -> shows(main, "洱海边骑车，风很大"), 10000);
		host.show(main);
	}

	@Test
	public void sendingNeitherTextNorPhotoIsRefused()
	{
		signIn("13800000002", "123456");
		ReleaseSelectActivity chooser = openPublish();
		tap(chooser, R.id.icon_zhuangtai);
		Activity editor = host.waitFor(ReleaseActivity.class, 5000);
		tap(editor, R.id.right_img);
		assertEquals("请输入内容", toast());
		// assertSame shows that the same editor instance is still on top, so no other screen
		// opened.
		assertSame(editor, host.top());
	}
}
