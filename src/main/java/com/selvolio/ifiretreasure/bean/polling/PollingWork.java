/*
 * Serializable task summary: time span, table and type names, point id text and the total and done
 * point counts.
 */
package com.selvolio.ifiretreasure.bean.polling;

import java.io.Serializable;

public class PollingWork implements Serializable{
	public int id;
	public long start_at;
	public long end_at;
	public String table_name;
	public String type_name;
	public String point_id;
	public int all_point_num;

	public int has_point_num;
}
