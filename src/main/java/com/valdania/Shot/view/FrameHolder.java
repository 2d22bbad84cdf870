/*
 * Holder stored as an item view's tag so its image and text views are found without findViewById.
 */
package com.valdania.Shot.view;

import android.view.View;
import android.widget.TextView;

public class FrameHolder {
	// UI组件
	/** 快速响应mImageView */
	ImageViewTouch mImageTouch;
	/** 索引 */
	TextView mTextView;
	/** 索引外部容器 */
	View mText;
	/** 图片索引 */
	TextView mTextVeiwSeq;
}
