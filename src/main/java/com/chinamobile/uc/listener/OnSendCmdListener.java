package com.chinamobile.uc.listener;

/**
 * 
 * @ClassName: OnSendCmdListener 
 * @Description: 在基类中处理更新广播
 *
 */
public interface OnSendCmdListener {
    /**
     * cmd names the command, and paramList holds its arguments in order.
     */
    void sendCmd(String cmd, String[] paramList);
}
