/*
 * A title bar view that inflates the view_title_base layout into itself and offers chainable
 * setters for the title, the subtitle and the left1 and right1 to right4 button slots. Each setter
 * looks its views up by id on every call, so slots can be set up in any order after construction.
 * The view itself listens to the left1 and right1 layouts: left1 finishes the hosting Activity and
 * right1 returns to IndexActivity, until a BtnImage setter replaces that slot's listener with the
 * caller's.
 */
package com.valdania.Shot.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdania.Shot.R;
import com.valdania.Shot.ui.IndexActivity;

public class ViewTitle extends FrameLayout implements View.OnClickListener {
    /**
     * Holds the same Context as getContext(); the shown methods read getContext() instead.
     */
    Context mContext;

    /**
     * Delegates to the two-argument constructor, so init() has already run before mContext is
     * assigned here.
     */
    public ViewTitle(Context context) {
        this(context, null);
        mContext = context;
    }

    public ViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
init();
    }

    /**
     * With a null parent the layout root's own size attributes are dropped, and addView gives it
     * FrameLayout's default match_parent params; the default left1 and right1 handling is wired
     * here.
     */
    private void init() {
        View view = View.inflate(getContext(), R.layout.view_title_base,
                null);
        addView(view);
        findViewById(R.id.title_left1_layout).setOnClickListener(this);
        findViewById(R.id.title_right1_layout).setOnClickListener(this);
    }
   
    public ViewTitle setBaseTitleText(String text) {
        ((TextView)findViewById(R.id.title)).setText(text);
        return this;
    }
    /**
     * Resolves the string resource through the view's Context and reuses the String overload; an
     * unknown id throws Resources.NotFoundException.
     */
    public ViewTitle setBaseTitleText(int resId) {
        return setBaseTitleText(getContext().getString(resId));
    }

    public ViewTitle setBaseTitleSubText(String text) {
        ((TextView)findViewById(R.id.sub_title)).setText(text);
        return this;
    }
    public ViewTitle setBaseTitleSubText(int resId) {
        return setBaseTitleSubText(getContext().getString(resId));
    }
    
    /**
     * Shared by the per-slot Text setters: resId is the id of the slot's TextView, not a string
     * resource.
     */
    private void setsetBaseTitleBtnText(int resId,String text){
      TextView tv = (TextView)findViewById(resId);
       tv.setText(text);
    }
    
    /**
     * visibility takes View.VISIBLE, INVISIBLE or GONE and is applied to the slot's layout
     * container, the same view that receives clicks.
     */
    public ViewTitle setBaseTitleLeft1Btn(int visibility) {
        findViewById(R.id.title_left1_layout).setVisibility(visibility);
        return this;
    }
    public ViewTitle setBaseTitleLeft1Text(String text) {
        setsetBaseTitleBtnText(R.id.title_left1_text,text);
        return this;
    }
    /**
     * resId is a drawable set as the button background; the listener goes on the enclosing layout
     * and replaces this view's own handler, so afterwards tapping left1 no longer finishes the
     * Activity unless click does so.
     */
    public ViewTitle setBaseTitleLeft1BtnImage(int resId
            ,OnClickListener click) {
    	findViewById(R.id.title_left1_btn).setBackgroundResource(resId);
        findViewById(R.id.title_left1_layout).setOnClickListener(click);
        return this;
    }

    
    public ViewTitle setBaseTitleRight3Btn(int visibility) {
        findViewById(R.id.title_right3_layout).setVisibility(visibility);
        return this;
    }
    public ViewTitle setBaseTitleRight3Text(String text) {
        setsetBaseTitleBtnText(R.id.title_right3_text,text);
        return this;
    }
    public ViewTitle setBaseTitleRight3BtnImage(int resId
            ,OnClickListener click) {
        findViewById(R.id.title_right3_btn).setBackgroundResource(resId);
       findViewById(R.id.title_right3_layout).setOnClickListener(click);
        return this;
    }
    
    
    public ViewTitle setBaseTitleRight4Btn(int visibility) {
        findViewById(R.id.title_right4_layout).setVisibility(visibility);
        return this;
    }
    public ViewTitle setBaseTitleRight4Text(String text) {
        setsetBaseTitleBtnText(R.id.title_right4_text,text);
        return this;
    }
    public ViewTitle setBaseTitleRight4BtnImage(int resId
            ,OnClickListener click) {
        findViewById(R.id.title_right4_btn).setBackgroundResource(resId);
       findViewById(R.id.title_right4_layout).setOnClickListener(click);
        return this;
    }
    
    
    public ViewTitle setBaseTitleRight2Btn(int visibility) {
        findViewById(R.id.title_right2_layout).setVisibility(visibility);
        return this;
    }
    public ViewTitle setBaseTitleRight2Text(String text) {
        setsetBaseTitleBtnText(R.id.title_right2_text,text);
        return this;
    }
    public ViewTitle setBaseTitleRight2BtnImage(int resId
            , OnClickListener click) {
        findViewById(R.id.title_right2_btn).setBackgroundResource(resId);
       findViewById(R.id.title_right2_layout).setOnClickListener(click);
        return this;
    }
    
    
    public ViewTitle setBaseTitleRight1Btn(int visibility) {
        findViewById(R.id.title_right1_layout).setVisibility(visibility);
        return this;
    }
    public ViewTitle setBaseTitleRight1Text(String text) {
        setsetBaseTitleBtnText(R.id.title_right1_text,text);
        return this;
    }
    /**
     * As with left1, this replaces the built-in return to IndexActivity for the right1 slot.
     */
    public ViewTitle setBaseTitleRight1BtnImage(int resId
            , OnClickListener click) {
        findViewById(R.id.title_right1_btn).setBackgroundResource(resId);
       findViewById(R.id.title_right1_layout).setOnClickListener(click);
        return this;
    }

    /**
     * Only left1 and right1 route here by default; getContext() must be an Activity, or the casts
     * throw ClassCastException.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left1_layout:
            ((Activity) getContext()).finish();
            break;
        case R.id.title_right1_layout:
            // Return to the existing home screen instead of stacking a new one
            Intent intent = new Intent();
            // If no IndexActivity is in the task, a fresh one starts; the current Activity is
            // finished either way.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(getContext(), IndexActivity.class);
            ((Activity) getContext()).startActivity(intent);
            ((Activity) getContext()).finish();
            break;
        }
    }

   
}
