/*
 * Shows the page from the work_dang_url resource in a WebView, with JavaScript, DOM storage and an
 * 8 MB app cache enabled. Links open inside the same view, and the back key walks the page history
 * before it closes the screen.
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

public class WorkDangActivity extends BaseActivity {
	private TitleBar tb;
	private WebView dangwebview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, where window features are fixed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_workdang);
		initview();
	}
	
	private void initTitlebar(){
		tb = new TitleBar(this);
		tb.setTitleText("党务视窗");
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onClickLeftButton() {
				WorkDangActivity.this.finish();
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
        // Back returns to the previous web page while one exists; only with no history does the
        // default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && dangwebview.canGoBack()) {
        	dangwebview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	private void initview(){
		 dangwebview = (WebView) findViewById(R.id.wv_dang);
		 WebSettings settings = dangwebview.getSettings();
		 settings.setJavaScriptEnabled(true);
		 settings.setDomStorageEnabled(true);
		 // 1024*1024*8 = 8,388,608 bytes, stored in the app's cache directory.
		 settings.setAppCacheMaxSize(1024*1024*8);//设置缓冲大小，我设的是8M    
         String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();    
         settings.setAppCachePath(appCachePath);    
         settings.setAllowFileAccess(true);    
         settings.setAppCacheEnabled(true);  
         
         dangwebview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
         String username="null";
         // The literal text null held in username is appended directly to the resource URL.
         dangwebview.loadUrl(getString(R.string.work_dang_url)+username);
	}
}
