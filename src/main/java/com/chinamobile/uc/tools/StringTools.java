/*
 * Static string helpers for stripping sip or tel prefixes and checking whether a string is all
 * digits, plus the prefix constants they are used with.
 */
package com.chinamobile.uc.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringTools {
	
	
	
	/**
	 * 去除SIP|eFetionID字符串的SIP:前缀
	 * @param originalStr
	 * @param prefix
	 * @return
	 */
	public static String getStrRemovePrefix(String originalStr, String prefix)
	{
		String strResult = originalStr; // if have no sip prefix in str, it will do nothing.
		
		// Only the original is lowercased, so the prefix must be lowercase to match; the text
		// after its last occurrence is kept, turning "SIP:12345" with "sip:" into "12345".
		if(originalStr.toLowerCase().contains(prefix))
		{
			int sipIndex = strResult.toLowerCase().lastIndexOf(prefix);
			int sipLength = prefix.length();
			strResult = strResult.substring(sipIndex+sipLength);
		}

		return strResult;
	}
	//判断字符串是否全由数字组成
	public static boolean isNumeric(String str){
		// The star also matches an empty string, so "" counts as numeric.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if(!isNum.matches()){
			return false;
		}else{
			return true;
		}
	}

	
	
	public static String SipPrefixNoCountryCode = "sip:";
	public static String SipPrefixHasCountryCode = SipPrefixNoCountryCode + "+86";
	public static String TelPrefixOfNoCountryCode = "tel:";
	public static String TelPrefixHasCountryCode = TelPrefixOfNoCountryCode + "+86";
}
