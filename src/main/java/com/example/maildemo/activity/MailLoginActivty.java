/*
 * Asks for the password again for an existing account identified by the intent's "uuid", and shows
 * that account's address. When no config exists for that uuid, the screen finishes at once. The OK
 * button calls initConfig, which requires a non-empty password and writes it into the account's
 * MailConfigDO. It then shows a loading dialog and starts MailLoginTask with that config.
 */
package com.example.maildemo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evrerel.ercs.mail.config.MailConfigDO;
import com.example.maildemo.MailLoginTask;
import com.example.maildemo.R;
import com.example.maildemo.view.DialogFactory;
import com.example.maildemo.view.EditTextWithDel;

/**
 * 类名： MailLoginActivty<br>
 * 功能：邮箱账号登陆<br>
 * 详细：邮箱 密码等未配置或是错误的 入口<br>
 */
public class MailLoginActivty extends Activity {
	
	/** 邮箱配置设置界面 密码编辑框 */
	private EditTextWithDel passwordEditText;

	/** 邮箱配置设置界面 确认按钮 */
	private Button mailLoginButton;

	/** 邮箱配置设置界面 标题 */
	private TextView mailSettingLable;

	/** 邮箱配置实例 */
	private MailConfigDO mailConfig;

	private Dialog loginingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_login);
				
		TextView back = (TextView)findViewById(R.id.mail_pass_config_show_title);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		String uuid = getIntent().getExtras().getString("uuid");
		// The same config object later receives the new password in initConfig and is then handed
		// to MailLoginTask.
		mailConfig = MailConfigDO.getInstance(uuid);
		if(mailConfig == null){
			finish();
			// Returning stops onCreate, so no views or listeners are set up for a missing account.
			return;
		}
		
		// 加载邮箱账号
    	TextView textMailName = (TextView)findViewById(R.id.mail_pass_config_show_email);
    	textMailName.setText(mailConfig.getMailAddress());
    	
		initSettingView();
		registerSettingListener();

		// Unlike MailConfigActivity, no cancel listener is passed; touching outside also cannot
		// dismiss the dialog.
		loginingDialog = DialogFactory.getLoadingDialog(this,
				getString(R.string.hint_mail_logining), false, null);
		loginingDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 初始化配置设置界面
	 */
	public void initSettingView() {
		mailSettingLable = (TextView) findViewById(R.id.dialog_mail_account_title_textView);
		
		passwordEditText = (EditTextWithDel) findViewById(R.id.dialog_mail_account_password_editText);
		mailLoginButton = (Button) findViewById(R.id.dialog_mail_account_ok_button);
	}

	/**
	 * 注册 邮箱设置面板 按钮的点击监听
	 */
	public void registerSettingListener() {
		mailLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (initConfig(true)) {
					loginingDialog.show();
					// Only the config and dialog are passed, without an error layout, and the task
					// is not kept in a field.
					MailLoginTask task = new MailLoginTask(
							MailLoginActivty.this, mailConfig, loginingDialog,
							true, false);
					task.execute();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if(loginingDialog!=null&&loginingDialog.isShowing())
            loginingDialog.dismiss();
	}


    /***
     * 初始化配置信息
     *
     * param bCheckPass
     *            是否检测密码
     *
     *return 配置信息是否合法
     */
    private boolean initConfig(boolean bCheckPass)
    {
        boolean result = false;
        String passwd = passwordEditText.getText().toString();
        // The only check is a non-empty password, and the single caller always passes true, so an
        // empty field shows mail_passwd_not_null and leaves the config unchanged.
        if (bCheckPass && "".equals(passwd))
            Toast.makeText(MailLoginActivty.this, R.string.mail_passwd_not_null,
                    Toast.LENGTH_SHORT).show();
        else
        {
        	mailConfig.setPassword(passwd);
            result = true;
        }
        return result;
    }
}
