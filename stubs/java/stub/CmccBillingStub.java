/*
 * Stand-in for the China Mobile billing host, on 127.0.0.1 only: POST {"service","data",...} with service
 * cmcc.gamePay or cmcc.pay -> {"success","code","msg","data"}. Answers unpaid (code 2) unless setPaid(true).
 * Hands a fresh discernId/payKey to a cmcc.gamePay request that has none. Records each request and its Host header.
 */
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CmccBillingStub {
	private final HttpServer server;
	private final Map<String, JSONObject> last = new HashMap<>();
	private volatile boolean paid;
	private volatile String lastHost;
	private int ids;

	private CmccBillingStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/cmcc/", ex -> {
			String out;
			try {
				JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				lastHost = ex.getRequestHeaders().getFirst("Host");
				out = answer(req.getString("service"), req.getJSONObject("data")).toString();
			} catch (Exception e) {
				out = "{\"success\":false,\"code\":400,\"msg\":" + JSONObject.quote(e.toString()) + "}";
			}
			SdkServerStub.send(ex, "application/json; charset=UTF-8", out);
		});
		server.start();
	}

	public static CmccBillingStub start(int port) throws IOException {
		return new CmccBillingStub(port);
	}

	public void stop() {
		server.stop(0);
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** The data of the last request of that service, or null. */
	public synchronized JSONObject lastData(String service) {
		return last.get(service);
	}

	/** The Host header of the last request. */
	public String lastHost() {
		return lastHost;
	}

	private synchronized JSONObject answer(String service, JSONObject d) throws Exception {
		last.put(service, d);
		JSONObject data = new JSONObject().put("tradeId", d.optString("tradeId")).put("paid", paid);
		if (service.equals("cmcc.gamePay")) {
			data.put("discernId", d.optString("discernId")).put("payKey", d.optString("payKey"));
			if (d.optString("discernId").isEmpty()) {
				data.put("discernId", "8986" + ++ids).put("payKey", "pk" + ids);
			}
		} else if (!service.equals("cmcc.pay")) {
			return new JSONObject().put("success", false).put("code", 404).put("msg", "unknown service");
		}
		return new JSONObject().put("success", paid).put("code", paid ? 1 : 2).put("msg", paid ? "支付成功" : "未支付")
				.put("data", data);
	}
}
