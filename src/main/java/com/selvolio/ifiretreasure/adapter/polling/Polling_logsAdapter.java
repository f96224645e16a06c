/*
 * Lists PollingItemLog entries as single-text rows, each showing the entry's start and end time
 * formatted by DateUtil.time and joined with a tilde. The row's only TextView is cached directly
 * as its tag.
 */
package com.selvolio.ifiretreasure.adapter.polling;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.polling.PollingItemLog;
import com.selvolio.ifiretreasure.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * Description:  巡检计划二级界面的adapter
 */
public class Polling_logsAdapter extends YJBaseAdapter<PollingItemLog> {
    public Polling_logsAdapter(List<PollingItemLog> list) {
        super(list);
    }


    /**
     * Uses the item's own id as the row id instead of its position.
     */
    @Override
    public long getItemId(int position) {
        return list.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_polling;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_polling_list, null);
            tv_polling = (TextView) convertView.findViewById(R.id.tv_polling);
            // The row holds just one TextView, so that view itself serves as the tag instead of a
            // holder object.
            convertView.setTag(tv_polling);
        } else {
            tv_polling = (TextView) convertView.getTag();
        }
        // start_at and end_at are seconds; multiplying by 1000L makes the product a long in
        // milliseconds for Date, so large second values do not overflow int, e.g. 1000 s becomes
        // 1000000 ms.
        tv_polling.setText(String.valueOf(DateUtil.time.format(new Date(list.get(position).start_at * 1000L))) + "~" + String.valueOf(DateUtil.time.format(new Date(list.get(position).end_at * 1000L))));
        return convertView;
    }

    class ViewHolder {

    }
}
