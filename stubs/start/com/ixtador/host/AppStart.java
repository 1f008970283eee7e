/*
 * The start run: starts the backend replacement, then runs the app as its host would, from the
 * launcher activity that the manifest names, following each activity the app starts until the
 * screens stop changing; prints each screen reached with its visible texts and writes a PNG of
 * each under target/screens/. Run it with the README's start command.
 */
package com.ixtador.host;

import android.app.Activity;

import com.ixtador.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	@Test
	public void run()
	{
		Backend.start();
		Host host = new Host();
		Activity shown = host.launch();
		host.show(shown);
		// Unlike a device, the run stops after 20 rounds, or at an unchanged screen from round 8.
		for (int i = 0; i < 20; i++)
		{
			Activity top = host.run(1500);
			if (top == null)
				break;
			if (top != shown)
			{
				shown = top;
				host.show(shown);
			}
			else if (i > 6)
				break;
		}
	}
}
