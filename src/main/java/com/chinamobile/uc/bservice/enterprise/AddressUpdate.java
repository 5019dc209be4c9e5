/*
 * Checks whether the server has a newer enterprise address book and downloads it through the
 * native Efetion session layer, asking the user first when requested. QueryForUpdate stores the
 * caller's activity and flags in the shared singleton. It then starts the download at once, stops
 * early when the time-stamp limit has not passed, or sends a version query that carries the local
 * version. mObserver receives the query result and, depending on mQuery, mTips and mSubscribe,
 * shows a confirmation dialog, posts the download through mHandle, closes the progress display or
 * refreshes the online state.
 */
package com.chinamobile.uc.bservice.enterprise;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.version.versionOp;
import com.chinamobile.uc.uitools.ProgressShower;
import com.chinamobile.uc.view.DialogPageStandard;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

public class AddressUpdate {

	/**
	 * All callers share this one instance, so each QueryForUpdate call overwrites the owner and
	 * flags stored by the previous caller.
	 */
	static AddressUpdate sInstance = new AddressUpdate();
	Activity m_owner;
	int m_from = -1;
	/**
	 * When m_from equals this value, the version check and the time-stamp limit are skipped.
	 */
	private static int PAGE_MORE = 0;

	boolean mQuery ;
	boolean mRequesting = false;
	boolean mTips = false ;
	boolean mSubscribe = false ;

	public static AddressUpdate inst() {
		return sInstance;
	}

