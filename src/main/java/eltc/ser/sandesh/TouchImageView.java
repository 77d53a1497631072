package eltc.ser.sandesh;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A page image that starts fitted and centred in the view. A two-finger pinch zooms it about the
 * fingers, from the fitted size up to MAX_ZOOM times larger; one finger pans a zoomed image,
 * which never leaves a gap past its edges.
 */
public class TouchImageView extends ImageView 
{
	private static final float MAX_ZOOM = 4f;
	
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	// Zoom relative to the fitted size: 1 is fitted.
	private float zoom = 1f;
	private float lastX, lastY;
	
	public TouchImageView(Context context)
	{
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, 
				new ScaleGestureDetector.SimpleOnScaleGestureListener() 
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector) 
			{
				// Zoom stays within 1 to MAX_ZOOM. For example, 3.5 × 1.5 = 5.25 is held to 4, so
				// this step scales by 4 / 3.5.
				float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
				// Scaling by the ratio about the focus keeps the point between the fingers still.
				matrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
				zoom = newZoom;
				keepInside();
				return true;
			}
		});
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		Drawable d = getDrawable();
		if (d == null || w == 0 || h == 0)
		{
			return;
		}
		// The smaller ratio makes the whole image fit. A 400×800 view and an 800×1000 image give
		// min(0.5, 0.8) = 0.5, so the image shows at 400×500.
		float fit = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
		matrix.setScale(fit, fit);
		// setScale replaced any earlier zoom, so a resize always goes back to the fitted size.
		zoom = 1f;
		keepInside();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// The detector sees every event first, so it can follow the fingers through a pinch.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A pinch belongs to the page, even where its fingers move sideways.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 1)
				{
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					keepInside();
				}
				// The last position updates even during a pinch, so the next single-finger pan
				// does not jump.
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger that stays goes on panning from where it is.
				int stays = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(stays);
				lastY = event.getY(stays);
				break;
		}
		// Claiming every event keeps the rest of the gesture coming to this view.
		return true;
	}
	
	/** Whether the zoomed image reaches past the view's left (direction < 0) or right edge. */
	@Override
	public boolean canScrollHorizontally(int direction) 
	{
		RectF r = imageRect();
		// The half-pixel allowance keeps float rounding from leaving the pager unable to turn.
		return direction < 0 ? r.left < -0.5f : r.right > getWidth() + 0.5f;
	}
	
	private RectF imageRect()
	{
		Drawable d = getDrawable();
		// Needs a drawable. keepInside and canScrollHorizontally both come here.
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		return r;
	}
	
	/** Centres the image where it is smaller than the view, and closes any gap where it is larger. */
	private void keepInside()
	{
		RectF r = imageRect();
		matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
		// Matrix edits take effect only once the matrix is set on the view again.
		setImageMatrix(matrix);
	}
	
	private static float shift(float start, float end, float size)
	{
		if (end - start <= size)
		{
			// The image is centred. A view of 400 with the image at 10..310 gives (400 − 10 − 310)
			// / 2 = 40, so it moves to 50..350.
			return (size - start - end) / 2;
		}
		// The image is larger than the view. A gap at the start or end is closed, and with no gap
		// it stays put.
		return start > 0 ? -start : end < size ? size - end : 0;
	}
}
