/*
 * A list row that shows an image, an HTML-formatted title and body, and a status marker (a
 * progress spinner or a done tick) plus an optional next-step arrow. The row inflates its layout
 * into itself and keeps references to the child views. All setters write to those views, so the
 * views must be looked up before any setter is called. setStatus both records the state and
 * switches which marker is visible. getStatus reads that state back.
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
 * 完成踩分过程中的引导界面内部子元素
 */
public class Item_fraction_Info extends LinearLayout {
	//主要view
	private View mainView;
	
	//完成状态
	private ImageView fraction_image,fraction_ok,hasnext;
	
	//标题和内容
	private TextView fraction_title,fraction_content;
	
	//进度进程条
	private ProgressBar fraction_progress;
	
	//加载状态
	private int status;

	/**
	 * This constructor only inflates the row, so the setters must be called afterwards to fill it.
	 */
	public Item_fraction_Info(Context context) {
		super(context);
		initview(context);
	}
	
	/**
	 * 传入图片的id，标题以及内容。
	 * @param resourceId
	 * @param title
	 * @param content
	 */
	public Item_fraction_Info(Context context,int resourceId,String title,String content) {
		super(context);
		// This must run before the three setters below, because each of them uses a child view
		// that initview looks up.
		initview(context);
		//写入ImageId
		setImageId(resourceId);
		
		//写入数据标题
		setContentTitle(title);
		
		//写入内容
		setContentContent(content);
	}
	
	
	/**
	 * 初始化控件
	 */
	public void initview(Context context){
		//加载主要主要view
		mainView=LayoutInflater.from(context).inflate(R.layout.item_fraction_info, this,true);
		//完成图标,场景图片大
		fraction_image=(ImageView) mainView.findViewById(R.id.fraction_image);
		
		//标题和内容
		fraction_title=(TextView) mainView.findViewById(R.id.fraction_title);
		fraction_content=(TextView) mainView.findViewById(R.id.fraction_content);
		
		//进度条以及完成图标
		fraction_progress=(ProgressBar) mainView.findViewById(R.id.fraction_progress);
		fraction_ok=(ImageView) mainView.findViewById(R.id.fraction_ok);
		
		//获取下一步
		hasnext=(ImageView) mainView.findViewById(R.id.hasnext);
	}
	
	/**
	 * 设置图片
	 * @param resourceId
	 */
	public void setImageId(int resourceId){
		fraction_image.setImageResource(resourceId);
	}
	
	/**
	 * 设置标题
	 * @param contentText
	 */
	public void setContentTitle(String contentText){
		// Html.fromHtml parses any markup in the string, so callers can style the title with tags,
		// while plain text shows unchanged.
		fraction_title.setText(Html.fromHtml(contentText));
	}

	
	/**
	 * 设置内容
	 * @param contentText
	 */
	public void setContentContent(String contentText){
		fraction_content.setText(Html.fromHtml(contentText));
	}
	
	/**
	 * 改变加载状态而已
	 * status为0就是加载
	 * status为1就是完成
	 * @param status
	 */
	public void setStatus(int status){
		this.status=status;
		// Status 0 shows only the spinner and status 1 shows only the tick. Any other value, for
		// example 2, hides both, though the value is still stored.
		fraction_progress.setVisibility(status==0?View.VISIBLE:View.GONE);
		fraction_ok.setVisibility(status==1?View.VISIBLE:View.GONE);
	}
	
	/**
	 * 是否有下一步
	 * @param hasnext
	 */
	public void hasNext(boolean hasnext){
		// The parameter has the same name as the field, so this.hasnext is needed to reach the
		// ImageView.
		this.hasnext.setVisibility(hasnext?View.VISIBLE:View.GONE);
	}
	
	/**
	 * 获取加载状态
	 * @return
	 */
	public int getStatus(){
		// Returns the last value passed to setStatus, or 0 (the int default) if setStatus was
		// never called.
		return status;
	}
	
}
