/*
 * Feeds an expandable list in which each group is a CountWorkTask: the group row shows its own
 * WorkTask from getWt(), and the children show the tasks in getWtList(). A row is a numeric entry
 * field with a unit and a hint when result_type is "1", and a checkbox otherwise. Every edit or
 * toggle is written straight back into the WorkTask objects held in cwtList. Checking the group
 * checkbox calls notifyDataSetChanged, after which getChildView greys out and disables that
 * group's children and resets their values. The hint text comes from assertParams, which uses
 * getSymbol for its comparison operators.
 */
package com.selvolio.ifiretreasure.ui.adapter.fcm;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.CountWorkTask;
import com.selvolio.ifiretreasure.bean.fcm.WorkTask;

import java.util.ArrayList;

public class ResultEnteringDriveElvAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so edits made by the row listeners show up in the list the
	 * caller passed in.
	 */
	private ArrayList<CountWorkTask> cwtList;
	private Context context;
	public ResultEnteringDriveElvAdapter(Context context,ArrayList<CountWorkTask> cwtList){
		inflater=LayoutInflater.from(context);
		this.cwtList=cwtList;
		this.context=context;
	}
	@Override
	public int getGroupCount() {
		return cwtList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Expects every CountWorkTask to have a non-null wtList; an empty list gives a group with
		// no children.
		return cwtList.get(groupPosition).getWtList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return cwtList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return cwtList.get(groupPosition).getWtList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are plain positions, so child ids restart at 0 in every group.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call and convertView is ignored, so each returned view
		// carries its own listeners bound to this groupPosition.
		View view=inflater.inflate(R.layout.fcm_listview_resultenteringdrive_group_layout,null);
		GroupViewHolder gvHolder=new GroupViewHolder();
		gvHolder.workname1_tv=(TextView)view.findViewById(R.id.workname1_tv);
		gvHolder.workname2_tv=(TextView)view.findViewById(R.id.workname2_tv);
		gvHolder.ischeck_cb=(CheckBox)view.findViewById(R.id.ischeck_cb);
		gvHolder.userparameters_et=(EditText)view.findViewById(R.id.userparameters_et);
		gvHolder.units_tv=(TextView)view.findViewById(R.id.units_tv);
		gvHolder.paramhint_tv=(TextView)view.findViewById(R.id.paramhint_tv);
		gvHolder.workname1_tv.setText(cwtList.get(groupPosition).getWt().getWork_name_1());
		gvHolder.workname2_tv.setText(cwtList.get(groupPosition).getWt().getWork_name_2());
		// Result type "1" selects the numeric-entry form; any other value, including null, gets
		// the checkbox form.
		if("1".equals(cwtList.get(groupPosition).getWt().getResult_type())){
			gvHolder.userparameters_et.setVisibility(View.VISIBLE);
			gvHolder.units_tv.setVisibility(View.VISIBLE);
			gvHolder.ischeck_cb.setVisibility(View.GONE);
			gvHolder.paramhint_tv.setVisibility(View.INVISIBLE);
			// The text is filled in before the watcher is attached, so loading the stored value
			// does not fire the write-back below.
			gvHolder.userparameters_et.setText(cwtList.get(groupPosition).getWt().getParameters());
			gvHolder.units_tv.setText(cwtList.get(groupPosition).getWt().getResult_unit());
			gvHolder.userparameters_et.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Stores the field text on every change, so the model always holds the current
					// input without any separate save step.
					cwtList.get(groupPosition).getWt().setParameters(s.toString());
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			gvHolder.paramhint_tv.setText(assertParams(cwtList.get(groupPosition), 
					cwtList.get(groupPosition).getWt()));
		}else{
			gvHolder.userparameters_et.setVisibility(View.GONE);
			gvHolder.units_tv.setVisibility(View.GONE);
			gvHolder.ischeck_cb.setVisibility(View.VISIBLE);
			gvHolder.paramhint_tv.setVisibility(View.GONE);
			// The label follows the check flag both here and in the listener below, so the two
			// texts must stay in step.
			if(cwtList.get(groupPosition).getWt().isCheck()){
				gvHolder.ischeck_cb.setText("无法启动");
			}else{
				gvHolder.ischeck_cb.setText("正常启动");
			}
			// setChecked runs before the listener is set, so restoring the stored state does not
			// trigger notifyDataSetChanged.
			gvHolder.ischeck_cb.setChecked(cwtList.get(groupPosition).getWt().isCheck());
			gvHolder.ischeck_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					cwtList.get(groupPosition).getWt().setCheck(isChecked);
					if(isChecked){
						buttonView.setText("无法启动");
					}else{
						buttonView.setText("正常启动");
					}
					// Refreshing the whole list makes getChildView run again for this group's
					// children, which applies or lifts their greyed, disabled state.
					notifyDataSetChanged();
				}
			});
		}
		return view;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View view=inflater.inflate(R.layout.fcm_listview_resultenteringdrive_child_layout,null);
		ChildViewHolder cvHolder=new ChildViewHolder();
		cvHolder.workname2_tv=(TextView)view.findViewById(R.id.workname2_tv);
		cvHolder.ischeck_cb=(CheckBox)view.findViewById(R.id.ischeck_cb);
		cvHolder.userparameters_et=(EditText)view.findViewById(R.id.userparameters_et);
		cvHolder.units_tv=(TextView)view.findViewById(R.id.units_tv);
		cvHolder.paramhint_tv=(TextView)view.findViewById(R.id.paramhint_tv);
		cvHolder.workname2_tv.setText(cwtList.get(groupPosition).getWtList().get(childPosition).getWork_name_2());
		// While the group task is checked, each child is drawn disabled and its stored parameters
		// and check flag are reset. This runs before the result-type branch, so the field and
		// checkbox below show the cleared values. Unchecking the group later does not bring those
		// values back.
		if(cwtList.get(groupPosition).getWt().isCheck()){
			cvHolder.workname2_tv.setTextColor(context.getResources().getColor(R.color.gray));
			cvHolder.ischeck_cb.setEnabled(false);
			cvHolder.userparameters_et.setEnabled(false);
			cvHolder.units_tv.setTextColor(context.getResources().getColor(R.color.gray));
			cwtList.get(groupPosition).getWtList().get(childPosition).setParameters("");
			cwtList.get(groupPosition).getWtList().get(childPosition).setCheck(false);
		}else{
			cvHolder.workname2_tv.setTextColor(context.getResources().getColor(R.color.black));
			cvHolder.ischeck_cb.setEnabled(true);
			cvHolder.userparameters_et.setEnabled(true);
			cvHolder.units_tv.setTextColor(context.getResources().getColor(R.color.black));
		}
		// Unlike the group row, hidden widgets here use INVISIBLE, so they keep their layout
		// space.
		if("1".equals(cwtList.get(groupPosition).getWtList().get(childPosition).getResult_type())){
			cvHolder.ischeck_cb.setVisibility(View.INVISIBLE);
			cvHolder.userparameters_et.setVisibility(View.VISIBLE);
			cvHolder.units_tv.setVisibility(View.VISIBLE);
			cvHolder.paramhint_tv.setVisibility(View.VISIBLE);
			cvHolder.units_tv.setText(cwtList.get(groupPosition).getWtList().get(childPosition).getResult_unit());
			cvHolder.userparameters_et.setText(cwtList.get(groupPosition).
					getWtList().get(childPosition).getParameters());
			cvHolder.userparameters_et.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					cwtList.get(groupPosition).getWtList().get(childPosition).setParameters(s.toString());
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			cvHolder.paramhint_tv.setText(assertParams(cwtList.get(groupPosition), 
					cwtList.get(groupPosition).getWtList().get(childPosition)));
		}else{
			cvHolder.userparameters_et.setVisibility(View.INVISIBLE);
			cvHolder.units_tv.setVisibility(View.INVISIBLE);
			cvHolder.ischeck_cb.setVisibility(View.VISIBLE);
			cvHolder.paramhint_tv.setVisibility(View.GONE);
			if(cwtList.get(groupPosition).getWtList().get(childPosition).isCheck()){
				cvHolder.ischeck_cb.setText("异常");
			}else{
				cvHolder.ischeck_cb.setText("正常");
			}
			cvHolder.ischeck_cb.setChecked(cwtList.get(groupPosition).
					getWtList().get(childPosition).isCheck());
			cvHolder.ischeck_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Unlike the group toggle, this does not call notifyDataSetChanged, because a
					// child toggle only changes its own row.
					cwtList.get(groupPosition).getWtList().get(childPosition).setCheck(isChecked);
					if(isChecked){
						buttonView.setText("异常");
					}else{
						buttonView.setText("正常");
					}
				}
			});
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	// Builds the hint describing the conditions under which the entered value counts as normal
	private String assertParams(CountWorkTask cwt,WorkTask workTask){
		StringBuilder parHint=new StringBuilder();
		parHint.append("提示：当“输入值");
		// Types 1 and 2 show the literal param_1. Type 3 shows the name of another task whose
		// work_code equals param_1. Any value outside 0 to 3 appends nothing.
		switch(workTask.getParam_type_1()){
			case 0:
				
				// Type 0 empties the builder and drops the prefix, so the result starts with the
				// closing quote appended after the switch.
				parHint.delete(0, parHint.length());
				break;
			case 1:
				parHint.append(getSymbol(workTask.getSign_1())+workTask.getParam_1());
				break;
			case 2:
				parHint.append(getSymbol(workTask.getSign_1())+workTask.getParam_1());
				break;
			case 3:
				// The group task is used only when it is not workTask itself and its code matches;
				// otherwise the children are scanned for the first other task with that code.
				// Example: workTask id 7 with param_1 "A2" and sign_1 2, plus a child with id 9,
				// code "A2" and name P, gives ">=P". If no task matches, no comparison is
				// appended.
				if(cwt.getWt().getId()==workTask.getId()||!cwt.getWt().getWork_code().equals(workTask.getParam_1())){
					
					for(WorkTask wt:cwt.getWtList()){
						if(wt.getId()==workTask.getId()||!wt.getWork_code().equals(workTask.getParam_1())){
							continue;
						}
						parHint.append(getSymbol(workTask.getSign_1())+wt.getWork_name_2());
						break;
					}
				}else{
					
					parHint.append(getSymbol(workTask.getSign_1())+cwt.getWt().getWork_name_2());
				}
				break;
		}
		// Closes the first condition; the later conditions each carry their own quotes.
		parHint.append("”");
		// The second and third conditions each add a new line only when their type is 1, 2 or 3.
		switch(workTask.getParam_type_2()){
			case 0:
				break;
			case 1:
				parHint.append("\n并且“输入值"+getSymbol(workTask.getSign_2())+workTask.getParam_2()+"”");
				break;
			case 2:
				parHint.append("\n并且“输入值"+getSymbol(workTask.getSign_2())+workTask.getParam_2()+"”");
				break;
			case 3:
				// The second and third conditions use the same lookup and show the matched task's
				// name.
				if(cwt.getWt().getId()==workTask.getId()||!cwt.getWt().getWork_code().equals(workTask.getParam_2())){
					for(WorkTask wt:cwt.getWtList()){
						if(wt.getId()==workTask.getId()||!wt.getWork_code().equals(workTask.getParam_2())){
							continue;
						}
						
						parHint.append("\n并且“输入值"+getSymbol(workTask.getSign_2())+wt.getWork_name_2()+"”");
						break;
					}
				}else{
					
					parHint.append("\n并且“输入值"+getSymbol(workTask.getSign_2())+cwt.getWt().getWork_name_2()+"”");
				}
				break;
		}
		switch(workTask.getParam_type_3()){
			case 0:
				break;
			case 1:
				parHint.append("\n并且“输入值"+getSymbol(workTask.getSign_3())+workTask.getParam_3()+"”");
				break;
			case 2:
				parHint.append("\n并且“输入值"+getSymbol(workTask.getSign_3())+workTask.getParam_3()+"”");
				break;
			case 3:
				if(cwt.getWt().getId()==workTask.getId()||!cwt.getWt().getWork_code().equals(workTask.getParam_3())){
					for(WorkTask wt:cwt.getWtList()){
						if(wt.getId()==workTask.getId()||!wt.getWork_code().equals(workTask.getParam_3())){
							continue;
						}
						
						parHint.append("\n并且“输入值"+getSymbol(workTask.getSign_3())+wt.getWork_name_2()+"”");
						break;
					}
				}else{
					
					parHint.append("\n并且“输入值"+getSymbol(workTask.getSign_3())+cwt.getWt().getWork_name_2()+"”");
				}
				break;
		}
		// Example: param_type_1 1, sign_1 4 and param_1 10, with the other types 0, yields the
		// prefix, "<=10", the closing quote and this suffix.
		parHint.append("为正常");
		return parHint.toString();
	}
	/**
	 * Maps sign codes 1 to 4 to >, >=, < and <=. Code 5 and any other code, including 0, give "=".
	 */
	private String getSymbol(int symbol){
		String sign="";
		switch(symbol){
		case 1:
			sign=">";
			break;
		case 2:
			sign=">=";
			break;
		case 3:
			sign="<";
			break;
		case 4:
			sign="<=";
			break;
		case 5:
			sign="=";
			break;
		default:
			sign="=";
			break;
		}
		return sign;
	}
	/**
	 * Used only as a local bundle of the row's widgets; it is never stored as a view tag.
	 */
	private class GroupViewHolder{
		public TextView workname1_tv;
		public TextView workname2_tv;
		public CheckBox ischeck_cb;
		public EditText userparameters_et;
		public TextView units_tv;
		public TextView paramhint_tv;
	}
	private class ChildViewHolder{
		public TextView workname2_tv;
		public CheckBox ischeck_cb;
		public EditText userparameters_et;
		public TextView units_tv;
		public TextView paramhint_tv;
	}
}
