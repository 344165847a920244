// Stand-in for the game SDK's HTTP helper: request headers and md5 signature.
package com.silanggame.sdk.utils;

import com.silanggame.sdk.SLSDK;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SLHttpUtils {
	public static Map<String, String> getHeaderParams() {
		Map<String, String> h = new HashMap<>();
		h.put("X-App-Channel", Integer.toString(SLSDK.getInstance().getCurrChannel()));
		h.put("X-App-Time", Long.toString(System.currentTimeMillis()));
		return h;
	}

	public static String Sign(Map<String, String> params, Map<String, String> headers, String appKey) {
		TreeMap<String, String> all = new TreeMap<>(params);
		all.putAll(headers);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : all.entrySet()) {
			if (sb.length() > 0) sb.append('&');
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		sb.append(appKey);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
