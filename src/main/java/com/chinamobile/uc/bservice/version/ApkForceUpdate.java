/*
 * Checks a server for a newer app version, then downloads and installs the new APK.
 * update_version_from_gd starts an asynchronous native version query, and its reply reaches mObv.
 * On success the reply goes either to QueryForUpdate, which asks the user first, or straight to
 * update_apk, which reads the version and download URL from the profile and calls downFile.
 * downFile streams the file on a worker thread and reports to mHandler, which drives the progress
 * dialog and then installs the file or reports failure. setOption must be called first because
 * every path uses m_owner, and on_finished ends a run by dropping the observer, the dialog and the
 * handler.
 */
package com.chinamobile.uc.bservice.version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.chinamobile.uc.R;
import com.chinamobile.uc.uitools.ProgressShower;
import com.chinamobile.uc.view.DialogPageStandard;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApkForceUpdate {
	/**
	 * Message codes for mHandler; the worker thread in downFile sends them and handleMessage
	 * switches on them.
	 */
	final int SHOW_PROGRESS_MAX = 0;
	final int APK_DOWNLOAD_SUC = 1;
	final int APK_DOWNLOAD_FAILED = 2;
	final int APK_DOWNLOAD_RATIOI = 3;
	/**
	 * File name under the external storage root; downFile writes it and install_apk opens the same
	 * path, so the two must agree.
	 */
	final String UPDATE_SERVERAPK = "efetion_update.apk";
	private DialogPageStandard dlg = new DialogPageStandard();
	Activity m_owner = null;
	/**
	 * Cleared by the cancel button through on_cancel_download and read on each pass of the
	 * download loop; false stops the copy and holds back the success message.
	 */
	boolean mContinue;
	/**
	 * Chooses the path after a successful version reply: true asks the user first through
	 * QueryForUpdate, and false downloads at once through update_apk.
	 */
	boolean mQuery;
	/**
	 * When true, a failed query or a missing new version is shown to the user; when false these
	 * pass without a dialog.
	 */
	boolean isQuery;
	/**
	 * Whether the circling progress indicator is started for the version query and stopped when
	 * its reply is handled.
	 */
	boolean mShowTips;
	/**
	 * Static, so all instances share it: it is true while the upgrade confirmation dialog is open,
	 * which keeps a second one from opening.
	 */
	private static boolean flag = false;

	/**
	 * Sets the owning activity and the three switches; update_version_from_gd, QueryForUpdate and
	 * the download path all read them.
	 */
	public void setOption(Activity owner, boolean query, boolean showtips, boolean isQuery) {
		m_owner = owner;
		mQuery = query;
		mShowTips = showtips;
		this.isQuery = isQuery;
	}

	/**
	 * Receives the reply of the asynchronous version query started in update_version_from_gd; only
	 * the first decoded field is checked, and any value other than the two result names is
	 * ignored.
	 */
	IObviser mObv = new IObviser() {
		@Override
		public void OnNotify(int nType, String strMsg) {
			Object[] params = Efetion.get_Efetion().DecodeCmdLine(strMsg);// 解析获取版本信息接口的返回
			if (((String) params[0]).compareTo("GetVersionSuc") == 0) {// 调用服务器获取版本信息成功
				if (mQuery) {
					QueryForUpdate();
				} else {
					update_apk();
				}
			} else if (((String) params[0]).compareTo("GetVersionFailed") == 0) {// 调用服务器获取版本信息失败
				// Stops the spinner begun in update_version_from_gd before any toast appears.
				if (mShowTips == true)
					ProgressShower.get_instance().StopCircling();
				if (isQuery) {
					Toast.makeText(m_owner, R.string.get_apk_detail_fail, Toast.LENGTH_SHORT).show();
				}
				on_finished();// 取消引用
			}
		}
	};
 
	public void update_apk() {// 获取版本成功后，进行下载apk界面
		// Reads the values the version query left in the profile; the download starts only if both
		// the version and the URL are non-empty, and eid goes out as a request header.
		String strNewVersion = Efetion.get_Efetion().ReadProfile(5, "GD", "lv_newversion", "");
		String downloadurl = Efetion.get_Efetion().ReadProfile(5, "GD", "lv_downloadurl", "");
		String eid = Efetion.get_Efetion().ReadProfile(5, "GD", "Per_Eid", "");

		if (strNewVersion != null && strNewVersion.length() > 0 && downloadurl != null && downloadurl.length() > 0) {
			downFile(downloadurl, eid);
		} else {
			if (mShowTips == true)
				ProgressShower.get_instance().StopCircling();
			// With nothing to download, a background check only clears isQuery, while a
			// user-requested check shows an info dialog that ends the run when dismissed.
			if (!isQuery) {
				setQuery(false);
			} else {
				this.dlg.show_infor_not_cancel(this.m_owner.getString(R.string.newVersion), m_owner, 0,
						new DialogPageStandard.IDialogCallBack() {

							@Override
							public void onok(boolean ok, Object tag) {
								on_finished();
							}
						}, null);
				LogTools.i("apkupdate", "get version faild, version or url is empty");
			}
		}
	}

	/**
	 * 下载并弹出升级提示框
	 */
	public void QueryForUpdate() {
		// When offline nothing happens here.
		if (Tools.is_net_on(m_owner) == true) {
			if (mShowTips == true) {
				ProgressShower.get_instance().StopCircling();
			}
			String strNewVersion = Efetion.get_Efetion().ReadProfile(5, "GD", "lv_newversion", "");
			// An empty version means no update, so the run ends at once; a user-requested check
			// also shows an info dialog.
			if (strNewVersion.length() <= 0) {
				on_finished();
				if (isQuery) {
					this.dlg.show_infor_not_cancel(this.m_owner.getString(R.string.newVersion), m_owner, 0,
							new DialogPageStandard.IDialogCallBack() {
								@Override
								public void onok(boolean ok, Object tag) {
									on_finished();
								}
							}, null);
				} else {
					setQuery(false);
				}
			} else {
				// Builds the prompt by placing the version between two string resources, so a
				// version "2.1" gives prefix + "2.1" + suffix.
				String info = Tools.getStringFormRes(m_owner, R.string.visionSearchPrefix) + strNewVersion
						+ Tools.getStringFormRes(m_owner, R.string.visionSearchSuffix);

				// Only one prompt opens at a time; the callback resets flag whichever button is
				// pressed, with OK going on to update_apk and cancel ending the run.
				if (!flag) {
					flag = true;
					dlg.show(info, m_owner, 0, new DialogPageStandard.IDialogCallBack() {

						public void onok(boolean ok, Object tag) {
							if (ok == false) {
								on_finished();
							} else {
								update_apk();
							}
							flag = false;
						}

					}, null);
				}
			}
		}
	}

	public void update_version_from_gd() {// 连接服务器获取版本信息
		// A missing network stops only a user-requested check; a background check goes on to send
		// the query.
		if (Tools.is_net_on(m_owner) == false && isQuery) {
			Toast.makeText(m_owner, Tools.getStringFormRes(m_owner, R.string.refreshNet), 0).show();
		} else {
			String id = Efetion.get_Efetion().ReadProfile(2, "last_reg_id", "id", "");
			// Takes the password from profile 4 and falls back to profile 5 when it is null or
			// empty; the query is sent only when both id and password are non-empty.
			String pw = Efetion.get_Efetion().ReadProfile(4, "setting", "password", "");// 获取升级服务器密码
			if (pw == null || "".equals(pw)) {
				pw = Efetion.get_Efetion().ReadProfile(5, "setting", "password", "");// 获取一号密码
			}
			if (id != null && id.length() > 0 && pw != null && pw.length() > 0) {
				// !调用查找服务器异步接口
				String[] params = { "GetVersion", "", id, pw };// 收集参数
				// A random suffix gives each query its own session id; the reply comes back
				// through mObv.
				String session_id = "CWorkGD:" + Tools.RandomString();
				String cmd_line = Efetion.get_Efetion().EncodeCmdLine(params);
				Efetion.get_Efetion().FindSessionAsync(session_id, true, true, mObv, cmd_line);
				LogTools.d("apkupdate", "FindSessionAsync已执行");

				// The spinner starts after the query is sent and is stopped when mObv handles the
				// reply.
				if (mShowTips == true) {
					ProgressShower.get_instance().BeginCircling(m_owner, "",
							Tools.getStringFormRes(m_owner, R.string.checkUpating));// 连接服务器的进度条提示
				}
			} else {
				LogTools.i("apkupdate", "get version faild, id or pw is empty");
			}
		}
	}

	/**
	 * Wired to the progress dialog's cancel button; the download thread sees the change on its
	 * next pass.
	 */
	void on_cancel_download() {
		mContinue = false;
	}

	/**
	 * 从服务器下载最新版本apk，存在本地
	 * 
	 * @param url
	 */
	void downFile(final String url, final String eid) {
		LogTools.i("apkupdate", "下载地址：" + url);
		// The dialog starts with a max of 100, which is replaced by the size in kilobytes once the
		// response length is known.
		BeginProcess(m_owner, "", Tools.getStringFormRes(m_owner, R.string.downloadNewVersion),
				Tools.getStringFormRes(m_owner, R.string.CANCEL), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						on_cancel_download();
					}

				}, 100);
		// Set after the dialog is shown and before the thread starts, so a cancel from an earlier
		// download does not stop this one.
		mContinue = true;

		new Thread() {
			@Override
			public void run() {
				// Runs the blocking HTTP request off the main thread; all UI changes go through
				// mHandler.
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					LogTools.i("apkupdate", "download new version: " + url);

					get.addHeader("eid", eid);
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// The length is in bytes, or negative when the server gives none; the handler
					// divides it by 1024, so 2,097,152 bytes gives a max of 2048 KB and -1 gives
					// 0.
					long length = entity.getContentLength();

					Message msg_pro = new Message();
					msg_pro.obj = length;
					msg_pro.what = SHOW_PROGRESS_MAX;
					LogTools.i("apkupdate", "maxSize : " + length / 1024);
					mHandler.sendMessage(msg_pro);

					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(Environment.getExternalStorageDirectory(), UPDATE_SERVERAPK);
						fileOutputStream = new FileOutputStream(file);
						byte[] b = new byte[1024];
						int charb = -1;
						long count = 0;
						while (mContinue) {
							charb = is.read(b);
							if (charb == -1) {
								break;
							}
							fileOutputStream.write(b, 0, charb);
							count += charb;

							// ratio is the number of kilobytes written so far; a progress message
							// goes out when it is a multiple of 105 or the full length has
							// arrived. For example, 107,520 bytes gives ratio 105 and a message,
							// while 108,544 bytes gives 106 and none. Below 1 KB the ratio is 0,
							// so each early read also reports.
							int ratio = (int) (count / 1024);
							if (ratio % 105 == 0 || count == length) {
								Message msg_ratio = new Message();
								msg_ratio.what = APK_DOWNLOAD_RATIOI;
								msg_ratio.arg1 = ratio;
								mHandler.sendMessage(msg_ratio);
							}
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
						LogTools.i("apkupdate", "update from url: " + url);
					}
					// A cancelled download leaves the partial file in place and sends no success
					// message.
					if (mContinue) {
						Message msg_suc = new Message();
						msg_suc.what = APK_DOWNLOAD_SUC;
						mHandler.sendMessageDelayed(msg_suc, 500);
					}
				} catch (IOException e) {
					// A network or file error switches the UI to the failure dialog; any partial
					// file stays where it is.
					LogTools.i("apkupdate", "failed at: " + url);

					e.printStackTrace();

					Message msg_fail = new Message();
					msg_fail.what = APK_DOWNLOAD_FAILED;
					mHandler.sendMessage(msg_fail);
				}
			}
		}.start();
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds this object; that must be the main thread, since every case touches dialogs.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS_MAX: {
				// msg.obj holds the boxed long byte length sent from the worker thread.
				long maxSize = (Long) msg.obj;
				downloadDialog.setMax((int) (maxSize / 1024));
				break;
			}
			case APK_DOWNLOAD_SUC:
				if (downloadDialog != null) {
					downloadDialog.dismiss();
					downloadDialog = null;
				}
				// The dialog is dismissed first, then the installer is launched, then the run
				// ends.
				install_apk();
				on_finished();
				break;
			case APK_DOWNLOAD_FAILED:
				if (downloadDialog != null) {
					downloadDialog.dismiss();
					downloadDialog = null;
				}
				// The failure dialog ends the run when dismissed.
				dlg.show(m_owner.getString(R.string.apk_down_fail), m_owner, 0, new DialogPageStandard.IDialogCallBack() {
					public void onok(boolean ok, Object tag) {
						on_finished();
					}
				}, null);
				break;
			case APK_DOWNLOAD_RATIOI:
				LogTools.i("apkupdate", String.valueOf(msg.arg1));
				downloadDialog.setProgress(msg.arg1);
				break;
			}
		}
	};

	/**
	 * 安装新版本的apk
	 */
	void install_apk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK starts the installer in its own task; the URI points at the file downFile
		// wrote.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), UPDATE_SERVERAPK)),
				"application/vnd.android.package-archive");
		m_owner.startActivity(intent);
	}

	void on_finished() {
		// Ends a run: version replies stop reaching mObv, and the dialog and handler references
		// are dropped.
		Efetion.get_Efetion().RemoveObviser(mObv);
		downloadDialog = null;
		mHandler = null;
	}

	public boolean isQuery() {
		return isQuery;
	}

	public void setQuery(boolean isQuery) {
		this.isQuery = isQuery;
	}

	/**
	 * Download progress dialog; BeginProcess creates it, mHandler rescales and advances it, and
	 * success, failure or on_finished clears it.
	 */
	private ProgressDialog downloadDialog;

	public ApkForceUpdate() {
	}

	@SuppressLint("NewApi")
	private void BeginProcess(Activity owner, String nTitle, String nMsg, CharSequence butText,
			DialogInterface.OnClickListener listener, int max) {
		// The dialog is built only when none is held, so a call made while one exists leaves that
		// dialog unchanged.
		if (null == downloadDialog) {
			downloadDialog = new ProgressDialog(owner);
			if (nTitle != null)
				downloadDialog.setTitle(nTitle);
			if (nMsg != null)
				downloadDialog.setMessage(nMsg);
			downloadDialog.setIndeterminate(false);
			downloadDialog.setCancelable(false);
			if (butText != null) {
				downloadDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, butText, listener);
			}
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Progress and max are both counted in kilobytes, which matches the ratio computed in
			// downFile.
			downloadDialog.setProgressNumberFormat("%1d kb/%2d kb");
			downloadDialog.setMax(max);
			downloadDialog.setProgress(0);
			downloadDialog.show();
		}
	}
}
