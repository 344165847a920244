/*
 * Small HTTP client for the account server. getLoginUrl resolves the base address from a system
 * property, sendPost sends a form post and keeps the body of a 200 answer, and getResult hands
 * that body back. Callers must call getResult right after sendPost returns true, since the body
 * lives in one static field shared by every caller.
 */
package com.syvador.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class HttpProxy {
	// The account server's base address; the setting points at this machine unless it is given.
	public static final String LOGIN_URL_SETTING = "syvador.login.url";

	private static String result;

	/**
	 * Read on every call, so setting the property before a post points requests at another server,
	 * as AccountTestBase does.
	 */
	public static String getLoginUrl() {
		return System.getProperty(LOGIN_URL_SETTING, "http://localhost:8090");
	}

	/**
	 * Posts the params form-encoded in UTF-8 with the given headers. Returns true on an HTTP 200
	 * answer, whose body getResult() then returns.
	 */
	public static boolean sendPost(String url, Map<String, String> params, Map<String, String> headers) {
		try {
			StringBuilder body = new StringBuilder();
			// '&' goes only between pairs, in the map's iteration order. For example, userName "a
			// b" and channelId "1" give "userName=a+b&channelId=1" or the reverse order.
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second limits for connecting and for each read; a timeout throws and ends as
			// false.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Set after Content-Type, so a header of that name in headers replaces it.
			for (Map.Entry<String, String> header : headers.entrySet())
				conn.setRequestProperty(header.getKey(), header.getValue());
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any other status returns false without touching result, so getResult still returns
			// the previous body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				bytes.write(buffer, 0, n);
			in.close();
			result = bytes.toString("UTF-8");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static String getResult() {
		return result;
	}
}
