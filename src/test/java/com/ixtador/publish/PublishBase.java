/*
 * Shared steps for the publishing tests on top of AppTestBase: opening the publish chooser,
 * tapping by id, reading a view's text, tapping list or grid rows, searching screen texts and
 * putting generated JPEGs into the media store. Taps here run the host loop for only 300 ms,
 * shorter than the 1500 ms of the people tests, so callers wait for the next screen with waitFor
 * or until.
 */
package com.ixtador.publish;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixtador.AppTestBase;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.release.ReleaseSelectActivity;
import com.ixtador.host.Host;

import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Steps the publishing jobs share: the publish button, taps, list rows and pictures in the gallery. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PublishBase extends AppTestBase
{
	/** The tabs, then the publish button. */
	protected ReleaseSelectActivity openPublish()
	{
		// Grants READ_MEDIA_IMAGES before the tabs open, so screens that read gallery pictures
		// find the permission already held.
		shadowOf(host.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		MainActivity main = openMain();
		click(main, R.id.main_tab_release);
		return host.waitFor(ReleaseSelectActivity.class, 5000);
	}

	protected void tap(Activity a, int id)
	{
		a.findViewById(id).performClick();
		host.run(300);
	}

	protected static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps row pos of a list or grid, after laying it out. */
	protected void row(AdapterView<?> list, int pos)
	{
		// Measures the list 480 wide and up to 4000 tall, then lays it out at that size, so the
		// adapter's children exist. Without the layout, getChildAt would find no rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		// Child indexes count from the first visible position. For example, with first visible 0,
		// pos 1 is child 1. A row below the laid-out height comes back as null.
		View v = list.getChildAt(pos - list.getFirstVisiblePosition());
		// getItemIdAtPosition supplies the same id a real tap would pass to the listener.
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		host.run(300);
	}

	protected boolean shows(Activity a, String text)
	{
		// Returns true only when a single screen text contains the whole string; texts are not
		// joined as in the people tests.
		for (String t : Host.texts(a))
			if (t.contains(text))
				return true;
		return false;
	}


	/** A JPEG picture of w x h, as a camera leaves it in the device's gallery; returns its file. */
	protected File galleryPicture(String name, int w, int h)
	{
		try
		{
			ContentResolver cr = host.app().getContentResolver();
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			// Inserts the picture's row into the media store first; its file path is then read
			// back from the row's DATA column.
			Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = img.createGraphics();
			g.setColor(new Color(0x4A90C2));
			g.fillRect(0, 0, w, h);
			g.setColor(new Color(0xF5C242));
			// Fills the image with one color and draws an oval over the middle half. For 640 x 480
			// the oval starts at 160,120 and is 320 x 240.
			g.fillOval(w / 4, h / 4, w / 2, h / 2);
			g.dispose();
			File f;
			try (Cursor c = cr.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null))
			{
				c.moveToFirst();
				f = new File(c.getString(0));
			}
			// The media path's folders may not exist yet, so they are created before ImageIO
			// writes the file.
			f.getParentFile().mkdirs();
			ImageIO.write(img, "jpg", f);
			return f;
		}
		catch (Exception e)
		{
			// Rethrows any failure unchecked, so tests can call this without declaring exceptions.
			throw new RuntimeException(e);
		}
	}
}
