/*
 * Displays adapter items as a horizontally swiped gallery that keeps only three FlingGalleryItem
 * children, held in a ring of slots addressed by view number. The current slot rests at offset 0,
 * the next slot one gallery width plus padding to the negative side, and the previous slot the
 * same distance to the positive side. Touches pass through a GestureDetector: drags shift the
 * slots by a speed-limited offset, and a fast fling or a drag past the snap border sets
 * mFlingDirection. On release, processGesture steps the position and view number and starts
 * FlingGalleryAnimation, which slides the slots to rest, refills the slot ahead and reports the
 * page to the PageChangeListener. A tap toggles the shared text visibility of all items after a
 * short delay, and the left and right pad keys page.
 */
package com.valdania.Shot.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.valdania.Shot.R;

/**
 * Callers set the adapter through setAdapter before paging and call onDestroy last, after which
 * the slot array and handler are null.
 */
public class FlingGalleryView extends FrameLayout {

    /**
     * Message code whose handling toggles the text visibility through onMessageSingleTap;
     * mKeyDownRunnable reaches the same toggle.
     */
    public static final int MSG_SINGLE_TAB = 1;
    /** animation length */
    private int mAnimationDuration = 250;
    /** the views array */
    private FlingGalleryItem[] mViewsArray;
    /** the gallery is loop ? */
    private boolean mIsGalleryCircular = false;
    /** the gallery width */
    private int mGalleryWidth = 0;

    /** on touch flag */
    boolean mIsTouched = false;
    /** dragging state */
    boolean mIsDragging = false;
    /** current data offset */
    private float mCurrentOffset = 0;
    /** scroll start move time */
    private long mScrollTimestamp = 0;
    /** fling direction: 1 = previous, -1 = next, 0 = none */
    private int mFlingDirection = 0;
    /** current data position */
    private int mCurrentPosition = 0;
    /** current view number */
    private int mCurrentViewNumber = 0;

    /** data Adapter */
    private Adapter mAdapter;
    /** OnPageChangeListener */
    private PageChangeListener mListener;
    /** Animation object */
    private FlingGalleryAnimation mAnimation;
    /** decelerateInterpolater */
    private Interpolator mDecelerateInterpolater;
    /** touch event gesture detector */
    private GestureDetector mGestureDetector;

    /**
     * Scaled system touch slop, set in the two full constructors; in vertical-scroll mode a
     * horizontal move must exceed it before the drag counts as a page scroll.
     */
    private int mTouchSlop = 0;
    /**
     * Fling limits used by onFling: vertical travel at most 250 px, horizontal travel over a
     * quarter of the gallery width, horizontal velocity over 400 px per second.
     */
    private final int swipe_max_off_path = 250;
    private final float swipe_min_distance_ratio = 0.25f; // /mWidth
    private final int swipe_threshold_veloicty = 400;
    // gallery padding width
    private int mViewPaddingWidth = 0;
    // view snap border ratio
    private float mSnapBorderRatio = 0.7f;
    // gallery height
    private int mGalleryHeight = 0;

    /**
     * When true, onInterceptTouchEvent cancels the gallery gesture on a second pointer, and
     * mIgnore then stays set until the next ACTION_UP, during which nothing is intercepted.
     */
    private boolean mSupportMP = false;
    private boolean mIgnore = false;

    /**
     * Created on the constructing thread's looper; only MSG_SINGLE_TAB is handled and other codes
     * are dropped.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SINGLE_TAB:
                FlingGalleryView.this.onMessageSingleTap();
                break;
            }
        }
    };

    /**
     * Sampled in onDown from the current item's IsViewFling; while true, scrolls pan inside that
     * item and flings do not change the page.
     */
    boolean mViewFling = false;

    /**
     * Shared text visibility pushed to all three slots; flipped by onKeyDownControlVisible.
     */
    boolean mIsVisible = true;
    Runnable mKeyDownRunnable = new Runnable() {
        @Override
        public void run() {
            FlingGalleryView.this.onKeyDownControlVisible();
        }
    };

