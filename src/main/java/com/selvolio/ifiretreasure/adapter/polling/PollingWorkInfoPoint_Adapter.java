/*
 * Binds a list of Polling_point items to list rows, one row per inspection point, using a view
 * holder: a new row is inflated once, its four TextViews are cached in a HanderView stored as the
 * row's tag, and recycled rows reuse that tag. Each row shows a 1-based label, the building name,
 * floor plus position, and a colored state text chosen from point_has_num.
 */
package com.selvolio.ifiretreasure.adapter.polling;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.polling.Polling_point;

import java.util.List;

/**
 * Description:  巡检工作详情的巡检点adapter
 */
public class PollingWorkInfoPoint_Adapter extends YJBaseAdapter<Polling_point> {
    public PollingWorkInfoPoint_Adapter(List<Polling_point> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HanderView handerView;
        if (convertView == null) {
            handerView = new HanderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pollingworkinfo, null);
            handerView.point_name = (TextView) convertView.findViewById(R.id.point_name);
            handerView.point_state = (TextView) convertView.findViewById(R.id.point_state);
            handerView.buildingname = (TextView) convertView.findViewById(R.id.buildingname);
            handerView.position = (TextView) convertView.findViewById(R.id.position);
            convertView.setTag(handerView);
        }else {
            handerView = (HanderView) convertView.getTag();
        }
        // The label comes from the row index, not from the data, so the first row reads 巡检点1 and
        // any reordering of the list renumbers the points.
        handerView.point_name.setText("巡检点"+(position+1));
        handerView.buildingname.setText(list.get(position).building_name);
        handerView.position.setText(list.get(position).floor_name+list.get(position).position);
        // Only a count of exactly 0 is shown as not inspected in red; any other value shows as
        // inspected in blue.
        if(list.get(position).point_has_num==0){
            handerView.point_state.setText("未巡检");
            handerView.point_state.setTextColor(Color.RED);
        }else{
            // Both text and color are set in each branch so a recycled row never keeps the
            // previous item's state.
            handerView.point_state.setTextColor(0xff0099FF);
            handerView.point_state.setText("已巡检");
        }
        return convertView;
    }

    class HanderView{
        public TextView point_name;
        public TextView point_state;
        public TextView buildingname;
        public TextView position;
    }
}
