/*
 * Binds PhotoBean rows to fixed-size grid cells that show a thumbnail, a name, an optional
 * selection checkbox, an upload-status label and a required/optional plus icon. The list given to
 * the constructor is the same list the ArrayAdapter base holds and the one the index helpers edit,
 * so they all read and change one backing list. Each getView sizes the cell from the screen width
 * and hands photos (media type 1) to a loader whose callback finds its target view by tag in the
 * grid. It builds video thumbnails (media type 2) directly and queries the photo-type database for
 * the icon.
 */
package com.valdania.Shot.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdania.Shot.R;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.PhotoTypeBean;
import com.valdania.Shot.db.PhotoTypeDbHelper;
import com.valdania.Shot.utils.AsyncImageLoader;
import com.valdania.Shot.utils.ImageCallback;

import java.util.List;

/**
 * 拍摄完成片
 *
 */
public class FinishShotGvAdapter extends ArrayAdapter<PhotoBean> {

	private List<PhotoBean> photos;

	private Context context;

	private int type;
	
	private View.OnClickListener checkBoxClickListener;
	
	private GridView gridView;
	
	private AsyncImageLoader asyncImageLoader = null;
	
	/**
	 * The context must be an Activity, since getView casts it to reach the window manager and
	 * resources; the list is kept by reference, not copied.
	 */
	public FinishShotGvAdapter(Context context, List<PhotoBean> objects,
			int type,GridView gridView,View.OnClickListener checkBoxClickListener) {
		super(context, 0, objects);
		this.context = context;
		photos = objects;
		this.type = type;
		this.gridView = gridView;
		this.checkBoxClickListener = checkBoxClickListener;
	}

	/**
	 * Edits the shared list directly; nothing here notifies the grid, so the caller has to call
	 * notifyDataSetChanged afterwards.
	 */
	public void removeAtIndex(int index) {
		photos.remove(index);
	}

	public PhotoBean getItemAtIndex(int index) {
		return photos.get(index);
	}

	/**
	 * Removing and re-adding at the same index keeps the order of the other items; index must be
	 * below the current size or remove throws.
	 */
	public void replaceItemAtIndex(int index, PhotoBean p) {
		photos.remove(index);
		photos.add(index, p);
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public PhotoBean getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// ArrayAdapter returns the position itself as the id.
		return super.getItemId(position);
	}

	/**
	 * Caches the child views of one inflated cell so a recycled cell skips the findViewById
	 * lookups.
	 */
	class Holder {
		TextView name;
		ImageView photo;
		ImageView plus;
		TextView status;
		RelativeLayout itemLayout;
		CheckBox checkbox;

		Holder(View v) {
			name = (TextView) v.findViewById(R.id.photo_name_tv);
			photo = (ImageView) v.findViewById(R.id.photo);
			plus = (ImageView) v.findViewById(R.id.im_plus);
			status = (TextView) v.findViewById(R.id.photo_status);
			checkbox = (CheckBox) v.findViewById(R.id.checkBox1);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Activity activity = (Activity) getContext();
		Display display= ((Activity)context).getWindowManager().getDefaultDisplay();
		int width=display.getWidth();
		// Cells are one sixth of the screen width with a 200:260 width-to-height ratio: a
		// 1080-pixel-wide display gives w = 180 and h = 180*260/200 = 234.
		int w=width/6;
		PhotoBean obj = getItem(position);
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_finish_shot, null, false);
			holder = new Holder(convertView);
			holder.checkbox.setOnClickListener(this.checkBoxClickListener);
			convertView.setTag(holder);
		
				int h=w*260/200;
				
