/*
 * Builds the chat emoji panel: a pager of emoji grids, a row of page indicators and three category
 * buttons. initView splits each of the three lists from EmojisParseTools into grid pages and adds
 * them to pageViews in the order face, FeiXin, then text, before handing them to the pager. On
 * each page change, the listener works out which category the position falls in and highlights
 * that category's button. It then rebuilds the indicator list to that category's page count and
 * marks the page's local index. The page counts are static, so every instance shares them and the
 * latest construction overwrites them.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.chinamobile.uc.R;
import com.chinamobile.uc.adapter.FaceAdapter;
import com.chinamobile.uc.adapter.FaceChoiseAdapter;
import com.chinamobile.uc.adapter.SessionEmojisViewPageAdapter;
import com.chinamobile.uc.tools.EmojisParseTools;
import com.chinamobile.uc.vo.EmojisMO;
import com.chinamobile.uc.vo.EnojiCheckMO;

import seldano.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：会话界面的表情菜单
 */
public class SessionEnojiMenu extends LinearLayout {

	/**
	 * Pages per category, computed in initView as list size divided by items per page, plus one;
	 * together they split pager positions into the three category ranges.
	 */
	static int facePageSize = 0;
	static int textPageSize = 0;
	static int feiXinPageSize = 0;
	/**
	 * Items per grid page; createGridview sets it to 14 for text pages and 20 otherwise before
	 * slicing, so it matches the page being built.
	 */
	static int everyEmojisSize = 20;
	static int facePages = 0;
	static int heartPages = 0;
	static int allPageSize = 0;
	Context cxt;
	SessionEnjouMenuViewPager vp_face;
	ImageButton iv_face, iv_text, iv_feixin;
	Button iv_send;
	ArrayList<View> pageViews;
	public GridView gv_choise;
	/**
	 * One entry per page of the current category; the indicator grid gv_choise renders it, and
	 * initChoisePageList and checkedPageChange change it in place.
	 */
	List<EnojiCheckMO> checkListPage;
	FaceChoiseAdapter fcadapter;

