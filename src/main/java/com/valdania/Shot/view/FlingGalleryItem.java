/*
 * Hosts one page of a flinging image gallery in a FrameLayout that the constructor adds to the
 * given parent. recycleView(position, flag) moves the page to an adapter position, clears the old
 * bitmap and asks AsyncImageLoader for the item's "url". The callback posts MSG_UPDATE_VIEW
 * carrying that position, and the handler builds the adapter view, sets the bitmap and swaps the
 * view in. Results for a position no longer shown are dropped. Zoom, pan and scale calls go to the
 * ImageViewTouch reached through the current view's FrameHolder tag, or by id when no holder is
 * set. onDestroy removes pending messages and releases references.
 */
package com.valdania.Shot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valdania.Shot.R;
import com.valdania.Shot.utils.AsyncImageLoader;
import com.valdania.Shot.utils.ImageCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class FlingGalleryItem {

	/**
	 * 自定义消息 <b/>
	 * 
	 * 更新视图
	 */
	static final int MSG_UPDATE_VIEW = 0;

	/**
	 * 自定义消息 <b/>
	 * 
	 * 单击事件
	 */
	static final int MSG_SINGLE_TAB = 0x01;
	/** 动画持续时间 */
	public static int ANIMAATION_DURATION = 500;
	/** 一次操作的延时 */
	public static int POST_DURATION = 1000;
	/**
	 * Black full-size placeholder, shown for a position outside the adapter's range and when the
	 * private recycleView gets null.
	 */
	private LinearLayout mInvalidLayout = null;
	/**
	 * Holds the current page view; each swap removes the previous view before adding the next.
	 */
	private FrameLayout mInternalLayout = null;
	/* 当前项 */
	View mExternalView = null;
	/** 当前项的位置 */
	private int mViewPos = -1;

	Adapter mAdapter = null;
	Context mContext;
	LayoutInflater mLayoutInflater;
	private FrameLayout mParentLayout;

	/** 是否显示菜单监听指示开关 */
	public boolean mAllowShowMenus = false;
	
	/** 消息处理 */
	Handler mHandler = new Handler() {
		// Runs on the thread that created this item. Only MSG_UPDATE_VIEW is handled, so other
		// codes such as MSG_SINGLE_TAB are ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE_VIEW:
					onMessageUpdateView(msg);
					break;

			}
		}
	};

	/** Runnable */
	Runnable mRunnableZoom = new Runnable() {

		@Override
		public void run() {
		}
	};

	/** 构造 */
	public FlingGalleryItem(Context context, FrameLayout parentLayout) {
		// The default image is used by onMessageUpdateView when a load yields no bitmap.
		mDefaultImage = (BitmapDrawable) context.getResources().getDrawable(R.drawable.default_model);
		mContext = context;

		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mParentLayout = parentLayout;
		mInvalidLayout = new LinearLayout(mContext);
		mInvalidLayout.setBackgroundColor(0xFF000000);
		mInvalidLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		mInternalLayout = new FrameLayout(mContext);
		mInternalLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		// Only the internal layout joins the parent; the placeholder is added to it later, when a
		// position falls out of range.
		mParentLayout.addView(mInternalLayout);
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
	}

	public int getPosition() {
		// -1 until the first recycleView call.
		return mViewPos;
	}

	private void loadImage(int flag) {
		try {

			// A null item skips the load. A null adapter ends in the caught NullPointerException,
			// and a missing "url" key in the caught JSONException.
			JSONObject jsonObject = (JSONObject) mAdapter.getItem(mViewPos);
			if (jsonObject != null) {
				
				String imgPath = jsonObject.getString("url");

				// The position is captured here so that a late callback can be matched against
				// mViewPos by onMessageUpdateView.
				final int pos = mViewPos;
				AsyncImageLoader imageLoader = new AsyncImageLoader();
				imageLoader.loadBitmap2(null, imgPath, new ImageCallback() {
					@Override
					public void imageLoaded(String token, Bitmap bitmap, String imageUrl) {
						Handler handler = FlingGalleryItem.this.mHandler;
						// The handler is null after onDestroy, so a callback arriving then is
						// dropped. arg1 carries the position, and obj carries the bitmap, which
						// counts as a failed load when null.
						if (handler != null) handler.obtainMessage(MSG_UPDATE_VIEW, pos, 0, bitmap).sendToTarget();
					}
				});
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public synchronized void loadData(final int flag) {
		loadImage(flag);
	}

	public synchronized void reloadData(final int flag) {

		loadImage(flag);

	}

	/**
	 * Moving to the current position returns at once, so a repeated call does not reload. An
	 * in-range position starts a load while the old view stays until the handler replaces it. An
	 * out-of-range one, e.g. 5 with a count of 5, shows the black placeholder at once.
	 */
	public synchronized void recycleView(int position, final int flag) {
		if (mViewPos == position) {
			return;
		} else {
			mViewPos = position;
		}
		final View preView = mExternalView;
		// Clearing frees the image of the page being left and drops its FrameHolder tag.
		// isLoadFinish then reads false, and zoom calls fall back to findViewById until the new
		// view arrives.
		clearBitmap();

		if (mAdapter != null) {
			// Valid range is 0 to count minus 1; with no adapter the whole block is skipped and
			// nothing changes.
			if (position >= getFirstPosition() && position < getLastPosition()) {
				loadData(flag);
			} else {
				mExternalView = mInvalidLayout;
			}
		}
		if (preView == mExternalView)
			return; // Done if layout hasn't been changed

		// -- Remove the previous layout
		if (preView != null) mInternalLayout.removeView(preView);
		// -- Add the external specifed view to the internal layout
		if (mExternalView != null) {
			mInternalLayout.addView(mExternalView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
	}

	/**
	 * Shows the given view, or the placeholder for null. It returns early when that view is
	 * already shown, so the child is not added twice.
	 */
	private synchronized void recycleView(View view) {
		final View preView = mExternalView;

		if (view != null) {
			mExternalView = view;
		} else {
			mExternalView = mInvalidLayout;
		}

		if (preView == mExternalView)
			return; // Done if layout hasn't been changed

		// -- Remove the previous layout
		if (preView != null) mInternalLayout.removeView(preView);

		// -- Add the external specifed view to the internal layout
		if (mExternalView != null) {
			mInternalLayout.addView(mExternalView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
	}

	/**
	 * True only when the current view is a FrameLayout with a tag, as the adapter view built on a
	 * successful load is. The placeholder LinearLayout and the default ImageView give false.
	 */
	public boolean isLoadFinish() {
		boolean end = false;
		if (mExternalView != null) {
			if (mExternalView instanceof FrameLayout) {
				FrameLayout fl = (FrameLayout) mExternalView;
				Object obj = fl.getTag();
				if (obj != null) {
					end = true;
				}
			}

		}
		return end;
	}

	private int getLastPosition() {
		// Exclusive upper bound; with no adapter the range is empty.
		return (mAdapter == null) ? 0 : mAdapter.getCount();
	}

	private int getFirstPosition() {
		return 0;
	}

	public void setOffset(int x, int y) {
		// Scrolls the container's content, moving the whole page; getCurrentOffset reads back only
		// the x part.
		mInternalLayout.scrollTo(x, y);
	}

	public int getCurrentOffset() {
		return mInternalLayout.getScrollX();
	}

	/**
	 * 清理Bitmap
	 */
	void clearBitmap() {
		// Prefers the holder and clears its tag. Without a holder it searches by id, as when the
		// tag was cleared earlier. The ImageView shown after a failed load is not a FrameLayout,
		// so it is skipped.
		if (mExternalView != null) {
			if (mExternalView instanceof FrameLayout) {
				Object object = mExternalView.getTag();
				if (object != null && object instanceof FrameHolder) {
					FrameHolder holder = (FrameHolder) object;
					holder.mImageTouch.clear();
					mExternalView.setTag(null);
				} else {
					final ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.img_item_image);
					if (imageView != null) imageView.clear();
				}
			}
		}
	}


	/** 默认图片 */
	private BitmapDrawable mDefaultImage;

	protected void onMessageUpdateView(Message msg) {
		// arg1 is the adapter position to build. Values outside 0 to count minus 1, or other than
		// the current position, drop the message.
		if (msg.arg1 == mViewPos && mAdapter.getCount() > msg.arg1 && msg.arg1 >= 0) {
			// A bitmap means success. Passing a null convertView makes FlingAdapter inflate a
			// fresh view, which receives the bitmap and is then swapped in.
			if (msg.obj != null) {
				FrameLayout view = (FrameLayout) mAdapter.getView(msg.arg1, null, mInternalLayout);

				Object object = view.getTag();
				if (null == object || !(object instanceof FrameHolder)) {
				} else {
					FrameHolder holder = (FrameHolder) object;
					holder.mImageTouch.setImageBitmapResetBase((Bitmap) msg.obj, false, false);
				}

				recycleView(view);
			} else {
				// Without a bitmap, a centred default image on black replaces the page and
				// mAllowShowMenus is cleared.
				ImageView imageView = new ImageView(mContext);
				imageView.setBackgroundColor(0xFF000000);

				imageView.setScaleType(ImageView.ScaleType.CENTER);

				try {
					if (mDefaultImage != null)
						imageView.setImageDrawable(mDefaultImage);
					else
						imageView.setImageResource(R.drawable.default_model);
					imageView.setImageResource(R.drawable.default_model);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					// On OutOfMemoryError, a collection is requested before setting the resource
					// once more.
					System.gc();
					imageView.setImageResource(R.drawable.default_model);
				}

				recycleView(imageView);

				mAllowShowMenus = false;
			}

		}
	}

	public Bitmap getBitmap() {
		Bitmap bitmap = null;
		// Null when the current view is not a FrameLayout, e.g. the placeholder or the default
		// image.
		if (mExternalView != null) {
			if (mExternalView instanceof FrameLayout) {
				Object object = mExternalView.getTag();
				if (object != null && object instanceof FrameHolder) {
					FrameHolder holder = (FrameHolder) object;
					bitmap = holder.mImageTouch.getBitmap();
				} else {
					ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.img_item_image);
					bitmap = imageView.getBitmap();
				}
			}
		}
		return bitmap;
	}

	public ImageViewTouch getImageView() {
		ImageViewTouch imageView = null;
		if (mExternalView != null) {
			if (mExternalView instanceof FrameLayout) {
				Object object = mExternalView.getTag();
				if (object != null && object instanceof FrameHolder) {
					FrameHolder holder = (FrameHolder) object;
					imageView = holder.mImageTouch;
				} else {
					imageView = (ImageViewTouch) mExternalView.findViewById(R.id.img_item_image);
				}
			}
		}
		return imageView;
	}

	public void zoomOut() {
		if (mExternalView != null) {
			if (mExternalView instanceof FrameLayout) {
				Object object = mExternalView.getTag();
				if (object != null && object instanceof FrameHolder) {
					FrameHolder holder = (FrameHolder) object;
					holder.mImageTouch.zoomOut();
				} else {
					ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.img_item_image);
					imageView.zoomOut();
				}
			}
		}
	}

	public void zoomIn() {
		if (mExternalView != null) {
			if (mExternalView instanceof FrameLayout) {
				Object object = mExternalView.getTag();
				if (object != null && object instanceof FrameHolder) {
					FrameHolder holder = (FrameHolder) object;
					holder.mImageTouch.zoomIn();
				} else {
					ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.img_item_image);
					imageView.zoomIn();
				}
			}
		}
	}

	/**
	 * True when the image is enlarged beyond scale 1, e.g. 1.5. At 1 or below, or with no
	 * reachable image view, it is false.
	 */
	boolean IsViewFling() {

		if (mExternalView != null) {
			if (mExternalView instanceof FrameLayout) {
				FrameLayout fl = (FrameLayout) mExternalView;
				Object object = fl.getTag();
				if (object != null && object instanceof FrameHolder) {
					FrameHolder holder = (FrameHolder) object;
					if (holder.mImageTouch.getScale() > 1) return true;
				} else {
					ImageViewTouch imageView = (ImageViewTouch) fl.findViewById(R.id.img_item_image);
					if (imageView != null && imageView.getScale() > 1) return true;
				}
			}
		}
		return false;
	}

	public void postTranslateCenter(float distanceX, float distanceY) {
		if (mExternalView != null) {
			if (mExternalView instanceof FrameLayout) {
				Object object = mExternalView.getTag();
				if (object != null && object instanceof FrameHolder) {
					FrameHolder holder = (FrameHolder) object;
					holder.mImageTouch.postTranslateCenter(distanceX, distanceY);
				} else {
					ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.img_item_image);
					if (imageView != null) {
						imageView.postTranslateCenter(distanceX, distanceY);
					}
				}
			}
		}

	}

	public void zoomTo(float scale) {
		if (mExternalView != null) {
			if (mExternalView instanceof FrameLayout) {
				Object object = mExternalView.getTag();
				if (object != null && object instanceof FrameHolder) {
					FrameHolder holder = (FrameHolder) object;
					holder.mImageTouch.zoomTo(scale);
				} else {
					ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.img_item_image);
					if (imageView != null) {
						imageView.zoomTo(scale);
					}
				}
			}
		}
	}

	public float getScale() {
		// Defaults to 1 when no image view can be reached.
		float scale = 1;
		if (mExternalView != null) {
			if (mExternalView instanceof FrameLayout) {
				Object object = mExternalView.getTag();
				if (object != null && object instanceof FrameHolder) {
					FrameHolder holder = (FrameHolder) object;
					scale = holder.mImageTouch.getScale();
				} else {
					ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.img_item_image);
					if (imageView != null) {
						scale = imageView.getScale();
					}
				}
			}
		}
		return scale;
	}

	public boolean isZoomInEnabled() {
		// Enabled while the scale is below the image view's maxZoom; e.g. 2 against a maximum of 3
		// allows zooming in.
		boolean enable = false;
		if (mExternalView != null) {
			if (mExternalView instanceof FrameLayout) {
				Object object = mExternalView.getTag();
				float scale = 1;
				if (object != null && object instanceof FrameHolder) {
					FrameHolder holder = (FrameHolder) object;
					scale = holder.mImageTouch.getScale();
					if (scale < holder.mImageTouch.maxZoom()) {
						enable = true;
					}
				} else {
					ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.img_item_image);
					if (imageView != null) scale = imageView.getScale();
					if (scale < imageView.maxZoom()) enable = true;
				}
			}
		}
		return enable;
	}

	public boolean isZoomOutEnabled() {
		// Enabled only above scale 1, so exactly 1.0 disables zooming out.
		boolean enable = false;
		if (mExternalView != null) {
			if (mExternalView instanceof FrameLayout) {
				Object object = mExternalView.getTag();
				float scale = 1;
				if (object != null && object instanceof FrameHolder) {
					FrameHolder holder = (FrameHolder) object;
					if (holder.mImageTouch.getScale() > 1) enable = true;
				} else {
					ImageViewTouch imageView = (ImageViewTouch) mExternalView.findViewById(R.id.img_item_image);
					if (imageView != null) scale = imageView.getScale();
					if (scale > 1) enable = true;
				}
			}
		}
		return enable;
	}

	// 释放内存
	public void onDestroy() {
		// Removing pending MSG_UPDATE_VIEW and nulling the handler stops later loader callbacks
		// from posting updates. mInternalLayout and mAdapter keep their references.
		if (mHandler != null) {
			mHandler.removeMessages(MSG_UPDATE_VIEW);
			mHandler = null;
		}
		clearBitmap();
		if (mDefaultImage != null) {
			mDefaultImage = null;
		}
		mContext = null;
		mLayoutInflater = null;
		mParentLayout = null;
		mInvalidLayout = null;
	}

	public void setTextViewVisible(boolean visible, boolean animation) {
		mIsTextVisible = visible;

		updateTextViewVisible(animation);
	}

	boolean mIsTextVisible = true;

	void updateTextViewVisible(boolean animation) {
		if (mExternalView instanceof FrameLayout) {
			FrameLayout fl = (FrameLayout) mExternalView;
			Object obj = fl.getTag();

			// Both fades use ANIMAATION_DURATION, 500 ms unless changed.
			mHideViewAnimation.setDuration(ANIMAATION_DURATION);
			mShowViewAnimation.setDuration(ANIMAATION_DURATION);
		}
	}

	// 渐变动画
	private final Animation mHideViewAnimation = new AlphaAnimation(1f, 0f);
	private final Animation mShowViewAnimation = new AlphaAnimation(0f, 1f);
}
