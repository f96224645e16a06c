/*
 * 替换服务器：在测试和运行中代替应用的服务器（v1 接口、sys/connect 接口）。
 * The replacement server that stands in for the app's servers in tests and runs: a small HTTP
 * server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1, that answers from an in-memory
 * store seeded from a JSON file (stubs/seed.json).
 * Routes: a v1 path is keyed by its last two segments ("users/login", whatever prefix comes
 * before), a .php path by its file name and action ("json.php?get_building_list").
 * Pictures need no token: a file the app uploaded is served at /uploads/<its file name>, and a path
 * that names a file under stubs/pictures/ gets that placeholder image.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {

	/** 一次请求：合并后的参数（查询串 + 表单或 JSON 体）和已认出的用户 */
	static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		/** multipart 的文件部分：字段名 → 文件名 */
		final Map<String, String> files = new HashMap<String, String>();
		JsonObject user;

		String get(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		int getInt(String key, int def) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	interface Endpoint {
		JsonObject answer(Req r);
	}

	static final int PAGE = 10;
	static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer server;
	final JsonObject store;
	/** v1 token → username */
	final Map<String, String> tokens = new HashMap<String, String>();
	/** v1 endpoints that need the Bearer token */
	final Map<String, Endpoint> v1 = new HashMap<String, Endpoint>();
	/** endpoints without the token: the v1 login and the sys API (which names the user by uid) */
	final Map<String, Endpoint> open = new HashMap<String, Endpoint>();
	/** 上传的文件：路径（/uploads/文件名）→ 内容 */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** 占位图片的目录（seed 文件旁的 pictures/） */
	private final Path pictures;
	/** the route key of every request received, in order (tests read it) */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private ReplacementServer(int port, String seedPath) throws IOException {
		store = read(Paths.get(seedPath));
		pictures = Paths.get(seedPath).toAbsolutePath().getParent().resolve("pictures");
		// seed-<area>.json beside the seed file add their tables' rows (and other keys) to the store
		List<Path> parts = new ArrayList<Path>();
		DirectoryStream<Path> more = Files.newDirectoryStream(Paths.get(seedPath).toAbsolutePath().getParent(), "seed-*.json");
		try {
			for (Path part : more) {
				parts.add(part);
			}
		} finally {
			more.close();
		}
		Collections.sort(parts);
		for (Path part : parts) {
			for (Map.Entry<String, JsonElement> e : read(part).entrySet()) {
				if (e.getValue().isJsonArray() && store.has(e.getKey())) {
					store.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
				} else {
					store.add(e.getKey(), e.getValue());
				}
			}
		}
		routes();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private static JsonObject read(Path file) throws IOException {
		Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8);
		try {
			return JsonParser.parseReader(in).getAsJsonObject();
		} finally {
			in.close();
		}
	}

	public static ReplacementServer start(int port, String seedPath) {
		try {
			return new ReplacementServer(port, seedPath);
		} catch (IOException e) {
			throw new IllegalStateException("replacement server: " + e, e);
		}
	}

	public String origin() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8093;
		String seed = args.length > 1 ? args[1] : "stubs/seed.json";
		System.out.println(start(port, seed).origin());
	}

	// ---------------------------------------------------------------- 路由表

	void routes() {
		// v1 API
		open.put("users/login", this::login);
		open.put("apks/is-latest", this::apkLatest);
		v1.put("auth-androids/rule-list", this::ruleList);
		v1.put("statistics/index-statistics", this::indexStatistics);
		v1.put("messages/off-line", this::offLine);
		v1.put("statistics/fire-alarm-failure", this::fireAlarmFailure);
		v1.put("building-safety-factors/building-safety", this::buildingSafety);
		v1.put("messages/message-list", this::messageList);
		v1.put("messages/message-info", this::messageInfo);
		v1.put("sidi-users/user-info", this::machineUserInfo);
		v1.put("inspection-records/add-record", this::addRecord);
		v1.put("keep-way-points/add-keep-work", this::addKeepWork);
		// sys/connect API
		open.put("login.php?in", this::sysLogin);
		open.put("json.php?get_building_list", sys(this::buildingList));
		// each area's endpoints
		V1Core.register(this);
		V1Inspection.register(this);
		V1Iot.register(this);
		V1Repair.register(this);
		SysRoles.register(this);
		SysKeep.register(this);
	}

	private void handle(HttpExchange ex) throws IOException {
		// 图片不要令牌（图片加载器不带令牌）
		byte[] picture = picture(ex.getRequestURI().getPath());
		if (picture != null) {
			String type = URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath());
			send(ex, 200, type == null ? "application/octet-stream" : type, picture);
			return;
		}
		JsonObject reply;
		int status = 200;
		try {
			Req r = new Req();
			parseForm(ex.getRequestURI().getRawQuery(), r.p);
			byte[] body = readAll(ex.getRequestBody());
			String text = new String(body, StandardCharsets.UTF_8).trim();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim(), r);
			} else if (text.startsWith("{") || (type != null && type.contains("json") && text.length() > 0)) {
				for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
					JsonElement v = e.getValue();
					r.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
				}
			} else {
				parseForm(text, r.p);
			}
			String key = routeKey(ex.getRequestURI().getPath(), r.p);
			requests.add(key);
			Endpoint ep = open.get(key);
			// 令牌先于路由检查：没有有效令牌的 v1 请求都回 401
			if (ep == null && !key.contains(".php?")) {
				r.user = tokenUser(ex.getRequestHeaders().getFirst("Authorization"));
				ep = r.user == null ? (Endpoint) q -> v1Reply(401, "登录已失效，请重新登录") : v1.get(key);
			}
			if (ep == null) {
				status = 404;
				reply = v1Reply(404, "没有这个接口: " + key);
			} else {
				synchronized (store) {
					reply = ep.answer(r);
				}
			}
		} catch (RuntimeException e) {
			status = 500;
			reply = v1Reply(500, "服务器错误: " + e);
		}
		byte[] out = (reply.has("html") ? reply.get("html").getAsString() : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
		send(ex, status, reply.has("html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8", out);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** 上传过的文件，或 stubs/pictures 下与路径同名的占位图；都不是时为 null */
	private byte[] picture(String path) throws IOException {
		byte[] b = uploads.get(path);
		Path file = pictures.resolve(path.substring(1));
		return b != null || !Files.isRegularFile(file) ? b : Files.readAllBytes(file);
	}

	/** 上传文件的地址 */
	String upload(String file) {
		return origin() + "/uploads/" + file;
	}

	/** "/v1/users/login" → "users/login"; "/sys/connect/wap/json.php" + action=x → "json.php?x" */
	static String routeKey(String path, Map<String, String> p) {
		String[] seg = path.replaceAll("/+$", "").split("/");
		String last = seg[seg.length - 1];
		if (last.endsWith(".php")) {
			return last + "?" + p.get("action");
		}
		return seg.length > 1 ? seg[seg.length - 2] + "/" + last : last;
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			try {
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				into.put(k, v);
			} catch (IOException | IllegalArgumentException e) {
				// 解不开的参数跳过
			}
		}
	}

	/** multipart/form-data：文本部分进 p，文件部分记下字段名和文件名，内容存进 uploads */
	private void parseMultipart(byte[] body, String boundary, Req r) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
			int head = part.indexOf("\r\n\r\n");
			String name = head < 0 ? null : attr(part.substring(0, head), "name");
			if (name == null) {
				continue;
			}
			String file = attr(part.substring(0, head), "filename");
			String content = part.substring(head + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
			if (file != null) {
				r.files.put(utf8(name), utf8(file));
				uploads.put("/uploads/" + utf8(file), content.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				r.p.put(utf8(name), utf8(content));
			}
		}
	}

	private static String attr(String headers, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	// ---------------------------------------------------------------- store helpers

	JsonArray table(String name) {
		JsonElement t = store.get(name);
		if (t == null) {
			t = new JsonArray();
			store.add(name, t);
		}
		return t.getAsJsonArray();
	}

	List<JsonObject> rows(String table, String field, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (field == null || (o.has(field) && o.get(field).getAsString().equals(value))) {
				out.add(o);
			}
		}
		return out;
	}

	JsonObject row(String table, String field, String value) {
		List<JsonObject> l = rows(table, field, value);
		return l.isEmpty() ? null : l.get(0);
	}

	static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	static int num(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
	}

	static boolean contains(JsonObject o, String arrayField, int value) {
		if (o.has(arrayField)) {
			for (JsonElement e : o.getAsJsonArray(arrayField)) {
				if (e.getAsInt() == value) {
					return true;
				}
			}
		}
		return false;
	}

	static JsonArray page(List<JsonObject> l, int pageNum) {
		JsonArray a = new JsonArray();
		int from = (Math.max(pageNum, 1) - 1) * PAGE;
		for (int i = from; i < l.size() && i < from + PAGE; i++) {
			a.add(l.get(i).deepCopy());
		}
		return a;
	}

	static JsonArray copy(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(o.deepCopy());
		}
		return a;
	}

	static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	JsonObject tokenUser(String authorization) {
		if (authorization == null || !authorization.startsWith("Bearer ")) {
			return null;
		}
		String name = tokens.get(authorization.substring(7).trim());
		return name == null ? null : row("users", "username", name);
	}

	// ---------------------------------------------------------------- v1 API（{"code":200,"msg":...}）

	static JsonObject v1Reply(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}

	/** users/login: username, password */
	JsonObject login(Req r) {
		JsonObject u = row("users", "username", r.get("username"));
		if (u == null || !str(u, "password").equals(r.get("password"))) {
			return v1Reply(400, "用户名或密码错误");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, str(u, "username"));
		JsonObject o = v1Reply(200, "登录成功");
		o.addProperty("token", token);
		o.addProperty("username", str(u, "username"));
		o.addProperty("nickname", str(u, "nickname"));
		return o;
	}

	/** auth-androids/rule-list → data[Permission] of the user's permission ids */
	JsonObject ruleList(Req r) {
		JsonArray data = new JsonArray();
		for (JsonElement e : table("permissions")) {
			if (contains(r.user, "permissions", num(e.getAsJsonObject(), "id"))) {
				data.add(e.deepCopy());
			}
		}
		JsonObject o = v1Reply(200, "获取成功");
		o.add("data", data);
		return o;
	}

	/** statistics/index-statistics: [task_type_id] → day/week/month/year counts, task_list */
	JsonObject indexStatistics(Req r) {
		JsonObject o = v1Reply(200, "获取成功");
		String[] names = {"day_task", "week_task", "month_task", "year_task"};
		for (int type = 1; type <= 4; type++) {
			int all = 0, done = 0;
			for (JsonObject t : rows("tasks", "task_type_id", String.valueOf(type))) {
				all++;
				if (num(t, "has_point_num") >= num(t, "all_point_num")) {
					done++;
				}
			}
			JsonObject c = new JsonObject();
			c.addProperty("all_task", all);
			c.addProperty("has_task", done);
			o.add(names[type - 1], c);
		}
		int allEquip = 0, errorEquip = 0;
		for (JsonObject e : rows("equipment", null, null)) {
			allEquip++;
			if (num(e, "status") == 2) {
				errorEquip++;
			}
		}
		o.getAsJsonObject("day_task").addProperty("all_equip", allEquip);
		o.getAsJsonObject("day_task").addProperty("error_equip", errorEquip);
		String type = r.get("task_type_id");
		o.add("task_list", copy(rows("tasks", type.isEmpty() ? null : "task_type_id", type)));
		return o;
	}

	/** messages/off-line → data{off_line_equip, equip_hash[OfflineEquip]} */
	JsonObject offLine(Req r) {
		JsonArray hash = new JsonArray();
		for (JsonObject e : rows("equipment", "online", "false")) {
			hash.add(equipView(e));
		}
		JsonObject data = new JsonObject();
		data.addProperty("off_line_equip", hash.size());
		data.add("equip_hash", hash);
		JsonObject o = v1Reply(200, "获取成功");
		o.add("data", data);
		return o;
	}

	JsonObject equipView(JsonObject e) {
		JsonObject v = e.deepCopy();
		JsonObject b = row("buildings", "id", str(e, "building_id"));
		if (b != null) {
			v.addProperty("building_name", str(b, "building_name"));
			JsonObject p = row("projects", "id", str(b, "project_id"));
			v.addProperty("project_name", p == null ? "" : str(p, "name"));
		}
		return v;
	}

	/** statistics/fire-alarm-failure: data_type 1 counts, 2 fire_data, 3 fault_data; page_num */
	JsonObject fireAlarmFailure(Req r) {
		int type = r.getInt("data_type", 1);
		List<JsonObject> fire = newest(rows("alarms", "kind", "fire"));
		List<JsonObject> fault = newest(rows("alarms", "kind", "fault"));
		JsonObject o = v1Reply(200, "获取成功");
		o.addProperty("fire_num", fire.size());
		o.addProperty("fault_num", fault.size());
		int pageNum = r.getInt("page_num", 1);
		o.add("fire_data", type == 2 ? page(fire, pageNum) : new JsonArray());
		o.add("fault_data", type == 3 ? page(fault, pageNum) : new JsonArray());
		return o;
	}

	/** 按时间倒序（acquisition_time 或 created_at） */
	static List<JsonObject> newest(List<JsonObject> l) {
		l.sort((a, b) -> Long.compare(time(b), time(a)));
		return l;
	}

	static long time(JsonObject o) {
		for (String k : new String[] {"acquisition_time", "created_at", "send_time"}) {
			if (o.has(k)) {
				return o.get(k).getAsLong();
			}
		}
		return 0;
	}

	/** building-safety-factors/building-safety → building_safety{scores, alarm/stwe/point/node counts} */
	JsonObject buildingSafety(Req r) {
		JsonObject s = store.has("statistics") ? store.getAsJsonObject("statistics") : new JsonObject();
		JsonObject b = new JsonObject();
		b.addProperty("building_safety_score", s.has("building_safety_score") ? s.get("building_safety_score").getAsFloat() : 100f);
		b.addProperty("building_fire_score", s.has("building_fire_score") ? s.get("building_fire_score").getAsFloat() : 100f);
		b.add("alarm_num", alarmCounts("1", "alarm"));
		b.add("stwe_num", alarmCounts("2", "stwe"));
		int error = 0, miss = 0, pending = 0;
		for (JsonObject p : rows("points", null, null)) {
			boolean isError = "error".equals(str(p, "state"));
			error += isError ? 1 : 0;
			miss += "miss".equals(str(p, "state")) ? 1 : 0;
			pending += isError && !p.get("handled").getAsBoolean() ? 1 : 0;
		}
		JsonObject points = new JsonObject();
		points.addProperty("error_inspection_point", error);
		points.addProperty("miss_inspection_point", miss);
		points.addProperty("no_handle_error_inspection_point", pending);
		b.add("inspection_point", points);
		JsonObject node = new JsonObject();
		node.addProperty("error_node_num", num(s, "error_node_num"));
		b.add("node_num", node);
		JsonObject o = v1Reply(200, "获取成功");
		o.add("building_safety", b);
		return o;
	}

	/** brand_type 1 = 火灾报警系统 (alarm_*), 2 = 独立烟感 (stwe_*); is_handle 1 = 未处理 */
	JsonObject alarmCounts(String brandType, String prefix) {
		int fire = 0, error = 0, openFire = 0, openError = 0;
		for (JsonObject a : rows("alarms", "brand_type", brandType)) {
			boolean isFire = "fire".equals(str(a, "kind")), pending = num(a, "is_handle") == 1;
			fire += isFire ? 1 : 0;
			error += isFire ? 0 : 1;
			openFire += isFire && pending ? 1 : 0;
			openError += !isFire && pending ? 1 : 0;
		}
		JsonObject c = new JsonObject();
		c.addProperty(prefix + "_error_num", error);
		c.addProperty(prefix + "_fire_total_num", fire);
		c.addProperty(prefix + "_no_handle_error_num", openError);
		c.addProperty(prefix + "_no_handle_fire_num", openFire);
		return c;
	}

	/** messages/message-list: [message_type (0 = 全部, n = xfb_msg_type n)], [page_num], [updated_at (newer only)] */
	JsonObject messageList(Req r) {
		int type = r.getInt("message_type", 0);
		long after = r.p.containsKey("updated_at") ? Long.parseLong(r.get("updated_at").trim()) : -1;
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject m : newest(rows("messages", null, null))) {
			if ((type == 0 || num(m, "xfb_msg_type") == type) && m.get("updated_at").getAsLong() > after) {
				l.add(m);
			}
		}
		JsonObject o = v1Reply(200, "获取成功");
		o.add("message_list", r.p.containsKey("page_num") ? page(l, r.getInt("page_num", 1)) : copy(l));
		return o;
	}

	/** messages/message-info: message_id → message_info; 标记为已读 (status 2)；警情消息带上警情的处理状态和反馈 */
	JsonObject messageInfo(Req r) {
		JsonObject m = row("messages", "id", r.get("message_id").trim());
		if (m == null) {
			return v1Reply(400, "消息不存在");
		}
		if (num(m, "status") != 2) {
			// 已读也是一次更新：下次按 updated_at 取列表时这条再发一次
			m.addProperty("status", 2);
			m.addProperty("updated_at", now());
		}
		if (num(m, "view_time") == 0) {
			m.addProperty("view_time", now());
		}
		JsonObject info = m.deepCopy();
		for (JsonObject a : rows("alarms", "info_id", str(m, "info_id"))) {
			if (str(a, "brand_type").equals(str(m, "brand_type"))) {
				for (String k : new String[] {"is_handle", "fire_type", "false_fire_type", "remark"}) {
					if (a.has(k)) {
						info.add(k, a.get(k).deepCopy());
					}
				}
			}
		}
		JsonObject o = v1Reply(200, "获取成功");
		o.add("message_info", info);
		return o;
	}

	/** sidi-users/user-info → user_info{role_id, user_name, user_password} of the user's monitoring account */
	/** apks/is-latest: version_code → the newest published version */
	JsonObject apkLatest(Req r) {
		JsonObject o = v1Reply(200, "获取成功");
		o.add("version_code", store.get("apk_version_code"));
		return o;
	}

	JsonObject machineUserInfo(Req r) {
		if (!r.user.has("machine_user")) {
			return v1Reply(400, "该用户未开通实时监控");
		}
		JsonObject o = v1Reply(200, "获取成功");
		o.add("user_info", r.user.get("machine_user").deepCopy());
		return o;
	}

	/** inspection-records/add-record: maintain_id, maintain_work (JSON), inspection_time, status, nfc_code | qr_code, [file[n]] */
	JsonObject addRecord(Req r) {
		return addRow(r, "inspection_records", "maintain_id", "maintain_work", "inspection_time", "status",
				r.get("nfc_code").isEmpty() ? "qr_code" : "nfc_code");
	}

	/** keep-way-points/add-keep-work: way_id, point_id, type (0 开始, 1 途中, 2 结束或放弃), start_at, keep_at */
	JsonObject addKeepWork(Req r) {
		return addRow(r, "keep_works", "way_id", "point_id", "type", "start_at", "keep_at");
	}

	/** 必填参数齐全时把这次提交存为 table 的一行：参数、文件字段名 → 文件名、提交人、时间 */
	JsonObject addRow(Req r, String table, String... required) {
		for (String k : required) {
			if (r.get(k).trim().isEmpty()) {
				return v1Reply(400, "缺少参数: " + k);
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", table(table).size() + 1);
		for (Map.Entry<String, String> e : r.p.entrySet()) {
			o.addProperty(e.getKey(), e.getValue());
		}
		o.add("files", gson.toJsonTree(r.files));
		o.addProperty("user", str(r.user, "username"));
		o.addProperty("created_at", now());
		table(table).add(o);
		return v1Reply(200, "提交成功");
	}

	/** a copy of a store table (tests read what submits stored) */
	public JsonArray stored(String name) {
		synchronized (store) {
			return table(name).deepCopy();
		}
	}

	// ---------------------------------------------------------------- sys/connect API（{"success":"1"|"0","msg":...,"data":...}）

	static JsonObject sysReply(boolean ok, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("success", ok ? "1" : "0");
		o.addProperty("msg", msg);
		return o;
	}

	/** sys endpoints name the user by uid */
	Endpoint sys(Endpoint ep) {
		return r -> {
			r.user = row("users", "uid", r.get("uid").trim());
			return r.user == null ? sysReply(false, "用户不存在，请重新登录！") : ep.answer(r);
		};
	}

	/** login.php?action=in: username, password → userInfo{uid, nickname, time, group_ids} */
	JsonObject sysLogin(Req r) {
		JsonObject u = row("users", "username", r.get("username"));
		if (u == null || !str(u, "password").equals(r.get("password"))) {
			return sysReply(false, "用户名或密码错误！");
		}
		JsonObject info = new JsonObject();
		info.addProperty("uid", num(u, "uid"));
		info.addProperty("nickname", str(u, "nickname"));
		info.addProperty("time", now());
		info.add("group_ids", u.has("group_ids") ? u.get("group_ids").deepCopy() : new JsonArray());
		JsonObject o = sysReply(true, "登录成功！");
		o.add("userInfo", info);
		return o;
	}

	/** json.php?action=get_building_list: uid → data[{id, building_id, building_name, project_name}] */
	JsonObject buildingList(Req r) {
		JsonArray data = new JsonArray();
		for (JsonObject b : rows("buildings", null, null)) {
			if (contains(b, "users", num(r.user, "uid"))) {
				JsonObject v = new JsonObject();
				v.addProperty("id", num(b, "id"));
				v.addProperty("building_id", num(b, "id"));
				v.addProperty("building_name", str(b, "building_name"));
				JsonObject p = row("projects", "id", str(b, "project_id"));
				v.addProperty("project_name", p == null ? "" : str(p, "name"));
				data.add(v);
			}
		}
		JsonObject o = sysReply(true, data.size() > 0 ? "获取成功！" : "暂无大楼数据！");
		o.add("data", data);
		return o;
	}
}
