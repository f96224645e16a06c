/*
 * Lists Person entries as rows holding a checkbox and the person's nickname, with the checkbox
 * state taken from each Person's check flag. Rows are recycled through a HolderView tag.
 */
package com.selvolio.ifiretreasure.adapter.repair;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Person;

import java.util.List;

/**
 * Description:指派人适配器
 */
public class RepairPerson_adapter extends YJBaseAdapter<Person> {

    public RepairPerson_adapter(List<Person> list) {
        super(list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderview = null;
        if (convertView == null) {
            holderview = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repairperson, null);
            holderview.checkbox = (CheckBox) convertView.findViewById(R.id.checked);
            holderview.person_name = (TextView) convertView.findViewById(R.id.person_name);
            convertView.setTag(holderview);
        } else {
            holderview = (HolderView) convertView.getTag();

        }
        // The checkbox is set from the data on every bind so a recycled row shows this person's
        // state, not the previous one's; this adapter only reads check and never writes it back
        // when the box is toggled.
        holderview.checkbox.setChecked(list.get(position).check);
        holderview.person_name.setText(list.get(position).nickname);
        return convertView;
    }

    /**
     * Cached views of one row, stored as that row's tag.
     */
    class HolderView {
        public TextView person_name;
        public CheckBox checkbox;
    }
}