				// Layout params are applied only when a cell is first inflated; recycled cells
				// keep the size they got then.
				convertView.setLayoutParams(new AbsListView.LayoutParams(w,h)); 
			
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		/****************取得小图**************************************/
		String picPath1 = obj.getPhoto_Path();
		// Inserts an sl directory before the file name, so /a/b/c.jpg becomes /a/b/sl/c.jpg; the
		// path must contain a slash, otherwise substring(0, -1) throws.
		String first1 = picPath1.substring(0,picPath1.lastIndexOf("/"));
		String second1 = picPath1.substring(picPath1.lastIndexOf("/"),picPath1.length());
		String photoTag = first1 + "/sl" + second1;
		if (null != photoTag && photoTag.length() > 0) {
			// 给imageview 设置tag
			holder.photo.setTag(photoTag);
			Bitmap shotBitmap = null;
			if (obj.getMedia_type() == 1) {
				String imagePath1 = obj.getPhoto_Path();
				
				// Only the first |-separated path is loaded, so /x/a.jpg|/x/b.jpg loads
				// /x/sl/a.jpg, while the tag above is still built from the whole unsplit path.
				String[] arr = imagePath1.split("\\|");
				if(arr.length>0){
					imagePath1 = arr[0];
				}
				String first = imagePath1.substring(0,imagePath1.lastIndexOf("/"));
				String second = imagePath1.substring(imagePath1.lastIndexOf("/"),imagePath1.length());
				String imagePath = first + "/sl" + second;
				asyncImageLoader = new AsyncImageLoader();
				asyncImageLoader.loadBitmap(photoTag, imagePath, new ImageCallback() {
					@Override
					public void imageLoaded(String tag, Bitmap bitmap, String imagePath) {
						 // Looking the view up by tag when the callback runs, instead of capturing
						 // holder.photo, means a cell recycled and retagged for another item does
						 // not get this bitmap; if no view carries the tag, nothing is drawn.
						 ImageView imageViewByTag = (ImageView) gridView.findViewWithTag(tag);  
						 if (imageViewByTag != null) {  
							 imageViewByTag.setImageBitmap(bitmap);
				         }  
					}
				});
			} else if (obj.getMedia_type() == 2) {
				// Video thumbnails are built synchronously during the bind at micro size; for
				// media type 1 shotBitmap stays null because its image arrives through the
				// callback.
				shotBitmap = ThumbnailUtils.createVideoThumbnail(obj.getPhoto_Path(),
						Thumbnails.MICRO_KIND);
			}
			// When no bitmap is produced, the ImageView keeps whatever image the recycled cell
			// showed before.
			if (shotBitmap != null) {
				holder.photo.setImageBitmap(shotBitmap);
			}
			holder.plus.setVisibility(View.INVISIBLE);
			holder.name.setText(obj.getPhoto_Name());
			holder.name.setVisibility(View.VISIBLE);
			if (obj.isEdit()) {
				holder.checkbox.setVisibility(View.VISIBLE);
			} else {
				holder.checkbox.setVisibility(View.GONE);
			}
			holder.checkbox.setChecked(obj.isCheck());
			// The checkbox carries the bound PhotoBean, so the one listener shared by all cells
			// can reach the current item from the clicked view.
			holder.checkbox.setTag(obj);
		} else {
			holder.plus.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.INVISIBLE);
		}
		
		float scale=activity.getResources().getDisplayMetrics().density;
		// Text size scales with cell width and density: with w = 180 and density 3.0 it is 180 /
		// 22.5 = 8, in sp, the setTextSize default unit.
		holder.name.setTextSize(w/(15*scale/2));
		holder.status.setTextSize(w/(15*scale/2));
		holder.status.setVisibility(View.VISIBLE);
		// Statuses 2, 3 and 6 get a label on a green, red or blue background; any other value
		// hides the label but keeps its space, since INVISIBLE is used rather than GONE.
		switch (obj.getStatus()) {
		case 2:
			// 上传队列中
			holder.status.setText("上传队列中");
			holder.status.setBackgroundColor(
					context.getResources().getColor(R.color.green));
			break;

		case 3:
			// 已上传
			holder.status.setText("已上传");
			holder.status.setBackgroundColor(
					context.getResources().getColor(R.color.red));
			break;
		case 6:
			// 已编辑
			holder.status.setText("已编辑");
			holder.status.setBackgroundColor(
					context.getResources().getColor(R.color.blue));
			break;
		default:
			holder.status.setVisibility(View.INVISIBLE);
			break;
		}
		
		/**************************************
		 * 根据照片类型绘制图标：必拍与非必拍
		 */
		PhotoTypeDbHelper photoTypeDbHelper = new PhotoTypeDbHelper(context);
		// A database helper is created and queried on every bind; a missing photo type or any
		// target other than 0 gives the required icon, and only target 0 gives the not-required
		// one.
		PhotoTypeBean photoTypeBean = photoTypeDbHelper.queryPhotoByPhotoValue(String.valueOf(obj.getT_photo_type_id()));
		if(photoTypeBean == null){
			holder.plus.setImageResource(R.drawable.plus_required);
		}else{
			if(photoTypeBean.getPhoto_type_target() == 0){
				holder.plus.setImageResource(R.drawable.plus_not_required);
			}else{
				holder.plus.setImageResource(R.drawable.plus_required);
			}
		}
		
		return convertView;
	}
	

}
