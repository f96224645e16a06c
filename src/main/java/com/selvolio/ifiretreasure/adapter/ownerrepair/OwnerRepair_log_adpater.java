/*
 * Shows Repair_log entries as a vertical timeline built from item_repairlog rows. Each row gets a
 * text that depends on status, a marker icon with dashed lines above and below it, and up to three
 * photos. getView builds the text from status, created_at, add_user_name and describe, and chooses
 * the lines from the row's position in the list. Each photo URL is loaded through the shared
 * ImageLoader with one options object and stored in the view's tag. The shared onclick listener
 * reads that tag and opens PhotoActivity with the URL.
 */
package com.selvolio.ifiretreasure.adapter.ownerrepair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.repair.Repair_log;
import com.selvolio.ifiretreasure.module.Photo.PhotoActivity;
import com.selvolio.ifiretreasure.view.DashedLine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OwnerRepair_log_adpater extends YJBaseAdapter<Repair_log> {

	/**
	 * This formatter gives the full date and time, which becomes the first line of each timed
	 * entry.
	 */
	public SimpleDateFormat sdftime = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm:ss");
	/**
	 * The ImageLoader singleton is shared by every row.
	 */
	private ImageLoader loader = ImageLoader.getInstance();
	/**
	 * imageloading is shown while loading, for an empty URI and on failure. Bitmaps are cached in
	 * memory and on disk, and EXIF orientation is applied. RGB_565 uses two bytes per pixel
	 * instead of four.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.imageloading)
			.showImageForEmptyUri(R.drawable.imageloading)
			.showImageOnFail(R.drawable.imageloading).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public OwnerRepair_log_adpater(List<Repair_log> data) {
		super(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderview = null;
		if (convertView == null) {
			holderview = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_repairlog, null);
			holderview.describe = (TextView) convertView
					.findViewById(R.id.describe);
			holderview.img_url_1 = (ImageView) convertView
					.findViewById(R.id.img_url_1);
			holderview.img_url_2 = (ImageView) convertView
					.findViewById(R.id.img_url_2);
			holderview.img_url_3 = (ImageView) convertView
					.findViewById(R.id.img_url_3);
			holderview.timeaxis_up = (DashedLine) convertView
					.findViewById(R.id.timeaxis_up);
			holderview.state_image = (ImageView) convertView
					.findViewById(R.id.state_image);
			holderview.timeaxis_down = (DashedLine) convertView
					.findViewById(R.id.timeaxis_down);
			holderview.layout_image = (LinearLayout) convertView
					.findViewById(R.id.layout_image);
			convertView.setTag(holderview);
		} else {
			holderview = (HolderView) convertView.getTag();
		}
		// Only statuses 1 to 4 set describe. Status 1 has no time line, while statuses 2 and 4 put
		// the time above the user name and the action suffix.
		switch (getItem(position).status) {
		case 1:
			holderview.describe.setText(getItem(position).add_user_name
					+ "提交报修");
			break;
		case 2:
			// "\r\n" puts the formatted time on its own line above the action text.
			holderview.describe.setText(sdftime.format(new Date(getItem(
					position).created_at * 1000l))
					+ "\r\n"
					+ getItem(position).add_user_name + "确认报修");
			break;
		case 3:
			// When describe is null or empty, a fixed label follows the time. Otherwise the
			// describe text follows the time.
			if (getItem(position).describe == null
					|| getItem(position).describe.length() == 0) {
				holderview.describe.setText(sdftime.format(new Date(
						getItem(position).created_at * 1000l))
						+ "\r\n" + "已维修");
			} else {
				holderview.describe.setText(sdftime.format(new Date(
						getItem(position).created_at * 1000l))
						+ "\r\n"
						+ getItem(position).describe);
			}

			break;
		case 4:
			holderview.describe.setText(sdftime.format(new Date(getItem(
					position).created_at * 1000l))
					+ "\r\n"
					+ getItem(position).add_user_name + "确认完成");
			break;
		}
		// Row 0 hides the upper line and the last row hides the lower one, so the dashed axis ends
		// at the outer entries. Only the last row gets blue_ture_info, and all others get
		// gray_ture_info. With a single entry the first branch wins: the upper line hides, the
		// lower line stays and the icon is gray.
		if (position == 0) {
			holderview.timeaxis_up.setVisibility(View.INVISIBLE);
			holderview.timeaxis_down.setVisibility(View.VISIBLE);
			holderview.state_image.setImageResource(R.drawable.gray_ture_info);
		} else if (position == (this.getCount() - 1)) {
			holderview.state_image.setImageResource(R.drawable.blue_ture_info);
			holderview.timeaxis_up.setVisibility(View.VISIBLE);
			holderview.timeaxis_down.setVisibility(View.INVISIBLE);
		} else {
			holderview.state_image.setImageResource(R.drawable.gray_ture_info);
			holderview.timeaxis_up.setVisibility(View.VISIBLE);
			holderview.timeaxis_down.setVisibility(View.VISIBLE);
		}
		// img_url_1 decides whether the whole layout_image container is shown. When it is null,
		// the container is GONE.
		if (getItem(position).img_url_1 != null) {
			holderview.layout_image.setVisibility(View.VISIBLE);
			// The URL is stored in the view's tag so the shared onclick listener can read it back
			// on a tap.
			holderview.img_url_1.setTag(getItem(position).img_url_1);
			holderview.img_url_1.setOnClickListener(onclick);
			loader.displayImage(getItem(position).img_url_1,
					holderview.img_url_1, options);
		} else {
			holderview.layout_image.setVisibility(View.GONE);
		}
		if (getItem(position).img_url_2 != null) {
			holderview.img_url_2.setVisibility(View.VISIBLE);
			holderview.img_url_2.setTag(getItem(position).img_url_2);
			holderview.img_url_2.setOnClickListener(onclick);
			loader.displayImage(getItem(position).img_url_2,
					holderview.img_url_2, options);
		} else {
			// INVISIBLE rather than GONE keeps the empty slot's space in the layout.
			holderview.img_url_2.setVisibility(View.INVISIBLE);
		}
		if (getItem(position).img_url_3 != null) {
			holderview.img_url_3.setVisibility(View.VISIBLE);
			holderview.img_url_3.setTag(getItem(position).img_url_3);
			holderview.img_url_3.setOnClickListener(onclick);
			loader.displayImage(getItem(position).img_url_3,
					holderview.img_url_3, options);
		} else {
			holderview.img_url_3.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * These are replaced on every click, so they hold only the bundle and intent of the latest
	 * launch.
	 */
	Bundle bundle;
	Intent intent;

	/**
	 * One listener instance serves all three photo views of every row.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the URL that getView stored last, so a recycled view opens its current
			// photo.
			String url = (String) v.getTag();
			bundle = new Bundle();
			// PhotoActivity gets the URL under the "url" key inside the Bundle, which is stored as
			// the "bundle" extra.
			bundle.putString("url", url);
			intent = new Intent(v.getContext(), PhotoActivity.class);
			intent.putExtra("bundle", bundle);
			v.getContext().startActivity(intent);
		}
	};

	class HolderView {
		public DashedLine timeaxis_up;
		public ImageView state_image;
		public TextView describe;
		public DashedLine timeaxis_down;
		public ImageView img_url_1;
		public ImageView img_url_2;
		public ImageView img_url_3;
		public LinearLayout layout_image;
	}

}
