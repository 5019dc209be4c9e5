package com.ixmera.brower;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The in-app browser that the workbench's platform tiles open: it shows the page at the extra
 * "url", follows links inside itself, goes back through the page history before leaving, and
 * offers a menu (title bar button or the menu key) to reload, close the menu or leave.
 */
public class BrowerActivity extends BaseActivity {

	/** The browser on screen, which the menu's static actions work on. */
	private static BrowerActivity current;

	private WebView webView;
	private ProgressBar progressBar;
	private TitleBar tb;
	private MyBrowerPopupMenu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.brower_activity);
		current = this;
		initTitleBar();
		initWebView();
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	private void initTitleBar() {
		tb = new TitleBar(this);
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setRightText("···");
		tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onClickLeftButton() {
				finish();
			}

			@Override
			public void OnClickRightButton() {
				showMenu();
			}
		});
	}

	private void initWebView() {
		progressBar = (ProgressBar) findViewById(R.id.pb_brower);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				tb.setTitleText(title);
			}
		});
	}

	private void showMenu() {
		if (menu == null) {
			List<List<String>> names = new ArrayList<List<String>>();
			// Row order is what MyBrowerPopupMenu acts on: 0 reload, 1 close the menu, 2 leave.
			names.add(Arrays.asList("刷新", "关闭菜单", "退出"));
			menu = new MyBrowerPopupMenu(this, new ArrayList<String>(), names, new ArrayList<List<Integer>>());
		}
		if (menu.isShowing()) {
			menu.dismiss();
		} else {
			menu.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
		}
	}

	/** Reloads the page shown and closes the menu. */
	public static void browerReflesh() {
		if (current != null) {
			current.webView.reload();
			browerMenuClose();
		}
	}

	public static void browerMenuClose() {
		if (current != null && current.menu != null && current.menu.isShowing()) {
			current.menu.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (menu != null && menu.isShowing()) {
			menu.dismiss();
		}
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
	}
}
