/*
 * Two-button choice dialog. initDialog stores the title, button labels and click listeners, and
 * onCreate applies them to the inflated layout when the dialog is first shown. initDialog must
 * therefore run before show, and later calls do not change a dialog already created.
 */
package com.valdania.Shot.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valdania.Shot.R;

public class SelectDialog extends AlertDialog {

    private Context context;
    View layout;
    private String titleText;
    private String upBtnText;
    private String downBtnText;
    /**
     * Listeners are set on the buttons as given; the dialog itself does not dismiss on a click.
     */
    private View.OnClickListener upBtnClickListener;
    private View.OnClickListener downBtnClickListener;

    public SelectDialog(Context context) {
		super(context);
		this.context = context;
	}
    public SelectDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(context);
		layout = inflater.inflate(R.layout.dlg_select, (ViewGroup)findViewById(R.id.select_layout));
		TextView TitleTv = (TextView)layout.findViewById(R.id.tv_title);
		TitleTv.setText(titleText);
		Button upBtn = (Button)layout.findViewById(R.id.btn_select_up);
		upBtn.setOnClickListener(upBtnClickListener);
		upBtn.setText(upBtnText);
		Button downBtn = (Button)layout.findViewById(R.id.btn_select_down);
		downBtn.setOnClickListener(downBtnClickListener);
		downBtn.setText(downBtnText);
		// Unlike LoadingDataDialog, this one can be dismissed with the back key.
		setCancelable(true);
		// Content is set on the window directly, replacing AlertDialog's own layout.
		getWindow().setContentView(layout);
		
	}
	/**
	 * 初始化SelectDialog显示的数据
	 * @datatitle 标题
	 * @uptext 上按钮的名字
	 * @downtext 下按钮的名字
	 * @listener1 上按钮的监听
	 * @listener2 下按钮的监听
	 */
	public void initDialog(String datatitle , String uptext , String downtext , View.OnClickListener listener1 , View.OnClickListener listener2){
		this.titleText = datatitle;
		this.upBtnText = uptext;
		this.downBtnText = downtext;
		this.upBtnClickListener = listener1;
		this.downBtnClickListener = listener2;
	}

}
