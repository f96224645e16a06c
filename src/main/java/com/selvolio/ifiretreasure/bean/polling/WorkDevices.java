/*
 * One maintenance item with its id, name and check entries.
 */
package com.selvolio.ifiretreasure.bean.polling;

import java.io.Serializable;
import java.util.List;

public class WorkDevices implements Serializable {
	public int id;
	public String maintain_name;
	public List<WorkDevives_Index> work_hash;
}
