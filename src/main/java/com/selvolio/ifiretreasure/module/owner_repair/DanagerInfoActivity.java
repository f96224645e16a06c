/*
 * Loads one record's details when the screen is created by posting its bundle id to the info
 * endpoint. From the reply it fills the text fields and up to three images. It closes itself on a
 * non-200 code or a network error. Each loaded image view keeps its URL as its tag, so opimage can
 * open it in PhotoActivity. Any other click opens DanagerExecute_activity with the same id and
 * finishes this screen.
 */
package com.selvolio.ifiretreasure.module.owner_repair;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.owner_repair.ResponseDanagerInfo;
import com.selvolio.ifiretreasure.module.Photo.PhotoActivity;
import com.selvolio.ifiretreasure.util.DateUtil;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DanagerInfoActivity extends BaseFragmentActivity {
	private TextView building_name, floor_name, position, result_time,
			danager_describe;
	private ImageView image1, image2, image3;
	private ParamStringResquest paramStringResquest;
	private int id;
	private ResponseDanagerInfo danagerInfo;
	private ImageLoader loader = ImageLoader.getInstance();
	private Bundle bundle;
	/**
	 * Shows one placeholder while loading and another for empty or failed URLs, caching images in
	 * memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image)
			.showImageForEmptyUri(R.drawable.mo_date)
			.showImageOnFail(R.drawable.mo_date).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片解码类型
	private Map<String, String> mMap = new HashMap<String, String>();
	Listener<String> danagerindolistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			dismissProgressDialog();
			danagerInfo = IFireApplication.gson.fromJson(response,
					ResponseDanagerInfo.class);
			if (danagerInfo.code == 200) {
				building_name
						.setText(danagerInfo.hidden_trouble_info.building_name);
				floor_name.setText(danagerInfo.hidden_trouble_info.floor_name);
				position.setText(danagerInfo.hidden_trouble_info.position);
				// feedback_time is in seconds, so it is scaled to milliseconds for Date:
				// 1700000000 becomes 1700000000000.
				result_time.setText(DateUtil.time.format(new Date(
						danagerInfo.hidden_trouble_info.feedback_time * 1000L)));
				danager_describe
						.setText(danagerInfo.hidden_trouble_info.describe);
				loadimage(danagerInfo.hidden_trouble_info.img_url_1, image1);
				loadimage(danagerInfo.hidden_trouble_info.img_url_2, image2);
				loadimage(danagerInfo.hidden_trouble_info.img_url_3, image3);
			} else {
				finish();
			}
		}
	};
	ErrorListener errorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			finish();
		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_danager_info);
		building_name = (TextView) findViewById(R.id.building_name);
		floor_name = (TextView) findViewById(R.id.floor_name);
		position = (TextView) findViewById(R.id.position);
		result_time = (TextView) findViewById(R.id.result_time);
		danager_describe = (TextView) findViewById(R.id.danager_describe);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		id = getbundle().getInt("id");
		mMap.put("id", id + "");
		paramStringResquest = new ParamStringResquest(BaseUrl.danagerinfo,
				mMap, danagerindolistener, errorListener);
		IFireApplication.rq.add(paramStringResquest);
		showProgressDialog(null, null);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		// Passes the same id on to the execute screen, and finish removes this screen from the
		// back stack.
		ChangeActivity(Power.base, DanagerExecute_activity.class, bundle);
		finish();
	}

	private void loadimage(String url, ImageView image) {
		// A null URL hides the view but keeps its space (INVISIBLE), and the view's tag stays
		// unset.
		if (url != null) {
			loader.displayImage(url, image, options);
			// The URL is kept as the view's tag so opimage can read it back on tap.
			image.setTag(url);
		} else {
			image.setVisibility(View.INVISIBLE);
		}
	}

	public void opimage(View v) {
		try {
			// The tag holds the URL set by loadimage; a view without one passes a null url on to
			// PhotoActivity.
			String url = (String) v.getTag();
			bundle = new Bundle();
			bundle.putString("url", url);
			ChangeActivity(Power.base, PhotoActivity.class, bundle);
		} catch (Exception e) {
		}
		v.getVisibility();
	}
}
