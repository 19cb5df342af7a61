package leyuserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import leyuserver.Store.Baby;
import leyuserver.Store.Message;
import leyuserver.Store.Page;
import leyuserver.Store.Temp;
import leyuserver.Store.User;

import static leyuserver.LeyuServer.fail;
import static leyuserver.LeyuServer.obj;

/** 后台服务替身（LeyuServer）的一部分。mcloud_messages/v1 消息，mCloud_Business/v1/business_bbb 体温与医生服务，mcloud_configure/v1 开屏广告与版本检查。 */
final class MessageApi {
	private static final String MSG = "mcloud_messages/v1/";
	private static final String BIZ = "mCloud_Business/v1/business_bbb/";

	private MessageApi() {
	}

	static void register(LeyuServer s) {
		Store d = s.store;
		JsonObject st = d.statics;

		// ---- 消息 ----
		s.route(MSG + "get_new_messages", r -> {
			String user = d.user(r.need("user_id")).user_id;
			JsonArray a = new JsonArray();
			for (Message m : d.messages) {
				if (m.recipient.equals(user) && !m.delivered && !m.deleted) {
					m.delivered = true;
					a.add(d.messageJson(m));
				}
			}
			return obj("messages", a);
		});
		s.route(MSG + "dope", r -> {
			String user = d.user(r.need("user_id")).user_id;
			Page<Message> page = Store.older(d.messages, m -> m.recipient.equals(user) && m.delivered && !m.deleted,
					m -> m.created, r.num("create_date", 0), 10);
			JsonArray a = new JsonArray();
			page.items.forEach(m -> a.add(d.messageJson(m)));
			return obj("messages", a, "nextpage", page.more);
		});
		s.route(MSG + "delete", r -> {
			String user = r.need("user_id"), id = r.str("message_id");
			for (Message m : d.messages) {
				if (m.recipient.equals(user) && (id == null || id.equals(m.message_id))) {
					m.deleted = true;
				}
			}
			return obj();
		});
		s.route(MSG + "message_tag_list", r -> {
			String user = d.user(r.need("user_id")).user_id;
			JsonArray a = new JsonArray();
			for (JsonElement e : st.getAsJsonArray("message_tags")) {
				JsonObject t = e.getAsJsonObject().deepCopy();
				t.remove("types");
				int unread = 0;
				for (Message m : d.messages) {
					unread += m.recipient.equals(user) && !m.read && !m.deleted && t.get("tag_id").getAsString().equals(m.tag_id) ? 1 : 0;
				}
				t.addProperty("new_msg", unread);
				a.add(t);
			}
			return obj("tag_list", a);
		});
		s.route(MSG + "get_messages_bytag", r -> {
			String user = d.user(r.need("user_id")).user_id, tag = r.need("tag_id");
			Page<Message> page = Store.older(d.messages, m -> m.recipient.equals(user) && !m.deleted && tag.equals(m.tag_id),
					m -> m.created, r.num("create_date", 0), 10);
			JsonArray a = new JsonArray();
			for (Message m : page.items) {
				m.read = true;
				a.add(obj("message", d.messageJson(m), "description", m.content.has("text") ? m.content.get("text") : null));
			}
			return obj("messages", a, "nextpage", page.more ? 1 : 0);
		});
		s.route(MSG + "get_folks", r -> obj("isfolks", d.user(r.need("user_id")).folk != null ? 1 : 0));

		// ---- 体温 ----
		s.route(BIZ + "temp_event_up", r -> {
			User u = d.user(r.need("user_id"));
			Baby b = d.familyBaby(u, r.need("baby_id"));
			Temp t = addTemp(d, u, b, r.num("time_created", Store.now()), temperature(r.need("temperature")), r.str("tz"),
					r.bytes("image") == null ? "" : d.saveFile(r.bytes("image")));
			t.dev_serial = r.str("dev_serial");
			return obj("e_id", t.e_id, "img_url", t.image);
		});
		s.route(BIZ + "temp_event_deleteone", r -> {
			User u = d.user(r.need("user_id"));
			Temp t = d.temps.get(r.need("e_id"));
			if (t == null || t.deleted) {
				throw fail("E_0030_0004", "记录不存在");
			}
			deleteTemp(d, u, d.familyBaby(u, t.baby_id), t);
			return obj();
		});
		s.route(BIZ + "temp_upload", r -> {
			User u = d.user(r.need("user_id"));
			byte[] data = r.bytes("data");
			JsonObject doc = data == null ? new JsonObject() : JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
			JsonObject created = new JsonObject();
			for (Baby b : d.familyBabies(u)) {
				JsonObject ids = new JsonObject();
				JsonObject entry = doc.has(b.baby_id) ? doc.getAsJsonObject(b.baby_id) : new JsonObject();
				if (entry.has("deleted")) {
					for (JsonElement e : entry.getAsJsonArray("deleted")) {
						Temp t = d.temps.get(e.getAsString());
						if (t != null && !t.deleted && t.baby_id.equals(b.baby_id)) {
							deleteTemp(d, u, b, t);
						}
					}
				}
				if (entry.has("created")) {
					TreeMap<Integer, JsonObject> rows = new TreeMap<>();
					for (Map.Entry<String, JsonElement> e : entry.getAsJsonObject("created").entrySet()) {
						rows.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonObject());
					}
					for (Map.Entry<Integer, JsonObject> e : rows.entrySet()) {
						JsonObject row = e.getValue();
						String image = "";
						if (row.has("image") && !row.get("image").getAsString().isEmpty()) {
							try {
								image = d.saveFile(Base64.getMimeDecoder().decode(row.get("image").getAsString()));
							} catch (IllegalArgumentException ex) {
								image = "";
							}
						}
						Temp t = addTemp(d, u, b, row.get("time_created").getAsLong(), temperature(row.get("temperature").getAsString()),
								row.has("tz") ? row.get("tz").getAsString() : null, image);
						ids.addProperty(String.valueOf(e.getKey()), t.e_id);
					}
				}
				created.add(b.baby_id, ids);
			}
			return obj("created", created);
		});
		s.route(BIZ + "simple_syncs", r -> {
			User u = d.user(r.need("user_id"));
			long upper = r.num("temp_timestamp", 0), lower = r.num("time_lastsync", 0);
			JsonObject o = new JsonObject();
			for (Baby b : d.familyBabies(u)) {
				JsonArray created = new JsonArray(), deleted = new JsonArray();
				for (Temp t : d.temps.values()) {
					if (t.baby_id.equals(b.baby_id) && t.time >= lower && t.time <= upper) {
						(t.deleted ? deleted : created).add(t.deleted ? obj("e_id", t.e_id)
								: obj("e_id", t.e_id, "time_created", t.time, "temperature", t.temperature, "tz", t.tz, "image", t.image));
					}
				}
				o.add(b.baby_id, obj("created", created, "deleted", deleted));
			}
			return o;
		});
		s.route(BIZ + "ask_chunyu_service", r -> {
			User u = d.user(r.need("user_id"));
			Baby b = d.familyBaby(u, r.need("baby_id"));
			JsonObject doc = st.getAsJsonObject("doctor");
			String month = YearMonth.now().toString();
			String key = u.user_id + "|" + b.baby_id + "|" + month;
			// 本月第一次咨询这个宝宝时上传数据并开一个问题；之后的请求看到问题已开、数据已传
			boolean open = d.consults.contains(key);
			int used = 0;
			for (String c : d.consults) {
				used += c.startsWith(u.user_id + "|") && c.endsWith("|" + month) ? 1 : 0;
			}
			boolean allowed = open || used < doc.get("quota_per_month").getAsInt();
			if (allowed) {
				d.consults.add(key);
			}
			return obj("chunyu_server", allowed, "problem", open, "data_success", open,
					"html5_url", doc.get("html5_url").getAsString() + "?user_id=" + u.user_id + "&baby_id=" + b.baby_id,
					"information", doc.get("information"), "note", doc.get("note"));
		});

