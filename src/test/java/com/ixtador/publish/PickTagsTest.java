/*
 * Adds tags to a status through the tag screen. openTags signs in uid 1 and goes from the chooser
 * to the status editor to the tag screen. One test takes the first often-used tag, reading its
 * text from the screen, adds a typed tag, and expects both on the editor with the add-tag label
 * hidden. The other types nine characters and expects a toast with only the first eight kept.
 */
package com.ixtador.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixtador.R;
import com.ixtador.activity.release.CreateTagActivity;
import com.ixtador.activity.release.ReleaseActivity;
import com.ixtador.activity.release.ReleaseSelectActivity;

import org.junit.Test;

/** Tags for a status: one of my often-used tags and one typed in; at most 8 characters each. */
public class PickTagsTest extends PublishBase
{
	private CreateTagActivity openTags()
	{
		signIn("13800000001", "123456");
		ReleaseSelectActivity chooser = openPublish();
		tap(chooser, R.id.icon_zhuangtai);
		ReleaseActivity editor = host.waitFor(ReleaseActivity.class, 5000);
		tap(editor, R.id.tv_add_tag);
		return host.waitFor(CreateTagActivity.class, 5000);
	}

	@Test
	public void anOftenUsedTagAndATypedOneShowOnTheStatus()
	{
		CreateTagActivity tags = openTags();
		// The often-used tags arrive after the screen opens, so the test waits up to 5 s for the
		// first one to be shown before reading its text.
		until(() -> tags.findViewById(R.id.item_tag1).isShown(), 5000);
		String often = text(tags, R.id.item_tag1);
		tap(tags, R.id.item_tag1);
		EditText input = (EditText) tags.findViewById(R.id.et_tag_content);
		input.setText("海边");
		input.onEditorAction(0);
		host.show(tags);
		tap(tags, R.id.right_img);
		ReleaseActivity editor = host.waitFor(ReleaseActivity.class, 5000);
		host.show(editor);
		assertTrue(shows(editor, often));
		assertTrue(shows(editor, "海边"));
		// Once tags are chosen, the add-tag label is no longer shown on the editor.
		assertFalse(editor.findViewById(R.id.tv_add_tag).isShown());
	}

	@Test
	public void aNinthCharacterIsCut()
	{
		CreateTagActivity tags = openTags();
		EditText input = (EditText) tags.findViewById(R.id.et_tag_content);
		input.setText("一二三四五六七八九");
		// The limit is enforced as the text is set: the toast appears and the ninth character is
		// dropped with no loop run.
		assertEquals("最多输入8个字！", toast());
		assertEquals("一二三四五六七八", input.getText().toString());
	}
}
