/*
 * Contact page where each row acts on the text shown in its TextView, so editing the layout text
 * changes the target. The website row opens a browser, and the hotline row asks for confirmation
 * before dialing through Tools.call. The email row opens OAemailActivity with the address in the
 * "EMAIL" extra, and the title bar's left button closes the page.
 */
package com.chinamobile.uc.activity.workspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.privsetting.OAemailActivity;
import com.chinamobile.uc.view.TitleBar;

import seldano.Tools;

/**
 * 联系我们界面
 */
public class ContactUsActivity extends BaseActivity {
	private TitleBar tb;
	private LinearLayout official_web_ll;
	private TextView txt_web;
	private LinearLayout hotline_rl;
	private TextView txt_hotline_num;
	private LinearLayout service_email_ll;
	private TextView txt_service_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before any content is set, which the window feature
		// API requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		initTitleBar();
		initView();
	}

	private void initView() {
		official_web_ll = (LinearLayout) findViewById(R.id.official_web_ll);
		txt_web = (TextView) findViewById(R.id.txt_web);
		hotline_rl = (LinearLayout) findViewById(R.id.hotline_ll);
		txt_hotline_num = (TextView) findViewById(R.id.txt_hotline_num);
		service_email_ll = (LinearLayout) findViewById(R.id.service_email_ll);
		txt_service_email = (TextView) findViewById(R.id.txt_service_email);
		// 监听官网
		official_web_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String web = txt_web.getText().toString();
				Uri uri = Uri.parse("http://" + web);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
		// 监听热线
		hotline_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Final so the dialog's positive-button listener can use the number when pressed.
				final String num = txt_hotline_num.getText().toString();
				AlertDialog.Builder builder = new AlertDialog.Builder(ContactUsActivity.this);
				builder.create();
				builder.setMessage(num);
				builder.setPositiveButton("\u547c\u53eb", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dialing happens only after this confirmation; the negative button just
						// dismisses.
						Tools.call(num, ContactUsActivity.this);
					}
				});
				builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();

			}
		});
		// 监听服务邮箱
		service_email_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String email = txt_service_email.getText().toString();
				Intent intent = new Intent(ContactUsActivity.this, OAemailActivity.class);
				intent.putExtra("EMAIL", email);
				startActivity(intent);
			}
		});
	}

	private void initTitleBar() {
		// Left button closes the page; the right button has no action.
		tb = new TitleBar(this);
		tb.setTitleText("\u8054\u7cfb\u6211\u4eec");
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

	/**
	 * No broadcast actions are registered here.
	 */
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {

	}

}
