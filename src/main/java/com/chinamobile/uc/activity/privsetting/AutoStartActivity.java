/*
 * Shows and toggles the auto-start switch, stored as the text true or false under bt_autostart in
 * section oper of profile 2 through Efetion. init reads the stored value to pick the switch image.
 * Each click reads the value again, writes the opposite and swaps the image.
 */
package com.chinamobile.uc.activity.privsetting;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.view.TitleBar;

import dalrevo.ndk_interface.Efetion;

public class AutoStartActivity extends BaseActivity {
	private TitleBar tb;
	private ImageButton page_ib_start;
	/**
	 * The profile number used by every ReadProfile and WriteProfile call for the switch.
	 */
	private int type = 2;
	String value_on = "true";
	String value_off ="false";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autostart);
		initTitleBar();

		init();
	}

	private void initTitleBar() {
		tb = new TitleBar(this);
		tb.setTitleText(R.string.page_st_start);
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onClickLeftButton() {
				finish();
			}

			@Override
			public void OnClickRightButton() {

			}
		});
	}

	private void init() {
		page_ib_start = (ImageButton) findViewById(R.id.page_ib_start);
		String state = Efetion.get_Efetion().ReadProfile(type, "oper","bt_autostart", "");
		String isPassword = Efetion.get_Efetion().ReadProfile(3, "ui_runtime", "CK_REG_SAVE_PW", "");
		System.out.println("is  " + isPassword);
		// Only the exact values true and false change the image; an empty or other value leaves
		// the layout's default background.
		if(state!=null&&!state.equals("")&&state.equals(value_on)) {
			page_ib_start.setBackgroundResource(R.drawable.switch_on);
		} 
		if(state!=null&&!state.equals("")&&state.equals(value_off)) {
			page_ib_start.setBackgroundResource(R.drawable.switch_off);
		}
		page_ib_start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String state = Efetion.get_Efetion().ReadProfile(type, "oper","bt_autostart", "");
				// Only a stored false turns the switch on; true, empty or any other value writes
				// false, so the first click on an unset switch turns it off.
				if(state!=null && !state.equals("") &&state.equals(value_off)) {
					Efetion.get_Efetion().WriteProfile(type, "oper", "bt_autostart", "true");
					page_ib_start.setBackgroundResource(R.drawable.switch_on);
				} else {
					Efetion.get_Efetion().WriteProfile(type,"oper", "bt_autostart", "false");
					page_ib_start.setBackgroundResource(R.drawable.switch_off);
				}
			}
		});
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String receive, int sss, Bundle data) {

		super.onReceive(receive, sss, data);

	}
}
