/*
 * Lists the current project's messages whose state is 0, optionally filtered by a title search,
 * and lets the user open the photo behind a row. Each reload queries Dbutiljar into
 * canbeofferuserdate and hands that list to the adapter; row clicks index the same list by
 * position. A tap marks the message read, checks that the photo exists locally, resolves the album
 * for the photo base path, and starts ShotDetailActivity with request code 3. An UPLOAD result
 * from that screen reloads the list, as do onStart, search, clear and each failed open.
 */
package com.valdania.Shot.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbutiljar.Dbutiljar;
import com.valdania.Shot.MyApp;
import com.valdania.Shot.R;
import com.valdania.Shot.adapter.InfoAdapter;
import com.valdania.Shot.bean.AlbumCache;
import com.valdania.Shot.bean.PhotoBean;
import com.valdania.Shot.bean.ProjectHead;
import com.valdania.Shot.db.AlbumDbHelper;
import com.valdania.Shot.db.PhotoDbHelper;
import com.valdania.Shot.db.ProjectDbHelper;
import com.valdania.Shot.utils.Common;
import com.valdania.Shot.utils.ConstDefine;
import com.valdania.Shot.view.ViewTitle;
import com.valdania.model.InfoModel;

import java.util.ArrayList;
import java.util.List;

public class InfoActivity extends ActivityProgressBase implements
		TextWatcher,Dbutiljar.DbUpdateListener {
	AutoCompleteTextView actvSearch;
	ImageButton ibclear;
	TextView search,delsearchhistory,refreash;
	ListView searchlist;
	TextView title;
	InfoAdapter apdapter;
	
	/**
	 * Set in onCreate and cleared in onDestroy, but only while it still points at this activity.
	 */
	public static InfoActivity instance = null;
	
	int epsid;
	MyApp app;
	
	/**
	 * Written by initDefaultAlbum just before it is read for the base path passed to
	 * ShotDetailActivity.
	 */
	private AlbumCache thisAlbum = null;//当前选择相册对象
	private List<AlbumCache> albumList = new ArrayList<AlbumCache>();//所有相册集合
	PhotoDbHelper photoDbHelper = new PhotoDbHelper(this);
	String infoidstr;
	long photoidlong;
	/**
	 * Replaced by each query in toGetAllCanOfferWorkDate; row clicks look items up here by
	 * position, so it must stay the list the adapter shows.
	 */
	List<InfoModel> canbeofferuserdate = new ArrayList<InfoModel>(); 
	Dbutiljar dbutiljar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_info);
        instance = this;
        // This activity is the DbUpdateListener, and its onUpgrade does nothing.
        dbutiljar = Dbutiljar.create(this, 3, this);
        app = (MyApp) this.getApplication();
        // Captured once for the title; the query and album methods read the current project again
        // each time.
        epsid = app.getCurrentPro().getPro_id();
        //初始化顶部标题栏
     	initTitle();
     	initView();
     	initlisten();
    }
    
	/**
	 * Reloads albumList for the current project, then resolves the album whose value equals
	 * allidstr down to a leaf. If no template album matches, the album with that value is taken
	 * as it is (the template-free album), or null when there is none.
	 */
	private AlbumCache initDefaultAlbum(String allidstr) {
    	int epsid = app.getCurrentPro().getPro_id();
    	AlbumDbHelper albumDbHelper = new AlbumDbHelper(this);
		albumList = albumDbHelper.queryModelAlbumsByProId(epsid);
    	for(AlbumCache alb : albumList){
    		if(alb.getAlbum_value().equals(allidstr)){
    			this.thisAlbum = getDefaultAlbum(alb);
    			return this.thisAlbum;
    		}
    	}
    	return this.thisAlbum = albumDbHelper.queryAlbumByAlbumValue(allidstr);
    }
    
    //获取默认相册，递归
  	private AlbumCache getDefaultAlbum(AlbumCache album){
  		AlbumCache result = null;
  		if(album.isHasChild()){
  			for(AlbumCache alb : albumList){
  				if(alb.getUp_album_id().equals(album.getAlbum_id())){
  					result = getDefaultAlbum(alb);
  				}
  			}
  		}else{
  			result = album;
  		}
  		return result;
  	}
    

    /**
     * 初始化顶部标题栏
     */
    private void initTitle() {
    	ViewTitle viewTitle = null;
    	if (getBaseTitle() instanceof ViewTitle) {
    		viewTitle = (ViewTitle)getBaseTitle();
		}
    	//取当前工程名称
    	ProjectDbHelper projectDbHelper = new ProjectDbHelper(this);
        ProjectHead projectHead = projectDbHelper.queryProjectByProId(String.valueOf(epsid));
    	viewTitle.setBaseTitleLeft1Btn(0)
    	.setBaseTitleRight1Btn(0)
    	.setBaseTitleLeft1Btn(0)
    	.setBaseTitleText("消息列表"+"-"+projectHead.getPro_caption());
    }
    private void initView() {
    	actvSearch = (AutoCompleteTextView) findViewById(R.id.actvSearch);
    	ibclear = (ImageButton) findViewById(R.id.ibclear);
    	search = (TextView) findViewById(R.id.search);
    	searchlist = (ListView) findViewById(R.id.searchlist);
    	delsearchhistory = (TextView) findViewById(R.id.delsearchhistory);
    	refreash = (TextView) findViewById(R.id.refreash);
    	title = (TextView) findViewById(R.id.title);
    	apdapter =new InfoAdapter(this);
    	actvSearch.addTextChangedListener(this);
    	// Suggestions appear after a single typed character.
    	actvSearch.setThreshold(1);  
    	// The first load; onStart loads again right after, so a new screen queries twice.
    	toGetAllCanOfferWorkDate();
    }
    
    
    private void initlisten() {
    	ibclear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the box before reloading makes the query drop its LIKE filter.
				actvSearch.setText("");
				toGetAllCanOfferWorkDate();
			}
		});
    	
    	findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	refreash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
    	delsearchhistory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
    	searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The row is marked read by its _id before any check, so even a failed open counts
				// as read.
				toUpdateFlag(canbeofferuserdate.get(position).get_id());
				canbeofferuserdate.get(position).get_id();
				String photoidstr = canbeofferuserdate.get(position).getPhotoid(); 
				infoidstr = canbeofferuserdate.get(position).getInfoid();
			//验证图片是否存在
				PhotoBean photo = photoDbHelper.queryPhotoById(photoidstr);
				if (photo != null) {
					if (photo.getPhoto_Path() != null) {
						String allid = canbeofferuserdate.get(position).getAllalbumid();
						 // The literal 空 stands for no album id; that row is not opened and the
						 // list reloads instead.
						 if (!allid.equals("空")) {
							 initDefaultAlbum(allid); 
							 // photoidstr must be numeric here, or parseLong throws.
							 photoidlong = Long.parseLong(photoidstr);
							  Intent intent = new Intent();
				    	      intent.setClass(InfoActivity.this, ShotDetailActivity.class);
				    	      intent.putExtra("photoId", photoidlong);
				    	      intent.putExtra("infoId", infoidstr);
				    	      intent.putExtra("Activitys", "InfoActivity");
				    	      intent.putExtra("ux", "1");
				    	      intent.putExtra(ConstDefine.basePathParam, Common.getPhotoBasePath(thisAlbum));
				    	      // Request code 3 is the one onActivityResult checks.
				    	      startActivityForResult(intent, 3);
							} else {
								  Toast.makeText(InfoActivity.this, "节点id为空", Toast.LENGTH_LONG).show();
								  toGetAllCanOfferWorkDate();
							}
						
					} else {
						 Toast.makeText(InfoActivity.this, "本地照片不存在！", Toast.LENGTH_LONG).show();
						 toGetAllCanOfferWorkDate();
					}
							
				} else {
					 Toast.makeText(InfoActivity.this, "本地照片不存在！", Toast.LENGTH_LONG).show();
					 toGetAllCanOfferWorkDate();
				}
			}
		});
    	search.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View arg0) {  
            	toGetAllCanOfferWorkDate();//查询获取要分配的数据
            }  
        });  
    }
    
    protected void onStart() {
    	super.onStart();
    	
  	  // Runs each time the screen becomes visible, so rows whose state changed elsewhere drop out.
  	  toGetAllCanOfferWorkDate();
  	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}    
    	/**
    	 * Builds the where clause from the project id, state '0' and, with search text, a title
    	 * LIKE match, ordered by shenhelongTime. Single quotes in the input are doubled, so it's
    	 * becomes it''s and stays inside the quoted pattern.
    	 */
    	private void toGetAllCanOfferWorkDate() {
			if (app != null) {
				String searchinput = actvSearch.getText().toString();
				  int epsid = app.getCurrentPro().getPro_id();
				  // The old list object is emptied first; the result is then replaced by whatever
				  // findAllByWhere returns.
				  canbeofferuserdate.clear();
				  if (!TextUtils.isEmpty(searchinput)) {
					  // 转义单引号，避免破坏查询语句
					  String escapedinput = searchinput.replace("'", "''");
					  canbeofferuserdate=dbutiljar.findAllByWhere(InfoModel.class,"epsid='"+epsid+"' and state = '0' and infoTitle LIKE'%"+escapedinput+"%'","shenhelongTime");
				  } else {
					  canbeofferuserdate=dbutiljar.findAllByWhere(InfoModel.class,"epsid='"+epsid+"' and state = '0'","shenhelongTime");
				  }
				  apdapter.setDate(canbeofferuserdate,searchinput); 
				  // The adapter is set again on every reload, not only on the first.
				  searchlist.setAdapter(apdapter);
				  apdapter.notifyDataSetChanged(); 
			}
    	}
    
    /**
	 * 文本框内容改变之前的事件
	 */
	@Override  
    public void beforeTextChanged(CharSequence s, int start, int count,  
            int after) {  
          
    }    
           
    /** 
	 * 文本框内容改变之时的事件
	 * start:The start position of the changed text.
	 */
    @Override  
    public void onTextChanged(CharSequence s, int start, int before, int count) {  
      
           
    }  
           
    /** 
	 * 文本框内容改变之后的事件
	 * s: The text is after the change.
	 */
    @Override  
    public void afterTextChanged(Editable s) {  
          
    }  
    
    /**
     * 更新推送消息信息的已读状态
     * @param id
     */
    private void toUpdateFlag(int id) {
    	// Stores readflag "1" on the InfoModel row with this id.
    	dbutiljar.update(InfoModel.class, "readflag", "1", id);
    	
    }

  	@Override
	protected void onResume() {
	super.onResume();
	}
    
    /**
     * 更新照片信息
     * @param photo
     */
    private void toUpdatePhotoDetail(PhotoBean photo) {
    	photo.setStatus(0);//上传状态
	   	photo.setUploadStatus("");
	   	photoDbHelper.updatePhoto(photo);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result intent, as when the detail screen returns without setting one, nothing is
		// reloaded.
		if (data != null) {
			if (requestCode == 3) {
				String operflag = data.getStringExtra("OPERTYPE");
				// Only an UPLOAD operation from the detail screen triggers a reload here.
				if (operflag.equals("UPLOAD")) {	//上传后刷新列表
					toGetAllCanOfferWorkDate();
				}
			}	
		}
    	
    }

	@Override
	protected void onDestroy() {
		// Keeps a newer instance from being cleared when an older one is destroyed after it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
