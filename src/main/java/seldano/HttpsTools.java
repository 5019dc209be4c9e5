/*
 * Both public entry points share request, so HTTP and HTTPS differ only by the scheme in the URL.
 * A cookie set through setCookie goes with every later request from the same instance. Each call
 * opens its own connection, writes the headers and an optional body, reads the whole answer as
 * UTF-8 and disconnects in finally.
 */
package seldano;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The HTTP requests that the engine asks Java to make (Efetion.HttpsOper): a method, a URL,
 * header lines of the form "Name: value" and a body; the answer is the response body, or null when
 * the request fails.
 */
public class HttpsTools {

	private static final String TAG = "HttpsTools";
	private static final int TIMEOUT = 30 * 1000;

	private String mCookie;

	public HttpsTools(Context context) {
	}

	public void setCookie(String cookie) {
		mCookie = cookie;
	}

	public String HttpOper(String oper, String url, String[] headers, String body) {
		return request(oper, url, headers, body);
	}

	public String HttpsOper(String oper, String url, String[] headers, String body) {
		return request(oper, url, headers, body);
	}

	private String request(String oper, String url, String[] headers, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url.trim()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			// An empty method becomes GET; otherwise it is upper-cased, e.g. "post" becomes
			// "POST".
			conn.setRequestMethod(TextUtils.isEmpty(oper) ? "GET" : oper.toUpperCase());
			if (headers != null) {
				for (String header : headers) {
					// Null lines and lines without a colon, or starting with one, are skipped;
					// e.g. "Accept: text/xml" gives name Accept and value text/xml.
					int n = header == null ? -1 : header.indexOf(':');
					if (n > 0) {
						conn.setRequestProperty(header.substring(0, n).trim(), header.substring(n + 1).trim());
					}
				}
			}
			// Set after the header lines, so it replaces any Cookie header among them.
			if (!TextUtils.isEmpty(mCookie)) {
				conn.setRequestProperty("Cookie", mCookie);
			}
			// An empty body sends nothing and leaves the connection in plain read mode.
			if (!TextUtils.isEmpty(body)) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			LogTools.i(TAG, oper + " " + url + " code=" + code);
			// Codes of 400 and above are read from the error stream, so the caller gets the
			// server's error body instead of an exception; a missing stream gives "".
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			return result.toString("UTF-8");
		} catch (Exception e) {
			LogTools.e(TAG, oper + " " + url + " failed", e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
