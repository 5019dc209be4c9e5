/*
 * Call history entry: contact name, dialled and shown numbers, destination SIP id, call time,
 * duration, description, a call count, network type and a CallType. Values are stored as given,
 * with times and durations kept as unparsed strings.
 */
package com.chinamobile.uc.vo;

/**
 * 通话记录
 * 
 */
public class CallLogMO {
	/**
	 * One value covers both the direction and the answer outcome, so no separate missed flag is
	 * needed.
	 */
	public enum CallType {
		CALL_INPUT_ACCESSED, // 呼入接听
		CALL_INPUT_MISS, // 呼入未接
		CALL_OUT, // 呼出
		CALL_OUT_MISS // 呼出未接
	}
	
	public enum NetType{
		V_NET,//v网
		SYS_NET //系统管理网
	}

	/** id */
	private String id;

	/** 姓名 */
	private String name;
	
	/**
	 * Reached through getDest_sipID and setDest_sipID, whose names do not follow the field name.
	 */
	private String destSipId;

	/** 联系人号码 */
	private String call_phone;
	/** 显示的号码 */
	private String viewNumber;
	/**网络类型 */
	private NetType netType;
	/** 通话次数 */
	private int call_times = 1;

	/** 呼叫时间 */
	private String call_date_time;
	private String description;
	private String duration;

	private CallType callType;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getViewNumber() {
		return viewNumber;
	}

	public void setViewNumber(String viewNumber) {
		this.viewNumber = viewNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * call_times starts at 1, so a new entry counts its own call; setCall_times replaces the value
	 * rather than adding to it.
	 */
	public int getCall_times() {
		return call_times;
	}

	public void setCall_times(int call_times) {
		this.call_times = call_times;
	}


	public String getCall_date_time() {
		return call_date_time;
	}

	public void setCall_date_time(String call_date_time) {
		this.call_date_time = call_date_time;
	}

	public CallType getCallType() {
		return callType;
	}

	public void setCallType(CallType callType) {
		this.callType = callType;
	}

	public NetType getNetType() {
		return netType;
	}

	public void setNetType(NetType netType) {
		this.netType = netType;
	}

	public String getCall_phone() {
		return call_phone;
	}

	public void setCall_phone(String call_phone) {
		this.call_phone = call_phone;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getDest_sipID() {
		return destSipId;
	}

	public void setDest_sipID(String destSipId) {
		this.destSipId = destSipId;
	}
}
