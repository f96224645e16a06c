/*
 * Lists Repair records as rows showing the project name, the creation time and a status icon. Rows
 * are recycled through a HolderView tag, and created_at seconds are turned into milliseconds
 * before formatting with a year/month/day pattern.
 */
package com.selvolio.ifiretreasure.adapter.repair;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Repair;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Description: 报修V3页面适配器
 */
public class RepairV3_adpater extends YJBaseAdapter<Repair> {


    /**
     * One formatter per adapter instance; the pattern writes year, month and day with 年, 月 and 日,
     * then a 24-hour time, in the default time zone.
     */
    public SimpleDateFormat sdftime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

    public RepairV3_adpater(List<Repair> list) {
        super(list);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderview = null;
        if (convertView == null) {
            holderview = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repairv3, null);
            holderview.building_name = (TextView) convertView.findViewById(R.id.building_name);
            holderview.date = (TextView) convertView.findViewById(R.id.date);
            holderview.state = (ImageView) convertView.findViewById(R.id.state);
            convertView.setTag(holderview);
        } else {
            holderview = (HolderView) convertView.getTag();
        }

        holderview.building_name.setText(list.get(position).project_name);
        // created_at is in seconds; the long multiplication gives Date the milliseconds it
        // expects.
        holderview.date.setText(sdftime.format(new Date(list.get(position).created_at * 1000L)));
        // Statuses 1, 2 and 3 pick the newrepair_v3, repairing_v3 and repairover_v3 icons; any
        // other value leaves whatever image the row already had.
        switch (list.get(position).status){
            case 1:
                holderview.state.setImageResource(R.drawable.newrepair_v3);
                break;
            case 2:
                holderview.state.setImageResource(R.drawable.repairing_v3);
                break;
            case 3:
                holderview.state.setImageResource(R.drawable.repairover_v3);
                break;
        }
        return convertView;
    }

    /**
     * Cached views of one row, stored as that row's tag.
     */
    class HolderView {
        public TextView building_name;
        public TextView date;
        public ImageView state;
    }
}
