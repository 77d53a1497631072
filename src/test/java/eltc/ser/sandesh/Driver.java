package eltc.ser.sandesh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.PopupMenu;
import java.security.Permission;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;

/** Uses the app as a person would, for the tests and the start. */
final class Driver 
{
	/** Thrown in place of ending the JVM when the app calls System.exit. */
	static final class Exit extends SecurityException 
	{
		final int status;

		Exit(int status)
		{
			this.status = status;
		}
	}

	/**
	 * Chooses the options-menu item with this title on a screen and returns the screen that the
	 * choice leaves in front: the activity it started, or the same one.
	 */
	static Activity choose(Activity screen, String title) throws Exception
	{
		MenuItem item = item(screen, title);
		// Delivered as the options-panel window would deliver it.
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		// Reading the started intent removes it, so each choice sees only its own.
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next == null)
		{
			return screen;
		}
		Class<? extends Activity> type = 
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// The new screen goes through its whole start-up, as it would on a device.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static MenuItem item(Activity screen, String title)
	{
		// A real, empty menu that the screen fills as its window would.
		Menu menu = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
		screen.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
		{
			if (menu.getItem(i).getTitle().toString().equals(title))
			{
				return menu.getItem(i);
			}
		}
		throw new IllegalArgumentException("No menu item " + title);
	}

	/** Runs the choice with System.exit trapped; returns the exit status, or null if none. */
	static Integer exitStatus(Callable<?> choice) throws Exception
	{
		SecurityManager before = System.getSecurityManager();
		// The other checks pass, so only exit is trapped and the old manager can be restored.
		System.setSecurityManager(new SecurityManager() 
		{
			@Override
			public void checkPermission(Permission perm) 
			{
			}

			@Override
			public void checkExit(int status) 
			{
				// Exit is a SecurityException, so it passes out of System.exit to the catch below.
				throw new Exit(status);
			}
		});
		try
		{
			choice.call();
			return null;
		}
		catch (Exit e)
		{
			return e.status;
		}
		finally
		{
			// Restored even when the choice throws something other than Exit.
			System.setSecurityManager(before);
		}
	}
}
