/*
 * Grid of inspection-type cells rendered according to Mode. Filler cells (null items) are drawn
 * blank and are disabled, so they cannot be clicked. chooseitem flips the selection flag on the
 * item itself, and getView reads that flag to show the marker in CHOOSE mode. Images load through
 * the shared ImageLoader; local drawables are used for cells that have an imagesource.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.polling.Polling_type;

import java.util.List;

/**
 * 巡检类型格子。列表可含 null 补位格，画成空格。
 * CHOOSE：系统类型供选择，图片为 img_domain + maintain_type_img，选中的格子标“已选”；
 * SHOW：已保存的类型，图片已带前缀，固定格（其他/添加）用 imagesource 图片。
 */
public class Polling_grid_Adapter extends YJBaseAdapter<Polling_type> {

	public enum Mode {
		CHOOSE, SHOW
	}

	private Mode mode;
	private String img_domain;
	/**
	 * The ImageLoader singleton is the one configured in IFireApplication.onCreate, so images load
	 * with that configuration.
	 */
	private ImageLoader loader = ImageLoader.getInstance();

	public Polling_grid_Adapter(Mode mode, List<Polling_type> list, String img_domain) {
		super(list);
		this.mode = mode;
		this.img_domain = img_domain;
	}

	/**
	 * 切换一个格子的选中状态（补位格为 null 时抛出，调用方忽略）
	 */
	public void chooseitem(int position) {
		// The flag lives on the item object, so the selection is kept in the caller's list rather
		// than in the adapter.
		getItem(position).ischoose = !getItem(position).ischoose;
		notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		// Null filler cells are reported as disabled, so the grid does not treat them as clickable
		// items.
		return getItem(position) != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_polling_grid, null);
			holderView.type_image = (ImageView) convertView.findViewById(R.id.type_image);
			holderView.type_name = (TextView) convertView.findViewById(R.id.type_name);
			holderView.type_choose = (TextView) convertView.findViewById(R.id.type_choose);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Polling_type type = getItem(position);
		if (type == null) {
			// Cancelling the pending load keeps a recycled cell's earlier download from drawing
			// into a blank filler.
			loader.cancelDisplayTask(holderView.type_image);
			holderView.type_image.setImageDrawable(null);
			holderView.type_name.setText("");
			holderView.type_choose.setVisibility(View.INVISIBLE);
			return convertView;
		}
		holderView.type_name.setText(type.maintain_type_name);
		if (mode == Mode.CHOOSE) {
			// img_domain and maintain_type_img are concatenated with no separator added, so any
			// needed separator must already be part of one of them.
			loader.displayImage(img_domain + type.maintain_type_img, holderView.type_image, IFireApplication.options);
			holderView.type_choose.setVisibility(type.ischoose ? View.VISIBLE : View.INVISIBLE);
		} else {
			if (type.imagesource != 0) {
				// Cancelling first keeps an earlier network load for this recycled cell from
				// overwriting the drawable.
				loader.cancelDisplayTask(holderView.type_image);
				holderView.type_image.setImageResource(type.imagesource);
			} else {
				loader.displayImage(type.maintain_type_img, holderView.type_image, IFireApplication.options);
			}
			// The "已选" marker is shown only in CHOOSE mode.
			holderView.type_choose.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class HolderView {
		ImageView type_image;
		TextView type_name, type_choose;
	}
}
