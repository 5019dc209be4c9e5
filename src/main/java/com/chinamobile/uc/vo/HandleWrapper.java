/*
 * Holds one Efetion handle and its lock: setHandle releases any earlier non-zero handle before
 * locking the new one, and finalize releases the last one.
 */
package com.chinamobile.uc.vo;

import dalrevo.ndk_interface.Efetion;

public class HandleWrapper {
	private long m_handle = 0;

	public long getHandle() {
		return m_handle;
	}

	public void setHandle(long handle, Efetion efetion) {
		if (m_handle != 0) {
			Efetion.get_Efetion().ReleaseLock(m_handle, true);
		}
		m_handle = handle;
		efetion.AddLock(handle, true);
	}

	protected void finalize() {
		Efetion.get_Efetion().ReleaseLock(m_handle, true);
	}

}
