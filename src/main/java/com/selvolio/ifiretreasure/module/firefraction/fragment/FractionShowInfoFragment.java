/*
 * Shows the fire-safety analysis held in the FractionLoad passed to the constructor, as up to five
 * clickable Item_fraction_Info rows. init builds each row from a title, an icon, a summary string
 * from one of the get…Info methods and a fixed view id. Any row whose summary is null is left out.
 * After the rows are added, a layout animation plays on them. A tap on a row calls onClick, which
 * passes the row's id to the OnLoadInfo listener so the host can open that section.
 */
package com.selvolio.ifiretreasure.module.firefraction.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.Base_Fragment;
import com.selvolio.ifiretreasure.bean.fraction.FractionLoad;
import com.selvolio.ifiretreasure.module.firefraction.view.Item_fraction_Info;
import com.selvolio.ifiretreasure.util.ListViewAnimUtil;

import java.util.ArrayList;
import java.util.List;

public class FractionShowInfoFragment extends Base_Fragment {

	private static final long serialVersionUID = -6619623060229686078L;

	private String title_safe_check = "消防安全管理检查";

	private String title_water_auto = "消防灭火系统检查";

	private String title_auto_alarm = "火灾自动报警系统检查";

	private String title_independent_smock = "独立感烟探测器检查";

	private String title_building_check = "建筑防火检查";

	private LinearLayout content;

	private LinearLayout info;

	private List<Item_fraction_Info> loadings = new ArrayList<Item_fraction_Info>();

	private OnLoadInfo onLoadInfo;

	/**
	 * Source of every summary; it stays null when the no-argument constructor is used.
	 */
	private FractionLoad building_safety;

	/**
	 * Leaves building_safety null, so init adds no rows and only the animation is set up.
	 */
	public FractionShowInfoFragment() {
	}

	public FractionShowInfoFragment(FractionLoad building_safety) {
		this.building_safety = building_safety;
	}

	@Override
	protected void init() {
		content = (LinearLayout) findView(R.id.content);
		info = (LinearLayout) findView(R.id.info);
		if (building_safety != null) {
			// The first four rows pass hasNext true and the building row passes false; each R.id
			// value becomes the row's view id for onClick.
			createItem(R.drawable.fire_safe_manager, title_safe_check, getSafeCheckInfo(), R.id.fire_safe, true);
			createItem(R.drawable.fire_safe_water, title_water_auto, getWaterAutoInfo(), R.id.water_auto, true);
			createItem(R.drawable.fire_safe_autoalarm, title_auto_alarm, getAutoAlarmInfo(), R.id.auto_alarm, true);
			createItem(R.drawable.fire_safe_smoke, title_independent_smock, getIndependentSmockInfo(), R.id.independent_smock, true);
			// getBuilding_check never returns null, so this row always appears when
			// building_safety is set; it is called only inside this null check because it reads
			// building_safety without checking it.
			createItem(R.drawable.fire_safe_building, title_building_check, getBuilding_check(), R.id.building_check,false);
		}
		// The animation is attached after the rows are added, and startLayoutAnimation replays it
		// on the children now in content.
		ListViewAnimUtil.listview_addAnimation(content, R.anim.anim_3dscale, 0.8f);
		content.startLayoutAnimation();
	}

	/**
	 * Returns null when inspection_point is missing, which makes createItem drop the row. Each
	 * count goes through %s, so any field type prints via its string form, wrapped in red font
	 * tags.
	 */
	private String getSafeCheckInfo() {
		String str = null;
		if (building_safety != null && building_safety.inspection_point != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(String.format("消防巡查任务存在<font color=\"red\">%s</font>处遗漏，", building_safety.inspection_point.miss_inspection_point));
			sb.append(String.format("<font color=\"red\">%s</font>条异常巡查结果，", building_safety.inspection_point.error_inspection_point));
			sb.append(String.format("有<font color=\"red\">%s</font>条尚未处理。", building_safety.inspection_point.no_handle_error_inspection_point));
			str = sb.toString();
		}
		return str;
	}

