/*
 * Shows the about screen: a back button that finishes the activity, a text that opens the product
 * website in a browser, and a description whose fourth and fifth characters become a small blue
 * superscript. save_Enterprise_to_local writes a timestamp to the profile and sends a save command
 * through the Efetion interface. The observer m_obv rebuilds the view when a matching message
 * arrives. The screen registers the app's command broadcast action but passes received events
 * straight to the base class.
 */
package com.chinamobile.uc.activity.privsetting;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.view.TitleBar;

import seldano.ConfigTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * @explain 关于界面
 */

public class AboutActivity extends BaseActivity {

	private TitleBar tb;
	private TextView txt_about;
	private TextView tv_about_context;
	private ImageView iv_about;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
		initTitleBar();
		initView();
	}

	private void initView() {
		ConfigTools.getCurrentVersion(this);
		// 点击跳转到浏览器打开网站
		txt_about = (TextView) findViewById(R.id.txt_about);
		txt_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String web = "http://uc.product.example/";
				// ACTION_VIEW with an http URI lets the system pick a browser; if none is
				// installed, startActivity throws ActivityNotFoundException.
				Uri uri = Uri.parse(web);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});

		tv_about_context = (TextView) findViewById(R.id.tv_about_content);
		// The offsets are fixed, so about_content must have at least five characters or setSpan
		// throws. Example: characters 0 to 2 get the blue style, and characters 3 and 4 get blue,
		// half size and superscript.
		SpannableString styledText = new SpannableString(getResources()
				.getString(R.string.about_content));
		styledText.setSpan(new TextAppearanceSpan(this,
				R.style.styleTextBlue), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		styledText.setSpan(new TextAppearanceSpan(this,
				R.style.styleTextBlue), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new RelativeSizeSpan(0.5f), 3, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new SuperscriptSpan(), 3, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_about_context.setText(styledText, TextView.BufferType.SPANNABLE);

	}

	void save_Enterprise_to_local() {
		Efetion efetion = Efetion.get_Efetion();
		// The command is built from a verb, an empty second field and the enterprise file path,
		// then encoded by EncodeCmdLine.
		String[] v = new String[3];
		v[0] = "save";
		v[1] = "";
		v[2] = Tools.get_enterprise_file_path();

		// 保存到配置文件中
		SimpleDateFormat df = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 设置日期格式
		// Stores the current local time in profile 2 under time_stamp_address before the save
		// starts, so the stamp is written whatever the save's outcome.
		Efetion.get_Efetion().WriteProfile(2, "",
				"time_stamp_address", df.format(new Date()));

		String cmd = efetion.EncodeCmdLine(v);
		// The save runs asynchronously, and its replies arrive through m_obv.
		efetion.FindSessionAsync("CWorkEnterpriseBook:", true, true, m_obv, cmd);
	}

	private void initTitleBar() {
		tb = new TitleBar(this);
		tb.setTitleText(R.string.page_st__about);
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

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {

		super.onReceive(action, type, bundle);
	}

	protected IObviser m_obv = new IObviser() {

		@Override
		public void OnNotify(int nType, String strMsg) {
			Efetion efetion = Efetion.get_Efetion();
			Object[] msg = efetion.DecodeCmdLine(strMsg);
			// Only a message whose first decoded field equals BC_PrivInfor_Downloaded rebuilds the
			// view.
			int ret = ((String) msg[0]).compareTo("BC_PrivInfor_Downloaded");
			if (ret == 0) {
				initView();
			}
		}
	};
}
