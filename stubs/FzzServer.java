// Replacement for the app's own HTTP server, which can't be had: serves sendsms, login and the
// invite-rules page on this machine. No SMS gateway either: a sent code is printed as
// "SMS <mobile> <code>". Start: java stubs/FzzServer.java [port] (default 8090, R.string.domain).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class FzzServer {

	static final long CODE_LIFE_MS = 5 * 60 * 1000;
	static final SecureRandom random = new SecureRandom();
	// mobile -> {code, expiry time in ms}
	static final Map<String, String[]> codes = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/sendsms", ex -> reply(ex, "application/json", sendsms(form(ex))));
		server.createContext("/login", ex -> reply(ex, "application/json", login(form(ex), ex)));
		server.createContext("/inviterules", ex -> reply(ex, "text/html",
				"<html><body><h1>邀请规则</h1><p>每邀请一位好友注册并登录，即得一次奖励。</p>"
						+ "<p><a href=\"tel:4000000000\">客服电话</a></p></body></html>"));
		server.start();
		System.out.println("FzzServer listening on http://localhost:" + port + "/");
	}

	static synchronized String sendsms(Map<String, String> form) {
		String mobile = form.get("mobile");
		String[] sent = codes.get(mobile);
		if (valid(sent)) {
			return json(131, "验证码未过期", null);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)});
		System.out.println("SMS " + mobile + " " + code);
		return json(100, "发送成功", null);
	}

	static synchronized String login(Map<String, String> form, HttpExchange ex) {
		String mobile = form.get("mob");
		String[] sent = mobile == null ? null : codes.get(mobile);
		if (!valid(sent) || !sent[0].equals(form.get("yzm"))) {
			return json(111, "验证码错误", null);
		}
		codes.remove(mobile);
		String inviterules = "http://" + ex.getRequestHeaders().getFirst("Host") + "/inviterules";
		return json(100, "登录成功", "{\"mob\":" + quote(mobile) + ",\"inviterules\":" + quote(inviterules) + "}");
	}

	static boolean valid(String[] sent) {
		return sent != null && Long.parseLong(sent[1]) > System.currentTimeMillis();
	}

	static String json(int status, String info, String data) {
		return "{\"status\":" + status + ",\"info\":" + quote(info) + (data == null ? "" : ",\"data\":" + data) + "}";
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	static void reply(HttpExchange ex, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
