/*
 * Replacement server endpoints for the v1 inspection, patrol and tag look-up (survey A2).
 * Tables: system_maintain_types, maintain_types (巡检类型), maintains (设备, with their check items),
 * table_templates (检查表), table_works (检查表的检查项), table_points (贴它绑定的巡检点),
 * keep_ways / keep_points (巡更路线与巡更点); inspection_records and keep_works hold what the app submits.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers handlers under v1 paths for inspection types, check tables, tag-bound inspection
 * points, tasks and records, and patrol routes; each handler reads trimmed request parameters,
 * reads or edits rows held in the server's named tables in place, and builds its answer on a
 * v1Reply code and message. Deletion here is soft: deleted() sets is_delete to 1 and refreshes
 * updated_at, live() skips such rows, and since() returns them again to callers that pass a
 * last-sync time of zero or more. New ids come from nextId(), one above the table's current
 * largest value. Patrol runs are not stored but rebuilt by runs() from keep_works, sorted by
 * keep_at and grouped by start_at, and record-list and record-data both read them.
 */
final class V1Inspection {

	static final String BOUND = "该贴它已绑定其他巡检点!";

	static void register(final ReplacementServer s) {
		// ---- 巡检类型
		s.v1.put("maintain-types/maintain-type-list", r -> {
			JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
			o.addProperty("img_domain", imgDomain(s));
			o.add("maintain_type_list", ReplacementServer.copy(s.rows("maintain_types", "is_delete", "0")));
			o.addProperty("did_not_add_num", notAdded(s).size());
			return o;
		});
		s.v1.put("maintain-types/system-maintain-type-list", r -> {
			JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
			o.addProperty("img_domain", imgDomain(s));
			o.add("system_maintain_type_list", ReplacementServer.copy(notAdded(s)));
			return o;
		});
		s.v1.put("maintain-types/add-maintain-type", r -> {
			JsonArray list = JsonParser.parseString(r.get("maintain_type_list").isEmpty() ? "[]" : r.get("maintain_type_list"))
					.getAsJsonArray();
			if (list.size() == 0) {
				return ReplacementServer.v1Reply(400, "请选择巡检类型");
			}
			for (JsonElement e : list) {
				JsonObject t = e.getAsJsonObject().deepCopy();
				t.addProperty("id", nextId(s, "maintain_types", "id"));
				t.addProperty("is_delete", 0);
				t.addProperty("mod_time", ReplacementServer.now());
				s.table("maintain_types").add(t);
			}
			return ReplacementServer.v1Reply(200, "添加成功");
		});
		s.v1.put("maintain-types/del-maintain-type", r -> {
			JsonObject t = s.row("maintain_types", "id", r.get("type_id").trim());
			if (t == null || ReplacementServer.num(t, "is_delete") == 1) {
				return ReplacementServer.v1Reply(400, "巡检类型不存在");
			}
			if (!live(s, "table_templates", "type_id", r.get("type_id").trim()).isEmpty()) {
				return ReplacementServer.v1Reply(400, "该类型下还有检查表，不能删除");
			}
			t.addProperty("is_delete", 1);
			return ReplacementServer.v1Reply(200, "删除成功");
		});

		// ---- 检查表
		s.v1.put("table-templates/template-list", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject t : live(s, "table_templates", "type_id", r.get("type_id").trim())) {
				JsonObject item = new JsonObject();
				item.addProperty("table_id", ReplacementServer.num(t, "id"));
				item.addProperty("table_name", ReplacementServer.str(t, "table_name"));
				list.add(item);
			}
			JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
			o.add("maintain_type_list", list);
			return o;
		});
		s.v1.put("table-templates/template-info", r -> {
			JsonObject t = template(s, r.get("table_id"));
			if (t == null) {
				return ReplacementServer.v1Reply(400, "检查表不存在");
			}
			JsonObject info = t.deepCopy();
			JsonArray devices = new JsonArray();
			for (String id : ids(ReplacementServer.str(t, "maintain_ids"))) {
				JsonObject d = s.row("maintains", "id", id);
				if (d != null) {
					JsonObject v = device(d);
					JsonArray indexs = new JsonArray();
					for (JsonObject w : live(s, "table_works", "table_id", ReplacementServer.str(t, "id"))) {
						if (ReplacementServer.str(w, "maintain_id").equals(id)) {
							indexs.add(w.deepCopy());
						}
					}
					v.add("indexs", indexs);
					devices.add(v);
				}
			}
			info.add("table_maintain_list", devices);
			JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
			o.add("template_info", info);
			return o;
		});
		s.v1.put("maintains/maintain-list", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject d : live(s, "maintains", "type_id", r.get("type_id").trim())) {
				list.add(device(d));
			}
			JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
			o.add("maintain_list", list);
			return o;
		});
		s.v1.put("table-templates/add-template", r -> addTemplate(s, r));
		s.v1.put("table-templates/del-template", r -> {
			JsonObject t = template(s, r.get("table_id"));
			if (t == null) {
				return ReplacementServer.v1Reply(400, "检查表不存在");
			}
			deleted(t);
			for (JsonObject p : live(s, "table_points", "table_id", ReplacementServer.str(t, "id"))) {
				deleted(p);
			}
			return ReplacementServer.v1Reply(200, "删除成功");
		});

		// ---- 贴它与巡检点
		s.v1.put("table-points/check-nfc", r -> point(s, r) == null ? ReplacementServer.v1Reply(200, "该贴它未绑定巡检点")
				: ReplacementServer.v1Reply(400, BOUND));
		s.v1.put("table-points/add-point", r -> {
			JsonObject t = template(s, r.get("table_id"));
			String key = codeKey(r);
			if (t == null) {
				return ReplacementServer.v1Reply(400, "检查表不存在");
			}
			if (r.get(key).trim().isEmpty()) {
				return ReplacementServer.v1Reply(400, "缺少参数: nfc_code");
			}
			if (point(s, r) != null) {
				return ReplacementServer.v1Reply(400, BOUND);
			}
			JsonObject p = new JsonObject();
			p.addProperty("id", nextId(s, "table_points", "id"));
			p.addProperty("table_id", ReplacementServer.num(t, "id"));
			p.addProperty("table_name", ReplacementServer.str(t, "table_name"));
			JsonObject b = s.row("buildings", "building_name", r.get("building_name").trim());
			p.addProperty("building_id", b == null ? 0 : ReplacementServer.num(b, "id"));
			p.addProperty("building_name", r.get("building_name").trim());
			p.addProperty("floor_name", r.get("floor_name").trim());
			p.addProperty("position", r.get("position").trim());
			p.addProperty("nfc_code", key.equals("nfc_code") ? r.get(key).trim() : "");
			p.addProperty("qr_code", key.equals("qr_code") ? r.get(key).trim() : "");
			p.addProperty("is_delete", 0);
			p.addProperty("updated_at", ReplacementServer.now());
			s.table("table_points").add(p);
			return ReplacementServer.v1Reply(200, "绑定成功");
		});
		s.v1.put("table-points/point-info", r -> {
			JsonObject p = point(s, r);
			if (p == null) {
				return ReplacementServer.v1Reply(400, "该贴它尚未绑定巡检点!");
			}
			JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
			o.add("table_point_info", p.deepCopy());
			return o;
		});
		s.v1.put("table-points/unband-point", r -> {
			JsonObject p = point(s, r);
			if (p == null) {
				return ReplacementServer.v1Reply(400, "该贴它尚未绑定巡检点!");
			}
			deleted(p);
			return ReplacementServer.v1Reply(200, "解绑成功");
		});
		// 本地缓存同步：各表中 updated_at 不早于 *_last_time 的行（-1 为全部），删除的行带 is_delete=1
		s.v1.put("table-points/point-cache", r -> {
			JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
			o.add("point_list", since(s, "table_points", r, "point_last_time"));
			o.add("table_template_list", since(s, "table_templates", r, "table_last_time"));
			JsonArray devices = new JsonArray();
			for (JsonElement d : since(s, "maintains", r, "maintain_last_time")) {
				devices.add(device(d.getAsJsonObject()));
			}
			o.add("maintain_list", devices);
			o.add("work_list", since(s, "table_works", r, "work_last_time"));
			return o;
		});

		// ---- 巡检任务与记录
		s.v1.put("statistics/task-list", r -> taskPoints(s, r));
		s.v1.put("statistics/inspection-result", r -> {
			JsonArray hash = new JsonArray();
			for (int i = 0; r.p.containsKey("record_id[" + i + "]"); i++) {
				JsonObject rec = s.row("inspection_records", "id", r.get("record_id[" + i + "]").trim());
				JsonObject d = rec == null ? null : s.row("maintains", "id", ReplacementServer.str(rec, "maintain_id"));
				if (d == null) {
					continue;
				}
				JsonArray work = new JsonArray();
				for (JsonObject w : recordWorks(s, rec)) {
					JsonObject v = new JsonObject();
					v.addProperty("id", ReplacementServer.num(w, "work_id"));
					v.addProperty("item_title", ReplacementServer.str(w, "work_name"));
					v.addProperty("maintain_unit", ReplacementServer.str(w, "maintain_unit"));
					v.addProperty("select_type", ReplacementServer.num(w, "select_type"));
					v.addProperty("value", ReplacementServer.num(w, "select_type") == 1 ? ReplacementServer.str(w, "standard_1")
							: ReplacementServer.num(w, "radio_value") == 1 ? "异常" : "正常");
					work.add(v);
				}
				JsonObject g = new JsonObject();
				g.addProperty("id", ReplacementServer.num(d, "id"));
				g.addProperty("maintain_name", ReplacementServer.str(d, "maintain_name"));
				g.add("work_hash", work);
				hash.add(g);
			}
			JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
			o.add("maintain_hash", hash);
			return o;
		});
		s.v1.put("inspection-tasks/task-list", r -> {
			JsonObject t = template(s, r.get("table_id"));
			JsonArray list = new JsonArray();
			for (JsonObject task : ReplacementServer.newest(s.rows("tasks", null, null))) {
				if (t != null && ReplacementServer.str(task, "table_name").equals(ReplacementServer.str(t, "table_name"))) {
					JsonObject v = new JsonObject();
					v.addProperty("id", ReplacementServer.num(task, "id"));
					v.addProperty("start_at", task.get("start_at").getAsLong());
					v.addProperty("end_at", task.get("end_at").getAsLong());
					list.add(v);
				}
			}
			JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
			o.add("inspection_task_hash", list);
			return o;
		});
		// 贴它看看：最后一次巡检记录
		s.v1.put("nfcs/nfc-info", r -> {
			JsonObject p = point(s, r);
			if (p == null) {
				return ReplacementServer.v1Reply(400, "该贴它尚未绑定巡检点!");
			}
			List<JsonObject> recs = ReplacementServer.newest(records(s, p));
			if (recs.isEmpty()) {
				return ReplacementServer.v1Reply(400, "该巡检点暂无巡检记录");
			}
			JsonObject last = recs.get(0);
			JsonArray list = new JsonArray();
			for (JsonObject rec : recs) {
				if (ReplacementServer.str(rec, "inspection_time").equals(ReplacementServer.str(last, "inspection_time"))) {
					JsonObject d = s.row("maintains", "id", ReplacementServer.str(rec, "maintain_id"));
					JsonObject g = new JsonObject();
					g.addProperty("id", ReplacementServer.num(rec, "id"));
					g.addProperty("maintain_id", ReplacementServer.num(rec, "maintain_id"));
					g.addProperty("maintain_name", d == null ? "" : ReplacementServer.str(d, "maintain_name"));
					g.addProperty("status", rec.get("status").getAsInt());
					g.addProperty("table_id", ReplacementServer.num(p, "table_id"));
					g.addProperty("point_id", ReplacementServer.num(p, "id"));
					JsonArray detail = new JsonArray();
					for (JsonObject w : recordWorks(s, rec)) {
						detail.add(w);
					}
					g.add("record_detail", detail);
					list.add(g);
				}
			}
			JsonObject info = new JsonObject();
			info.addProperty("table_name", ReplacementServer.str(p, "table_name"));
			info.addProperty("inspection_time", last.get("inspection_time").getAsLong());
			info.addProperty("point_position", ReplacementServer.str(p, "position"));
			JsonObject u = s.row("users", "username", ReplacementServer.str(last, "user"));
			info.addProperty("user_name", u == null ? ReplacementServer.str(last, "user") : ReplacementServer.str(u, "nickname"));
			info.add("inspection_record_list", list);
			JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
			o.add("inspection_record_info", info);
			return o;
		});

		// ---- 巡更
		s.v1.put("keep-way-points/way-list", r -> {
			JsonArray ways = new JsonArray();
			for (JsonObject w : s.rows("keep_ways", null, null)) {
				JsonObject v = w.deepCopy();
				JsonArray points = new JsonArray();
				StringBuilder ids = new StringBuilder();
				List<JsonObject> ps = s.rows("keepway_points", "way_id", ReplacementServer.str(w, "way_id"));
				ps.sort((a, b) -> ReplacementServer.num(a, "sort") - ReplacementServer.num(b, "sort"));
				for (JsonObject p : ps) {
					points.add(p.deepCopy());
					ids.append(ids.length() > 0 ? "," : "").append(ReplacementServer.num(p, "point_id"));
				}
				v.addProperty("point_ids", ids.toString());
				v.add("point_list", points);
				ways.add(v);
			}
			JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
			o.add("way_list", ways);
			return o;
		});
		// 贴它已绑定巡更点 → 251 与该点；未绑定 → 200 与尚未绑定贴它的巡更点
		s.v1.put("keep-way-points/point-list", r -> {
			String key = codeKey(r), code = r.get(key).trim();
			if (code.isEmpty()) {
				return ReplacementServer.v1Reply(400, "缺少参数: nfc_code");
			}
			JsonObject bound = s.row("keepway_points", key, code);
			if (bound != null) {
				JsonObject info = new JsonObject();
				info.addProperty("id", ReplacementServer.num(bound, "point_id"));
				info.addProperty("name", ReplacementServer.str(bound, "point_name"));
				JsonObject o = ReplacementServer.v1Reply(251, "该贴它已绑定巡更点");
				o.add("point_info", info);
				return o;
			}
			JsonArray free = new JsonArray();
			for (JsonObject p : s.rows("keepway_points", null, null)) {
				if (ReplacementServer.str(p, "nfc_code").isEmpty() && ReplacementServer.str(p, "qr_code").isEmpty()) {
					free.add(p.deepCopy());
				}
			}
			JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
			o.add("point_list", free);
			return o;
		});
		s.v1.put("keep-way-points/point-bind", r -> {
			String key = codeKey(r), code = r.get(key).trim();
			JsonObject p = s.row("keepway_points", "point_id", r.get("point_id").trim());
			if (p == null || code.isEmpty()) {
				return ReplacementServer.v1Reply(400, "请选择巡更点");
			}
			if (s.row("keepway_points", key, code) != null) {
				return ReplacementServer.v1Reply(400, "该贴它已绑定巡更点");
			}
			p.addProperty(key, code);
			return ReplacementServer.v1Reply(200, "绑定成功");
		});
		s.v1.put("keep-way-points/point-unbind", r -> {
			JsonObject p = s.row("keepway_points", "point_id", r.get("point_id").trim());
			if (p == null) {
				return ReplacementServer.v1Reply(400, "巡更点不存在");
			}
			p.addProperty("nfc_code", "");
			p.addProperty("qr_code", "");
			return ReplacementServer.v1Reply(200, "解绑成功");
		});
		s.v1.put("keep-way-points/record-list", r -> {
			long day = r.p.containsKey("time") ? Long.parseLong(r.get("time").trim()) : 0;
			JsonArray list = new JsonArray();
			for (JsonObject run : runs(s, r.get("way_id").trim())) {
				if (run.get("start_at").getAsLong() >= day && run.get("start_at").getAsLong() < day + 86400) {
					JsonObject v = run.deepCopy();
					v.remove("works");
					list.add(v);
				}
			}
			JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
			o.add("record_list", list);
			return o;
		});
		s.v1.put("keep-way-points/record-data", r -> {
			for (JsonObject w : s.rows("keep_ways", null, null)) {
				JsonObject before = null;
				for (JsonObject run : runs(s, ReplacementServer.str(w, "way_id"))) {
					if (ReplacementServer.str(run, "id").equals(r.get("id").trim())) {
						return recordData(s, run, before);
					}
					before = run;
				}
			}
			return ReplacementServer.v1Reply(400, "巡更记录不存在");
		});
	}

	// ---------------------------------------------------------------- helpers

	static String imgDomain(ReplacementServer s) {
		return s.store.has("img_domain") ? s.store.get("img_domain").getAsString() : "";
	}

	/** 尚未添加（或已删除）的系统巡检类型 */
	static List<JsonObject> notAdded(ReplacementServer s) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject t : s.rows("system_maintain_types", null, null)) {
			boolean added = false;
			for (JsonObject m : s.rows("maintain_types", "is_delete", "0")) {
				added |= ReplacementServer.str(m, "system_maintain_type_id").equals(ReplacementServer.str(t, "system_maintain_type_id"));
			}
			if (!added) {
				l.add(t);
			}
		}
		return l;
	}

	static int nextId(ReplacementServer s, String table, String field) {
		int max = 0;
		for (JsonObject o : s.rows(table, null, null)) {
			max = Math.max(max, ReplacementServer.num(o, field));
		}
		return max + 1;
	}

	static List<JsonObject> live(ReplacementServer s, String table, String field, String value) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : s.rows(table, field, value)) {
			if (ReplacementServer.num(o, "is_delete") == 0) {
				l.add(o);
			}
		}
		return l;
	}

	static void deleted(JsonObject o) {
		o.addProperty("is_delete", 1);
		o.addProperty("updated_at", ReplacementServer.now());
	}

	static JsonObject template(ReplacementServer s, String id) {
		JsonObject t = s.row("table_templates", "id", id.trim());
		return t == null || ReplacementServer.num(t, "is_delete") == 1 ? null : t;
	}

	static List<String> ids(String csv) {
		List<String> l = new ArrayList<String>();
		for (String id : csv.split(",")) {
			if (!id.trim().isEmpty()) {
				l.add(id.trim());
			}
		}
		return l;
	}

	/** 设备行（不带检查项模板） */
	static JsonObject device(JsonObject d) {
		JsonObject v = d.deepCopy();
		v.remove("items");
		return v;
	}

	static String codeKey(ReplacementServer.Req r) {
		return r.get("nfc_code").trim().isEmpty() && !r.get("qr_code").trim().isEmpty() ? "qr_code" : "nfc_code";
	}

	/** 请求的 nfc_code 或 qr_code 绑定的巡检点 */
	static JsonObject point(ReplacementServer s, ReplacementServer.Req r) {
		String key = codeKey(r), code = r.get(key).trim();
		if (code.isEmpty()) {
			return null;
		}
		List<JsonObject> l = live(s, "table_points", key, code);
		return l.isEmpty() ? null : l.get(0);
	}

	static JsonArray since(ReplacementServer s, String table, ReplacementServer.Req r, String param) {
		long last = Long.parseLong(r.get(param).trim().isEmpty() ? "-1" : r.get(param).trim());
		JsonArray a = new JsonArray();
		for (JsonObject o : s.rows(table, null, null)) {
			if (last < 0 ? ReplacementServer.num(o, "is_delete") == 0 : o.get("updated_at").getAsLong() >= last) {
				a.add(o.deepCopy());
			}
		}
		return a;
	}

	/** table-templates/add-template: 新增或修改（带 table_id）检查表；新加入的设备按其检查项生成本表的检查项 */
	static JsonObject addTemplate(ReplacementServer s, ReplacementServer.Req r) {
		for (String k : new String[] {"type_id", "table_name", "cycle", "cycle_unit", "maintain_ids"}) {
			if (r.get(k).trim().isEmpty()) {
				return ReplacementServer.v1Reply(400, "缺少参数: " + k);
			}
		}
		int unit = r.getInt("cycle_unit", 0);
		if (unit < 1 || unit > 5 || r.getInt("cycle", 0) < 1) {
			return ReplacementServer.v1Reply(400, "巡检周期不正确");
		}
		JsonObject t;
		if (r.get("table_id").trim().isEmpty()) {
			t = new JsonObject();
			t.addProperty("id", nextId(s, "table_templates", "id"));
			t.addProperty("is_delete", 0);
			s.table("table_templates").add(t);
		} else if ((t = template(s, r.get("table_id"))) == null) {
			return ReplacementServer.v1Reply(400, "检查表不存在");
		}
		String tid = ReplacementServer.str(t, "id");
		long now = ReplacementServer.now();
		for (String k : new String[] {"type_id", "table_name", "remark", "maintain_ids"}) {
			t.addProperty(k, r.get(k).trim());
		}
		for (String k : new String[] {"cycle", "cycle_unit", "reference_time_1", "reference_time_2"}) {
			t.addProperty(k, r.getInt(k, 0));
		}
		t.addProperty("updated_at", now);
		List<String> chosen = ids(r.get("maintain_ids"));
		List<String> have = new ArrayList<String>();
		for (JsonObject w : live(s, "table_works", "table_id", tid)) {
			if (chosen.contains(ReplacementServer.str(w, "maintain_id"))) {
				have.add(ReplacementServer.str(w, "maintain_id"));
			} else {
				deleted(w);
			}
		}
		for (String id : chosen) {
			JsonObject d = s.row("maintains", "id", id);
			if (d == null || have.contains(id) || !d.has("items")) {
				continue;
			}
			for (JsonElement e : d.getAsJsonArray("items")) {
				JsonObject w = e.getAsJsonObject().deepCopy();
				w.addProperty("id", nextId(s, "table_works", "id"));
				w.addProperty("table_id", Integer.parseInt(tid));
				w.addProperty("maintain_id", Integer.parseInt(id));
				w.addProperty("is_delete", 0);
				w.addProperty("updated_at", now);
				s.table("table_works").add(w);
			}
		}
		for (JsonObject p : live(s, "table_points", "table_id", tid)) {
			p.addProperty("table_name", ReplacementServer.str(t, "table_name"));
			p.addProperty("updated_at", now);
		}
		return ReplacementServer.v1Reply(200, r.get("table_id").trim().isEmpty() ? "添加成功" : "修改成功");
	}

	/** 巡检点的巡检记录（按贴它） */
	static List<JsonObject> records(ReplacementServer s, JsonObject p) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject rec : s.rows("inspection_records", null, null)) {
			if (!ReplacementServer.str(p, "nfc_code").isEmpty() && ReplacementServer.str(rec, "nfc_code").equals(ReplacementServer.str(p, "nfc_code"))
					|| !ReplacementServer.str(p, "qr_code").isEmpty() && ReplacementServer.str(rec, "qr_code").equals(ReplacementServer.str(p, "qr_code"))) {
				l.add(rec);
			}
		}
		return l;
	}

	/** 记录的 maintain_work 配上检查项名称 */
	static List<JsonObject> recordWorks(ReplacementServer s, JsonObject rec) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		String json = ReplacementServer.str(rec, "maintain_work");
		for (JsonElement e : JsonParser.parseString(json.isEmpty() ? "[]" : json).getAsJsonArray()) {
			JsonObject w = e.getAsJsonObject().deepCopy();
			JsonObject item = s.row("table_works", "id", ReplacementServer.str(w, "work_id"));
			w.addProperty("work_name", item == null ? "" : ReplacementServer.str(item, "item_title"));
			w.addProperty("record_id", ReplacementServer.num(rec, "id"));
			l.add(w);
		}
		return l;
	}

	/** statistics/task-list: 任务所属检查表的巡检点与任务期间的巡检记录 */
	static JsonObject taskPoints(ReplacementServer s, ReplacementServer.Req r) {
		JsonObject task = s.row("tasks", "id", r.get("task_id").trim());
		if (task == null) {
			return ReplacementServer.v1Reply(400, "任务不存在");
		}
		JsonObject t = null;
		for (JsonObject c : live(s, "table_templates", null, null)) {
			if (ReplacementServer.str(c, "table_name").equals(ReplacementServer.str(task, "table_name"))) {
				t = c;
			}
		}
		List<JsonObject> points = new ArrayList<JsonObject>();
		int done = 0;
		if (t != null) {
			for (JsonObject p : live(s, "table_points", "table_id", ReplacementServer.str(t, "id"))) {
				JsonArray recIds = new JsonArray();
				for (JsonObject rec : records(s, p)) {
					long at = Long.parseLong(ReplacementServer.str(rec, "inspection_time"));
					if (at >= task.get("start_at").getAsLong() && at < task.get("end_at").getAsLong()) {
						recIds.add(ReplacementServer.str(rec, "id"));
					}
				}
				JsonObject v = new JsonObject();
				v.addProperty("point_id", ReplacementServer.num(p, "id"));
				v.addProperty("table_id", ReplacementServer.num(p, "table_id"));
				for (String k : new String[] {"building_name", "floor_name", "position"}) {
					v.addProperty(k, ReplacementServer.str(p, k));
				}
				v.addProperty("point_has_num", recIds.size() > 0 ? 1 : 0);
				v.add("record_ids", recIds);
				done += recIds.size() > 0 ? 1 : 0;
				points.add(v);
			}
		}
		JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
		o.addProperty("table_name", ReplacementServer.str(task, "table_name"));
		o.addProperty("all_num", points.size());
		o.addProperty("has_num", done);
		for (String k : new String[] {"cycle", "cycle_unit", "remark", "reference_time_1", "reference_time_2"}) {
			o.addProperty(k, t == null ? "" : ReplacementServer.str(t, k));
		}
		int limit = Math.max(r.getInt("limit", ReplacementServer.PAGE), 1), from = (Math.max(r.getInt("page_num", 1), 1) - 1) * limit;
		o.add("point_list", ReplacementServer.copy(points.subList(Math.min(from, points.size()), Math.min(from + limit, points.size()))));
		return o;
	}

	/** 一条路线的巡更记录：keep_works 中从 type 0（开始）到 type 2（结束或放弃）为一次 */
	static List<JsonObject> runs(ReplacementServer s, String wayId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		JsonObject way = s.row("keep_ways", "way_id", wayId);
		if (way == null) {
			return l;
		}
		JsonObject run = null;
		List<JsonObject> works = s.rows("keep_works", "way_id", wayId);
		works.sort((a, b) -> Long.compare(Long.parseLong(ReplacementServer.str(a, "keep_at")), Long.parseLong(ReplacementServer.str(b, "keep_at"))));
		for (JsonObject w : works) {
			if (run == null || !ReplacementServer.str(w, "start_at").equals(ReplacementServer.str(run, "start_at"))) {
				run = new JsonObject();
				// 一次巡更的 id 为它的第一条打卡记录的 id
				run.addProperty("id", ReplacementServer.num(w, "id"));
				run.addProperty("way_id", wayId);
				run.addProperty("way_name", ReplacementServer.str(way, "way_name"));
				JsonObject u = s.row("users", "username", ReplacementServer.str(w, "user"));
				run.addProperty("user_name", u == null ? "" : ReplacementServer.str(u, "nickname"));
				run.addProperty("start_at", Long.parseLong(ReplacementServer.str(w, "start_at")));
				run.add("works", new JsonArray());
				l.add(run);
			}
			run.getAsJsonArray("works").add(w);
			run.addProperty("end_at", Long.parseLong(ReplacementServer.str(w, "keep_at")));
			run.addProperty("is_omit", omitted(s, wayId, run).size() > 0 ? 1 : 0);
		}
		return l;
	}

	/** 一次巡更中没有打卡的巡更点名称 */
	static List<String> omitted(ReplacementServer s, String wayId, JsonObject run) {
		List<String> names = new ArrayList<String>();
		for (JsonObject p : s.rows("keepway_points", "way_id", wayId)) {
			boolean kept = false;
			for (JsonElement w : run.getAsJsonArray("works")) {
				kept |= ReplacementServer.str(w.getAsJsonObject(), "point_id").equals(ReplacementServer.str(p, "point_id"));
			}
			if (!kept) {
				names.add(ReplacementServer.str(p, "point_name"));
			}
		}
		return names;
	}

	/** 本次用时与上次（同一路线的前一次）用时，巡更点打卡时间，遗漏的点 */
	static JsonObject recordData(ReplacementServer s, JsonObject run, JsonObject before) {
		JsonArray kept = new JsonArray();
		for (JsonElement e : run.getAsJsonArray("works")) {
			JsonObject p = s.row("keepway_points", "point_id", ReplacementServer.str(e.getAsJsonObject(), "point_id"));
			if (p != null) {
				JsonObject v = new JsonObject();
				v.addProperty("keep_at", Long.parseLong(ReplacementServer.str(e.getAsJsonObject(), "keep_at")));
				v.addProperty("point_name", ReplacementServer.str(p, "point_name"));
				kept.add(v);
			}
		}
		JsonObject data = new JsonObject();
		long keep = run.get("end_at").getAsLong() - run.get("start_at").getAsLong();
		long last = before == null ? 0 : before.get("end_at").getAsLong() - before.get("start_at").getAsLong();
		data.addProperty("keep_hour", keep / 3600);
		data.addProperty("keep_min", keep / 60 % 60);
		data.addProperty("keep_sec", keep % 60);
		data.addProperty("last_hour", last / 3600);
		data.addProperty("last_min", last / 60 % 60);
		data.addProperty("last_sec", last % 60);
		data.add("keep_record", kept);
		data.add("omit_point", ReplacementServer.gson.toJsonTree(omitted(s, ReplacementServer.str(run, "way_id"), run)));
		JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
		o.add("record_data", data);
		return o;
	}
}