	DialogPageStandard dlg = new DialogPageStandard();
	private boolean isShowDialog = true;
	// 自动更新处理
	Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				requestEnterpriseBook();
				break;
			}
		}

	};

	/**
	 * With zero delay the request runs on a later pass of the looper, so a caller such as the
	 * dialog callback returns first.
	 */
	void postEnterpriseBookRequest() {
		Message msg = new Message();
		msg.what = 1;
		mHandle.sendMessageDelayed(msg, 0);
	}

	/**
	 * Sends WP_Get without an observer. The progress display appears only when no enterprise file
	 * exists yet, that is, on the first download.
	 */
	void requestEnterpriseBook() {

		Efetion.get_Efetion().SearchEmployeeByNumsCache(0);
		String[] props = { "WP_Get", "" };
		String cmd = Efetion.get_Efetion().EncodeCmdLine(props);
		Efetion.get_Efetion().FindSessionAsync("CWorkEnterpriseBook:", true,
				true, null, cmd);
		Log.e("", "+++ 请求企业通讯录");
		if(!EnterpriseBookService.is_enterprise_file_exist()){
			showProgress();
		}

	}

	void showProgress() {
		String infor = m_owner.getResources().getString(
				R.string.enterpriselist_downloading);
		String cannel = m_owner.getResources().getString(
				R.string.layout_cancel_all);

		ProgressShower.get_instance().BeginProcess(m_owner, "", infor, cannel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						on_cancel_download();
					}

				});
	}

	void closeProgress() {
		ProgressShower.get_instance().StopCircling();
	}

	/**
	 * Sends Cancel to the same session name that the download request uses.
	 */
	void on_cancel_download() {
		String[] props = { "Cancel", "" };
		String cmd = Efetion.get_Efetion().EncodeCmdLine(props);
		Efetion.get_Efetion().FindSessionAsync("CWorkEnterpriseBook:", true,
				false, null, cmd);
	}

	IObviser mObserver = new IObviser() {

		@Override
		public void OnNotify(int nType, String strMsg) {

			// params[0] names the result, and params[2] equal to "1" means a newer version exists.
			Object[] params = Efetion.get_Efetion().DecodeCmdLine(strMsg);
			if (((String) params[0])
					.compareTo("CompanyInfoVersionQuery_Success") == 0) {
				Log.e("", "+++ 版本号返回成功");
				if (params[2].equals("1")) {
					Log.e("", "+++ 有新版本");
					// With mQuery set, the user confirms in a dialog. Declining refreshes the
					// online state only when mSubscribe is set.
					if (mQuery) {
						String info = Tools
								.getStringRes(
										m_owner,
										R.string.enterprise_book_new_version_text);
						dlg.show(info, m_owner, null,
								new DialogPageStandard.IDialogCallBack() {

									@Override
									public void onok(boolean ok, Object tag) {
										mRequesting = false;
										if (ok) {
											postEnterpriseBookRequest();
										} else {
											if(mSubscribe){
												updateOnlineState();
											}
										}

									}
								}, null);
					} else {
						mRequesting = false;
						postEnterpriseBookRequest();
					}
				} else {
					mRequesting = false;
					if (mTips) {
						closeProgress();
					}
					if(mSubscribe){
						updateOnlineState();
					}
				}
			} else if (((String) params[0])
					.compareTo("CompanyInfoVersionQuery_Failure") == 0) {
				Log.e("", "+++ 版本号返回失败");
				mRequesting = false;
				updateOnlineState();
			}
		}
	};

	void UpdateDirect() {
		postEnterpriseBookRequest();
	}

	public void QueryForUpdate(Activity owner, boolean query, boolean tips,int from,boolean subscribe) {
		if (mRequesting) {
			return;
		}

		// Without filled data, only calls with query set go ahead, and they download only from
		// PAGE_MORE. This path leaves mSubscribe unchanged.
		if (!EnterpriseBookService.is_enterprise_data_filled()) {
			if(query){
				m_owner = owner;
				mQuery = query;
				mTips = tips;
				m_from = from;
				if (m_from == PAGE_MORE) {
					UpdateDirect();
				} 
			}else{
				Log.e("", "+++ 当前没有企业通讯录数据  忽略请求版本号");
			}
			
			return;
		}

		m_owner = owner;
		mQuery = query;
		mTips = tips;
		m_from = from;
		mSubscribe = subscribe;
		// Calls from any other source are rate-limited: while the stored time stamp is within its
		// limit, no query is sent.
		if (m_from != PAGE_MORE){
			versionOp op = new versionOp(m_owner);
			
			if (op.isOverLimit(op.getKey_time_stamp_address()) == false){
				if(mSubscribe){
					updateOnlineState();
				}
				return;
			}
		}
		// The version stays "0" when the enterprise data has no child. A null or empty version
		// property is also replaced by "0".
		String versin = "0";
		long enterHandle = Efetion.get_Efetion().FindData(0,
				"CDataEnterprise:", false);

		long enterChidrenHandle;
		if (Efetion.get_Efetion().GetDataChildrenSize(enterHandle) > 0) {
			enterChidrenHandle = Efetion.get_Efetion().GetDepartChild(
					enterHandle, 0);
			versin = EnterpriseBookService.get_data_prop(enterChidrenHandle,
					(short) DataProp.DM_VERSION);
			if (null == versin || "".equals(versin)) {
				versin = "0";
			}
		}

		String[] params = { "WP_Get", "" ,versin};
		String cmd_line = Efetion.get_Efetion().EncodeCmdLine(params);
		// mObserver is passed here, so the query result arrives in OnNotify.
		Efetion.get_Efetion().FindSessionAsync("CWorkEnterpriseBook", true,
				true, mObserver, cmd_line);
		LogTools.i("EnterpriseBook", "+++ 请求版本号");

	}

	/**
	 * Removes the observer that the version query registered.
	 */
	void on_finished() {
		Efetion.get_Efetion().RemoveObviser(mObserver);
	}
	
	/**
	 * Sends updateOnlineState without an observer, so no reply is handled here.
	 */
	void updateOnlineState(){
		Log.d("企业通讯录", "本地企业通讯录更新状态");
        String[] params = new String[2];
        params[0] = "updateOnlineState";
        params[1] = "";
        String cmd = Efetion.get_Efetion().EncodeCmdLine(params);
		Efetion.get_Efetion().FindSessionAsync("CWorkEnterpriseBook:", true, false, null, cmd);
	}

}
