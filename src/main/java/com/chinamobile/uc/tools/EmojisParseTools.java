/*
 * Builds emoji entries from three resource pages and turns bracketed descriptions in text into
 * image spans. getEmojisList pairs each drawable with its "key|desc" string and fills the static
 * page lists and the combined list. It also fills a map from description to entry.
 * changeToFaceText reads only that map, so until getEmojisList has run, text comes back with no
 * spans. All of this state is static and shared.
 */
package com.chinamobile.uc.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;

import com.android.api.utils.android.DipPixUtil;
import com.chinamobile.uc.R;
import com.chinamobile.uc.view.VerticalImageSpan;
import com.chinamobile.uc.vo.EmojisMO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmojisParseTools {
	/**
	 * The setters replace these list objects; getEmojisList then clears and fills whichever lists
	 * are set at that moment.
	 */
	private static List<EmojisMO> facePage1List = new ArrayList<EmojisMO>();
	private static List<EmojisMO> feiXinPage1List = new ArrayList<EmojisMO>();
	private static List<EmojisMO> textPage1List = new ArrayList<EmojisMO>();

	private static List<EmojisMO> allEmojisList = new ArrayList<EmojisMO>();

	public static List<EmojisMO> getFacePage1List() {
		return facePage1List;
	}

	public static void setFacePage1List(List<EmojisMO> facePage1List) {
		EmojisParseTools.facePage1List = facePage1List;
	}

	public static List<EmojisMO> getFeiXinPage1List() {
		return feiXinPage1List;
	}

	public static void setFeiXinPage1List(List<EmojisMO> feiXinPage1List) {
		EmojisParseTools.feiXinPage1List = feiXinPage1List;
	}

	public static List<EmojisMO> getTextPage1List() {
		return textPage1List;
	}

	public static void setTextPage1List(List<EmojisMO> textPage1List) {
		EmojisParseTools.textPage1List = textPage1List;
	}

	public static List<EmojisMO> getAllEmojisList() {
		return allEmojisList;
	}

	public static void setAllEmojisList(List<EmojisMO> allEmojisList) {
		EmojisParseTools.allEmojisList = allEmojisList;
	}


	
	/**
	 * Keyed by description, not by key. It is never cleared, and a description repeated across
	 * pages keeps the entry parsed last.
	 */
	private static HashMap<String, EmojisMO> emojisMap = new HashMap<String, EmojisMO>();

	/**
	 *  遍历表情资源,解析数据并存到list集合中
	 * @param cxt
	 * @return
	 */
	public static List<EmojisMO> getEmojisList(Context cxt) {
		TypedArray facePage1DrawArray = cxt.getResources().obtainTypedArray(R.array.emojis_face_page1);
		TypedArray feiXinPage1DrawArray = cxt.getResources().obtainTypedArray(R.array.emojis_feixin_page1);
		TypedArray textPage1DrawArray = cxt.getResources().obtainTypedArray(R.array.emojis_text_page1);

		String[] facePage1keyDescArray = cxt.getResources().getStringArray(R.array.face_page1_key_desc);
		String[] feiXinPage1keyDescArray = cxt.getResources().getStringArray(R.array.feixin_page1_key_desc);
		String[] textPage1keyDescArray = cxt.getResources().getStringArray(R.array.text_page1_key_desc);
		
		int resId;
		facePage1List.clear();
		feiXinPage1List.clear();
		textPage1List.clear();
		allEmojisList.clear();
		// The i-th drawable pairs with the i-th "key|desc" string; a shorter string array throws.
		// Indexes restart at 0 on each page.
		for (int i = 0; i < facePage1DrawArray.length(); i++) {
			 resId = facePage1DrawArray.getResourceId(i, 0);
			 
			 // Part 0 is the key and part 1 the description; the pipe is escaped because split
			 // takes a regex.
			 String[] keydescArray = facePage1keyDescArray[i].split("\\|");
			 
			 EmojisMO emo = new EmojisMO();
			 emo.setIndex(i);
			 emo.setKey(keydescArray[0]);
			 emo.setRescId(resId);
			 emo.setDesc(keydescArray[1]);
			 
			 facePage1List.add(emo);
			 
			 emojisMap.put(keydescArray[1], emo);
		}

		for (int i = 0; i < feiXinPage1DrawArray.length(); i++) {
			 resId = feiXinPage1DrawArray.getResourceId(i, 0);
			 
			 String[] keydescArray = feiXinPage1keyDescArray[i].split("\\|");
			 
			 EmojisMO emo = new EmojisMO();
			 emo.setIndex(i);
			 emo.setKey(keydescArray[0]);
			 emo.setRescId(resId);
			 emo.setDesc(keydescArray[1]);
			 
			 feiXinPage1List.add(emo);
			 emojisMap.put(keydescArray[1], emo);
		}
		for (int i = 0; i < textPage1DrawArray.length(); i++) {
			 resId = textPage1DrawArray.getResourceId(i, 0);
			 
			 String[] keydescArray = textPage1keyDescArray[i].split("\\|");
			 
			 EmojisMO emo = new EmojisMO();
			 emo.setIndex(i);
			 emo.setKey(keydescArray[0]);
			 emo.setRescId(resId);
			 emo.setDesc(keydescArray[1]);
			 
			 textPage1List.add(emo);
			 emojisMap.put(keydescArray[1], emo);
		}

		// The order here is face, text, feixin, unlike the parse order. Lists are cleared at the
		// start of each call, so each call holds one full set.
		allEmojisList.addAll(facePage1List);
		allEmojisList.addAll(textPage1List);
		allEmojisList.addAll(feiXinPage1List);
		
		// Returns the static list itself, so changes made by a caller also reach the shared list.
		return allEmojisList;
	}
	
	/**
	 * 把文字用对应的图片显示出来
	 * @param context
	 * @param text
	 * @return
	 */
	public static SpannableString changeToFaceText(Context context, String text,
			int imageSize) {
		// 定义一个要显示图文信息的变量spanText
		SpannableString spanText = new SpannableString(text);
		// 开始index
		int indext = text.indexOf("[", 0);
		// 结束index
		int end = text.indexOf("]", indext);
		// indext is the next '[' and end the first ']' after it. In "hi [smile]", indext is 3 and
		// end 9, so "[smile]" is looked up with its brackets. A map description matches only if it
		// includes the brackets. A '[' with no later ']' makes end -1 and ends the loop.
		while (indext >= 0 && end > indext) {
			// 通过end控制，通过循环，取得一个表情描述
			String emojiDes = text.substring(indext, end + 1);
			if (emojisMap.containsKey(emojiDes)) {
				int resId = emojisMap.get(emojiDes).getRescId();
				// 取得对应的表情
				Drawable drawable = context.getResources().getDrawable(resId);
				// Square bounds of imageSize dp converted to pixels.
				drawable.setBounds(0, 0,
						DipPixUtil.dip2px(context, imageSize),
						DipPixUtil.dip2px(context, imageSize));
				VerticalImageSpan is = new VerticalImageSpan(drawable);

				// The span covers both brackets; the exclusive flags keep text typed at either
				// edge out of it.
				spanText.setSpan(is, indext, end + 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// 继续循环
			indext = text.indexOf("[", indext + 1);
			end = text.indexOf("]", indext);// 定位
		}
		return spanText;
	}
	
}
