/*
 * A loading-guide row that shows an image and an HTML text line, plus one of three markers: a
 * progress spinner, a done tick or an error icon. The row inflates its layout into itself and
 * caches the child views, which the setters then fill. setStatus records the state and toggles the
 * three markers so that at most one is visible for the handled states. getStatus reads the state
 * back.
 */
package com.selvolio.ifiretreasure.module.firefraction.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;

/**
 * 入职加载指引
 */
public class Item_fraction_loading extends LinearLayout {
	//主要view
	private View mainView;
	
	//完成状态
	private ImageView fraction_image,fraction_ok,fraction_error;
	
	private TextView fraction_text;
	
	private ProgressBar fraction_progress;
	
	//加载状态
	private int status;

	/**
	 * This constructor only inflates the row, so the image and text are filled later through the
	 * setters.
	 */
	public Item_fraction_loading(Context context) {
		super(context);
		initview(context);
	}
	
	/**
	 * 传入图片的id以及内容。
	 * @param resourceId
	 * @param content
	 */
	public Item_fraction_loading(Context context,int resourceId,String content) {
		super(context);
		// Must come before the setters, because they use the views that initview finds.
		initview(context);
		//写入ImageId
		setImageId(resourceId);
		
		//写入数据
		setContentText(content);
	}
	
	
	/**
	 * 初始化控件
	 */
	public void initview(Context context){
		//加载主要主要view
		mainView=LayoutInflater.from(context).inflate(R.layout.item_fraction_loading, this,true);
		//完成图标,场景图片大
		fraction_image=(ImageView) mainView.findViewById(R.id.fraction_image);
		
		fraction_text=(TextView) mainView.findViewById(R.id.fraction_text);
		
		//进度条以及完成、出错图标
		fraction_progress=(ProgressBar) mainView.findViewById(R.id.fraction_progress);
		fraction_ok=(ImageView) mainView.findViewById(R.id.fraction_ok);
		fraction_error=(ImageView) mainView.findViewById(R.id.fraction_error);
	}
	
	/**
	 * 设置图片
	 * @param resourceId
	 */
	public void setImageId(int resourceId){
		fraction_image.setImageResource(resourceId);
	}
	
	/**
	 * 设置内容
	 * @param content
	 */
	public void setContentText(String content){
		// Text is parsed as HTML, so markup in content is rendered rather than shown literally.
		fraction_text.setText(Html.fromHtml(content));
	}
	
	/**
	 * 改变加载状态而已
	 * status为0就是加载
	 * status为1就是完成
	 * status为2就是出错
	 * @param status
	 */
	public void setStatus(int status){
		this.status=status;
		// For a value outside 0 to 2, the status is still stored but no case matches, so the
		// markers keep their previous visibility.
		switch (status) {
		case 0:
		case 1:
			// Cases 0 and 1 share this branch: 0 shows the spinner and 1 shows the tick, and both
			// hide the error icon.
			fraction_progress.setVisibility(status==0?View.VISIBLE:View.GONE);
			fraction_ok.setVisibility(status==1?View.VISIBLE:View.GONE);
			fraction_error.setVisibility(View.GONE);
			break;
		case 2:
			
			// The error state hides the spinner and the tick, so only the error icon remains.
			fraction_progress.setVisibility(View.GONE);
			fraction_ok.setVisibility(View.GONE);
			fraction_error.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * 获取加载状态
	 * @return
	 */
	public int getStatus(){
		return status;
	}
	
}
