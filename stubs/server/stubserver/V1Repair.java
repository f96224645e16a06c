/*
 * Replacement server endpoints for the v1 notifications, owner repair and hidden dangers (survey A4).
 * Tables: repairs (orders with their node_hash log), repair_points (repair points by floor, NFC/QR code and
 * equipment ids), floors, hidden_troubles; alarms (feedback) and equipment, buildings, projects, users are shared.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class V1Repair {

	static void register(ReplacementServer s) {
		s.v1.put("users/user-list", r -> userList(s, r));
		s.v1.put("buildings/building-list", r -> buildingList(s, r));
		s.v1.put("floors/floor-list", r -> floorList(s, r));
		s.v1.put("repairs/point-list", r -> pointList(s, r));
		s.v1.put("repairs/point-info", r -> pointInfo(s, r));
		s.v1.put("repairs/add-repair", r -> addRepair(s, r));
		s.v1.put("repairs/repair-list", r -> repairList(s, r));
		s.v1.put("repairs/repair-info", r -> repairInfo(s, r));
		s.v1.put("repairs/repairprocess", r -> repairProcess(s, r));
		s.v1.put("hidden-troubles/hidden-trouble-list", r -> troubleList(s, r));
		s.v1.put("hidden-troubles/hidden-trouble-info", r -> troubleInfo(s, r));
		s.v1.put("hidden-troubles/hidden-trouble-handle", r -> troubleHandle(s, r));
	}

	/** sidi-users/info-feedback for a notification's alarm (V1Iot registers the endpoint): info_id, fire_type, remark, brand_type, [false_fire_type] → 警情标记为已处理 */
	static JsonObject infoFeedback(ReplacementServer s, ReplacementServer.Req r) {
		JsonObject a = null;
		for (JsonObject o : s.rows("alarms", "info_id", r.get("info_id").trim())) {
			if (r.get("brand_type").trim().isEmpty() || ReplacementServer.str(o, "brand_type").equals(r.get("brand_type").trim())) {
				a = o;
			}
		}
		if (a == null) {
			return ReplacementServer.v1Reply(400, "该警情不存在");
		}
		if (ReplacementServer.num(a, "is_handle") != 1) {
			return ReplacementServer.v1Reply(400, "该警情已处理");
		}
		if (r.getInt("fire_type", 0) == 0) {
			return ReplacementServer.v1Reply(400, "反馈类型不能为空");
		}
		a.addProperty("is_handle", 2);
		a.addProperty("fire_type", r.getInt("fire_type", 0));
		a.addProperty("remark", r.get("remark"));
		if (r.p.containsKey("false_fire_type")) {
			a.addProperty("false_fire_type", r.getInt("false_fire_type", 0));
		}
		a.addProperty("handle_user", ReplacementServer.str(r.user, "username"));
		a.addProperty("handle_time", ReplacementServer.now());
		return ReplacementServer.v1Reply(200, "反馈成功");
	}

	/** users/user-list: [p_corp_id] → user_hash[Person id, nickname, head_portrait] */
	static JsonObject userList(ReplacementServer s, ReplacementServer.Req r) {
		JsonArray hash = new JsonArray();
		for (JsonObject u : s.rows("users", null, null)) {
			JsonObject p = new JsonObject();
			p.addProperty("id", ReplacementServer.num(u, "uid"));
			p.addProperty("nickname", ReplacementServer.str(u, "nickname"));
			if (u.has("head_portrait")) {
				p.add("head_portrait", u.get("head_portrait"));
			}
			hash.add(p);
		}
		JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
		o.add("user_hash", hash);
		return o;
	}

	/** buildings/building-list: [project_id] → building_list[building_id, building_name] of the user's buildings */
	static JsonObject buildingList(ReplacementServer s, ReplacementServer.Req r) {
		JsonArray list = new JsonArray();
		String project = r.get("project_id").trim();
		for (JsonObject b : s.rows("buildings", project.isEmpty() ? null : "project_id", project)) {
			if (ReplacementServer.contains(b, "users", ReplacementServer.num(r.user, "uid"))) {
				JsonObject v = new JsonObject();
				v.addProperty("building_id", ReplacementServer.num(b, "id"));
				v.addProperty("building_name", ReplacementServer.str(b, "building_name"));
				list.add(v);
			}
		}
		JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
		o.add("building_list", list);
		return o;
	}

	/** floors/floor-list: building_id → floor_list[floor_id, floor_name] */
	static JsonObject floorList(ReplacementServer s, ReplacementServer.Req r) {
		JsonArray list = new JsonArray();
		for (JsonObject f : s.rows("floors", "building_id", r.get("building_id").trim())) {
			JsonObject v = new JsonObject();
			v.addProperty("floor_id", ReplacementServer.num(f, "id"));
			v.addProperty("floor_name", ReplacementServer.str(f, "floor_name"));
			list.add(v);
		}
		JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
		o.add("floor_list", list);
		return o;
	}

	/** repairs/point-list: building_id, floor_id → point_hash[OwerPoint point_id, table_id, position, maintain_hash] */
	static JsonObject pointList(ReplacementServer s, ReplacementServer.Req r) {
		JsonArray hash = new JsonArray();
		for (JsonObject p : s.rows("repair_points", "floor_id", r.get("floor_id").trim())) {
			if (ReplacementServer.str(p, "building_id").equals(r.get("building_id").trim())) {
				JsonObject v = new JsonObject();
				v.addProperty("point_id", ReplacementServer.num(p, "id"));
				v.addProperty("table_id", ReplacementServer.num(p, "table_id"));
				v.addProperty("position", ReplacementServer.str(p, "position"));
				v.add("maintain_hash", maintainHash(s, p));
				hash.add(v);
			}
		}
		JsonObject o = ReplacementServer.v1Reply(200, hash.size() > 0 ? "获取成功" : "该楼层没有设备点");
		o.add("point_hash", hash);
		return o;
	}

	/** the point's equipment as OwerEquip: id, equip_id, equip_name, maintain_name */
	static JsonArray maintainHash(ReplacementServer s, JsonObject point) {
		JsonArray a = new JsonArray();
		for (JsonElement id : point.getAsJsonArray("equip_ids")) {
			JsonObject e = s.row("equipment", "id", id.getAsString());
			if (e != null) {
				JsonObject v = new JsonObject();
				v.addProperty("id", ReplacementServer.num(e, "id"));
				v.addProperty("equip_id", ReplacementServer.num(e, "id"));
				v.addProperty("equip_name", ReplacementServer.str(e, "equip_name"));
				v.addProperty("maintain_name", ReplacementServer.str(e, "equip_name") + "(" + ReplacementServer.str(e, "position") + ")");
				a.add(v);
			}
		}
		return a;
	}

	/** repairs/point-info: nfc_code | qr_code → point_hash (the point with its project, building, floor and equipment) */
	static JsonObject pointInfo(ReplacementServer s, ReplacementServer.Req r) {
		JsonObject p = point(s, r);
		if (p == null) {
			return ReplacementServer.v1Reply(400, "未找到该设备点");
		}
		JsonObject v = new JsonObject();
		JsonObject b = s.row("buildings", "id", ReplacementServer.str(p, "building_id"));
		JsonObject project = b == null ? null : s.row("projects", "id", ReplacementServer.str(b, "project_id"));
		JsonObject f = s.row("floors", "id", ReplacementServer.str(p, "floor_id"));
		v.addProperty("project_id", project == null ? 0 : ReplacementServer.num(project, "id"));
		if (project != null) {
			v.addProperty("project_name", ReplacementServer.str(project, "name"));
		}
		v.addProperty("building_id", ReplacementServer.num(p, "building_id"));
		v.addProperty("building_name", b == null ? "" : ReplacementServer.str(b, "building_name"));
		v.addProperty("floor_id", ReplacementServer.num(p, "floor_id"));
		v.addProperty("floor_name", f == null ? "" : ReplacementServer.str(f, "floor_name"));
		v.addProperty("point_id", ReplacementServer.num(p, "id"));
		v.addProperty("table_id", ReplacementServer.num(p, "table_id"));
		v.addProperty("position", ReplacementServer.str(p, "position"));
		v.addProperty("p_corp_id", ReplacementServer.num(p, "p_corp_id"));
		v.addProperty("project_user_id", ReplacementServer.num(p, "project_user_id"));
		v.add("maintain_hash", maintainHash(s, p));
		JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
		o.add("point_hash", v);
		return o;
	}

	static JsonObject point(ReplacementServer s, ReplacementServer.Req r) {
		String nfc = r.get("nfc_code").trim(), qr = r.get("qr_code").trim();
		if (!nfc.isEmpty()) {
			return s.row("repair_points", "nfc_code", nfc);
		}
		return qr.isEmpty() ? null : s.row("repair_points", "qr_code", qr);
	}

	/**
	 * repairs/add-repair: building_id, floor_id, equip_id, user_ids, describe, [point_id, position | nfc_code | qr_code,
	 * p_corp_id, project_user_id, project_id], [images[n]] → a new manual order (type 1, status 1) with its first log entry
	 * (listing the photos' URLs)
	 */
	static JsonObject addRepair(ReplacementServer s, ReplacementServer.Req r) {
		for (String k : new String[] {"building_id", "floor_id", "equip_id"}) {
			if (r.getInt(k, 0) == 0) {
				return ReplacementServer.v1Reply(400, "缺少参数: " + k);
			}
		}
		if (r.get("user_ids").trim().isEmpty()) {
			return ReplacementServer.v1Reply(400, "请选择维修人员");
		}
		JsonObject o = new JsonObject();
		int id = 400;
		for (JsonObject old : s.rows("repairs", null, null)) {
			id = Math.max(id, ReplacementServer.num(old, "repair_id"));
		}
		o.addProperty("repair_id", id + 1);
		for (Map.Entry<String, String> e : r.p.entrySet()) {
			o.addProperty(e.getKey(), e.getValue());
		}
		JsonObject p = s.row("repair_points", "id", r.get("point_id").trim());
		p = p != null ? p : point(s, r);
		if (p != null) {
			o.addProperty("point_id", ReplacementServer.num(p, "id"));
			o.addProperty("position", ReplacementServer.str(p, "position"));
		}
		o.addProperty("type", 1);
		o.addProperty("status", 1);
		o.addProperty("reporter", ReplacementServer.str(r.user, "username"));
		o.add("files", ReplacementServer.gson.toJsonTree(r.files));
		long now = ReplacementServer.now();
		o.addProperty("created_at", now);
		o.addProperty("updated_at", now);
		JsonObject first = node(r, 1, r.get("describe"), now);
		// 报修的照片列在第一条日志里：images[n] → img_url_(n+1)
		for (int i = 0; i < 3; i++) {
			if (r.files.containsKey("images[" + i + "]")) {
				first.addProperty("img_url_" + (i + 1), s.upload(r.files.get("images[" + i + "]")));
			}
		}
		JsonArray nodes = new JsonArray();
		nodes.add(first);
		o.add("node_hash", nodes);
		s.table("repairs").add(o);
		return ReplacementServer.v1Reply(200, "报修成功");
	}

	static JsonObject node(ReplacementServer.Req r, int status, String describe, long time) {
		JsonObject n = new JsonObject();
		n.addProperty("status", status);
		n.addProperty("describe", describe);
		n.addProperty("add_user_name", ReplacementServer.str(r.user, "nickname"));
		n.addProperty("created_at", time);
		return n;
	}

	/** repairs/repair-list: last_time → repair_hash[OwnerRepair] updated after last_time, newest first */
	static JsonObject repairList(ReplacementServer s, ReplacementServer.Req r) {
		long after = -1;
		try {
			after = Long.parseLong(r.get("last_time").trim());
		} catch (NumberFormatException e) {
			// 没有 last_time 时给全部
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : s.rows("repairs", null, null)) {
			if (o.get("updated_at").getAsLong() > after) {
				l.add(o);
			}
		}
		l.sort((a, b) -> Long.compare(b.get("updated_at").getAsLong(), a.get("updated_at").getAsLong()));
		JsonArray hash = new JsonArray();
		for (JsonObject o : l) {
			JsonObject v = new JsonObject();
			for (String k : new String[] {"repair_id", "created_at", "updated_at", "status", "type"}) {
				v.add(k, o.get(k));
			}
			JsonObject b = s.row("buildings", "id", ReplacementServer.str(o, "building_id"));
			v.addProperty("building_name", b == null ? "" : ReplacementServer.str(b, "building_name"));
			hash.add(v);
		}
		JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
		o.add("repair_hash", hash);
		return o;
	}

	/** the order that repair_id and type (2 自动, else 1 手动) name */
	static JsonObject repair(ReplacementServer s, ReplacementServer.Req r) {
		int type = r.getInt("type", 1) == 2 ? 2 : 1;
		for (JsonObject o : s.rows("repairs", "repair_id", r.get("repair_id").trim())) {
			if (ReplacementServer.num(o, "type") == type) {
				return o;
			}
		}
		return null;
	}

	/** repairs/repair-info: repair_id, [type] → repair_info (Repair_info: status 1 待办 / 2 完成, names, node_hash) */
	static JsonObject repairInfo(ReplacementServer s, ReplacementServer.Req r) {
		JsonObject o = repair(s, r);
		if (o == null) {
			return ReplacementServer.v1Reply(400, "工单不存在");
		}
		JsonObject v = new JsonObject();
		v.addProperty("id", ReplacementServer.num(o, "repair_id"));
		v.addProperty("status", ReplacementServer.num(o, "status") == 3 ? 2 : 1);
		v.addProperty("type", ReplacementServer.num(o, "type"));
		v.addProperty("position", ReplacementServer.str(o, "position"));
		v.add("updated_at", o.get("updated_at"));
		JsonObject b = s.row("buildings", "id", ReplacementServer.str(o, "building_id"));
		JsonObject p = b == null ? null : s.row("projects", "id", ReplacementServer.str(b, "project_id"));
		JsonObject f = s.row("floors", "id", ReplacementServer.str(o, "floor_id"));
		JsonObject e = s.row("equipment", "id", ReplacementServer.str(o, "equip_id"));
		v.addProperty("project_name", p == null ? "" : ReplacementServer.str(p, "name"));
		v.addProperty("building_name", b == null ? "" : ReplacementServer.str(b, "building_name"));
		v.addProperty("floor_name", f == null ? "" : ReplacementServer.str(f, "floor_name"));
		v.addProperty("equip_name", e == null ? "" : ReplacementServer.str(e, "equip_name"));
		v.add("node_hash", o.get("node_hash").deepCopy());
		JsonObject reply = ReplacementServer.v1Reply(200, "获取成功");
		reply.add("repair_info", v);
		return reply;
	}

	/** repairs/repairprocess: repair_id, [type], describe → the order is repaired (status 3) with a log entry */
	static JsonObject repairProcess(ReplacementServer s, ReplacementServer.Req r) {
		JsonObject o = repair(s, r);
		if (o == null) {
			return ReplacementServer.v1Reply(400, "工单不存在");
		}
		if (ReplacementServer.num(o, "status") == 3) {
			return ReplacementServer.v1Reply(400, "该工单已完成");
		}
		long now = ReplacementServer.now();
		o.getAsJsonArray("node_hash").add(node(r, 3, r.get("describe"), now));
		o.addProperty("status", 3);
		o.addProperty("updated_at", now);
		return ReplacementServer.v1Reply(200, "提交成功");
	}

	/** hidden-troubles/hidden-trouble-list → hidden_trouble_info{hidden_trouble_hash (未处理), hidden_trouble_feedback} */
	static JsonObject troubleList(ReplacementServer s, ReplacementServer.Req r) {
		JsonArray hash = new JsonArray();
		List<JsonObject> l = s.rows("hidden_troubles", "status", "1");
		l.sort((a, b) -> Long.compare(b.get("feedback_time").getAsLong(), a.get("feedback_time").getAsLong()));
		for (JsonObject t : l) {
			JsonObject v = new JsonObject();
			for (String k : new String[] {"id", "feedback_time", "describe", "emergency_degree"}) {
				v.add(k, t.get(k));
			}
			String[] names = names(s, t);
			v.addProperty("building_floor", names[0] + names[1]);
			hash.add(v);
		}
		JsonObject info = new JsonObject();
		info.add("hidden_trouble_hash", hash);
		info.add("hidden_trouble_feedback", s.store.get("hidden_trouble_feedback"));
		JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
		o.add("hidden_trouble_info", info);
		return o;
	}

	/** building and floor names of a row with building_id, floor_id */
	static String[] names(ReplacementServer s, JsonObject t) {
		JsonObject b = s.row("buildings", "id", ReplacementServer.str(t, "building_id"));
		JsonObject f = s.row("floors", "id", ReplacementServer.str(t, "floor_id"));
		return new String[] {b == null ? "" : ReplacementServer.str(b, "building_name"), f == null ? "" : ReplacementServer.str(f, "floor_name")};
	}

	/** hidden-troubles/hidden-trouble-info: id → hidden_trouble_info (DanagerInfo) */
	static JsonObject troubleInfo(ReplacementServer s, ReplacementServer.Req r) {
		JsonObject t = s.row("hidden_troubles", "id", r.get("id").trim());
		if (t == null) {
			return ReplacementServer.v1Reply(400, "隐患不存在");
		}
		JsonObject v = t.deepCopy();
		String[] names = names(s, t);
		v.addProperty("building_name", names[0]);
		v.addProperty("floor_name", names[1]);
		JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
		o.add("hidden_trouble_info", v);
		return o;
	}

	/** hidden-troubles/hidden-trouble-handle: id, handle_result, handle_time, [images[n]] → 隐患已处理 (status 2) */
	static JsonObject troubleHandle(ReplacementServer s, ReplacementServer.Req r) {
		JsonObject t = s.row("hidden_troubles", "id", r.get("id").trim());
		if (t == null) {
			return ReplacementServer.v1Reply(400, "隐患不存在");
		}
		if (ReplacementServer.num(t, "status") != 1) {
			return ReplacementServer.v1Reply(400, "该隐患已处理");
		}
		if (r.get("handle_result").trim().isEmpty()) {
			return ReplacementServer.v1Reply(400, "处理结果不能为空");
		}
		t.addProperty("status", 2);
		t.addProperty("handle_result", r.get("handle_result"));
		t.addProperty("handle_time", r.getInt("handle_time", (int) ReplacementServer.now()));
		t.addProperty("handle_user", ReplacementServer.str(r.user, "username"));
		t.add("handle_files", ReplacementServer.gson.toJsonTree(r.files));
		return ReplacementServer.v1Reply(200, "处理成功");
	}
}
