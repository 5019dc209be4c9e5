/*
 * Wraps Android's Log so that every message goes out under one fixed tag, prefixed with the
 * calling thread's name and this logger's name. Loggers are cached in a static Hashtable keyed by
 * name, so asking again for the same name returns the same instance; the no-argument getLogger
 * uses the key "all". Every output method checks isDebug first. That field starts true and nothing
 * shown here changes it.
 */
package com.evrerel.ercs.mail;

import android.util.Log;

import java.util.Hashtable;

public class MyLogger {

	private static final String LOG_TAG = "YIQIMAIL";
	
	//调试开关，关闭后不再输出日志
	private boolean isDebug = true;
	
	private String mClassName;
	
	/**
	 * Hashtable rejects null keys, so getLogger(null) throws a NullPointerException instead of
	 * creating a logger.
	 */
	private static Hashtable<String, MyLogger> sLoggerTable = new Hashtable<String, MyLogger>();
	
	private MyLogger(String className){
		mClassName = className;
	}
	
	/**
	 * Returns the shared logger named "all".
	 * if you want to config other, using {@link MyLogger#getLogger(String)}
	 * @return
	 */
	public static MyLogger getLogger(){
		MyLogger classicLogger = sLoggerTable.get("all");
		if(classicLogger == null){
			String className = "all";
			classicLogger = new MyLogger(className);
			sLoggerTable.put(className, classicLogger);
		}
		return classicLogger;
	}
	
	/**
	 * Returns the logger for the given class name
	 * @param className
	 * @return
	 */
	public static MyLogger getLogger(String className){
		String classicName = className;
		MyLogger classicLogger = (MyLogger) sLoggerTable.get(classicName);
		if(classicLogger == null){
			classicLogger = new MyLogger(className);
			// Registers the new logger under the requested name, so later calls with an equal
			// string reuse it.
			sLoggerTable.put(className, classicLogger);
		}
		return classicLogger;
	}
	
	
	/**
	 * Verbose output silently drops any message of 3000 characters or more, while the other levels
	 * print any length; a null str throws here.
	 */
	public void v(String str) {
		if(str.length() < 3000 && isDebug)
			Log.v(LOG_TAG, "{Thread:"+Thread.currentThread().getName() + "}["+mClassName+":] " + str);
	}

	public void d(String str) {
		if(isDebug)
			Log.d(LOG_TAG, "{Thread:"+Thread.currentThread().getName() + "}["+mClassName+":] " + str);
	}

	public void i(String str) {
		if(isDebug)
			Log.i(LOG_TAG, "{Thread:"+Thread.currentThread().getName() + "}["+mClassName+":] " + str);
	}
	
	public void i(String str, Throwable throwable) {
		if (isDebug) {
			// The stack trace from Log.getStackTraceString goes on the line after the message, all
			// in one log entry.
			Log.i(LOG_TAG, "{Thread:"+Thread.currentThread().getName() + "}["+mClassName+":] " + str + "\n" + Log.getStackTraceString(throwable));
		}
	}

	public void w(String str) {
		if(isDebug)
			Log.w(LOG_TAG, "{Thread:"+Thread.currentThread().getName() + "}["+mClassName+":] " + str);
	}
	
	public void w(String str, Throwable t){
		if(isDebug){
			Log.w(LOG_TAG, "{Thread:"+Thread.currentThread().getName() + "}["+mClassName+":] " + str + "\n" + Log.getStackTraceString(t));
		}
	}

	public void e(String str) {
		if(isDebug)
			Log.e(LOG_TAG, "{Thread:"+Thread.currentThread().getName() + "}["+mClassName+":] " + str);
	}
	
	public void e(String str, Throwable t){
		if(isDebug){
			Log.e(LOG_TAG, "{Thread:"+Thread.currentThread().getName() + "}["+mClassName+":] " + str + "\n" + Log.getStackTraceString(t));
		}
	}
	
	public void e(Throwable t){
		if(isDebug){
			Log.e(LOG_TAG, "{Thread:"+Thread.currentThread().getName() + "}["+mClassName+":] " + "\n" + Log.getStackTraceString(t));
		}
	}
}
