/*
 * Recording control with just start and stop, neither taking arguments nor returning results.
 */
package com.chinamobile.uc.interfaces;

/**
 * 此接口声明方法作为录制语音文件控制
 * @ClassName: IRecord 
 *
 */
public interface IRecord {
    public void start();
    public void stop();
}
