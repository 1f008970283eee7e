/*
 * Drives every kind of editor control through one signed-in user and then reopens the editor to
 * check that each change was kept. Text fields go through EditInputActivity, gender, birth and
 * city go through dialogs whose views are found with ShadowDialog, and tags go through
 * CreateTagActivity. The avatar goes through the photo picker, the system crop request and an
 * upload. Gallery is registered as the media provider so the picker finds exactly one photo. The
 * crop step is played by hand: the test takes the crop intent, writes the output file itself and
 * returns RESULT_OK.
 */
package com.ixtador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.login.EditInputActivity;
import com.ixtador.activity.login.EditUserInfoActivity;
import com.ixtador.activity.release.CreateTagActivity;
import com.ixtador.backend.Backend;
import com.ixtador.host.Host;
import com.ixtador.utils.SpUtil;
import com.ixtador.view.wheel.view.WheelView;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Edit my profile (fields, pickers, tags, avatar); the backend keeps each change and the screen shows it again. */
public class EditProfileTest extends AccountTestBase
{
	/** The device's gallery: the one photo that MediaStore lists. */
	public static class Gallery extends ContentProvider
	{
		/**
		 * Set before the provider is registered; it is static because Robolectric builds the
		 * provider instance itself.
		 */
		static String photo;

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
		{
			// Every query, whatever its URI, selection or order, gets one row whose only column is
			// the file path, so the picker lists exactly that photo.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { photo });
			return c;
		}

