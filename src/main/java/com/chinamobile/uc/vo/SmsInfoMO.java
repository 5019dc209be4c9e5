package com.chinamobile.uc.vo;

/**
 * A message of the SMS screen (a PLATFORM_SMS row): its text, when it was sent or
 * is booked to be sent, its state and its receivers' names and numbers.
 */
public class SmsInfoMO {

	/** 已发送 */
	public static final int STATE_SUCCESS = 1;
	/** 发送失败 */
	public static final int STATE_FAIL = 2;
	/** 收到的短信 */
	public static final int STATE_RECEIVE = 3;

	private String msg;
	private String msgId;
	/** 发送时间，毫秒 */
	private long time;
	/** 定时发送时间，毫秒 */
	private long bookSendTime;
	/** 是否定时短信 */
	private boolean isBookSendTime;
	/** STATE_* */
	private int state;
	/** 接收人姓名，群发时以逗号分隔 */
	private String names;
	/** 接收人号码 */
	private String numbers;

	public SmsInfoMO(String msg, String msgId, long time, long bookSendTime,
			boolean isBookSendTime, int state, String names, String numbers) {
		this.msg = msg;
		this.msgId = msgId;
		this.time = time;
		this.bookSendTime = bookSendTime;
		this.isBookSendTime = isBookSendTime;
		this.state = state;
		this.names = names;
		this.numbers = numbers;
	}

	public String getMsg() {
		return msg;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getTime() {
		return time;
	}

	public long getBookSendTime() {
		return bookSendTime;
	}

	public boolean isBookSendTime() {
		return isBookSendTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getNames() {
		return names;
	}

	public String getNumbers() {
		return numbers;
	}
}
