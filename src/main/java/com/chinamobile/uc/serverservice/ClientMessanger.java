/*
 * Sends string command packs to CoreService over a Messenger and hands its replies to an
 * IMSGSender. call queues each pack. It binds on first use, waits while binding, and sends at once
 * when already bound. Packs queued while binding are flushed in onServiceConnected. Each request
 * carries this object's own Messenger as replyTo, and replies with what 3 come back through
 * IncomingHandler to onResp.
 */
package com.chinamobile.uc.serverservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.chinamobile.uc.serverservice.MessangerTokens.MSG_PACK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ClientMessanger {
	private final String TAG="ClientMessanger";
	private Messenger remoteService;
	private ArrayList<MSG_PACK> mReq=null;
	/**
	 * Weak, so this helper does not keep the caller's context alive.
	 */
	private WeakReference<Context> mContext;
	private IMSGSender mSender;
	private BIND_STATE mBState;
	
	public interface IMSGSender{
		void onMSGResp(MSG_PACK req);
	}
	
	private enum BIND_STATE{
		BS_UNBIND, BS_BINDING, BS_BINDED;
	};
	
	private void SetBState(BIND_STATE s){
		if (mBState!=s){
			Log.d(TAG,TAG+" "+mBState+" "+s);
			mBState = s;
		}
	}
	
	public ClientMessanger(Context ctx, IMSGSender sender){
		mBState = BIND_STATE.BS_UNBIND;
		mReq = new ArrayList<MSG_PACK>();
		mContext = new WeakReference< Context >(ctx);
		mSender = sender;
	}

	
	
	/**
	 * The pack is queued before the state check, so in every state it is kept until a flush sends
	 * or drops it.
	 */
	public void call(String[] cmds){
		MSG_PACK req = new MSG_PACK(cmds);
		mReq.add(req);
			
		switch(mBState){
		case BS_UNBIND:
			doBindService(mContext.get());
			break;
		
		case BS_BINDED:
			flushPacks();
			break;
		case BS_BINDING:
			break;
		}
	}
	
	public void disconnect(){
		doUnbindService(mContext.get());
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			remoteService = new Messenger(service);
			SetBState(BIND_STATE.BS_BINDED);
			flushPacks();
		}
		public void onServiceDisconnected(ComponentName className) {
			SetBState(BIND_STATE.BS_UNBIND);
			remoteService = null;
		}
	};
	
	/**
	 * The state is set before binding, so calls made while the connection is pending only queue
	 * their packs.
	 */
	void doBindService(Context context) {
		SetBState(BIND_STATE.BS_BINDING);
		boolean suc = context.bindService(new Intent(context, CoreService.class), mConnection, Context.BIND_AUTO_CREATE);
		
		if (!suc){
			Log.e(TAG,TAG+" doBindService failed");
		}
	}
	
	void doUnbindService(Context context) {
		// Unbinds only when a bind was started, so a second disconnect does nothing.
		if (mBState!=BIND_STATE.BS_UNBIND){
			context.unbindService(mConnection);
			SetBState( BIND_STATE.BS_UNBIND);
		}
	}

	private final Messenger mMessenger = new Messenger(new IncomingHandler(this));

	/**
	 * Static with a weak owner, so pending messages in the handler do not pin the ClientMessanger.
	 */
	private static class IncomingHandler extends Handler {
		private WeakReference<ClientMessanger> mOwner;
		
		public IncomingHandler(ClientMessanger owner){
			mOwner = new WeakReference<ClientMessanger>(owner);
		}
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 3: 服务端返回的响应
			case 3:
				mOwner.get().onResp((MSG_PACK)msg.obj);
				break;
			default:
				break;
			}
		}
	}

	private void onResp(MSG_PACK resp){
		if( mSender != null ){
			mSender.onMSGResp(resp);
		}
	}
	
	/**
	 * Sends in FIFO order and stops at the first failure, dropping only that pack: with a queue of
	 * A, B, C where B fails, A is sent, B is removed, and C waits for the next call or connection.
	 */
	private void flushPacks(){
		while(!mReq.isEmpty()){
			MSG_PACK req = mReq.get(0);
			if (!sendPack(req)){
				mReq.remove(0);
				Log.e(TAG,TAG+" 请求失败！");
				break;
			};
			mReq.remove(0);
		}
	}
	private Boolean sendPack(MSG_PACK req){
		try{
			// 3: 发往服务端的请求
			Message msg = Message.obtain(null, 3, 0, 0, req);
			msg.replyTo = mMessenger;
			remoteService.send(msg);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		};
		return true;
	}
}
