/*
 * Performs blocking HTTP GET requests and returns the response body as a string, or null on any
 * failure. getWithParams builds a query string from a map and hands it to httpGet. httpGet opens
 * the connection, sets default and caller headers, accepts only 2xx responses, unwraps gzip
 * bodies, and reads the whole body into memory. Each failure step logs only when DEBUG is set and
 * returns null rather than throwing.
 */
package com.daltabex.feed.support;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public final class HttpHelper {
	/**
	 * False, so every Log call below is skipped.
	 */
	private static boolean DEBUG = false;
	private static String TAG = "stkj";
	/**
	 * Used for both the connect timeout and the read timeout.
	 */
	private static int TIMEOUT_MS = 85 * 1000; // 超时时间设置为85秒

	/**
	 * params must not be null because keySet is called on it; headers may be null.
	 */
	public static String getWithParams(String uri,
			Map<String, String> params, Map<String, String> headers) {
		StringBuilder sb = new StringBuilder();
		sb.append(uri);
		sb.append("?");
		// Values are joined without URL encoding, and null or empty values are dropped; for
		// example {a="1", b=""} gives "uri?a=1&", with the "?" and trailing "&" always present.
		String urlParams = "";
		for (String key : params.keySet()) {
			if (!TextUtils.isEmpty(params.get(key))) {
				urlParams += key + "=" + params.get(key) + "&";
			}
		}

		sb.append(urlParams);
		return httpGet(sb.toString(), headers);
	}

	/**
	 * 
	 * 从 uri 提供的远程服务器获取结果数据。
	 * 
	 * 
	 * 
	 * <p>
	 * 
	 * 将会使用 http GET 方式请求远程地址，若 headers 的参数不为空，
	 * 
	 * 则会将该参数中的字段添加到本次请求的 http header 中。
	 * 
	 * 
	 * 
	 * @param uri
	 *            请求的地址
	 * 
	 * @param headers
	 *            可以为空，若不为空，则添加到本次请求中
	 * 
	 * @return 从服务器返回的数据；<br/>
	 *         若请求成功，则为从返回的http响应中获取到的字符串；<br/>
	 *         若请求失败，则为null。
	 */

	public static String httpGet(String uri, Map<String, String> headers) {
		if (DEBUG) Log.i(TAG, "即将以GET的方式从下面的地址请求数据：" + uri);
		HttpURLConnection connection = null;
		String result = null;
		try {
			try {
				// If opening fails, connection stays null and the method returns null just below.
				connection = (HttpURLConnection) new URL(uri).openConnection();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				try {
					//不使用长链接
					connection.setRequestProperty("Connection", "close");
					// Asks for gzip; the body is unwrapped further down when Content-Encoding
					// contains "gzip".
					connection.setRequestProperty("Accept-Encoding", "gzip");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (DEBUG) Log.e(TAG, "无法获得请求地址的连接对象");
				return null;
			}
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			// Caller headers are set after the defaults, so a caller's Connection or
			// Accept-Encoding value replaces them.
			if (headers != null) {
				Set<Entry<String, String>> sets = headers.entrySet();
				Iterator<Entry<String, String>> iterator = sets.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					String key = entry.getKey();
					String value = entry.getValue();
					if (DEBUG) Log.i(TAG, "添加请求属性：(" + key + ", " + value + ")");
					connection.setRequestProperty(key, value);
				}
			}

			try {
				connection.setRequestMethod("GET");
			} catch (ProtocolException e) {
				e.printStackTrace();
				return null;
			}

			// Stays -1 if getResponseCode throws; HttpURLConnection also returns -1 for a response
			// that is not valid HTTP.
			int code = -1;
			try {
				code = connection.getResponseCode();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (code == -1) {
				if (DEBUG) Log.e(TAG, "无法获得服务器响应码");
				return null;
			}
			if (DEBUG) Log.i(TAG, "获取到服务器响应码：" + code);
			// Integer division keeps the class digit: 204 gives 2 and is accepted, while 304 gives
			// 3 and returns null.
			int type = code / 100;
			if (DEBUG) Log.i(TAG, "获取到服务器响应码类型值" + type);
			if (2 == type) {
				// 服务器响应成功
				if (DEBUG) Log.d(TAG, "服务器响应成功");
			} else {
				if (DEBUG) Log.e(TAG, "获取到不支持的响应码：" + code);
				return null;
			}
			InputStream input = null;
			try {
				String contentEncoding = connection.getContentEncoding();
				input = connection.getInputStream();
				if (contentEncoding != null) {
					if (contentEncoding.contains("gzip")) {
						input = new GZIPInputStream(connection.getInputStream());
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Null here means getInputStream or the gzip wrapper threw.
			if (input == null) {
				if (DEBUG) Log.e(TAG, "无法从连接中获取输入流：" + uri);
				return null;
			}

			ByteArrayOutputStream output = new ByteArrayOutputStream();

			// Reads 10240 bytes at a time into memory, so the whole body is held before
			// conversion.
			byte[] buffer = new byte[10240];

			int length = 0;

			try {

				while ((length = input.read(buffer)) != -1) {
					output.write(buffer, 0, length);
				}

				output.flush();

				// Decodes with the platform default charset, not the charset from the response
				// headers.
				result = output.toString();

			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// 关闭打开的输入口

			try {
				input.close();
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			// 关闭打开的联接

			if (connection != null) {
				connection.disconnect();
			}
		}
		if (result == null) {
			if (DEBUG) Log.e(TAG, "无法从服务器获得数据");
		} else {
			if (DEBUG) Log.i(TAG, "从服务器获得数据：" + result);
		}
		return result;
	}
}
