/*
 * Keeps the direction and state of the current phone call in a process-wide single instance.
 * Broadcast actions and telephony call-state callbacks update it, and registered listeners are
 * told after each change. newInst must run before inst returns anything but null, and deleteInst
 * drops the instance again. onAction marks a call as outgoing. onState then keeps that direction,
 * marks a call incoming only while the direction is unknown, and resets both fields on idle.
 * Listeners get no arguments and read the getters.
 */
package com.chinamobile.uc.state;

import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

public class PhoneState {
	public enum PHONE_DIR {
		PD_UNKNOWN, PD_OUTGOING, PD_INCOMING
	};

	public enum PHONE_STATE {
		PS_IDLE, PS_RINGING, PS_OFFHOOK
	};

	public interface PhoneListener {
		public abstract void onPhoneStateChanged();
	}

	// 电话方向
	PHONE_DIR mDir = PHONE_DIR.PD_UNKNOWN;
	// 电话状态
	PHONE_STATE mState = PHONE_STATE.PS_IDLE;

	ArrayList<PhoneListener> mListeners = new ArrayList<PhoneListener>();

	static PhoneState gPhoneState = null;

	public PHONE_DIR getPhoneDir() {
		return mDir;
	}

	public PHONE_STATE getPhoneState() {
		return mState;
	}

	public void setPhoneState(PHONE_STATE nState) {
		mState = nState;
	}

	/**
	 * Listeners are compared by identity, so registering the same object twice has no effect.
	 */
	public void addListener(PhoneListener l) {
		boolean bFind = false;
		int nSize = mListeners.size();
		for (int i = 0; i < nSize; i++) {
			if (mListeners.get(i) == l) {
				bFind = true;
				break;
			}
		}
		if (!bFind) {
			mListeners.add(l);
		}

	}

	/**
	 * Removes the first entry that is the same object. Nothing happens if the listener is absent.
	 */
	public void removeListener(PhoneListener l) {
		int nSize = mListeners.size();
		for (int i = 0; i < mListeners.size(); i++) {
			if (mListeners.get(i) == l) {
				mListeners.remove(i);
				break;
			}
		}
	}

	/**
	 * Listeners are called in registration order on the caller's thread.
	 */
	public void onStateChange() {
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).onPhoneStateChanged();
		}

	}

	/**
	 * Only the new-outgoing-call action changes anything. The action must be non-null.
	 */
	public void onAction(String action) {
		if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			mDir = PHONE_DIR.PD_OUTGOING;
			onStateChange();
			System.out.println("**** 拨出");
		}
	}

	/**
	 * Example outgoing call: onAction sets OUTGOING, then OFFHOOK keeps OUTGOING because the
	 * direction is no longer unknown. Example incoming call: RINGING while the direction is
	 * UNKNOWN sets INCOMING. Idle resets the direction to UNKNOWN so the next call starts fresh.
	 * Listeners are notified for every state, idle included.
	 */
	public void onState(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_IDLE) {
			mDir = PHONE_DIR.PD_UNKNOWN;
			mState = PHONE_STATE.PS_IDLE;
			System.out.println("**** 挂断");
		} else {
			if (mDir == PHONE_DIR.PD_UNKNOWN) {
				mDir = PHONE_DIR.PD_INCOMING;
				System.out.println("**** 呼入");
			}
			if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				mState = PHONE_STATE.PS_OFFHOOK;
				System.out.println("**** 接听");
			} else if (state == TelephonyManager.CALL_STATE_RINGING) {
				mState = PHONE_STATE.PS_RINGING;
				System.out.println("**** 响铃:来电号码" + incomingNumber);
			}
		}
		onStateChange();

	}

	/**
	 * Only the first call creates the instance. Later calls keep it until deleteInst.
	 */
	public static void newInst() {
		if (gPhoneState == null) {
			gPhoneState = new PhoneState();
			System.out.println("**** PhoneState created");
		}
	}

	public static void deleteInst() {
		gPhoneState = null;
		System.out.println("**** PhoneState delete");
	}

	/**
	 * Returns null before newInst or after deleteInst.
	 */
	public static synchronized PhoneState inst() {
		return gPhoneState;
	}

}