    /**
     * When enabled, a drag only pages once isPageNeedScrool judges it horizontal, and mIsXDragging
     * keeps that decision until processGesture clears it.
     */
    private boolean mVerticalScrollEnabled = false;
    /**
     * Sign of the last distanceY plus the anchor point in mFirstMotionX and mFirstMotionY;
     * isPageNeedScrool moves the anchor whenever the vertical direction reverses.
     */
    private boolean mDistanceYPositive = true;
    private boolean mIsXDragging = false;
    private float mFirstMotionY;
    private float mFirstMotionX;
    /**
     * Handed out by getViewAlpha; loaded from resources in the full constructors and nulled in
     * onDestroy.
     */
    Animation mSlideShowInAnimation = null;
    Animation mSlideShowOutAnimation = null;
    private Context mContext;

    public FlingGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the three slots, each given this gallery, plus the page animation, gesture detector,
     * decelerate interpolator, slide-show animations and touch slop.
     */
    public FlingGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAdapter = null;
        mViewsArray = new FlingGalleryItem[3];
        mViewsArray[0] = new FlingGalleryItem(mContext, this);
        mViewsArray[1] = new FlingGalleryItem(mContext, this);
        mViewsArray[2] = new FlingGalleryItem(mContext, this);
        mAnimation = new FlingGalleryAnimation();
        mGestureDetector = new GestureDetector(new FlingGestureDetector());
        mDecelerateInterpolater = AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator);
        mSlideShowInAnimation = makeInAnimation(R.anim.transition_in);
        mSlideShowOutAnimation = makeOutAnimation(R.anim.transition_out);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public FlingGalleryView(Context context) {
        super(context);
        mContext = context;
        // all member init
        mAdapter = null;
        mViewsArray = new FlingGalleryItem[3];
        mViewsArray[0] = new FlingGalleryItem(mContext, this);
        mViewsArray[1] = new FlingGalleryItem(mContext, this);
        mViewsArray[2] = new FlingGalleryItem(mContext, this);
        mAnimation = new FlingGalleryAnimation();
        mGestureDetector = new GestureDetector(new FlingGestureDetector());
        mDecelerateInterpolater = AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator);

        mSlideShowInAnimation = makeInAnimation(R.anim.transition_in);

        mSlideShowOutAnimation = makeOutAnimation(R.anim.transition_out);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

    }

    /**
     * Same values as getFirstPosition and getLastPosition; with no adapter or an empty one the
     * last position is 0, so both isFirstPosition and isLastPosition report true.
     */
    public int getPosFirst() {
        return 0;
    }

    public void setPageChangeListener(final PageChangeListener listener) {
        this.mListener = listener;
    }

    public int getPosLast() {
        return getGalleryCount() == 0 ? 0 : getGalleryCount() - 1;
    }

    public boolean isLastPosition() {
        return mCurrentPosition >= getPosLast();
    }

    public boolean isFirstPosition() {
        return mCurrentPosition <= getPosFirst();
    }

    /**
     * Ring arithmetic over the three slots: the previous of 0 is 2 and the next of 2 is 0, the
     * same as getPrevViewNumber and getNextViewNumber.
     */
    int getViewNumberPrev(final int relativeViewNumber) {
        return relativeViewNumber == 0 ? 2 : relativeViewNumber - 1;
    }

    int getViewNumberNext(final int relativeViewNumber) {
        return relativeViewNumber == 2 ? 0 : relativeViewNumber + 1;
    }

    /**
     * Calls zoomTo(1f) on the current slot, then runs processGesture with the previous direction,
     * so the page changes without a drag; at the first position of a non-circular gallery only the
     * snap-back animation runs.
     */
    void move2Prev() {
        mFlingDirection = 1;
        final FlingGalleryItem view = getCurrentView();
        view.zoomTo(1f);
        processGesture();
    }

    /**
     * Same steps as move2Prev; move2NextSlide likewise matches move2Next.
     */
    void move2PrevSlide() {
        mFlingDirection = 1;
        final FlingGalleryItem view = getCurrentView();
        view.zoomTo(1f);
        processGesture();
    }

    void move2Next() {
        mFlingDirection = -1;
        final FlingGalleryItem view = getCurrentView();
        view.zoomTo(1f);
        processGesture();
    }

    void move2NextSlide() {
        mFlingDirection = -1;
        final FlingGalleryItem view = getCurrentView();
        view.zoomTo(1f);
        processGesture();
    }

    /**
     * The left and right pad keys page and report the key as consumed; any other key goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        boolean isKeyDown = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            move2Prev();
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            move2Next();
            break;
        default:
            isKeyDown = super.onKeyDown(keyCode, event);
        }
        return isKeyDown;
    }

    public FlingGalleryItem getCurrentView() {
        return mViewsArray[mCurrentViewNumber];
    }

    /**
     * Precondition: an adapter has been set.
     */
    public Object getCurrentData() {
        return mAdapter.getItem(mCurrentPosition);
    }

    void onMessageSingleTap() {
        onKeyDownControlVisible();
    }

    /**
     * Delegates to the current slot; onDown stores the result in mViewFling.
     */
    boolean IsViewFling() {
        final FlingGalleryItem view = this.getCurrentView();
        return view.IsViewFling();
    }

    /**
     * Sets the shared visibility and pushes it to every slot, whereas onKeyDownControlVisible
     * flips it.
     */
    public void setTextVisible(final boolean isVisible, final boolean needAnimation) {
        mIsVisible = isVisible;
        for (int i = 0; i < mViewsArray.length; i++) {
            mViewsArray[i].setTextViewVisible(isVisible, needAnimation);
        }
    }

    /**
     * Flips the shared visibility and applies it with animation; reached from the delayed tap
     * runnable and from MSG_SINGLE_TAB.
     */
    void onKeyDownControlVisible() {
        mIsVisible = !mIsVisible;
        setAllTextVisible(true);
    }

    void setAllTextVisible(final boolean needAnimation) {
        for (int i = 0; i < mViewsArray.length; i++) {
            mViewsArray[i].setTextViewVisible(mIsVisible, needAnimation);
        }
    }

    public void setSupportMultiPointer(final boolean support) {
        mSupportMP = support;
    }

    public void setVerticalScrollEnabled(final boolean enabled) {
        mVerticalScrollEnabled = enabled;
    }

    public void setPaddingWidth(final int length) {
        mViewPaddingWidth = length;
    }

    public void setAnimationDuration(final int length) {
        mAnimationDuration = length;
    }

    public void setSnapBorderRatio(final float ratio) {
        mSnapBorderRatio = ratio;
    }

    /**
     * Acts only on a real change. At an end of the list the neighbour slot is refilled, because
     * its position switches between an out-of-range index and the wrapped one: with 5 items at
     * position 4, the next slot goes from 5 to 0 when made circular.
     */
    public void setIsGalleryCircular(final boolean isCircular) {
        if (mIsGalleryCircular != isCircular) {
            mIsGalleryCircular = isCircular;

            if (mCurrentPosition == this.getFirstPosition())
                mViewsArray[this.getPrevViewNumber(mCurrentViewNumber)].recycleView(this.getPrevPosition(mCurrentPosition), 0);
            if (mCurrentPosition == this.getLastPosition())
                mViewsArray[this.getNextViewNumber(mCurrentViewNumber)].recycleView(this.getNextPosition(mCurrentPosition), 0);
        }
    }

    public int getGalleryCount() {
        return (mAdapter == null) ? 0 : mAdapter.getCount();
    }

    public int getFirstPosition() {
        return 0;
    }

    public int getLastPosition() {
        return (getGalleryCount() == 0) ? 0 : (getGalleryCount() - 1);
    }

    /**
     * A non-circular gallery returns -1 before the first item, and getNextPosition returns the
     * item count past the last, so neighbour slots at the ends receive a position outside the
     * adapter range; a circular gallery wraps. Example with 5 items: the previous of 0 is -1, or 4
     * when circular.
     */
    private int getPrevPosition(final int relativePosition) {
        int prevPos = relativePosition - 1;

        if (prevPos < getFirstPosition()) {
            if (mIsGalleryCircular)
                prevPos = getLastPosition();
            else
                prevPos = getFirstPosition() - 1;
        }

        return prevPos;
    }

    private int getNextPosition(final int relativePosition) {
        int nextPos = relativePosition + 1;

        if (nextPos > getLastPosition()) {
            if (mIsGalleryCircular)
                nextPos = getFirstPosition();
            else
                nextPos = getLastPosition() + 1;
        }

        return nextPos;
    }

    private int getPrevViewNumber(final int relativeViewNumber) {
        return relativeViewNumber == 0 ? 2 : relativeViewNumber - 1;
    }

    private int getNextViewNumber(final int relativeViewNumber) {
        return relativeViewNumber == 2 ? 0 : relativeViewNumber + 1;
    }

    public int getGalleryWidth() {
        return mGalleryWidth;
    }

    public int getGalleryHeight() {
        return mGalleryHeight;
    }

    /**
     * Stores the size that getViewOffset, the snap border and the drag limits read. When the
     * bounds change, every slot returns to its resting offset, since offsets set before the first
     * layout used a width of 0.
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // set galleryWidth, galleryHeight
        mGalleryWidth = right - left;
        mGalleryHeight = bottom - top;

        if (changed && (mViewsArray != null)) {
            for (int i = 0; i < mViewsArray.length; i++) {
                mViewsArray[i].setOffset(0 + getViewOffset(i, mCurrentViewNumber), 0);
            }
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Resets the ring so slot 0 holds curPos, slot 1 the next position and slot 2 the previous
     * one, and notifies the listener of curPos before the slots are filled; curPos is not
     * range-checked.
     */
    public void setAdapter(final Adapter adapter, final int curPos) {
        mAdapter = adapter;
        mCurrentPosition = curPos;
        mCurrentViewNumber = 0;
        if (mListener != null && mAdapter != null) {
            mListener.onPageChangeListener(curPos);
        }
        for (int i = 0; i < mViewsArray.length; i++)
            mViewsArray[i].setAdapter(adapter);
        mViewsArray[0].recycleView(mCurrentPosition, 0);
        mViewsArray[1].recycleView(this.getNextPosition(mCurrentPosition), 0);
        mViewsArray[2].recycleView(this.getPrevPosition(mCurrentPosition), 0);

        for (int i = 0; i < mViewsArray.length; i++)
            mViewsArray[i].setOffset(getViewOffset(i, mCurrentViewNumber), 0);

    }

    /**
     * Same as the two-argument form at position 0, but without notifying the listener.
     */
    public void setAdapter(final Adapter adapter) {
        mAdapter = adapter;
        mCurrentPosition = 0;
        mCurrentViewNumber = 0;

        for (int i = 0; i < mViewsArray.length; i++)
            mViewsArray[i].setAdapter(adapter);

        mViewsArray[0].recycleView(mCurrentPosition, 0);
        mViewsArray[1].recycleView(this.getNextPosition(mCurrentPosition), 0);
        mViewsArray[2].recycleView(this.getPrevPosition(mCurrentPosition), 0);

        for (int i = 0; i < mViewsArray.length; i++)
            mViewsArray[i].setOffset(getViewOffset(i, mCurrentViewNumber), 0);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public int getCurrentViewNumber() {
        return mCurrentViewNumber;
    }

    /**
     * Refills the ring around the new position with no animation and no listener call; passing the
     * current position does nothing.
     */
    public void setCurrentPosition(final int position) {
        if (mCurrentPosition != position) {
            mCurrentPosition = position;
            mCurrentViewNumber = 0;

            mViewsArray[0].recycleView(mCurrentPosition, 0);
            mViewsArray[1].recycleView(this.getNextPosition(mCurrentPosition), 0);
            mViewsArray[2].recycleView(this.getPrevPosition(mCurrentPosition), 0);

            for (int i = 0; i < mViewsArray.length; i++)
                mViewsArray[i].setOffset(getViewOffset(i, mCurrentViewNumber) + 0, 0);
        }
    }

    /**
     * Resting offset of a slot against the current slot: previous +(width+padding), next
     * -(width+padding), current 0. With width 1080 and padding 20, for current view 1, slot 0 gets
     * 1100, slot 2 gets -1100 and slot 1 gets 0.
     */
    private int getViewOffset(final int viewNumber, final int relativeViewNumber) {
        int offset = mGalleryWidth + mViewPaddingWidth;
        if (viewNumber == getPrevViewNumber(relativeViewNumber))
            offset = offset * 1;
        else if (viewNumber == getNextViewNumber(relativeViewNumber))
            offset = offset * (-1);
        else
            offset = 0;

        return offset;
    }

    /**
     * Always consumes the event so later events of the gesture keep arriving here.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        onGalleryTouchEvent(event);
        return true;
    }

    /**
     * Returns the detector's result, and true takes the rest of the gesture from child views;
     * onDown returns false, so the down event itself is never intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {

        // With multi-pointer support, a second finger cancels the gallery gesture
        if (mSupportMP) {
            final MotionEventWrapper evWrapper = MotionEventWrapper.create(ev);
            final int action = evWrapper.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mFirstMotionX = ev.getX();
                mFirstMotionY = ev.getY();
                mDistanceYPositive = true;
            } else if (!mIsDragging && (action == MotionEventWrapper.ACTION_POINTER_DOWN)) {
                mIgnore = true;
                // We're in the middle of a gesture and we just detected a second finger...
                final MotionEvent event = MotionEvent.obtain(ev);
                event.setAction(MotionEvent.ACTION_CANCEL);
                mGestureDetector.onTouchEvent(event);
                return false;
            } else if (action == MotionEvent.ACTION_UP && mIgnore) {
                mIgnore = false;
                return false;
            }

            // While ignoring, no event is intercepted, leaving the gesture to child views.
            if (mIgnore)
                return false;
        }
        return onGalleryTouchEvent(ev);
    }

    /**
     * Feeds the detector first, so onScroll and onFling have set the drag and fling state that the
     * ACTION_UP branch reads.
     */
    public boolean onGalleryTouchEvent(final MotionEvent event) {
        final boolean val = mGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // on touch up
            if (mVerticalScrollEnabled) {
                // In vertical-scroll mode only a drag judged horizontal is snapped and paged; a
                // vertical drag just clears mIsDragging.
                if (mIsTouched || (mIsDragging && mIsXDragging)) {
                    processScrollSnap();
                    processGesture();
                } else {
                    mIsDragging = false;
                }
            } else if (mIsTouched || mIsDragging) {
                // Because this runs after the detector, a direction set by onFling stays unless
                // the dragged offset is past a snap border, which then decides; processGesture
                // always animates, snapping back when the direction is 0.
                processScrollSnap();
                processGesture();
            }
        }
        return val;
    }

    /**
     * Ends any drag and steps position and view number once in mFlingDirection, unless a
     * non-circular end blocks the step, then animates to the resulting rest layout. Example: view
     * 0 at position 5 with direction -1 becomes view 1 at position 6.
     */
    void processGesture() {
        // process the fliping signal
        int newViewNumber = mCurrentViewNumber;
        mIsTouched = false;
        mIsDragging = false;
        mIsXDragging = false;
        // remember next position and view number
        if (mFlingDirection > 0) {
            if (mCurrentPosition > getFirstPosition() || mIsGalleryCircular) {
                // prev
                newViewNumber = getPrevViewNumber(mCurrentViewNumber);
                mCurrentPosition = this.getPrevPosition(mCurrentPosition);
            }
        } else if (mFlingDirection < 0) {
            if (mCurrentPosition < getLastPosition() || mIsGalleryCircular) {
                // next
                newViewNumber = getNextViewNumber(mCurrentViewNumber);
                mCurrentPosition = this.getNextPosition(mCurrentPosition);
            }
        }

        if (newViewNumber != mCurrentViewNumber)
            mCurrentViewNumber = newViewNumber;

        // launch animation
        mAnimation.prepareAnimation(mCurrentViewNumber);
        this.startAnimation(mAnimation);
        // Cleared so the next gesture starts with no direction.
        mFlingDirection = 0;
    }

    private Animation makeInAnimation(int resourceId) {
        Animation animation = AnimationUtils.loadAnimation(mContext, resourceId);

        return animation;
    }

    private Animation makeOutAnimation(int resourceId) {
        Animation animation = AnimationUtils.loadAnimation(mContext, resourceId);
        return animation;
    }

    /**
     * The border is the share of width outside mSnapBorderRatio. With width 1000 and ratio 0.7 the
     * threshold is 300: an offset of -300 or less selects previous, 300 or more selects next, and
     * anything between leaves the direction unchanged.
     */
    void processScrollSnap() {
        final float rollEdgeWidth = mGalleryWidth * mSnapBorderRatio;
        final int rollOffset = mGalleryWidth - (int) rollEdgeWidth;
        final int currentOffset = mViewsArray[mCurrentViewNumber].getCurrentOffset();

        if (currentOffset <= (rollOffset * -1))
            mFlingDirection = 1;
        if (currentOffset >= rollOffset)
            mFlingDirection = -1;
    }

    /**
     * Gesture event listener
     */
    private class FlingGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Clears tap and fling state for the new gesture and samples the current item's fling
         * mode; returning false keeps the down from being intercepted.
         */
        @Override
        public boolean onDown(final MotionEvent e) {
            mIsTouched = false;
            mFlingDirection = 0;
            mViewFling = IsViewFling();
            return false;
        }

        /**
         * Counts the move as horizontal when travel from the down point exceeds the touch slop and
         * the vertical distance from the anchor is under half the horizontal one. Example with
         * slop 16: 40 px across and 15 px down from the anchor passes, since 15 < 20.
         */
        private boolean isPageNeedScrool(final MotionEvent e1, final MotionEvent e2, final float distanceY) {
            boolean isPageNeedScrool = false;
            final float x = e2.getX();
            final float y = e2.getY();

            final boolean positive = (distanceY) > 0;
            // A reversal of vertical direction restarts the measurement from the current point.
            if (mDistanceYPositive != positive) {
                mDistanceYPositive = positive;
                mFirstMotionX = e2.getX();
                mFirstMotionY = e2.getY();
            }

            final int xDiff = (int) Math.abs(x - mFirstMotionX);
            final int yDiff = (int) Math.abs(y - mFirstMotionY);

            final int distance = (int) Math.abs(e2.getX() - e1.getX());
            final boolean mXMoved = distance > mTouchSlop;

            if (mXMoved && (yDiff < (xDiff) * 0.5)) {
                isPageNeedScrool = true;
            }

            return isPageNeedScrool;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            boolean val = false;
            // Only move events drive the drag.
            if (e2.getAction() == MotionEvent.ACTION_MOVE) {
                // if is dragging
                if (!mViewFling) {
                    if (mVerticalScrollEnabled) {
                        final boolean isPageNeedScroll = isPageNeedScrool(e1, e2, distanceY);
                        // Once judged horizontal the drag stays horizontal; otherwise it is marked
                        // as a non-paging drag and this move is ignored.
                        if (isPageNeedScroll || mIsXDragging) {
                            mIsXDragging = true;
                        } else {
                            mIsDragging = true;
                            mIsTouched = false;
                            return false;
                        }

                    }
                    // First paging move of the drag: records the start time and the current slot's
                    // offset as the base that later moves add to.
                    if (!mIsDragging) {
                        // if the user press the gallery,
                        // handle the move event
                        mIsTouched = false;
                        mIsDragging = true;
                        mFlingDirection = 0;
                        mScrollTimestamp = System.currentTimeMillis();

                        mCurrentOffset = mViewsArray[mCurrentViewNumber].getCurrentOffset();
                    }

                    // The offset may change by at most one gallery width per animation duration
                    // since the drag began. With width 1000 and duration 250 the speed is 4000
                    // px/s, so 100 ms into the drag the travel is clamped to ±400.
                    final float mGallerySpeed = mGalleryWidth / ((float) mAnimationDuration / 1000);
                    final long timestampDelta = System.currentTimeMillis() - mScrollTimestamp;
                    final float galleryDelta = mGallerySpeed * ((float) timestampDelta / 1000);

                    // Positive when the finger moved left, which pushes the offset toward the next
                    // page.
                    float scrollDistance = e1.getX() - e2.getX(); // total movement
                    if (scrollDistance < (-1 * galleryDelta))
                        scrollDistance = -1 * galleryDelta;
                    else if (scrollDistance > (galleryDelta))
                        scrollDistance = galleryDelta;

                    int offset = Math.round(mCurrentOffset + scrollDistance);
                    // Without wrap-around, overscroll past the first or last item is limited to 50
                    // px.
                    if (!mIsGalleryCircular) {
                        final int lastpageMaxScroll = 50;
                        if (mCurrentPosition == getLastPosition() && scrollDistance > 0) {
                            if (offset > lastpageMaxScroll)
                                offset = lastpageMaxScroll;
                        } else if (mCurrentPosition == getFirstPosition() && scrollDistance < 0) {
                            if (offset < -1 * lastpageMaxScroll)
                                offset = -1 * lastpageMaxScroll;
                        }
                    }

                    // The shift never exceeds one full width either way.
                    if (offset >= mGalleryWidth)
                        offset = mGalleryWidth;
                    else if (offset <= mGalleryWidth * -1)
                        offset = mGalleryWidth * -1;

                    // Each slot but the previous one (moving toward next) or the next one (moving
                    // toward previous) goes to the offset plus its resting offset; a
                    // scrollDistance of 0 moves none.
                    for (int i = 0; i < 3; i++) {
                        if ((scrollDistance < 0 && i != getNextViewNumber(mCurrentViewNumber))
                                || (scrollDistance > 0 && i != getPrevViewNumber(mCurrentViewNumber)))
                            mViewsArray[i].setOffset(offset + getViewOffset(i, mCurrentViewNumber), 0);
                    }
                    val = false;
                } else {
                    // In item fling mode the scroll pans inside the current item instead of
                    // paging.
                    final FlingGalleryItem view = getCurrentView();
                    view.postTranslateCenter(-distanceX, -distanceY);
                    val = true;
                }
            }
            return val;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            // Pages only outside item fling mode and for a mostly horizontal swipe; with width
            // 1000 it must travel over 250 px at over 400 px/s. Every fling removes the pending
            // tap toggle.
            if (!mViewFling && Math.abs(e1.getY() - e2.getY()) <= swipe_max_off_path) {
                final float mindistance = mGalleryWidth * swipe_min_distance_ratio;
                if (e2.getX() - e1.getX() > mindistance && Math.abs(velocityX) > swipe_threshold_veloicty) {
                    // show previous view
                    move2Prev();
                }
                if (e1.getX() - e2.getX() > mindistance && Math.abs(velocityX) > swipe_threshold_veloicty) {
                    move2Next();
                }
            }
            mHandler.removeCallbacks(mKeyDownRunnable);
            return true;
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            // Delays the visibility toggle by 150 ms and replaces any pending one, so at most one
            // is queued; onFling removes it.
            if (mAdapter != null) {
                mFlingDirection = 0;
                mHandler.removeCallbacks(mKeyDownRunnable);
                mHandler.postDelayed(mKeyDownRunnable, 150);
            }
            return true;
        }

    }

    /**
     * class to handle the gallery animation
     */
    private class FlingGalleryAnimation extends Animation {

        /**
         * Last offset written by applyTransformation, -1 before the first frame; a value of 0 ends
         * the animation in getTransformation.
         */
        private int mOffset = -1;
        private boolean mIsAnimationInProgres = false;
        /**
         * True when the last prepareAnimation switched the current slot, false for a snap back;
         * endAnimation uses it to report bounces at the ends.
         */
        private boolean mIsViewChange = false;

        private int mRelativeViewNumber = 0;
        /**
         * The new current slot's start offset, its target and the distance between them; the
         * target is a slot's offset against itself, which is 0.
         */
        private int mInitialOffset = 0;
        private int mTargetOffset = 0;
        private int mTargetDistance = 0;

        public FlingGalleryAnimation() {
        }

        /**
         * prepare the animation
         *
         * @param relativeViewNumber
         *            the specified view
         */
        public void prepareAnimation(final int relativeViewNumber) {
            // check if need reload
            mIsViewChange = false;
            // If the slot changes while the previous animation runs in the same direction, all
            // slots first jump to that animation's end layout, so the new slide starts from
            // settled offsets; a negative distance means the earlier slide went toward previous.
            if (mRelativeViewNumber != relativeViewNumber) {
                // check if old animation are in progress
                if (mIsAnimationInProgres) {
                    int newDirection = 0;
                    if (relativeViewNumber == getPrevViewNumber(mRelativeViewNumber))
                        newDirection = 1;
                    else
                        newDirection = -1;

                    int animDirection = 0;
                    if (mTargetDistance < 0)
                        animDirection = 1;
                    else
                        animDirection = -1;

                    // if the animation have same direction
                    if (animDirection == newDirection)
                        for (int i = 0; i < mViewsArray.length; i++)
                            mViewsArray[i].setOffset(getViewOffset(i, mRelativeViewNumber) + mTargetOffset, 0);
                }

                mIsViewChange = true;
                mRelativeViewNumber = relativeViewNumber;
            }

            // setup the parameters
            mInitialOffset = mViewsArray[mRelativeViewNumber].getCurrentOffset();
            mTargetOffset = getViewOffset(mRelativeViewNumber, mRelativeViewNumber);
            mTargetDistance = (mTargetOffset - mInitialOffset);

            setDuration(mAnimationDuration);
            setInterpolator(mDecelerateInterpolater);
            mIsAnimationInProgres = true;
        }

        /**
         * Moves by the interpolated share of the distance, clamped at the full distance. The slot
         * on the leading side, next for a positive distance and previous for a negative one, stays
         * put; a zero distance moves no slot.
         */
        @Override
        protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
            float time = interpolatedTime;
            if (interpolatedTime > 1.0f)
                time = 1.0f;

            final int offset = mInitialOffset + (int) (time * mTargetDistance);
            mOffset = offset;
            for (int i = 0; i < 3; i++) {
                if ((mTargetDistance > 0 && i != getNextViewNumber(mRelativeViewNumber)) || (mTargetDistance < 0 && i != getPrevViewNumber(mRelativeViewNumber)))
                    mViewsArray[i].setOffset(offset + getViewOffset(i, mRelativeViewNumber), 0);
            }
        }

        /**
         * Settles the ring: the current slot and the slot behind go through reloadData, the slot
         * ahead gets the new neighbour position when its position differs, and every slot is set
         * to its resting offset.
         */
        private void endAnimation() {
            // this function is called when the further view change
            int viewToChange, positionToChange, hiddenViewNumber;
            if (mTargetDistance > 0) {
                // next
                viewToChange = getNextViewNumber(mRelativeViewNumber);
                positionToChange = FlingGalleryView.this.getNextPosition(mCurrentPosition);
                hiddenViewNumber = getPrevViewNumber(mRelativeViewNumber);
            } else {
                // prev
                viewToChange = getPrevViewNumber(mRelativeViewNumber);
                positionToChange = FlingGalleryView.this.getPrevPosition(mCurrentPosition);
                hiddenViewNumber = getNextViewNumber(mRelativeViewNumber);
            }

            mViewsArray[mRelativeViewNumber].reloadData(0);
            if (viewToChange != hiddenViewNumber)
                mViewsArray[hiddenViewNumber].reloadData(0);
            if (mViewsArray[viewToChange].getPosition() != positionToChange)
                mViewsArray[viewToChange].recycleView(positionToChange, 0);

            for (int i = 0; i < mViewsArray.length; i++)
                mViewsArray[i].setOffset(getViewOffset(i, mRelativeViewNumber) + mTargetOffset, 0);
            mIsAnimationInProgres = false;

            // The listener receives the position and the current item's image view. A snap back at
            // an end also reports that end: a positive distance at the first position calls
            // onFirstView, and a negative one at the last calls onLastView.
            if (mListener != null && mAdapter != null) {
                final FlingGalleryItem item = FlingGalleryView.this.getCurrentView();
                final ImageViewTouch imageView = item.getImageView();
                mListener.onPageChangeListener(mCurrentPosition, imageView);
                if (!mIsViewChange && mTargetDistance > 0 && mCurrentPosition == getFirstPosition())
                    mListener.onFirstView();
                if (!mIsViewChange && mTargetDistance < 0 && mCurrentPosition == getLastPosition())
                    mListener.onLastView();
            }
        }

        /**
         * Ends the animation and reports it finished when the base animation has run out, when a
         * touch or drag has started, or when the last applied offset is 0.
         */
        @Override
        public boolean getTransformation(final long currentTime, final Transformation outTransformation) {
            boolean val = false;

            // check if the animation must be recalculated
            if (!super.getTransformation(currentTime, outTransformation))
                endAnimation();
            else if (mIsTouched || mIsDragging || (mOffset == 0))
                endAnimation();
            else
                val = true;

            return val;
        }
    }

    /**
     * Called from setAdapter with a start position and at the end of each page animation.
     */
    public interface PageChangeListener {
        /**
         * Called when the current page has changed.
         *
         * @param position
         *            Position index of the new selected page.
         */
        void onPageChangeListener(int position, ImageViewTouch imageView);

        void onPageChangeListener(int position);

        /**
         * Fired when a snap back settles at the first or last position.
         */
        void onFirstView();

        void onLastView();
    }

    /**
     * Must be the last call: it releases each item, drops pending tap callbacks and messages, and
     * nulls the slot array and handler that the other methods use.
     */
    public void onDestroy() {
        for (int i = 0; i < mViewsArray.length; i++)
            mViewsArray[i].onDestroy();
        mViewsArray = null;
        mContext = null;
        mSlideShowInAnimation = null;
        mSlideShowOutAnimation = null;
        if (mHandler != null) {
            mHandler.removeCallbacks(mKeyDownRunnable);
            mHandler.removeMessages(MSG_SINGLE_TAB);
            mHandler = null;
        }

    }

    /**
     * Returns the out animation for the current slot, the in animation for a slot that is neither
     * current nor relativeViewNumber, and null otherwise.
     */
    public Animation getViewAlpha(final int viewNumber, final int relativeViewNumber) {

        Animation animationAlpha = null;

        if (viewNumber == mCurrentViewNumber) {
            animationAlpha = mSlideShowOutAnimation;
        } else if (viewNumber != relativeViewNumber) {
            animationAlpha = mSlideShowInAnimation;
        }
        return animationAlpha;
    }
}