		// ---- 开屏广告、版本检查 ----
		s.route("mcloud_configure/v1/explain/page", r -> st.getAsJsonObject("advert").deepCopy());
		s.route("mcloud_configure/v1/version", r -> {
			JsonObject v = st.getAsJsonObject("version");
			String client = r.str("client_version", "0");
			int level = older(client, v.get("force_below").getAsString()) ? 2 : older(client, v.get("version").getAsString()) ? 1 : 0;
			return obj("level", level, "text", v.get("text"), "url", v.get("url"), "version", v.get("version"));
		});
	}

	/** "375" 或 "37.5"（十分之一度或度）→ 十分之一度 */
	private static int temperature(String text) {
		try {
			double v = Double.parseDouble(text);
			return (int) Math.round(v < 100 ? v * 10 : v);
		} catch (NumberFormatException e) {
			throw fail("E_0010_0001", "参数错误 temperature");
		}
	}

	/** 存一条体温（同一宝宝同一时间已有则沿用），并推给关联的亲友（消息类型 2，子类型 0） */
	private static Temp addTemp(Store d, User u, Baby b, long time, int temperature, String tz, String image) {
		for (Temp t : d.temps.values()) {
			if (!t.deleted && t.baby_id.equals(b.baby_id) && t.time == time) {
				return t;
			}
		}
		Temp t = new Temp();
		t.e_id = d.id();
		t.baby_id = b.baby_id;
		t.user_id = u.user_id;
		t.time = time;
		t.temperature = temperature;
		t.tz = tz == null ? "Asia/Shanghai" : tz;
		t.image = image;
		d.temps.put(t.e_id, t);
		d.notify(u.folk, 2, 0, u.user_id, obj("baby_id", b.baby_id, "eid", t.e_id, "temperature", String.valueOf(temperature),
				"time_created", time, "image", image), 0);
		return t;
	}

	private static void deleteTemp(Store d, User u, Baby b, Temp t) {
		t.deleted = true;
		d.notify(u.folk, 2, 1, u.user_id, obj("baby_id", b.baby_id, "eid", t.e_id), 0);
	}

	/** 版本号按点分的数字比较：a 比 b 旧 */
	private static boolean older(String a, String b) {
		List<Integer> x = parts(a), y = parts(b);
		for (int i = 0; i < Math.max(x.size(), y.size()); i++) {
			int p = i < x.size() ? x.get(i) : 0, q = i < y.size() ? y.get(i) : 0;
			if (p != q) {
				return p < q;
			}
		}
		return false;
	}

	private static List<Integer> parts(String v) {
		List<Integer> l = new ArrayList<>();
		for (String p : v.split("\\.")) {
			try {
				l.add(Integer.parseInt(p.replaceAll("\\D", "")));
			} catch (NumberFormatException e) {
				l.add(0);
			}
		}
		return l;
	}
}
