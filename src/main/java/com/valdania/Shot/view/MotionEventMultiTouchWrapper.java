/*
 * Wraps MotionEvent for multi-touch: getAction keeps only the action bits, dropping the pointer
 * index, and coordinates are read per pointer index.
 */
package com.valdania.Shot.view;

import android.view.MotionEvent;

/**
 * Android SDK 高版本MotionEvent
 *
 */
public class MotionEventMultiTouchWrapper extends MotionEventWrapper {

    public MotionEventMultiTouchWrapper(MotionEvent event) {
        super(event);
    }

    @Override
    public int getAction() {
        return event.getAction() & MotionEvent.ACTION_MASK;
    }

    @Override
    public float getX( int index ) {
        return event.getX(index);
    }

    @Override
    public float getY( int index ) {
        return event.getY(index);
    }

}
