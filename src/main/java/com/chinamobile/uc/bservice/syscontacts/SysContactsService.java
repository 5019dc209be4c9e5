package com.chinamobile.uc.bservice.syscontacts;

/**
 * 
 * 类描述：系统通讯录 service
 *
 */

public class SysContactsService {

}
