// Stand-in for the RCS SDK's meeting event info: the meeting an event is about.
package com.huawei.rcs.meeting;

import java.io.Serializable;

public class MeetingEventBaseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String meetingId;

	MeetingEventBaseInfo(String meetingId) {
		this.meetingId = meetingId;
	}

	public String getMeetingId() {
		return meetingId;
	}
}
