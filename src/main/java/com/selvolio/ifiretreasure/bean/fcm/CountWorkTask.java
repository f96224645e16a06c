/*
 * Serializable pairing of one key WorkTask with a list of WorkTasks; equals compares only the
 * keys' getWork_name_1() values, so list lookups merge entries that share that value.
 */
package com.selvolio.ifiretreasure.bean.fcm;

import java.io.Serializable;
import java.util.ArrayList;

public class CountWorkTask implements Serializable{
	private static final long serialVersionUID = 1L;
	private WorkTask wt;
	private ArrayList<WorkTask> wtList=new ArrayList<WorkTask>();
	public WorkTask getWt() {
		return wt;
	}
	public void setWt(WorkTask wt) {
		this.wt = wt;
	}
	public ArrayList<WorkTask> getWtList() {
		return wtList;
	}
	public void setWtList(ArrayList<WorkTask> wtList) {
		this.wtList = wtList;
	}
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof CountWorkTask){
			CountWorkTask cwp1=(CountWorkTask)obj;
			// Requires wt to be set on both objects and a non-null work name on this one.
			if(this.getWt().getWork_name_1().equals(cwp1.getWt().getWork_name_1())){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}

}
