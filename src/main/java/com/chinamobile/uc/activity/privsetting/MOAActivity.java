/*
 * Shows the page named by the moaurl string resource in a WebView. The WebView has JavaScript, DOM
 * storage, file access and an 8 MB application cache in the app's cache directory enabled. Links
 * load in the same WebView, and while the WebView has history the back key calls the page's
 * JavaScript back() function.
 */
package com.chinamobile.uc.activity.privsetting;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.view.TitleBar;

public class MOAActivity extends BaseActivity {
	private WebView emailwebview;
	private TitleBar tb;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but still before setContentView, which is the point Android
		// requires for requesting window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.activity_oa_email);

		initview();
		initTitlebar();
	}

	private void initTitlebar() {
		tb = new TitleBar(this);
		tb.setTitleText(R.string.moa);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When there is history, the key is consumed and the page's own back() script handles it;
		// otherwise the key falls through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && emailwebview.canGoBack()) {
			emailwebview.loadUrl("javascript:back()");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initview() {
		emailwebview = (WebView) findViewById(R.id.oa_email);
		WebSettings webSettings = emailwebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// 1024 * 1024 * 8 bytes is 8 MB.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		emailwebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// 页面加载
		emailwebview.loadUrl(getResources().getString(R.string.moaurl));

	}

	@Override
	protected void setBroadcaseFilter(IntentFilter arg0) {
	}

}
