package com.valdania.Shot.view;

import android.view.MotionEvent;

/**
 * Wraps a MotionEvent. This base reads the event as a single pointer: the action as given and the
 * coordinates of the first pointer. MotionEventMultiTouchWrapper reads the pointer index bits.
 */
public class MotionEventWrapper {

	/** Same value as MotionEvent.ACTION_POINTER_DOWN. */
	public static final int ACTION_POINTER_DOWN = 5;

	protected MotionEvent event;

	protected MotionEventWrapper(MotionEvent event) {
		this.event = event;
	}

	/** Every supported SDK reports several pointers, so the multi-touch wrapper is returned. */
	public static MotionEventWrapper create(MotionEvent event) {
		return new MotionEventMultiTouchWrapper(event);
	}

	public int getAction() {
		return event.getAction();
	}

	public float getX(int index) {
		return event.getX();
	}

	public float getY(int index) {
		return event.getY();
	}
}
