/*
 * Tests post writing in the editor by driving the app's screens and then checking the backend's
 * stored state. Each test signs in first, then taps through the activities, waiting for each
 * screen through `host` with a time limit. Results are checked twice: on screen (toasts, titles,
 * detail blocks) and in the JSON text that `Backend.dump` returns for one state key, parsed with
 * fastjson. The count assertions expect the seeded state to hold exactly two posts.
 */
package com.ixtador.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.release.PhotoChoiceActivity;
import com.ixtador.activity.release.ReleaseBbsNew;
import com.ixtador.backend.Backend;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.Finals;
import com.ixtador.utils.ModelType;
import com.ixtador.view.richEdit.RichTextEditor;

import org.junit.Test;

/** Write a post (draft on back, a photo, publish, its page shows the photo), edit my post, write an application essay. */
public class WritePostTest extends PublishBase
{
	/**
	 * Taps the post icon on the chooser that `openPublish` returns, then waits up to 5 s for the
	 * editor. Callers keep the returned instance and read its views directly.
	 */
	private ReleaseBbsNew openEditor()
	{
		tap(openPublish(), R.id.icon_tiezi);
		return host.waitFor(ReleaseBbsNew.class, 5000);
	}

	/** The first text block of the rich editor. */
	private static EditText body(ReleaseBbsNew editor)
	{
		// Depends on the editor's first child being a `ViewGroup` whose first child is an
		// `EditText`. If that layout changes, the cast throws `ClassCastException` instead of the
		// test failing an assertion.
		RichTextEditor rich = (RichTextEditor) editor.findViewById(R.id.richEditor);
		return (EditText) ((ViewGroup) rich.getChildAt(0)).getChildAt(0);
	}

	private void tapDialog(int id)
	{
		// The click goes to whatever dialog the static `DialogUtil.okDialog` holds at this moment.
		// The 300 ms run then lets the click's work finish before the next step.
		DialogUtil.okDialog.findViewById(id).performClick();
		host.run(300);
	}

	@Test
	public void aDraftKeptOnBackIsFinishedWithAPhotoAndPublished()
	{
		signIn("13800000001", "123456");
		galleryPicture("tea", 800, 600);
		ReleaseBbsNew editor = openEditor();
		type(editor, R.id.et_bbs_title, "茶山的雨天");
		body(editor).setText("雨下了一整天，茶农还在山上。");
		host.back();
		// This dialog button is the choice that keeps the draft, as shown by the "保存草稿成功" toast
		// expected below and by the title coming back in the reopened editor.
		tapDialog(R.id.customer_phonenotv1);
		host.waitFor(MainActivity.class, 10000);
		assertEquals("保存草稿成功", toast());

		ReleaseBbsNew again = openEditor();
		// The draft is filled into the new editor after it opens, so the title is polled for up to
		// 5 s rather than read once.
		until(() -> "茶山的雨天".equals(text(again, R.id.et_bbs_title)), 5000);
		tap(again, R.id.take_photo);
		PhotoChoiceActivity photos = host.waitFor(PhotoChoiceActivity.class, 5000);
		row((GridView) photos.findViewById(R.id.choose_photo_gv), 0);
		tap(photos, R.id.choose_finish);
		host.waitFor(ReleaseBbsNew.class, 5000);
		RichTextEditor rich = (RichTextEditor) again.findViewById(R.id.richEditor);
		// The picked photo shows up as an extra child of the editor's first group once it loads.
		// Waiting until there are more than one child stops the publish tap from running before
		// the image is in place.
		until(() -> ((ViewGroup) rich.getChildAt(0)).getChildCount() > 1, 10000);
		host.show(again);

		tap(again, R.id.right_img);
		MainActivity main = host.waitFor(MainActivity.class, 10000);
		assertEquals("帖子发布成功", toast());
		JSONArray posts = JSON.parseArray(Backend.dump("posts"));
		// The last array element is taken as the new post, so this relies on the backend appending
		// new posts at the end.
		JSONObject post = posts.getJSONObject(posts.size() - 1);
		assertEquals("茶山的雨天", post.getString("title"));
		assertTrue(post.getString("img_url").length() > 0);
		// Publishing from a draft must also remove it, so `post_drafts` has to be empty
		// afterwards.
		assertTrue(JSON.parseArray(Backend.dump("post_drafts")).isEmpty());
		until(() -> shows(main, "茶山的雨天"), 10000);
		host.show(main);

		// the server knows the uploaded picture's size, and the post's page shows it
		assertTrue(post.getIntValue("img_w") > 0 && post.getIntValue("img_h") > 0);
		PostDetailActivity detail = open(PostDetailActivity.class, intent("share_id", post.getString("share_id")));
		ListView blocks = detail.findViewById(R.id.bbs_details_content_lv);
		// `getView(i, null, blocks)` builds a fresh row for each index, so every block is checked,
		// including ones scrolled off screen. The loop returns true as soon as one block shows its
		// image view.
		until(() -> {
			for (int i = 0; i < blocks.getCount(); i++)
				if (blocks.getAdapter().getView(i, null, blocks).findViewById(R.id.item_content_image).getVisibility() == View.VISIBLE)
					return true;
			return false;
		}, 10000);
	}