	public SessionEnojiMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.session_enoji_menu, this,
				true);
		cxt = context;
		initView();
	}

	private void initView() {
		vp_face = (SessionEnjouMenuViewPager) findViewById(R.id.vp_emoji);
		gv_choise = (GridView) findViewById(R.id.session_emojismenu_gv_choise);
		iv_face = (ImageButton) findViewById(R.id.ib_session_face);
		iv_text = (ImageButton) findViewById(R.id.ib_session_text);
		iv_feixin = (ImageButton) findViewById(R.id.ib_session_feixin);
		iv_send = (Button) findViewById(R.id.ib_session_send);
		pageViews = new ArrayList<View>();

		// Integer division plus one: 45 face emojis give 45/20+1 = 3 pages, and text pages hold 14
		// each.
		facePageSize = EmojisParseTools.getFacePage1List().size()
				/ 20+1;
		textPageSize = EmojisParseTools.getTextPage1List().size()
				/ 14+1;
		feiXinPageSize = EmojisParseTools.getFeiXinPage1List().size()
				/ 20+1;
		// These loops must run in this order, because createGridview appends to pageViews and
		// onPageSelected assumes faces fill positions 0 to facePageSize-1, then FeiXin, then text.
		for (int i = 0; i < facePageSize; i++) {
			createGridview(cxt, i, 0, EmojisParseTools.getFacePage1List());
		}
		for (int i = 0; i < feiXinPageSize; i++) {
			createGridview(cxt, i, 1, EmojisParseTools.getFeiXinPage1List());
		}
		for (int i = 0; i < textPageSize; i++) {
			createGridview(cxt, i, 2, EmojisParseTools.getTextPage1List());
		}
		vp_face.setAdapter(new SessionEmojisViewPageAdapter(pageViews));
		// 构造选择例表
		initChoisePageList(facePageSize);
		// The adapter receives checkListPage; later changes refill this same list object and then
		// call notifyDataSetChanged.
		fcadapter = new FaceChoiseAdapter(cxt, 0, 0, checkListPage);
		gv_choise.setAdapter(fcadapter);
		// 设置GridView的背景色
		gv_choise.setBackgroundColor(0);
		// 设置GridView的列数
		gv_choise.setNumColumns(facePageSize);
		// 获取GridView的参数
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_choise
				.getLayoutParams();
		// 设置GridView的长宽
		linearParams.width = (textPageSize - 1)
				* Tools.getDimnesRes(cxt, R.dimen.session_emojismenu_gv_hs)
				+ textPageSize * 20;
		// The width set above holds textPageSize cells of 20 plus the spacing between them: 3
		// pages with spacing 10 give 2*10 + 3*20 = 80; the height wraps the content.
		linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// 设置GridView的布局参数
		gv_choise.setLayoutParams(linearParams);
		// 设置列水平间距
		gv_choise.setHorizontalSpacing(Tools.getDimnesRes(cxt,
				R.dimen.session_emojismenu_gv_hs));

		// 设置viewpager变化事件
		vp_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Maps the pager position to a category: with 3 face and 2 FeiXin pages, positions 0
			// to 2 are faces, 3 to 4 FeiXin and 5 onward text, so position 4 marks FeiXin
			// indicator 4-3 = 1. Each branch resets the indicator list to that category's size
			// before marking, because initChoisePageList checks index 0 first.
			@Override
			public void onPageSelected(int arg0) {
				if (arg0 >= facePageSize + feiXinPageSize) {
					iv_face.setBackgroundColor(Tools.getColorFormRes(cxt,
							R.color.white));
					iv_feixin.setBackgroundColor(Tools.getColorFormRes(cxt,
							R.color.white));
					iv_text.setBackgroundColor(Tools.getColorFormRes(cxt,
							R.color.meeting_create_divider));
					gv_choise.setNumColumns(textPageSize);

					initChoisePageList(textPageSize);
					checkedPageChange(arg0 - facePageSize - feiXinPageSize);
					fcadapter.notifyDataSetChanged();

				} else if (arg0 >= facePageSize
						&& arg0 < feiXinPageSize + facePageSize) {
					iv_face.setBackgroundColor(Tools.getColorFormRes(cxt,
							R.color.white));
					iv_feixin.setBackgroundColor(Tools.getColorFormRes(cxt,
							R.color.meeting_create_divider));
					iv_text.setBackgroundColor(Tools.getColorFormRes(cxt,
							R.color.white));
					gv_choise.setNumColumns(feiXinPageSize);

					initChoisePageList(feiXinPageSize);
					checkedPageChange(arg0 - facePageSize);
					fcadapter.notifyDataSetChanged();
				} else {
					iv_face.setBackgroundColor(Tools.getColorFormRes(cxt,
							R.color.meeting_create_divider));
					iv_feixin.setBackgroundColor(Tools.getColorFormRes(cxt,
							R.color.white));
					iv_text.setBackgroundColor(Tools.getColorFormRes(cxt,
							R.color.white));
					gv_choise.setNumColumns(facePageSize);
					initChoisePageList(facePageSize);
					checkedPageChange(arg0);
					fcadapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		// Jumps to a category's first page; setCurrentItem fires onPageSelected when the position
		// changes, and checkedPageChange(0) then marks the first indicator.
		iv_face.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vp_face.setCurrentItem(0);
				checkedPageChange(0);
				fcadapter.notifyDataSetChanged();
			}
		});
		iv_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text pages start after all face and FeiXin pages.
				vp_face.setCurrentItem(facePageSize + feiXinPageSize);
				checkedPageChange(0);
				fcadapter.notifyDataSetChanged();
			}
		});
		iv_feixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				vp_face.setCurrentItem(facePageSize);
				checkedPageChange(0);
				fcadapter.notifyDataSetChanged();

			}
		});

	}

	/**
	 * Builds grid page number pagesize of one category and appends it to pageViews. Text pages
	 * (type 2) use 5 columns and 14 items, while types 0 and 1 use 7 columns and 20 items, so a
	 * full page plus the delete cell fills 7×3 or 5×3.
	 */
	private void createGridview(Context cxt, int pagesize, int emojisType,
			List<EmojisMO> list) {
		GridView gview = new GridView(cxt, null);
		if (emojisType > 1) {
			gview.setNumColumns(5);
			everyEmojisSize = 14;
		} else {
			gview.setNumColumns(7);
			everyEmojisSize = 20;
		}
		// 设置GridView的背景色
		gview.setBackgroundColor(0);
		// 设置GridView的拉伸属性
		gview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// 去多余的分割线
		gview.setCacheColorHint(0);
		// 设置GridView的内边距
		gview.setPadding(
				Tools.getDimnesRes(cxt, R.dimen.session_emojismenu_ml), 0,
				Tools.getDimnesRes(cxt, R.dimen.session_emojismenu_ml), 0);
		// 取消GridView的选择器
		gview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gview.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		gview.setGravity(Gravity.CENTER);
		// Each page holds new EmojisMO copies of the source entries, followed by one extra entry
		// keyed "del" that shows the delete drawable.
		List<EmojisMO> currentPageList = new ArrayList<EmojisMO>();
		if (list.size() <= everyEmojisSize) {
			for (int i = 0; i < list.size(); i++) {
				EmojisMO emoold = list.get(i);
				EmojisMO emonew = new EmojisMO();
				emonew.setRescId(emoold.getRescId());
				emonew.setKey(emoold.getKey());
				emonew.setDesc(emoold.getDesc());
				emonew.setIndex(emoold.getIndex());
				currentPageList.add(emonew);
			}
			int differCount = everyEmojisSize - list.size();
			for (int i = 0; i < differCount; i++) {

			}
			EmojisMO emonew = new EmojisMO();
			emonew.setRescId(R.drawable.emojis_delete);
			emonew.setKey("del");
			emonew.setDesc("");
			emonew.setIndex(0);
			currentPageList.add(emonew);

		} else {

			// For a list longer than one page, page p covers indexes p*n to (p+1)*n-1, clipped to
			// the list end: with 45 items and n = 20, page 2 has currentAll 60, so it copies
			// indexes 40 to 44.
			int currentAll = (pagesize + 1) * everyEmojisSize;
			if (list.size() > currentAll) {
				for (int i = currentAll - everyEmojisSize; i < currentAll; i++) {
					EmojisMO emoold = list.get(i);
					EmojisMO emonew = new EmojisMO();
					emonew.setRescId(emoold.getRescId());
					emonew.setKey(emoold.getKey());
					emonew.setDesc(emoold.getDesc());
					emonew.setIndex(emoold.getIndex());
					currentPageList.add(emonew);
				}
				EmojisMO emonew = new EmojisMO();
				emonew.setRescId(R.drawable.emojis_delete);
				emonew.setKey("del");
				emonew.setDesc("");
				emonew.setIndex(-1);
				currentPageList.add(emonew);
			} else {
				for (int i = currentAll - everyEmojisSize; i < list.size(); i++) {
					EmojisMO emoold = list.get(i);
					EmojisMO emonew = new EmojisMO();
					emonew.setRescId(emoold.getRescId());
					emonew.setKey(emoold.getKey());
					emonew.setDesc(emoold.getDesc());
					emonew.setIndex(emoold.getIndex());
					currentPageList.add(emonew);
				}
				EmojisMO emonew = new EmojisMO();
				emonew.setRescId(R.drawable.emojis_delete);
				emonew.setKey("del");
				emonew.setDesc("");
				emonew.setIndex(-1);
				currentPageList.add(emonew);
			}
		}
		FaceAdapter adapter = new FaceAdapter(cxt, 0, 0, currentPageList,
				emojisType);
		gview.setAdapter(adapter);
		pageViews.add(gview);
	}

	/**
	 * Keeps the same list object, clearing it instead of replacing it, then adds size entries with
	 * only the first one checked; a size of 0 leaves it empty.
	 */
	private void initChoisePageList(int size) {
		if (null == checkListPage) {
			checkListPage = new ArrayList<EnojiCheckMO>();
		} else {
			if (checkListPage.size() > 0) {
				checkListPage.clear();
			}
		}
		for (int i = 0; i < size; i++) {
			EnojiCheckMO ecmo = new EnojiCheckMO();
			if (i == 0) {
				ecmo.setIschecked(1);
				ecmo.setRescid(R.drawable.face_page_check);
			} else {
				ecmo.setIschecked(0);
				ecmo.setRescid(R.drawable.face_page_nocheck);
			}
			checkListPage.add(ecmo);
		}
	}

	/**
	 * Marks the entry at currentPageIndex as checked with the check drawable and every other entry
	 * as unchecked; an index outside the list leaves all entries unchecked.
	 */
	private void checkedPageChange(int currentPageIndex) {
		for (int i = 0; i < checkListPage.size(); i++) {
			EnojiCheckMO ecmo = checkListPage.get(i);
			if (i == currentPageIndex) {
				ecmo.setIschecked(1);
				ecmo.setRescid(R.drawable.face_page_check);
			} else {
				ecmo.setIschecked(0);
				ecmo.setRescid(R.drawable.face_page_nocheck);
			}
		}
	}

	/**
	 * 发送消息按钮
	 */
	public Button getSendButton() {
		// No click listener is set on this button here; callers attach their own.
		return iv_send;
	}
}
