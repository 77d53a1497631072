/*
 * Robolectric tests that drive the book screen the way a person would, through menu choices and
 * touch events built by hand. They check each book's page count and page order, that swipes turn
 * pages, that a pinch zooms a page and a drag pans it to its edge before the page turns, that the
 * book menu swaps books and that the choice survives recreation. The helpers send, drag and pinch
 * share the downTime and time fields, so every event of one gesture carries the same down time and
 * later event times.
 */
package eltc.ser.sandesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookViewActivityTest 
{
	/**
	 * The time starts at the current uptime and moves on 10 ms per event. JUnit builds a new
	 * instance for each test, so each test starts its own clock.
	 */
	private long downTime, time = SystemClock.uptimeMillis();

	/** Opens book 1 to 8 from the launcher's menu, as a person would. */
	private static BookViewActivity open(int book) throws Exception
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Book n is the menu title at index n - 1. choose returns the activity that the choice
		// started.
		return (BookViewActivity) Driver.choose(main, MainActivityTest.BOOKS[book - 1]);
	}

	private static ExtendedViewPager pager(BookViewActivity screen)
	{
		return screen.findViewById(R.id.view_pager);
	}

	private static TouchImageView currentPage(ExtendedViewPager pager)
	{
		for (int i = 0; i < pager.getChildCount(); i++)
		{
			View child = pager.getChildAt(i);
			// Pages sit one pager width apart, so in a 480-wide pager item 2 is the child whose
			// left edge is at 960.
			if (child.getLeft() == pager.getCurrentItem() * pager.getWidth())
			{
				return (TouchImageView) child;
			}
		}
		throw new AssertionError("no page in view");
	}

	private static RectF imageRect(TouchImageView page)
	{
		// Mapping the drawable's bounds through the page's image matrix gives where the image lies
		// in the view, including its zoom and pan.
		RectF r = new RectF(page.getDrawable().getBounds());
		page.getImageMatrix().mapRect(r);
		return r;
	}

	private static int pageId(int book, int page) throws Exception
	{
		// Page numbers here start at 1, so book 3, page 2 reads the generated field img3_2. A
		// missing field throws NoSuchFieldException.
		return R.drawable.class.getField("img" + book + "_" + page).getInt(null);
	}

	/** Sends one touch event with a finger at each (x, y) pair. */
	private void send(View view, int action, float... xy)
	{
		// The values are taken in pairs; four values make two fingers, and an odd last value is
		// dropped.
		int fingers = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			// Ids follow the array order, so each finger's pointer index equals its id.
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		if (action == MotionEvent.ACTION_DOWN)
		{
			downTime = time;
		}
		time += 10;
		// The trailing arguments give no meta or button state, a precision of 1, device 0, no edge
		// or other flags, and a touchscreen source.
		MotionEvent event = MotionEvent.obtain(downTime, time, action, fingers, properties, coords,
				0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
		// Dispatching through the given view lets the pager decide whether to intercept before the
		// page sees the event.
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** One finger put down at (x, y), moved sideways by dx in ten steps and lifted. */
	private void drag(View view, float x, float y, float dx)
	{
		send(view, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++)
		{
			// Each step moves a tenth of dx; with dx = -200 the finger goes 20 px left per move
			// and ends 200 px left of x.
			send(view, MotionEvent.ACTION_MOVE, x + dx * i / 10, y);
		}
		send(view, MotionEvent.ACTION_UP, x + dx, y);
		// Idling a second of looper time lets the pager finish settling, so getCurrentItem reports
		// the page it came to rest on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Two fingers side by side about (x, y), spread from one gap to another and lifted. */
	private void pinch(View view, float x, float y, float from, float to)
	{
		// Pointer index 1 goes into the action's index bits, so the pointer-down and pointer-up
		// events name the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		send(view, MotionEvent.ACTION_DOWN, x - from / 2, y);
		send(view, MotionEvent.ACTION_POINTER_DOWN | second, x - from / 2, y, x + from / 2, y);
		for (int i = 1; i <= 10; i++)
		{
			// With from = 100 and to = 300, the gap grows 20 px per step: 120, 140, and so on up
			// to 300.
			float gap = from + (to - from) * i / 10;
			send(view, MotionEvent.ACTION_MOVE, x - gap / 2, y, x + gap / 2, y);
		}
		// The second finger lifts first, so TouchImageView goes on panning from finger 0.
		send(view, MotionEvent.ACTION_POINTER_UP | second, x - to / 2, y, x + to / 2, y);
		send(view, MotionEvent.ACTION_UP, x - to / 2, y);
	}

	@Test
	public void eachBookShowsItsPagesInOrder() throws Exception
	{
		// Page counts for books 1 to 8, in order.
		int[] pages = { 16, 16, 20, 20, 20, 24, 24, 24 };
		for (int book = 1; book <= 8; book++)
		{
			BookViewActivity screen = open(book);
			ExtendedViewPager pager = pager(screen);
			PagerAdapter adapter = pager.getAdapter();
			assertEquals(pages[book - 1], adapter.getCount());
			for (int page = 0; page < pages[book - 1]; page++)
			{
				// Building each position straight from the adapter checks every page, not only
				// those the pager keeps around. Each view is destroyed again after the check.
				TouchImageView view = (TouchImageView) adapter.instantiateItem(pager, page);
				// Drawables loaded from one resource share their constant state, so this checks
				// that the page shows image page + 1 of the book.
				assertSame(screen.getDrawable(pageId(book, page + 1)).getConstantState(),
						view.getDrawable().getConstantState());
				adapter.destroyItem(pager, page, view);
			}
		}
	}

	@Test
	public void swipeTurnsToTheNextPageAndBack() throws Exception
	{
		ExtendedViewPager pager = pager(open(3));
		// Dragging left from x = 280 turns forward, and dragging right from x = 40 turns back.
		drag(pager, 280, 200, -200);
		assertEquals(1, pager.getCurrentItem());
		drag(pager, 40, 200, 200);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void pinchEnlargesThePageAndDragPansItUntilItsEdgeBeforeTurning() throws Exception
	{
		ExtendedViewPager pager = pager(open(1));
		TouchImageView page = currentPage(pager);
		float fitted = imageRect(page).width();
		float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;

		pinch(pager, x, y, 100, 300);
		assertTrue(imageRect(page).width() > fitted);
		// Once zoomed, the image reaches past both the left and the right edge of the view.
		assertTrue(page.canScrollHorizontally(1) && page.canScrollHorizontally(-1));
		
		float left = imageRect(page).left;
		// The page can still pan right, so this drag only moves the image 100 px left and leaves
		// the pager on page 0.
		drag(pager, x + 50, y, -100);
		assertEquals(left - 100, imageRect(page).left, 0.5f);
		assertEquals(0, pager.getCurrentItem());

		// The pan stops when the image's right edge meets the view's right edge. Only then does
		// the pager take the rest of the drag and turn to page 1.
		drag(pager, x + 150, y, -300);
		assertEquals(page.getWidth(), imageRect(page).right, 0.5f);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void bookMenuSwapsTheBookFromItsFirstPage() throws Exception
	{
		BookViewActivity screen = open(1);
		ExtendedViewPager pager = pager(screen);
		// Turning to page 2 first shows that the swap goes back to the first page.
		drag(pager, 280, 200, -200);
		// July 2014 is book 8. The choice starts no activity, so choose returns the same screen.
		assertSame(screen, Driver.choose(screen, "July 2014"));
		assertEquals(24, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertSame(screen.getDrawable(pageId(8, 1)).getConstantState(),
				currentPage(pager).getDrawable().getConstantState());

		// Close is expected to end the app with status 0, which Driver traps instead of ending the
		// test.
		assertEquals(Integer.valueOf(0), Driver.exitStatus(() -> Driver.choose(screen, "Close")));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void bookChosenFromTheMenuStaysWhenTheScreenIsRecreated() throws Exception
	{
		ActivityController<BookViewActivity> controller = Robolectric.buildActivity(
				BookViewActivity.class, new Intent().putExtra("TAG_BOOKINDEX", 1)).setup();
		Driver.choose(controller.get(), "July 2014");
		// Recreating destroys and rebuilds the activity. Idling the main looper runs the work it
		// posted, so the pager has its pages.
		BookViewActivity screen = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(24, pager(screen).getAdapter().getCount());
		assertSame(screen.getDrawable(pageId(8, 1)).getConstantState(),
				currentPage(pager(screen)).getDrawable().getConstantState());
	}

	@Test
	public void bookNumberOutsideOneToEightLeavesThePagerEmpty()
	{
		// Book 9 is outside 1 to 8.
		Intent intent = new Intent().putExtra("TAG_BOOKINDEX", 9);
		BookViewActivity screen = Robolectric.buildActivity(BookViewActivity.class, intent).setup().get();
		assertNull(pager(screen).getAdapter());
		assertEquals(0, pager(screen).getChildCount());
	}
}
