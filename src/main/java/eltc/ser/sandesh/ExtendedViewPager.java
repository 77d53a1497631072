package eltc.ser.sandesh;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The book's page pager. A horizontal drag on a zoomed page pans that page until its edge is
 * reached; only then does the pager take the drag and turn the page.
 */
public class ExtendedViewPager extends ViewPager 
{
	public ExtendedViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Returning true keeps the drag with the child. The pager takes it and turns the page only
	 * once the current page can no longer pan that way.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) 
	{
		// A finger moving right (dx > 0) asks for what lies to the left of the page.
		if (v instanceof TouchImageView)
		{
			return ((TouchImageView) v).canScrollHorizontally(-dx);
		}
		// Any other child gets the pager's default check.
		return super.canScroll(v, checkV, dx, x, y);
	}
}
