/*
 * Wraps an int of mail flags, each flag one bit, and sets or clears single bits without touching
 * the others; getMailState returns the combined value, e.g. starting from 0x03 (new and important)
 * and calling setImportantFlag(false) leaves 0x01.
 */
package com.evrerel.ercs.mail.db;

public class MailState {
	private static final int STATE_NEW_VALUE  = 0x00000001;//未读标记
	private static final int STATE_IMPORTANT_VALUE  = 0x00000002;
	private static final int STATE_FORWARD_VALUE = 0x00000004;
	private static final int STATE_REPLY_VALUE = 0x00000008;
	private static final int STATE_RECEIVED = 0x00000010;
	/**
	 * Task uses 0x20 and deleted 0x40, so the bits are not in declaration order.
	 */
	private static final int STATE_DELETED = 0x00000040;
	private static final int STATE_TASK_VALUE = 0x00000020;//任务标记
	/**
	 * Bits outside the named flags passed to the constructor are kept untouched by all setters.
	 */
	private int stateFlag;
	
	public MailState(int state) {
		this.stateFlag = state;
	}
	public int getMailState(){
		return stateFlag;
	}
	
	/**
	 * True only when every bit of flag is set in stateFlag.
	 */
	private boolean isFlag(int flag){
		return (stateFlag&flag)==flag;
	}
	/**
	 * OR sets the bit; AND with the complement clears it, so repeating either call changes
	 * nothing.
	 */
	private void setFlag(boolean valueFlag,int flag){
		if(valueFlag){
			stateFlag|=flag;
		}else{
			stateFlag&=~flag;
		}
	}
	
	public boolean isNewFlag() {
		return isFlag(STATE_NEW_VALUE);
	}

	public void setNewFlag(boolean newFlag) {
		setFlag(newFlag,STATE_NEW_VALUE);		
	}

	public boolean isImportantFlag() {
		return isFlag(STATE_IMPORTANT_VALUE);
		
	}

	public void setImportantFlag(boolean importantFlag) {
		setFlag(importantFlag,STATE_IMPORTANT_VALUE);
		
	}

	public boolean isForwardFlag() {
		return isFlag(STATE_FORWARD_VALUE);
	}

	public void setForwardFlag(boolean forwardFlag) {
		setFlag(forwardFlag,STATE_FORWARD_VALUE);
	}

	public boolean isReplyFlag() {
		return isFlag(STATE_REPLY_VALUE);
	}

	public void setReplyFlag(boolean replyFlag) {
		setFlag(replyFlag,STATE_REPLY_VALUE);
	}

	public boolean isReceivedFlag() {
		return isFlag(STATE_RECEIVED);
	}

	public void setReceivedFlag(boolean receivedFlag) {
		setFlag(receivedFlag,STATE_RECEIVED);
	}
	
	public boolean isDeletedFlag() {
		return isFlag(STATE_DELETED);
	}
	
	public void setDeletedFlag(boolean deletedFlag) {
		setFlag(deletedFlag,STATE_DELETED);
	}
	public boolean isTaskFlag(){
		return isFlag(STATE_TASK_VALUE);
	}
	public void setTaskFlag(boolean taskFlag){
		setFlag(taskFlag,STATE_TASK_VALUE);		
	}	
}
