/*
 * Stand-in for the SDK server (the game SDK's backend), on 127.0.0.1 only, for tests and local runs.
 * POST /gameapi {"service","data","si","version"} -> {"success","code","msg","data"}; GET /page/<name> -> tiny HTML.
 * Own state: an RSA key pair (public key sent as system.config's securityKey), the account table of
 * stubs/data/accounts.json (-Dsdkserver.data=<dir>), sessions, bubble counts, counts of user.alive / log.upload.
 * Codes: 0 system.config, 1 success, 10 bad sid, 133 value not sealed with the current key, 134 wrong password,
 * 135 unknown account, 136 wrong ticket, 404 unknown service. Port: 18080, the one the SDK's
 * shipped config names as its debug server.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServerStub {
	private final HttpServer server;
	private final String base;
	private final Map<String, JSONObject> accounts = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, JSONObject> lastData = new HashMap<>();
	private final Map<String, Object> overrides = new HashMap<>();
	private final JSONObject bubbles = new JSONObject();
	private final AtomicInteger ids = new AtomicInteger();
	public final AtomicInteger aliveCount = new AtomicInteger(), logCount = new AtomicInteger();
	private KeyPair keys;
	private int failCode, isOpen = 1, isAlpha = 0;
	private String failMsg;

	private SdkServerStub(int port) throws Exception {
		JSONArray table = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("sdkserver.data",
				"stubs/data"), "accounts.json")), StandardCharsets.UTF_8));
		for (int i = 0; i < table.length(); i++) {
			accounts.put(table.getJSONObject(i).getString("account"), table.getJSONObject(i));
		}
		rotateKey();
		bubbles.put("bbs", 3).put("user_center", 2);
		base = "http://127.0.0.1:" + port;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/gameapi", this::api);
		server.createContext("/page/", ex -> send(ex, "text/html", "<html><body><h1>"
				+ ex.getRequestURI().getPath().substring(6) + "</h1></body></html>"));
		server.start();
	}

	public static SdkServerStub start(int port) throws IOException {
		try {
			return new SdkServerStub(port);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		start(18080);
	}

	// ---- test hooks ----
	/** New key pair: values sealed with the old public key now get 133. */
	public synchronized void rotateKey() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		keys = g.generateKeyPair();
	}

	/** Puts a clientConfig entry into system.config's answer; null drops the key. */
	public synchronized void setClientConfig(String key, Object value) {
		overrides.put(key, value);
	}

	public synchronized void clearClientConfig() {
		overrides.clear();
	}

	public synchronized void setGameOpen(boolean open) {
		isOpen = open ? 1 : 0;
	}

	public synchronized void setAlpha(boolean alpha) {
		isAlpha = alpha ? 1 : 0;
	}

	public synchronized void failNextLogin(int code, String msg) {
		failCode = code;
		failMsg = msg;
	}

	public synchronized void setBubble(String service, int n) throws JSONException {
		bubbles.put(service, n);
	}

	/** The data of the last request for the service. */
	public synchronized JSONObject lastData(String service) {
		return lastData.get(service);
	}

	// ---- server ----
	private void api(HttpExchange ex) throws IOException {
		String answer;
		try {
			JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			answer = handle(req.optString("service"), req.optJSONObject("data")).toString();
		} catch (Exception e) {
			answer = "{\"success\":false,\"code\":500,\"msg\":" + JSONObject.quote(e.toString()) + "}";
		}
		send(ex, "application/json; charset=UTF-8", answer);
	}

	private synchronized JSONObject handle(String service, JSONObject d) throws Exception {
		d = d == null ? new JSONObject() : d;
		lastData.put(service, d);
		String account = sessions.get(d.optString("sid"));
		switch (service) {
		case "system.config":
			return ok(0, new JSONObject().put("si", "si-" + ids.incrementAndGet()).put("clientConfig", clientConfig()));
		case "account.login":
			return login(d);
		case "user.alive":
			aliveCount.incrementAndGet();
			return account == null ? fail(10, "会话已失效") : ok(1, null);
		case "log.upload":
			JSONArray logs = d.optJSONArray("logs");
			logCount.addAndGet(logs == null ? 0 : logs.length());
			return ok(1, null);
		case "bubble.count":
			return ok(1, new JSONObject().put("menuType", d.optString("menuType")).put("counts", new JSONObject(bubbles.toString())));
		case "account.changePassword":
			if (account == null) {
				return fail(10, "会话已失效");
			}
			String old = open(d.optString("oldPassword")), pw = open(d.optString("newPassword"));
			if (old == null || pw == null) {
				return fail(133, "密钥已过期");
			}
			if (!old.equals(md5(accounts.get(account).getString("password")))) {
				return fail(134, "密码错误");
			}
			accounts.get(account).put("password", pw);
			return ok(1, new JSONObject().put("sid", newSid(account)).put("timeout", 3600));
		default:
			return fail(404, "未知服务 " + service);
		}
	}

	private JSONObject login(JSONObject d) throws Exception {
		if (failCode != 0) {
			JSONObject r = fail(failCode, failMsg);
			failCode = 0;
			return r;
		}
		JSONObject a = accounts.get(d.optString("account"));
		if (a == null) {
			return fail(135, "账号不存在");
		}
		String ticket = d.optString("ticket");
		if (!ticket.isEmpty()) {
			if (!ticket.equals(a.getString("ticket"))) {
				return fail(136, "登录已过期，请重新登录");
			}
		} else {
			String pw = open(d.optString("password"));
			if (pw == null) {
				return fail(133, "密钥已过期");
			}
			if (!pw.equals(a.getString("password"))) {
				return fail(134, "密码错误");
			}
		}
		return ok(1, new JSONObject().put("sid", newSid(a.getString("account"))).put("timeout", 3600)
				.put("ucid", a.getInt("ucid")).put("account", a.getString("account")).put("ticket", a.getString("ticket"))
				.put("isOpen", isOpen).put("isAlpha", isAlpha));
	}

	private JSONObject clientConfig() throws JSONException {
		JSONArray hosts = new JSONArray();
		for (String[] h : new String[][] { { "sdkserver", "/gameapi" }, { "ucid", "/page/login" }, { "page", "/page/" } }) {
			hosts.put(new JSONObject().put("scope", h[0]).put("url", base + h[1]));
		}
		// the China Mobile billing stand-in (CmccBillingStub)
		hosts.put(new JSONObject().put("scope", "cmcc").put("url", "http://127.0.0.1:" + Integer.getInteger("cmcc.port", 18081) + "/cmcc/pay"));
		JSONObject c = new JSONObject().put("host", hosts).put("host_debug", hosts)
				.put("trustDomain", new JSONArray().put("127.0.0.1").put("localhost"))
				.put("securityKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()))
				.put("autoLoginElapse", 0).put("loginUISwitchByUC", 1).put("sendUserAliveInterval", 60)
				.put("loginTipsShowTime", 3).put("floatHidden", 0)
				.put("switch", new JSONArray().put(new JSONObject().put("disableDeviceVerify", 0)).put(new JSONObject().put("disableSmsCode", 0)))
				.put("log", new JSONObject().put("upload", 0).put("level", 0).put("size", 10));
		for (Map.Entry<String, Object> e : overrides.entrySet()) {
			c.put(e.getKey(), e.getValue());
		}
		return c;
	}

	private String newSid(String account) {
		String sid = "sid-" + ids.incrementAndGet();
		sessions.put(sid, account);
		return sid;
	}

	/** RSA/ECB/PKCS1Padding of Base64 with the current private key; null when it cannot be opened. */
	private String open(String sealed) {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			return new String(c.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static JSONObject ok(int code, Object data) throws JSONException {
		return new JSONObject().put("success", true).put("code", code).put("msg", "").put("data", data);
	}

	private static JSONObject fail(int code, String msg) throws JSONException {
		return new JSONObject().put("success", false).put("code", code).put("msg", msg);
	}

	/** Writes one 200 answer; CmccBillingStub uses it too. */
	static void send(HttpExchange ex, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
