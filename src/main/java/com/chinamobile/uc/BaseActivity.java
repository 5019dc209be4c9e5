package com.chinamobile.uc;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.api.broadcast.DataBroadcast;
import com.chinamobile.uc.serverservice.ClientMessanger;
import com.chinamobile.uc.serverservice.MessangerTokens;
import com.chinamobile.uc.uitools.MaskingProgressBar;

import seldano.LogTools;
import seldano.Tools;

/**
 * Base activity for the client screens. onCreate registers the activity with the application and
 * registers a DataBroadcast receiver whose filter each subclass fills through setBroadcaseFilter.
 * onDestroy disconnects the service messenger, unregisters that receiver and cancels any progress
 * mask. Requests go out through callRemoteService, and their replies come back to onCallResp. A
 * kick-off broadcast finishes the activity.
 */
public abstract class BaseActivity extends FragmentActivity implements
		DataBroadcast.DataBroadcasterListener {

	private static String TAG = BaseActivity.class.getSimpleName();
	private BroadcastReceiver receiver;
	private ClientMessanger.IMSGSender mCMCB = new ClientMessanger.IMSGSender() {
		@Override
		public void onMSGResp(MessangerTokens.MSG_PACK pack) { // 处理请求反馈
			BaseActivity.this.onCallResp(pack);
		}
	};
	/**
	 * Field initialisers run in order, so mCMCB already exists when it is passed here.
	 */
	private ClientMessanger mCM = new ClientMessanger(this, mCMCB);

	MaskingProgressBar maskPB = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EUCApplication.getInstance_2().addActivity(this);

		initRegister();
	}

	public void doBack(View view) {
		onBackPressed();
	}

	/**
	 * Called during onCreate, before the receiver is registered, so subclasses must add their
	 * actions here.
	 */
	protected abstract void setBroadcaseFilter(IntentFilter intentFilter);

	/**
	 * Empty by default; subclasses override it to handle replies to callRemoteService.
	 */
	protected void onCallResp(MessangerTokens.MSG_PACK pack) {

	}

	@Override
	protected void onDestroy() {
		System.out.println(")))onDestroy");
		mCM.disconnect();

		// receiver stays null if onCreate never reached initRegister.
		if (receiver != null) {
			getDataBroadcase().unregisterReceiver(receiver);
		}

		if (maskPB != null) {
			maskPB.cancel();
		}

		super.onDestroy();
	}

	public void callRemoteService(String... cmds) {
		mCM.call(cmds);
	}

	private void initRegister() {
		receiver = getDataBroadcase().getReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		setBroadcaseFilter(intentFilter);
		getDataBroadcase().registerReceiver(receiver, intentFilter);
	}

	private DataBroadcast getDataBroadcase() {
		return EUCAppContext.getInstance().getBroadcast();
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {

		// The bundle must carry FUNC, or the equals call below throws. For CMD_KICK_OFF, PARAMS
		// must hold at least one element.
		String cmds = bundle.getString("FUNC");
		String[] params = bundle.getStringArray("PARAMS");

		if (cmds.equals("CMD_KICK_OFF")) {
			String params0CMD = params[0];
			LogTools.i(TAG, "params0CMD===" + params0CMD);
			if (params0CMD.equals("UNREGIST_APP")) {
				System.out.println("kick off");
				finish();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Tools.getUserStateView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Tools.getUserStateView();
	}

	public void showProgress(int resID) {
		// Cancels the previous mask first, so at most one is shown at a time.
		if (maskPB != null) {
			maskPB.cancel();
		}
		maskPB = new MaskingProgressBar(this, getResources().getString(resID));
		maskPB.show();
	}
	
	/**
	 * The reference is kept after cancelling, so onDestroy cancels the same mask again.
	 */
	public void disProgress() {
		if (maskPB != null) {
			maskPB.cancel();
		}
	}
}
