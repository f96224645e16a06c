package com.selvolio.ifiretreasure.bean.polling;

import java.io.Serializable;

/**
 * Serializable point summary with building, floor and position names, a done count, a table id and
 * record id strings.
 */
public class Polling_point implements Serializable{
	public int point_id;
	public String building_name;
	public String floor_name;
	public String position;
	public int point_has_num;
	public int table_id;
	public String[] record_ids;
	
	
}
