/*
 * Adds to AppTestBase the steps that the account tests repeat, working on a root view so that the
 * same calls serve activities and fragments alike. Each tap is a performClick followed by 300 ms
 * of app time. text and type cast the view they find to TextView, so an id that names some other
 * kind of view throws.
 */
package com.ixtador.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixtador.AppTestBase;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.utils.SpUtil;

import org.robolectric.annotation.GraphicsMode;


/** Steps the account jobs share: the Mine tab, taps and texts inside a screen or a tab. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AccountTestBase extends AppTestBase
{
	/** The Mine tab's view, after a tap on its button. */
	protected View mineTab(MainActivity main)
	{
		click(main, R.id.main_tab_mine);
		// Extra time after the click's own 300 ms, so the Mine fragment is in place before its
		// view is taken.
		host.run(500);
		return main.getCurrentFragment().getView();
	}

	protected void tap(View root, int id)
	{
		press(root.findViewById(id));
	}

	protected void press(View v)
	{
		v.performClick();
		host.run(300);
	}

	protected void tap(Activity a, int id)
	{
		tap(a.getWindow().getDecorView(), id);
	}

	protected static void type(View root, int id, String text)
	{
		((TextView) root.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id)
	{
		return text(a.getWindow().getDecorView(), id);
	}

}
