/*
 * Robolectric tests of the launcher screen. They check the shown action bar's colour, the logo and
 * the text, that each book item starts the book screen with its 1-based number, and that Close
 * finishes the screen with exit status 0. Each test gets a freshly set-up activity from the field.
 */
package eltc.ser.sandesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest 
{
	/**
	 * The titles are in menu order, so index + 1 is the book number. BookViewActivityTest also
	 * picks books by this order.
	 */
	static final String[] BOOKS = { "April 2012", "July 2012", "October 2012", "January 2013",
			"April 2013", "July 2013", "April 2014", "July 2014" };

	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void launcherScreenShowsBarLogoAndText() 
	{
		assertTrue(main.getActionBar().isShowing());
		// The bar's container id belongs to the platform, so it is looked up at run time, and its
		// private background field is read by reflection.
		int bar = main.getResources().getIdentifier("action_bar_container", "id", "android");
		assertEquals(0xFF0D8C00, ((ColorDrawable) ReflectionHelpers.getField(main.findViewById(bar), "mBackground")).getColor());
		assertNotNull(((ImageView) main.findViewById(R.id.imageView1)).getDrawable());
		assertEquals(main.getString(R.string.hello), 
				((TextView) main.findViewById(R.id.txtaddress)).getText().toString());
	}

	@Test
	public void eachBookItemStartsTheBookScreenWithItsNumber() 
	{
		for (int book = 1; book <= BOOKS.length; book++)
		{
			assertTrue(main.onOptionsItemSelected(Driver.item(main, BOOKS[book - 1])));
			// getNextStartedActivity takes the intent off the queue, so each pass sees only the
			// start caused by its own item.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(BookViewActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(book, next.getExtras().getInt("TAG_BOOKINDEX"));
		}
	}

	@Test
	public void closeFinishesAndEndsTheProcess() throws Exception
	{
		assertEquals(Integer.valueOf(0), Driver.exitStatus(() -> Driver.choose(main, "Close")));
		assertTrue(main.isFinishing());
	}
}
