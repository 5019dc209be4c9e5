/*
 * Shows the settings layout under a title bar whose left button goes back; it listens for the
 * shared command broadcast and passes each one to BaseActivity unchanged.
 */
package com.chinamobile.uc.activity.workspace;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.view.TitleBar;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
	
	private TitleBar mTitleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);
		
		initTitleBar();
	}
	
	
	/**
	 * The title bar's left button calls onBackPressed; the right button does nothing.
	 */
	private void initTitleBar() {
        
        mTitleBar = new TitleBar(this);
        mTitleBar.setLeftBackgroundResource(R.drawable.back);
        mTitleBar.setTitleText(R.string.settings);
        mTitleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
            
            @Override
            public void onClickLeftButton() {
                onBackPressed();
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
	
	/**
	 * Nothing is handled here; every broadcast is delegated to BaseActivity.
	 */
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		super.onReceive(action, type, bundle);

	}
}
