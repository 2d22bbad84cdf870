package com.valdania.Shot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdania.Shot.R;

/**
 * On/off switch: a track (nim_slide_toggle_on or _off) with the knob nim_slide_toggle at the right
 * when on and at the left when off. A tap toggles it and tells the listener; setCheck does not.
 */
public class SwitchButton extends View {

	public interface OnChangedListener {
		void OnChanged(View v, boolean checkState);
	}

	private boolean mChecked = false;
	private OnChangedListener mListener;
	private final Drawable mTrackOn;
	private final Drawable mTrackOff;
	private final Drawable mKnob;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTrackOn = context.getResources().getDrawable(R.drawable.nim_slide_toggle_on);
		mTrackOff = context.getResources().getDrawable(R.drawable.nim_slide_toggle_off);
		mKnob = context.getResources().getDrawable(R.drawable.nim_slide_toggle);
		setClickable(true);
	}

	public void setCheck(boolean checked) {
		mChecked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(mTrackOn.getIntrinsicWidth(), widthMeasureSpec),
				resolveSize(mTrackOn.getIntrinsicHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		Drawable track = mChecked ? mTrackOn : mTrackOff;
		track.setBounds(0, 0, w, h);
		track.draw(canvas);
		// The knob is a square of the view's height, inset by a tenth of it.
		int inset = h / 10;
		int left = mChecked ? w - h : 0;
		mKnob.setBounds(left + inset, inset, left + h - inset, h - inset);
		mKnob.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() <= getWidth()
				&& event.getY() >= 0 && event.getY() <= getHeight()) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		mChecked = !mChecked;
		invalidate();
		if (mListener != null) {
			mListener.OnChanged(this, mChecked);
		}
		return true;
	}
}
