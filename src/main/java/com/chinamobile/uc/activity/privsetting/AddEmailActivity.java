/*
 * Offers two mail entries: one opens OneEmailActivity and the other opens OAemailActivity, while
 * the title bar's back button finishes the screen. No broadcast actions are registered.
 */
package com.chinamobile.uc.activity.privsetting;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.view.TitleBar;

public class AddEmailActivity extends BaseActivity{
	private TitleBar tb;
	private TextView OAemail;
	private TextView email139;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_email);
		// Both run after setContentView because they look up views in activity_add_email.
		initview();
		initTitle();
	}
	private void initTitle() {
		tb = new TitleBar(this);
		tb.setTitleText(R.string.email);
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
	/** 初始化邮箱入口　*/
	private void initview() {
		// Both views are cast to TextView, so the layout must declare them as a TextView or
		// subclass or a ClassCastException is thrown.
		OAemail = (TextView) findViewById(R.id.OA_email_relativelayout);
		email139 = (TextView) findViewById(R.id.one_email_relativelayout);
		email139.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddEmailActivity.this,
						OneEmailActivity.class);
				startActivity(intent);
			}
		});
		
		OAemail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddEmailActivity.this,
						OAemailActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
	}
}
