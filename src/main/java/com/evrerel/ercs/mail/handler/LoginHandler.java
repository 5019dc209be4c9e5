/*
 * Connects a mail account's receiving store and builds its folder table, reporting the result as
 * one of three int codes. connect opens the Store taken from the config, then initFolders fetches
 * the folders through getAllFolders and labels them: fixed labels for POP3, or getAllFolderNames
 * for IMAP. The folders, their names and the special-folder indexes are written back into the
 * MailConfigDO. Slot 0 of both the folder and name arrays is reserved for a label with no server
 * folder behind it. connectWithNotice wraps connect and passes any failure code to a listener.
 */
package com.evrerel.ercs.mail.handler;

import android.text.TextUtils;
import android.util.Log;

import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.interf.OnMailUpdateInterface;

import javax.mail.AuthenticationFailedException;
import javax.mail.Folder;
import javax.mail.Store;

/**
 * 用户验证，用户信息的初始化
 * 
 */
public class LoginHandler {
  static public final int CONNECT_SUCESS = 0;          // 连接成功
  static public final int AUTHENTICATION_FAILED = 1;   // 认证失败(密码错误)
  static public final int OTHER_FAILED = 2;            // 其他错误

  private static LoginHandler _instance = null;

  /**
   * Lazily creates one shared instance; synchronized so that concurrent first calls create only
   * one.
   */
  public static synchronized LoginHandler getInstance() {
    if (_instance == null) {
      _instance = new LoginHandler();
    }
    return _instance;
  }

  /**
   * Returns OTHER_FAILED without any network call when the user name is empty. Any exception other
   * than AuthenticationFailedException also yields OTHER_FAILED after logging the config,
   * including the IllegalStateException that initFolders throws when folders could not be listed.
   */
  public int connect(MailConfigDO mailConfig) {
    int status = OTHER_FAILED;

    if (TextUtils.isEmpty(mailConfig.getUser()) != true) {
      try {
        Store store = mailConfig.getStore();
        store.connect();

        // 获取服务器的文件夹信息
        initFolders(mailConfig, store);
        status = CONNECT_SUCESS;
      } catch (AuthenticationFailedException ae) {
        // 身份验证失败，密码错误。
        printConfig(mailConfig);
        status = AUTHENTICATION_FAILED;
      } catch (Exception e) {
        printConfig(mailConfig);
      }
    }
    return status;
  }

  /**
   * Returns whether the stored names changed, and replaces them only when the length or any
   * element differs. The folder array is stored even when it is null, and the names are updated
   * before that null case throws.
   */
  private boolean initFolders(MailConfigDO mailConfig, Store store) {
    boolean bFlagChanged = false;
    String[] sFolderNames;

    // 初始化文件夹列表
    Folder[] folders = getAllFolders(store, mailConfig.isPop3() == false);
    mailConfig.setmFolders(folders);

    if (mailConfig.isPop3()) {
      // POP3 gets fixed labels and fixed indexes rather than names read from the server.
      sFolderNames = new String[] { "星号箱", "收件箱", "发件箱", "草稿箱" };
      mailConfig.setInboxIndex(1);
      mailConfig.setSentIndex(2);
      mailConfig.setDraftIndex(3);
    } else {
      sFolderNames = getAllFolderNames(mailConfig, folders);
    }

    String[] sOldFolderNames = mailConfig.getmFolderNames();
    // A null array on either side counts as a change, so a null list of new names is stored.
    if (sOldFolderNames == null || sFolderNames == null || sOldFolderNames.length != sFolderNames.length) {
      bFlagChanged = true;
    } else {
      for (int i = 0; i < sOldFolderNames.length; i++) {
        if ((sOldFolderNames[i].equals(sFolderNames[i])) == false) {
          bFlagChanged = true;
          break;
        }
      }
    }
    if (bFlagChanged) {
      mailConfig.setmFolderNames(sFolderNames);
    }
    if (folders == null) {
      throw new IllegalStateException("folder list unavailable");
    }
    return bFlagChanged;
  }

