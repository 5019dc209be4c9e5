/*
 * Shows a clear-data screen with three tappable rows, each flipping one boolean flag (image, im,
 * imtable) and its check icon, plus a clean button whose look updateButton derives from those
 * flags. The clean button passes each flag to the matching SessionService delete call, then
 * refreshes the size label from SessionService.cacheSize(). On opening, if available system memory
 * is below M bytes, a confirm dialog offers to delete the cache at once. Only the image icon is
 * set from its flag at start; the other icons keep their layout state until tapped.
 */
package com.chinamobile.uc.activity.privsetting;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.sessions.SessionService;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.TitleBar;

import seldano.Tools;

/**
 * 清空数据页面
 * 
 */
public class SettingCleanCacheActivity extends BaseActivity {

	private TitleBar tb;

	private LinearLayout page_more_ll_image;

	private LinearLayout page_more_ll_im;

	private LinearLayout page_more_ll_imtable;

	private ImageView iv_iamge;

	private ImageView iv_im;

	private ImageView iv_imtable;

	private TextView tv_size;

	private Button bt_clean;

	/**
	 * Selection state read by the clean button; image starts selected, the other two not.
	 */
	boolean image = true;
	boolean im = false;
	boolean imtable = false;

	/**
	 * 1024 × 1024 bytes, compared against the available memory that getAvailMemory reports in
	 * bytes.
	 */
	int M = 1048576;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, which comes after super.onCreate
		// here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_cleancache);
		
		initTitleBar();
		init();
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		this.tb = new TitleBar(this);
		this.tb.setTitleText(R.string.page_st_cleansession);
		this.tb.setLeftBackgroundResource(R.drawable.icon_back);
		this.tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

					@Override
					public void onClickLeftButton() {
						SettingCleanCacheActivity.this.finish();
					}

					@Override
					public void OnClickRightButton() {

					}
				});

	}

	/**
	 * 初始化键值
	 */
	private void init() {
		this.page_more_ll_image = (LinearLayout) this
				.findViewById(R.id.page_more_ll_image);
		this.page_more_ll_im = (LinearLayout) this
				.findViewById(R.id.page_more_ll_im);
		this.page_more_ll_imtable = (LinearLayout) this
				.findViewById(R.id.page_more_ll_imtable);
		this.iv_iamge = (ImageView) this.findViewById(R.id.iv_iamge);
		this.iv_im = (ImageView) this.findViewById(R.id.iv_im);
		this.iv_imtable = (ImageView) this.findViewById(R.id.iv_imtable);
		tv_size = (TextView) this.findViewById(R.id.tv_size);
		this.bt_clean = (Button) this.findViewById(R.id.bt_clean);

		if (image) {
			iv_iamge.setBackgroundResource(R.drawable.checked_true);
		} else {
			iv_iamge.setBackgroundResource(R.drawable.checked_false);
		}

		// For example, 800000 bytes free is below 1048576, so the prompt appears; with more free
		// memory the screen opens without it.
		if (getAvailMemory() < M) {
			DialogPageStandard dlg = new DialogPageStandard();
			dlg.setBtn_ok_text(Tools.getStringFormRes(
					SettingCleanCacheActivity.this, R.string.OK));
			dlg.setBtn_cancle_text(Tools.getStringFormRes(
					SettingCleanCacheActivity.this, R.string.CANCEL));

			dlg.showdlg(Tools.getStringFormRes(SettingCleanCacheActivity.this,
					R.string.whetherDel), SettingCleanCacheActivity.this,
					0,
					new DialogPageStandard.IDialogCallBack() {

						@Override
						public void onok(boolean ok, Object tag) {
							if (ok) {
								// deleteCache returns a string; putting the literal first means a
								// null result shows "fail" rather than throwing.
								if ("success".equals(SessionService.deleteCache(true))) {

									Tools.showToast(
											SettingCleanCacheActivity.this
													.getApplicationContext(),
											"success");
								} else {

									Tools.showToast(
											SettingCleanCacheActivity.this
													.getApplicationContext(),
											"fail");
								}
							}
						}
					}, null);
		}

		// The label wraps the size text from SessionService in parentheses.
		tv_size.setText("(" + SessionService.cacheSize() + ")");

		this.page_more_ll_image
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!image) {
							iv_iamge.setBackgroundResource(R.drawable.checked_true);
							image = true;
						} else {
							iv_iamge.setBackgroundResource(R.drawable.checked_false);
							image = false;
						}
						updateButton();
					}
				});

		this.page_more_ll_im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!im) {
					iv_im.setBackgroundResource(R.drawable.checked_true);
					im = true;
				} else {
					iv_im.setBackgroundResource(R.drawable.checked_false);
					im = false;
				}
				updateButton();
			}
		});
		this.page_more_ll_imtable
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!imtable) {
							iv_imtable.setBackgroundResource(R.drawable.checked_true);
							imtable = true;
						} else {
							iv_imtable.setBackgroundResource(R.drawable.checked_false);
							imtable = false;
						}
						updateButton();
					}
				});

		this.bt_clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from the delete calls shows the failure toast; deletions that
				// finished before it are not rolled back.
				try {
					// With no row selected nothing is deleted, matching the grey button from
					// updateButton.
					if (image || im || imtable) {
						SessionService.deleteCache(image);
						// The im flag drives both deleteIMS and deleteRecvFile.
						SessionService.deleteIMS(im);
						SessionService.deleteRecvFile(im);
						SessionService.deleteRecentSession(imtable);
						tv_size.setText("(" + SessionService.cacheSize() + ")");
						Tools.showToast(getApplicationContext(),
								R.string.clean_success);
					}
				} catch (Exception e) {
					Tools.showToast(getApplicationContext(),
							R.string.clean_fail);
				}
			}
		});
	}

	/**
	 * 更新清除数据的按钮
	 */
	private void updateButton() {
		// Grey when no row is selected, the clean style when at least one is.
		if (!image && !im && !imtable) {
			bt_clean.setBackgroundResource(R.drawable.button_grey);
			bt_clean.setTextColor(getResources().getColor(R.color.text_color_gray));
		} else {
			bt_clean.setBackgroundResource(R.drawable.btn_clean_bg);
			bt_clean.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Fills an ActivityManager.MemoryInfo and returns its availMem, the free system memory in
	 * bytes.
	 */
	private long getAvailMemory() {// 获取android当前可用内存大小

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		return mi.availMem;
	}


	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {

		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	/**
	 * Nothing is handled here beyond the base class.
	 */
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		super.onReceive(action, type, bundle);
	

	}
}