		@Override
		public String getType(Uri uri)
		{
			// Every URI reports JPEG.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			// Writes are not kept: insert returns no URI, and delete and update report that no
			// rows changed.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}

	@Test
	public void editMyProfile() throws Exception
	{
		signIn("13800000001", "123456");
		MainActivity main = openMain();
		View mine = mineTab(main);
		until(() -> "小旅".equals(text(mine, R.id.mine_nickname)), 10000);
		EditUserInfoActivity edit = openEditor(mine);
		// The city row shows the stored profile before anything is changed; the final checks read
		// a different city.
		assertEquals("云南 大理", text(edit, R.id.edit_city_tv));

		tap(edit, R.id.edit_nickname);
		EditInputActivity input = host.waitFor(EditInputActivity.class, 5000);
		type(input, R.id.input_edittext, "小旅行家");
		tap(input, R.id.right_tv);
		// Waits until the editor is back on top after the input screen has saved.
		host.waitFor(EditUserInfoActivity.class, 10000);

		tap(edit, R.id.edit_gender);
		// Picks the gender dialog's first option, which the final check expects to show as 男.
		press(ShadowDialog.getLatestDialog().findViewById(R.id.customer_phonenotv1));

		tap(edit, R.id.edit_birth);
		// The birth wheels are set by index counted from each wheel's first value: 1988 - 1900 =
		// 88, 7 - 1 = 6, 20 - 1 = 19, which the editor later shows as 1988 - 7 - 20.
		Dialog birth = ShadowDialog.getLatestDialog();
		((WheelView) birth.findViewById(R.id.wv_birth_year)).setCurrentItem(1988 - 1900);
		((WheelView) birth.findViewById(R.id.wv_birth_month)).setCurrentItem(7 - 1);
		((WheelView) birth.findViewById(R.id.wv_birth_day)).setCurrentItem(20 - 1);
		press(birth.findViewById(R.id.btn_birth_sure));

		tap(edit, R.id.edit_city);
		// Province and city are both set to index 1, the second entry of each wheel; the final
		// check expects the pair of names this gives.
		Dialog area = ShadowDialog.getLatestDialog();
		((WheelView) area.findViewById(R.id.wv_address_province)).setCurrentItem(1);
		((WheelView) area.findViewById(R.id.wv_address_city)).setCurrentItem(1);
		press(area.findViewById(R.id.btn_address_sure));

		tap(edit, R.id.edit_my_sign);
		CreateTagActivity tags = host.waitFor(CreateTagActivity.class, 5000);
		type(tags, R.id.et_tag_content, "咖啡");
		tap(tags, R.id.right_img);
		host.waitFor(EditUserInfoActivity.class, 5000);

		changeAvatar(edit);
		// Time for the upload after the crop result; then back leaves the editor so that it can be
		// opened again.
		host.run(1500);
		host.back();

		// A second editor is opened, so the checks below read what this new screen loads rather
		// than fields the first one filled in.
		EditUserInfoActivity again = openEditor(mine);
		host.show(again);
		assertEquals("小旅行家", text(again, R.id.edit_nickname_tv));
		assertEquals("男", text(again, R.id.edit_gender_tv));
		assertEquals("1988 - 7 - 20", text(again, R.id.edit_birth_tv));
		assertEquals("浙江 湖州", text(again, R.id.edit_city_tv));
		assertTrue(Host.texts(again).contains("咖啡"));
		// The saved avatar must be an upload path and must also appear in the backend's users,
		// which ties the local session to the stored record.
		String avatar = SpUtil.getData(again, "avatar");
		assertTrue(avatar, avatar.contains("/upload/"));
		assertTrue(Backend.dump("users").contains(avatar));
	}

	@Test
	public void anEmptyFieldIsRefused()
	{
		signIn("13800000002", "123456");
		MainActivity main = openMain();
		View mine = mineTab(main);
		until(() -> "阿木".equals(text(mine, R.id.mine_nickname)), 10000);
		EditUserInfoActivity edit = openEditor(mine);
		tap(edit, R.id.edit_job);
		EditInputActivity input = host.waitFor(EditInputActivity.class, 5000);
		// Only spaces, so this checks that blank text is treated as empty.
		type(input, R.id.input_edittext, "  ");
		tap(input, R.id.right_tv);
		assertEquals("请输入内容", toast());
		// The refusal keeps the input screen open rather than returning to the editor.
		assertTrue(host.top() instanceof EditInputActivity);
	}

	/** The Mine tab's avatar opens the editor, which loads the profile. */
	private EditUserInfoActivity openEditor(View mine)
	{
		tap(mine, R.id.mine_head_image);
		EditUserInfoActivity edit = host.waitFor(EditUserInfoActivity.class, 5000);
		// Waits for any nickname at all, because which one appears depends on who signed in.
		until(() -> text(edit, R.id.edit_nickname_tv).length() > 0, 10000);
		return edit;
	}

	/** A photo from the gallery, through the photo picker and the system's crop screen, then the upload. */
	private void changeAvatar(EditUserInfoActivity edit) throws Exception
	{
		// A 400 px square photo on external storage; its path becomes the single gallery row.
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/trip.jpg");
		writeJpeg(photo, 400);
		Gallery.photo = photo.getPath();
		// Registers Gallery under the media authority that MediaStore's URIs use, so the picker's
		// query reaches it.
		Robolectric.setupContentProvider(Gallery.class, "media");
		// The picker needs READ_MEDIA_IMAGES to read the gallery.
		shadowOf(host.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

		tap(edit, R.id.edit_head_image);
		PhotoSelectorActivity picker = host.waitFor(PhotoSelectorActivity.class, 5000);
		GridView grid = (GridView) picker.findViewById(R.id.photoselector_grid);
		// Clicks the first and only grid item, passing no view.
		grid.performItemClick(null, 0, 0);
		tap(picker, R.id.photoselector_done);
		host.waitFor(EditUserInfoActivity.class, 5000);

		// the crop screen writes the square picture where it was asked to, and answers OK
		ShadowActivity.IntentForResult crop = host.otherApps.remove(0);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri output = crop.intent.getParcelableExtra("output");
		// Writes a 150 px square to the file the request names as its output, which the editor
		// reads after the result arrives.
		writeJpeg(new File(output.getPath()), 150);
		// The result is delivered with the crop's own intent, so the editor receives it under the
		// request code it used.
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
	}

	private static void writeJpeg(File file, int size) throws Exception
	{
		// Creates DCIM, or the crop output's folder, when it is missing.
		file.getParentFile().mkdirs();
		// A flat colour fills the whole square, written as a JPEG at quality 90.
		Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.rgb(90, 160, 120));
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
