/*
 * Email settings screen: a single row opens AddEmailActivity, and the title bar's left button
 * closes this screen.
 */
package com.chinamobile.uc.activity.privsetting;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.view.TitleBar;

public class WorkSpaceEmailActivity extends BaseActivity{
	private TitleBar tb;
	private RelativeLayout addemail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_worksapce_email);
		
		// initview must follow setContentView because it looks up the add-email row in that
		// layout.
		initview();
		initTitle();
	}
	
	private void initview(){
		addemail = (RelativeLayout) findViewById(R.id.add_email_relativelayout);
		addemail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap starts a new AddEmailActivity with no extras.
				Intent intent = new Intent(WorkSpaceEmailActivity.this, AddEmailActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Builds the title bar from the email string; the left button finishes the activity and the
	 * right button does nothing.
	 */
	protected void initTitle(){
		tb = new TitleBar(this);
		tb.setTitleText(R.string.email);
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onClickLeftButton() {
				WorkSpaceEmailActivity.this.finish();
			}
			
			@Override
			public void OnClickRightButton() {
				
			}
		});
	}
	
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		
	}
}
