/*
 * Shows one image in a zoomable PhotoView. onCreateActivity reads a "url" string from the
 * activity's bundle and, if there is one, asks the shared ImageLoader to fetch it with the
 * application-wide display options. The listener field shows a progress dialog while loading and
 * puts the decoded bitmap into the view. A failed load shows a message and closes the activity.
 */
package com.selvolio.ifiretreasure.module.Photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.senab.photoview.PhotoView;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;

public class PhotoActivity extends BaseFragmentActivity{
	private PhotoView PhotoView;
	String uri;
	ImageLoader loader = ImageLoader.getInstance();
	/**
	 * The failed, complete and cancelled callbacks each dismiss the dialog opened in
	 * onLoadingStarted, so a finished load never leaves it showing.
	 */
	ImageLoadingListener listener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String arg0, View arg1) {
			showProgressDialog("资源加载中...", null);
		}
		
		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			dismissProgressDialog();
			toast("资源加载失败");
			finish();
		}
		
		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		    dismissProgressDialog();
			// loadImage is not bound to a view, so the bitmap is placed into the PhotoView here by
			// hand.
			PhotoView.setImageBitmap(arg2);
		}
		
		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
			dismissProgressDialog();
		}
	};
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo);
        PhotoView = (com.senab.photoview.PhotoView) findViewById(R.id.photoView1);
        uri = getbundle().getString("url");
        // Without a "url" entry nothing is requested, so the view stays empty and no progress
        // dialog appears.
        if (uri !=null) {
        	loader.loadImage(uri, IFireApplication.options, listener);
		}
	}

	@Override
	public void onClick(View v) {

	}

}
