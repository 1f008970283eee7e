/*
 * Shared steps for the experience tests, built on the app host of AppTestBase. They reach lists
 * and rows by position, read a row's visible texts, look up an application in the backend store
 * and prepare device-side input. That input is a gallery picture and an answer to the app's crop
 * intent, which the host keeps aside as another app's screen. Row lookups lay a list out only when
 * the screen has not already built the wanted row.
 */
package com.ixtador.exper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtador.AppTestBase;
import com.ixtador.activity.MainActivity;
import com.ixtador.backend.Backend;
import com.ixtador.host.Host;

import org.junit.After;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Steps the experience tests share. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ExperBase extends AppTestBase
{
	/**
	 * Runs after every test, failed ones included, clearing the test fix of LocationClient.
	 */
	@After
	public void noFix()
	{
		LocationClient.clearTestFix();
	}

	/** The app from its launcher to the tabs, with the Experience tab's feed loaded. */
	protected MainActivity tabs()
	{
		// The feed counts as loaded when a seed experience title shows, within 10 s.
		MainActivity main = openMain();
		until(() -> shows(main, "大理慢旅三日"), 10000);
		return main;
	}

	/** The list of a list screen: the inner list of a pull-to-refresh list, or the list itself. */
	protected static ListView listOf(Activity a, int id)
	{
		View v = a.findViewById(id);
		// A view that is neither a PullToRefreshListView nor a ListView throws ClassCastException.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The row at the list position, after laying the list out when the screen has not shown it. */
	protected static View row(AdapterView<?> list, int position)
	{
		// The index among the children is the position minus the first visible one; for example,
		// position 1 with row 0 on top is child 1.
		int shown = position - list.getFirstVisiblePosition();
		// A width above zero means the screen has laid the list out, so an on-screen child is used
		// as is.
		if (list.getWidth() > 0 && shown >= 0 && shown < list.getChildCount())
			return list.getChildAt(shown);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
		// Otherwise the list is laid out at 480 px wide and up to 8000 px tall, from the origin;
		// positions beyond that give a null row.
		list.layout(0, 0, 480, list.getMeasuredHeight());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The shown texts of the row at the list position, joined by spaces. */
	protected static String rowText(AdapterView<?> list, int position)
	{
		StringBuilder b = new StringBuilder();
		// A null row or an invisible one adds nothing, so the text is empty.
		collect(row(list, position), b);
		return b.toString();
	}

	/**
	 * Appends each visible TextView's text with a trailing space, depth first, skipping any
	 * subtree under a view that is not VISIBLE.
	 */
	private static void collect(View v, StringBuilder b)
	{
		if (v == null || v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			b.append(((TextView) v).getText()).append(' ');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), b);
	}

	/** A tap on the row at the list position, as the user makes it on the laid-out list. */
	protected void tapRow(AdapterView<?> list, int position)
	{
		// The row view is passed with its position and adapter id, so listeners that read any of
		// them see the item.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		// Only 300 ms are run; callers wait for any screen the tap opens.
		host.run(300);
	}

	/** A tap on the first row that shows the text. */
	protected void tapText(AdapterView<?> list, String text)
	{
		// Every position is read through rowText, which may lay the list out, and the first match
		// is tapped.
		for (int i = 0; i < list.getCount(); i++)
			if (rowText(list, i).contains(text))
			{
				tapRow(list, i);
				return;
			}
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * Checks by substring against each text that Host.texts reports for the screen.
	 */
	protected static boolean shows(Activity a, String text)
	{
		for (String t : Host.texts(a))
			if (t.contains(text))
				return true;
		return false;
	}

	protected static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}


	/** The backend's application of uid to experience eid, or null. */
	protected static JSONObject application(String uid, String eid)
	{
		// The applications store is a JSON array; the first entry matching both uid and
		// experience_id as strings is returned.
		for (Object o : JSON.parseArray(Backend.dump("applications")))
			if (uid.equals(((JSONObject) o).getString("uid")) && eid.equals(((JSONObject) o).getString("experience_id")))
				return (JSONObject) o;
		return null;
	}

	/** A JPEG picture of w x h, as a camera leaves it, listed in the device's gallery. */
	protected File galleryPicture(String name, int w, int h) throws Exception
	{
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		v.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		// The insert lets the media provider choose the file path, which is read back from its
		// DATA column.
		Uri uri = host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		File f;
		try (Cursor c = host.app().getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null))
		{
			c.moveToFirst();
			f = new File(c.getString(0));
		}
		// The provider only lists the picture, so the folder and the file are created here.
		f.getParentFile().mkdirs();
		// The picture is a single-colour bitmap of the given size, written as a JPEG at quality
		// 90.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(0x4A, 0x90, 0xC2));
		try (FileOutputStream out = new FileOutputStream(f))
		{
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/**
	 * The phone's cropper, for the crop intent the app sent (another app's screen, which the host
	 * keeps aside): it answers with the cropped picture in "data".
	 */
	protected void cropAsThePhoneDoes(Activity caller, int w, int h)
	{
		// The host runs first so the app has sent its crop intent before the kept list is read.
		host.run(300);
		List<ShadowActivity.IntentForResult> kept = host.otherApps;
		if (kept.isEmpty())
			throw new AssertionError("no crop intent was sent");
		// The oldest kept intent is taken and removed, so each crop is answered once.
		ShadowActivity.IntentForResult crop = kept.remove(0);
		if (!"com.android.camera.action.CROP".equals(crop.intent.getAction()))
			throw new AssertionError("not a crop intent: " + crop.intent);
		Bitmap cropped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.rgb(0xF5, 0xC2, 0x42));
		// The result is delivered to the caller as if the crop screen had finished with RESULT_OK
		// and the bitmap under "data".
		shadowOf(caller).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// A second run lets the app handle the result before the caller checks it.
		host.run(300);
	}
}
