/*
 * Logs a mail account in on a background thread, then on the UI thread turns the result code into
 * saving the account, switching screens or a toast. Known addresses and advanced logins use the
 * given config once; new addresses need a uuid and try each guessed config in turn until one
 * connects. The config that connected reaches onPostExecute through tmpMailConfig. The shared
 * MailGlobal.mailConfig holds the first guess after a failed guess run and is reset to a blank
 * config after success.
 */
package com.example.maildemo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cmcc.yiqi.MailGlobal;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.handler.LoginHandler;
import com.example.maildemo.activity.MailAdvancedConfigActivity;
import com.example.maildemo.activity.MailBaseMoreActivity;
import com.example.maildemo.db.MailProviderManager;
import com.evrerel.ercs.mail.MyLogger;

public class MailLoginTask extends AsyncTask<Object, Object, Integer> {

	private MyLogger logger = MyLogger.getLogger(this.getClass().toString());
	// Context 必须为Activity的Context，而不是Apllication的Context
	private Context mContext;
	private MailConfigDO mailConfig;
	/**
	 * Config that actually connected; set only on success and stored as the new account when the
	 * address was not saved before.
	 */
	private MailConfigDO tmpMailConfig;
	private Dialog loginingDialog;
	private boolean bIsFinish;
	private boolean bIsAdvanced;
	/** 登录结果 */
	private int loginResult;
	// 认证ID
	private String uuid = null;
	// qq登录错误提示layout
	private LinearLayout errorLayout;

	/**
	 * 普通登录
	 * 
	 * @param context
	 * @param config
	 *            账号信息
	 * @param dialog
	 *            登录的dialog
	 * @param bIsFinish
	 *            是否执行finish操作
	 * @param bIsAdvanced
	 *            是否是高级登录
	 */
	public MailLoginTask(Context context, MailConfigDO config, Dialog dialog,
			boolean bIsFinish, boolean bIsAdvanced) {
		this.mContext = context;
		this.mailConfig = config;
		this.bIsFinish = bIsFinish;
		this.bIsAdvanced = bIsAdvanced;
		loginingDialog = dialog;
	}

	/**
	 * Only this form supplies the qq.com authentication-failure layout; with the other constructor
	 * that case falls back to a toast.
	 */
	public MailLoginTask(Context context, MailConfigDO config, Dialog dialog,
			boolean bIsFinish, boolean bIsAdvanced, LinearLayout errorLayout) {
		this.mContext = context;
		this.mailConfig = config;
		this.bIsFinish = bIsFinish;
		this.bIsAdvanced = bIsAdvanced;
		loginingDialog = dialog;
		this.errorLayout = errorLayout;
	}
	/***
	 * 和MailConfigDO中的uuid一样
	 * @param uuid
	 */
	public void setUUID(String uuid) {
		this.uuid = uuid;
	}
	
	
	@Override
	protected Integer doInBackground(Object... arg0) {
		if (MailProviderManager.getInstance(mContext).isMailAddressExist(mailConfig.getMailAddress()) || bIsAdvanced) {
			loginResult = MailGlobal.mailLogin(mailConfig);
			if (LoginHandler.CONNECT_SUCESS == loginResult) {
				tmpMailConfig = mailConfig;
			}
		} else {
			// 这里处理的时候，不包含uuid
			if (TextUtils.isEmpty(uuid)) {
				// Code 4: no guessed login is tried, and onPostExecute shows the empty-uuid toast.
				loginResult = 4;
				return loginResult;
			}
			MailConfigDO [] allConfigs = this.mailConfig.getAllGuessConfigs();
			// Preset so that an empty guess list ends as code 3, which sends a normal login to the
			// advanced config screen.
			loginResult = 3;
			for (int i = 0; i < allConfigs.length; i++) {
				logger.d("host:" + allConfigs[i].getReceiveHost()
						+ " port:" + allConfigs[i].getReceivePort()
						+ " ssl:" + allConfigs[i].isReceiveUseSSL()
						+ " user:" + allConfigs[i].getUser());
			}
			for (int i = 0; i < allConfigs.length; i++) {
				logger.d("begin login host:" + allConfigs[i].getReceiveHost()
						+ " port:" + allConfigs[i].getReceivePort()
						+ " user:" + allConfigs[i].getUser());
				// Each attempt overwrites the result, so after a full failure the code of the last
				// guess decides the message; e.g. an authentication failure followed by a network
				// error shows the network toast.
				loginResult = MailGlobal.mailLogin(allConfigs[i]);
				if (LoginHandler.CONNECT_SUCESS == loginResult) {
					tmpMailConfig = allConfigs[i];
					// Only guessed configs receive the uuid given through setUUID.
					tmpMailConfig.setUuid(uuid);
					break;
				}
			}
			if (loginResult != LoginHandler.CONNECT_SUCESS) {
				if (allConfigs != null && allConfigs.length > 0) {
					// The advanced config screen fills its fields from MailGlobal.mailConfig, so
					// it opens with the first guess.
					MailGlobal.mailConfig = allConfigs[0];
				}
			}
		}
		
		return loginResult;
	}

	@Override
	protected void onPostExecute(Integer result) {
		
		if (null != loginingDialog && loginingDialog.isShowing()) {
			loginingDialog.dismiss();
		}

		switch (result) {
		case LoginHandler.CONNECT_SUCESS:
			// An existing account is updated from the caller's config; a new one is added from the
			// config that connected.
			if(MailProviderManager.getInstance(mContext).isMailAddressExist(mailConfig.getMailAddress()))
			{
				MailProviderManager.getInstance(mContext).updateMailAccount(mailConfig);
				logger.d("update: " + mailConfig.getUuid() + " " + mailConfig.getMailAddress());
			}
			else
			{
				MailProviderManager.getInstance(mContext).addMailAccount(tmpMailConfig);
				MailConfigDO.addConfig(tmpMailConfig);
				logger.d("add: " + tmpMailConfig.getUuid() + " " + tmpMailConfig.getMailAddress());
			}
			Intent intentMailList = new Intent(mContext, MailBaseMoreActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intentMailList);
			if (bIsFinish) {
				((Activity) mContext).finish();
			}
			// Clears the shared config so the next login starts from empty fields.
			MailGlobal.mailConfig = new MailConfigDO();
			break;
		case LoginHandler.AUTHENTICATION_FAILED:
			if (mailConfig.getMailAddress().endsWith("qq.com") && null != errorLayout) {
				errorLayout.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(mContext, R.string.error_try_again, Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			Toast.makeText(mContext, R.string.mail_network_error_login, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			// A normal login opens the advanced config screen; an advanced one stays where it is.
			// Both show the toast.
			if (!bIsAdvanced) {
				Intent intent = new Intent(mContext, MailAdvancedConfigActivity.class);
				mContext.startActivity(intent);
				if (bIsFinish) {
					((Activity) mContext).finish();
				}
			}
			Toast.makeText(mContext, R.string.dialog_unknown_error_string, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(mContext,R.string.dialog_empty_uuid_error_string, Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(mContext, R.string.dialog_unknown_error_string, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
