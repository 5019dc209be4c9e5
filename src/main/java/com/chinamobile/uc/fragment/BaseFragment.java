/*
 * Base fragment that registers itself as a listener on the app-wide DataBroadcast for three
 * actions, unless a subclass's isRegisterReceiver returns false. It registers in onCreate,
 * unregisters in onDestroyView and registers again in onStart, so a fragment stops receiving
 * broadcasts while its view is gone.
 */
package com.chinamobile.uc.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.android.api.broadcast.DataBroadcast;
import com.chinamobile.uc.EUCAppContext;
import com.chinamobile.uc.filter.IntentFilterCommand;

import seldano.MeetingConstant;

public abstract class BaseFragment  extends Fragment implements DataBroadcast.DataBroadcasterListener {
	
	private static String TAG = "BaseFragment";
	

	protected ProgressDialog mProgressDialog = null;

	public BroadcastReceiver receiver;
	
	protected View parentView;
	
	private DataBroadcast getDataBroadcase() {
		return EUCAppContext.getInstance().getBroadcast();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "BaseFragment-----onCreate");
		if(isRegisterReceiver()){
			initRegister();
		}
	}

	/**
	 * Subclasses override this to return false and skip registration entirely.
	 */
	protected boolean isRegisterReceiver() {
		
		return true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (receiver != null) {
			getDataBroadcase().unregisterReceiver(receiver);
			// Setting receiver to null marks it unregistered, so onStart registers again and
			// onDestroy does not unregister twice.
			receiver = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The null check stops a second registration when onStart follows onCreate.
		if (receiver == null && isRegisterReceiver()) {
			initRegister();
		}
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			getDataBroadcase().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	private void initRegister() {
		// The receiver is made with this fragment as its listener. The filter's actions decide
		// which broadcasts reach it.
		receiver = getDataBroadcase().getReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
		filter.addAction(IntentFilterCommand.BC_SESSIONS_RECORDED);
		filter.addAction(MeetingConstant.MEETING_BORDCAST);
		getDataBroadcase().registerReceiver(receiver, filter);
	}

}
