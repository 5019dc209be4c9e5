/*
 * Bottom tab bar with five tabs indexed 0 recent, 1 work, 2 address book, 3 meeting, 4 more. After
 * construction createView must be called to bind the tabs and unread badge, and setClickChange
 * must be called before any tap or changeButton, because both call the listener with no null
 * check. Each selection unchecks oldIndex, checks the new index, notifies the listener and then
 * records the new index as oldIndex.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;

public class NavigateBar extends LinearLayout {
	public interface OnClickChangeListener {
		void onClick(int index);
	}

	private OnClickChangeListener clickChange;

	LinearLayout rl_recent;
	LinearLayout rl_addrbook;
	LinearLayout rl_meeting;
	LinearLayout rl_more;
	LinearLayout rl_work;
	TextView tv_unread;

	/**
	 * Both start at 2, so the first selection unchecks the address-book tab.
	 */
	private int oldIndex = 2;      //此变量表示之前所在页面的索引位置
	private int currentSelIndex = 2;  //此变量表示现在所要选择的页面的索引位置

	public void setClickChange(OnClickChangeListener clickChange) {
		this.clickChange = clickChange;
	}

	/**
	 * Must run after the constructor's inflation, since every findViewById here looks up views
	 * from navigate_bar.
	 */
	public void createView() {
		rl_recent = (LinearLayout) findViewById(R.id.rl_recent);
		rl_addrbook = (LinearLayout) findViewById(R.id.rl_addrbook);
		rl_meeting = (LinearLayout) findViewById(R.id.rl_meeting);
		rl_more = (LinearLayout) findViewById(R.id.rl_more);
		rl_work = (LinearLayout) findViewById(R.id.rl_work);

		rl_recent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Unchecking the old tab first matters: check_tab_btn recolours all five labels on
				// each call, so the later call for the new tab decides the final highlight.
				check_tab_btn(oldIndex, false);
				currentSelIndex=0;
				check_tab_btn(currentSelIndex, true);
				clickChange.onClick(0);
				oldIndex = currentSelIndex;
			}
		});

		rl_work.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				check_tab_btn(oldIndex, false);
				currentSelIndex=1;
				check_tab_btn(currentSelIndex, true);
				clickChange.onClick(1);
				oldIndex = currentSelIndex;
			}
		});

		rl_addrbook.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				check_tab_btn(oldIndex, false);
				currentSelIndex=2;
				check_tab_btn(currentSelIndex, true);
				clickChange.onClick(2);
				oldIndex = currentSelIndex;
			}
		});

		rl_meeting.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				check_tab_btn(oldIndex, false);
				currentSelIndex=3;
				check_tab_btn(currentSelIndex, true);
				clickChange.onClick(3);
				oldIndex = currentSelIndex;
			}
		});

		rl_more.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				check_tab_btn(oldIndex, false);
				currentSelIndex=4;
				check_tab_btn(currentSelIndex, true);
				clickChange.onClick(4);
				oldIndex = currentSelIndex;
			}
		});
		tv_unread = (TextView) findViewById(R.id.tv_unread);
	}

	public NavigateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.navigate_bar, this, true);
	}

	/**
	 * index is a position in the parallel id arrays, so their order must match the tab indices
	 * used by the click handlers.
	 */
	private void check_tab_btn(int index, boolean bCheck) {
		int iAllRegions[] = {R.id.rl_recent,R.id.rl_work,R.id.rl_addrbook, R.id.rl_meeting,R.id.rl_more};
		int iAllcheckedTextView[] = {R.id.rl_recent_btn, R.id.rl_work_btn, R.id.rl_addrbook_btn, R.id.rl_meeting_btn,R.id.rl_more_btn};
		int arraytv[] = new int[]{R.id.tv_recent,R.id.tv_work,R.id.tv_addrbook, R.id.tv_meeting,R.id.tv_more};
		for (int i = 0; i < 5; i++) {
			TextView tv = (TextView) findViewById(arraytv[i]);
			// The label at index is highlighted whether bCheck is true or false; only the last
			// call's index keeps the highlight.
			if (i == index){tv.setTextColor(getResources().getColor(
				      R.color.navigate_bar_text_down));}
			else{tv.setTextColor(getResources().getColor(
					      R.color.navigate_bar_text_nor));}
		}
		// Only this tab's checked state changes; an index outside 0–4 throws
		// ArrayIndexOutOfBoundsException.
		CheckedTextView ctv = (CheckedTextView) findViewById(iAllcheckedTextView[index]);
		ctv.setChecked(bCheck);
	}

	/**
	 * Selects a tab from code using the same sequence as a tap, so the listener fires here too.
	 */
	public void changeButton(int index) {
		check_tab_btn(oldIndex, false);
		currentSelIndex=index;
		check_tab_btn(currentSelIndex, true);
		clickChange.onClick(index);
		oldIndex = currentSelIndex;

	}

	/**
	 * tv_unread is set by createView, so that must have run first.
	 */
	public void unReadIconShow(boolean isshow) {
		if (isshow) {
			tv_unread.setVisibility(View.VISIBLE);
		} else {
			tv_unread.setVisibility(View.GONE);
		}
		return;
	}
}
