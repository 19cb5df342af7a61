package leyuserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import leyuserver.LeyuServer.Req;
import leyuserver.Store.Baby;
import leyuserver.Store.FolkRequest;
import leyuserver.Store.Third;
import leyuserver.Store.User;

import static leyuserver.LeyuServer.fail;
import static leyuserver.LeyuServer.obj;

/** 后台服务替身（LeyuServer）的一部分。mCloud_User/v1：注册登录、验证码、资料和宝宝、第三方账号、亲友关联、关注。 */
final class UserApi {
	private static final String U = "mCloud_User/v1/users/";
	/** 验证码有效期（秒） */
	private static final int SMS_SECONDS = 600;

	private UserApi() {
	}

	static void register(LeyuServer s) {
		Store d = s.store;

		// ---- 账号检查、验证码、注册、登录 ----
		s.route(U + "valid_mobile", r -> {
			if (d.byMobile(r.need("mobile")) != null) {
				throw fail("E_0000_0008", "该手机号已注册");
			}
			return obj();
		});
		s.route(U + "valid_email", r -> {
			if (d.byEmail(r.need("email")) != null) {
				throw fail("E_0000_0007", "该邮箱已注册");
			}
			return obj();
		});
		s.route(U + "getsms_verify_code", r -> {
			String code = String.format("%06d", d.random.nextInt(1000000));
			d.sms.put(r.need("mobile"), new Store.Sms(code, Store.now() + SMS_SECONDS));
			return obj("expired_seconds", SMS_SECONDS);
		});
		s.route(U + "validate_phonecode", r -> {
			checkCode(d, r.need("mobile"), r.str("sms_verify_code"));
			return obj();
		});
		s.route(U + "register", r -> {
			String name = r.need("login_name");
			boolean email = r.integer("type", 2) == 1;
			if (email && d.byEmail(name) != null) {
				throw fail("E_0000_0007", "该邮箱已注册");
			}
			if (!email && d.byMobile(name) != null) {
				throw fail("E_0000_0008", "该手机号已注册");
			}
			if (!email) {
				checkCode(d, name, r.str("sms_verify_code"));
			}
			User u = newUser(d, r.str("nickname", name));
			if (email) {
				u.email = name;
			} else {
				u.mobile = name;
			}
			u.password = r.need("password").toLowerCase();
			r.replyToken = d.token(u);
			return obj("user_id", u.user_id, "temp_timestamp", 0, "user_profile_timestamp", u.profileTime, "status", 1);
		});
		s.route(U + "login", r -> {
			String name = r.need("login_name");
			User u = r.integer("type", 2) == 1 ? d.byEmail(name) : d.byMobile(name);
			if (u == null) {
				throw fail("E_0000_0004", "账号未注册");
			}
			String pw = r.need("password");
			if (!pw.equalsIgnoreCase(u.password) && !pw.equalsIgnoreCase(u.tempPassword)) {
				throw fail("E_0000_0002", "密码错误");
			}
			r.replyToken = d.token(u);
			return d.userJson(u, u.user_id);
		});
		s.route(U + "logout", r -> {
			d.tokens.values().removeIf(id -> id.equals(r.str("user_id")));
			return obj();
		});
		s.route(U + "forgotpswbysms", r -> resetPassword(d, d.byMobile(r.need("mobile")), r.need("mobile"), "E_0000_0025", "该手机号未注册"));
		s.route(U + "forgotpswbygetmail", r -> resetPassword(d, d.byEmail(r.need("email")), r.need("email"), "E_0000_0027", "该邮箱未注册"));

		// ---- 资料与宝宝 ----
		s.route(U + "get_info", r -> {
			User u = d.user(r.need("user_id"));
			JsonObject o = obj("user", d.userJson(u, viewer(d, r, null)));
			JsonArray babies = new JsonArray();
			for (Baby b : d.familyBabies(u)) {
				babies.add(d.babyJson(b));
			}
			o.add("babies", babies);
			if (u.folk != null) {
				User f = d.users.get(u.folk);
				JsonArray folks = new JsonArray();
				folks.add(obj("user_id", f.user_id, "nickname", f.nickname, "icon", f.icon));
				o.add("folks", folks);
			}
			return o;
		});
		s.route(U + "change_info", r -> {
			User u = d.user(r.need("user_id"));
			u.nickname = r.str("nickname", u.nickname);
			u.profileTime = Store.now();
			return obj();
		});
		s.route(U + "change_user_icon", r -> {
			User u = d.user(r.need("user_id"));
			u.icon = u.icon_small = d.replaceFile(u.icon, needPart(r, "icon"));
			u.profileTime = Store.now();
			return obj("icon", u.icon, "icon_small", u.icon_small);
		});
		s.route(U + "add_baby", r -> {
			User u = d.user(r.need("user_id"));
			if (d.familyBabies(u).size() >= 2) {
				throw fail("E_0000_0014", "最多只能添加两个宝宝");
			}
			Baby b = new Baby();
			b.baby_id = d.id();
			b.owner = u.user_id;
			b.nickname = r.need("nickname");
			b.gender = r.integer("gender", 1);
			b.birth = r.need("birth");
			if (r.bytes("icon") != null) {
				b.icon = b.icon_small = d.saveFile(r.bytes("icon"));
			}
			b.profileTime = Store.now();
			d.babies.put(b.baby_id, b);
			return obj("baby_id", b.baby_id, "icon", b.icon, "icon_small", b.icon_small, "user_profile_timestamp", b.profileTime);
		});
		s.route(U + "update_baby", r -> {
			Baby b = d.familyBaby(d.user(r.need("user_id")), r.need("baby_id"));
			b.birth = r.str("birth", b.birth);
			b.nickname = r.str("nickname", b.nickname);
			if (r.integer("gender", -1) >= 0) {
				b.gender = r.integer("gender", -1);
			}
			b.profileTime = Store.now();
			return obj();
		});
		s.route(U + "change_baby_icon", r -> {
			Baby b = d.familyBaby(d.user(r.need("user_id")), r.need("baby_id"));
			b.icon = b.icon_small = d.replaceFile(b.icon, needPart(r, "icon"));
			b.profileTime = Store.now();
			return obj("icon", b.icon, "icon_small", b.icon_small);
		});
		s.route(U + "get_myinfo", r -> {
			User u = d.user(r.need("user_id"));
			Set<String> babyIds = new HashSet<>();
			for (Baby b : d.familyBabies(u)) {
				babyIds.add(b.baby_id);
			}
			int temps = 0, moments = 0, cards = 0, favorites = 0;
			for (Store.Temp t : d.temps.values()) {
				temps += !t.deleted && babyIds.contains(t.baby_id) ? 1 : 0;
			}
			for (Store.Moment m : d.moments.values()) {
				boolean mine = !m.deleted && m.user_id.equals(u.user_id);
				moments += mine && m.inner_type == 0 ? 1 : 0;
				cards += mine && m.inner_type == 2 ? 1 : 0;
				favorites += !m.deleted && m.favorites.containsKey(u.user_id) ? 1 : 0;
			}
			return obj("follow_count", d.follows.getOrDefault(u.user_id, Set.of()).size(), "tempture_count", temps,
					"moment_count", moments, "goldtotal", u.gold, "artical_count", cards, "favorites_count", favorites);
		});
		s.route(U + "saveorupdateappversions", r -> {
			d.user(r.need("user_id")).appVersion = r.str("appversions");
			return obj();
		});
		s.route(U + "token_update", r -> {
			d.user(r.need("user_id")).pushToken = r.str("device_token");
			return obj();
		});
		s.route("mCloud_User/v1/device/record", r -> {
			d.user(r.need("user_id")).device = r.str("device");
			return obj();
		});

		// ---- 第三方账号（3 QQ，4 微博，5 微信） ----
		String[][] names = {{"qq", "qq", "qq", "qq"}, {"twitter", "twitter", "weibo", "weibo"}, {"wx", "wechat", "wechat", "weixin"}};
		String[] bound = {"E_0000_0018", "E_0000_0019", "E_0000_0041"};
		for (int i = 0; i < 3; i++) {
			int type = i + 3;
			String boundCode = bound[i];
			s.route(U + "new_login_" + names[i][0], r -> {
				User u = d.byThird(type, r.need("thirdpart_id"));
				if (u == null) {
					throw fail("E_0000_0062", "第三方账号尚未绑定手机");
				}
				third(u, type, r);
				return thirdLogin(d, u, r);
			});
			s.route(U + "save_" + names[i][1] + "_info", r -> {
				User u = d.byThird(type, r.need("thirdpart_id"));
				if (u == null) {
					u = newUser(d, r.str("nickname", ""));
				}
				third(u, type, r);
				return thirdLogin(d, u, r);
			});
			s.route(U + "binding_" + names[i][2], r -> {
				User u = d.user(r.need("user_id"));
				User other = d.byThird(type, r.need("thirdpart_id"));
				if (other != null && other != u) {
					throw fail(boundCode, "该第三方账号已绑定其他用户");
				}
				third(u, type, r);
				return obj("status", 1);
			});
			s.route(U + "solution_" + names[i][3], r -> {
				d.user(r.need("user_id")).thirds.remove(type);
				return obj();
			});
		}
		s.route(U + "binding", r -> {
			User u = d.user(r.need("user_id"));
			setMobile(d, u, r.need("login_name"), r.str("sms_verify_code"));
			u.password = r.need("password").toLowerCase();
			return obj();
		});
		s.route(U + "change_binding", r -> {
			User u = d.user(r.need("user_id"));
			// 应用发来的是它保存的密码（大写的 MD5 十六进制）再取一次 MD5
			if (!r.need("password").equalsIgnoreCase(md5(u.password.toUpperCase()))) {
				throw fail("E_0000_0002", "密码错误");
			}
			setMobile(d, u, r.need("login_name"), r.str("sms_verify_code"));
			return obj();
		});
		s.route(U + "lock_mobile", r -> {
			setMobile(d, d.user(r.need("user_id")), r.need("mobile"), r.str("sms_verify_code"));
			return obj();
		});
		s.route(U + "change_password", r -> {
			User u = d.user(r.need("user_id"));
			if (!r.need("password").equalsIgnoreCase(u.password) && !r.need("password").equalsIgnoreCase(u.tempPassword)) {
				throw fail("E_0000_0002", "原密码错误");
			}
			u.password = r.need("new_password").toLowerCase();
			u.tempPassword = null;
			return obj();
		});

		// ---- 亲友关联（每个账号一位亲友，共享宝宝和体温） ----
		s.route(U + "add_folks", r -> {
			User u = d.user(r.need("user_id"));
			String account = r.need("folks");
			User t = d.byMobile(account) != null ? d.byMobile(account) : d.byEmail(account);
			if (t == null) {
				throw fail("E_0000_0037", "该账号不存在");
			}
			if (t == u) {
				throw fail("E_0000_0036", "不能关联自己");
			}
			if (u.folk != null || t.folk != null) {
				throw fail("E_0000_0038", "已经关联了亲友");
			}
			if (pending(d, u.user_id, t.user_id) != null) {
				throw fail("E_0000_0035", "已经发送过请求");
			}
			FolkRequest q = new FolkRequest();
			q.from = u.user_id;
			q.to = t.user_id;
			d.folkRequests.add(q);
			d.notify(t.user_id, 5, 0, u.user_id, obj("user_id", u.user_id, "text", u.nickname), 0);
			return obj();
		});
		s.route(U + "answer_folks", r -> {
			User u = d.user(r.need("user_id"));
			User from = d.user(r.need("folks_id"));
			FolkRequest q = pending(d, from.user_id, u.user_id);
			if (q == null) {
				throw fail("E_0000_0040", "请求已处理");
			}
			boolean accept = r.integer("status", 1) == 1;
			if (accept) {
				linkFamily(d, u, from);
			}
			q.status = accept ? 1 : 2;
			d.notify(from.user_id, 5, 1, u.user_id, obj("user_id", u.user_id, "text", u.nickname), accept ? 0 : 1);
			return obj();
		});
		s.route(U + "remove_folk", r -> {
			User u = d.user(r.need("user_id"));
			String other = r.need("folks_id");
			if (!other.equals(u.folk)) {
				throw fail("E_0000_0015", "不是关联的亲友");
			}
			d.users.get(other).folk = null;
			u.folk = null;
			d.notify(other, 5, 3, u.user_id, obj("user_id", u.user_id, "text", u.nickname), 0);
			return obj();
		});
		s.route(U + "get_invitation_code", r -> {
			User u = d.user(r.need("user_id"));
			// type 1 家人邀请码，type 2 好友邀请码：两种码各自保存
			boolean friend = r.integer("type", 1) == 2;
			while ((friend ? u.friendCode : u.invitationCode) == null) {
				String code = String.format("%06d", d.random.nextInt(1000000));
				if (byInvitation(d, code) == null) {
					if (friend) {
						u.friendCode = code;
					} else {
						u.invitationCode = code;
					}
				}
			}
			return obj("invitation_code", friend ? u.friendCode : u.invitationCode);
		});
		s.route(U + "add_Member", r -> {
			User u = d.user(r.need("folk_id"));
			String code = r.need("invitation_code");
			User owner = byInvitation(d, code);
			if (owner == null) {
				throw fail("E_0000_0044", "邀请码无效");
			}
			if (owner == u) {
				throw fail("E_0000_0036", "不能关联自己");
			}
			// 好友邀请码：两人互相关注即成为好友，result 为码的类型 2
			if (code.equals(owner.friendCode)) {
				d.follows.computeIfAbsent(u.user_id, k -> new java.util.LinkedHashSet<>()).add(owner.user_id);
				d.follows.computeIfAbsent(owner.user_id, k -> new java.util.LinkedHashSet<>()).add(u.user_id);
				return obj("result", "2");
			}
			linkFamily(d, u, owner);
			d.notify(owner.user_id, 5, 1, u.user_id, obj("user_id", u.user_id, "text", u.nickname), 0);
			return obj("result", "1");
		});

		// ---- 关注 ----
		s.route(U + "add_follow", r -> {
			User u = d.user(r.need("user_id"));
			User t = d.user(r.need("follow_id"));
			if (t == u) {
				throw fail("E_0010_0001", "不能关注自己");
			}
			d.follows.computeIfAbsent(u.user_id, k -> new java.util.LinkedHashSet<>()).add(t.user_id);
			return obj();
		});
		s.route(U + "cancel_follow", r -> {
			d.follows.getOrDefault(r.need("user_id"), new HashSet<>()).remove(r.need("follow_id"));
			return obj();
		});
		s.route(U + "get_followslist", r -> {
			String of = d.user(r.need("user_id")).user_id;
			List<String> ids = r.integer("type", 1) == 2 ? d.fans(of) : new ArrayList<>(d.follows.getOrDefault(of, Set.of()));
			List<String> page = Store.pageOf(ids, r.integer("page", 1), 20);
			JsonArray list = new JsonArray();
			for (String id : page) {
				list.add(d.memberJson(d.users.get(id), r.str("login_user_id"), of));
			}
			return obj("pagesize", page.size(), "totalfollow", ids.size(), "list", list);
		});
		s.route(U + "get_followscount", r -> {
			String of = d.user(r.need("user_id")).user_id;
			return obj("totalfollow", d.follows.getOrDefault(of, Set.of()).size(), "totalfans", d.fans(of).size());
		});
		s.route(U + "search_userlistBynickname", r -> {
			String me = r.need("user_id");
			String q = r.str("nickname", "").toLowerCase();
			List<User> found = new ArrayList<>();
			for (User u : d.users.values()) {
				if (!u.user_id.equals(me) && u.nickname != null && u.nickname.toLowerCase().contains(q)) {
					found.add(u);
				}
			}
			JsonArray list = new JsonArray();
			for (User u : Store.pageOf(found, r.integer("page", 1), 20)) {
				list.add(d.memberJson(u, me, me));
			}
			return obj("total", found.size(), "list", list);
		});
		s.route(U + "getsamebaby", r -> {
			User me = d.user(r.need("user_id"));
			List<Baby> mine = d.familyBabies(me);
			LocalDate birth = mine.isEmpty() ? LocalDate.now() : date(mine.get(0).birth);
			List<User> others = new ArrayList<>();
			for (User u : d.users.values()) {
				if (!d.family(me.user_id, u.user_id) && !d.familyBabies(u).isEmpty()) {
					others.add(u);
				}
			}
			// 宝宝出生日期最接近的在前
			others.sort((a, b) -> Long.compare(distance(d, a, birth), distance(d, b, birth)));
			JsonArray list = new JsonArray();
			for (User u : others.subList(0, Math.min(20, others.size()))) {
				list.add(d.memberJson(u, me.user_id, me.user_id));
			}
			return obj("list", list);
		});
	}

