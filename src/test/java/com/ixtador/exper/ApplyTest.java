/*
 * Applies for a free experience as a signed-in user, filling each part of the application from the
 * detail screen's apply form. The form's answers are saved when a field loses focus, its essay is
 * written in a separate editor, and its photo goes through the gallery picker and a simulated
 * phone cropper. The stored application in the backend is read back after each stage. The first
 * submit must be refused for an unanswered question, leaving the application unsubmitted; once
 * that is answered, the submit succeeds.
 */
package com.ixtador.exper;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.detail.ApplyExperActivity;
import com.ixtador.activity.detail.ApplyExperOkActivity;
import com.ixtador.activity.detail.FreeExprienceDetailActivity;
import com.ixtador.activity.release.PhotoChoiceActivity;
import com.ixtador.activity.release.ReleaseBbsNew;
import com.ixtador.view.richEdit.RichTextEditor;

import org.junit.Test;

/** Applying for a free experience from its detail, with answers, photo and essay. */
public class ApplyTest extends ExperBase
{
	@Test
	public void anApplicationWithAnUnansweredQuestionIsRefusedThenSubmitted() throws Exception
	{
		signIn("13800000003", "123456");
		MainActivity main = tabs();
		// Position 3 of the best list is tapped by index, so the seed's row order decides which
		// experience opens.
		tapRow(listOf(main, R.id.best_listview), 3);
		FreeExprienceDetailActivity detail = host.waitFor(FreeExprienceDetailActivity.class, 5000);
		// The detail screen's submit button text is awaited, so the detail has loaded before the
		// tap.
		until(() -> shows(detail, "立即免费申请"), 10000);
		click(detail, R.id.exper_submit_btn);
		ApplyExperActivity apply = host.waitFor(ApplyExperActivity.class, 10000);
		until(() -> shows(apply, "你会骑自行车吗"), 10000);

		click(apply, R.id.apply_sure_join_layout);
		answer(apply, (EditText) apply.findViewById(R.id.apply_reason), "在洱海边住过一个夏天，想再回去。");

		click(apply, R.id.apply_share_edit);
		ReleaseBbsNew essay = host.waitFor(ReleaseBbsNew.class, 5000);
		type(essay, R.id.et_bbs_title, "我心中的大理");
		RichTextEditor rich = (RichTextEditor) essay.findViewById(R.id.richEditor);
		((EditText) ((ViewGroup) rich.getChildAt(0)).getChildAt(0)).setText("苍山下的早市，洱海上的风。");
		click(essay, R.id.right_img);
		// Publishing the essay returns to the apply form, which keeps it as a draft.
		host.waitFor(ApplyExperActivity.class, 10000);

		// The picture must be in the gallery before the picker opens, since the picker lists what
		// the gallery has.
		galleryPicture("erhai", 800, 560);
		click(apply, R.id.apply_photo_hint);
		PhotoChoiceActivity photos = host.waitFor(PhotoChoiceActivity.class, 5000);
		// Gallery item 0 is the picture just added.
		tapRow((AdapterView<?>) photos.findViewById(R.id.choose_photo_gv), 0);
		click(photos, R.id.choose_finish);
		// The cropper is answered with a 400 x 279 bitmap in place of the phone's crop screen.
		cropAsThePhoneDoes(apply, 400, 279);
		// The photo step is complete once the stored answers hold key "7".
		until(() -> application("3", "1").getJSONObject("answers").containsKey("7"), 10000);
		((CheckBox) apply.findViewById(R.id.apply_rules_box)).setChecked(true);

		click(apply, R.id.apply_submit_btn);
		assertEquals("请回答空缺问题", toast());
		// A refused submit leaves "submitted" at "0" in the store.
		assertEquals("0", application("3", "1").getString("submitted"));

		// The question's answer field is found inside apply_qa_layout, and leaving it saves the
		// answer under key "1001".
		answer(apply, (EditText) apply.findViewById(R.id.apply_qa_layout).findViewById(R.id.item_apply_qa_content), "会，骑过环洱海");
		click(apply, R.id.apply_submit_btn);
		ApplyExperOkActivity ok = host.waitFor(ApplyExperOkActivity.class, 10000);
		assertEquals("恭喜您，申请成功", toast());
		click(ok, R.id.close_img);
		host.waitFor(FreeExprienceDetailActivity.class, 5000);
		// Back on the detail screen, the button shows that the user has applied.
		assertEquals("您已申请", text(detail, R.id.exper_submit_btn));

		JSONObject a = application("3", "1");
		assertEquals("1", a.getString("submitted"));
		// timeplace "1" is stored from the join step tapped at the start.
		assertEquals("1", a.getString("timeplace"));
		assertEquals("在洱海边住过一个夏天，想再回去。", a.getJSONObject("answers").getString("3"));
		assertEquals("会，骑过环洱海", a.getJSONObject("answers").getString("1001"));
		assertEquals("我心中的大理", a.getJSONObject("share_draft").getString("title"));
	}

	/** Types into an answer field and leaves it, which saves the answer. */
	private void answer(ApplyExperActivity apply, EditText field, String text)
	{
		// The field must have focus before the text is set, so that the later focus loss counts as
		// leaving it.
		field.requestFocus();
		field.setText(text);
		View other = apply.findViewById(R.id.apply_exper_name);
		// A view that is not focusable in touch mode cannot take focus while in touch mode, so the
		// name view is made focusable to pull focus off the field.
		other.setFocusableInTouchMode(true);
		other.requestFocus();
		// The run lets the save that follows the focus loss reach the backend.
		host.run(500);
	}
}
