/*
 * Service layer over NoticeDao for service notices: the constructor builds one NoticeDao from the
 * given Context, and the instance methods pass read-state, list and unread-count calls straight to
 * it. The static parser turns the text of a meeting notice into a NoticeMeetingMO without touching
 * the database, so it needs no instance.
 */
package com.chinamobile.uc.bservice.notice;

import android.content.Context;

import com.chinamobile.uc.dao.NoticeDao;
import com.chinamobile.uc.vo.NoticeMO;
import com.chinamobile.uc.vo.NoticeMeetingMO;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 服务通知 业务层
 */
public class NoticeService {
	// 服务通知 数据库
	private NoticeDao mNoticeDao;

	// 上下文
	private Context context;

	/**
	 * Each instance owns its own NoticeDao, created once here with the given Context.
	 */
	public NoticeService(Context context) {
		this.context = context;
		mNoticeDao = new NoticeDao(context);

	}

	/** 检测 通知是否有新通知 */
	public boolean checkReadedState() {

		return mNoticeDao.checkIsHasNoRead();
	}

	/** 获取所有 通知列表数据 */
	public ArrayList<NoticeMO> getAllNoticeListData() {

		return mNoticeDao.getAllNoticeListData();
	}

	/** 获取对应 返回类型 的 通知列表数据 */
	public ArrayList<NoticeMO> getNoticeListDataByType(int type) {

		return mNoticeDao.getNoticeListDataByType(type);
	}

	/** 将服务消息设置为已读 */
	public boolean setHasReaded(int id) {

		boolean isSuccess = mNoticeDao.setHasReaded(id);
		return isSuccess;
	}

	/** 获取 未读的 服务消息条目 */
	public int getNoReadedNoticeNum() {

		return mNoticeDao.calculateNoReadedNumber();
	}

	/** 解析会议类型 返回类型的 通知 */
	public static NoticeMeetingMO getNoticeMeeMoByContent(String content) {
		// A null content makes the first replace call below throw NullPointerException.
		NoticeMeetingMO noticeMeetingMO = new NoticeMeetingMO();

		// 按行拆分，每行取全角冒号之后的内容
		String contentTexg = content.replace("\r\n", "\n").replace('\r', '\n');
		// Lines are split on line breaks, or on ';' when there are none; missing lines are treated as empty.
		String[] lines = contentTexg.indexOf('\n') >= 0 ? contentTexg.split("\n") : contentTexg.split(";");
		// Padding to at least eight slots keeps strs[0] to strs[7] in range: content with three
		// lines leaves strs[3] to strs[7] as empty strings, and lines past the eighth are ignored.
		String[] strs = new String[Math.max(8, lines.length)];
		Arrays.fill(strs, "");
		System.arraycopy(lines, 0, strs, 0, lines.length);

		// 创建者
		String creater = strs[0];
		// indexOf returns -1 when a line has no full-width colon, so substring(0) keeps the whole
		// line; "Topic：Weekly" gives "Weekly", an empty slot stays empty, and the same rule holds
		// for the seven fields below.
		creater = creater.substring(creater.indexOf("：") + 1);

		// 话题
		String topic = strs[1];
		topic = topic.substring(topic.indexOf("：") + 1);

		// 会议开始时间
		String beginTime = strs[2];
		beginTime = beginTime.substring(beginTime.indexOf("：") + 1);

		// 会议时长
		String duration = strs[3];
		duration = duration.substring(duration.indexOf("：") + 1);

		// 会议类型
		String type = strs[4];
		type = type.substring(type.indexOf("：") + 1);

		// 会议号
		String meetingNum = strs[5];
		meetingNum = meetingNum.substring(meetingNum.indexOf("：") + 1);

		// 会议密码
		String ownerPsw = strs[6];
		ownerPsw = ownerPsw.substring(ownerPsw.indexOf("：") + 1);

		// 会议接入方式
		String intoWay = strs[7];
		intoWay = intoWay.substring(intoWay.indexOf("：") + 1);

		noticeMeetingMO.setCreater(creater);
		noticeMeetingMO.setTopic(topic);
		noticeMeetingMO.setBeginTime(beginTime);
		noticeMeetingMO.setDuration(duration);
		noticeMeetingMO.setType(type);
		noticeMeetingMO.setMeetingNum(meetingNum);
		noticeMeetingMO.setOwnerPsw(ownerPsw);
		noticeMeetingMO.setIntoWay(intoWay);

		return noticeMeetingMO;
	}

}
