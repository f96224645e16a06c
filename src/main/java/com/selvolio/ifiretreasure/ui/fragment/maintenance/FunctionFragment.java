/*
 * Shows a fixed grid of six function buttons. initData runs in onCreate, so the item list exists
 * before onCreateView attaches the adapter. Each GridViewItemInfo holds the icon and label the
 * adapter draws, plus four values that the click handler passes unchanged to
 * MainActivity.judgeUserAuthority. A tapped cell's position indexes straight into items, so the
 * order of the add calls is the grid order.
 */
package com.selvolio.ifiretreasure.ui.fragment.maintenance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.activity.CheckContractActivity;
import com.selvolio.ifiretreasure.ui.activity.SelectBuildingActivity;
import com.selvolio.ifiretreasure.ui.activity.maintenance.AssignPersonActivity;
import com.selvolio.ifiretreasure.ui.activity.maintenance.KeepMissActivity;
import com.selvolio.ifiretreasure.ui.activity.maintenance.MainActivity;
import com.selvolio.ifiretreasure.ui.activity.maintenance.MapActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.FacilityPatrolActivity;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 *
 * 功能页面
 *
 */
public class FunctionFragment extends BaseFragment {

    private List<GridViewItemInfo> items; // 数据项
    private GridView options_gv; // Grid控件

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, after the fragment is attached, because initData reads string
        // resources through getActivity().
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.maintenance_fragment_function, null);
        options_gv = (GridView) rootView.findViewById(R.id.options_gv);

        // 初始GridView的适配器
        options_gv.setAdapter(new GridViewAdapter());
        // 设置GridView的点击事件
        options_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Passes the tapped item's maintenanceOrProprietor, authority, targetActivityClass and
            // args, in that order, to MainActivity.judgeUserAuthority; the grid position is the
            // index into items.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity) getActivity()).judgeUserAuthority(items.get(position).maintenanceOrProprietor,
                        items.get(position).authority, items.get(position).targetActivityClass, items.get(position).args);
            }
        });
        return rootView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Built once per fragment instance; every item uses 1 for maintenanceOrProprietor, and
        // only authority, target and args differ between them.
        items = new ArrayList<GridViewItemInfo>();
        // 指派人员
        GridViewItemInfo itemInfo1 = new GridViewItemInfo();
        itemInfo1.resId = R.drawable.maintenance_btn_appointmembers_selector;
        itemInfo1.btnName = getActivity().getResources().getString(R.string.appointmembers);
        itemInfo1.maintenanceOrProprietor = 1;
        itemInfo1.authority = 32;
        itemInfo1.targetActivityClass = AssignPersonActivity.class;
        itemInfo1.args = null;

        // 查阅合同
        GridViewItemInfo itemInfo2 = new GridViewItemInfo();
        itemInfo2.resId = R.drawable.maintenance_btn_checkcompact_selector;
        itemInfo2.btnName = getActivity().getResources().getString(R.string.check_compact);
        itemInfo2.maintenanceOrProprietor = 1;
        itemInfo2.authority = 4;
        itemInfo2.targetActivityClass = CheckContractActivity.class;
        // The contract and omission items pass the string "maintenance" as args; the other four
        // items pass null.
        itemInfo2.args = "maintenance";

        // 维保遗漏
        GridViewItemInfo itemInfo3 = new GridViewItemInfo();
        itemInfo3.resId = R.drawable.maintenance_btn_maintenanceomit_selector;
        itemInfo3.btnName = getActivity().getResources().getString(R.string.maintenance_omit);
        itemInfo3.maintenanceOrProprietor = 1;
        itemInfo3.authority = 4;
        itemInfo3.targetActivityClass = KeepMissActivity.class;
        itemInfo3.args = "maintenance";

        // 查看地图
        GridViewItemInfo itemInfo4 = new GridViewItemInfo();
        itemInfo4.resId = R.drawable.maintenance_btn_lookmap_selector;
        itemInfo4.btnName = getActivity().getResources().getString(R.string.look_map);
        itemInfo4.maintenanceOrProprietor = 1;
        // This item is the only one with authority -1; the other items use 32 or 4.
        itemInfo4.authority = -1;
        itemInfo4.targetActivityClass = MapActivity.class;
        itemInfo4.args = null;

        // 产品列表
        GridViewItemInfo itemInfo5 = new GridViewItemInfo();
        itemInfo5.resId = R.drawable.maintenance_btn_productlist_selector;
        itemInfo5.btnName = getActivity().getResources().getString(R.string.product_list);
        itemInfo5.maintenanceOrProprietor = 1;
        itemInfo5.authority = 4;
        itemInfo5.targetActivityClass = SelectBuildingActivity.class;
        itemInfo5.args = null;

        // 设施巡检
        GridViewItemInfo itemInfo6 = new GridViewItemInfo();
        itemInfo6.resId = R.drawable.maintenance_btn_facilitypatrol_selector;
        itemInfo6.btnName = getActivity().getResources().getString(R.string.facilitypatrol);
        itemInfo6.maintenanceOrProprietor = 1;
        itemInfo6.authority = 4;
        itemInfo6.targetActivityClass = FacilityPatrolActivity.class;
        itemInfo6.args = null;

        // The order of these add calls sets both the grid order and the position used by the click
        // handler.
        items.add(itemInfo1);
        items.add(itemInfo2);
        items.add(itemInfo3);
        items.add(itemInfo4);
        items.add(itemInfo5);
        items.add(itemInfo6);

    }

    /** GridView选项项对应的信息属性 */
    private final class GridViewItemInfo {
        /**
         * resId is a selector drawable that is set as the cell background, and btnName is the
         * cell's text.
         */
        public int resId;
        public String btnName;

        /**
         * These four values are forwarded as they stand; this class does not interpret them.
         */
        public int maintenanceOrProprietor;
        public int authority;
        public Class<?> targetActivityClass;
        /**
         * Serializable so it can be handed to judgeUserAuthority together with the target activity
         * class.
         */
        public Serializable args;
    }

    /** GridView的Adapter */
    private final class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Always 6, because items is filled only in initData.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = null;
            // A cell is inflated only when there is no recycled view; otherwise the holder stored
            // by setTag is reused and only its background and text are rebound.
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_function_item, null);
                holder = new ViewHolder();
                holder.item_tv = (TextView) view.findViewById(R.id.item_tv);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The selector drawable is used as the cell background, so the icon and its state
            // changes come from the resource, not the TextView's compound drawables.
            holder.item_tv.setBackgroundResource(items.get(position).resId);
            holder.item_tv.setText(items.get(position).btnName);
            return view;
        }

        private final class ViewHolder {
            public TextView item_tv;
        }
    }
}
