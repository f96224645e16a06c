/*
 * Binds each Person to a row with a checkbox, nickname and a head portrait loaded from the
 * person's head_portrait URL. getView reuses rows through a HolderView stored as the row's tag and
 * shows the default head drawable at once. It then starts a UrlImageRequest whose callbacks
 * forward to the shared urlbitmaplistenner only while the row still carries the token set during
 * that bind.
 */
package com.selvolio.ifiretreasure.adapter.pereson;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Person;
import com.selvolio.ifiretreasure.util.UrlImageRequest;

import java.util.List;

public class Personlist_adapter extends YJBaseAdapter<Person>{

	
	/**
	 * Display density of the parent's resources, read again on every getView call and used to turn
	 * the 40 dp portrait size into pixels.
	 */
	private float density;

	public Personlist_adapter(List<Person> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		density = parent.getResources().getDisplayMetrics().density;
		
		HolderView holderview;
		
		if(convertView==null)
		{
			holderview = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personlist, null);
			holderview.choose = (CheckBox) convertView.findViewById(R.id.choose);
			holderview.head = (ImageView) convertView.findViewById(R.id.head);
			holderview.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holderview);
		}
		else
			holderview = (HolderView) convertView.getTag();
		
		holderview.choose.setChecked(getItem(position).check);
		holderview.name.setText(getItem(position).nickname);
		
		// load the head portrait into the row
		final Object token = new Object();
		// A fresh token marks which request owns this ImageView. If the row is recycled for
		// another position before the image arrives, the tag holds a newer token and the older
		// callback is dropped, so a late bitmap never lands on the wrong person.
		holderview.head.setTag(R.id.head, token);
		// Placeholder shown until the request answers, so a recycled row does not keep the
		// previous person's picture.
		holderview.head.setImageResource(R.drawable.person_head);
		UrlImageRequest<ImageView> urlimagerequest = new UrlImageRequest<ImageView>(new UrlImageRequest.UrlBitmapListenner<ImageView>() {
			@Override
			public void Onsuccess(ImageView t, Bitmap bitmap) {
				if(t!=null&&t.getTag(R.id.head)==token)
					urlbitmaplistenner.Onsuccess(t, bitmap);
			}

			@Override
			public void OnError(ImageView t) {
				if(t!=null&&t.getTag(R.id.head)==token)
					urlbitmaplistenner.OnError(t);
			}
		},(int)(40*density),(int)(40*density),getItem(position).head_portrait,holderview.head);
		// The two size arguments are 40 dp in pixels, truncated by the int cast: density 1.5 gives
		// 60 and density 2.75 gives 110.
		urlimagerequest.start();
		
		
		return convertView;
	}

	
/**
 * Shared callback that applies the outcome. A non-null bitmap replaces the image and an error
 * restores the default head; a null bitmap on success leaves the placeholder in place.
 */
UrlImageRequest.UrlBitmapListenner<ImageView> urlbitmaplistenner = new UrlImageRequest.UrlBitmapListenner<ImageView>() {

		@Override
		public void Onsuccess(ImageView t, Bitmap bitmap) {
			if(t!=null&&bitmap!=null)
			{
				t.setImageBitmap(bitmap);
			}
		}

		@Override
		public void OnError(ImageView t) {
			if(t!=null)
				t.setImageResource(R.drawable.person_head);
		}
	};
	
	
	/**
	 * Cached child views of one row, created once per inflated row and read back from its tag.
	 */
	class HolderView{
		public CheckBox choose;
		public ImageView head;
		public TextView name;
	}
}