	private String getWaterAutoInfo() {
		String str = null;
		if (building_safety != null && building_safety.node_num != null) {
			StringBuffer sb = new StringBuffer();
			// Returns null when node_num is missing; otherwise a single sentence holding the error
			// node count.
			sb.append(String.format("<font color=\"red\">%s</font>处监测点监测到异常数据。", building_safety.node_num.error_node_num));
			str = sb.toString();
		}
		return str;
	}

	private String getAutoAlarmInfo() {
		String str = null;
		if (building_safety != null && building_safety.alarm_num != null) {
			StringBuffer sb = new StringBuffer();
			// Four counts in order: total fire alarms, unhandled fire alarms, faults, unhandled
			// faults; a missing alarm_num makes the method return null.
			sb.append(String.format("系统监测到<font color=\"red\">%s</font>条报警信息，", building_safety.alarm_num.alarm_fire_total_num));
			sb.append(String.format("其中<font color=\"red\">%s</font>条尚未处理；", building_safety.alarm_num.alarm_no_handle_fire_num));
			sb.append(String.format("系统监测到<font color=\"red\">%s</font>条故障信息，", building_safety.alarm_num.alarm_error_num));
			sb.append(String.format("其中<font color=\"red\">%s</font>条尚未处理。", building_safety.alarm_num.alarm_no_handle_error_num));
			str = sb.toString();
		}
		return str;
	}

	private String getIndependentSmockInfo() {
		String str = null;
		if (building_safety != null && building_safety.stwe_num != null) {
			StringBuffer sb = new StringBuffer();
			// Uses the same four-part sentence as getAutoAlarmInfo, with the stwe_num counts.
			sb.append(String.format("系统监测到<font color=\"red\">%s</font>条报警信息，", building_safety.stwe_num.stwe_fire_total_num));
			sb.append(String.format("其中<font color=\"red\">%s</font>条尚未处理；", building_safety.stwe_num.stwe_no_handle_fire_num));
			sb.append(String.format("系统监测到<font color=\"red\">%s</font>条故障信息，", building_safety.stwe_num.stwe_error_num));
			sb.append(String.format("其中<font color=\"red\">%s</font>条尚未处理。", building_safety.stwe_num.stwe_no_handle_error_num));
			str = sb.toString();
		}
		return str;
	}

	/**
	 * Picks the grade from building_fire_score, checking thresholds from the top down. For
	 * example, 7 fails >= 8, passes >= 6 and gives grade two, while 3 or any negative score falls
	 * through to grade four.
	 */
	private String getBuilding_check() {
		String str;
		if (building_safety.building_fire_score >= 8) {
			str = "建筑防火等级综合评定为一级";
		} else if (building_safety.building_fire_score >= 6) {
			str = "建筑防火等级综合评定为二级";
		} else if (building_safety.building_fire_score >= 4) {
			str = "建筑防火等级综合评定为三级";
		} else {
			str = "建筑防火等级综合评定为四级";
		}
		return str;
	}

	/**
	 * Returns null and adds nothing when content is null. The parameter content hides the field,
	 * so the layout is reached as this.content. The row gets this fragment as its click listener
	 * and the given id, which onClick then reports.
	 */
	public Item_fraction_Info createItem(int imageid, String title, String content, int id, boolean hasNext) {
		Item_fraction_Info loading = null;
		if (content != null) {
			loading = new Item_fraction_Info(getActivity(), imageid, title, content);
			loading.hasNext(hasNext);
			this.content.addView(loading);
			loading.setOnClickListener(this);
			loading.setId(id);
			loadings.add(loading);
		}
		return loading;
	}

	@Override
	protected int getFragmentid() {
		return R.layout.fragment_fraction_loading;
	}

	/**
	 * Only the rows register this listener, so v.getId() is one of the five R.id values set in
	 * init.
	 */
	@Override
	public void onClick(View v) {
		if (onLoadInfo != null) {
			onLoadInfo.loadingInfo(v.getId());
		}
	}

	public void setOnLoadInfo(OnLoadInfo onLoadInfo) {
		this.onLoadInfo = onLoadInfo;
	}

	public interface OnLoadInfo {
		void loadingInfo(int id);
	}
}
