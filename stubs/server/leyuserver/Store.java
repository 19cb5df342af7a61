/*
 * Holds all server state in memory: users, babies, follow links, temperature records, moments,
 * messages, stored files and login tokens. The constructor loads service accounts and article
 * moments from the statics JSON. New ids come from one shared counter, and each `stamp()` call
 * returns a second that is strictly later than the one before. Lookups that find nothing throw
 * through `fail`. The `*Json` methods rebuild each view on every call by scanning these
 * collections, for example the counts in `userJson`.
 */
package leyuserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

import static leyuserver.LeyuServer.fail;
import static leyuserver.LeyuServer.obj;

/** 服务端替身的内存状态，以及各接口共用的 JSON 视图（用户、宝宝、动态、消息）。 */
public final class Store {

	public static final class User {
		public String user_id, mobile, email, password, tempPassword, nickname, icon, icon_small, birth = "", city = "";
		public int gender;
		public long profileTime, create_date;
		/** 关联的亲友（每个账号最多一个） */
		public String folk;
		public String pushToken, device, appVersion, invitationCode, friendCode;
		/** 第三方账号，键为 3 QQ / 4 微博 / 5 微信 */
		public final Map<Integer, Third> thirds = new TreeMap<>();
		/** 签到日期 yyyy-MM-dd */
		public final TreeSet<String> signDays = new TreeSet<>();
		public int gold;
		public final Set<String> closedPictures = new HashSet<>();
	}

	public static final class Third {
		public String thirdpart_id, token, expired, nickName;
	}

	public static final class Baby {
		public String baby_id, owner, nickname, birth, icon = "", icon_small = "";
		public int gender;
		public long profileTime;
	}

	public static final class FolkRequest {
		public String from, to;
		/** 0 待回复，1 同意，2 拒绝 */
		public int status;
	}

	public static final class Temp {
		public String e_id, baby_id, user_id, tz, image = "", dev_serial;
		/** 秒 */
		public long time;
		/** 十分之一度，375 即 37.5 °C */
		public int temperature;
		public boolean deleted;
	}

	/** 所有“帖子”：inner_type 0 成长动态，1 专题文章，2 圈子帖子 */
	public static final class Moment {
		public String moment_id, user_id, baby_id, title, text, topic, circle_id, project_id;
		public int inner_type, type, privacy, readed;
		public long create_date, modified;
		public boolean deleted;
		/** 各类型自己的字段（图片、身高体重、疫苗、体温、生病、视频） */
		public JsonObject extra = new JsonObject();
		/** 点赞和收藏：user_id → 时间（秒） */
		public final LinkedHashMap<String, Long> cares = new LinkedHashMap<>(), favorites = new LinkedHashMap<>();
		public final List<Comment> comments = new ArrayList<>();
	}

	public static final class Comment {
		public String comment_id, user_id, text, at;
		public long create_date;
	}

	public static final class Message {
		public String message_id, recipient, sender, tag_id;
		public int type, subtype, result;
		public JsonObject content;
		public long created;
		public boolean delivered, read, deleted;
	}

	public static final class PrivateMessage {
		public String sender, receiver, text;
		public long create_date;
		public boolean read;
		public final Set<String> hiddenFor = new HashSet<>();
	}

	public static final class ActivityItem {
		public String activity_item_id, activity_id, user_id, description;
		public final List<String> pics = new ArrayList<>();
		public long cdate;
		public final Set<String> cares = new LinkedHashSet<>();
	}

	static final class Sms {
		final String code;
		final long expires;

		Sms(String code, long expires) {
			this.code = code;
			this.expires = expires;
		}
	}

	static final class Page<T> {
		final List<T> items;
		final boolean more;

		Page(List<T> items, boolean more) {
			this.items = items;
			this.more = more;
		}
	}

	final String base;
	final JsonObject statics;
	final byte[] placeholder = LeyuServer.loadPlaceholder();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Baby> babies = new LinkedHashMap<>();
	final List<FolkRequest> folkRequests = new ArrayList<>();
	/** 关注：关注者 → 被关注者 */
	final Map<String, Set<String>> follows = new HashMap<>();
	final Map<String, Temp> temps = new LinkedHashMap<>();
	final Map<String, Moment> moments = new LinkedHashMap<>();
	final List<Message> messages = new ArrayList<>();
	final List<PrivateMessage> privateMessages = new ArrayList<>();
	final Map<String, ActivityItem> activityItems = new LinkedHashMap<>();
	final Map<String, Sms> sms = new HashMap<>();
	/** apitoken → user_id */
	final Map<String, String> tokens = new HashMap<>();
	final List<String[]> reports = new ArrayList<>(), suggestions = new ArrayList<>();
	/** 医生咨询：user_id|baby_id|yyyy-MM */
	final Set<String> consults = new HashSet<>();
	final Map<String, byte[]> files = new HashMap<>();
	final SecureRandom random = new SecureRandom();
	private long seq = 100000, clock;

