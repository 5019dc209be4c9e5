/*
 * Observer handed both the previous and the new StateManager.REG_STATE when registration state
 * changes.
 */
package com.chinamobile.uc.interfaces;

import com.chinamobile.uc.serverservice.StateManager;

/**
 * 功能：与服务器交互状态变化通知
 */
public interface IStateWatcher {
    public void on_state_chage(StateManager.REG_STATE eOld,StateManager.REG_STATE eNew);
}
