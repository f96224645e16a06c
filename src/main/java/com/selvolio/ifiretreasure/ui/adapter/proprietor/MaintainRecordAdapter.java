/*
 * Binds a list of ExceptionEquipment records to repair-record rows, one row per record, and reuses
 * inflated rows through a ViewHolder kept in the view tag. Every row shows the equipment name,
 * position, repair reason, person name and repair time. When a record's is_send is "1", the row
 * also shows a table with report time, task time, maintenance people and a status text, and the
 * button states follow is_task and is_maintenance. Each row's two buttons get new listeners on
 * every bind, and these call the owning MaintainRecordActivity's showCancelHint with the row's
 * record and code 1 or 2.
 */
package com.selvolio.ifiretreasure.ui.adapter.proprietor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.ExceptionEquipment;
import com.selvolio.ifiretreasure.ui.activity.proprietor.MaintainRecordActivity;
import com.selvolio.ifiretreasure.util.AppUtil;

import java.util.ArrayList;

/**
 * 
 * ClassName: MaintainRecordAdapter <br>
 * @Description: 维修记录适配器<br>
 */
public class MaintainRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's list is held as is and read on every getCount, getItem and getView call. It
     * must be non-null, because getCount calls size() on it without a check.
     */
    private ArrayList<ExceptionEquipment> exceptionEquipmentList;
    /**
     * Kept so the row listeners can hand clicks back to the activity through showCancelHint.
     */
    private MaintainRecordActivity mrActivity;

    public MaintainRecordAdapter(MaintainRecordActivity mrActivity,
            ArrayList<ExceptionEquipment> exceptionEquipmentList) {
        super();
        this.exceptionEquipmentList = exceptionEquipmentList;
        this.inflater = LayoutInflater.from(mrActivity);
        this.mrActivity = mrActivity;
    }

    @Override
    public int getCount() {
        return exceptionEquipmentList.size();
    }

    @Override
    public Object getItem(int position) {
        return exceptionEquipmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot and not to a record once the
        // list changes.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view. Otherwise the holder from the
        // tag supplies the child views without another findViewById pass.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.proprietor_listview_maintainrecord,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.equipment_name_tv = (TextView) convertView.findViewById(R.id.equipment_name_tv);
            viewHolder.position_tv = (TextView) convertView.findViewById(R.id.position_tv);
            viewHolder.repair_reason_tv = (TextView) convertView.findViewById(R.id.repair_reason_tv);
            viewHolder.person_name_tv = (TextView) convertView.findViewById(R.id.person_name_tv);
            viewHolder.repair_time_tv = (TextView) convertView.findViewById(R.id.repair_time_tv);
            viewHolder.repair_affirm_btn = (Button) convertView.findViewById(R.id.repair_affirm_btn);
            viewHolder.repair_maintenance_firm_btn = (Button) convertView.findViewById(R.id.repair_maintenance_firm_btn);
            viewHolder.repair_maintenance_firm_tl = (TableLayout) convertView.findViewById(R.id.repair_maintenance_firm_tl);
            viewHolder.report_time_tv = (TextView) convertView.findViewById(R.id.report_time_tv);
            viewHolder.tast_time_tv = (TextView) convertView.findViewById(R.id.tast_time_tv);
            viewHolder.is_maintenance_tv = (TextView) convertView.findViewById(R.id.is_maintenance_tv);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each text field is set on every bind, because a recycled row still shows the previous
        // record's values.
        viewHolder.equipment_name_tv.setText(exceptionEquipmentList.get(position).getEquipment_name());
        viewHolder.position_tv.setText(exceptionEquipmentList.get(position).getPosition());
        viewHolder.repair_reason_tv.setText(exceptionEquipmentList.get(position).getRepair_reason());
        viewHolder.person_name_tv.setText(exceptionEquipmentList.get(position).getPerson_name());
        viewHolder.repair_time_tv.setText(AppUtil.getTimeToString(exceptionEquipmentList.get(position).getRepair_time(), "yyyy年MM月dd日 HH:mm:ss"));
        
        // The flag is compared as the string "1" with the constant first, so a null or any other
        // value falls to the else branch instead of throwing.
        if("1".equals(exceptionEquipmentList.get(position).getIs_send())) {
            viewHolder.repair_maintenance_firm_tl.setVisibility(View.VISIBLE);
            
            viewHolder.report_time_tv.setText(AppUtil.getTimeToString(exceptionEquipmentList.get(position).getReport_time(), "yyyy年MM月dd日 HH:mm:ss"));
            // With a task assigned, tast_time_tv first gets the task time, then one line "name
            // tel" per maintenance person. For two people the view shows three lines.
            if("1".equals(exceptionEquipmentList.get(position).getIs_task())) {
                viewHolder.tast_time_tv.setText(AppUtil.getTimeToString(exceptionEquipmentList.get(position).getTask_time(), "yyyy年MM月dd日 HH:mm:ss"));
                ArrayList<ExceptionEquipment.MaintenancePerson> maintenance_person = exceptionEquipmentList.get(position).getMaintenance_person();
                // A null or empty person list leaves only the task time.
                if(maintenance_person != null && maintenance_person.size() > 0) {
                    for(ExceptionEquipment.MaintenancePerson mp : maintenance_person) {
                        viewHolder.tast_time_tv.append("\n" + mp.getPerson_name() + " " + mp.getPerson_tel());
                    }
                }
            } else {
                // setText replaces the whole text, which also clears person lines left over from a
                // recycled row.
                viewHolder.tast_time_tv.setText(R.string.nodesignate);
            }
            // Sent records with is_maintenance "1" show repair_success and enable only the affirm
            // button. Otherwise the status is maintenance or wait_repair, depending on is_task,
            // and both buttons are disabled.
            if("1".equals(exceptionEquipmentList.get(position).getIs_maintenance())) {
                viewHolder.is_maintenance_tv.setText(R.string.repair_success);
                viewHolder.repair_affirm_btn.setEnabled(true);
                viewHolder.repair_maintenance_firm_btn.setEnabled(false);
            } else {
                if("1".equals(exceptionEquipmentList.get(position).getIs_task())) {
                    viewHolder.is_maintenance_tv.setText(R.string.maintenance);
                } else {
                    viewHolder.is_maintenance_tv.setText(R.string.wait_repair);
                }
                viewHolder.repair_affirm_btn.setEnabled(false);
                viewHolder.repair_maintenance_firm_btn.setEnabled(false);
            }
            // The sent branch sets these labels on every bind because a recycled row may still
            // carry the labels of the unsent branch.
            viewHolder.repair_affirm_btn.setText(R.string.equipment_repair_success);
            viewHolder.repair_maintenance_firm_btn.setText(R.string.equipment_exception);
        } else {
            // Unsent records hide the table and enable both buttons with their own labels.
            viewHolder.repair_maintenance_firm_tl.setVisibility(View.GONE);
            viewHolder.repair_affirm_btn.setEnabled(true);
            viewHolder.repair_affirm_btn.setText(R.string.repair_affirm);
            viewHolder.repair_maintenance_firm_btn.setEnabled(true);
            viewHolder.repair_maintenance_firm_btn.setText(R.string.repair_maintenance_firm);
        }
        
        // New listeners are built on every bind so that each one holds the record now at this
        // position, not the record a recycled row held before.
        viewHolder.repair_affirm_btn.setOnClickListener(new SubmitMaintainOnClickListener(exceptionEquipmentList.get(position)));
        viewHolder.repair_maintenance_firm_btn.setOnClickListener(new RepairMaintenanceFirmOnClickListener(exceptionEquipmentList.get(position)));
        
        return convertView;
    }

    private final class ViewHolder {
        public TextView equipment_name_tv;
        public TextView position_tv;
        public TextView repair_reason_tv;
        public TextView person_name_tv;
        public TextView repair_time_tv;
        public Button repair_affirm_btn;
        public Button repair_maintenance_firm_btn;
        public TableLayout repair_maintenance_firm_tl;
        public TextView report_time_tv;
        public TextView tast_time_tv;
        public TextView is_maintenance_tv;
    }
    
    /**
     * ClassName: SubmitMaintainOnClickListener <br>
     * @Description: 点击提交维修记录事件监听<br>
     */
    private final class SubmitMaintainOnClickListener implements View.OnClickListener {
        /**
         * The record captured at bind time is passed on as is when the button is clicked.
         */
        private ExceptionEquipment ee;
        
        public SubmitMaintainOnClickListener (ExceptionEquipment ee) {
            this.ee = ee;
        }
        
        @Override
        public void onClick(View v) {
            // Code 1 marks the affirm button. The activity decides what it means.
            mrActivity.showCancelHint(ee, 1);
        }
    }
    
    /**
     * ClassName: RepairMaintenanceFirmOnClickListener <br>
     * @Description: 点击确认报修事件监听<br>
     */
    private final class RepairMaintenanceFirmOnClickListener implements View.OnClickListener {
        private ExceptionEquipment ee;
        
        public RepairMaintenanceFirmOnClickListener (ExceptionEquipment ee) {
            this.ee = ee;
        }
        
        @Override
        public void onClick(View v) {
            // Code 2 marks the maintenance-firm button and goes to the same activity method as
            // code 1.
            mrActivity.showCancelHint(ee, 2);
        }
    }
}
