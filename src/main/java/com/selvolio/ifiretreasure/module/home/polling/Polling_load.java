/*
 * Builds two fixed inspection types, "其他" and "添加". Each one is packed into a string of the form
 * drawable@id@type@sort_order@is_delete, then split on "@" and stored as a Polling_type through
 * checksave. The static types map is replaced on each call, and HashMap gives no fixed order for
 * the two saves.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.polling.Polling_type;

import java.util.HashMap;
import java.util.Map;

public class Polling_load {
	public static Map<String, String> types;

	public static void initdate(int isdelete) {
		types = new HashMap<String, String>();
		types.put("其他", R.drawable.polling_type_09 + "@-1@-1@9223372036854775806@0");
		// Only this entry takes isdelete, and its sort_order is Long.MAX_VALUE, one above the
		// other entry's. For example, isdelete 1 yields id -2, type -2, sort_order Long.MAX_VALUE
		// and is_delete 1.
		types.put("添加", R.drawable.polling_type_add + "@-2@-2@9223372036854775807@" + isdelete);
		for (Map.Entry<String, String> entry : types.entrySet()) {
			String string[] = entry.getValue().split("@");
			String typename = entry.getKey();
			int source = Integer.parseInt(string[0]);// 图片
			int id = Integer.parseInt(string[1]);
			int type = Integer.parseInt(string[2]);
			// sort_order is parsed as a long because both stored values are far beyond int range.
			long sort_order = Long.parseLong(string[3]);
			int delete = Integer.parseInt(string[4]);
	
			Polling_type.getid(id);// 查询此id时候存在
			Polling_type polling_type1 = new Polling_type();
			polling_type1.id = id;
			polling_type1.sort_order = sort_order;
			polling_type1.system_maintain_type_id = type;
			polling_type1.maintain_type_name = typename;
			polling_type1.ischoose = true;
			polling_type1.is_delete = delete;
			polling_type1.imagesource = source;
			polling_type1.checksave();
		}

	}

}
