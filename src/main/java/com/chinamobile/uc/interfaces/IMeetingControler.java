/*
 * Meeting control actions: lockMeeting, startVideo, closeAllMac, closeSpeaker and closeMac each
 * take an on/off boolean, while hangup takes none.
 */
package com.chinamobile.uc.interfaces;

/**
 * 此接口声明方法作为会议评论中的各个控制
 * @ClassName: IMeetingControler 
 *
 */
public interface IMeetingControler {
    public void lockMeeting(boolean lock);
    public void startVideo(boolean start);
    public void closeAllMac(boolean close);
    public void closeSpeaker(boolean close);
    public void closeMac(boolean close);
    public void hangup();
}
