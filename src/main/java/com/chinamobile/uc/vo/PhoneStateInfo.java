/*
 * Holds a call's mute and speaker flags as a Serializable pair; both start false and change only
 * through their setters.
 */
package com.chinamobile.uc.vo;

import java.io.Serializable;

/**
 * @ClassName: PhoneStateInfo
 */
public class PhoneStateInfo implements Serializable {


    /**
     * Fixed serialization version; changing it stops older serialized forms from being read back.
     */
    private static final long serialVersionUID = 1L;
    
    private boolean isMute;
    private boolean isSpeaker;
    
    public boolean isMute() {
        return isMute;
    }
    public void setMute(boolean isMute) {
        this.isMute = isMute;
    }
    public boolean isSpeaker() {
        return isSpeaker;
    }
    public void setSpeaker(boolean isSpeaker) {
        this.isSpeaker = isSpeaker;
    }
    
    
}