	Store(String base, JsonObject statics) {
		this.base = base;
		this.statics = statics;
		// 客服账号和专题文章是静态内容
		for (JsonElement e : statics.getAsJsonArray("service_users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.user_id = o.get("user_id").getAsString();
			u.nickname = o.get("nickname").getAsString();
			u.icon = u.icon_small = o.get("icon").getAsString();
			users.put(u.user_id, u);
		}
		for (JsonElement p : statics.getAsJsonArray("projects")) {
			for (JsonElement a : p.getAsJsonObject().getAsJsonArray("articles")) {
				JsonObject o = a.getAsJsonObject();
				Moment m = new Moment();
				m.moment_id = o.get("article_id").getAsString();
				m.user_id = o.get("user_id").getAsString();
				m.project_id = p.getAsJsonObject().get("project_id").getAsString();
				m.inner_type = 1;
				m.type = 1;
				m.title = o.get("title").getAsString();
				m.text = o.get("text").getAsString();
				m.create_date = m.modified = o.get("create_date").getAsLong();
				m.extra = obj("pic_url", o.get("pic_url"), "html_url", o.get("html_url"));
				moments.put(m.moment_id, m);
			}
		}
	}

	// ---- 编号、时钟、文件 ----

	String id() {
		return String.valueOf(++seq);
	}

	/** 秒级时间，严格递增，使按 create_date 翻页的游标不会跳过同一秒里的条目 */
	long stamp() {
		clock = Math.max(System.currentTimeMillis() / 1000, clock + 1);
		return clock;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	String saveFile(byte[] data) {
		String id = id();
		files.put(id, data);
		return base + "/files/" + id;
	}

	/** 换头像：已是本服务保存的文件时原地替换（地址不变，客户端清缓存后按原地址重新显示），否则新存一个 */
	String replaceFile(String url, byte[] data) {
		String id = url == null || !url.startsWith(base + "/files/") ? null : url.substring(base.length() + 7);
		if (id == null || !files.containsKey(id)) {
			return saveFile(data);
		}
		files.put(id, data);
		return url;
	}

	/** 多图部分：{"0":"base64",...} 的 JSON 文本，或单张图片的原始字节 */
	List<String> savePictures(byte[] part) {
		List<String> urls = new ArrayList<>();
		if (part == null) {
			return urls;
		}
		JsonObject map = null;
		if (part[0] == '{') {
			try {
				map = JsonParser.parseString(new String(part, StandardCharsets.UTF_8)).getAsJsonObject();
			} catch (RuntimeException e) {
				map = null;
			}
		}
		if (map == null) {
			urls.add(saveFile(part));
			return urls;
		}
		TreeMap<Integer, String> sorted = new TreeMap<>();
		for (Map.Entry<String, JsonElement> e : map.entrySet()) {
			sorted.put(Integer.parseInt(e.getKey().trim()), e.getValue().getAsString());
		}
		for (String b64 : sorted.values()) {
			urls.add(saveFile(Base64.getMimeDecoder().decode(b64)));
		}
		return urls;
	}

	/** {"1": url, "2": url, ...} */
	static JsonObject urlMap(List<String> urls) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < urls.size(); i++) {
			o.addProperty(String.valueOf(i + 1), urls.get(i));
		}
		return o;
	}

	// ---- 查找 ----

	User user(String id) {
		User u = id == null ? null : users.get(id);
		if (u == null) {
			throw fail("E_0000_0037", "账号不存在");
		}
		return u;
	}

