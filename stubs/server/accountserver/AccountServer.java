// Stand-in for the app's account server (login, registration, codes, passwords), in memory.
// Run alone: java stubs/server/accountserver/AccountServer.java [port]
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class AccountServer {
	// PKCS#8 private key matching SLSDK.getPublicKey() of the SDK stand-in.
	static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAOXY9pXKkFThY435HdDJc76ozn6tRtf7B1+g1p7KwzTZ8uZ4qL47f3/8iYXukBxs6p1i8fWP0fJyfWJd4X/Dd0h25+ipI/hUd0tJ6wbw9xgR4p4SJaugRCxoSfGx/sA5eSAlrJROBEP8b/irSTH6En80NpPUR8toA77ecn3hZcOjAgMBAAECgYAydtlk9+2KhVXrVPfD4IcmJD/6NicownfS+ihFAvWrA/M9wN4jrkKHIjY7jq5bX1p/pbrEFIie954p27zn5U2p078BYnHGlIqR9p1AIe10veHX8P25FyqgfFLV6u79U4e3yUbrjSPQ/aBKjnF/spl60Wei2mv4To20K/FKKOqDcQJBAPyG6XbVZ3IbtY5f4TUJhjdlRUgqFplDcd6hN/TYJGB1BpvqJ9cyHUPyA7WW83QAlEDahwJwmkDhw874je8zKbkCQQDpAjO+hI/0E0WURjFLmcKvTLDJvViy4+mvjIorOkgKh1LBWE0dW/8XZ2l2XMovJ++hvhNv4mxV3tdJzlZ0z1Y7AkB5xsWHHNpJ2Lrw8aO04+bph9ilOEa1miSra6uEU0cXjNenEIAt8mjSfz7yrtywMCdOLxO0RYDdkQHQKWSo2U9hAkEAnYRvlovnBQlCMEqDaKg5hGhD2x21qLmKcLKBdVeg+/0fZLVc7EwU1q2CDhIMXHSS+rSUTz6yHhrXT3291JmVoQJBAIXv2VLSJxMsAQiqDOwg64zrLn1HhULOu+kSYrf4YanDEEsmEQx3w9CEnJsICWsyAcJWXRby1aZH/a0QlQzUCAE=";

	static final Map<String, String> passwords = new HashMap<>();
	static final Map<String, String> userIds = new HashMap<>();
	// The codes last sent, by name: what the phone would have received.
	public static final Map<String, String> vcodes = new HashMap<>();
	static final SecureRandom random = new SecureRandom();
	static int nextId = 10001;

	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", AccountServer::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("AccountServer listening on " + server.getAddress());
	}

	static void handle(HttpExchange ex) {
		String body;
		try {
			body = answer(ex.getRequestURI().getPath(), parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		} catch (Exception e) {
			e.printStackTrace();
			body = json(500, "server error: " + e, null);
		}
		try {
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static synchronized String answer(String path, Map<String, String> p) throws Exception {
		String name = p.get("userName");
		switch (path) {
		case "/Login": {
			if (!passwords.containsKey(name)) return json(1002, "用户不存在", null);
			if (!passwords.get(name).equals(decrypt(p.get("password")))) return json(1003, "密码错误", null);
			return json(200, "登录成功", name);
		}
		case "/Register": {
			if (p.containsKey("vcode") && !p.get("vcode").equals(vcodes.get(name))) return json(1004, "验证码错误", null);
			if (passwords.containsKey(name)) return json(1001, "用户名已存在", null);
			vcodes.remove(name);
			passwords.put(name, decrypt(p.get("password")));
			userIds.put(name, Integer.toString(nextId++));
			return json(200, "注册成功", name);
		}
		case "/GetVcode": {
			String code = String.format("%06d", random.nextInt(1000000));
			vcodes.put(name, code);
			System.out.println("vcode for " + name + ": " + code);
			return json(200, "验证码已发送", null);
		}
		case "/ResetPassword": {
			if (!passwords.containsKey(name)) return json(1002, "用户不存在", null);
			if (p.get("vcode") == null || !p.get("vcode").equals(vcodes.get(name))) return json(1004, "验证码错误", null);
			passwords.put(name, decrypt(p.get("npassword")));
			vcodes.remove(name);
			return json(200, "密码重置成功", null);
		}
		case "/Passwd": {
			if (!passwords.containsKey(name)) return json(1002, "用户不存在", null);
			if (!passwords.get(name).equals(decrypt(p.get("password")))) return json(1003, "密码错误", null);
			passwords.put(name, decrypt(p.get("npassword")));
			return json(200, "密码修改成功", null);
		}
		default:
			return json(404, "unknown path " + path, null);
		}
	}

	// With a user name, adds data with its userID and a fresh token.
	static String json(int result, String msg, String user) {
		String s = "{\"result\":" + result + ",\"msg\":\"" + msg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		if (user != null) {
			s += ",\"data\":{\"userID\":\"" + userIds.get(user) + "\",\"token\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}";
		}
		return s + "}";
	}

	static Map<String, String> parse(String body) {
		Map<String, String> m = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	static String decrypt(String data) throws Exception {
		if (data == null) return null;
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
	}
}
