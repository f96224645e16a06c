/*
 * Replacement server endpoints for the v1 IoT tab, alarms, statistics, water, electrical, fire-safety score, event folder, web report (survey A3).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class V1Iot {

	/** 报警记录的 alarm_type：1 火警 2 故障 3 反馈 4 监管 5 复位 6 屏蔽 7 启动，其余为其他 */
	static final String[] KINDS = {"other", "fire", "fault", "feedback", "supervise", "reset", "shield", "start_up"};

	static void register(ReplacementServer s) {
		// 报警主机
		s.v1.put("sidi-users/alarm-list", r -> list(ReplacementServer.v1Reply(200, "获取成功"), "alarm_list",
				ReplacementServer.page(s.rows("alarm_hosts", null, null), r.getInt("page_num", 1))));
		s.v1.put("sidi-users/record", r -> record(s, r));
		s.v1.put("sidi-users/info-feedback", r -> feedback(s, r));
		s.v1.put("sidi-users/device-record", r -> deviceRecord(s, r));
		s.v1.put("sidi-users/statistical", r -> statistical(s, r));
		s.v1.put("sidi-users/feedback-statistics", r -> feedbackStatistics(s, r));
		s.v1.put("analysis-report/index.html", r -> report(s));
		// 水位、用水系统、电气火灾、视频、烟感
		s.v1.put("boyi-device-corps/device-info", r -> deviceInfo(s, r));
		s.v1.put("managers/mode-list", r -> list(ReplacementServer.v1Reply(200, "获取成功"), "node_list", ReplacementServer.copy(s.rows("water_nodes", null, null))));
		s.v1.put("managers/record", r -> nodeRecord(s, r));
		s.v1.put("electric-fire-systems/project-list", r -> electricProjects(s));
		s.v1.put("electric-fire-systems/building-list", r -> electricBuildings(s, r));
		s.v1.put("electric-fire-systems/floor-list", r -> electricFloors(s, r));
		s.v1.put("electric-fire-monitorings/device-list", r -> electricDevices(s, r));
		s.v1.put("corp-cameras/camera-list", r -> cameras(s));
		s.v1.put("stwes/concentrator-list", r -> notEmpty(s, "concentrator_hash", s.rows("concentrators", null, null), "暂无集中器"));
		s.v1.put("stwes/node-list", r -> notEmpty(s, "node_hash", s.rows("smoke_nodes", "concentrator_id", r.get("concentrator_id").trim()), "该集中器下暂无烟感"));
		// 消防评分的明细
		s.v1.put("building-safety-factors/miss-inspection-list", r -> missList(s));
		s.v1.put("building-safety-factors/error-inspection-list", r -> errorList(s));
		s.v1.put("building-safety-factors/miss-inspection", r -> missInfo(s, r));
		s.v1.put("building-safety-factors/error-inspection", r -> errorInfo(s, r));
		s.v1.put("building-safety-factors/inspection-error-handle", r -> errorHandle(s, r));
		s.v1.put("building-safety-factors/fire-alarm", r -> openAlarms(s, "1", "fire", "no_handle_fire_alarm"));
		s.v1.put("building-safety-factors/error-alarm", r -> openAlarms(s, "1", "fault", "no_handle_error_alarm"));
		s.v1.put("building-safety-factors/stwe-fire-alarm", r -> openAlarms(s, "2", "fire", "no_handle_fire_alarm"));
		s.v1.put("building-safety-factors/stwe-error-alarm", r -> openAlarms(s, "2", "fault", "no_handle_error_alarm"));
		s.v1.put("building-safety-factors/error-node", r -> errorNodes(s));
		// 事件夹
		s.v1.put("event-folders/add-event", r -> s.addRow(r, "event_folders", "describe"));
	}

	static JsonObject list(JsonObject o, String key, JsonArray a) {
		o.add(key, a);
		return o;
	}

	/** 列表为空时 code 400，msg 说明 */
	static JsonObject notEmpty(ReplacementServer s, String key, List<JsonObject> l, String none) {
		return list(ReplacementServer.v1Reply(l.isEmpty() ? 400 : 200, l.isEmpty() ? none : "获取成功"), key, ReplacementServer.copy(l));
	}

	/** 含 time（秒）的那一天的 [起, 止)，按服务器所在时区 */
	static long[] day(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time * 1000L);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long from = c.getTimeInMillis() / 1000L;
		c.add(Calendar.DATE, 1);
		return new long[] {from, c.getTimeInMillis() / 1000L};
	}

	static List<JsonObject> inDay(List<JsonObject> l, String field, long time) {
		long[] d = day(time);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : l) {
			long t = o.get(field).getAsLong();
			if (t >= d[0] && t < d[1]) {
				out.add(o);
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- 报警主机

	/** sidi-users/record: unit_id, time（当天零点，秒）或 is_now=1, page_num → 这台主机当天的记录 */
	static JsonObject record(ReplacementServer s, ReplacementServer.Req r) {
		JsonObject host = s.row("alarm_hosts", "unit_id", r.get("unit_id").trim());
		if (host == null) {
			return ReplacementServer.v1Reply(400, "请选择主机");
		}
		long time = "1".equals(r.get("is_now")) ? ReplacementServer.now() : Long.parseLong(r.get("time").trim());
		List<JsonObject> l = ReplacementServer.newest(inDay(s.rows("host_records", "unit_id", r.get("unit_id").trim()), "acquisition_time", time));
		JsonArray page = ReplacementServer.page(l, r.getInt("page_num", 1));
		JsonObject o = ReplacementServer.v1Reply(page.size() > 0 ? 200 : 400, page.size() > 0 ? "获取成功" : "暂无记录");
		o.addProperty("host_name", ReplacementServer.str(host, "host_name"));
		o.addProperty("device_name", ReplacementServer.str(host, "device_name"));
		return list(o, "record", page);
	}

	/** sidi-users/info-feedback: info_id, remark, fire_type, brand_type, [false_fire_type] → 记录标为已处理（主机记录，否则通知里的警情） */
	static JsonObject feedback(ReplacementServer s, ReplacementServer.Req r) {
		JsonObject rec = s.row("host_records", "info_id", r.get("info_id").trim());
		if (rec == null) {
			// not a host record: an alarm from the notifications
			return V1Repair.infoFeedback(s, r);
		}
		if (ReplacementServer.num(rec, "is_feedback") == 1) {
			return ReplacementServer.v1Reply(400, "该报警已处理");
		}
		if (r.get("remark").trim().isEmpty() || r.get("fire_type").trim().isEmpty()) {
			return ReplacementServer.v1Reply(400, "请填写处理说明");
		}
		rec.addProperty("is_feedback", 1);
		rec.addProperty("fire_type", r.getInt("fire_type", 8));
		rec.addProperty("remark", r.get("remark"));
		if (r.p.containsKey("false_fire_type")) {
			rec.addProperty("false_fire_type", r.get("false_fire_type"));
		}
		rec.addProperty("feedback_user", ReplacementServer.str(r.user, "username"));
		rec.addProperty("feedback_at", ReplacementServer.now());
		return ReplacementServer.v1Reply(200, "处理成功");
	}

	/** sidi-users/device-record: unit_id, alarm_where_desc → 这个设备（主机上的同一地址）的全部记录 */
	static JsonObject deviceRecord(ReplacementServer s, ReplacementServer.Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : s.rows("host_records", "unit_id", r.get("unit_id").trim())) {
			if (ReplacementServer.str(o, "alarm_where_desc").equals(r.get("alarm_where_desc"))) {
				l.add(o);
			}
		}
		return list(ReplacementServer.v1Reply(200, "获取成功"), "record", ReplacementServer.copy(ReplacementServer.newest(l)));
	}

	/** sidi-users/statistical: unit_id → fault_data、fire_alarm_data 和它们占全部记录的比率 */
	static JsonObject statistical(ReplacementServer s, ReplacementServer.Req r) {
		List<JsonObject> all = s.rows("host_records", "unit_id", r.get("unit_id").trim());
		JsonArray fire = new JsonArray(), fault = new JsonArray();
		for (JsonObject o : all) {
			JsonObject t = new JsonObject();
			t.add("acquisition_time", o.get("acquisition_time"));
			(ReplacementServer.num(o, "alarm_type") == 1 ? fire : ReplacementServer.num(o, "alarm_type") == 2 ? fault : new JsonArray()).add(t);
		}
		JsonObject o = list(list(ReplacementServer.v1Reply(200, "获取成功"), "fault_data", fault), "fire_alarm_data", fire);
		o.addProperty("fault_rate", all.isEmpty() ? 0f : (float) fault.size() / all.size());
		o.addProperty("fire_alarm_rate", all.isEmpty() ? 0f : (float) fire.size() / all.size());
		return o;
	}

	/** sidi-users/feedback-statistics: [time "yyyy-M"，缺省为本月] → 这个月全部主机记录的分类统计 */
	static JsonObject feedbackStatistics(ReplacementServer s, ReplacementServer.Req r) {
		Calendar c = Calendar.getInstance();
		String[] ym = r.get("time").trim().split("-");
		if (ym.length == 2) {
			c.set(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]) - 1, 1);
		}
		int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH);
		Map<String, Integer> kinds = new LinkedHashMap<String, Integer>();
		for (String k : KINDS) {
			kinds.put(k, 0);
		}
		int handledFault = 0, openFault = 0, detection = 0, falseFire = 0, real = 0, openFire = 0;
		for (JsonObject o : s.rows("host_records", null, null)) {
			c.setTimeInMillis(o.get("acquisition_time").getAsLong() * 1000L);
			if (c.get(Calendar.YEAR) != year || c.get(Calendar.MONTH) != month) {
				continue;
			}
			int type = ReplacementServer.num(o, "alarm_type");
			String kind = KINDS[type > 0 && type < KINDS.length ? type : 0];
			kinds.put(kind, kinds.get(kind) + 1);
			boolean done = ReplacementServer.num(o, "is_feedback") == 1;
			int fireType = ReplacementServer.num(o, "fire_type");
			if (type == 2) {
				handledFault += done ? 1 : 0;
				openFault += done ? 0 : 1;
			} else if (type == 1) {
				openFire += done ? 0 : 1;
				real += done && fireType == 1 ? 1 : 0;
				falseFire += done && fireType == 2 ? 1 : 0;
				detection += done && fireType == 3 ? 1 : 0;
			}
		}
		JsonObject alarm = new JsonObject(), fault = new JsonObject(), fire = new JsonObject();
		for (Map.Entry<String, Integer> e : kinds.entrySet()) {
			alarm.addProperty(e.getKey(), e.getValue());
		}
		fault.addProperty("handled_alarm_num", handledFault);
		fault.addProperty("unhandled_alarm_num", openFault);
		fire.addProperty("detection_alarm_num", detection);
		fire.addProperty("false_alarm_num", falseFire);
		fire.addProperty("real_alarm_num", real);
		fire.addProperty("unhandled_alarm_num", openFire);
		JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
		o.add("alarm_statistics", alarm);
		o.add("fault_statistics", fault);
		o.add("fire_statistics", fire);
		return o;
	}

	/** analysis-report/index.html：分析报告页，数据（各主机的火警、故障、已处理数）写在页里，由应用自带的 echarts 画成柱状图 */
	static JsonObject report(ReplacementServer s) {
		JsonArray hosts = new JsonArray();
		for (JsonObject h : s.rows("alarm_hosts", null, null)) {
			int fire = 0, fault = 0, done = 0;
			for (JsonObject o : s.rows("host_records", "unit_id", ReplacementServer.str(h, "unit_id"))) {
				fire += ReplacementServer.num(o, "alarm_type") == 1 ? 1 : 0;
				fault += ReplacementServer.num(o, "alarm_type") == 2 ? 1 : 0;
				done += ReplacementServer.num(o, "is_feedback");
			}
			JsonArray row = new JsonArray();
			row.add(ReplacementServer.str(h, "position"));
			row.add(fire);
			row.add(fault);
			row.add(done);
			hosts.add(row);
		}
		JsonObject stats = s.store.has("statistics") ? s.store.getAsJsonObject("statistics") : new JsonObject();
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>分析报告</title>"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
				+ "<script src=\"/jquery-2.2.3.min.js\"></script><script src=\"/jquery.cookie.js\"></script>"
				+ "<script src=\"/bootstrap.min.js\"></script><script src=\"/echarts.min.js\"></script></head>"
				+ "<body><h3>消防分析报告</h3><p id=\"score\">建筑安全评分 " + (stats.has("building_safety_score") ? stats.get("building_safety_score") : "--")
				+ "</p><table id=\"hosts\" border=\"1\"><tr><th>主机</th><th>火警</th><th>故障</th><th>已处理</th></tr></table>"
				+ "<div id=\"chart\" style=\"width:100%;height:300px\"></div><script>"
				+ "var hosts=" + ReplacementServer.gson.toJson(hosts) + ";"
				+ "$.each(hosts,function(i,h){$('#hosts').append('<tr><td>'+h.join('</td><td>')+'</td></tr>');});"
				+ "if(window.echarts){echarts.init(document.getElementById('chart')).setOption({tooltip:{},legend:{data:['火警','故障','已处理']},"
				+ "xAxis:{data:$.map(hosts,function(h){return h[0];})},yAxis:{},series:$.map(['火警','故障','已处理'],function(n,k){"
				+ "return {name:n,type:'bar',data:$.map(hosts,function(h){return h[k+1];})};})});}"
				+ "</script></body></html>";
		JsonObject o = new JsonObject();
		o.addProperty("html", html);
		return o;
	}

	// ---------------------------------------------------------------- 水位、用水系统

	/** boyi-device-corps/device-info: [device_id], is_now (1 = 最新一条), time（秒，那一天）→ device_info[add_time, water_level, upper_limit, lower_limit 米] */
	static JsonObject deviceInfo(ReplacementServer s, ReplacementServer.Req r) {
		String device = r.get("device_id").trim();
		List<JsonObject> l = s.rows("water_levels", device.isEmpty() ? null : "device_id", device);
		l.sort((x, y) -> Long.compare(x.get("add_time").getAsLong(), y.get("add_time").getAsLong()));
		if ("1".equals(r.get("is_now"))) {
			l = l.isEmpty() ? l : l.subList(l.size() - 1, l.size());
		} else {
			l = inDay(l, "add_time", Long.parseLong(r.get("time").trim()));
		}
		return list(ReplacementServer.v1Reply(200, "获取成功"), "device_info", ReplacementServer.copy(l));
	}

	/** managers/record: equip_brand, equip_id, time（秒）→ 这个节点那一天的采集记录 */
	static JsonObject nodeRecord(ReplacementServer s, ReplacementServer.Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : s.rows("water_node_records", "equip_id", r.get("equip_id").trim())) {
			if (ReplacementServer.str(o, "equip_brand").equals(r.get("equip_brand").trim())) {
				l.add(o);
			}
		}
		return list(ReplacementServer.v1Reply(200, "获取成功"), "record",
				ReplacementServer.copy(inDay(l, "collect_at", Long.parseLong(r.get("time").trim()))));
	}

	// ---------------------------------------------------------------- 电气火灾

	static JsonObject electricProjects(ReplacementServer s) {
		JsonArray a = new JsonArray();
		for (JsonObject p : s.rows("projects", null, null)) {
			if (s.row("electric_devices", "project_id", ReplacementServer.str(p, "id")) != null) {
				a.add(p.deepCopy());
			}
		}
		return list(ReplacementServer.v1Reply(200, "获取成功"), "project_list", a);
	}

	/** project_id → building_list[building_id, building_name]：这个项目里装了电气火灾设备的楼 */
	static JsonObject electricBuildings(ReplacementServer s, ReplacementServer.Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject b : s.rows("buildings", "project_id", r.get("project_id").trim())) {
			if (s.row("electric_devices", "building_id", ReplacementServer.str(b, "id")) != null) {
				JsonObject v = new JsonObject();
				v.add("building_id", b.get("id"));
				v.add("building_name", b.get("building_name"));
				a.add(v);
			}
		}
		return list(ReplacementServer.v1Reply(200, "获取成功"), "building_list", a);
	}

	/** building_id → floor_list[floor_id, floor_name]：这栋楼装了设备的楼层 */
	static JsonObject electricFloors(ReplacementServer s, ReplacementServer.Req r) {
		Map<String, JsonObject> floors = new LinkedHashMap<String, JsonObject>();
		for (JsonObject d : s.rows("electric_devices", "building_id", r.get("building_id").trim())) {
			JsonObject f = new JsonObject();
			f.add("floor_id", d.get("floor_id"));
			f.add("floor_name", d.get("floor_name"));
			floors.put(ReplacementServer.str(d, "floor_id"), f);
		}
		JsonArray a = new JsonArray();
		for (JsonObject f : floors.values()) {
			a.add(f);
		}
		return list(ReplacementServer.v1Reply(200, "获取成功"), "floor_list", a);
	}

	/** project_id, building_id, floor_id → device_list */
	static JsonObject electricDevices(ReplacementServer s, ReplacementServer.Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject d : s.rows("electric_devices", "floor_id", r.get("floor_id").trim())) {
			if (ReplacementServer.str(d, "building_id").equals(r.get("building_id").trim())
					&& ReplacementServer.str(d, "project_id").equals(r.get("project_id").trim())) {
				l.add(d);
			}
		}
		return notEmpty(s, "device_list", l, "该楼层暂无电气火灾设备");
	}

	// ---------------------------------------------------------------- 视频

	/** corp-cameras/camera-list → building_list[building_id, building_name, camera_list] */
	static JsonObject cameras(ReplacementServer s) {
		Map<String, JsonObject> byBuilding = new LinkedHashMap<String, JsonObject>();
		for (JsonObject c : s.rows("cameras", null, null)) {
			String id = ReplacementServer.str(c, "building_id");
			JsonObject b = byBuilding.get(id);
			if (b == null) {
				b = new JsonObject();
				JsonObject row = s.row("buildings", "id", id);
				b.add("building_id", c.get("building_id"));
				b.addProperty("building_name", row == null ? "" : ReplacementServer.str(row, "building_name"));
				b.add("camera_list", new JsonArray());
				byBuilding.put(id, b);
			}
			b.getAsJsonArray("camera_list").add(c.deepCopy());
		}
		return notEmpty(s, "building_list", new ArrayList<JsonObject>(byBuilding.values()), "暂无监控设备");
	}

	// ---------------------------------------------------------------- 消防评分的明细

	/** 漏检任务：tasks 里没巡完点的 → miss_inspection_hash */
	static JsonObject missList(ReplacementServer s) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject t : s.rows("tasks", null, null)) {
			int miss = ReplacementServer.num(t, "all_point_num") - ReplacementServer.num(t, "has_point_num");
			if (miss > 0) {
				l.add(task(t, "miss_num", miss));
			}
		}
		return notEmpty(s, "miss_inspection_hash", l, "暂无漏检");
	}

	static JsonObject task(JsonObject t, String countKey, int count) {
		JsonObject v = new JsonObject();
		for (String k : new String[] {"id", "start_at", "end_at", "table_name"}) {
			v.add(k, t.get(k));
		}
		v.add("maintain_type_name", t.get("type_name"));
		v.addProperty(countKey, count);
		return v;
	}

	/** 有未处理异常的任务 → error_inspection_hash */
	static JsonObject errorList(ReplacementServer s) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject t : s.rows("tasks", null, null)) {
			int open = 0;
			for (JsonObject e : s.rows("inspection_errors", "task_id", ReplacementServer.str(t, "id"))) {
				open += e.get("handled").getAsBoolean() ? 0 : 1;
			}
			if (open > 0) {
				l.add(task(t, "error_num", open));
			}
		}
		return notEmpty(s, "error_inspection_hash", l, "暂无未处理异常");
	}

	/** miss-inspection: id（任务）→ miss_point_info：任务里状态为漏检的点 */
	static JsonObject missInfo(ReplacementServer s, ReplacementServer.Req r) {
		JsonObject t = s.row("tasks", "id", r.get("id").trim());
		JsonArray a = new JsonArray();
		for (String pid : t == null ? new String[0] : ReplacementServer.str(t, "point_id").split(",")) {
			JsonObject p = s.row("points", "id", pid.trim());
			if (p != null && "miss".equals(ReplacementServer.str(p, "state"))) {
				JsonObject v = new JsonObject();
				JsonObject b = s.row("buildings", "id", ReplacementServer.str(p, "building_id"));
				v.addProperty("building_name", b == null ? "" : ReplacementServer.str(b, "building_name"));
				v.add("position", p.get("name"));
				a.add(v);
			}
		}
		return list(ReplacementServer.v1Reply(t == null ? 400 : 200, t == null ? "任务不存在" : "获取成功"), "miss_point_info", a);
	}

	/** error-inspection: id（任务）→ error_inspection_info：未处理的异常点和它们的检查项 */
	static JsonObject errorInfo(ReplacementServer s, ReplacementServer.Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject e : s.rows("inspection_errors", "task_id", r.get("id").trim())) {
			if (!e.get("handled").getAsBoolean()) {
				a.add(e.deepCopy());
			}
		}
		return list(ReplacementServer.v1Reply(200, "获取成功"), "error_inspection_info", a);
	}

	/** inspection-error-handle: id（异常）, describe → 标为已处理，巡检点也标为已处理 */
	static JsonObject errorHandle(ReplacementServer s, ReplacementServer.Req r) {
		JsonObject e = s.row("inspection_errors", "id", r.get("id").trim());
		if (e == null || e.get("handled").getAsBoolean()) {
			return ReplacementServer.v1Reply(400, e == null ? "异常不存在" : "该异常已处理");
		}
		if (r.get("describe").trim().isEmpty()) {
			return ReplacementServer.v1Reply(400, "请填写处理说明");
		}
		e.addProperty("handled", true);
		e.addProperty("describe", r.get("describe"));
		e.addProperty("handled_at", ReplacementServer.now());
		JsonObject p = s.row("points", "id", ReplacementServer.str(e, "point_id"));
		if (p != null) {
			p.addProperty("handled", true);
		}
		return ReplacementServer.v1Reply(200, "处理成功");
	}

	/** 未处理的报警（alarms 表，brand_type 1 主机 / 2 烟感；kind fire / fault）→ key 下的列表，id 即 info_id */
	static JsonObject openAlarms(ReplacementServer s, String brandType, String kind, String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject a : ReplacementServer.newest(s.rows("alarms", "brand_type", brandType))) {
			if (kind.equals(ReplacementServer.str(a, "kind")) && ReplacementServer.num(a, "is_handle") == 1) {
				JsonObject v = a.deepCopy();
				v.add("id", a.get("info_id"));
				l.add(v);
			}
		}
		return notEmpty(s, key, l, "暂无未处理的" + ("fire".equals(kind) ? "火警" : "故障"));
	}

	/** error-node → water_system_error_node：用水系统里异常（isopen 1）的节点 */
	static JsonObject errorNodes(ReplacementServer s) {
		JsonArray a = new JsonArray();
		for (JsonObject n : s.rows("water_nodes", "isopen", "1")) {
			JsonObject v = n.deepCopy();
			JsonObject b = s.row("buildings", "id", ReplacementServer.str(n, "building_id"));
			JsonObject p = b == null ? null : s.row("projects", "id", ReplacementServer.str(b, "project_id"));
			v.addProperty("building_name", b == null ? "" : ReplacementServer.str(b, "building_name"));
			v.addProperty("project_name", p == null ? "" : ReplacementServer.str(p, "name"));
			a.add(v);
		}
		return list(ReplacementServer.v1Reply(200, "获取成功"), "water_system_error_node", a);
	}
}