	User byMobile(String mobile) {
		for (User u : users.values()) {
			if (mobile != null && mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	User byEmail(String email) {
		for (User u : users.values()) {
			if (email != null && email.equalsIgnoreCase(u.email)) {
				return u;
			}
		}
		return null;
	}

	User byThird(int type, String thirdId) {
		for (User u : users.values()) {
			Third t = u.thirds.get(type);
			if (t != null && t.thirdpart_id.equals(thirdId)) {
				return u;
			}
		}
		return null;
	}

	Moment moment(String id) {
		Moment m = id == null ? null : moments.get(id);
		if (m == null || m.deleted) {
			throw fail("E_0030_0004", "记录不存在");
		}
		return m;
	}

	/** 本人和关联亲友的宝宝，按添加顺序 */
	List<Baby> familyBabies(User u) {
		List<Baby> l = new ArrayList<>();
		for (Baby b : babies.values()) {
			if (b.owner.equals(u.user_id) || b.owner.equals(u.folk)) {
				l.add(b);
			}
		}
		return l;
	}

	Baby familyBaby(User u, String babyId) {
		for (Baby b : familyBabies(u)) {
			if (b.baby_id.equals(babyId)) {
				return b;
			}
		}
		throw fail("E_0000_0013", "宝宝不存在");
	}

	boolean family(String a, String b) {
		return a != null && (a.equals(b) || users.containsKey(a) && b != null && b.equals(users.get(a).folk));
	}

	boolean follows(String who, String whom) {
		return who != null && follows.getOrDefault(who, Set.of()).contains(whom);
	}

	List<String> fans(String userId) {
		List<String> l = new ArrayList<>();
		for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
			if (e.getValue().contains(userId)) {
				l.add(e.getKey());
			}
		}
		return l;
	}

	boolean visible(Moment m, String viewer) {
		return !m.deleted && (m.privacy == 0 || family(viewer, m.user_id) || m.privacy == 2 && follows(m.user_id, viewer));
	}

	/** 最新的在前，过滤后按游标翻页：cursor 为 0 时取最新一页，否则取比游标更早的 */
	static <T> Page<T> older(Iterable<T> all, Predicate<T> keep, ToLongFunction<T> key, long cursor, int size) {
		List<T> l = new ArrayList<>();
		for (T t : all) {
			if (keep.test(t) && (cursor <= 0 || key.applyAsLong(t) < cursor)) {
				l.add(t);
			}
		}
		l.sort((a, b) -> Long.compare(key.applyAsLong(b), key.applyAsLong(a)));
		return new Page<>(new ArrayList<>(l.subList(0, Math.min(size, l.size()))), l.size() > size);
	}

	/** 页码从 1 开始 */
	static <T> List<T> pageOf(List<T> l, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
	}

	/** 家庭宝宝体温的 {最早, 最新} 时间（秒），没有体温为 {0, 0} */
	long[] tempRange(User u) {
		long[] r = {0, 0};
		Set<String> ids = new HashSet<>();
		for (Baby b : familyBabies(u)) {
			ids.add(b.baby_id);
		}
		for (Temp t : temps.values()) {
			if (!t.deleted && ids.contains(t.baby_id)) {
				r[0] = r[0] == 0 ? t.time : Math.min(r[0], t.time);
				r[1] = Math.max(r[1], t.time);
			}
		}
		return r;
	}

	/** 动态里的体温数组：time_created 为该时区的 "yyyy/MM/dd HH:mm:ss" */
	JsonArray tempsJson(String babyId, long start, long end, String tz) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone(tz == null ? "Asia/Shanghai" : tz));
		List<Temp> l = new ArrayList<>();
		for (Temp t : temps.values()) {
			if (!t.deleted && t.baby_id.equals(babyId) && t.time >= start && t.time <= end) {
				l.add(t);
			}
		}
		l.sort((a, b) -> Long.compare(a.time, b.time));
		JsonArray a = new JsonArray();
		for (Temp t : l) {
			a.add(obj("e_id", t.e_id, "time_created", f.format(new Date(t.time * 1000)), "temperature", String.valueOf(t.temperature),
					"tz", t.tz, "image", t.image, "baby_id", t.baby_id));
		}
		return a;
	}

	// ---- JSON 视图 ----

	JsonObject babyJson(Baby b) {
		return obj("baby_id", b.baby_id, "nickname", b.nickname, "gender", b.gender, "birth", b.birth, "icon", b.icon,
				"icon_small", b.icon_small, "user_profile_timestamp", b.profileTime);
	}

	/** UserBean；viewer 决定 isfollow */
	JsonObject userJson(User u, String viewer) {
		int cards = 0, favorites = 0, mutual = 0;
		for (Moment m : moments.values()) {
			cards += !m.deleted && m.inner_type == 2 && m.user_id.equals(u.user_id) ? 1 : 0;
			favorites += !m.deleted && m.favorites.containsKey(u.user_id) ? 1 : 0;
		}
		Set<String> following = follows.getOrDefault(u.user_id, Set.of());
		for (String f : following) {
			mutual += follows(f, u.user_id) ? 1 : 0;
		}
		long[] range = tempRange(u);
		JsonObject o = obj("user_id", u.user_id, "nickname", u.nickname, "icon", u.icon, "icon_small", u.icon_small,
				"mobile", u.mobile, "email", u.email, "gender", u.gender, "birth", u.birth, "city", u.city,
				"isfollow", follows(viewer, u.user_id) ? 1 : 0, "articles_count", cards, "favorites_count", favorites,
				"friends_count", following.size(), "followers_count", fans(u.user_id).size(), "bi_followers_count", mutual,
				"temp_timestamp", range[1], "start_temp_timestamp", range[0], "user_profile_timestamp", u.profileTime, "status", 1,
				"create_date", u.create_date);
		JsonArray bs = new JsonArray();
		for (Baby b : familyBabies(u)) {
			bs.add(babyJson(b));
		}
		if (bs.size() > 0) {
			o.add("babies", bs);
		}
		String[] names = {"qq", "weibo", "wechat"};
		for (int type = 3; type <= 5; type++) {
			Third t = u.thirds.get(type);
			if (t != null) {
				o.add(names[type - 3], obj("thirdpart_id", t.thirdpart_id, "thirdpart_token", t.token,
						"thirdpart_expired_date", t.expired, "nickName", t.nickName, "status", 1));
			}
		}
		return o;
	}

