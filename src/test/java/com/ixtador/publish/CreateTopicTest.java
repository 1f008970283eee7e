/*
 * Builds a topic through ReleaseTopicActivity. openTopic signs in uid 1 and taps the topic entry.
 * field() opens one row's editor, closes the tip shown first, types and saves. cover() picks a
 * generated gallery picture and then plays the crop step itself. The full test fills title, way
 * and introduction, adds a tag, sets the cover, previews, publishes, and reads the new experience
 * back from the backend. The other tests check that a topic with only a title is refused without
 * any server record, and that the title editor keeps only 25 characters.
 */
package com.ixtador.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.release.CreateTagActivity;
import com.ixtador.activity.release.PreviewTopicDetailActivity;
import com.ixtador.activity.release.ReleaseTopicActivity;
import com.ixtador.activity.release.ReleaseTopicEditActivity;
import com.ixtador.activity.release.TopicTipActivity;
import com.ixtador.backend.Backend;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import javax.imageio.ImageIO;

/** A topic: title, way and introduction (each with its tip the first time), tags, a cover, preview, publish. */
public class CreateTopicTest extends PublishBase
{
	private ReleaseTopicActivity openTopic()
	{
		signIn("13800000001", "123456");
		tap(openPublish(), R.id.icon_topic);
		return host.waitFor(ReleaseTopicActivity.class, 5000);
	}

	/** Opens one field's editor, closes the tip shown the first time, types and saves. */
	private void field(ReleaseTopicActivity topic, int row, String value)
	{
		tap(topic, row);
		// Every field here is opened for the first time, so its tip appears first and must be
		// closed before waitFor can find the editor.
		tap(host.waitFor(TopicTipActivity.class, 5000), R.id.intro_close_btn);
		ReleaseTopicEditActivity edit = host.waitFor(ReleaseTopicEditActivity.class, 5000);
		type(edit, R.id.input_edittext, value);
		tap(edit, R.id.right_tv);
		host.waitFor(ReleaseTopicActivity.class, 5000);
	}

	/**
	 * Picks the cover in the picker, then plays the system cropper that the screen asks for: it
	 * writes the cropped picture to the "output" Uri and answers OK.
	 */
	private void cover(ReleaseTopicActivity topic) throws Exception
	{
		File picked = galleryPicture("sky", 1200, 800);
		tap(topic, R.id.create_topic_image_layout);
		PhotoSelectorActivity picker = host.waitFor(PhotoSelectorActivity.class, 5000);
		// Selects the first picture in the picker's grid. PublishBase.row lays the grid out first,
		// so the child view exists.
		row((GridView) picker.findViewById(com.photoselector.R.id.photoselector_grid), 0);
		tap(picker, com.photoselector.R.id.photoselector_done);
		host.waitFor(ReleaseTopicActivity.class, 5000);

		// The screen's crop request is recorded in host.otherApps instead of opening another app.
		// The last entry is removed, so it is answered only once.
		ShadowActivity.IntentForResult crop = host.otherApps.remove(host.otherApps.size() - 1);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri out = crop.intent.getParcelableExtra("output");
		File cropped = new File(out.getPath());
		cropped.getParentFile().mkdirs();
		// Writes the top 1200 x 757 part of the 1200 x 800 picture as a JPEG to the path the
		// screen gave as output.
		ImageIO.write(ImageIO.read(picked).getSubimage(0, 0, 1200, 757), "jpg", cropped);
		// Answers RESULT_OK with an empty intent, so the cropped picture reaches the screen only
		// through the output file.
		shadowOf(topic).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		host.run(300);
	}

	@Test
	public void aCompleteTopicIsPreviewedAndPublished() throws Exception
	{
		ReleaseTopicActivity topic = openTopic();
		field(topic, R.id.create_topic_title_layout, "每天看看天空");
		field(topic, R.id.create_topic_way_layout, "每天拍一张天空的照片发上来");
		field(topic, R.id.create_topic_content_layout, "忙碌的日子里，也抬头看一眼。");

		tap(topic, R.id.create_topic_tag_layout);
		tap(host.waitFor(TopicTipActivity.class, 5000), R.id.intro_close_btn);
		CreateTagActivity tags = host.waitFor(CreateTagActivity.class, 5000);
		EditText input = (EditText) tags.findViewById(R.id.et_tag_content);
		input.setText("天空");
		// onEditorAction(0) stands for pressing the keyboard's action key, which is what adds the
		// typed tag.
		input.onEditorAction(0);
		tap(tags, R.id.right_img);
		host.waitFor(ReleaseTopicActivity.class, 5000);

		cover(topic);
		// Waits up to 10 s for the submit label to read 发布 after the cover has been set.
		until(() -> "发布".equals(text(topic, R.id.submit_release_topic_tv)), 10000);
		host.show(topic);

		tap(topic, R.id.right_img);
		PreviewTopicDetailActivity preview = host.waitFor(PreviewTopicDetailActivity.class, 5000);
		until(() -> "每天看看天空".equals(text(preview, R.id.jianxing_detail_title)), 10000);
		host.show(preview);
		// Leaves the preview without publishing; the topic screen is then waited for again before
		// submitting.
		host.back();

		tap(host.waitFor(ReleaseTopicActivity.class, 5000), R.id.submit_release_topic_tv);
		MainActivity main = host.waitFor(MainActivity.class, 10000);
		assertEquals("发布成功", toast());
		JSONArray experiences = JSON.parseArray(Backend.dump("experiences"));
		// The newest experience is the last entry in the table, and the test expects a topic to be
		// stored with type_id 4.
		JSONObject made = experiences.getJSONObject(experiences.size() - 1);
		assertEquals("4", made.getString("type_id"));
		assertEquals("每天看看天空", made.getString("experience_title"));
		until(() -> shows(main, "每天看看天空"), 10000);
		host.show(main);
	}

	@Test
	public void anIncompleteTopicIsNotPublished()
	{
		ReleaseTopicActivity topic = openTopic();
		field(topic, R.id.create_topic_title_layout, "每天看看天空");
		// Counts experiences before and after the submit, so the refusal is proven on the server
		// and not only by the toast.
		int before = JSON.parseArray(Backend.dump("experiences")).size();
		tap(topic, R.id.submit_release_topic_tv);
		assertEquals("请完善话题信息", toast());
		assertEquals(before, JSON.parseArray(Backend.dump("experiences")).size());
		// Even after a 1 s wait, the same topic activity is on top, so the refused submit left the
		// screen open.
		assertEquals(topic, host.waitFor(ReleaseTopicActivity.class, 1000));
	}

	@Test
	public void aTitleLongerThan25CharactersIsCut()
	{
		ReleaseTopicActivity topic = openTopic();
		tap(topic, R.id.create_topic_title_layout);
		tap(host.waitFor(TopicTipActivity.class, 5000), R.id.intro_close_btn);
		ReleaseTopicEditActivity edit = host.waitFor(ReleaseTopicEditActivity.class, 5000);
		// Thirty characters are typed; the editor keeps the first 25, and its remaining-count tip
		// shows 0.
		type(edit, R.id.input_edittext, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
		assertEquals(25, text(edit, R.id.input_edittext).length());
		assertEquals("0", text(edit, R.id.bottom_tip_tv));
	}
}
