/*
 * Settings screen that opens the sound, cache, password and about pages, uploads recent log files,
 * and logs the user out. initView wires each row to a click handler that starts a screen and
 * reports the tap through AcUploadUtils. The log upload runs as two handler messages. Message 1
 * gathers, compresses and sends the files, then schedules message 2, which reads the leftover file
 * count and shows the result. Logout runs its cleanup in an AsyncTask, then restarts at
 * LoginActivity, and both long paths share dialogTool as their progress indicator.
 */
package com.chinamobile.uc.activity.privsetting;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.EUCApplication;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.login.LoginActivity;
import com.chinamobile.uc.serverservice.AcUploadUtils;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.uploadlog.CrashHandler;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.view.ToastUtils;
import com.huawei.rcs.login.LoginApi;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

/**
 * 设置主界面
 */
public class SettingsActivity extends BaseActivity {

	private RelativeLayout page_more_ll_voice;
	private TitleBar tb;
	private RelativeLayout more_rl_modify_password;
	private RelativeLayout page_rl__about;
	private RelativeLayout page_rl_upload;

	Button bt_logout;
	private String TAG = "SettingsActivity";
	private RelativeLayout more_rl_cleansession;
	/**
	 * Shared progress dialog: the upload path and the logout path each open it, and close it when
	 * their work ends, including the early returns in handler message 1.
	 */
	private DialogPageStandard dialogTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);

		initTitleBar();
		initView();
	}
	
	private void initTitleBar(){
		tb = new TitleBar(this);
		tb.setTitleText(R.string.setting);
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onClickLeftButton() {
				SettingsActivity.this.finish();
			}
			@Override
			public void OnClickRightButton() {
				
			}
			
		});
	} 


	/**
	 * Writes a gzip copy of srcFile beside it, at the same path plus .gz, and returns that file.
	 * It returns null if opening, reading or writing throws, and it leaves the source in place for
	 * the caller to delete.
	 */
	private File compressFile(File srcFile) {
		File zipedFile = null;
		try {
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(srcFile));
			File zipedFile_temp = new File(srcFile.getPath() + ".gz");
			BufferedOutputStream out = new BufferedOutputStream(
					new GZIPOutputStream(new FileOutputStream(zipedFile_temp)));
			int temp = 0;
			// Copies one byte per call; the buffered wrappers keep these single-byte reads and
			// writes from reaching the file every time.
			while ((temp = in.read()) != -1) {
				out.write(temp);
			}
			in.close();
			// Closing out finishes the gzip stream by writing its trailer, so the result is only
			// complete after this close.
			out.close();

			// Set only after both closes succeed, so any exception above leaves the result null.
			zipedFile = zipedFile_temp;
		} catch (FileNotFoundException e) {
			LogTools.d(TAG, e.toString());
		} catch (IOException e) {
			LogTools.d(TAG, e.toString());
		}
		return zipedFile;
	}

	/**
	 * Runs the log upload in two steps on the thread that created the activity: message 1 copies,
	 * compresses and sends, and message 2 judges the outcome. uploadFile and totalFileNum carry
	 * state from message 1 to message 2, so message 2 must only follow a message 1.
	 */
	Handler handler = new Handler() {
		private File uploadFile;
		private int totalFileNum;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				uploadFile = null;
				String logdir;
				// Logs are read from cmccuc/log on external storage when it is mounted, otherwise
				// from a log folder inside the app's private files directory.
				boolean isHasSDCard = Environment.getExternalStorageState()
						.equals(android.os.Environment.MEDIA_MOUNTED);
				if (isHasSDCard) {
					logdir = Environment.getExternalStorageDirectory().getPath()
							+ "/cmccuc/log/";
				} else {
					logdir = getApplicationContext().getFilesDir()
							.getAbsolutePath()
							+ File.separator
							+ "log";
				}

				if (logdir == null) {
					dialogTool.close_ProgressBar();
					ToastUtils.toast(getApplicationContext(),
							getString(R.string.wrong_logpath));
					return;
				}

				// Cut-off for recent logs: 24 * 3600 * 1000 = 86,400,000 ms, which still fits in
				// int before it is subtracted from the long clock.
				long timeBefore = System.currentTimeMillis() - 24 * 3600 * 1000; // 当前时间
																					// - 24小时
				final SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HHmmss");
				// listFiles returns null when the folder is missing or unreadable; that case
				// closes the progress dialog and reports a wrong log path.
				File[] files = new File(logdir).listFiles();
				if (files == null) {
					dialogTool.close_ProgressBar();
					ToastUtils.toast(getApplicationContext(),
							getString(R.string.wrong_logpath));
					return;
				}

				long currentTimeMillis = System.currentTimeMillis();
				Date d1 = new Date(currentTimeMillis);
				String currentDateStr = format.format(d1);
				// Each upload gets a fresh folder inside the log dir, named by the current time in
				// the same pattern used to read file names.
				String uploadFileDir = logdir + '/' + currentDateStr;
				uploadFile = new File(uploadFileDir);
				if (!uploadFile.exists()) {
					uploadFile.mkdir();
				}

				for (int i = 0; i < files.length; i++) {
					// Only plain files are considered, so earlier upload folders in the log dir
					// are skipped.
					if (!files[i].isDirectory()) {
						try {
							// The name is cut at its first lowercase l, the prefix loses its last
							// character, and the rest is parsed with the date pattern. The file is
							// copied only if that time is at or after the cut-off; names that fail
							// to parse are logged and skipped.
							if (format
									.parse(files[i]
											.getName()
											.toString()
											.split("l")[0]
											.substring(
													0,
													files[i].getName()
															.toString()
															.split("l")[0]
															.length() - 1))
									.getTime() >= timeBefore) {
								// Copies the file into the upload folder under the same name in
								// 1024-byte chunks, writing only byteread bytes of each chunk.
								FileInputStream inStream = new FileInputStream(
										logdir
												+ "/"
												+ files[i].getName()
														.toString());
								FileOutputStream fs = new FileOutputStream(
										uploadFileDir + "/"
												+ files[i].getName());
								byte[] buffer = new byte[1024];
								int byteread;
								while ((byteread = inStream.read(buffer)) != -1) {
									fs.write(buffer, 0, byteread);
								}
								fs.flush();
								fs.close();
								inStream.close();
							}
						} catch (ParseException e) {
							LogTools.d(TAG, e.toString());
						} catch (FileNotFoundException e) {
							LogTools.d(TAG, e.toString());
						} catch (IOException e) {
							LogTools.d(TAG, e.toString());
						}
					}
				}
				
				// Counts the copies before compression; message 2 compares the folder's later
				// contents against this number.
				totalFileNum = uploadFile.listFiles().length;
				String requestURL = Efetion.get_Efetion().ReadProfile(5, "GD",
						"Public_logserver", "");
				// 上传多个文件和路径
				File[] uploadGzipFiles = new File[totalFileNum];
				// The listing is taken once, before the loop, so the .gz files created inside the
				// loop are never compressed again.
				File[] tempfiles = uploadFile.listFiles();
				for (int j = 0; j < totalFileNum; j++) {

					// Each .gz lands beside its copy, and the copy is then deleted, so when every
					// step succeeds the folder still holds totalFileNum entries. Example: 3 recent
					// logs give 3 copies, then 3 .gz files and 0 copies.
					uploadGzipFiles[j] = compressFile(tempfiles[j]);
					tempfiles[j].delete();

				}

				if (uploadFile != null) {
					for (int k = 0; k < totalFileNum; k++) {
						CrashHandler.sendRunningLogFileToServer(
								uploadGzipFiles[k], requestURL);
					}
					// Message 2 checks the upload folder 5000 ms after all send calls have been
					// made.
					handler.sendEmptyMessageDelayed(2, 5000);
				}
				break;
			case 2:
				dialogTool.close_ProgressBar();
				// Success is shown only when fewer entries remain than totalFileNum. Example: 3
				// .gz files were sent and 2 remain, so 2 < 3 shows success, while 3 remaining
				// shows failure. Either branch tries to delete the folder before its toast.
				if (uploadFile.listFiles().length < totalFileNum) {
					if (uploadFile.exists() && uploadFile.isDirectory()) {
						uploadFile.delete();
						ToastUtils.toast(getApplicationContext(),
								getString(R.string.log_upload_success));
					}
				} else {
					if (uploadFile.exists() && uploadFile.isDirectory()) {
						uploadFile.delete();
						ToastUtils.toast(getApplicationContext(),
								getString(R.string.log_upload_fail));
					}
				}

				break;
			}
		};
	};

	private void initView() {
		page_more_ll_voice = (RelativeLayout) this
				.findViewById(R.id.page_more_ll_voice);
		more_rl_modify_password = (RelativeLayout) this
				.findViewById(R.id.more_rl_modify_password);
		page_rl__about = (RelativeLayout) this.findViewById(R.id.page_rl__about);
		page_rl_upload = (RelativeLayout) this.findViewById(R.id.page_rl_upload);
		bt_logout = (Button) this.findViewById(R.id.bt_logout);
		bt_logout.setBackgroundColor(Color.parseColor("#fd6360"));
		more_rl_cleansession = (RelativeLayout) this
				.findViewById(R.id.more_rl_cleansession);
		dialogTool = new DialogPageStandard();

		// Opening the upload dialog is reported as soon as the row is tapped; the upload itself
		// starts only from the dialog's OK button.
		page_rl_upload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(SettingsActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View view = getLayoutInflater().inflate(
						R.layout.dialog_upload_logs, null);
				Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
				btnCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				Button btnUpload = (Button) view.findViewById(R.id.btn_ok);
				dialog.setContentView(view);
				dialog.show();

				btnUpload.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						// Without a network the dialog stays open and only a toast is shown.
						if (Tools.is_net_on(getApplicationContext())) {
							dialog.dismiss();
							dialogTool.showProgressCircleWithoutButton(getString(R.string.uploading_log),SettingsActivity.this);
							// Message 1 is posted 500 ms after the progress circle appears.
							handler.sendEmptyMessageDelayed(1, 500);
						} else {
							ToastUtils.toast(SettingsActivity.this, getString(R.string.check_net_toupload_log));
						}
					}
				});
				// 上传日志行为
				AcUploadUtils.getInstence().actionUpload(
						"1025",
						"1025008",
						String.valueOf(System.currentTimeMillis()), "", "",
						SettingsActivity.this);
			}

		});

		/** 消息设置 **/
		page_more_ll_voice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Like every row here, this opens its screen and then reports the tap under group
				// 1025 with the row's own code.
				Intent intent = new Intent(SettingsActivity.this,
						SettingSoundActivity.class);
				startActivity(intent);
				// 消息设置行为
				AcUploadUtils.getInstence().actionUpload(
						"1025",
						"1025004",
						String.valueOf(System.currentTimeMillis()), "", "",
						SettingsActivity.this);
			}
		});

		/** 清除缓存 **/
		more_rl_cleansession.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this,
						SettingCleanCacheActivity.class);
				startActivity(intent);
				// 清除缓存行为
				AcUploadUtils.getInstence().actionUpload(
						"1025",
						"1025005",
						String.valueOf(System.currentTimeMillis()), "", "",
						SettingsActivity.this);
			}
		});

		/** 修改和重置密码 **/
		more_rl_modify_password.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this,
						ForgetPasswordActivity.class);
				// Forwards the own_number extra this activity was started with as REG_NUM; it is
				// null if the starter gave none.
				intent.putExtra("REG_NUM",
						getIntent().getStringExtra("own_number"));
				startActivity(intent);
				// 修改密码行为
				AcUploadUtils.getInstence().actionUpload(
						"1025",
						"1025006",
						String.valueOf(System.currentTimeMillis()), "", "",
						SettingsActivity.this);
			}
		});

		/** 关于 **/
		page_rl__about.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this,
						AboutActivity.class);
				startActivity(intent);
				// 关于行为
				AcUploadUtils.getInstence().actionUpload(
						"1025",
						"1025007",
						String.valueOf(System.currentTimeMillis()), "", "",
						SettingsActivity.this);
			}
		});

		/** 注销 **/
		bt_logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				DialogPageStandard dlg = new DialogPageStandard();
				dlg.show(getString(R.string.sure_to_exit),
						SettingsActivity.this, new Integer(0),
						new DialogPageStandard.IDialogCallBack() {

							@Override
							public void onok(boolean result, Object tag) {
								// Cleanup starts only when the confirm dialog reports result true.
								if (result) {
									dialogTool.showProgressCancelable(
											getString(R.string.logoutting),
											SettingsActivity.this);
									new AsyncTask<Object, Object, Boolean>() {
										@Override
										protected Boolean doInBackground(
												Object... arg0) {
											// Runs Tools.CloseApp, LoginApi.logout, image cache
											// clearing, the buddy list release and cookie
											// clearing, in this order, off the UI thread.
											LogTools.i(TAG,
													"logout...doInBackground");
											Tools.CloseApp(SettingsActivity.this);
											LogTools.i(TAG, "CloseApp");
											LoginApi.logout();
											LogTools.i(TAG,
													"LoginApi.logout()");
											ImageCacheUtil.getLruCacheImageUtil()
													.clearCache();
											LogTools.i(TAG, "clearCache");

											Efetion.get_Efetion()
													.ReleaseByRootString(
															"CDataEnterprise:CWorkCommonBuddyList");

											clearWebViewCache();
											return true;
										}

										@Override
										protected void onPostExecute(
												Boolean result) {
											super.onPostExecute(result);
											LogTools.i(TAG,
													"logout...onPostExecute");
											// After cleanup, EUCApplication.exit(1) is called and
											// the login screen is started from the application
											// context, which requires FLAG_ACTIVITY_NEW_TASK.
											EUCApplication.getInstance_2()
													.exit(1);

											Intent mainIntent = new Intent(
													SettingsActivity.this,
													LoginActivity.class);
											mainIntent
													.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											getApplication().startActivity(
													mainIntent);

											dialogTool.close_ProgressBar();
										};
									}.execute();

								}
							}

						}, null);
				// 注销行为
				AcUploadUtils.getInstence().actionUpload(
						"1025",
						"1025009",
						String.valueOf(System.currentTimeMillis()), "", "",
						SettingsActivity.this);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The slide animation is applied after super.onBackPressed, so it covers the closing of
		// this screen.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onReceive(String atMsg, int status, Bundle bodyBundle) {
		super.onReceive(atMsg, status, bodyBundle);
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		// Registers for the BC_CHINAMOBILE_UC_CMD broadcast; onReceive only passes such messages
		// on to BaseActivity.
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}
	
	public void clearWebViewCache() {
		// createInstance must run before CookieSyncManager.getInstance, which fails otherwise;
		// sync then pushes the cookie removals to storage.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieManager.getInstance().removeSessionCookie();
		CookieSyncManager.getInstance().sync();
		CookieSyncManager.getInstance().startSync();
	}

}
