/*
 * One history entry: a creation time as a long, a project name and a remark.
 */
package com.selvolio.ifiretreasure.bean.aintenancesign;

public class Maintenance_history {
		public long created_at;
		public String project_name;
		public String remark;
}
