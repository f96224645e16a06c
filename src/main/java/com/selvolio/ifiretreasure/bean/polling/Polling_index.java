/*
 * Stores check items through ActiveAndroid, unique on Polling_index_id, linked to a table and a
 * maintenance item through table_id and maintain_id. getPolling_indexs supplies the active items
 * that Polling_devices.getdevices attaches to each device. Columns hold the select type, the unit,
 * two standards with their sign and type codes, and the defect text. input_value, radio_value and
 * selection are unstored fields for the answers entered.
 */
package com.selvolio.ifiretreasure.bean.polling;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(name = "Polling_index")
public class Polling_index extends Model implements Serializable {

	@Column(name = "Polling_index_id", notNull = true, unique = true)
	public int id;
	@Column(name = "table_id")
	public int table_id;
	@Column(name = "maintain_id")
	public int maintain_id;
	@Column(name = "item_title")
	public String item_title;
	@Column(name = "select_type")
	public int select_type;
	@Column(name = "maintain_unit")
	public String maintain_unit;
	@Column(name = "standard_type_1")
	public int standard_type_1;
	@Column(name = "standard_1")
	public float standard_1;
	@Column(name = "standard_2")
	public float standard_2;
	@Column(name = "sign_1")
	public int sign_1;
	@Column(name = "sign_2")
	public int sign_2;
	@Column(name = "standard_type_2")
	public int standard_type_2;
	@Column(name = "error_message")
	public String error_message;// 缺陷描述
	@Column(name = "mod_time")
	public long updated_at;
	@Column(name = "is_delete")
	public int is_delete;// 是否删除，0-否 1-是

	private static Delete delete = new Delete();
	private static Select select = new Select();

	public String input_value;// 文本框值
	public int radio_value;// 选择项id
	public String selection;// 多选框已选项id 拼接

	/**
	 * Newest mod_time, or -1 when the table is empty.
	 */
	public static long Maxtime() {
		Polling_index polling_index = select.from(Polling_index.class).orderBy("mod_time DESC").executeSingle();
		return polling_index != null ? polling_index.updated_at : -1;
	}

	public static List<Polling_index> getall() {
		return select.from(Polling_index.class).execute();
	}

	public static void deleteall() {
		delete.from(Polling_index.class).execute();
	}

	/**
	 * Returns only rows with is_delete 0 that match both the table and the maintenance item.
	 */
	public static List<Polling_index> getPolling_indexs(int table_id, int maintain_id) {

		return select.from(Polling_index.class)
				.where("table_id = ? AND maintain_id = ? AND is_delete = ?", table_id, maintain_id, 0).execute();
	}

	public static Polling_index getByid(int Polling_index_id) {
		return select.from(Polling_index.class).where("Polling_index_id= ?", Polling_index_id).executeSingle();
	}

	/**
	 * Deletes any row with this id before saving, because the id column is unique.
	 */
	public void saveone() {
		Polling_index Polling_index = getByid(id);
		if (Polling_index != null) {
			Polling_index.delete();
		}
		this.save();
	}
}
