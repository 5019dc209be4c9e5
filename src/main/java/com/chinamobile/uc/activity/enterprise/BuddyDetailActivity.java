/*
 * Shows a phone-book contact found by the "number" extra. createView binds the views and the email
 * click, and initTitleBar sets up the back button. init then looks up name and email with
 * SysContactsDao and wires the actions: a VoIP call, a normal phone call, and SMS. SMS goes
 * through the in-app SMSActivity for CMCC numbers when online, and through Tools.send_sms
 * otherwise. Long-pressing the mobile or email value opens a small dialog that copies the text.
 * createView must run before init, because init dereferences the views it finds.
 */
package com.chinamobile.uc.activity.enterprise;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.bservice.syscontacts.SysContactsDao;
import com.chinamobile.uc.bservice.voip.VoipService;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.BuddyDetailMO;
import com.chinamobile.uc.vo.PrivMO;

import seldano.Tools;

import java.util.ArrayList;
import java.util.List;

public class BuddyDetailActivity extends BaseActivity
{
	private TitleBar mTitleBar;
	private LinearLayout call_internet_rl;
	private LinearLayout send_internet_sms_rl;
	private ImageView iv_buddy_detail_phone;
	private ImageView iv_buddy_detail_sms;
	private RelativeLayout email_ll;
	private TextView tv_name;
	private TextView tv_emp_detail_email_value;
	private TextView tv_emp_detail_mobile_value;
	/**
	 * Taken from the "number" extra; every call, SMS and copy action uses it.
	 */
	private String mobile;
	private String email;
	List<PrivMO> list = new ArrayList<PrivMO>();
	private boolean tv_long_click_mobile;
	private boolean tv_long_click_email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buddy_detail);
		initTitleBar();
		createView();

		// Runs after createView; it sets text and listeners on views found there.
		init();
	}
	
	private void initTitleBar()
	{
		mTitleBar = new TitleBar(this);
		mTitleBar.setLeftBackgroundResource(R.drawable.back);
		mTitleBar.setTitleText(R.string.selfinfo_self_vc);
		mTitleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener()
		{
			@Override
			public void onClickLeftButton()
			{
				onBackPressed();

			}

			@Override
			public void OnClickRightButton()
			{
			}
		});
	}

	private void init()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			mobile = intent.getStringExtra("number");

			BuddyDetailMO bd = SysContactsDao.getBuddyDetailByPhone(this,
					mobile);
			// The in-app SMS row is hidden for non-CMCC numbers; the plain SMS icon stays
			// available.
			if(!Tools.isCMCCNum(mobile)){
				send_internet_sms_rl.setVisibility(View.GONE);
			}
			// With no matching contact, the name keeps its layout default and email stays null,
			// which hides the email row.
			if (bd != null)
			{
				tv_name.setText(bd.name);
				email = bd.email;
			}
			tv_emp_detail_mobile_value.setText(mobile);
			checkIsNull(email_ll, email, tv_emp_detail_email_value);

		}

		call_internet_rl.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// No employee record is passed; the mobile number itself is the target, with the
				// flag false.
				VoipService.voip_call_employee(BuddyDetailActivity.this, null, mobile, false);
			}
		});
		
		iv_buddy_detail_phone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Ordinary phone call through Tools.call, unlike the VoIP row above.
				Tools.call(mobile, BuddyDetailActivity.this);
			}
		});
		
		send_internet_sms_rl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both conditions are checked again at click time; if the user has gone offline,
				// it falls back to Tools.send_sms.
				if(Tools.isCMCCNum(mobile) && Tools.isOwnOnLine()){
					Intent intent = new Intent(BuddyDetailActivity.this, SMSActivity.class);
					ArrayList<String> ids = new ArrayList<String>();
					ids.add(mobile);
					intent.putStringArrayListExtra("CONTACTS_LOCAL", ids);// 联系人集合
					// The recipient list is fixed to this number.
					intent.putExtra("CONTACTS_EDITABLE", false);
					startActivity(intent);
				}else{
					Tools.send_sms(mobile, BuddyDetailActivity.this);
				}
			}
		});
		
		iv_buddy_detail_sms.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Tools.send_sms(mobile, BuddyDetailActivity.this);
			}
		});
	
		tv_emp_detail_mobile_value.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				showDialog(tv_emp_detail_mobile_value.getText().toString());
				// Returns false, leaving the long press unconsumed. The email handler returns
				// true, which stops its mailto click from also firing on release.
				return false;
			}});
		
		tv_emp_detail_email_value.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				showDialog(tv_emp_detail_email_value.getText().toString());
				return true;
			}});
	}

	/**
	 * Hides the row when the string is null or empty; otherwise it shows the row and sets the
	 * text.
	 */
	private void checkIsNull(RelativeLayout ll, String str, TextView tv)
	{
		if (TextUtils.isEmpty(str))
		{
			ll.setVisibility(View.GONE);
		} else
		{
			ll.setVisibility(View.VISIBLE);
			tv.setText(str);
		}
	}

	private void createView()
	{
		call_internet_rl = (LinearLayout) findViewById(R.id.call_internet_rl);
		send_internet_sms_rl = (LinearLayout) findViewById(R.id.send_internet_sms_rl);
		email_ll = (RelativeLayout) findViewById(R.id.email_linearLayout);
		tv_name = (TextView) findViewById(R.id.txt_name);
		tv_emp_detail_mobile_value = (TextView) findViewById(R.id.tv_emp_detail_mobile_value);
		tv_emp_detail_email_value = (TextView) findViewById(R.id.tv_emp_detail_email_value);
		iv_buddy_detail_phone = (ImageView) findViewById(R.id.iv_buddy_detail_phone);
		iv_buddy_detail_sms = (ImageView) findViewById(R.id.iv_buddy_detail_sms);
		tv_emp_detail_email_value.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The trimmed address becomes a mailto URI for ACTION_SENDTO, and the chooser
				// lists apps that handle it.
				String email = "mailto:"
						+ tv_emp_detail_email_value.getText()
								.toString().trim();
				Uri uri = Uri.parse(email);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.setData(uri);
				startActivity(Intent.createChooser(intent, "请选择邮件类应用!"));
			}
		});
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter)
	{
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle)
	{
		// Nothing is handled here beyond the superclass; the filter above only subscribes.
		super.onReceive(action, type, bundle);
	}
	/**
	 * Reuses a shared dialog layout and relabels its action text as "copy". builder.show returns
	 * the dialog held in d, so both listeners can dismiss it.
	 */
	private void showDialog(final String text){
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_or_delete_groupmanager, null);
	    TextView tv_infore = (TextView) view.findViewById(R.id.tv_infore);
	    final TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
	    tv_infore.setText(R.string.copy);
	    builder.setView(view);	   
	    final Dialog d = builder.show();
	    tv_infore.setOnClickListener(new View.OnClickListener() {
			// android.content.ClipboardManager needs API 11, so the lint API check is silenced for
			// this handler.
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getSystemService(BuddyDetailActivity.CLIPBOARD_SERVICE);
				// Copies the trimmed text, so surrounding spaces are dropped.
				cm.setText(text.trim());
				d.dismiss();
			}
		});
	    cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
	}
	
}
