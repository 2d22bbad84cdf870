package com.valdania.Shot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its bitmap in the view and lets it be zoomed and panned. The drawn matrix is
 * the base matrix (fit and centre) followed by the user's zoom and pan, so a scale of 1 is the
 * fitted image. A zoomed image is kept covering the view along each side where it is larger than
 * the view. With allowTouch(true) a two-finger pinch zooms; the fling gallery pans a zoomed image
 * through postTranslateCenter.
 */
public class ImageViewTouch extends ImageView {

	/** Factor of one zoomIn or zoomOut step. */
	private static final float ZOOM_STEP = 1.25f;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];
	private final ScaleGestureDetector mScaleDetector;
	private Bitmap mBitmap;
	private boolean mAllowTouch = false;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void allowTouch(boolean allow) {
		mAllowTouch = allow;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mAllowTouch) {
			return super.onTouchEvent(event);
		}
		// The whole gesture is taken so that a second finger reaches the pinch detector.
		mScaleDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Shows bitmap fitted to the view. resetSupp drops the current zoom and pan; recycleOld
	 * recycles the bitmap shown before, if it is another one.
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp, boolean recycleOld) {
		Bitmap old = mBitmap;
		mBitmap = bitmap;
		setImageBitmap(bitmap);
		if (recycleOld && old != null && old != bitmap) {
			old.recycle();
		}
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		setBaseMatrix();
		center();
		setImageMatrix(getImageViewMatrix());
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/** Drops the bitmap and the zoom. */
	public void clear() {
		mBitmap = null;
		setImageDrawable(null);
		mSuppMatrix.reset();
		mBaseMatrix.reset();
		setImageMatrix(getImageViewMatrix());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A bitmap set before the first layout is fitted here.
		setBaseMatrix();
		center();
		setImageMatrix(getImageViewMatrix());
	}

	/** Zoom over the fitted image: 1 is fitted. */
	public float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	/**
	 * The largest scale, at which one bitmap pixel covers four view pixels; at least 1. With no
	 * bitmap or no size yet it is 1.
	 */
	public float maxZoom() {
		Drawable d = getDrawable();
		if (d == null || getWidth() <= 0 || getHeight() <= 0) {
			return 1f;
		}
		float fw = (float) d.getIntrinsicWidth() / getWidth();
		float fh = (float) d.getIntrinsicHeight() / getHeight();
		return Math.max(Math.max(fw, fh) * 4, 1f);
	}

	/** Zooms about the view centre to scale, kept between 1 and maxZoom(). */
	public void zoomTo(float scale) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
	}

	public void zoomIn() {
		zoomTo(getScale() * ZOOM_STEP);
	}

	public void zoomOut() {
		zoomTo(getScale() / ZOOM_STEP);
	}

	/** Moves the image by dx, dy, as far as the edges allow. */
	public void postTranslateCenter(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		center();
		setImageMatrix(getImageViewMatrix());
	}

	private void zoomTo(float scale, float centerX, float centerY) {
		float max = maxZoom();
		if (scale > max) {
			scale = max;
		}
		if (scale < 1f) {
			scale = 1f;
		}
		float delta = scale / getScale();
		mSuppMatrix.postScale(delta, delta, centerX, centerY);
		center();
		setImageMatrix(getImageViewMatrix());
	}

	private Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	/** Fits the bitmap inside the view, centred. */
	private void setBaseMatrix() {
		mBaseMatrix.reset();
		int vw = getWidth();
		int vh = getHeight();
		Drawable d = getDrawable();
		if (d == null || vw <= 0 || vh <= 0) {
			return;
		}
		float bw = d.getIntrinsicWidth();
		float bh = d.getIntrinsicHeight();
		float scale = Math.min(vw / bw, vh / bh);
		mBaseMatrix.postScale(scale, scale);
		mBaseMatrix.postTranslate((vw - bw * scale) / 2f, (vh - bh * scale) / 2f);
	}

	/**
	 * Shifts the pan so that a side smaller than the view is centred and a larger side leaves no
	 * gap at the view's edges.
	 */
	private void center() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getImageViewMatrix().mapRect(rect);
		mSuppMatrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}
}
