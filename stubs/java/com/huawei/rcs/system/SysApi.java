// Stand-in for the RCS SDK's system settings: records the TLS helper and whether the SIP stack is shared.
package com.huawei.rcs.system;

import com.huawei.rcs.tls.DefaultTlsHelper;

public class SysApi {

	private static DefaultTlsHelper tlsHelper;

	private static boolean sharingSipStack;

	public static void loadTls(DefaultTlsHelper helper) {
		tlsHelper = helper;
	}

	public static void setSharingSipStack(boolean sharing) {
		sharingSipStack = sharing;
	}
}
