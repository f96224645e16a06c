/*
 * Each Maintain_Type pairs a table id with its display name.
 */
package com.selvolio.ifiretreasure.bean;

import java.util.List;

/**
 * 某个巡检类型下的巡检表列表
 */
public class Polling_List_bean extends BaseResponse {

	public List<Maintain_Type> maintain_type_list;

	public static class Maintain_Type {
		public int table_id;
		public String table_name;
	}
}
