/*
 * Toggles the notification sound and vibration switches, whose current state lives in
 * SessionFactory.voiceOn and SessionFactory.shakeOn. init paints each switch from its flag and
 * sets click handlers that write the opposite value through changeSoundSetting and repaint the
 * switch. Turning a switch on first plays a sample of that effect through Tools.playVoiceAndShake.
 * The handlers read the SessionFactory flags on every click instead of tracking state themselves,
 * and changeSoundSetting calls SessionFactory.initVoiceAndShake after each write.
 */
package com.chinamobile.uc.activity.privsetting;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.datafactory.SessionFactory;
import com.chinamobile.uc.view.TitleBar;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

/**
 * 提示音设置
 * 
 */
public class SettingSoundActivity extends BaseActivity {

	public static final String TAG = "SettingSoundActivity";

	private TitleBar tb;

	private ImageButton page_ib_voice;

	private ImageButton page_ib_shake;

	/**
	 * Profile type passed to every WriteProfile call from this screen.
	 */
	private int type = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sound);
		
		initTitle();
		init();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		this.tb = new TitleBar(this);
		this.tb.setTitleText(R.string.page_st_voice);
		this.tb.setLeftBackgroundResource(R.drawable.icon_back);
		this.tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

					@Override
					public void onClickLeftButton() {
						SettingSoundActivity.this.finish();
					}

					@Override
					public void OnClickRightButton() {

					}
				});

	}

	private void init() {
		page_ib_voice = (ImageButton) this.findViewById(R.id.page_ib_voice);
		page_ib_shake = (ImageButton) this.findViewById(R.id.page_ib_shake);

		if (SessionFactory.voiceOn) {
			page_ib_voice.setBackgroundResource(R.drawable.switch_on);
		} else {
			page_ib_voice.setBackgroundResource(R.drawable.switch_off);
		}

		if (SessionFactory.shakeOn) {
			page_ib_shake.setBackgroundResource(R.drawable.switch_on);
		} else {
			page_ib_shake.setBackgroundResource(R.drawable.switch_off);
		}

		page_ib_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is read at click time, so a click always writes the opposite of what
				// SessionFactory currently holds.
				if (SessionFactory.voiceOn) {
					changeSoundSetting(type, "", SessionFactory.key_voice,
							SessionFactory.value_off);
					page_ib_voice.setBackgroundResource(R.drawable.switch_off);
				} else {
					// Plays the sound alone (voice true, shake false) as a preview before enabling
					// it.
					Tools.playVoiceAndShake(SettingSoundActivity.this, true,
							false);
					changeSoundSetting(type, "", SessionFactory.key_voice,
							SessionFactory.value_on);
					page_ib_voice.setBackgroundResource(R.drawable.switch_on);
				}
			}
		});

		page_ib_shake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SessionFactory.shakeOn) {
					changeSoundSetting(type, "", SessionFactory.key_shake,
							SessionFactory.value_off);
					page_ib_shake.setBackgroundResource(R.drawable.switch_off);
				} else {
					// Plays the vibration alone (voice false, shake true) as a preview before
					// enabling it.
					Tools.playVoiceAndShake(SettingSoundActivity.this, false,
							true);
					changeSoundSetting(type, "", SessionFactory.key_shake,
							SessionFactory.value_on);
					page_ib_shake.setBackgroundResource(R.drawable.switch_on);
				}
			}
		});

	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {

		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	/** 修改提示音配置 */
	private void changeSoundSetting(int type, String sec, String key,
			String value) {
		Efetion efetion = Efetion.get_Efetion();
		efetion.WriteProfile(type, "", key, value);
		LogTools.i(TAG, "写入配置文件： type=" + type + " key=" + key + " value="
				+ value);
		SessionFactory.initVoiceAndShake();
	}

	@Override
	public void onReceive(String ACTION, int from_child, Bundle bundle) {
		super.onReceive(ACTION, from_child, bundle);
	}
}
