/*
 * Shows PollingWork entries as rows with a round progress ring, a type name, a table name and a
 * time range. Progress is the share of inspected points out of all points, and the time range is
 * formatted by one of two shared static formats picked by the mode passed to the constructor. Rows
 * are recycled through a ViewHandler tag, and the ring's stroke and size settings are applied once
 * when a row is first inflated.
 */
package com.selvolio.ifiretreasure.adapter.polling;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.polling.PollingWork;
import com.selvolio.ifiretreasure.view.RoundProgress;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Description: 巡检一级界面的adapter
 */
public class WorkList_Adapter extends YJBaseAdapter<PollingWork> {
    private int mode;//应该显示时间的样式

    public WorkList_Adapter(int mode, List<PollingWork> list) {
        super(list);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHandler handler;
        if (convertView == null) {
            handler = new ViewHandler();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pollingwork, null);
            handler.progress = (RoundProgress) convertView.findViewById(R.id.progress);
            // Ring styling is set only on freshly inflated rows, since recycled rows keep it.
            handler.progress.setStrokewith(0.05F);
            handler.progress.setProportion_prsize(2F);
            handler.type = (TextView) convertView.findViewById(R.id.type);
            handler.time = (TextView) convertView.findViewById(R.id.time);
            handler.tablename = (TextView) convertView.findViewById(R.id.tablename);
            convertView.setTag(handler);
        } else {
            handler = (ViewHandler) convertView.getTag();
        }
        try {
            // Float math keeps the fraction before scaling: 3 of 8 points gives 100*3/8 = 37.5,
            // truncated to 37. With all_point_num 0 the float division gives Infinity or NaN
            // rather than an exception, and the int cast turns those into Integer.MAX_VALUE or 0;
            // the catch sets 0 when reading the item or setting the ring throws.
            int prog=(int) (100.0F*list.get(position).has_point_num/list.get(position).all_point_num);
            handler.progress.setproged(prog);
        }catch (Exception e){
            handler.progress.setproged(0);
        }
        handler.type.setText(list.get(position).type_name);
        handler.tablename.setText(list.get(position).table_name);
        String strtime;
        // Mode 1 shows hours and minutes; every other mode value shows the date.
        if (mode == 1) {
            strtime = getstrtime(position, timeFormat);
        } else {
            strtime = getstrtime(position, dayFormat);
        }
        handler.time.setText(strtime);
        return convertView;
    }

    /**
     * Static and public, so one pair of formatter objects is shared by all instances and by any
     * class reading these fields; both use the device's default time zone.
     */
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    //根据传过来的时间显示的模式返回响应的时间
    public String getstrtime(int posistion, SimpleDateFormat time) {
        // Formats both ends with the given pattern and joins them with a tilde, e.g. with
        // timeFormat a range from 08:00 to 17:30 reads 08:00~17:30.
        String strtime = "";
        strtime += time.format(new Date(list.get(posistion).start_at * 1000L));
        strtime += "~";
        strtime += time.format(new Date(list.get(posistion).end_at * 1000L));
        return strtime;
    }

    /**
     * Cached views of one row, stored as that row's tag.
     */
    class ViewHandler {
        public RoundProgress progress;
        public TextView time;
        public TextView type;
        public TextView tablename;
    }
}
