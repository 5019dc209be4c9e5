// Stand-in for the RCS SDK's login user info: the account LoginApi.login registers.
package com.huawei.rcs.login;

public class UserInfo {

	public String username;

	public String password;

	public String authname;
}
