/*
 * Lists EquipDrive items as rows with a name, a position and a checkbox that marks the drive as
 * malfunctioning. Toggling a checkbox writes the choice back into the shared list and switches its
 * label between "异常" and "正常". Items with a repair_id above zero are forced to the malfunction
 * state and their checkbox is locked.
 */
package com.selvolio.ifiretreasure.ui.adapter.proprietor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.lookkeep.EquipDrive;

import java.util.ArrayList;

/**
 * 
 * 
 * Description:返回NFC扫描驱动结果适配器<br>
 */
public class NFCScanResultDriveAdapter extends BaseAdapter {
    /**
     * The list is shared with the caller, so the malfunction flags set here are what the caller
     * reads back.
     */
    private ArrayList<EquipDrive> drives;
    private LayoutInflater lif;

    public NFCScanResultDriveAdapter (Context context, ArrayList<EquipDrive> drives) {
        this.drives = drives;
        lif = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return drives.size();
    }

    @Override
    public Object getItem(int position) {
        return drives.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no checkbox state
        // or listener carries over from another row.
        View view = lif.inflate(R.layout.proprietor_listview_nfcscanresultdrive, null);
        TextView drivename_tv = (TextView) view.findViewById(R.id.drivename_tv);
        TextView driveaddress_tv = (TextView) view.findViewById(R.id.driveaddress_tv);
        final CheckBox select_cb = (CheckBox) view.findViewById(R.id.select_cb);

        drivename_tv.setText(drives.get(position).getEquip_name());
        driveaddress_tv.setText(drives.get(position).getPosition());
        select_cb.setChecked(drives.get(position).isMalfunction());
        
        // A repair_id above zero sets the malfunction flag on the data item too and disables the
        // box, so the item stays marked even though the user cannot clear it.
        if(drives.get(position).getRepair_id() > 0) {
            drives.get(position).setMalfunction(true);
            select_cb.setChecked(true);
            select_cb.setEnabled(false);
            select_cb.setText("异常");
        } else {
            select_cb.setChecked(drives.get(position).isMalfunction());
            select_cb.setEnabled(true);
            select_cb.setText(drives.get(position).isMalfunction() ? "异常" : "正常");
        }
        
        // The listener is attached after the initial setChecked calls, so those calls do not write
        // back. The final position ties it to this row's item.
        select_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                drives.get(position).setMalfunction(isChecked);
                
                if(isChecked) {
                    buttonView.setText("异常");
                } else {
                    buttonView.setText("正常");
                }
            }
        });

        return view;
    }
    
    private final class ViewHolder {
        private TextView drivename_tv;
        private TextView driveaddress_tv;
        private CheckBox select_cb;
    }
}