	@Test
	public void editingMyPostChangesIt()
	{
		signIn("13800000001", "123456");
		// Relies on a seeded post with share_id "1" and title "洱海边的三天", whose edit control is
		// available to this user.
		PostDetailActivity detail = open(PostDetailActivity.class, intent("share_id", "1"));
		until(() -> "洱海边的三天".equals(text(detail, R.id.bbs_detail_title)), 10000);
		tap(detail, R.id.bbs_detail_edit);
		ReleaseBbsNew editor = host.waitFor(ReleaseBbsNew.class, 5000);
		until(() -> "洱海边的三天".equals(text(editor, R.id.et_bbs_title)), 5000);
		type(editor, R.id.et_bbs_title, "洱海边的三天两夜");
		tap(editor, R.id.right_img);
		host.waitFor(PostDetailActivity.class, 10000);
		// Polls the first detail instance, so the test passes only if that screen shows the new
		// title once the editor closes.
		until(() -> "洱海边的三天两夜".equals(text(detail, R.id.bbs_detail_title)), 10000);
		host.show(detail);
		JSONArray posts = JSON.parseArray(Backend.dump("posts"));
		// The count stays at 2 and `posts[0]` holds the new title, so an edit that appended a
		// second copy would fail here.
		assertEquals(2, posts.size());
		assertEquals("洱海边的三天两夜", posts.getJSONObject(0).getString("title"));
	}

	@Test
	public void anApplicationEssayReachesTheApplication()
	{
		signIn("13800000003", "123456");
		Intent extras = new Intent();
		extras.putExtra(Finals.Experience_Key, "1");
		extras.putExtra(Finals.Create_Key, ModelType.APPLY_EXPERIENCE);
		// Opens the editor directly with experience "1" and the apply-experience create type,
		// skipping the publish chooser.
		ReleaseBbsNew editor = open(ReleaseBbsNew.class, extras);
		type(editor, R.id.et_bbs_title, "我心中的大理");
		body(editor).setText("风花雪月之外，是喜洲早市的热闹。");
		tap(editor, R.id.right_img);
		// Leaving the editor may either finish it or cover it with another screen, so either
		// counts as done.
		until(() -> editor.isFinishing() || host.top() != editor, 10000);
		assertEquals("命题作文发布成功", toast());
		JSONObject essay = null;
		// The last application with uid "3" and experience_id "1" wins. If none matches, `essay`
		// stays null and the call on the next line throws.
		for (Object o : JSON.parseArray(Backend.dump("applications")))
			if ("3".equals(((JSONObject) o).getString("uid")) && "1".equals(((JSONObject) o).getString("experience_id")))
				essay = ((JSONObject) o).getJSONObject("share_draft");
		assertEquals("我心中的大理", essay.getString("title"));
		// The essay is stored in the application's share_draft, not in posts, so the post count
		// stays at 2 and no draft is left behind.
		assertEquals(2, JSON.parseArray(Backend.dump("posts")).size());
		assertTrue(JSON.parseArray(Backend.dump("post_drafts")).isEmpty());
	}

	@Test
	public void publishingWithoutATitleIsRefused()
	{
		signIn("13800000001", "123456");
		ReleaseBbsNew editor = openEditor();
		body(editor).setText("只有正文没有标题");
		tap(editor, R.id.right_img);
		// The prompt is read right after the tap with no wait, so the empty-title check must show
		// its dialog synchronously. The unchanged post count confirms nothing was sent.
		assertEquals("请输入标题", ((TextView) DialogUtil.okDialog.findViewById(R.id.prompt_message)).getText().toString());
		assertEquals(2, JSON.parseArray(Backend.dump("posts")).size());
	}

	private static Intent intent(String key, String value)
	{
		return new Intent().putExtra(key, value);
	}
}
