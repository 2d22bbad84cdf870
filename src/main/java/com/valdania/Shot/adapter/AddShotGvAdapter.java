/*
 * Binds PhotoBean items to grid cells for adding photos. A filled cell shows the name, a thumbnail
 * and a status label, and an empty one shows a plus icon. Cell and text sizes follow the screen
 * width. Image thumbnails load through AsyncImageLoader and find their cell by a path tag; video
 * thumbnails are made on the spot. Each bind queries PhotoTypeDbHelper to pick the plus icon.
 */
package com.valdania.Shot.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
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

import java.io.File;
import java.util.List;

public class AddShotGvAdapter extends ArrayAdapter<PhotoBean>{

	private Context context;
	private List<PhotoBean> photos;
	private GridView gridView;
	private AsyncImageLoader asyncImageLoader = null;
	private int type;
	/**
	 * objects is kept as photos and also handed to ArrayAdapter, so the helper methods below
	 * change the same list the grid shows; callers must call notifyDataSetChanged to redraw.
	 */
	public AddShotGvAdapter(Context context, List<PhotoBean> objects, int type, GridView gridView) {
		super(context, 0, objects);
		this.context = context;
		this.photos = objects;
		this.type = type;
		this.gridView = gridView;
	}
	
	public void removeAtIndex(int index) {
		photos.remove(index);
	}
	
	public PhotoBean getItemAtIndex(int index) {
		return photos.get(index);
	}
	
	/**
	 * Removing and then adding at the same index keeps the item's position; an index out of range
	 * throws.
	 */
	public void replaceItemAtIndex(int index, PhotoBean photo) {
		photos.remove(index);
		photos.add(index, photo);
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
		return super.getItemId(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		Holder holder = new Holder();
		Display dis = ((Activity)context).getWindowManager().getDefaultDisplay();
		int width = dis.getWidth();
		// Each cell is a sixth of the screen width and 1.3 times that high: a 1080-pixel-wide
		// screen gives 180 by 234.
		int baseWidth = width / 6;
		int w = baseWidth;
		int h = baseWidth * 260 / 200;
		
		PhotoBean obj = getItem(position);
		// A recycled view is reused only if it carries a holder tag; layout params are set only on
		// newly inflated views.
		if (convertView != null && convertView.getTag() != null) {
			holder = (Holder) convertView.getTag();
		} else {
			convertView = layoutInflater.inflate(R.layout.item_add_shot, null);
			holder.plus = (ImageView) convertView.findViewById(R.id.im_plus);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.name = (TextView) convertView.findViewById(R.id.photo_name_tv);
			holder.status = (TextView) convertView.findViewById(R.id.photo_status);
			convertView.setTag(holder);
			
			convertView.setLayoutParams(new AbsListView.LayoutParams(w, h));
		}
		String filepath = obj.getPhoto_Path();
		if(filepath != null && filepath.length() > 0){
			// The thumbnail sits in an "sl" folder beside the first file: /a/b/c.jpg gives
			// /a/b/sl/c.jpg, because filename keeps its leading slash. A path with no "/" makes
			// substring throw.
			filepath = filepath.split("\\|")[0];
			String rootpath = filepath.substring(0,filepath.lastIndexOf("/"));
			String filename = filepath.substring(filepath.lastIndexOf("/"), filepath.length());
			File ifp = new File(rootpath+"/sl");
			if(!ifp.exists()){
				ifp.mkdirs();
			}
			String sfilename = rootpath+"/sl"+filename;
			
			// The tag lets the loader callback find this view with findViewWithTag; if the cell
			// has since been rebound to another photo, the lookup fails and the null check skips
			// it.
			holder.photo.setTag(sfilename);
			Log.d("adatper", sfilename);
			Bitmap shot = null;
			if(obj.getMedia_type() == 1){
				String fr = obj.getPhoto_Path();
				String rsr[] = fr.split("\\|");
				
				if(rsr.length > 0){
					fr = rsr[0];
				}
				String rootpath2 = fr.substring(0,fr.lastIndexOf("/"));
				// Both paths passed to loadBitmap are built the same way from the first segment,
				// so they name the same thumbnail file.
				String filename2 = fr.substring(fr.lastIndexOf("/"), fr.length());
				String sfilename2 = rootpath2+"/sl"+filename2;
				asyncImageLoader = new AsyncImageLoader();
				asyncImageLoader.loadBitmap(sfilename,sfilename2,new ImageCallback() {
					@Override
					public void imageLoaded(String path, Bitmap imageBitmap, String msg) {
						ImageView iv = (ImageView) gridView.findViewWithTag(path); 
						if(iv!=null)
						    iv.setImageBitmap(imageBitmap); 
					}				
				});
				//调用图片显示函数
			}else if(obj.getMedia_type() == 2){//调用视频显示函数
				// Built synchronously from the full stored path; createVideoThumbnail returns null
				// when no frame can be read, and then no bitmap is set.
				shot = ThumbnailUtils.createVideoThumbnail(obj.getPhoto_Path(), MediaStore.Video.Thumbnails.MICRO_KIND);
			}
			if(shot != null){
				holder.photo.setImageBitmap(shot);
			}
			
			holder.plus.setVisibility(View.INVISIBLE);
			holder.name.setText( obj.getPhoto_Name() );
			holder.name.setVisibility(View.VISIBLE);
		}else{
			// Clearing the tag keeps a pending image load from finding this cell.
			holder.photo.setTag(null);
			holder.photo.setImageBitmap(null);
			holder.plus.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.INVISIBLE);			
		}
		Resources res = activity.getResources();
		float scale = res.getDisplayMetrics().density;
		float DPI = 15;
		// Text size is baseWidth divided by 7.5 times the density, in sp: 180 pixels at density 3
		// gives 8.
		holder.name.setTextSize(baseWidth / ((DPI*scale)/2));
		
		holder.status.setTextSize(baseWidth / ((DPI*scale)/2));
		holder.status.setVisibility(View.VISIBLE);
		// 按照片状态显示标签：2 上传队列中，3 已上传，6 已编辑
		switch (obj.getStatus()) {
		case 2:
			holder.status.setText("上传队列中");
			holder.status.setBackgroundColor(context.getResources().getColor(R.color.green));
			break;
		case 3:
			holder.status.setText("已上传");
			holder.status.setBackgroundColor(context.getResources().getColor(R.color.red));
			break;
		case 6:
			holder.status.setText("已编辑");
			holder.status.setBackgroundColor(context.getResources().getColor(R.color.blue));
			break;
		default:
			holder.status.setVisibility( TextView.INVISIBLE );
			break;
		}
		
		// A database helper is created and queried on every bind, keyed by the photo's type id as
		// text.
		PhotoTypeDbHelper phDbh = new PhotoTypeDbHelper(this.context);
		PhotoTypeBean type = phDbh.queryPhotoByPhotoValue(String.valueOf(obj.getT_photo_type_id()));
		
		// A missing type, or any target other than 0, shows the required icon; only target 0 shows
		// the not-required one.
		if(type==null){
			holder.plus.setImageResource(R.drawable.plus_required);
		}else if(type.getPhoto_type_target()==0){
			holder.plus.setImageResource(R.drawable.plus_not_required);
		}else {
			holder.plus.setImageResource(R.drawable.plus_required);
		}
		
		return convertView;
	}

	static class Holder {
		TextView name;
		ImageView photo;
		ImageView plus;
		RelativeLayout itemLayout;
		TextView status;
	}
}
