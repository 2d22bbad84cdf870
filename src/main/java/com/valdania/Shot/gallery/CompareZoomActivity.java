/*
 * Shows the images passed in the "images" intent extra in a full-screen CompareGallery, and lets
 * the user pinch to enlarge or shrink the selected picture. onTouch tracks the distance between
 * the first two pointers and, as it changes, resizes the selected view's layout from a 480 by 854
 * base. The fields beforeLenght, afterLenght, isScale and currentScale carry that gesture state
 * between touch events. Selecting another item resets the state, so each picture starts at scale
 * 1.
 */
package com.valdania.Shot.gallery;

import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.valdania.Shot.R;
import com.valdania.Shot.ui.ActivityProgressBase;
import com.valdania.Shot.view.ViewTitle;

import java.util.ArrayList;

public class CompareZoomActivity extends ActivityProgressBase
implements View.OnTouchListener
{
	private ArrayList<String> images;
	
	/**
	 * Screen size in pixels, stored statically in onCreate; the height is reduced by 10.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private CompareGallery gallery;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 设置全屏
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_compare_gallery);
		// Casts the base title to ViewTitle and sets the title string plus a default left button
		// labelled 返回.
		initTitle();
		images=getIntent().getStringArrayListExtra("images");
		gallery=(CompareGallery) findViewById(R.id.gallery);
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
        
        gallery.setAdapter(new GalleryAdapter(this, images));
        // This onTouch runs before the gallery's own handling; returning false passes the event
        // on, so the gallery still scrolls when no pinch is active.
        gallery.setOnTouchListener(this);
        gallery.setOnItemSelectedListener(new GalleryChangeListener());
        screenWidth= getWindow().getWindowManager().getDefaultDisplay().getWidth();
    	screenHeight= getWindow().getWindowManager().getDefaultDisplay()
    	.getHeight()-10;
	}

	/**
	 * 初始化头部栏
	 */
	private void initTitle() {
		ViewTitle tv=null;
		if(getBaseTitle() instanceof ViewTitle){
			tv=(ViewTitle) getBaseTitle();
		}
		tv.setBaseTitleText(R.string.big_compare)
		.setBaseTitleLeft1Btn(0)//设置左一按钮使用默认
		.setBaseTitleLeft1Text("返回");
	}

	/**
	 * Pointer spacing in pixels: the reference from the last applied step, and the spacing at the
	 * current move.
	 */
	float beforeLenght=0;  
	float afterLenght=0;  
	 boolean isScale=false;//用于判断两只手指是否在用于缩放。  
	 
	 /**
	  * Scale applied to the selected view; it starts at 1 and is changed in steps by onTouch.
	  */
	 float currentScale=1;
	 
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_MASK strips the pointer-index bits, so a second finger's down and up arrive as
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction()&MotionEvent.ACTION_MASK) {  
        case MotionEvent.ACTION_DOWN: break;  
            case MotionEvent.ACTION_POINTER_DOWN:
                    beforeLenght = spacing(event);  
                    // A pinch starts only if the two fingers are more than 5 px apart.
                    if (beforeLenght > 5f) {  
                            isScale = true;  
                    }  
                    break;  
            case MotionEvent.ACTION_MOVE:  
                    if (isScale) {  
                            afterLenght = spacing(event);  
                            // Moves that bring the fingers within 5 px are ignored without ending
                            // the pinch.
                            if(afterLenght < 5f){
                            	break;
                            }
                            float gapLenght = afterLenght - beforeLenght;  
                            if (gapLenght == 0) {  
                                    break;  
                            }  
                            // Changes of 5 px or less are skipped and beforeLenght is kept, so
                            // small moves add up until one passes the threshold.
                            if (Math.abs(gapLenght) > 5f) {  
                            	// The spacing change becomes a scale step by dividing by 854;
                            	// fingers spreading by 85.4 px add 0.1, taking the scale from 1 to
                            	// 1.1.
                            	float scale=gapLenght/854;
                            	Animation myAnimation_Scale=new ScaleAnimation(currentScale, currentScale+scale, currentScale, currentScale+scale, Animation.RELATIVE_TO_SELF,(float)0.5,Animation.RELATIVE_TO_SELF, (float)0.5);
                                myAnimation_Scale.setDuration(100);
                               
                                myAnimation_Scale.setFillAfter(true);
                                myAnimation_Scale.setFillEnabled(true);
                                
                                currentScale=currentScale+scale;
                                
                            	// Resizes the selected view to the 480 by 854 base times the
                            	// scale, truncated to ints; at 1.1 that is 528 by 939.
                            	gallery.getSelectedView().setLayoutParams(new Gallery.LayoutParams((int)(480*currentScale),(int)(854*currentScale)));
                                
                                // The new spacing becomes the reference, so the next step measures
                                // only further movement.
                                beforeLenght = afterLenght;  
                            }  
                            // While pinching, the move event is consumed, so the gallery does not
                            // also scroll.
                            return true;
                    }  
                    break;  
            case MotionEvent.ACTION_POINTER_UP: 
            	// Lifting either finger ends the pinch. currentScale is kept, so a new pinch
            	// continues from the current size.
            	isScale = false;  
            	break;  
    }  
    
    return false;
  
	}
	
	
	/**
	 * Euclidean distance between pointer 0 and pointer 1, which needs at least two pointers down;
	 * isScale is only set once a second pointer has gone down.
	 */
	private float spacing(MotionEvent event) {  
	    float x = event.getX(0) - event.getX(1);  
	    float y = event.getY(0) - event.getY(1);  
	    return FloatMath.sqrt(x * x + y * y);  
	}  
	
	
	private class GalleryChangeListener implements AdapterView.OnItemSelectedListener

	{
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			//不同的图片都重置缩放比例为1，并且停止缩放
			currentScale=1f;
			isScale = false;  
	        beforeLenght = 0;  
	        afterLenght = 0;  
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}

	}
}
