/*
 * onCreate drops the window title, inflates the layout, lets initview set up the WebView and start
 * the page load, then builds the title bar. onKeyDown shares the WebView field with initview: the
 * back key walks the page history first and only leaves the screen when there is none.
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

/**
 * The 139 mailbox, a web page (the setting R.string.page_emailintegrate_url) shown in the app;
 * links stay inside it and back goes through its pages first.
 */
public class OneEmailActivity extends BaseActivity {
	private WebView emailwebview;
	private TitleBar tb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts a window feature before setContentView, so this call cannot move
		// after the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_one_email);
		initview();
		initTitlebar();
	}

	private void initTitlebar() {
		tb = new TitleBar(this);
		tb.setTitleText("139邮箱");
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
		// emailwebview is set in initview during onCreate, so it is never null once keys arrive.
		if (keyCode == KeyEvent.KEYCODE_BACK && emailwebview.canGoBack()) {
			emailwebview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initview() {
		emailwebview = (WebView) findViewById(R.id.wv_email);
		WebSettings webSettings = emailwebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		emailwebview.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps every link in this WebView instead of
			// handing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		emailwebview.loadUrl(getResources().getString(R.string.page_emailintegrate_url));
	}

	/**
	 * Adds no actions, so this screen listens for no broadcasts.
	 */
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
	}
}