	static String md5(String text) {
		try {
			byte[] h = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, h));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 请求者：apitoken 对应的用户，没有则取 field 字段 */
	static String viewer(Store d, Req r, String field) {
		String id = r.token == null ? null : d.tokens.get(r.token);
		return id != null ? id : field == null ? null : r.str(field);
	}

	private static User newUser(Store d, String nickname) {
		User u = new User();
		u.user_id = d.id();
		u.nickname = nickname;
		u.profileTime = u.create_date = Store.now();
		d.users.put(u.user_id, u);
		return u;
	}

	private static void checkCode(Store d, String mobile, String code) {
		Store.Sms s = d.sms.get(mobile);
		if (s == null || !s.code.equals(code)) {
			throw fail("E_0000_0003", "验证码错误");
		}
		if (s.expires < Store.now()) {
			throw fail("E_0000_0046", "验证码已过期");
		}
	}

	private static void setMobile(Store d, User u, String mobile, String code) {
		checkCode(d, mobile, code);
		User other = d.byMobile(mobile);
		if (other != null && other != u) {
			throw fail("E_0000_0008", "该手机号已注册");
		}
		u.mobile = mobile;
	}

	/** 找回密码：服务端把临时密码“发”到手机或邮箱（记在验证码表里），可用它登录 */
	private static JsonObject resetPassword(Store d, User u, String account, String code, String msg) {
		if (u == null) {
			throw fail(code, msg);
		}
		String pw = String.format("%06d", d.random.nextInt(1000000));
		u.tempPassword = md5(pw);
		d.sms.put(account, new Store.Sms(pw, Store.now() + SMS_SECONDS));
		return obj();
	}

