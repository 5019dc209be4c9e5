package com.chinamobile.uc.interfaces;

/**
 * 会议中的操作
 * @ClassName: IMeetingControlBarOperatorListener 
 *
 */
public interface IMeetingControlBarOperatorListener {
    
    /**
     * 发送消息
     * @Title: onMsg 
     * @return void 
     */
    public void onMsg();
    
    /**
     * 锁定会议
     * @Title: onLock 
     * @param @param lock 
     * @return void 
     */
    public void onLock(boolean lock);
    
    /**
     * 全场禁音
     * @Title: onMute 
     * @param @param mute 
     * @return void 
     */
    public void onMute(boolean mute);
    
    /**
     * 会议记录
     * @Title: onRecord 
     * @param @param recording 
     * @return void 
     */
    public void onRecord(boolean recording);
    
    /**
     * 结束会议
     * @Title: onHostEnd 
     * @return void 
     */
    public void onHostEnd();
    
    /**
     * 申请语音权利
     * @Title: onApplyAudioRight 
     * @return void 
     */
    public void onApplyAudioRight();
    
    /**
     * 关闭听筒
     * @Title: onCloseMick 
     * @param @param bCloseMick 
     * @return void 
     */
    public void onCloseMick(boolean bCloseMick);
    
    /**
     * 关闭视频
     * @Title: onCloseVideo 
     * @param @param bCloseCamera 
     * @return void 
     */
    public void onCloseVideo(boolean bCloseCamera);
    
    /**
     * 与会者结束会议
     * @Title: onAttendeeEnd 
     * @return void 
     */
    public void onAttendeeEnd();
}
