package com.chinamobile.uc.interfaces;

import com.chinamobile.uc.vo.AttendeeMO;

/**
 * 会议详情人员列表操作监听
 * @ClassName: IMeetingAttendeeListOperatorListener 
 *
 */
public interface IMeetingAttendeeListOperatorListener {
    
    /**
     * 邀请参会人
     * @Title: onAddAttendee 
     * @return void 
     */
    public void onAddAttendee();
    
    /**
     * 
     * @Title: gotoMemberDetailActivity 
     * @param @param mo 
     * @return void 
     */
    public void gotoMemberDetailActivity(AttendeeMO mo);

}
