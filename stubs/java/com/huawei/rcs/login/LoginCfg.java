// Stand-in for the RCS SDK's login options: LoginApi.login takes it; the app keeps the defaults.
package com.huawei.rcs.login;

public class LoginCfg {
}
