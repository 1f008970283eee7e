/*
 * The host's part, as Android would play it, for the app under Robolectric: it starts the activity
 * that the manifest names as launcher, runs the main looper (and the clock) while the backend
 * replacement answers, starts each activity the app starts, finishes the ones that finish, hands
 * results back, and can print a screen's visible texts and save it as a PNG. Used by the start run
 * (AppStart) and by the tests.
 */
package com.ixtador.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Host
{
	/** Activities in start order; the last one is on top. */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private final List<Intent> intents = new ArrayList<>();
	private int shots = 0;

	/** External storage is mounted, as on a phone (Robolectric starts with it removed). */
	public Host()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	public Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher activity named by the manifest. */
	public Activity launch()
	{
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return start(intent, -1);
	}

	/** Starts an activity as the system would for this intent. */
	@SuppressWarnings("unchecked")
	public Activity start(Intent intent, int requestCode)
	{
		try
		{
			ComponentName c = intent.getComponent();
			// as on Android, only an activity that the manifest declares can be started
			app().getPackageManager().getActivityInfo(c, 0);
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
			// each activity gets its own copy of the intent, as on Android
			ActivityController<? extends Activity> ctl = Robolectric.buildActivity(cls, new Intent(intent));
			if (!stack.isEmpty())
				stack.get(stack.size() - 1).pause();
			stack.add(ctl);
			requestCodes.add(requestCode);
			intents.add(intent);
			ctl.setup();
			return ctl.get();
		}
		catch (ClassNotFoundException | PackageManager.NameNotFoundException e)
		{
			throw new ActivityNotFoundException("no activity declared for " + intent);
		}
	}

	public Activity top()
	{
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/**
	 * Runs the main looper for about the given time (the clock moves on too, so delayed posts
	 * run), letting background requests finish, then starts the activities the app started and
	 * removes the finished ones. Returns the top activity.
	 */
	public Activity run(long millis)
	{
		long end = System.currentTimeMillis() + millis;
		do
		{
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
			settle();
		}
		while (System.currentTimeMillis() < end);
		return top();
	}

	/** Runs until the top activity is of the given class, or fails after the time given. */
	public <T extends Activity> T waitFor(Class<T> cls, long millis)
	{
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end)
		{
			run(100);
			if (cls.isInstance(top()))
				return cls.cast(top());
		}
		throw new AssertionError("expected " + cls.getSimpleName() + " on top, found " + (top() == null ? "none" : top().getClass().getSimpleName()));
	}

	/** Starts of another app's screen (no component, such as the system's crop), for a test to answer as that app. */
	public final List<ShadowActivity.IntentForResult> otherApps = new ArrayList<>();

	/**
	 * Starts what was started, closes what finished. Robolectric logs each start in its plain list
	 * and, from an activity, in the list of starts for a result too: a start is taken from the plain
	 * list, with its request code from the other.
	 */
	public void settle()
	{
		boolean changed = true;
		while (changed)
		{
			changed = false;
			Intent next = shadowOf(app()).getNextStartedActivity();
			if (next != null)
			{
				int requestCode = -1;
				for (int i = stack.size() - 1; i >= 0 && requestCode < 0; i--)
				{
					ShadowActivity sa = shadowOf(stack.get(i).get());
					ShadowActivity.IntentForResult logged = sa.peekNextStartedActivityForResult();
					if (logged != null && logged.intent == next)
						requestCode = sa.getNextStartedActivityForResult().requestCode;
				}
				// Android would resolve such an intent by its filters; here no activity starts for
				// it.
				if (next.getComponent() == null)
					otherApps.add(new ShadowActivity.IntentForResult(next, requestCode));
				else
					start(next, requestCode);
				changed = true;
				continue;
			}
			for (int i = stack.size() - 1; i >= 0; i--)
			{
				Activity a = stack.get(i).get();
				if (a.isFinishing())
				{
					finishAt(i);
					changed = true;
					break;
				}
			}
		}
	}

	private void finishAt(int i)
	{
		ActivityController<? extends Activity> ctl = stack.remove(i);
		int requestCode = requestCodes.remove(i);
		intents.remove(i);
		Activity a = ctl.get();
		boolean wasTop = i == stack.size();
		ctl.pause().stop().destroy();
		// Android sends the result to the activity that asked for it, even when the finished one
		// was not on top; here it goes only to the one below a finished top.
		if (wasTop && !stack.isEmpty())
		{
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			if (requestCode >= 0)
			{
				ShadowActivity sa = shadowOf(a);
				Intent started = new Intent(app(), a.getClass());
				shadowOf(below.get()).receiveResult(started, sa.getResultCode(), sa.getResultIntent());
			}
			below.resume();
		}
	}

	/** Presses back on the top activity, as the user would. */
	public void back()
	{
		// Android first sends a back key event, which dialogs and key listeners can take; here
		// onBackPressed is called directly.
		top().onBackPressed();
		run(200);
	}

	/** The texts of the top activity's shown views, in order. */
	public static List<String> texts(Activity a)
	{
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out, false);
		return out;
	}

	/** Adds the texts of v and its children; onScreen leaves out what lies outside the window, such as a pager's next page. */
	private static void collect(View v, List<String> out, boolean onScreen)
	{
		if (v.getVisibility() != View.VISIBLE || (onScreen && !v.getGlobalVisibleRect(new android.graphics.Rect())))
			return;
		if (v instanceof TextView)
		{
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0)
				out.add(t.toString().trim());
			else if (((TextView) v).getHint() != null && v instanceof android.widget.EditText)
				out.add("[" + ((TextView) v).getHint() + "]");
		}
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				collect(g.getChildAt(i), out, onScreen);
		}
	}

	/** Prints the top screen's name and texts and writes its picture to target/screens/. */
	public File show(Activity a)
	{
		System.out.println("== " + a.getClass().getName());
		List<String> shown = new ArrayList<>();
		collect(a.getWindow().getDecorView(), shown, true);
		for (String t : shown)
			System.out.println("   " + t.replace('\n', ' '));
		View root = a.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		dir.mkdirs();
		File f = new File(dir, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(f))
		{
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		System.out.println("   picture: " + f.getPath());
		return f;
	}

	public static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
