package eltc.ser.sandesh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app, with Robolectric standing in for the device: MainActivity opens as a launcher
 * would open it, then the menu items titled in -Dchoose (comma-separated) are chosen in turn. 
 * Prints the screen it ends on and saves its picture as target/screen.png. Not part of the tests:
 * mvn -q test -Dtest=Start -Dchoose="April 2012"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start 
{
	private Activity screen;

	@Test
	public void start() throws Exception
	{
		screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no -Dchoose, the split gives one empty title, which is skipped.
		for (String title : System.getProperty("choose", "").split(","))
		{
			if (!title.isEmpty())
			{
				// screen is a field, so the lambda can move it to the screen each choice leaves in
				// front.
				Integer status = Driver.exitStatus(() -> screen = Driver.choose(screen, title.trim()));
				// A status means the app called System.exit, so no screen is left to draw.
				if (status != null)
				{
					System.out.println("Closed: the app ended with status " + status);
					return;
				}
			}
		}
		// Pending layout and posted work run before the screen is measured and drawn.
		shadowOf(Looper.getMainLooper()).idle();
		String name = screen.getClass().getSimpleName();
		if (screen instanceof BookViewActivity)
		{
			BookViewActivity book = (BookViewActivity) screen;
			ExtendedViewPager pager = book.findViewById(R.id.view_pager);
			name += ", book " + book.bookindex + ", " + pager.getAdapter().getCount() + " pages";
		}
		View root = screen.getWindow().getDecorView();
		// The root must already have a size. A zero width or height makes createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory, and target must exist.
		try (OutputStream out = new FileOutputStream("target/screen.png"))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + name + "; picture: target/screen.png");
	}
}