	private static void third(User u, int type, Req r) {
		Third t = u.thirds.computeIfAbsent(type, k -> new Third());
		t.thirdpart_id = r.need("thirdpart_id");
		t.token = r.str("thirdpart_token");
		t.expired = r.str("thirdpart_expired_date");
		t.nickName = r.str("nickname", t.nickName);
	}

	private static JsonObject thirdLogin(Store d, User u, Req r) {
		r.replyToken = d.token(u);
		JsonObject o = d.userJson(u, u.user_id);
		o.addProperty("status", 1);
		return o;
	}

	private static byte[] needPart(Req r, String name) {
		byte[] b = r.bytes(name);
		if (b == null) {
			throw fail("E_0000_0012", "图片保存失败");
		}
		return b;
	}

	private static FolkRequest pending(Store d, String from, String to) {
		for (FolkRequest q : d.folkRequests) {
			if (q.status == 0 && q.from.equals(from) && q.to.equals(to)) {
				return q;
			}
		}
		return null;
	}

	private static void linkFamily(Store d, User a, User b) {
		if (a.folk != null || b.folk != null) {
			throw fail("E_0000_0038", "已经关联了亲友");
		}
		if (d.familyBabies(a).size() + d.familyBabies(b).size() > 2) {
			throw fail("E_0000_0014", "一个家庭最多两个宝宝");
		}
		d.link(a, b);
	}

	private static User byInvitation(Store d, String code) {
		for (User u : d.users.values()) {
			if (code.equals(u.invitationCode) || code.equals(u.friendCode)) {
				return u;
			}
		}
		return null;
	}

	private static LocalDate date(String text) {
		try {
			return LocalDate.parse(text);
		} catch (RuntimeException e) {
			return LocalDate.of(1970, 1, 1);
		}
	}

	private static long distance(Store d, User u, LocalDate birth) {
		long best = Long.MAX_VALUE;
		for (Baby b : d.familyBabies(u)) {
			best = Math.min(best, Math.abs(date(b.birth).toEpochDay() - birth.toEpochDay()));
		}
		return best;
	}
}
