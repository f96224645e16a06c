/*
 * Feeds a two-level expandable list in which each group is a WorkDevices entry and its children
 * are the WorkDevives_Index entries of that group's work_hash list. Group rows show maintain_name;
 * child rows show item_title and a result value, with maintain_unit appended for select_type 1 and
 * red text when the value is 异常. Row views are recycled through GroupView and ChildView tags. The
 * count methods swallow failures and return 0, but the group, child and id getters do not, so the
 * list view must only ask for positions inside the counts reported.
 */
package com.selvolio.ifiretreasure.adapter.polling;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.polling.WorkDevices;
import com.selvolio.ifiretreasure.bean.polling.WorkDevives_Index;

import java.util.List;

/**
 * Description:  巡检点巡点explist的adapter
 */
public class PollingWorkTraget_Adapter extends BaseExpandableListAdapter {
    /**
     * Kept by reference as passed to the constructor, so the caller and the adapter share the same
     * list.
     */
    private List<WorkDevices> list;

    public PollingWorkTraget_Adapter(List<WorkDevices> list) {
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        int i = 0;
        // Any exception, such as from a null list, is swallowed and the count stays 0, so an unset
        // list shows as empty.
        try {
            i = list.size();
        } catch (Exception e) {
        }
        ;
        return i;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int i = 0;
        // A null list, a group index out of range or a null work_hash all end here with 0
        // children.
        try {
            i = list.get(groupPosition).work_hash.size();
        } catch (Exception e) {
        }
        ;
        return i;
    }

    @Override
    public WorkDevices getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public WorkDevives_Index getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).work_hash.get(childPosition);
    }

    /**
     * Ids come straight from the data's id fields; hasStableIds returns false, telling the list
     * view they are not to be kept across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return getGroup(groupPosition).id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).id;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupView groupView;
        if (convertView == null) {
            groupView = new GroupView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_polling_devices, null);
            groupView.device_name = (TextView) convertView.findViewById(R.id.device_name);
            convertView.setTag(groupView);
        } else {
            groupView = (GroupView) convertView.getTag();
        }
        groupView.device_name.setText(getGroup(groupPosition).maintain_name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildView childView;
        if (convertView == null) {
            childView = new ChildView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_polling_devices, null);
            childView.indexname = (TextView) convertView.findViewById(R.id.indexname);
            childView.index_result = (TextView) convertView.findViewById(R.id.index_result);
            convertView.setTag(childView);
        } else {
            childView = (ChildView) convertView.getTag();
        }
        // getChild is called again for every field read, each time walking list and work_hash; all
        // of those reads return the same item.
        childView.indexname.setText(getChild(groupPosition, childPosition).item_title);
        // select_type 1 joins value and unit with no space, e.g. value 5 and unit kg give 5kg; any
        // other type shows the bare value.
        if (getChild(groupPosition, childPosition).select_type == 1) {
            childView.index_result.setText(getChild(groupPosition, childPosition).value + getChild(groupPosition, childPosition).maintain_unit);
        } else {
            childView.index_result.setText(getChild(groupPosition, childPosition).value);
        }
        // The null check comes first so a missing value does not throw, and the color is set in
        // both branches so a recycled row does not keep the red of an earlier abnormal result.
        if(getChild(groupPosition, childPosition).value!=null&&getChild(groupPosition, childPosition).value.equals("异常")){
            childView.index_result.setTextColor(0xFFFF0000);
        }else {
            childView.index_result.setTextColor(0xFF999999);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are display only and cannot be selected.
        return false;
    }

    /**
     * Cached view for a group row, stored as that row's tag.
     */
    class GroupView {
        public TextView device_name;
    }

    /**
     * Cached views for a child row, stored as that row's tag.
     */
    class ChildView {
        public TextView indexname;
        public TextView index_result;
    }
}
