/*
 * Turns a list of equipment groups, each holding work items, into an expandable list with one
 * header per equipment type and one row per work item that records its result. Rows with
 * result_type 1 show a text field and a unit, and a TextWatcher copies the typed text into the
 * item's inputvalues. Other rows show a yes/no radio pair, and a listener writes the answer into
 * check1. Both writers find their item through the group and child positions kept in the row's
 * holder, which getChildView refreshes on every bind, so the beans in the list hold the entered
 * results.
 */
package com.selvolio.ifiretreasure.adapter.maintenance;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.maintenance.Maintenance_Equip;
import com.selvolio.ifiretreasure.bean.maintenance.Standard_Equip_work;

import java.util.List;

/**
 * 扫描巡检设备点提交工作表适配器类----</br>
 */
public class Submitwork_adapter extends BaseExpandableListAdapter {
	/**
	 * The list passed in is held by reference, and answers are written straight into its beans.
	 */
	private List<Maintenance_Equip> works;
	public Submitwork_adapter(List<Maintenance_Equip> works) {
		super();
		this.works=works;
	}
	
	@Override
	public int getGroupCount() {
		
		// A null list shows as no groups.
		return works==null?0:works.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is the size of the equipment's equipworks list, and each entry becomes one
		// child row.
		return getGroup(groupPosition).equipworks.size();
	}

	@Override
	public Maintenance_Equip getGroup(int groupPosition) {
		return works.get(groupPosition);
	}

	@Override
	public Standard_Equip_work getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).equipworks.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {

		// The group id is the equipment id and the child id is the work item id; hasStableIds
		// returns false, so the list does not rely on these ids staying fixed.
		return getGroup(groupPosition).equip_id;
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HolderView_Group holderview=null;
		// Views are inflated and looked up only when no recycled view is offered; a recycled
		// header reuses the holder stored in its tag.
		if(convertView==null){
			holderview=new HolderView_Group();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.group_point, null);
			holderview.group_name=(TextView)convertView.findViewById(R.id.group_name);
			holderview.line=convertView.findViewById(R.id.line);
			convertView.setTag(holderview);
		}else{
			holderview=(HolderView_Group) convertView.getTag();
		}
		holderview.group_name.setText(getGroup(groupPosition).equip_type_name);
		// The divider line is hidden above the first header only, so the list starts without a
		// separator and every later header shows one.
		if(groupPosition==0 ){
			holderview.line.setVisibility(View.GONE);
		}else{
			holderview.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		HolderView_Child holderview=null;
		// The same holder pattern as the header, caching every child widget once per inflated row.
		if(convertView==null){
			holderview=new HolderView_Child();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_subwork, null);
			holderview.equip_name=(TextView)convertView.findViewById(R.id.equip_name);
			holderview.radiogroup=(RadioGroup)convertView.findViewById(R.id.radiogroup);
			holderview.radio_y=(RadioButton)convertView.findViewById(R.id.radio_y);
			holderview.radio_n=(RadioButton)convertView.findViewById(R.id.radio_n);
			holderview.layout_input=(LinearLayout)convertView.findViewById(R.id.layout_input);
			holderview.inputvalue=(EditText)convertView.findViewById(R.id.inputvalue);
			holderview.unit=(TextView)convertView.findViewById(R.id.unit);
			convertView.setTag(holderview);
		}else{
			holderview=(HolderView_Child) convertView.getTag();
		}
		// title2 is the preferred label, and title1 is used when title2 is null or empty.
		if(getChild(groupPosition, childPosition).title2!=null&&getChild(groupPosition, childPosition).title2.length()>0	){
			holderview.equip_name.setText(getChild(groupPosition, childPosition).title2);
		}else{
			holderview.equip_name.setText(getChild(groupPosition, childPosition).title1);
		}
		// Positions are stored before any text or check state is set below, because a recycled row
		// may already carry the watcher or listener, and those callbacks write to whatever
		// positions the holder has at that moment.
		holderview.groupPosition=groupPosition;
		holderview.childPosition=childPosition;
		// A result_type of 1 means a typed value, so the radio group is hidden and the input area
		// shown; any other value gets the yes/no pair.
		if(getChild(groupPosition, childPosition).result_type==1){
			holderview.radiogroup.setVisibility(View.GONE);
			holderview.layout_input.setVisibility(View.VISIBLE);
			holderview.inputvalue.setText(getChild(groupPosition, childPosition).inputvalues);
			// Removing the holder's own watcher before adding it keeps a single copy attached,
			// even when the same row view is bound many times.
			holderview.inputvalue.removeTextChangedListener(holderview.watcher);
			holderview.inputvalue.addTextChangedListener(holderview.watcher);
			holderview.unit.setText(getChild(groupPosition, childPosition).result_unit);
		}else{
			// radio_y mirrors check1 and radio_n shows its opposite; for example, check1 false
			// checks radio_n and clears radio_y.
			holderview.radio_y.setChecked(getChild(groupPosition, childPosition).check1);
			holderview.radio_n.setChecked(!getChild(groupPosition, childPosition).check1);
			// The listener finds the work item through this tag, which is the row's holder and so
			// carries the positions set above.
			holderview.radio_y.setTag(holderview);
			holderview.radio_y.setOnCheckedChangeListener(onchecklistenner);
			holderview.radiogroup.setVisibility(View.VISIBLE);
			holderview.layout_input.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; input happens through the field and the buttons inside them.
		return false;
	}
	class HolderView_Group{
		public TextView group_name;
		public View line;
	}
	class HolderView_Child{
		public TextView equip_name;
		public RadioButton radio_y,radio_n;
		public RadioGroup radiogroup;
		public LinearLayout layout_input;
		public EditText inputvalue;
		public TextView unit;
		public  int groupPosition,childPosition;
		/**
		 * There is one watcher per holder, so it follows the row view through recycling and writes
		 * to the positions last bound.
		 */
		public TextWatcher watcher=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including text set while binding, is copied to inputvalues as a
				// string.
				getChild(groupPosition, childPosition).inputvalues=s.toString();
			}
		};
	};
	/**
	 * 记录"是/否"选择结果到对应工作项
	 */
	CompoundButton.OnCheckedChangeListener onchecklistenner=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// For radio_y, check1 follows its checked state; for any other button it stores the
			// inverse, so checking a "no" button gives false.
			HolderView_Child holderview=(HolderView_Child) buttonView.getTag();
			if(buttonView.getId()==R.id.radio_y){
				getChild(holderview.groupPosition, holderview.childPosition).check1=isChecked;
			}else{
				getChild(holderview.groupPosition, holderview.childPosition).check1=!isChecked;
			}
		}
	};
}
