/*
 * Replacement server endpoints for the v1 core: messages, the settings menu, offline upload, feedback, functions (survey A1).
 * Tables: feedbacks (what users sent); the settings menu's repair update reads V1Repair's repairs.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class V1Core {

	static void register(ReplacementServer s) {
		s.v1.put("feedbacks/feedback", r -> s.addRow(r, "feedbacks", "content"));
		s.v1.put("repair/repairlist", r -> repairAll(s, r));
	}

	/** repair/repairlist: last_time → success (状态码), repair_hash[Repair] of the repairs updated after last_time */
	static JsonObject repairAll(ReplacementServer s, ReplacementServer.Req r) {
		long after;
		try {
			after = Long.parseLong(r.get("last_time").trim());
		} catch (NumberFormatException e) {
			return ReplacementServer.v1Reply(400, "缺少参数: last_time");
		}
		JsonArray hash = new JsonArray();
		for (JsonObject o : s.rows("repairs", null, null)) {
			if (o.get("updated_at").getAsLong() > after) {
				JsonObject v = new JsonObject();
				for (String k : new String[] {"repair_id", "status", "created_at", "updated_at"}) {
					v.add(k, o.get(k));
				}
				String[] names = V1Repair.names(s, o);
				JsonObject b = s.row("buildings", "id", ReplacementServer.str(o, "building_id"));
				JsonObject p = b == null ? null : s.row("projects", "id", ReplacementServer.str(b, "project_id"));
				v.addProperty("project_name", p == null ? "" : ReplacementServer.str(p, "name"));
				v.addProperty("building_name", names[0]);
				v.addProperty("floor_name", names[1]);
				v.addProperty("point_name", ReplacementServer.str(o, "position"));
				hash.add(v);
			}
		}
		JsonObject o = ReplacementServer.v1Reply(200, "获取成功");
		o.addProperty("success", 200);
		o.add("repair_hash", hash);
		return o;
	}
}
