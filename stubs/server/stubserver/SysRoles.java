/*
 * Replacement server endpoints for the sys maintenance and owner role screens (survey A5).
 * Tables (seed-SysRoles.json): staff, sys_repairs, keep_tasks (保养计划的指派), keep_logs, check_logs, field_work,
 * contracts, keep_miss, check_miss, user_profiles, skills, sys_messages, cpus; NFC tags are the
 * shared "nfc_groups" or "points" rows, equipment the shared "equipment" rows.
 * sys_repairs rows are shared with SysKeep: id, equip_id, repair_time, reason[], type, uid,
 * status (0 待修, 1 修好, 2 未修好); the role screens add cp_ids, do_time, is_send, report_time,
 * maintenance_time, where present.
 */
package stubserver;

import static stubserver.ReplacementServer.now;
import static stubserver.ReplacementServer.num;
import static stubserver.ReplacementServer.str;
import static stubserver.ReplacementServer.sysReply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SysRoles {

	private final ReplacementServer s;

	private SysRoles(ReplacementServer s) {
		this.s = s;
	}

	static void register(ReplacementServer s) {
		SysRoles a = new SysRoles(s);
		Map<String, ReplacementServer.Endpoint> m = s.open;
		m.put("json.php?get_equipment_repair_data", s.sys(a::repairData));
		m.put("json.php?get_keep_log_data", s.sys(r -> a.logData(r, "keep_logs")));
		m.put("json.php?get_check_log_data", s.sys(r -> a.logData(r, "check_logs")));
		m.put("json.php?get_field_worker_data", s.sys(a::fieldWork));
		m.put("json.php?get_equipment_list", s.sys(a::equipmentList));
		m.put("json.php?get_equipment_fault_list", s.sys(a::faultList));
		m.put("json.php?submit_maintaince_info", s.sys(a::submitMaintain));
		m.put("json.php?submit_check_info", s.sys(a::submitCheck));
		m.put("keep.php?kp_update_building_list", s.sys(a::planBuildings));
		m.put("keep.php?kp_update_keep_plan_list", s.sys(a::planList));
		m.put("keep.php?kp_update_person_list", s.sys(a::planPersons));
		m.put("keep.php?kp_update_keep_plan_info", s.sys(a::planInfo));
		m.put("keep.php?kp_update_do", s.sys(a::planUpdate));
		m.put("keep.php?get_keep_miss_data_for_maintenance", s.sys(a::keepMissMaintenance));
		m.put("keep.php?get_keep_miss_data_for_owner", s.sys(a::keepMissOwner));
		m.put("repair.php?er_update_building_list", s.sys(a::repairBuildings));
		m.put("repair.php?er_update_do", s.sys(a::repairAssign));
		m.put("contract.php?get_contract_data", s.sys(a::contracts));
		m.put("check.php?get_check_miss_data", s.sys(a::checkMiss));
		m.put("cpu.php?get_cpu_data", s.sys(a::cpu));
		m.put("user.php?get_user_data", s.sys(a::userData));
		m.put("user.php?edit_person_tel", s.sys(a::editTel));
		m.put("user.php?get_person_skill_data", s.sys(a::skillData));
		m.put("user.php?add_person_skill_basic", s.sys(a::addSkill));
		m.put("user.php?edit_person_skill", s.sys(a::editSkills));
		m.put("message.php?get_message_list", s.sys(a::messageList));
		m.put("message.php?get_message_info", s.sys(a::messageInfo));
	}

	// ---------------------------------------------------------------- helpers

	static JsonObject ok(String msg, JsonElement data) {
		JsonObject o = sysReply(true, msg);
		o.add("data", data);
		return o;
	}

	/** the user's buildings (buildings.users holds the uid) */
	List<JsonObject> buildings(ReplacementServer.Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject b : s.rows("buildings", null, null)) {
			if (ReplacementServer.contains(b, "users", num(r.user, "uid"))) {
				l.add(b);
			}
		}
		return l;
	}

	/** the building the request names, if it is the user's */
	JsonObject building(ReplacementServer.Req r) {
		for (JsonObject b : buildings(r)) {
			if (str(b, "id").equals(r.get("building_id").trim())) {
				return b;
			}
		}
		return null;
	}

	boolean mine(ReplacementServer.Req r, JsonObject row) {
		for (JsonObject b : buildings(r)) {
			if (num(b, "id") == num(row, "building_id")) {
				return true;
			}
		}
		return false;
	}

	static long day(long secs) {
		LocalDate d = Instant.ofEpochSecond(secs).atZone(ZoneId.systemDefault()).toLocalDate();
		return d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}

	static JsonArray ints(String dashed) {
		JsonArray a = new JsonArray();
		for (String p : dashed.split("-")) {
			if (p.trim().matches("\\d+")) {
				a.add(Integer.parseInt(p.trim()));
			}
		}
		return a;
	}

	static String text(long secs) {
		return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(LocalDateTime.ofEpochSecond(secs, 0, ZoneOffset.ofHours(8)));
	}

	/** the open (not yet fixed) repair of an equipment */
	JsonObject openRepair(int equipId) {
		for (JsonObject p : s.rows("sys_repairs", "equip_id", String.valueOf(equipId))) {
			if (open(p)) {
				return p;
			}
		}
		return null;
	}

	static boolean open(JsonObject p) {
		return !"1".equals(str(p, "status"));
	}

	/** the open repairs of a building's equipment */
	List<JsonObject> openRepairs(JsonObject building) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : s.rows("sys_repairs", null, null)) {
			JsonObject e = s.row("equipment", "id", str(p, "equip_id"));
			if (open(p) && e != null && num(e, "building_id") == num(building, "id")) {
				l.add(p);
			}
		}
		return l;
	}

	/** an open repair the user may handle */
	JsonObject myRepair(ReplacementServer.Req r, String id) {
		JsonObject p = s.row("sys_repairs", "id", id.trim());
		JsonObject e = p == null ? null : s.row("equipment", "id", str(p, "equip_id"));
		return e != null && mine(r, e) && open(p) ? p : null;
	}

	static String reason(JsonObject p) {
		List<String> l = new ArrayList<String>();
		for (JsonElement e : p.has("reason") ? p.getAsJsonArray("reason") : new JsonArray()) {
			l.add(e.getAsString());
		}
		return String.join("，", l);
	}

	static JsonArray cpIds(JsonObject p) {
		return p.has("cp_ids") ? p.getAsJsonArray("cp_ids") : new JsonArray();
	}

	// ---------------------------------------------------------------- 实时 tab

	/** get_equipment_repair_data: building_id → equips_1 (异常, grouped by name, with rows) and equips_2 (正常) */
	JsonObject repairData(ReplacementServer.Req r) {
		JsonObject b = building(r);
		if (b == null) {
			return sysReply(false, "没有这栋大楼的数据！");
		}
		Map<String, JsonObject> bad = new LinkedHashMap<String, JsonObject>(), good = new LinkedHashMap<String, JsonObject>();
		int badTotal = 0, goodTotal = 0;
		for (JsonObject e : s.rows("equipment", "building_id", str(b, "id"))) {
			JsonObject p = openRepair(num(e, "id"));
			JsonObject g = (p == null ? good : bad).computeIfAbsent(str(e, "equip_name"), k -> {
				JsonObject n = new JsonObject();
				n.addProperty("equip_name", k);
				n.addProperty("equip_total", 0);
				n.add("equip_data", new JsonArray());
				return n;
			});
			g.addProperty("equip_total", num(g, "equip_total") + 1);
			if (p == null) {
				goodTotal++;
				continue;
			}
			badTotal++;
			JsonObject d = new JsonObject();
			d.addProperty("equip_name", str(e, "equip_name"));
			d.addProperty("position", str(e, "floor_name") + str(e, "position"));
			d.addProperty("repair_time", num(p, "repair_time"));
			d.addProperty("repair_reason", reason(p));
			d.addProperty("error_equips", str(e, "equip_name") + "×1");
			g.getAsJsonArray("equip_data").add(d);
		}
		JsonObject data = new JsonObject();
		data.add("equips_1", ReplacementServer.copy(new ArrayList<JsonObject>(bad.values())));
		data.add("equips_2", ReplacementServer.copy(new ArrayList<JsonObject>(good.values())));
		data.addProperty("equip_1_total", badTotal);
		data.addProperty("equip_2_total", goodTotal);
		return ok("获取成功！", data);
	}

	/** get_keep_log_data / get_check_log_data: building_id → data[{action_date, log_sub[log]}], newest day first */
	JsonObject logData(ReplacementServer.Req r, String table) {
		JsonObject b = building(r);
		if (b == null) {
			return sysReply(false, "没有这栋大楼的数据！");
		}
		Map<Long, JsonObject> days = new LinkedHashMap<Long, JsonObject>();
		for (JsonObject l : withTime(s.rows(table, "building_id", str(b, "id")))) {
			JsonObject d = days.computeIfAbsent(day(num(l, "action_time")), k -> {
				JsonObject n = new JsonObject();
				n.addProperty("action_date", k);
				n.add("log_sub", new JsonArray());
				return n;
			});
			d.getAsJsonArray("log_sub").add(l.deepCopy());
		}
		JsonObject o = ok(days.isEmpty() ? "暂无记录！" : "获取成功！", ReplacementServer.copy(new ArrayList<JsonObject>(days.values())));
		return o;
	}

	/** newest action_time first */
	static List<JsonObject> withTime(List<JsonObject> l) {
		l.sort((x, y) -> Long.compare(num(y, "action_time"), num(x, "action_time")));
		return l;
	}

	/** get_field_worker_data: data[CheckWork{visit_time (day), person_data[{person_name, work_data[place]}]}] of the user's buildings */
	JsonObject fieldWork(ReplacementServer.Req r) {
		Map<Long, Map<String, JsonObject>> days = new LinkedHashMap<Long, Map<String, JsonObject>>();
		for (JsonObject w : withTime(s.rows("field_work", null, null))) {
			if (!mine(r, w)) {
				continue;
			}
			JsonObject p = days.computeIfAbsent(day(num(w, "action_time")), k -> new LinkedHashMap<String, JsonObject>())
					.computeIfAbsent(str(w, "person_name"), k -> {
						JsonObject n = new JsonObject();
						n.addProperty("person_name", k);
						n.add("work_data", new JsonArray());
						return n;
					});
			JsonObject b = s.row("buildings", "id", str(w, "building_id"));
			p.getAsJsonArray("work_data").add(str(b, "building_name") + " " + str(w, "place"));
		}
		JsonArray data = new JsonArray();
		for (Map.Entry<Long, Map<String, JsonObject>> e : days.entrySet()) {
			JsonObject c = new JsonObject();
			c.addProperty("visit_time", e.getKey());
			c.add("person_data", ReplacementServer.copy(new ArrayList<JsonObject>(e.getValue().values())));
			data.add(c);
		}
		return ok(data.size() > 0 ? "获取成功！" : "暂无外勤记录！", data);
	}

	// ---------------------------------------------------------------- equipment and repairs

	/** get_equipment_list: building_id → data[Storey{id, name, equip_data[Equipment]}] */
	JsonObject equipmentList(ReplacementServer.Req r) {
		JsonObject b = building(r);
		if (b == null) {
			return sysReply(false, "没有这栋大楼的数据！");
		}
		Map<String, JsonObject> floors = new LinkedHashMap<String, JsonObject>();
		for (JsonObject e : s.rows("equipment", "building_id", str(b, "id"))) {
			JsonObject f = floors.computeIfAbsent(str(e, "floor_name"), k -> {
				JsonObject n = new JsonObject();
				n.addProperty("id", floors.size() + 1);
				n.addProperty("name", k);
				n.add("equip_data", new JsonArray());
				return n;
			});
			JsonObject v = new JsonObject();
			v.addProperty("equip_id", str(e, "id"));
			v.addProperty("equip_name", str(e, "equip_name"));
			v.addProperty("equip_position", str(e, "position"));
			v.addProperty("status", openRepair(num(e, "id")) == null ? "0" : "1");
			f.getAsJsonArray("equip_data").add(v);
		}
		return ok("获取成功！", ReplacementServer.copy(new ArrayList<JsonObject>(floors.values())));
	}

	/** get_equipment_fault_list: building_id → data[ExceptionEquipment] of the open repairs */
	JsonObject faultList(ReplacementServer.Req r) {
		JsonObject b = building(r);
		if (b == null) {
			return sysReply(false, "没有这栋大楼的数据！");
		}
		JsonArray data = new JsonArray();
		for (JsonObject p : openRepairs(b)) {
			JsonObject e = s.row("equipment", "id", str(p, "equip_id"));
			JsonObject v = new JsonObject();
			v.addProperty("equipment_name", str(e, "equip_name"));
			v.addProperty("position", str(e, "floor_name") + "-" + str(e, "position"));
			v.addProperty("repair_id", num(p, "id"));
			v.addProperty("repair_reason", reason(p));
			v.addProperty("person_name", str(s.row("users", "uid", str(p, "uid")), "nickname"));
			v.addProperty("repair_time", num(p, "repair_time"));
			v.addProperty("is_send", str(p, "is_send"));
			v.addProperty("report_time", num(p, "report_time"));
			v.addProperty("is_task", cpIds(p).size() > 0 ? "1" : "0");
			v.addProperty("task_time", num(p, "do_time"));
			// 维保单位修好后 (maintenance_time) 等业主确认修复
			v.addProperty("is_maintenance", p.has("maintenance_time") ? "1" : "0");
			v.addProperty("maintenance_time", num(p, "maintenance_time"));
			JsonArray persons = new JsonArray();
			for (JsonElement id : cpIds(p)) {
				JsonObject st = s.row("staff", "cp_id", id.getAsString());
				JsonObject mp = new JsonObject();
				mp.addProperty("person_name", str(st, "person_name"));
				mp.addProperty("person_tel", str(st, "person_tel"));
				persons.add(mp);
			}
			v.add("maintenance_person", persons);
			data.add(v);
		}
		return ok("获取成功！", data);
	}

	/** submit_maintaince_info: repair_id, action_time, type 1 = 确认修复, 2 = 确认报修 */
	JsonObject submitMaintain(ReplacementServer.Req r) {
		JsonObject p = myRepair(r, r.get("repair_id"));
		if (p == null) {
			return sysReply(false, "该异常记录不存在或已处理！");
		}
		if ("1".equals(r.get("type"))) {
			p.addProperty("status", "1");
			p.addProperty("fixed_time", r.getInt("action_time", (int) now()));
			return sysReply(true, "确认修复成功！");
		}
		p.addProperty("is_send", "1");
		p.addProperty("report_time", r.getInt("action_time", (int) now()));
		return sysReply(true, "确认报修成功！");
	}

	/** a tag: a bound equipment group (nfc_groups) or a patrol point */
	JsonObject tag(String field, String value) {
		JsonObject t = s.row("nfc_groups", field, value);
		return t != null ? t : s.row("points", field, value);
	}

	/** submit_check_info: check_time, check_data tagId:equipId:Y|N-… → a patrol log (log_status 1 when any N) */
	JsonObject submitCheck(ReplacementServer.Req r) {
		String[] items = r.get("check_data").split("-");
		JsonObject tag = tag("id", items[0].split(":")[0]);
		if (tag == null || items[0].split(":").length != 3) {
			return sysReply(false, "巡查数据有误！");
		}
		JsonObject log = new JsonObject();
		log.addProperty("building_id", num(tag, "building_id"));
		log.addProperty("nfc_id", num(tag, "id"));
		log.addProperty("nfc_name", str(tag, "name"));
		log.addProperty("person_name", str(r.user, "nickname"));
		log.addProperty("action_time", r.getInt("check_time", (int) now()));
		JsonArray sub = new JsonArray();
		boolean bad = false;
		for (String item : items) {
			String[] f = item.split(":");
			JsonObject e = s.row("equipment", "id", f.length == 3 ? f[1] : "");
			if (e == null) {
				return sysReply(false, "巡查数据有误！");
			}
			JsonObject v = new JsonObject();
			v.addProperty("equip_name", str(e, "equip_name"));
			v.addProperty("equip_total", 1);
			v.addProperty("equip_status", "N".equals(f[2]) ? "1" : "0");
			sub.add(v);
			bad |= "N".equals(f[2]);
		}
		log.addProperty("log_status", bad ? "1" : "0");
		log.add("log_sub", sub);
		s.table("check_logs").add(log);
		return sysReply(true, "巡查结果提交成功！");
	}

	// ---------------------------------------------------------------- 指派人员: keep plans

	/** kp_update_building_list → data[Building_Task{building_id, building_name, building_keep_total}] */
	JsonObject planBuildings(ReplacementServer.Req r) {
		JsonArray data = new JsonArray();
		for (JsonObject b : buildings(r)) {
			int n = s.rows("keep_tasks", "building_id", str(b, "id")).size();
			if (n > 0) {
				JsonObject v = new JsonObject();
				v.addProperty("building_id", str(b, "id"));
				v.addProperty("building_name", str(b, "building_name"));
				v.addProperty("building_keep_total", String.valueOf(n));
				data.add(v);
			}
		}
		return ok("获取成功！", data);
	}

	/** kp_update_keep_plan_list: building_id → data[Task{id, date, keep_type}] */
	JsonObject planList(ReplacementServer.Req r) {
		JsonObject b = building(r);
		if (b == null) {
			return sysReply(false, "没有这栋大楼的数据！");
		}
		JsonArray data = new JsonArray();
		for (JsonObject p : s.rows("keep_tasks", "building_id", str(b, "id"))) {
			JsonObject v = new JsonObject();
			v.addProperty("id", str(p, "id"));
			v.addProperty("date", str(p, "date"));
			v.addProperty("keep_type", str(p, "keep_type"));
			data.add(v);
		}
		return ok("获取成功！", data);
	}

	JsonObject plan(ReplacementServer.Req r) {
		JsonObject p = s.row("keep_tasks", "id", r.get("id").trim());
		return p != null && mine(r, p) ? p : null;
	}

	/** kp_update_person_list: id → data[Staff{cp_id, person_name, is_select}] */
	JsonObject planPersons(ReplacementServer.Req r) {
		JsonObject p = plan(r);
		if (p == null) {
			return sysReply(false, "保养计划不存在！");
		}
		return ok("获取成功！", staff(p.getAsJsonArray("cp_ids")));
	}

	JsonArray staff(JsonArray selected) {
		JsonArray data = new JsonArray();
		for (JsonObject st : s.rows("staff", null, null)) {
			JsonObject v = new JsonObject();
			v.addProperty("cp_id", str(st, "cp_id"));
			v.addProperty("person_name", str(st, "person_name"));
			v.addProperty("is_select", selected.contains(st.get("cp_id")) ? "1" : "0");
			data.add(v);
		}
		return data;
	}

	/** kp_update_keep_plan_info: id → data{start_time, end_time, visit_time (all yyyy-MM-dd), type, equip_data[]} */
	JsonObject planInfo(ReplacementServer.Req r) {
		JsonObject p = plan(r);
		if (p == null) {
			return sysReply(false, "保养计划不存在！");
		}
		JsonObject data = new JsonObject();
		for (String k : new String[] {"start_time", "end_time", "type"}) {
			data.addProperty(k, str(p, k));
		}
		data.addProperty("visit_time", Instant.ofEpochSecond(num(p, "visit_time")).atZone(ZoneId.systemDefault()).toLocalDate().toString());
		data.add("equip_data", p.get("equip_data").deepCopy());
		return ok("获取成功！", data);
	}

	/** kp_update_do: id, cp_ids a-b, visit_time (secs) → the plan's staff and visit day */
	JsonObject planUpdate(ReplacementServer.Req r) {
		JsonObject p = plan(r);
		JsonArray ids = ints(r.get("cp_ids"));
		if (p == null) {
			return sysReply(false, "保养计划不存在！");
		}
		if (ids.size() == 0) {
			return sysReply(false, "请选择保养人员！");
		}
		long visit = r.getInt("visit_time", 0);
		LocalDate d = Instant.ofEpochSecond(visit).atZone(ZoneId.systemDefault()).toLocalDate();
		if (d.isBefore(LocalDate.parse(str(p, "start_time"))) || d.isAfter(LocalDate.parse(str(p, "end_time")))) {
			return sysReply(false, "保养日期不在计划时间内！");
		}
		p.add("cp_ids", ids);
		p.addProperty("visit_time", visit);
		return sysReply(true, "保养工作修改成功！");
	}

	// ---------------------------------------------------------------- 指派人员: repairs

	/** er_update_building_list: type 1 = 未派发, 2 = 已派发 → data[{building_id, building_name, building_repair_total, building_repair[]}]; times as text */
	JsonObject repairBuildings(ReplacementServer.Req r) {
		boolean assigned = "2".equals(r.get("type"));
		JsonArray data = new JsonArray();
		for (JsonObject b : buildings(r)) {
			JsonArray list = new JsonArray();
			for (JsonObject p : openRepairs(b)) {
				if ((cpIds(p).size() > 0) != assigned) {
					continue;
				}
				JsonObject e = s.row("equipment", "id", str(p, "equip_id"));
				JsonObject v = new JsonObject();
				v.addProperty("id", str(p, "id"));
				v.addProperty("floor_name", str(e, "floor_name"));
				v.addProperty("equip_name", str(e, "equip_name"));
				v.addProperty("equip_position", str(e, "position"));
				v.addProperty("error_depict", reason(p));
				// 报修后 2 小时内响应，3 天内修好
				v.addProperty("add_time", text(num(p, "repair_time")));
				v.addProperty("over_time", text(num(p, "repair_time") + 3 * 86400));
				// hours past the response deadline (negative: hours left)
				v.addProperty("over_response_time", String.valueOf((now() - num(p, "repair_time") - 7200) / 3600));
				v.add("repair_worker", staff(cpIds(p)));
				list.add(v);
			}
			if (list.size() > 0) {
				JsonObject v = new JsonObject();
				v.addProperty("building_id", str(b, "id"));
				v.addProperty("building_name", str(b, "building_name"));
				v.addProperty("building_repair_total", String.valueOf(list.size()));
				v.add("building_repair", list);
				data.add(v);
			}
		}
		return ok(data.size() > 0 ? "获取成功！" : "暂无维修任务！", data);
	}

	/** er_update_do: id, cp_ids a-b, do_time → the repair's workers */
	JsonObject repairAssign(ReplacementServer.Req r) {
		JsonObject p = myRepair(r, r.get("id"));
		JsonArray ids = ints(r.get("cp_ids"));
		if (p == null) {
			return sysReply(false, "维修任务不存在或已完成！");
		}
		if (ids.size() == 0) {
			return sysReply(false, "请选择维修人员！");
		}
		p.add("cp_ids", ids);
		p.addProperty("do_time", r.getInt("do_time", (int) now()));
		return sysReply(true, "维修任务派发成功！");
	}

	// ---------------------------------------------------------------- 功能 tab: contracts, misses, mainframe

	/** get_contract_data → data[Contract] of the user's buildings; day_left counted from now */
	JsonObject contracts(ReplacementServer.Req r) {
		JsonArray data = new JsonArray();
		for (JsonObject c : s.rows("contracts", null, null)) {
			if (mine(r, c)) {
				JsonObject v = c.deepCopy();
				v.addProperty("day_left", Math.max(0, (c.get("end_time").getAsLong() - now()) / 86400));
				data.add(v);
			}
		}
		return ok(data.size() > 0 ? "获取成功！" : "没有可以查看的合同！", data);
	}

	static JsonObject missItem(JsonObject m) {
		JsonObject v = new JsonObject();
		v.addProperty("equip_name", str(m, "equip_name"));
		v.addProperty("equip_num", num(m, "equip_num"));
		v.addProperty("equip_positon", str(m, "equip_positon"));
		return v;
	}

	/** get_keep_miss_data_for_maintenance → data[KeepMissBuilding{building_name, equip_miss_data_for_maintenance[KeepMissDate{…, equip_miss_keep_data_for_maintenance[MissEquip]}]}] */
	JsonObject keepMissMaintenance(ReplacementServer.Req r) {
		JsonArray data = new JsonArray();
		for (JsonObject b : buildings(r)) {
			Map<String, JsonObject> months = new LinkedHashMap<String, JsonObject>();
			for (JsonObject m : s.rows("keep_miss", "building_id", str(b, "id"))) {
				JsonObject d = months.computeIfAbsent(str(m, "year") + "-" + str(m, "month"), k -> {
					JsonObject n = new JsonObject();
					n.addProperty("year", str(m, "year"));
					n.addProperty("month", str(m, "month"));
					n.addProperty("equip_miss_total", 0);
					n.add("equip_miss_keep_data_for_maintenance", new JsonArray());
					return n;
				});
				d.addProperty("equip_miss_total", num(d, "equip_miss_total") + num(m, "equip_num"));
				d.getAsJsonArray("equip_miss_keep_data_for_maintenance").add(missItem(m));
			}
			if (!months.isEmpty()) {
				JsonObject v = new JsonObject();
				v.addProperty("building_name", str(b, "building_name"));
				v.add("equip_miss_data_for_maintenance", ReplacementServer.copy(new ArrayList<JsonObject>(months.values())));
				data.add(v);
			}
		}
		return ok(data.size() > 0 ? "获取成功！" : "暂无维保遗漏！", data);
	}

	/** get_keep_miss_data_for_owner → data[KeepMissDate{year, month, equip_miss_total, equip_miss_keep_data_for_owner[KeepMissBuilding{…, equip_miss_data_for_owner[MissEquip]}]}] */
	JsonObject keepMissOwner(ReplacementServer.Req r) {
		Map<String, Map<String, JsonObject>> months = new LinkedHashMap<String, Map<String, JsonObject>>();
		Map<String, Integer> totals = new LinkedHashMap<String, Integer>();
		for (JsonObject m : s.rows("keep_miss", null, null)) {
			if (!mine(r, m)) {
				continue;
			}
			String key = str(m, "year") + "-" + str(m, "month");
			totals.merge(key, num(m, "equip_num"), Integer::sum);
			JsonObject b = months.computeIfAbsent(key, k -> new LinkedHashMap<String, JsonObject>())
					.computeIfAbsent(str(m, "building_id"), k -> {
						JsonObject n = new JsonObject();
						n.addProperty("building_name", str(s.row("buildings", "id", k), "building_name"));
						n.addProperty("start_time", num(m, "start_time"));
						n.addProperty("end_time", num(m, "end_time"));
						n.addProperty("maintenance_corp_name", str(m, "maintenance_corp_name"));
						n.add("equip_miss_data_for_owner", new JsonArray());
						return n;
					});
			b.getAsJsonArray("equip_miss_data_for_owner").add(missItem(m));
		}
		JsonArray data = new JsonArray();
		for (Map.Entry<String, Map<String, JsonObject>> e : months.entrySet()) {
			JsonObject v = new JsonObject();
			v.addProperty("year", e.getKey().split("-")[0]);
			v.addProperty("month", e.getKey().split("-")[1]);
			v.addProperty("equip_miss_total", totals.get(e.getKey()));
			v.add("equip_miss_keep_data_for_owner", ReplacementServer.copy(new ArrayList<JsonObject>(e.getValue().values())));
			data.add(v);
		}
		return ok(data.size() > 0 ? "获取成功！" : "暂无维保遗漏！", data);
	}

	/** check.php?get_check_miss_data → total, data[{building_id, building_name, building_floor_data[{floor_name, equip_miss_check_data[{nfc_name, over_time}]}]}] */
	JsonObject checkMiss(ReplacementServer.Req r) {
		JsonArray data = new JsonArray();
		int total = 0;
		for (JsonObject b : buildings(r)) {
			Map<String, JsonObject> floors = new LinkedHashMap<String, JsonObject>();
			for (JsonObject m : s.rows("check_miss", "building_id", str(b, "id"))) {
				JsonObject f = floors.computeIfAbsent(str(m, "floor_name"), k -> {
					JsonObject n = new JsonObject();
					n.addProperty("floor_name", k);
					n.add("equip_miss_check_data", new JsonArray());
					return n;
				});
				JsonObject v = new JsonObject();
				v.addProperty("nfc_name", str(m, "nfc_name"));
				v.addProperty("over_time", str(m, "over_time"));
				f.getAsJsonArray("equip_miss_check_data").add(v);
				total++;
			}
			if (!floors.isEmpty()) {
				JsonObject v = new JsonObject();
				v.addProperty("building_id", num(b, "id"));
				v.addProperty("building_name", str(b, "building_name"));
				v.add("building_floor_data", ReplacementServer.copy(new ArrayList<JsonObject>(floors.values())));
				data.add(v);
			}
		}
		JsonObject o = ok(total > 0 ? "获取成功！" : "暂无巡查遗漏！", data);
		o.addProperty("total", total);
		return o;
	}

	/** cpu.php?get_cpu_data → data{cpu_time, cpu_info, cpu_log[{time, msg[]}]} of the user's first mainframe; {} when none */
	JsonObject cpu(ReplacementServer.Req r) {
		for (JsonObject c : s.rows("cpus", null, null)) {
			if (mine(r, c)) {
				JsonObject data = c.deepCopy();
				data.remove("building_id");
				return ok("获取成功！", data);
			}
		}
		return ok("暂无主机信息！", new JsonObject());
	}

	// ---------------------------------------------------------------- 我 tab: profile, skills, messages

	JsonObject profile(ReplacementServer.Req r) {
		JsonObject p = s.row("user_profiles", "uid", str(r.user, "uid"));
		if (p == null) {
			p = new JsonObject();
			p.addProperty("uid", num(r.user, "uid"));
			p.addProperty("person_name", str(r.user, "nickname"));
			p.add("skill_ids", new JsonArray());
			s.table("user_profiles").add(p);
		}
		return p;
	}

	/** the skill sorts, each with its skills; only the profile's skills when onlyChecked */
	JsonArray skillSorts(JsonObject profile, String sortId, boolean onlyChecked) {
		Map<String, JsonObject> sorts = new LinkedHashMap<String, JsonObject>();
		for (JsonObject k : s.rows("skills", sortId == null ? null : "sort_id", sortId)) {
			JsonObject sort = sorts.computeIfAbsent(str(k, "sort_id"), id -> {
				JsonObject n = new JsonObject();
				n.addProperty("sort_id", num(k, "sort_id"));
				n.addProperty("sort_name", str(k, "sort_name"));
				n.add("skill_sub", new JsonArray());
				return n;
			});
			boolean checked = ReplacementServer.contains(profile, "skill_ids", num(k, "skill_id"));
			boolean own = !k.has("uid") || num(k, "uid") == num(profile, "uid");
			if (own && (checked || !onlyChecked)) {
				JsonObject v = new JsonObject();
				v.addProperty("skill_id", num(k, "skill_id"));
				v.addProperty("skill_name", str(k, "skill_name"));
				v.addProperty("is_checked", checked ? "1" : "0");
				sort.getAsJsonArray("skill_sub").add(v);
			}
		}
		return ReplacementServer.copy(new ArrayList<JsonObject>(sorts.values()));
	}

	/** user.php?get_user_data → data{person_name, id_card, person_tel, person_skill[{sort_id, sort_name, skill_sub[]}]} */
	JsonObject userData(ReplacementServer.Req r) {
		JsonObject p = profile(r);
		JsonObject data = new JsonObject();
		for (String k : new String[] {"person_name", "id_card", "person_tel"}) {
			data.addProperty(k, str(p, k));
		}
		data.add("person_skill", skillSorts(p, null, true));
		return ok("获取成功！", data);
	}

	/** edit_person_tel: person_tel (mobile number) */
	JsonObject editTel(ReplacementServer.Req r) {
		String tel = r.get("person_tel").trim();
		if (!tel.matches("1\\d{10}")) {
			return sysReply(false, "手机号码格式不正确！");
		}
		profile(r).addProperty("person_tel", tel);
		return sysReply(true, "修改手机号码成功！");
	}

	/** get_person_skill_data: sort_id → data{sort_id, sort_name, skill_sub[{skill_id, skill_name, is_checked}]} */
	JsonObject skillData(ReplacementServer.Req r) {
		JsonArray sorts = skillSorts(profile(r), r.get("sort_id").trim(), false);
		return sorts.size() == 0 ? sysReply(false, "没有这个技能分类！") : ok("获取成功！", sorts.get(0));
	}

	/** add_person_skill_basic (POST): sort_id, skill_name → {success, skill_id, msg} */
	JsonObject addSkill(ReplacementServer.Req r) {
		String name = r.get("skill_name").trim();
		List<JsonObject> sort = s.rows("skills", "sort_id", r.get("sort_id").trim());
		if (sort.isEmpty() || name.isEmpty()) {
			return sysReply(false, name.isEmpty() ? "请输入技能名称！" : "没有这个技能分类！");
		}
		for (JsonObject k : sort) {
			if (str(k, "skill_name").equals(name) && (!k.has("uid") || num(k, "uid") == num(r.user, "uid"))) {
				return sysReply(false, "该技能已存在！");
			}
		}
		JsonObject k = new JsonObject();
		k.addProperty("skill_id", 500 + s.table("skills").size() + 1);
		k.addProperty("sort_id", num(sort.get(0), "sort_id"));
		k.addProperty("sort_name", str(sort.get(0), "sort_name"));
		k.addProperty("skill_name", name);
		k.addProperty("uid", num(r.user, "uid"));
		s.table("skills").add(k);
		JsonObject o = sysReply(true, "添加技能成功！");
		o.addProperty("skill_id", num(k, "skill_id"));
		return o;
	}

	/** edit_person_skill: sort_id, skill_ids a-b → the sort's checked skills become these */
	JsonObject editSkills(ReplacementServer.Req r) {
		JsonObject p = profile(r);
		JsonArray ids = ints(r.get("skill_ids"));
		JsonArray kept = new JsonArray();
		for (JsonElement id : p.getAsJsonArray("skill_ids")) {
			JsonObject k = s.row("skills", "skill_id", id.getAsString());
			if (k != null && !str(k, "sort_id").equals(r.get("sort_id").trim())) {
				kept.add(id);
			}
		}
		for (JsonElement id : ids) {
			JsonObject k = s.row("skills", "skill_id", id.getAsString());
			if (k == null || !str(k, "sort_id").equals(r.get("sort_id").trim())) {
				return sysReply(false, "技能不存在：" + id);
			}
			kept.add(id);
		}
		p.add("skill_ids", kept);
		return sysReply(true, "修改擅长技能成功！");
	}

	/** message.php?get_message_list → data[MessageNotification{id, title, time, is_read}] of the user, newest first */
	JsonObject messageList(ReplacementServer.Req r) {
		JsonArray data = new JsonArray();
		List<JsonObject> l = s.rows("sys_messages", "uid", str(r.user, "uid"));
		l.sort((x, y) -> Long.compare(num(y, "time"), num(x, "time")));
		for (JsonObject m : l) {
			JsonObject v = new JsonObject();
			for (String k : new String[] {"id", "title", "time", "is_read"}) {
				v.add(k, m.get(k));
			}
			data.add(v);
		}
		return ok("获取成功！", data);
	}

	/** message.php?get_message_info: id → data{title_type, title, row_n_title/content, msg_url_type}; marks it read */
	JsonObject messageInfo(ReplacementServer.Req r) {
		JsonObject m = s.row("sys_messages", "id", r.get("id").trim());
		if (m == null || num(m, "uid") != num(r.user, "uid")) {
			return sysReply(false, "消息不存在！");
		}
		m.addProperty("is_read", 1);
		JsonObject data = m.deepCopy();
		data.remove("uid");
		return ok("获取成功！", data);
	}
}
