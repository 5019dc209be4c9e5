package com.chinamobile.uc.bservice.login;

import com.chinamobile.uc.dao.UserAccountDao;

/**
 * use for read and cache user account  
 * 
 */
public class UserAccountService {

    public static String getOwnId() {
        return UserAccountDao.getOwnId();
    }
}
