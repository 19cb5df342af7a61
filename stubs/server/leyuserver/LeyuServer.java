/*
 * Runs an HTTP server on the loopback address whose handlers share one Store, built from
 * static.json with {server} replaced by this server's own URL. The constructor registers the
 * routes of UserApi, SocialApi and MessageApi before starting, and requests run on a pool of four
 * daemon threads. A GET under /files/ returns the stored upload bytes and a GET under /static/
 * returns the placeholder image, each with a content type picked from the first bytes. Any other
 * request is parsed into a Req from the query string plus a urlencoded or multipart body, and its
 * handler is looked up by the path without its leading slash. The handler runs while holding the
 * store's lock, which the test accessors also take, so one runs at a time; its JSON fields are
 * added after res_code and res_msg, a Fail supplies its own code and message, and any other
 * runtime exception becomes E_0000_0100. A token set in replyToken is returned in the apitoken
 * response header.
 */
package leyuserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 后台服务的替身：一个可运行的小型替代服务端（内存状态，JDK HttpServer + Gson），供测试和启动命令使用。
 * 按路径路由（忽略主机），回答 app（NetInfoHandle 等，地址见 VolleyApi）请求的接口：HTTP 总是 200，
 * 平铺的 res_code/res_msg 信封，登录类接口在响应头里给出 apitoken。
 * 只读的静态内容（轮播图、引导图、专题、圈子、提示、最新版本等）来自同目录的 static.json。
 */
public final class LeyuServer {

	interface Handler {
		JsonObject handle(Req r);
	}

	/** 以错误码结束一次请求（仍是 HTTP 200）。 */
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** 一次请求：multipart / urlencoded / query 的字段，文件部分的字节，apitoken 头。 */
	static final class Req {
		final Map<String, String> fields = new HashMap<>();
		final Map<String, byte[]> parts = new HashMap<>();
		final String path;
		String token;
		/** 登录类接口设置它，作为响应头 apitoken 返回 */
		String replyToken;

		Req(String path) {
			this.path = path;
		}

		/** 缺省、"" 和 "null" 一样看作没有 */
		String str(String key) {
			String v = fields.get(key);
			return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
		}

		String str(String key, String def) {
			String v = str(key);
			return v == null ? def : v;
		}

		String need(String key) {
			String v = str(key);
			if (v == null) {
				throw new Fail("E_0010_0001", "缺少参数 " + key);
			}
			return v;
		}

		long num(String key, long def) {
			String v = str(key);
			try {
				return v == null ? def : (long) Double.parseDouble(v);
			} catch (NumberFormatException e) {
				throw new Fail("E_0010_0001", "参数错误 " + key);
			}
		}

		int integer(String key, int def) {
			return (int) num(key, def);
		}

		double decimal(String key) {
			try {
				return Double.parseDouble(need(key));
			} catch (NumberFormatException e) {
				throw new Fail("E_0010_0001", "参数错误 " + key);
			}
		}

		byte[] bytes(String key) {
			byte[] b = parts.get(key);
			return b == null || b.length == 0 ? null : b;
		}
	}

