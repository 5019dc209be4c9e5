/*
 * Builds user-behaviour records as XML and posts them over HTTP to a log server, with the upload
 * done on a new thread so the caller never waits for the network. getInstence lazily creates one
 * shared instance, and its constructor reads the upload URL and the user's own identifiers a
 * single time, so later changes to them are not seen. actionUpload first builds the XML on the
 * calling thread with getXmlData, then starts a thread that sends it. The outcome is only logged.
 */
package com.chinamobile.uc.serverservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import seldano.ConfigTools;
import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AcUploadUtils {

	public static String TAG = AcUploadUtils.class.getSimpleName();

	private String upUrl;
	private String ownSip;
	private String ownId;
	private static AcUploadUtils uploadService;

	/**
	 * Private so callers go through getInstence; init runs once, here, for the lifetime of the
	 * shared instance.
	 */
	private AcUploadUtils() {
		init();
	}

	public static AcUploadUtils getInstence() {
		if (uploadService == null) {
			uploadService = new AcUploadUtils();
		}
		return uploadService;
	}

	private void init() {
		// Reads the profile entry "Public_logserver" with an empty default, so a missing entry
		// leaves upUrl empty and every later upload fails inside the thread.
		upUrl = Efetion.get_Efetion().ReadProfile(5,
				"GD", "Public_logserver", "");
		ownSip = Tools.getOwnId();
		ownId = Tools.getOwnUID();
	}

	public void actionUpload(final String action, final String subAction,
			String startTime, String endTime, String destId, Context context) {
		// 1.获取需要上传的XML数据
		
		 final String requestContent = getXmlData(action, subAction, startTime,endTime,context);
		// 2.构建Thread来进行HTTP请求上传
		Thread upThread = new Thread() {
			public void run() {
				try {
					// The body is encoded once, so the byte length set as Content-Length matches
					// exactly what is written below.
					byte[] xmlbyte = requestContent.toString().getBytes(
							"UTF-8");
					// An empty or malformed upUrl makes this throw MalformedURLException, a
					// subclass of IOException, so it ends in the catch block below.
					URL url = new URL(upUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(5*1000);
					conn.setDoOutput(true);// 允许输出
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("Content-Length",
							String.valueOf(xmlbyte.length));
					conn.setRequestProperty("Content-Type", "application/xml");
			
					conn.getOutputStream().write(xmlbyte);
					conn.getOutputStream().flush();
					conn.getOutputStream().close();

					// Only status 200 counts as success; every other code is logged as a failure
					// and is not retried.
					if (conn.getResponseCode() == 200) {
						LogTools.i(TAG, "埋点上传成功:" + action + "--sub:" + subAction
								+ "--time:" + startTime);
					} else {
						LogTools.i(TAG, "埋点信息上传失败--" + action + "--sub:"
								+ subAction + "--time:" + startTime);
					}
				} catch (IOException e) {
					LogTools.i(TAG, "埋点异常--" + action + "--sub:" + subAction
							+ "--time:" + startTime);
					e.printStackTrace();
				}
			}
		};
		upThread.start();

		
	}

	@SuppressLint("SimpleDateFormat")
	private String getXmlData(String type, String subType, String startTiem,
			String endTime, Context context) {
		// The 14-digit pattern with HH gives a 24-hour clock in the device's default time zone.
		SimpleDateFormat simpleTime = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date;
		// startTime is read as epoch milliseconds: null or "" stamps the current time, while
		// "1000" means one second after the epoch. endTime, by contrast, is copied into the XML as
		// given.
		if (TextUtils.isEmpty(startTiem)) {
			date = new Date(System.currentTimeMillis());
		} else {
			date = new Date(Long.parseLong(startTiem));
		}
		String currTime = simpleTime.format(date);
		LogTools.i(TAG, "埋点--startTime："+currTime);
		String clientVersion = ConfigTools.getCurrentVersion(context);
		String userUri = ownSip;
		String userId = ownId;
		// Pos and Status are always written as empty attributes, and the values are joined in
		// without escaping.
		String UitemStart = "<UItem Type='" + type + "' SubType='" + subType
				+ "' Pos='" + "" + "' Status='" + "" + "'>";
		String Starttime = "<Start_Time>" + currTime + "</Start_Time>";
		String EndTime = "<End_Time>" + endTime + "</End_Time>";
		
		String data = "<UserBehaviorAnalysis>" + "<UserURI>" + userUri
				+  "</UserURI><UserID>" + userId + "</UserID>"+ 
				"<Client_Version>" + clientVersion+ "</Client_Version>"
				+ "<Client_Type>" + "PC" + "</Client_Type>"
				+ "<UserBehavior>" + UitemStart + Starttime+EndTime+ 
				"<timelen></timelen></UItem></UserBehavior></UserBehaviorAnalysis>";
		return data;
	}

	
}
