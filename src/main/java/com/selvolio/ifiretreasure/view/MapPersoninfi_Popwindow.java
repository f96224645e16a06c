/*
 * Popup that shows one signed-in user's avatar, name, phone number and today's sign-in count,
 * taken from the Sign_user passed to the constructor. Universal Image Loader loads the avatar
 * asynchronously. When loading completes, imagelistener hands the bitmap to scalebiemap, which
 * cuts it to a circle. The shared onclick listener opens the dialer for a tap on the phone number
 * and opens SignPersonList_activity for that user for a tap on the count.
 */
package com.selvolio.ifiretreasure.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.map.Sign_user;
import com.selvolio.ifiretreasure.module.person.SignPersonList_activity;

public class MapPersoninfi_Popwindow extends PopupWindow {

	private TextView person_name,person_tel,sign_num;
	private ImageView photo;
	private Sign_user person;
	private View mainview;
	ImageLoader loader=ImageLoader.getInstance();
	/**
	 * The same head drawable stands in while loading, for an empty URI and on failure; RGB_565
	 * uses half the memory per pixel of ARGB_8888.
	 */
	DisplayImageOptions options= new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.head)				//设置图片在下载期间显示的图片
	.showImageForEmptyUri(R.drawable.head)//设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(R.drawable.head)		//设置图片加载/解码过程中错误时候显示的图片
	.cacheInMemory(true)//设置下载的图片是否缓存在内存中
	.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
	.considerExifParams(true)				//是否考虑JPEG图像EXIF参数（旋转，翻转）
	.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
	.build();
    private ImageRequest imagerequest;
    View.OnClickListener onclick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.person_tel:
				try {
					// NEW_TASK lets the dial screen start from the view's context even when that
					// context is not an activity.
					telintent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+person.user_mobile));
					telintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					v.getContext().startActivity(telintent);
				} catch (Exception e) {
					
				}
				break;
			case R.id.sign_num:
				// The receiving activity must read the extra "bundle" and then the int "uid" from
				// it.
				bundle=new Bundle();
				bundle.putInt("uid",person.add_user_id);
				telintent=new Intent(v.getContext(),SignPersonList_activity.class);
				telintent.putExtra("bundle", bundle);
				v.getContext().startActivity(telintent);
				break;
			}
		}
	};
	private Intent telintent;
	ImageLoadingListener imagelistener=new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			
		}
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			((ImageView)view).setImageBitmap(scalebiemap(loadedImage));
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	};
	public Bitmap scalebiemap(Bitmap bitmap){
		paint.setAntiAlias(true);
		// The output is ARGB_8888 so the area outside the circle can stay transparent.
		Bitmap tem=Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(tem);
		int wh=0;
		// The circle's diameter is the shorter side, anchored top-left: a 200x300 image gives
		// radius 100 centred at (100,100), and its bottom 100 rows end up transparent.
		if(canvas.getHeight()>canvas.getWidth()){
			wh=canvas.getWidth();
		}else{
			wh=canvas.getHeight();
		}
		canvas.drawCircle(wh/2, wh/2, wh/2, paint);
		// SRC_IN keeps the source bitmap only where the circle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0,paint);
		// The input bitmap is recycled, so the caller must not use it after this returns.
		bitmap.recycle();
		System.gc();
		return tem;
	}

	private Bundle bundle;
	private Paint paint=new Paint();
	public MapPersoninfi_Popwindow(Context context,Sign_user person){
		super(context);
		this.person=person;
		setAnimationStyle(R.style.popwin_anim_style);
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the popup dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight((int)context.getResources().getDimension(R.dimen.pop_mappersonhight));
		mainview=LayoutInflater.from(context).inflate(R.layout.pop_mapperson,null);
		photo=(ImageView) mainview.findViewById(R.id.photo);
		person_name=(TextView) mainview.findViewById(R.id.person_name);
		person_tel=(TextView) mainview.findViewById(R.id.person_tel);
		sign_num=(TextView) mainview.findViewById(R.id.sign_num);
		// Loads the avatar into photo; imagelistener replaces the loaded image with its circular
		// crop.
		loader.displayImage(person.user_head_portrait, photo, options,imagelistener);
		person_name.setText(person.user_name);
		person_tel.setText(person.user_mobile);
		sign_num.setText("今日签到"+person.sign_in_count+"次");
		sign_num.setOnClickListener(onclick);
		person_tel.setOnClickListener(onclick);
		this.setContentView(mainview);
	}
}