  private String[] getAllFolderNames(MailConfigDO mailConfig, Folder[] folders) {
    if (folders == null) {
      return null;
    }

    // Slot 0 matches the empty slot 0 of the folder array and gets a fixed label, so the loop
    // starts at 1; a non-null folder array always has at least one slot.
    String[] sFolderNames = new String[folders.length];

    sFolderNames[0] = "星号箱";
    for (int i = 1; i < folders.length; i++) {
      sFolderNames[i] = folders[i].getFullName();
      if (sFolderNames[i] == null)
        continue;
      // Inbox is matched on the whole name, ignoring case, while the later branches match
      // substrings in Chinese or English. For example, a folder named "Sent Messages" at position
      // 3 is renamed to the sent label and the sent index becomes 3.
      if ("inbox".equalsIgnoreCase(sFolderNames[i])) {
        sFolderNames[i] = "收件箱";
        mailConfig.setInboxIndex(i);
      } else if ((mailConfig.getSentIndex() == -1) && (sFolderNames[i].contains("发")) || sFolderNames[i].contains("Sent")) {
        sFolderNames[i] = "已发送";
        mailConfig.setSentIndex(i);
      } else if (mailConfig.getDraftIndex() == -1 && (sFolderNames[i].contains("草")) || sFolderNames[i].contains("Draft")) {
        sFolderNames[i] = "草稿箱";
        mailConfig.setDraftIndex(i);
      } else if (mailConfig.getDeletedIndex() == -1 && (sFolderNames[i].contains("删")) || sFolderNames[i].contains("Delete")) {
        sFolderNames[i] = "已删除";
        mailConfig.setDeletedIndex(i);
      } else if (mailConfig.getTrashIndex() == -1 && (sFolderNames[i].contains("垃圾"))) {
        sFolderNames[i] = "垃圾邮件";
        mailConfig.setTrashIndex(i);
      }
    }

    return sFolderNames;
  }

  /**
   * Returns null when the store is null or when any call throws, and reconnects first if the store
   * is no longer connected.
   */
  private Folder[] getAllFolders(Store store, boolean bIsImap) {

    Folder[] folders;
    if (store == null) {
      return null;
    }
    try {
      if ((store.isConnected() == false)) {
        store.connect();
      }
      if (bIsImap) {
        Folder[] tmpFolders = store.getDefaultFolder().list(); // 获取默认文件夹列表(imap服务)
        // Folders shift up by one so that slot 0 stays null. For example, a listing of 3 folders
        // gives an array of length 4 with entries 1 to 3 filled.
        folders = new Folder[tmpFolders.length + 1];
        for (int i = 1; i < tmpFolders.length + 1; i++) {
          folders[i] = tmpFolders[i - 1];
        }
      } else {
        // Only INBOX is fetched for POP3; slot 0 stays null.
        folders = new Folder[2]; // 直接获取pop3服务的收件箱
        folders[1] = store.getFolder("INBOX");
      }
    } catch (Exception ex) {
      folders = null;
    }

    return folders;

  }

  /**
   * Logs the account and server fields but not the password.
   */
  private void printConfig(MailConfigDO mailConfig) {
    Log.d("yiqimail", "addr:" + mailConfig.getMailAddress() + " user:" + mailConfig.getUser() + " rec_host:" + mailConfig.getReceiveHost() + " port:" + mailConfig.getReceivePort()
        + " type:" + mailConfig.getReceiveType() + " smtp_host:" + mailConfig.getSmtpHost() + " smtp_port:" + mailConfig.getSmtpPort());
  }

  /** 外接调用登陆的接口 */
  public int connectWithNotice(MailConfigDO mailConfig, OnMailUpdateInterface onMailUpdateListener) {
    // The listener is called only on failure, and a null listener is allowed.
    int status = connect(mailConfig);

    if (status != CONNECT_SUCESS) {
      // 显示邮箱异常报警
      if (onMailUpdateListener != null) {
        onMailUpdateListener.doConnectError(status, mailConfig);
      }
    }

    return status;

  }
}