	/** MemberBean：好友、粉丝、搜索、推荐列表的条目 */
	JsonObject memberJson(User u, String viewer, String of) {
		List<Baby> bs = familyBabies(u);
		return obj("user_id", u.user_id, "nickname", u.nickname, "icon", u.icon, "icon_small", u.icon_small,
				"birth", bs.isEmpty() ? null : bs.get(0).birth,
				"status", follows(of, u.user_id) && follows(u.user_id, of) ? 1 : 0,
				"login_isfollow", follows(viewer, u.user_id) ? 1 : 0);
	}

	JsonObject momentJson(Moment m, String viewer) {
		User u = users.get(m.user_id);
		JsonObject o = obj("moment_id", m.moment_id, m.inner_type == 1 ? "article_id" : "circleArticle_id", m.inner_type == 0 ? null : m.moment_id,
				"user_id", m.user_id, "baby_id", m.baby_id, "inner_type", m.inner_type, "type", m.type, "privacy", m.privacy,
				"create_date", m.create_date, "title", m.title, "text", m.text == null ? "" : m.text, "topic", m.topic, "circle_id", m.circle_id,
				"project_id", m.project_id, "cared", viewer != null && m.cares.containsKey(viewer), "cares_count", m.cares.size(),
				"comments_count", m.comments.size(), "readed", m.readed, "user", u == null ? null : userJson(u, viewer));
		for (Map.Entry<String, JsonElement> e : m.extra.entrySet()) {
			o.add(e.getKey(), e.getValue().deepCopy());
		}
		return o;
	}

	/** 点赞 / 评论条目 CareAndCommentDetailBean */
	JsonObject careJson(String userId, long time, Comment c, String viewer) {
		return obj("comment_id", c == null ? null : c.comment_id, "create_date", time, "text", c == null ? null : c.text,
				"user", userJson(users.get(userId), viewer));
	}

	JsonObject senderJson(String userId) {
		User u = users.get(userId);
		return userId == null ? null : obj("user_id", userId, "nickname", u == null ? "" : u.nickname);
	}

	JsonObject messageJson(Message m) {
		JsonObject data = obj("content", m.content, "sender", senderJson(m.sender), "receiver", senderJson(m.recipient), "result", m.result);
		return obj("message_id", m.message_id, "created_time", m.created, "message_type", m.type, "message_subtype", m.subtype,
				"priority", 0, "tag_id", m.tag_id, "user_id", m.recipient, "message_content", data.toString(), "message_data", data);
	}

	/** 给 to 发一条系统消息（message_type 由 app 的 LoopInfoService 解读：2 体温、5 亲友，其余为社区消息），标签按 static.json 的 message_tags 归类 */
	void notify(String to, int type, int subtype, String sender, JsonObject content, int result) {
		if (to == null || to.equals(sender)) {
			return;
		}
		Message m = new Message();
		m.message_id = id();
		m.recipient = to;
		m.sender = sender;
		m.type = type;
		m.subtype = subtype;
		m.content = content == null ? new JsonObject() : content;
		m.result = result;
		m.created = stamp();
		for (JsonElement t : statics.getAsJsonArray("message_tags")) {
			for (JsonElement ty : t.getAsJsonObject().getAsJsonArray("types")) {
				if (ty.getAsInt() == type) {
					m.tag_id = t.getAsJsonObject().get("tag_id").getAsString();
				}
			}
		}
		messages.add(m);
	}

	/** 动态相关消息的 content（MessageMomentBean） */
	JsonObject momentContent(Moment m, String text) {
		return obj("moment_id", m.moment_id, "text", text, "title", m.title, "baby_id", m.baby_id, "type", m.type,
				"user_id", m.user_id, "create_date", m.create_date, "cares_count", m.cares.size(), "coments_count", m.comments.size());
	}

	/** 两个账号互为亲友（共享宝宝与体温） */
	void link(User a, User b) {
		a.folk = b.user_id;
		b.folk = a.user_id;
	}

	String token(User u) {
		String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		tokens.put(t, u.user_id);
		return t;
	}
}