	// 明写的 JsonNull（如会话列表里没有头像的 icon）照样写出
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private static final Pattern NAME = Pattern.compile(";\\s*name=\"?([^\";\\r\\n]*)\"?", Pattern.CASE_INSENSITIVE);
	private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);

	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Handler> routes = new HashMap<>();
	final Store store;

	private LeyuServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		store = new Store(url(), loadStatic(url()));
		UserApi.register(this);
		SocialApi.register(this);
		MessageApi.register(this);
		http.createContext("/", this::serve);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "leyu-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.start();
	}

	/** 在回环地址的空闲端口上启动 */
	public static LeyuServer start() {
		return start(0);
	}

	public static LeyuServer start(int port) {
		try {
			return new LeyuServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** 启动命令：java leyuserver.LeyuServer [端口]，一直运行到进程结束 */
	public static void main(String[] args) throws InterruptedException {
		LeyuServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("leyu server at " + s.url());
		Thread.currentThread().join();
	}

	// ---- 测试读取服务端状态用的访问方法 ----

	/** 服务端最近一次发给该手机号（或邮箱）的验证码 / 临时密码，没有则为 null */
	public String smsCode(String mobileOrEmail) {
		synchronized (store) {
			Store.Sms s = store.sms.get(mobileOrEmail);
			return s == null ? null : s.code;
		}
	}

	public Store.User user(String userId) {
		synchronized (store) {
			return store.users.get(userId);
		}
	}

	/** 按登录名（手机号或邮箱）找用户 */
	public Store.User userByLogin(String loginName) {
		synchronized (store) {
			Store.User u = store.byMobile(loginName);
			return u != null ? u : store.byEmail(loginName);
		}
	}

	/** 该用户家庭（本人和关联亲友）的宝宝 */
	public List<Store.Baby> babies(String userId) {
		synchronized (store) {
			Store.User u = store.users.get(userId);
			return u == null ? new ArrayList<>() : store.familyBabies(u);
		}
	}

	public List<Store.Temp> temps() {
		synchronized (store) {
			return new ArrayList<>(store.temps.values());
		}
	}

	/** 所有动态、圈子帖子和专题文章（含已删除的，见 deleted） */
	public List<Store.Moment> moments() {
		synchronized (store) {
			return new ArrayList<>(store.moments.values());
		}
	}

	/** who 是否关注了 whom */
	public boolean follows(String who, String whom) {
		synchronized (store) {
			return store.follows(who, whom);
		}
	}

	/** 发给该用户的系统消息 */
	public List<Store.Message> messages(String userId) {
		synchronized (store) {
			List<Store.Message> l = new ArrayList<>();
			for (Store.Message m : store.messages) {
				if (m.recipient.equals(userId)) {
					l.add(m);
				}
			}
			return l;
		}
	}

	public List<Store.PrivateMessage> privateMessages() {
		synchronized (store) {
			return new ArrayList<>(store.privateMessages);
		}
	}

	public List<Store.ActivityItem> activityItems() {
		synchronized (store) {
			return new ArrayList<>(store.activityItems.values());
		}
	}

	/** 意见反馈：{user_id, text} */
	public List<String[]> suggestions() {
		synchronized (store) {
			return new ArrayList<>(store.suggestions);
		}
	}

	/** 发布一个新版本：版本检查接口此后以它为最新版本（static.json 的 version.version） */
	public void setNewestVersion(String version) {
		synchronized (store) {
			store.statics.getAsJsonObject("version").addProperty("version", version);
		}
	}

	/** 举报记录：{user_id, moment_id} */
	public List<String[]> reports() {
		synchronized (store) {
			return new ArrayList<>(store.reports);
		}
	}

	// ---- 路由与信封 ----

	void route(String path, Handler h) {
		routes.put(path, h);
	}

	/** 由键值对组成一个 JSON 对象；null 值的键不写出 */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static void put(JsonObject o, String key, Object v) {
		if (v instanceof JsonElement) {
			o.add(key, (JsonElement) v);
		} else if (v instanceof Number) {
			o.addProperty(key, (Number) v);
		} else if (v instanceof Boolean) {
			o.addProperty(key, (Boolean) v);
		} else if (v != null) {
			o.addProperty(key, v.toString());
		}
	}

	static Fail fail(String code, String msg) {
		return new Fail(code, msg);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod()) && (path.startsWith("/files/") || path.startsWith("/static/"))) {
				serveFile(ex, path);
				return;
			}
			Req r = parse(ex, path.startsWith("/") ? path.substring(1) : path);
			Handler h = routes.get(r.path);
			JsonObject env = new JsonObject();
			synchronized (store) {
				try {
					if (h == null) {
						throw fail("E_0000_0044", "无效的请求 " + r.path);
					}
					JsonObject body = h.handle(r);
					env.addProperty("res_code", "E_0000");
					env.addProperty("res_msg", "成功");
					for (Map.Entry<String, JsonElement> e : body.entrySet()) {
						env.add(e.getKey(), e.getValue());
					}
				} catch (Fail f) {
					env.addProperty("res_code", f.code);
					env.addProperty("res_msg", f.getMessage());
				} catch (RuntimeException e) {
					e.printStackTrace();
					env.addProperty("res_code", "E_0000_0100");
					env.addProperty("res_msg", "系统繁忙 " + e);
				}
			}
			if (r.replyToken != null) {
				ex.getResponseHeaders().add("apitoken", r.replyToken);
			}
			send(ex, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** 上传的图片 / 视频按服务端给出的 URL 取回；/static/ 下是静态内容的占位图 */
	private void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] data;
		synchronized (store) {
			data = path.startsWith("/files/") ? store.files.get(path.substring(7)) : store.placeholder;
		}
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		String type = data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P' ? "image/png"
				: data.length > 3 && data[0] == (byte) 0xFF && data[1] == (byte) 0xD8 ? "image/jpeg"
				: data.length > 8 && data[4] == 'f' && data[5] == 't' && data[6] == 'y' && data[7] == 'p' ? "video/mp4"
				: "application/octet-stream";
		send(ex, type, data);
	}

	private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		ex.getResponseBody().write(data);
	}

	private static Req parse(HttpExchange ex, String path) throws IOException {
		Req r = new Req(path);
		r.token = ex.getRequestHeaders().getFirst("apitoken");
		parseForm(ex.getRequestURI().getRawQuery(), r);
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
			if (m.find()) {
				parseMultipart(body, m.group(1), r);
			}
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), r);
		}
		return r;
	}

	private static void parseForm(String form, Req r) {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			if (pair.isEmpty()) {
				continue;
			}
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8).trim();
			String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
			r.fields.put(k, v);
			r.parts.put(k, v.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data：文本和文件部分都收下；部分名去掉首尾空格（客户端有 "user_id " 这样的键） */
	private static void parseMultipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int end = next >= 2 && body[next - 2] == '\r' ? next - 2 : next;
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
			Matcher name = NAME.matcher(head);
			if (name.find()) {
				Matcher cs = CHARSET.matcher(head);
				Charset charset = cs.find() && Charset.isSupported(cs.group(1)) ? Charset.forName(cs.group(1)) : StandardCharsets.UTF_8;
				String key = name.group(1).trim();
				r.parts.put(key, content);
				r.fields.put(key, new String(content, charset));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** 读 static.json（类路径或 stubs/server/leyuserver/），把 {server} 换成本服务的地址 */
	private static JsonObject loadStatic(String url) throws IOException {
		String text;
		try (InputStream in = LeyuServer.class.getResourceAsStream("static.json")) {
			text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
					: new String(Files.readAllBytes(Paths.get("stubs/server/leyuserver/static.json")), StandardCharsets.UTF_8);
		}
		return JsonParser.parseString(text.replace("{server}", url)).getAsJsonObject();
	}

	static byte[] loadPlaceholder() {
		try (InputStream in = LeyuServer.class.getResourceAsStream("placeholder.png")) {
			return in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/leyuserver/placeholder.png"));
		} catch (IOException e) {
			return null;
		}
	}
}
