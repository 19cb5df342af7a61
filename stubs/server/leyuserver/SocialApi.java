package leyuserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import leyuserver.LeyuServer.Req;
import leyuserver.Store.ActivityItem;
import leyuserver.Store.Baby;
import leyuserver.Store.Comment;
import leyuserver.Store.Moment;
import leyuserver.Store.Page;
import leyuserver.Store.PrivateMessage;
import leyuserver.Store.User;

import static leyuserver.LeyuServer.fail;
import static leyuserver.LeyuServer.obj;

/** 后台服务替身（LeyuServer）的一部分。mCloud_Social/v1：成长动态、圈子与专题、点赞评论收藏、首页内容、签到积分、活动、私信。 */
final class SocialApi {
	private static final String M = "mCloud_Social/v1/moments/";
	private static final String Q = "mCloud_Social/v1/square/";
	private static final String A = "mCloud_Social/v1/activity/";
	private static final String P = M + "private_message/";
	private static final int PAGE = 10;

	private SocialApi() {
	}

	static void register(LeyuServer s) {
		Store d = s.store;
		JsonObject st = d.statics;

		// ---- 发布 ----
		String[] kinds = {"words", "pictures", "bmi", "vaccine", "temperature", "illness", "video"};
		for (int i = 0; i < kinds.length; i++) {
			int type = i;
			s.route(M + "moment_" + kinds[i] + "_publish", r -> publish(d, r, type));
		}
		s.route(Q + "article_publish", r -> {
			User u = d.user(r.need("user_id"));
			String circle = r.need("circle_id");
			if (find(st.getAsJsonArray("circles"), "circle_id", circle) == null) {
				throw fail("E_0030_0004", "圈子不存在");
			}
			Moment m = newMoment(d, u, 2, 0);
			m.circle_id = circle;
			m.title = r.str("title");
			m.text = r.str("text");
			m.topic = r.str("topic");
			List<String> pics = d.savePictures(r.bytes("pic"));
			m.type = pics.isEmpty() ? 0 : 1;
			for (String key : new String[]{"pic_url", "pic_url_small", "pic", "pic_small"}) {
				m.extra.add(key, Store.urlMap(pics));
			}
			return d.momentJson(m, u.user_id);
		});

		// ---- 读取动态 ----
		s.route(M + "all_earlier_moments", r -> moments(d, r, "moments", "user_id",
				m -> m.inner_type == 0 && m.privacy == 0, true));
		s.route(M + "get_momentsbyfirends", r -> moments(d, r, "moments", "user_id",
				m -> m.inner_type == 0 && m.privacy == 0 && d.follows(r.str("user_id"), m.user_id), true));
		s.route(M + "get_user_moments", r -> moments(d, r, "moments", "login_user_id",
				m -> m.inner_type == 0 && m.user_id.equals(r.str("user_id")) && (r.str("baby_id") == null || r.str("baby_id").equals(m.baby_id))
						&& d.visible(m, r.str("login_user_id")), true));
		s.route(M + "get_user_articles", r -> moments(d, r, "articles", "login_user_id",
				m -> m.inner_type == 2 && m.user_id.equals(r.str("user_id")), true));
		s.route(M + "my_earlier_moments", r -> moments(d, r, "moments", "user_id",
				m -> m.inner_type == 0 && r.need("baby_id").equals(m.baby_id) && d.visible(m, r.str("user_id")), false));
		s.route(Q + "get_circle_articles", r -> {
			JsonObject o = moments(d, r, "articles", "user_id", m -> m.inner_type == 2 && r.need("circle_id").equals(m.circle_id), true);
			Set<String> people = new HashSet<>();
			for (Moment m : d.moments.values()) {
				if (!m.deleted && m.inner_type == 2 && r.need("circle_id").equals(m.circle_id)) {
					people.add(m.user_id);
				}
			}
			o.addProperty("circle_people", people.size());
			return o;
		});
		s.route(M + "get_resourcelibrary_articles", r -> moments(d, r, "articles", "user_id",
				m -> m.inner_type == 1 && r.need("project_id").equals(m.project_id), true));
		s.route(M + "get_momentsbyselect", r -> hot(d, r, "moments", m -> m.inner_type == 0 && m.privacy == 0));
		s.route(Q + "get_circlearticlebyhotlist", r -> hot(d, r, "articles", m -> m.inner_type == 2));
		s.route(M + "get_user_favorites", r -> {
			String user = d.user(r.need("user_id")).user_id;
			Page<Moment> page = Store.older(d.moments.values(), m -> !m.deleted && m.favorites.containsKey(user),
					m -> m.favorites.get(user), r.num("create_date", 0), PAGE);
			JsonArray a = new JsonArray();
			for (Moment m : page.items) {
				a.add(obj("create_date", m.favorites.get(user), "moment", d.momentJson(m, user)));
			}
			return obj("favorites", a, "nextpage", page.more ? 1 : 0);
		});
		s.route(M + "get_moment", r -> {
			Moment m = d.moment(r.need("moment_id"));
			if (!d.visible(m, r.str("login_userid"))) {
				throw fail("E_0030_0004", "记录不存在");
			}
			m.readed++;
			return d.momentJson(m, r.str("login_userid"));
		});
		s.route(M + "mybaby_moment_modifies", r -> {
			String viewer = r.need("user_id");
			String baby = r.need("baby_id");
			long since = r.num("create_date", 0);
			JsonArray created = new JsonArray(), updated = new JsonArray(), deleted = new JsonArray();
			for (Moment m : d.moments.values()) {
				if (m.inner_type != 0 || !baby.equals(m.baby_id) || !d.family(viewer, m.user_id) && m.privacy != 0 || m.modified <= since) {
					continue;
				}
				if (m.deleted) {
					deleted.add(obj("moment_id", m.moment_id));
				} else {
					(m.create_date > since ? created : updated).add(d.momentJson(m, viewer));
				}
			}
			return obj("update_date", Store.now(), "created", created, "updated", updated, "deleted", deleted);
		});
		s.route(M + "bmi_rank", r -> {
			double[] g = growth(st, r.decimal("height"), r.decimal("weight"), r.str("birth"), r.integer("gender", 1));
			return obj("bmi", (float) g[0], "height_rank", (float) g[1], "weight_rank", (float) g[2], "state", (int) g[3]);
		});
		s.route(Q + "baby_rank", r -> {
			List<Moment> l = filter(d.moments.values(), m -> !m.deleted && m.inner_type == 0 && m.type == 1 && m.privacy == 0);
			l.sort(Comparator.comparingInt((Moment m) -> -m.cares.size()).thenComparingLong(m -> -m.create_date));
			JsonObject rank = new JsonObject();
			for (int i = 0; i < Math.min(PAGE, l.size()); i++) {
				rank.add(String.valueOf(i + 1), d.momentJson(l.get(i), r.str("user_id")));
			}
			return obj("circle", rank.size(), "rank", rank);
		});

		// ---- 点赞、评论、收藏、隐私、举报、分享 ----
		s.route(M + "care", r -> {
			User u = d.user(r.need("user_id"));
			Moment m = d.moment(r.need("moment_id"));
			if (m.cares.containsKey(u.user_id)) {
				throw fail("E_0030_0009", "已经送过心了");
			}
			long t = d.stamp();
			m.cares.put(u.user_id, t);
			m.modified = t;
			d.notify(m.user_id, 4, 0, u.user_id, d.momentContent(m, m.text), 0);
			return d.careJson(u.user_id, t, null, u.user_id);
		});
		s.route(M + "get_cares", r -> {
			Moment m = d.moment(r.need("moment_id"));
			Page<Map.Entry<String, Long>> page = Store.older(m.cares.entrySet(), e -> true, Map.Entry::getValue, r.num("create_date", 0), 20);
			JsonArray a = new JsonArray();
			for (Map.Entry<String, Long> e : page.items) {
				a.add(d.careJson(e.getKey(), e.getValue(), null, r.str("user_id")));
			}
			return obj("cares", a, "more_cares", page.more ? 1 : 0, "readed", m.readed);
		});
		s.route(M + "get_more_comments", r -> {
			Moment m = d.moment(r.need("moment_id"));
			String viewer = r.str("user_id");
			Page<Comment> page = Store.older(m.comments, c -> true, c -> c.create_date, r.num("create_date", 0), 20);
			JsonArray a = new JsonArray();
			for (Comment c : page.items) {
				a.add(d.careJson(c.user_id, c.create_date, c, viewer));
			}
			return obj("comments", a, "more_comments", page.more ? 1 : 0,
					"isfavorite", viewer != null && m.favorites.containsKey(viewer) ? 1 : 0, "readed", m.readed);
		});
		s.route(M + "comment_publish", r -> {
			User u = d.user(r.need("user_id"));
			Moment m = d.moment(r.need("moment_id"));
			Comment c = new Comment();
			c.comment_id = d.id();
			c.user_id = u.user_id;
			c.text = r.need("text");
			c.at = r.str("at");
			c.create_date = m.modified = d.stamp();
			m.comments.add(c);
			d.notify(m.user_id, 3, 0, u.user_id, d.momentContent(m, c.text), 0);
			if (c.at != null && !c.at.equals(m.user_id)) {
				d.notify(c.at, 6, 0, u.user_id, d.momentContent(m, c.text), 0);
			}
			return d.careJson(u.user_id, c.create_date, c, u.user_id);
		});
		s.route(M + "delete_comment", r -> {
			String user = r.need("user_id");
			Moment m = d.moment(r.need("moment_id"));
			Comment c = null;
			for (Comment x : m.comments) {
				c = x.comment_id.equals(r.str("comment_id")) ? x : c;
			}
			if (c == null) {
				throw fail("E_0030_0010", "评论不存在");
			}
			if (!user.equals(c.user_id) && !user.equals(m.user_id)) {
				throw fail("E_0030_0007", "没有权限删除");
			}
			m.comments.remove(c);
			m.modified = d.stamp();
			return obj();
		});
		s.route(M + "delete_moment", r -> {
			Moment m = own(d, r);
			m.deleted = true;
			m.modified = d.stamp();
			return obj();
		});
		s.route(M + "collect_moment", r -> {
			User u = d.user(r.need("user_id"));
			Moment m = d.moment(r.need("moment_id"));
			if (m.favorites.containsKey(u.user_id)) {
				throw fail("E_0030_0008", "已经收藏过了");
			}
			m.favorites.put(u.user_id, d.stamp());
			return obj();
		});
		s.route(M + "delete_favorite", r -> {
			d.moment(r.need("moment_id")).favorites.remove(r.need("user_id"));
			return obj();
		});
		s.route(M + "set_privacy", r -> {
			Moment m = own(d, r);
			int privacy = r.integer("privacy", 0);
			m.privacy = privacy == 1 || privacy == 2 ? privacy : 0;
			m.modified = d.stamp();
			return obj("privacy", m.privacy);
		});
		s.route(M + "tip_moment", r -> {
			d.reports.add(new String[]{r.need("user_id"), r.need("moment_id")});
			return obj();
		});
		s.route(M + "share", r -> {
			JsonObject sh = st.getAsJsonObject("share");
			String id = r.str("share_id");
			String title = sh.get("title").getAsString(), text = sh.get("description").getAsString(), url = sh.get("url").getAsString();
			if (id != null) {
				Moment m = d.moment(id);
				title = d.users.get(m.user_id).nickname + " - " + title;
				text = m.text != null ? m.text : m.title != null ? m.title : text;
				url = m.extra.has("html_url") ? m.extra.get("html_url").getAsString() : url;
			}
			if (r.bytes("pic_url") != null) {
				url = d.saveFile(r.bytes("pic_url"));
			}
			return obj("title", title, "description", text, "url", url);
		});

		// ---- 圈子、专题、搜索 ----
		s.route(Q + "get_circles", r -> obj("circles", st.get("circles").deepCopy(), "nextpage", 0));
		s.route(M + "get_resourcelibrary", r -> {
			JsonArray a = new JsonArray();
			for (JsonElement p : st.getAsJsonArray("projects")) {
				JsonObject o = p.getAsJsonObject().deepCopy();
				o.remove("articles");
				a.add(o);
			}
			return obj("projects", a, "nextpage", 0);
		});
		s.route(Q + "seek_projects", r -> {
			String q = r.str("content", "");
			boolean projects = r.integer("type", 1) == 1;
			Page<Moment> page = Store.older(d.moments.values(), m -> !m.deleted && m.inner_type == (projects ? 1 : 2)
					&& (contains(m.title, q) || contains(m.text, q) || contains(m.topic, q)), m -> m.create_date, r.num("create_date", 0), PAGE);
			JsonArray result = new JsonArray(), words = new JsonArray();
			for (Moment m : page.items) {
				result.add(projects ? obj("project_id", m.project_id, "article_id", m.moment_id, "title", m.title, "text", m.text,
						"pic_url", m.extra.get("pic_url"), "create_date", m.create_date) : d.momentJson(m, r.str("user_id")));
			}
			for (JsonElement w : st.getAsJsonArray("hot_words")) {
				if (contains(w.getAsString(), q)) {
					words.add(w);
				}
			}
			return obj("nextpage", page.more ? 1 : 0, "contents", words, "result", result);
		});
		s.route(Q + "topsearch", r -> obj("result", st.get("hot_words").deepCopy()));
		s.route(M + "get_theproduct", r -> st.getAsJsonObject("product").deepCopy());

		// ---- 首页内容、提示、未读数、意见反馈 ----
		s.route(M + "get_advertisement", r -> {
			JsonArray a = new JsonArray();
			for (JsonElement e : st.getAsJsonArray("advertisements")) {
				if (r.str("location") == null || r.str("location").equals(e.getAsJsonObject().get("location").getAsString())) {
					a.add(e.deepCopy());
				}
			}
			return obj("advertisements", a);
		});
		s.route(M + "get_carouselpicture", r -> {
			User u = d.users.get(r.str("user_id"));
			JsonArray a = new JsonArray();
			for (JsonElement p : st.getAsJsonArray("carousel")) {
				if (u == null || !u.closedPictures.contains(p.getAsJsonObject().get("picture_id").getAsString())) {
					a.add(p.deepCopy());
				}
			}
			return obj("result", a);
		});
		s.route(M + "close_carouselpicture", r -> {
			d.user(r.need("user_id")).closedPictures.add(r.need("picture_id"));
			return obj();
		});
		s.route(M + "get_guidepicture", r -> st.getAsJsonObject("guide").deepCopy());
		s.route(Q + "get_tipsbyuser_id", r -> {
			int type = r.integer("type", 1);
			JsonObject tip = st.getAsJsonObject("tips").getAsJsonObject(String.valueOf(type));
			if (tip == null) {
				throw fail("E_0010_0001", "参数错误 type");
			}
			JsonObject o = tip.deepCopy();
			o.addProperty("typs", type);
			return o;
		});
		s.route(Q + "message_list", r -> {
			String user = d.user(r.need("user_id")).user_id;
			int trends = 0, letters = 0;
			for (Store.Message m : d.messages) {
				trends += m.recipient.equals(user) && m.tag_id != null && !m.read && !m.deleted ? 1 : 0;
			}
			for (PrivateMessage p : d.privateMessages) {
				letters += p.receiver.equals(user) && !p.read && !p.hiddenFor.contains(user) ? 1 : 0;
			}
			return obj("my_trends", trends, "new_privatemessages", letters);
		});
		s.route(Q + "suggestion", r -> {
			d.suggestions.add(new String[]{r.need("user_id"), r.need("text")});
			return obj();
		});

		// ---- 签到与积分商城 ----
		int points = st.get("sign_points").getAsInt();
		s.route("mCloud_Social/v1/checkrecord/pre_checkrecord", r -> {
			User u = d.user(r.need("user_id"));
			return obj("istoday", u.signDays.contains(LocalDate.now().toString()) ? 1 : 0, "totalgold", u.gold,
					"count", streak(u), "nextgold", points);
		});
		s.route("mCloud_Social/v1/checkrecord/add_checkrecord", r -> {
			User u = d.user(r.need("user_id"));
			if (!u.signDays.add(LocalDate.now().toString())) {
				throw fail("E_0030_0021", "今天已经签到过了");
			}
			u.gold += points;
			return obj("totalgold", points, "count", streak(u), "totalSignScores", u.gold);
		});
		s.route("mCloud_Social/v1/duiba/autologin_url", r -> {
			User u = d.user(r.need("user_id"));
			return obj("url", st.get("duiba_url").getAsString() + "?uid=" + u.user_id + "&credits=" + u.gold);
		});

		// ---- 活动 ----
		JsonArray activities = st.getAsJsonArray("activities");
		s.route(A + "get_activity_list", r -> {
			int size = Math.max(1, r.integer("pagesize", PAGE));
			List<JsonElement> all = new ArrayList<>();
			activities.forEach(all::add);
			JsonArray list = new JsonArray();
			for (JsonElement e : Store.pageOf(all, r.integer("page", 1), size)) {
				JsonObject a = e.getAsJsonObject();
				list.add(obj("activity_id", a.get("activity_id"), "count", items(d, a).size(), "pic1", a.get("pic1"),
						"endtime", a.get("endtime"), "isEnd", ended(a) ? 1 : 0, "isaward", a.get("isaward"), "publish_request", a.get("publish_request")));
			}
			return obj("page", r.integer("page", 1), "pagesize", (all.size() + size - 1) / size, "list", list);
		});
		s.route(A + "get_activity_itemlist", r -> {
			JsonObject a = activity(activities, r.need("activity_id"));
			String viewer = r.str("user_id");
			List<ActivityItem> items = items(d, a);
			if (r.integer("orderway", 1) == 2) {
				items.sort(Comparator.comparingInt((ActivityItem i) -> -i.cares.size()).thenComparingLong(i -> -i.cdate));
			}
			int page = r.integer("page", 1), size = Math.max(1, r.integer("pagesize", PAGE));
			JsonArray list = new JsonArray();
			for (ActivityItem i : Store.pageOf(items, page, size)) {
				list.add(itemJson(d, a, i, viewer));
			}
			boolean joined = false;
			for (ActivityItem i : items) {
				joined |= i.user_id.equals(viewer);
			}
			JsonObject head = obj("title", a.get("title"), "picurl", a.get("pic1"), "activity_url", a.get("activity_url"),
					"count", items.size(), "joined", joined ? 1 : 0, "publish_request", a.get("publish_request"), "text_key", a.get("text_key"),
					"starttime", a.get("starttime"), "endtime", a.get("endtime"), "description", a.get("description"));
			return obj("page", page, "pagesize", size, "activity", head, "list", list, "nextpage", page * size < items.size() ? 1 : 0);
		});
		s.route(A + "get_MyJoinactivity", r -> {
			String user = d.user(r.need("user_id")).user_id;
			Page<ActivityItem> page = Store.older(d.activityItems.values(), i -> i.user_id.equals(user), i -> i.cdate, r.num("create_date", 0), PAGE);
			JsonArray list = new JsonArray();
			for (ActivityItem i : page.items) {
				JsonObject a = activity(activities, i.activity_id);
				list.add(obj("activity_id", i.activity_id, "activityitem_id", i.activity_item_id, "create_date", i.cdate,
						"care_count", i.cares.size(), "description", i.description, "win_rankname", winName(d, a, i), "pics", pics(i),
						"iscare", i.cares.contains(user) ? 1 : 0, "title", a.get("title"), "publish_request", a.get("publish_request"),
						"isEnd", ended(a) ? 1 : 0, "isaward", a.get("isaward")));
			}
			return obj("nextpage", page.more, "list", list);
		});
		s.route(A + "add_activityitem", r -> {
			JsonObject a = activity(activities, r.need("activity_id"));
			User u = d.user(r.need("user_id"));
			if (ended(a)) {
				throw fail("E_0030_0012", "活动已结束");
			}
			for (ActivityItem i : items(d, a)) {
				if (i.user_id.equals(u.user_id)) {
					throw fail("E_0010_0001", "已经参加了这个活动");
				}
			}
			ActivityItem i = new ActivityItem();
			i.activity_item_id = d.id();
			i.activity_id = a.get("activity_id").getAsString();
			i.user_id = u.user_id;
			i.description = r.str("description");
			i.pics.addAll(d.savePictures(r.bytes("pic")));
			i.cdate = d.stamp();
			d.activityItems.put(i.activity_item_id, i);
			return itemJson(d, a, i, u.user_id);
		});
		s.route(A + "delete_activityitem", r -> {
			String activity = r.need("activity_id"), user = r.need("user_id");
			if (!d.activityItems.values().removeIf(i -> i.activity_id.equals(activity) && i.user_id.equals(user))) {
				throw fail("E_0030_0004", "记录不存在");
			}
			return obj();
		});
		s.route(A + "add_activitycare", r -> {
			ActivityItem i = item(d, r);
			if (!i.cares.add(d.user(r.need("fromuser_id")).user_id)) {
				throw fail("E_0030_0009", "已经送过心了");
			}
			return obj();
		});
		s.route(A + "share_activityitem", r -> {
			ActivityItem i = item(d, r);
			JsonObject a = activity(activities, i.activity_id);
			return obj("activityItem", obj("title", a.get("title"), "item_description", i.description,
					"activity_item_url", a.get("activity_url").getAsString() + "?item=" + i.activity_item_id, "activity_item_id", i.activity_item_id));
		});
		s.route(A + "share_activity", r -> {
			JsonObject a = activity(activities, r.need("activity_id"));
			return obj("activity", obj("title", a.get("title"), "description", a.get("description"), "activity_url", a.get("activity_url")));
		});

		// ---- 私信 ----
		s.route(P + "send", r -> {
			PrivateMessage p = new PrivateMessage();
			p.sender = d.user(r.need("sender_id")).user_id;
			p.receiver = d.user(r.need("receiver_id")).user_id;
			p.text = r.need("text");
			p.create_date = d.stamp();
			d.privateMessages.add(p);
			return obj();
		});
		s.route(P + "conversation_list", r -> {
			String me = d.user(r.need("user_id")).user_id;
			Map<String, PrivateMessage> latest = new java.util.HashMap<>();
			Map<String, Integer> unread = new java.util.HashMap<>();
			for (PrivateMessage p : d.privateMessages) {
				String other = p.sender.equals(me) ? p.receiver : p.receiver.equals(me) ? p.sender : null;
				if (other != null && !p.hiddenFor.contains(me)) {
					latest.merge(other, p, (x, y) -> y.create_date > x.create_date ? y : x);
					unread.merge(other, p.receiver.equals(me) && !p.read ? 1 : 0, Integer::sum);
				}
			}
			Page<Map.Entry<String, PrivateMessage>> page = Store.older(latest.entrySet(), e -> true, e -> e.getValue().create_date,
					r.num("create_date", 0), 20);
			JsonArray a = new JsonArray();
			for (Map.Entry<String, PrivateMessage> e : page.items) {
				User o = d.users.get(e.getKey());
				a.add(obj("conversation_id", conversation(me, o.user_id), "new_messages", unread.get(o.user_id),
						// 会话列表的 user 总带 icon 键：还没有头像时为 null
						"user", obj("user_id", o.user_id, "nick_name", o.nickname, "icon", o.icon == null ? JsonNull.INSTANCE : o.icon),
						"latest_message", obj("text", e.getValue().text, "create_date", e.getValue().create_date)));
			}
			return obj("next_page", page.more ? 1 : 0, "conversation_list", a);
		});
		s.route(P + "conversation_info", r -> {
			User me = d.user(r.need("user_id")), other = d.user(r.need("another_id"));
			Page<PrivateMessage> page = Store.older(d.privateMessages, p -> !p.hiddenFor.contains(me.user_id)
					&& conversation(p.sender, p.receiver).equals(conversation(me.user_id, other.user_id)), p -> p.create_date, r.num("create_date", 0), 20);
			JsonArray sent = new JsonArray(), received = new JsonArray();
			for (PrivateMessage p : page.items) {
				boolean mine = p.sender.equals(me.user_id);
				p.read |= !mine;
				(mine ? sent : received).add(obj("text", p.text, "create_date", p.create_date));
			}
			return obj("next_page", page.more ? 1 : 0, "conversation_info", obj(
					"sender", obj("user_id", me.user_id, "nick_name", me.nickname),
					"receiver", obj("user_id", other.user_id, "nick_name", other.nickname),
					"message_sended", sent, "message_received", received));
		});
		s.route(P + "conversation_delete", r -> {
			String me = r.need("user_id"), id = r.need("conversation_id");
			for (PrivateMessage p : d.privateMessages) {
				if (conversation(p.sender, p.receiver).equals(id)) {
					p.hiddenFor.add(me);
				}
			}
			return obj();
		});
	}

