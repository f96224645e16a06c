/*
 * Home screen with an advertisement ViewPager of three fixed images, animated by CubeTransformer.
 * A separate ImageView switches between dot images as the selected page changes. The adapter, page
 * listener and transformer are created once in onCreate and attached to the pager in onCreateView.
 * Of the four shortcut tiles, three go through MainActivity.judgeUserAuthority with a target
 * activity and an argument string or null. The fourth starts its activity directly with an extra.
 */
package com.selvolio.ifiretreasure.ui.fragment.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.activity.maintenance.MainActivity;
import com.selvolio.ifiretreasure.ui.adapter.AdvertisementPagerAdapter;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;
import com.selvolio.ifiretreasure.ui.view.CubeTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 首页
 * 
 */
public class HomePageFragment extends BaseFragment {

	// 广告栏
	private AdvertisementPagerAdapter advertisementPagerAdapter;
	private ViewPager advertisementViewPager;
	private List<ImageView> imageViews;
	private AdvertisementOnPageChangeListener advertisementOnPageChangeListener;
	private CubeTransformer cubeTransformer;
	private ImageView advertisement_iv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Images must exist before the adapter is built, because the adapter receives this list in
		// its constructor.
		initImgs();
		advertisementPagerAdapter = new AdvertisementPagerAdapter(imageViews);
		advertisementOnPageChangeListener = new AdvertisementOnPageChangeListener();
		cubeTransformer = new CubeTransformer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_homepage_maintenance,
				null);
		advertisement_iv = (ImageView) rootView
				.findViewById(R.id.advertisement_iv);
		advertisementViewPager = (ViewPager) rootView
				.findViewById(R.id.advertisementViewPager);
		// Passing true makes the pager draw pages in reverse order, from last to first, while the
		// cube transform runs.
		advertisementViewPager.setPageTransformer(true, cubeTransformer);
		advertisementViewPager.setAdapter(advertisementPagerAdapter);
		advertisementViewPager
				.setOnPageChangeListener(advertisementOnPageChangeListener);
		// The fragment itself handles all four tile clicks in onClick.
		rootView.findViewById(R.id.maintenance_ll).setOnClickListener(this);
		rootView.findViewById(R.id.nfcbinding_ll).setOnClickListener(this);
		rootView.findViewById(R.id.driverepairs_ll).setOnClickListener(this);
		rootView.findViewById(R.id.lookovernfcinfo_ll).setOnClickListener(this);
		return rootView;
	}

	/**
	 * 初始化要显示图片的ImageView
	 */
	private void initImgs() {
		// Three full-bleed images in a fixed order; list index 0 to 2 is the page position that
		// onPageSelected maps to a dot image.
		imageViews = new ArrayList<ImageView>();
		ImageView iv1 = new ImageView(getActivity());
		iv1.setId(0);
		iv1.setScaleType(ImageView.ScaleType.FIT_XY);
		iv1.setImageResource(R.drawable.guanggao_01);
		ImageView iv2 = new ImageView(getActivity());
		iv2.setId(1);
		iv2.setScaleType(ImageView.ScaleType.FIT_XY);
		iv2.setImageResource(R.drawable.guanggao_02);
		ImageView iv3 = new ImageView(getActivity());
		iv3.setId(1);
		iv3.setScaleType(ImageView.ScaleType.FIT_XY);
		iv3.setImageResource(R.drawable.gao2_34);
		imageViews.add(iv1);
		imageViews.add(iv2);
		imageViews.add(iv3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both this tile and driverepairs_ll target the same fcm MainActivity and differ only in
		// the string argument, "show_maintenance" or "show_repair".
		case R.id.maintenance_ll:
			((MainActivity) getActivity()).judgeUserAuthority(
					1,
					4,
					com.selvolio.ifiretreasure.ui.activity.fcm.MainActivity.class,
					"show_maintenance");
			break;
		// Passes 5 as the authority argument and null as the extra argument, unlike the other two
		// tiles, which pass 4 and a string.
		case R.id.nfcbinding_ll:
			((MainActivity) getActivity())
					.judgeUserAuthority(
							1,
							5,
							com.selvolio.ifiretreasure.ui.activity.nfcbinding.MainActivity.class,
							null);
			break;
		case R.id.driverepairs_ll:
			((MainActivity) getActivity())
					.judgeUserAuthority(
							1,
							4,
							com.selvolio.ifiretreasure.ui.activity.fcm.MainActivity.class,
							"show_repair");
			break;
		case R.id.lookovernfcinfo_ll:
			// This tile skips judgeUserAuthority and opens its activity at once, passing
			// maintenanceOrProprietor = 1 as an intent extra.
			Intent lookovernfcinfoIntent = new Intent(getActivity(),
					com.selvolio.ifiretreasure.ui.activity.lookkeep.MainActivity.class);
			lookovernfcinfoIntent.putExtra("maintenanceOrProprietor", 1);
			((MainActivity) getActivity())
					.fadeStartActivity(lookovernfcinfoIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 广告栏事件
	 */
	private final class AdvertisementOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		/**
		 * Left empty because the interface requires it; only page selection is used.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Positions 0 to 2 match the three pages built in initImgs; any other position leaves
			// the current dot image unchanged.
			switch (position) {
			case 0:
				advertisement_iv.setImageResource(R.drawable.dian1_36);
				break;
			case 1:
				advertisement_iv.setImageResource(R.drawable.dian2_36);
				break;
			case 2:
				advertisement_iv.setImageResource(R.drawable.dian3_36);
				break;
			default:
				break;
			}
		}
	}
}
