/*
 * Home tab showing a three-page advertisement ViewPager with a cube transition, an indicator image
 * that follows the selected page, and four shortcut entries. The pages, adapter, page listener and
 * transformer are created once in onCreate and attached to the pager in onCreateView. Three
 * shortcuts go through the host's judgeUserAuthority with role 2 and authority 3. The NFC-info
 * shortcut starts its activity directly with fadeStartActivity.
 */
package com.selvolio.ifiretreasure.ui.fragment.proprietor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.activity.lookkeep.MainActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.FacilityPatrolActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.MainframeInfoActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.SelectBuildingActivity;
import com.selvolio.ifiretreasure.ui.adapter.AdvertisementPagerAdapter;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;
import com.selvolio.ifiretreasure.ui.view.CubeTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 */
public class HomePageFragment extends BaseFragment{
	private ViewPager advertisementViewPager;
	/**
	 * Built in onCreate; list positions 0 to 2 are the page indices handled in onPageSelected.
	 */
	private List<ImageView> imageViews;
	private AdvertisementPagerAdapter advertisementPagerAdapter;
	/**
	 * Indicator image swapped to match the current advertisement page.
	 */
	private ImageView advertisement_iv;
	private AdvertisementOnPageChangeListener advertisementOnPageChangeListener;
	private CubeTransformer cubeTransformer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before the adapter is constructed, because the adapter receives this list.
		initImgs();
		advertisementPagerAdapter = new AdvertisementPagerAdapter(imageViews);
		advertisementOnPageChangeListener = new AdvertisementOnPageChangeListener();
		cubeTransformer = new CubeTransformer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_homepage_proprietor, null);
		advertisement_iv = (ImageView) rootView.findViewById(R.id.advertisement_iv);
		advertisementViewPager = (ViewPager) rootView.findViewById(R.id.advertisementViewPager);
		// true asks ViewPager to draw pages in reverse order while the transformer animates them.
		advertisementViewPager.setPageTransformer(true, cubeTransformer);   // 设置切换页面滑动效果
		advertisementViewPager.setAdapter(advertisementPagerAdapter);
		advertisementViewPager.setOnPageChangeListener(advertisementOnPageChangeListener);

		// The fragment itself is the listener for all four entries; onClick tells them apart by
		// view id.
		rootView.findViewById(R.id.facilitypatrol_ll).setOnClickListener(this);
		rootView.findViewById(R.id.maintainrecord_ll).setOnClickListener(this);
		rootView.findViewById(R.id.mainframeinfo_ll).setOnClickListener(this);
		rootView.findViewById(R.id.lookovernfcinfo_ll).setOnClickListener(this);

		return rootView;
	}

	/**
	 * Creates the three advertisement pages; FIT_XY stretches each image to fill the whole page.
	 */
	private void initImgs() {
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
		switch(v.getId()){
		// The first three cases differ only in target activity; each passes role 2, authority 3
		// and no argument.
		case R.id.facilitypatrol_ll:  // 设施巡检
			((com.selvolio.ifiretreasure.ui.activity.proprietor.MainActivity)getActivity()).judgeUserAuthority(2, 3,
					FacilityPatrolActivity.class, null);
			break;
		case R.id.maintainrecord_ll:  // 养护记录
			((com.selvolio.ifiretreasure.ui.activity.proprietor.MainActivity)getActivity()).judgeUserAuthority(2, 3,
					SelectBuildingActivity.class, null);
			break;
		case R.id.mainframeinfo_ll:  // 主机信息
			((com.selvolio.ifiretreasure.ui.activity.proprietor.MainActivity)getActivity()).judgeUserAuthority(2, 3,
					MainframeInfoActivity.class, null);
			break;
		case R.id.lookovernfcinfo_ll:  // 查看NFC信息
			// The imported MainActivity here is the lookkeep one, which is why the host activity
			// is cast using its fully qualified proprietor name.
			Intent lookovernfcinfoIntent = new Intent(getActivity(), MainActivity.class);  // 单位版查看NFC信息界面
			// Passes the same role code 2 that the other entries give to judgeUserAuthority.
			lookovernfcinfoIntent.putExtra("maintenanceOrProprietor", 2);
			((com.selvolio.ifiretreasure.ui.activity.proprietor.MainActivity)getActivity())
				.fadeStartActivity(lookovernfcinfoIntent);
			break;
		}
	}	

	/**
	 * Only onPageSelected reacts; scroll progress and scroll state changes are ignored.
	 */
	private final class AdvertisementOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int page_index) {

			// Maps the page index to an indicator drawable; swiping to the third page gives index
			// 2 and shows dian3_36p. Any other index leaves the indicator unchanged.
			switch(page_index){
			case 0:
				advertisement_iv.setImageResource(R.drawable.dian1_36p);
				break;
			case 1:
				advertisement_iv.setImageResource(R.drawable.dian2_36p);
				break;
			case 2:
				advertisement_iv.setImageResource(R.drawable.dian3_36p);
				break;
			}

		}
	}

}
