/*
 * Shows the page from the work_news_url resource in a WebView with JavaScript, DOM storage and an
 * 8 MB app cache. Link navigation stays inside the view, and back steps through page history
 * before leaving.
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

public class WorkNewsActivity extends BaseActivity{

private TitleBar tb;
private WebView newswebview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, where window features are fixed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_worksnews);
		initview();
	}
	
	private void initTitlebar(){
		tb = new TitleBar(this);
		tb.setTitleText("政企新闻");
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onClickLeftButton() {
				WorkNewsActivity.this.finish();
			}
			
			@Override
			public void OnClickRightButton() {
				
			}
		});
	}
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {  }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous web page while one exists; with no history the default
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && newswebview.canGoBack()) {
        	newswebview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	private void initview(){
		 newswebview = (WebView) findViewById(R.id.wv_news);
		 WebSettings settings = newswebview.getSettings();
		 settings.setJavaScriptEnabled(true);
		 settings.setDomStorageEnabled(true);
		 // 1024*1024*8 = 8,388,608 bytes, stored in the app's cache directory.
		 settings.setAppCacheMaxSize(1024*1024*8);//设置缓冲大小，我设的是8M    
         String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();    
         settings.setAppCachePath(appCachePath);    
         settings.setAllowFileAccess(true);    
         settings.setAppCacheEnabled(true); 
         
         newswebview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
        // Unlike WorkDangActivity and WorkScheduleActivity, nothing is appended to the resource
        // URL.
        newswebview.loadUrl(getString(R.string.work_news_url));
	}
}
