// Stand-in for the RCS SDK's default TLS helper: the object handed to SysApi.loadTls; the stand-in stack opens no TLS link.
package com.huawei.rcs.tls;

public class DefaultTlsHelper {
}
