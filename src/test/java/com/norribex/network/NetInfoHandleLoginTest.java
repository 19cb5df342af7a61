package com.norribex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.norribex.database.LeyuDB;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.setting.LeYuPrefsClass;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login through NetInfoHandle against a loopback server reached through the leyu.server setting. */
@RunWith(RobolectricTestRunner.class)
public class NetInfoHandleLoginTest {
	private static HttpServer server;
	private static volatile Map<String, String> lastForm;

	@BeforeClass
	public static void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/mCloud_User/v1/users/login", exchange -> {
			lastForm = form(exchange);
			boolean ok = "pw".equals(lastForm.get("password"));
			if (ok) {
				exchange.getResponseHeaders().add("apitoken", "tok-1");
			}
			reply(exchange, ok ? "{\"res_code\":\"E_0000\",\"res_msg\":\"ok\",\"user_id\":\"u-1\",\"nickname\":\"Mama\"}"
					: "{\"res_code\":\"E_0000_0002\",\"res_msg\":\"wrong password\"}");
		});
		server.start();
		System.setProperty("leyu.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
		System.clearProperty("leyu.server");
	}

	@Test
	public void loginStoresTokenAndUserThenRejectsWrongPassword() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		LeYuPrefsClass.getInstance().Init(app);

		Object[] result = login(app, "pw");
		assertEquals(Boolean.TRUE, result[0]);
		assertEquals(2, result[1]);
		assertNull(result[2]);
		assertEquals("13800000000", lastForm.get("login_name"));
		assertEquals("2", lastForm.get("type"));
		assertEquals("tok-1", LeYuPrefsClass.getInstance().getCookie());
		assertEquals("u-1", LeYuPrefsClass.getInstance().getUserId());
		assertEquals("Mama", LeyuDB.getInstance().getUserBeanInfo("u-1").getNickname());

		result = login(app, "bad");
		assertEquals(Boolean.FALSE, result[0]);
		assertEquals("E_0000_0002", ((SuccuceBean) result[2]).getRes_code());
	}

	private static Object[] login(Context app, String password) throws InterruptedException {
		final Object[] result = new Object[3];
		NetInfoHandle.getInstance().login(app, "13800000000", password, 2, null, null, new NetInfoHandle.OnMultiNetWorkListener() {
			@Override
			public <T> void handleResult(T success, T type, T bean) {
				result[0] = success;
				result[1] = type;
				result[2] = bean;
			}
		});
		for (long end = System.currentTimeMillis() + 10000; result[0] == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result;
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
			Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(part);
			int head = part.indexOf("\r\n\r\n");
			if (head > 0 && name.find()) {
				form.put(name.group(1), part.substring(head + 4, part.length() - 2));
			}
		}
		return form;
	}

	private static void reply(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