	// ---- 发布各类型动态 ----

	private static Moment newMoment(Store d, User u, int innerType, int type) {
		Moment m = new Moment();
		m.moment_id = d.id();
		m.user_id = u.user_id;
		m.inner_type = innerType;
		m.type = type;
		m.create_date = m.modified = d.stamp();
		d.moments.put(m.moment_id, m);
		return m;
	}

	private static JsonObject publish(Store d, Req r, int type) {
		User u = d.user(r.need("user_id"));
		Baby baby = r.str("baby_id") == null ? null : d.familyBaby(u, r.str("baby_id"));
		JsonObject x = new JsonObject();
		switch (type) {
			case 1:
				List<String> pics = d.savePictures(r.bytes("pic_url"));
				if (pics.isEmpty()) {
					throw fail("E_0030_0002", "图片上传失败");
				}
				x.add("pic_url", Store.urlMap(pics));
				x.add("pic_url_small", Store.urlMap(pics));
				break;
			case 2:
				double[] g = growth(d.statics, r.decimal("height"), r.decimal("weight"), baby == null ? null : baby.birth, baby == null ? 1 : baby.gender);
				x = obj("height", r.need("height"), "weight", r.need("weight"), "bmi", String.format("%.1f", g[0]),
						"height_rank", String.format("%.2f", g[1]), "weight_rank", String.format("%.2f", g[2]), "state", (int) g[3]);
				break;
			case 3:
				x = obj("vaccine", r.need("vaccine"), "adverse_reaction", r.str("adverse_reaction"));
				break;
			case 4:
			case 5:
				if (baby == null) {
					throw fail("E_0000_0013", "宝宝不存在");
				}
				long start = r.num("start_timestamp", 0), end = r.num("end_timestamp", Store.now());
				JsonArray temps = d.tempsJson(baby.baby_id, start, end, r.str("tz"));
				if (type == 4 && temps.size() == 0) {
					throw fail("E_0030_00011", "这段时间没有体温数据");
				}
				x = obj("start_timestamp", start, "end_timestamp", end, "temperatures", temps.size() == 0 ? null : temps);
				if (type == 5) {
					for (String k : new String[]{"illness", "symptom", "medication", "hospital"}) {
						LeyuServer.put(x, k, r.str(k));
					}
					x.addProperty("muscle_needle", r.integer("muscle_needle", 0));
					x.addProperty("infusion", r.integer("infusion", 0));
					List<String> photos = d.savePictures(r.bytes("newpic_url"));
					if (!photos.isEmpty()) {
						x.add("newphototype", Store.urlMap(photos));
						x.add("newphototype_small", Store.urlMap(photos));
					}
				}
				break;
			case 6:
				if (r.bytes("video") == null) {
					throw fail("E_0030_0002", "视频上传失败");
				}
				String video = d.saveFile(r.bytes("video"));
				String cover = r.bytes("picture") == null ? "" : d.saveFile(r.bytes("picture"));
				x = obj("video_url", video, "video", video, "videopic_url", cover, "pic_url", cover);
				break;
			default:
				break;
		}
		Moment m = newMoment(d, u, 0, type);
		m.baby_id = baby == null ? null : baby.baby_id;
		int privacy = r.integer("privacy", 0);
		m.privacy = privacy == 1 || privacy == 2 ? privacy : 0;
		m.text = r.str("text");
		m.extra = x;
		return d.momentJson(m, u.user_id);
	}

