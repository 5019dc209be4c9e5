/*
 * Lets the user edit an account's address, password and incoming and outgoing server settings,
 * starting from and writing back to the shared MailGlobal.mailConfig. initData fills the fields
 * when the screen opens. Listeners on the receive host and on the two SSL switches rewrite the
 * port fields with default ports. The OK button runs checkData, then reinitData, then shows a
 * loading dialog and starts an advanced MailLoginTask that finishes this screen on success.
 */
package com.example.maildemo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.yiqi.MailGlobal;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.example.maildemo.MailLoginTask;
import com.example.maildemo.R;
import com.example.maildemo.util.Utility;
import com.example.maildemo.view.DialogFactory;
import com.example.maildemo.view.EditTextWithDel;

import java.util.ArrayList;

public class MailAdvancedConfigActivity extends Activity{	
	private AutoCompleteTextView txtUser;
	private EditTextWithDel txtPasswd;
	
	private EditTextWithDel txtReceiveHost;
	private EditTextWithDel txtReceivePort;
	private Switch swReceiveUseSSL;
	
	private EditTextWithDel txtSendHost;
	private EditTextWithDel txtSendPort;
	private Switch swSendUseSSL;
	
	Dialog loginingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_advanced_config);
		
		txtUser = (AutoCompleteTextView)findViewById(R.id.mail_advanced_config_user);
		txtPasswd = (EditTextWithDel)findViewById(R.id.mail_advanced_config_passwd);
		
		txtReceiveHost = (EditTextWithDel)findViewById(R.id.mail_receive_host);
		txtReceivePort = (EditTextWithDel)findViewById(R.id.mail_receive_port);
		swReceiveUseSSL = (Switch)findViewById(R.id.mail_config_ssl_receive_switch);
				
		txtSendHost = (EditTextWithDel)findViewById(R.id.mail_send_host);
		txtSendPort = (EditTextWithDel)findViewById(R.id.mail_send_port);
		swSendUseSSL = (Switch)findViewById(R.id.mail_config_ssl_send_switch);
		final ImageView btnUserClean = (ImageView)findViewById(R.id.mail_advance_config__delete_button);
		TextView txtBack = (TextView)findViewById(R.id.mail_advanced_config_show_title);
        txtBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
        });
        
        // Picks the receive port from the host and the switch: 110, or 995 with SSL (the POP3
        // ports), and 143, or 993 with SSL, when the host contains "imap"; e.g. "imap.x.com" with
        // the switch on gives 993.
        swReceiveUseSSL.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String host = txtReceiveHost.getText().toString();
				String port = "110";
				if(host.contains("imap")){
					port = "143";
				}
				
				if(isChecked){
					port = "995";
					if(host.contains("imap")){
						port = "993";
					}
				}
				txtReceivePort.setText(port);
			}
        });
        
        // SMTP default ports: 25 plain, 465 with SSL; any typed port is replaced.
        swSendUseSSL.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String port = "25";
				if(isChecked){
					port = "465";
				}
				txtSendPort.setText(port);
			}
        });
        
        txtReceiveHost.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			// Same port table as the SSL listener, re-run on every host edit, so a custom receive
			// port must be typed after the host.
			@Override
			public void afterTextChanged(Editable s) {
				String port = "110";
				if(s.toString().contains("imap")){
					port = "143";
					if(swReceiveUseSSL.isChecked()){
						port = "993";
					}
				} else{
					if(swReceiveUseSSL.isChecked()){
						port = "995";
					}
				}
				txtReceivePort.setText(port);
			}
        });
        
        btnUserClean.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				txtUser.setText("");
			}
        });
		txtUser.addTextChangedListener(new TextWatcher() {
			@Override
			@SuppressLint("NewApi")
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String userNameString = txtUser.getText().toString();
				if (userNameString != null && !"".equals(userNameString.trim())) {
					txtUser.setDropDownBackgroundDrawable(getResources().getDrawable(R.drawable.bg_mail_hint_background));
					// Suggestions come from autoAddress; a blank or whitespace-only entry leaves
					// the old adapter in place.
					ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(MailAdvancedConfigActivity.this, R.layout.mail_address_config_list_item, autoAddress(userNameString));
					// 下拉列表最多显示4行
					int adapterSize = autoAddress(userNameString).size();
					// The drop-down grows by one field height per suggestion up to four, e.g. six
					// suggestions give four heights and two give two.
					if (adapterSize > 4) {
						txtUser.setDropDownHeight(txtUser.getHeight() * 4);
					} else {
						txtUser.setDropDownHeight(txtUser.getHeight() * adapterSize);
					}
					txtUser.setAdapter(mAdapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button hides on empty text and shows only while the field has focus.
				if (s.toString().equals("")) {
					btnUserClean.setVisibility(View.GONE);
				} else if (txtUser.isFocused()) {
					btnUserClean.setVisibility(View.VISIBLE);
				}

				String mailAddressString = s.toString();
				if (Utility.checkEmail(mailAddressString)) {
					if (mailAddressString.equals(MailGlobal.mailConfig.getMailAddress())) {

					}
				}
			}
		});
		
		Button ok = (Button)findViewById(R.id.mail_advanced_config_ok_btn);
		ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				//检查信息
				if(checkData()){
					//重新初始化配置数据
					reinitData();
					//模拟登录后台
					loginingDialog = DialogFactory.getLoadingDialog(MailAdvancedConfigActivity.this, getString(R.string.hint_mail_logining), false, null);
					loginingDialog.show();
					loginingDialog.setCanceledOnTouchOutside(false); // 不可以取消对话框
					// Advanced mode makes MailLoginTask skip the saved-address check and log in
					// with the edited shared config as it is; finish true closes this screen after
					// a successful login.
					new MailLoginTask(MailAdvancedConfigActivity.this, MailGlobal.mailConfig, loginingDialog, true, true).execute();
				}
			}
		});
		
		// Passing false fills the user field from the shared config too.
		initData(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed is dismissed here so it does not
		// outlive its window.
		if(null != loginingDialog && loginingDialog.isShowing())
			loginingDialog.dismiss();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with its toast: user, password,
	 * address format, hosts and ports, then port numbers.
	 */
	private boolean checkData(){
		String user = txtUser.getText().toString();
		String passwd = txtPasswd.getText().toString();
		
		// The user is checked trimmed, but the password is taken as typed, so a password of spaces
		// passes.
		if(user.trim().equals("")){
			Toast.makeText(this, R.string.mail_user_not_null, Toast.LENGTH_SHORT)
			.show();
			return false;
		}
		if(passwd.equals("")){
			Toast.makeText(this, R.string.mail_passwd_not_null, Toast.LENGTH_SHORT)
			.show();
			return false;
		}
		
		if(!Utility.checkEmail(user)){
			Toast.makeText(this, R.string.mail_user_not_right, Toast.LENGTH_SHORT)
			.show();
			return false;
		}
		
		String receiveHost = txtReceiveHost.getText().toString();
		if(receiveHost.equals("")){
			Toast.makeText(this, R.string.mail_receive_host_not_null, Toast.LENGTH_SHORT)
			.show();
			return false;
		}
		String receivePort = txtReceivePort.getText().toString();
		if(receivePort.equals("")){
			Toast.makeText(this, R.string.mail_receive_port_not_null, Toast.LENGTH_SHORT)
			.show();
			return false;
		}
		
		String sendHost = txtSendHost.getText().toString();
		if(sendHost.equals("")){
			Toast.makeText(this, R.string.mail_send_host_not_null, Toast.LENGTH_SHORT)
			.show();
			return false;
		}
		String sendPort = txtSendPort.getText().toString();
		if(sendPort.equals("")){
			Toast.makeText(this, R.string.mail_send_port_not_null, Toast.LENGTH_SHORT)
			.show();
			return false;
		}
		
		try{
			// Parsing here guards the parseInt calls in reinitData, which read the same fields;
			// only values above 65535 or non-numbers are turned away, e.g. "70000" or "abc" gets
			// the illegal-port toast.
			int recvPort = Integer.parseInt(txtReceivePort.getText().toString());
			int smtpPort = Integer.parseInt(txtSendPort.getText().toString());
			if(recvPort > 65535 || smtpPort > 65535){
				Toast.makeText(this, R.string.mail_port_ill, Toast.LENGTH_SHORT)
				.show();
				return false;
			}
		}
		catch(NumberFormatException e){
			Toast.makeText(this, R.string.mail_port_ill, Toast.LENGTH_SHORT)
			.show();
			return false;
		}
		catch(Resources.NotFoundException e){
			//R.string.mail_port_ill not exist
		}
		return true;
	}
	
	private void reinitData(){
		// Edits the shared config in place, so the object handed to MailLoginTask is the same one
		// every other reader of MailGlobal.mailConfig sees.
		MailConfigDO config = MailGlobal.mailConfig;
		config.setMailAddress(txtUser.getText().toString().trim());
		// On this screen the login user is always the mail address.
		config.setUser(config.getMailAddress());
		config.setPassword(txtPasswd.getText().toString());
		
		config.setReceiveHost(txtReceiveHost.getText().toString());
		String port = txtReceivePort.getText().toString();
		config.setReceivePort(Integer.parseInt(port));
		config.setReceiveUseSSL(swReceiveUseSSL.isChecked());
		
		config.setSmtpHost(txtSendHost.getText().toString());
		config.setSmtpPort(Integer.parseInt(txtSendPort.getText().toString()));
		config.setSmtpUseSSL(swSendUseSSL.isChecked());
		
		// Called last, after host, port and SSL values are written.
		config.setReceiveType();
	}
	
	/**
	 * Order matters: setting the host fires its watcher and resets the port, so the port is set
	 * after it. setChecked fires its listener only when the state changes, and then replaces the
	 * port with the default, so the port is set after it too. bExpectedUser true leaves the user
	 * field as it is.
	 */
	private void initData(boolean bExpectedUser){
		MailConfigDO config = MailGlobal.mailConfig;
		if (!bExpectedUser) {
			txtUser.setText(config.getMailAddress());
		}
		txtPasswd.setText(config.getPassword());
		
		txtReceiveHost.setText(config.getReceiveHost());
		swReceiveUseSSL.setChecked(config.isReceiveUseSSL());
		txtReceivePort.setText(String.valueOf(config.getReceivePort()));
		
		txtSendHost.setText(config.getSmtpHost());
		swSendUseSSL.setChecked(config.isSmtpUseSSL());
		txtSendPort.setText(String.valueOf(config.getSmtpPort()));
	}
	
	private ArrayList<String> autoAddress(String strAddress){
		ArrayList<String> adapterList = new ArrayList<String>();
		adapterList.clear();
		String[] configArray = MailConfigDO.getDefaultConfigMails();
		if(strAddress.contains("@")){
			int index = strAddress.indexOf("@");
			String front = strAddress.substring(0, index);
			String end = strAddress.substring(index);
			for(int i = 0; i < configArray.length; i++){
				if(configArray[i].contains(end)){
					adapterList.add(front + configArray[i]);
				}
			}
		}else{
			for(int i = 0; i < configArray.length; i++){
				adapterList.add(strAddress + configArray[i]);
			}
		}
		return adapterList;
	}

	@Override
	public void finish(){
    	super.finish();
    }
}
