/*
 * Replacement server endpoints for the sys offline keep/repair (fcm), NFC binding and tag look-up (lookkeep) (survey A6).
 * Tables (stubs/seed-SysKeep.json): nfc_groups (device groups a tag binds to; equipment ids), keep_plans,
 * keep_points (a plan's points under a tag; work ids), keep_work_items, keep_records (submits),
 * sys_repairs (status "0" 待维修, "1" 已修复, "2" 未修复). The weather answer is a plain stand-in.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.ReplacementServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SysKeep {

	static void register(ReplacementServer s) {
		SysKeep k = new SysKeep(s);
		s.open.put("v3/weather", k::weather);
		s.open.put("keep.php?get_keep_info", s.sys(k::keepInfo));
		s.open.put("keep.php?get_keep_nfc_data", s.sys(k::keepNfcData));
		s.open.put("keep.php?submit_keep_info", s.sys(k::submitKeep));
		s.open.put("repair.php?get_repair_info", s.sys(k::repairInfo));
		s.open.put("repair.php?submit_maintaince_info", s.sys(k::submitMaintain));
		s.open.put("nfc.php?scan_nfc", s.sys(k::scanNfc));
		s.open.put("nfc.php?get_nfc_list", s.sys(k::nfcList));
		s.open.put("nfc.php?bind_nfc", s.sys(k::bindNfc));
		s.open.put("nfc.php?unbind_nfc", s.sys(k::unbindNfc));
		s.open.put("nfc.php?get_nfc_data", k::nfcData);
		s.open.put("json.php?submit_repair_info", s.sys(k::submitRepair));
	}

	private final ReplacementServer s;

	private SysKeep(ReplacementServer s) {
		this.s = s;
	}

	private static JsonObject reply(String msg, JsonElement data) {
		JsonObject o = ReplacementServer.sysReply(true, msg);
		o.add("data", data);
		return o;
	}

	private boolean mayUse(JsonObject user, String buildingId) {
		JsonObject b = s.row("buildings", "id", buildingId);
		return user != null && b != null && ReplacementServer.contains(b, "users", ReplacementServer.num(user, "uid"));
	}

	private String buildingName(String buildingId) {
		JsonObject b = s.row("buildings", "id", buildingId);
		return b == null ? "" : ReplacementServer.str(b, "building_name");
	}

	private static String text(JsonObject o, String k) {
		return ReplacementServer.str(o, k);
	}

	/** /telematics/v3/weather?location=lng,lat：天气的替身，只回答固定的天气 */
	JsonObject weather(Req r) {
		JsonObject day = new JsonObject();
		day.addProperty("weather", "晴");
		day.addProperty("temperature", "20 ~ 12℃");
		day.addProperty("dayPictureUrl", "http://api.map.baidu.com/images/weather/day/qing.png");
		JsonArray days = new JsonArray();
		days.add(day);
		JsonObject city = new JsonObject();
		// The location value, a lng,lat pair, is echoed back unchanged as currentCity, whereas the
		// real weather service answers there with the name of the city it resolves that location
		// to.
		city.addProperty("currentCity", r.get("location"));
		city.add("weather_data", days);
		JsonArray results = new JsonArray();
		results.add(city);
		JsonObject o = new JsonObject();
		o.addProperty("error", 0);
		o.addProperty("status", "success");
		o.add("results", results);
		return o;
	}

	private List<JsonObject> planPoints(JsonObject plan, String nfcId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : s.rows("keep_points", "plan_id", text(plan, "id"))) {
			if (nfcId == null || text(p, "nfc_id").equals(nfcId)) {
				out.add(p);
			}
		}
		return out;
	}

	/** keep.php?action=get_keep_info: uid, date_time → data.keep_data[{id, building_name, building_address, total_all, end_time}]，未到期的计划 */
	JsonObject keepInfo(Req r) {
		long at = r.getInt("date_time", 0);
		JsonArray plans = new JsonArray();
		for (JsonObject p : s.rows("keep_plans", null, null)) {
			if (ReplacementServer.contains(p, "users", ReplacementServer.num(r.user, "uid")) && p.get("end_time").getAsLong() >= at) {
				JsonObject v = new JsonObject();
				v.addProperty("id", ReplacementServer.num(p, "id"));
				v.addProperty("building_name", buildingName(text(p, "building_id")));
				v.addProperty("building_address", text(p, "building_address"));
				v.addProperty("total_all", planPoints(p, null).size());
				v.addProperty("end_time", p.get("end_time").getAsLong());
				plans.add(v);
			}
		}
		JsonObject data = new JsonObject();
		data.add("keep_data", plans);
		return reply(plans.size() > 0 ? "获取成功！" : "暂无保养计划！", data);
	}

	/** keep.php?action=get_keep_nfc_data: uid, kp_id → data.nfc_data[{…, point_data[{…, work_data[]}]}]（键名同 AsyncTaskKeepDataLoad） */
	JsonObject keepNfcData(Req r) {
		JsonObject plan = s.row("keep_plans", "id", r.get("kp_id").trim());
		if (plan == null || !ReplacementServer.contains(plan, "users", ReplacementServer.num(r.user, "uid"))) {
			return ReplacementServer.sysReply(false, "该保养计划不存在！");
		}
		Map<String, List<JsonObject>> byTag = new LinkedHashMap<String, List<JsonObject>>();
		for (JsonObject p : planPoints(plan, null)) {
			byTag.computeIfAbsent(text(p, "nfc_id"), t -> new ArrayList<JsonObject>()).add(p);
		}
		JsonArray tags = new JsonArray();
		for (Map.Entry<String, List<JsonObject>> e : byTag.entrySet()) {
			JsonObject g = s.row("nfc_groups", "id", e.getKey());
			JsonObject t = new JsonObject();
			t.addProperty("nfc_id", Integer.parseInt(e.getKey()));
			t.addProperty("name", text(g, "name"));
			t.addProperty("nfc_code", text(g, "nfc_code"));
			t.addProperty("bf_id", ReplacementServer.num(g, "floor_id"));
			t.addProperty("floor_name", text(g, "floor_name"));
			boolean done = true;
			JsonArray points = new JsonArray();
			for (JsonObject p : e.getValue()) {
				done &= "1".equals(text(p, "is_finish"));
				JsonObject v = p.deepCopy();
				v.remove("plan_id");
				v.remove("nfc_id");
				v.remove("works");
				JsonArray works = new JsonArray();
				for (JsonElement w : p.getAsJsonArray("works")) {
					works.add(s.row("keep_work_items", "work_id", w.getAsString()).deepCopy());
				}
				v.add("work_data", works);
				points.add(v);
			}
			t.addProperty("is_finish", done ? "1" : "0");
			t.add("point_data", points);
			tags.add(t);
		}
		JsonObject data = new JsonObject();
		data.add("nfc_data", tags);
		return reply("获取成功！", data);
	}

	/**
	 * keep.php?action=submit_keep_info: uid, kp_id, keep_time, keep_work（"nfc_id:dp_id:work_id:结果:故障码[:自定义]" 以 "-" 相连）
	 * 记下提交，所列巡检点记为已保养，贴它记下保养时间和人员
	 */
	JsonObject submitKeep(Req r) {
		JsonObject plan = s.row("keep_plans", "id", r.get("kp_id").trim());
		if (plan == null || !ReplacementServer.contains(plan, "users", ReplacementServer.num(r.user, "uid"))) {
			return ReplacementServer.sysReply(false, "该保养计划不存在！");
		}
		if (r.get("keep_work").trim().isEmpty()) {
			return ReplacementServer.sysReply(false, "没有保养记录！");
		}
		for (String seg : r.get("keep_work").split("-")) {
			String[] f = seg.split(":", -1);
			for (JsonObject p : planPoints(plan, f[0])) {
				if (f.length > 1 && text(p, "id").equals(f[1])) {
					p.addProperty("is_finish", "1");
				}
			}
			JsonObject g = s.row("nfc_groups", "id", f[0]);
			if (g != null) {
				g.addProperty("keep_time", r.getInt("keep_time", 0));
				g.addProperty("keep_person", text(r.user, "nickname"));
			}
		}
		JsonObject rec = new JsonObject();
		rec.addProperty("id", s.table("keep_records").size() + 601);
		rec.addProperty("kp_id", r.get("kp_id").trim());
		rec.addProperty("uid", ReplacementServer.num(r.user, "uid"));
		rec.addProperty("keep_time", r.get("keep_time"));
		rec.addProperty("keep_work", r.get("keep_work"));
		s.table("keep_records").add(rec);
		return ReplacementServer.sysReply(true, "保养记录提交成功！");
	}

	/** repair.php?action=get_repair_info: uid → data.repair_data[{building_id, building_name, building_data[]}]，待维修的报修 */
	JsonObject repairInfo(Req r) {
		Map<String, JsonArray> byBuilding = new LinkedHashMap<String, JsonArray>();
		for (JsonObject rep : s.rows("sys_repairs", "status", "0")) {
			JsonObject e = s.row("equipment", "id", text(rep, "equip_id"));
			if (e == null || !mayUse(r.user, text(e, "building_id"))) {
				continue;
			}
			JsonObject t = new JsonObject();
			t.addProperty("id", ReplacementServer.num(rep, "id"));
			t.addProperty("equipment_id", ReplacementServer.num(e, "id"));
			t.addProperty("repair_time", rep.get("repair_time").getAsLong());
			t.addProperty("equipment_name", text(e, "equip_name"));
			t.addProperty("equipment_position", text(e, "floor_name") + text(e, "position"));
			t.add("repair_reason", rep.get("reason").deepCopy());
			byBuilding.computeIfAbsent(text(e, "building_id"), b -> new JsonArray()).add(t);
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, JsonArray> b : byBuilding.entrySet()) {
			JsonObject v = new JsonObject();
			v.addProperty("building_id", Integer.parseInt(b.getKey()));
			v.addProperty("building_name", buildingName(b.getKey()));
			v.add("building_data", b.getValue());
			list.add(v);
		}
		JsonObject data = new JsonObject();
		data.add("repair_data", list);
		return reply("获取成功！", data);
	}

	/** repair.php?action=submit_maintaince_info: uid, id, date_time, status（1 修好, 2 未修好）, remark */
	JsonObject submitMaintain(Req r) {
		JsonObject rep = s.row("sys_repairs", "id", r.get("id").trim());
		String status = r.get("status").trim();
		if (rep == null || !"0".equals(text(rep, "status"))) {
			return ReplacementServer.sysReply(false, "该维修任务不存在或已处理！");
		}
		if (!"1".equals(status) && !"2".equals(status)) {
			return ReplacementServer.sysReply(false, "维修结果不正确！");
		}
		rep.addProperty("status", status);
		rep.addProperty("remark", r.get("remark"));
		rep.addProperty("done_time", r.get("date_time"));
		rep.addProperty("done_uid", ReplacementServer.num(r.user, "uid"));
		return ReplacementServer.sysReply(true, "维修记录提交成功！");
	}

	/** nfc.php?action=scan_nfc: uid, nfc_code → data{id, name, status（0 未绑定, 1 已绑定, 2 不属于本人的大楼）, building_id, building_name} */
	JsonObject scanNfc(Req r) {
		JsonObject g = s.row("nfc_groups", "nfc_code", r.get("nfc_code").trim());
		JsonObject d = new JsonObject();
		if (g == null || r.get("nfc_code").trim().isEmpty()) {
			d.addProperty("status", "0");
		} else {
			d.addProperty("id", text(g, "id"));
			d.addProperty("name", text(g, "name"));
			d.addProperty("status", mayUse(r.user, text(g, "building_id")) ? "1" : "2");
			d.addProperty("building_id", ReplacementServer.num(g, "building_id"));
			d.addProperty("building_name", buildingName(text(g, "building_id")));
		}
		return reply("获取成功！", d);
	}

	/** nfc.php?action=get_nfc_list: uid, is_all（1 全部, 0 未绑定的）→ data[{id, building_name, floor[{id, name, nfc[{id, name, nfc_code}]}]}] */
	JsonObject nfcList(Req r) {
		boolean all = "1".equals(r.get("is_all").trim());
		JsonArray data = new JsonArray();
		for (JsonObject b : s.rows("buildings", null, null)) {
			if (!mayUse(r.user, text(b, "id"))) {
				continue;
			}
			Map<String, JsonObject> floors = new LinkedHashMap<String, JsonObject>();
			for (JsonObject g : s.rows("nfc_groups", "building_id", text(b, "id"))) {
				if (!all && !text(g, "nfc_code").isEmpty()) {
					continue;
				}
				JsonObject f = floors.computeIfAbsent(text(g, "floor_id"), id -> {
					JsonObject o = new JsonObject();
					o.addProperty("id", id);
					o.addProperty("name", text(g, "floor_name"));
					o.add("nfc", new JsonArray());
					return o;
				});
				JsonObject v = new JsonObject();
				v.addProperty("id", text(g, "id"));
				v.addProperty("name", text(g, "name"));
				v.addProperty("nfc_code", text(g, "nfc_code"));
				f.getAsJsonArray("nfc").add(v);
			}
			if (!floors.isEmpty()) {
				JsonObject v = new JsonObject();
				v.addProperty("id", text(b, "id"));
				v.addProperty("building_name", text(b, "building_name"));
				v.add("floor", ReplacementServer.copy(new ArrayList<JsonObject>(floors.values())));
				data.add(v);
			}
		}
		return reply(data.size() > 0 ? "获取成功！" : "暂无设备组！", data);
	}

	/** nfc.php?action=bind_nfc: uid, id（设备组）, nfc_code；贴贴原先绑定的设备组随之解绑 */
	JsonObject bindNfc(Req r) {
		JsonObject g = s.row("nfc_groups", "id", r.get("id").trim());
		String code = r.get("nfc_code").trim();
		if (g == null || !mayUse(r.user, text(g, "building_id"))) {
			return ReplacementServer.sysReply(false, "该设备组不存在！");
		}
		if (code.isEmpty()) {
			return ReplacementServer.sysReply(false, "贴贴编号不能为空！");
		}
		for (JsonObject old : s.rows("nfc_groups", "nfc_code", code)) {
			old.addProperty("nfc_code", "");
		}
		g.addProperty("nfc_code", code);
		return ReplacementServer.sysReply(true, "绑定成功！");
	}

	/** nfc.php?action=unbind_nfc: uid, id（设备组） */
	JsonObject unbindNfc(Req r) {
		JsonObject g = s.row("nfc_groups", "id", r.get("id").trim());
		if (g == null || !mayUse(r.user, text(g, "building_id")) || text(g, "nfc_code").isEmpty()) {
			return ReplacementServer.sysReply(false, "该贴贴未绑定设备组！");
		}
		g.addProperty("nfc_code", "");
		return ReplacementServer.sysReply(true, "解除绑定成功！");
	}

	/** 设备未修复的报修 id（待维修或未修好），没有时为 0 */
	private JsonObject openRepair(String equipId) {
		JsonObject last = null;
		for (JsonObject rep : s.rows("sys_repairs", "equip_id", equipId)) {
			if (!"1".equals(text(rep, "status"))) {
				last = rep;
			}
		}
		return last;
	}

	/**
	 * nfc.php?action=get_nfc_data: nfc_code, [uid] → data{id, name, nfc_code, building_name, keep_time, keep_person,
	 * check_time, check_person, equip_total, equip_auth, error_total, equip_data[{id, equip_name, floor_name, position, repair_id, status, …}]}
	 */
	JsonObject nfcData(Req r) {
		JsonObject g = r.get("nfc_code").trim().isEmpty() ? null : s.row("nfc_groups", "nfc_code", r.get("nfc_code").trim());
		if (g == null) {
			return ReplacementServer.sysReply(false, "该贴贴未绑定设备组！");
		}
		JsonObject user = r.get("uid").trim().isEmpty() ? null : s.row("users", "uid", r.get("uid").trim());
		JsonArray equip = new JsonArray();
		int errors = 0;
		for (JsonElement id : g.getAsJsonArray("equip_ids")) {
			JsonObject e = s.row("equipment", "id", id.getAsString());
			JsonObject rep = openRepair(id.getAsString());
			JsonObject v = new JsonObject();
			v.addProperty("id", id.getAsString());
			v.addProperty("equip_name", text(e, "equip_name"));
			v.addProperty("floor_name", text(e, "floor_name"));
			v.addProperty("position", text(e, "position"));
			v.addProperty("repair_id", rep == null ? 0 : ReplacementServer.num(rep, "id"));
			v.addProperty("status", rep == null ? "" : text(rep, "status"));
			if (rep != null) {
				errors++;
				v.addProperty("repair_time", rep.get("repair_time").getAsLong());
				v.addProperty("repair_reason", String.join("。", ReplacementServer.gson.fromJson(rep.get("reason"), String[].class)));
			}
			equip.add(v);
		}
		JsonObject d = new JsonObject();
		d.addProperty("id", text(g, "id"));
		d.addProperty("name", text(g, "name"));
		d.addProperty("nfc_code", text(g, "nfc_code"));
		d.addProperty("building_name", buildingName(text(g, "building_id")));
		d.addProperty("keep_time", ReplacementServer.num(g, "keep_time"));
		d.addProperty("keep_person", text(g, "keep_person"));
		d.addProperty("check_time", ReplacementServer.num(g, "check_time"));
		d.addProperty("check_person", text(g, "check_person"));
		d.addProperty("equip_total", equip.size());
		d.addProperty("equip_auth", mayUse(user, text(g, "building_id")) ? "1" : "0");
		d.addProperty("error_total", String.valueOf(errors));
		d.add("equip_data", equip);
		return reply("获取成功！", d);
	}

	/** json.php?action=submit_repair_info: uid, equip_ids（"3-7"）, action_time, remark, type → data[{equip_id, status, repair_id}] */
	JsonObject submitRepair(Req r) {
		List<JsonObject> equip = new ArrayList<JsonObject>();
		for (String id : r.get("equip_ids").split("-")) {
			JsonObject e = s.row("equipment", "id", id.trim());
			if (e == null || !mayUse(r.user, text(e, "building_id"))) {
				return ReplacementServer.sysReply(false, "报修的设备不存在！");
			}
			if (openRepair(id.trim()) != null) {
				return ReplacementServer.sysReply(false, text(e, "equip_name") + "已报修，正在维修中！");
			}
			equip.add(e);
		}
		JsonArray data = new JsonArray();
		for (JsonObject e : equip) {
			int id = 601;
			for (JsonObject rep : s.rows("sys_repairs", null, null)) {
				id = Math.max(id, ReplacementServer.num(rep, "id") + 1);
			}
			JsonObject rep = new JsonObject();
			rep.addProperty("id", id);
			rep.addProperty("equip_id", ReplacementServer.num(e, "id"));
			rep.addProperty("repair_time", r.getInt("action_time", (int) ReplacementServer.now()));
			JsonArray reason = new JsonArray();
			reason.add(r.get("remark"));
			rep.add("reason", reason);
			rep.addProperty("type", r.get("type"));
			rep.addProperty("uid", ReplacementServer.num(r.user, "uid"));
			rep.addProperty("status", "0");
			s.table("sys_repairs").add(rep);
			JsonObject v = new JsonObject();
			v.addProperty("equip_id", String.valueOf(ReplacementServer.num(e, "id")));
			v.addProperty("status", "0");
			v.addProperty("repair_id", id);
			data.add(v);
		}
		return reply("报修成功！", data);
	}
}