	/** 身高（米）、体重（千克）、出生日期、性别（1 男 0 女）→ {bmi, 身高排名, 体重排名, 状态 -1 偏瘦 / 0 正常 / 1 偏胖} */
	static double[] growth(JsonObject statics, double heightM, double weightKg, String birth, int gender) {
		JsonObject g = statics.getAsJsonObject("growth");
		double months = 0;
		try {
			months = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(birth), LocalDate.now()) / 30.4375);
		} catch (RuntimeException e) {
			months = 0;
		}
		JsonObject table = g.getAsJsonObject(gender == 0 ? "girl" : "boy");
		double hr = percentile(g.getAsJsonArray("months"), table.getAsJsonArray("height"), months, heightM * 100);
		double wr = percentile(g.getAsJsonArray("months"), table.getAsJsonArray("weight"), months, weightKg);
		double bmi = heightM > 0 ? weightKg / (heightM * heightM) : 0;
		return new double[]{bmi, hr, wr, wr - hr > 0.3 ? 1 : hr - wr > 0.3 ? -1 : 0};
	}

	/** 按月龄在中位数 / 标准差表里插值，返回正态分布下的百分位（0..1） */
	private static double percentile(JsonArray months, JsonArray rows, double age, double value) {
		int i = 0;
		while (i < months.size() - 2 && months.get(i + 1).getAsDouble() < age) {
			i++;
		}
		double m0 = months.get(i).getAsDouble(), m1 = months.get(i + 1).getAsDouble();
		double f = Math.max(0, Math.min(1, (age - m0) / (m1 - m0)));
		JsonArray a = rows.get(i).getAsJsonArray(), b = rows.get(i + 1).getAsJsonArray();
		double median = a.get(0).getAsDouble() + f * (b.get(0).getAsDouble() - a.get(0).getAsDouble());
		double sd = a.get(1).getAsDouble() + f * (b.get(1).getAsDouble() - a.get(1).getAsDouble());
		double z = (value - median) / sd / Math.sqrt(2);
		// erf 的近似（Abramowitz & Stegun 7.1.26）
		double t = 1 / (1 + 0.3275911 * Math.abs(z));
		double erf = 1 - t * (0.254829592 + t * (-0.284496736 + t * (1.421413741 + t * (-1.453152027 + t * 1.061405429)))) * Math.exp(-z * z);
		return Math.round(50 * (1 + Math.signum(z) * erf)) / 100.0;
	}

	// ---- 列表 ----

	/** 按 create_date 游标翻页的动态列表；nextpage 按接口是整数或布尔 */
	private static JsonObject moments(Store d, Req r, String key, String viewerField, Predicate<Moment> keep, boolean intFlag) {
		String viewer = r.str(viewerField);
		Page<Moment> page = Store.older(d.moments.values(), m -> !m.deleted && keep.test(m), m -> m.create_date, r.num("create_date", 0), PAGE);
		JsonArray a = new JsonArray();
		for (Moment m : page.items) {
			a.add(d.momentJson(m, viewer));
		}
		return obj(key, a, "nextpage", intFlag ? (Object) (page.more ? 1 : 0) : page.more);
	}

	/** 按热度（送心加评论）排的列表，page / pagesize 翻页，total 为总数 */
	private static JsonObject hot(Store d, Req r, String key, Predicate<Moment> keep) {
		List<Moment> l = filter(d.moments.values(), m -> !m.deleted && keep.test(m));
		l.sort(Comparator.comparingInt((Moment m) -> -(m.cares.size() + m.comments.size())).thenComparingLong(m -> -m.create_date));
		JsonArray a = new JsonArray();
		for (Moment m : Store.pageOf(l, r.integer("page", 1), Math.max(1, r.integer("pagesize", PAGE)))) {
			a.add(d.momentJson(m, r.str("user_id")));
		}
		return obj(key, a, "total", l.size());
	}

	private static <T> List<T> filter(Collection<T> all, Predicate<T> keep) {
		List<T> l = new ArrayList<>();
		for (T t : all) {
			if (keep.test(t)) {
				l.add(t);
			}
		}
		return l;
	}

	/** 只有发布者本人可以改动的动态 */
	private static Moment own(Store d, Req r) {
		Moment m = d.moment(r.need("moment_id"));
		if (!m.user_id.equals(r.need("user_id"))) {
			throw fail("E_0030_0007", "没有权限");
		}
		return m;
	}

	private static boolean contains(String text, String q) {
		return text != null && text.toLowerCase().contains(q.toLowerCase());
	}

	private static JsonObject find(JsonArray a, String key, String value) {
		for (JsonElement e : a) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 连续签到天数（到今天或昨天为止） */
	private static int streak(User u) {
		LocalDate day = LocalDate.now();
		if (!u.signDays.contains(day.toString())) {
			day = day.minusDays(1);
		}
		int n = 0;
		while (u.signDays.contains(day.toString())) {
			n++;
			day = day.minusDays(1);
		}
		return n;
	}

	// ---- 活动 ----

	private static JsonObject activity(JsonArray activities, String id) {
		JsonObject a = find(activities, "activity_id", id);
		if (a == null) {
			throw fail("E_0030_0004", "活动不存在");
		}
		return a;
	}

	private static ActivityItem item(Store d, Req r) {
		ActivityItem i = d.activityItems.get(r.need("activity_item_id"));
		if (i == null) {
			throw fail("E_0030_0004", "记录不存在");
		}
		return i;
	}

	private static boolean ended(JsonObject a) {
		return a.get("endtime").getAsLong() < Store.now();
	}

	/** 活动的参赛作品，最新的在前 */
	private static List<ActivityItem> items(Store d, JsonObject a) {
		List<ActivityItem> l = filter(d.activityItems.values(), i -> i.activity_id.equals(a.get("activity_id").getAsString()));
		l.sort(Comparator.comparingLong((ActivityItem i) -> -i.cdate));
		return l;
	}

	/** 已结束且设奖的活动：送心最多的前几名按 awards 得奖 */
	private static String winName(Store d, JsonObject a, ActivityItem i) {
		if (!ended(a) || a.get("isaward").getAsInt() != 1) {
			return "";
		}
		List<ActivityItem> l = items(d, a);
		l.sort(Comparator.comparingInt((ActivityItem x) -> -x.cares.size()).thenComparingLong(x -> x.cdate));
		JsonArray awards = a.getAsJsonArray("awards");
		int rank = l.indexOf(i);
		return rank < awards.size() ? awards.get(rank).getAsString() : "";
	}

	private static JsonArray pics(ActivityItem i) {
		JsonArray a = new JsonArray();
		i.pics.forEach(a::add);
		return a;
	}

	private static JsonObject itemJson(Store d, JsonObject a, ActivityItem i, String viewer) {
		User u = d.users.get(i.user_id);
		List<Baby> babies = d.familyBabies(u);
		return obj("activity_item_id", i.activity_item_id, "description", i.description, "cdate", i.cdate, "cares", i.cares.size(),
				"pics", pics(i), "win_name", winName(d, a, i), "iscare", i.cares.contains(viewer) ? 1 : 0,
				"userinfo", obj("user_id", u.user_id, "nickname", u.nickname, "icon", u.icon, "icon_small", u.icon_small,
						"birth", babies.isEmpty() ? null : babies.get(0).birth));
	}

	/** 会话编号：两个 user_id 按字典序用 "_" 连接 */
	private static String conversation(String a, String b) {
		return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
	}
}
