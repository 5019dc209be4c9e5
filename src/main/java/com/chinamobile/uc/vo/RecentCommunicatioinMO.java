/*
 * Builds one row of a recent-communications list, with all derived fields resolved inside the
 * constructor. It stores the raw values and formats the send time through DateTools. It then
 * decides the read flag from ctype and lookups in SessionService, and fills the portrait path.
 * Last, it rewrites name, content and count per ctype: chat types swap media content for labels
 * and record the sender, voice and video calls resolve a name and summarize the call log,
 * conferences move content into the name, and SMS rows resolve a group or single recipient name.
 * The setters afterwards only overwrite stored values and rerun none of this logic.
 */
package com.chinamobile.uc.vo;

import android.text.TextUtils;

import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.sessions.SessionService;
import com.chinamobile.uc.datafactory.CacheFactory;
import com.chinamobile.uc.tools.CallLogTools;
import com.chinamobile.uc.tools.DateTools;

import seldano.GloabData;
import seldano.Tools;

import java.util.List;

public class RecentCommunicatioinMO {

	// 联系人名称
	String name;
	// 内容
	String content;
	// 时间——distance
	String sendTime;
	// 联系人sipid
	String id;
	// 联系人电话
	String otherid;
	String msgId;
	String state;
	private String portraitPath;
	String from_uri;
	/**
	 * Filled only for voice and video call rows, from the call log count; it stays null for every
	 * other ctype.
	 */
	String count;// 发起通话的次数
	
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getFrom_uri() {
		return from_uri;
	}

	public void setFrom_uri(String from_uri) {
		this.from_uri = from_uri;
	}

	public String getId() {
		return id;
	}

	 
	public void setId(String id) {
		this.id = id;
	}

	public int getCtype() {
		return ctype;
	}

	 
	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	/**
	 * Steers every branch of the constructor: literal values decide the read flag, while GloabData
	 * constants decide name, content, count and portrait.
	 */
	int ctype;

	public String getContent() {
		return content;
	}

	 
	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	 
	public void setSendTime(String curTime) {
		this.sendTime = curTime;
	}

	public String getName() {
		return name;
	}

	 
	public void setName(String name) {
		this.name = name;
	}

	public String getOtherid() {
		return otherid;
	}

	 
	public void setOtherid(String otherid) {
		this.otherid = otherid;
	}

	public String getMsgId() {
		return msgId;
	}

	 
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	 
	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public boolean isIsread() {
		return isread;
	}

	 
	public void setIsread(boolean isread) {
		this.isread = isread;
	}

	/**
	 * Often forced to true by the constructor, so it can differ from the isread argument passed
	 * in.
	 */
	boolean isread;

	/**
	 * Field assignments must come before the branches below, because they read msgId, otherid and
	 * ctype. The raw stime is kept only as a parameter so the conference branch can format it a
	 * second way.
	 */
	public RecentCommunicatioinMO(String id, String msgid, String otherid,
			String name, String content, int ctype, String stime, boolean isread, String state) {
		super();
		this.id = id;
		this.otherid = otherid;
		this.msgId = msgid;
		this.name = name;
		this.content = content;
		this.sendTime = DateTools.getRecentCommunictionDate(stime);
		this.ctype = ctype;
		// For ctype 0 to 5, a message whose sender (looked up by msgId) equals the own id counts
		// as read. Only incoming messages keep the passed flag. For example, ctype 1 sent by
		// oneself with isread false is stored as true.
		if (this.ctype == 0 || this.ctype == 1 || this.ctype == 2) {// 单聊信息
			if (Tools.getOwnId().equals(SessionService.getFromIdByMsgID(msgId))) {
				this.isread = true;
			}
			else {
				this.isread = isread;
			}
		}
		else {
			if (this.ctype == 3 || this.ctype == 4 || this.ctype == 5) {
				if (Tools.getOwnId().equals(SessionService.getFromIdByMsgID(msgId))) {
					this.isread = true;
				}
				else {
					this.isread = isread;
				}
			}
			else if (this.ctype == 7) {
				// For ctype 7, the passed flag is kept only when the send state of msgId is "3".
				// Any other state, including null, marks the row read.
				if ("3".equals(SessionService.getsendStateByMsgID(msgId))) {
					this.isread = isread;
				}
				else {
					this.isread = true;
				}
			}
			else if (this.ctype == 15 || this.ctype == 6) {
				this.isread = isread;
			}
			else {
				// For all remaining types, the passed flag is kept only when otherid is the own
				// id; otherwise the row counts as read.
				if (Tools.getOwnId().equals(this.otherid)) {
					this.isread = isread;
				}
				else {
					this.isread = true;
				}
			}
		}

		this.state = state;
		// Must run after ctype and otherid are assigned, since setPortrait reads both.
		setPortrait();

		if (this.ctype == GloabData.CTYPE_SESSION_P2P_TXT || this.ctype == GloabData.CTYPE_SESSION_P2P_IMAGE
				|| this.ctype == GloabData.CTYPE_SESSION_P2P_AUDIO) {// 单聊信息
			// Fills the name only when the caller gave none. If no employee matches this sipid,
			// the name stays empty.
			if (TextUtils.isEmpty(this.name)) {
				EmployeeMO emp = EnterpriseBookService.getEmployeeBySipid(this.otherid);
				if (emp != null) {
					this.name = emp.getName();
				}
			}
			from_uri = SessionService.getFromIdByMsgID(msgId);
			if (ctype == GloabData.CTYPE_SESSION_P2P_IMAGE) {
				this.content = GloabData.IMAGE_NAME;
			}
			else if (ctype == GloabData.CTYPE_SESSION_P2P_AUDIO) {
				this.content = GloabData.AUDIO_NAME;
			}
		}
		else {
			if (this.ctype == GloabData.CTYPE_SESSION_GP_TXT || this.ctype == GloabData.CTYPE_SESSION_GP_IMAGE
					|| this.ctype == GloabData.CTYPE_SESSION_GP_AUDIO) {
				if (ctype == GloabData.CTYPE_SESSION_GP_IMAGE) {
					this.content = GloabData.IMAGE_NAME;
				}
				else if (ctype == GloabData.CTYPE_SESSION_GP_AUDIO) {
					this.content = GloabData.AUDIO_NAME;
				}
				from_uri = SessionService.getFromIdByMsgID(msgId);
				
			}
			else if (this.ctype == GloabData.CTYPE_VOIP) {// 语音通话
				boolean isPri = false;
				// The caller's name is always replaced. Lookup order is: enterprise employee by
				// formatted phone, then the first private contact whose phone list holds it (the
				// loop breaks on the first hit), else the formatted phone itself.
				String phone = CallLogTools.formatphone(otherid);
				EmployeeMO emp = EnterpriseBookService.getEmpByPhone(phone);
				if (emp == null) {
					List<PrivMO> priList = CacheFactory.getInstance().getPrivList();
					for (int j = 0; j < priList.size(); j++) {
						if (priList.get(j).getTelList().contains(phone)) {
							this.name = priList.get(j).getName();
							isPri = true;
							break;
						}
					}
					if (!isPri)
						this.name = phone;
				}
				else {
					this.name = emp.getName();
				}
				// Content is replaced only when the call log returns an array. Its first two
				// entries feed the description builder; otherwise the passed content remains.
				String[] stateAndDurtion = CallLogTools.getVOIPorVideoNewestState(GloabData.AUDIO, otherid);
				if (stateAndDurtion != null) {
					this.content = CallLogTools.getVOIPorVideoCallStateDesc(GloabData.AUDIO, stateAndDurtion[0],
							stateAndDurtion[1]);
				}
				count = CallLogTools.getVOIPorVideoCallTimesCount(GloabData.AUDIO, otherid);
			}
		}

		// This is a separate check, not part of the chain above. A caller-given name is kept;
		// otherwise it tries the employee by sipid, then the formatted phone.
		if (ctype == GloabData.CTYPE_VIDEO) {
			if (TextUtils.isEmpty(this.name)) {
				EmployeeMO emp = EnterpriseBookService.getEmployeeBySipid(this.otherid);
				if (emp != null) {
					this.name = emp.getName();
				}
				if (TextUtils.isEmpty(this.name)) {
					this.name = CallLogTools.formatphone(otherid);
				}
			}
			String[] stateAndDurtion = CallLogTools.getVOIPorVideoNewestState(GloabData.VIDIO, otherid);
			if (stateAndDurtion != null) {
				this.content = CallLogTools.getVOIPorVideoCallStateDesc(GloabData.VIDIO, stateAndDurtion[0],
						stateAndDurtion[1]);
			}
			count = CallLogTools.getVOIPorVideoCallTimesCount(GloabData.VIDIO, otherid);
		}

		// The passed content becomes the name, and the content becomes that text plus two spaces
		// plus stime formatted by FormatDate. For example, content "Weekly" gives name "Weekly"
		// and content "Weekly  " followed by the formatted time.
		if (ctype == GloabData.CTYPE_AUDIO_CONFERENCE || ctype == GloabData.CTYPE_VIDEO_CONFERENCE) {

			String contentTime = DateTools.FormatDate(stime);
			setName(content);
			setContent(name + "  " + contentTime);
		}

		if (ctype == GloabData.CTYPE_SMS) {
			// 短信组名
			if (!TextUtils.isEmpty(name)) {
				// 否则当作群短信
				if (otherid.contains(GloabData.COMMA_SPLIT)) {
					String[] phoneArray = otherid.split(GloabData.COMMA_SPLIT);
					// 第一个名称
					int index = name.indexOf(GloabData.COMMA_SPLIT);// 第一个名称的结尾索引位置

					String tname = index >= 0 ? name.substring(0, index) : name;
					setName(tname + " " + GloabData.GROUP_SMS_CONTENT_WORD_ALL + phoneArray.length
							+ GloabData.GROUP_SMS_CONTENT_WORD_PEOPLE);
				}
			}
			else {
				// 单条短信 显示姓名
				EmployeeMO emp = EnterpriseBookService.getEmpByPhone(otherid);
				if (emp != null) {
					// 企业通讯录成员
					setName(emp.getName());
				}
				else if (!TextUtils.isEmpty(otherid)) {
					// 手机通讯录
					List<PrivMO> priList = CacheFactory.getInstance().getPrivList();
					String priName = "";
					// This loop has no break, so when several private contacts hold the number,
					// the last match sets the name.
					for (int i = 0; i < priList.size(); i++) {
						PrivMO pri = priList.get(i);
						if (pri.getTelList().contains(otherid)) {
							// 手机通讯录信息
							priName = pri.getName();
							setName(priName);
						}
					}
					// Falls back to the raw number when no contact matched or the matched
					// contact's name was empty.
					if (TextUtils.isEmpty(priName)) {
						// 非企业通讯录成员，非手机通讯录成员，直接显示号码
						setName(otherid);
					}
				}
				else {
					// 否则没有任何号码，显示无名
					setName(GloabData.GROUP_SMS_NO_NAME);
				}
			}
		}
	}

	/**
	 * One-to-one chat rows always look up a portrait by otherid. Voice and video rows do so only
	 * when otherid contains both the AT_SPLIT and E_UNDER_LINE markers. Group chats and every
	 * other type leave portraitPath null.
	 */
	private void setPortrait() {
		if (ctype == GloabData.CTYPE_SESSION_P2P_TXT || ctype == GloabData.CTYPE_SESSION_P2P_IMAGE || ctype == GloabData.CTYPE_SESSION_P2P_AUDIO) {// 单聊信息
			portraitPath = EnterpriseBookService.GetEmployeePortraitPath(otherid);
		}

		if (ctype == GloabData.CTYPE_SESSION_GP_TXT || ctype == GloabData.CTYPE_SESSION_GP_IMAGE || ctype == GloabData.CTYPE_SESSION_GP_AUDIO) {
			// 群聊头像
		}
		else {
			if (ctype == GloabData.CTYPE_VOIP || ctype == GloabData.CTYPE_VIDEO) {// 语音或视频通话
				// 个人头像
				if (otherid.contains(GloabData.AT_SPLIT) && otherid.contains(GloabData.E_UNDER_LINE)) {
					portraitPath = EnterpriseBookService.GetEmployeePortraitPath(otherid);
				}
			}
		}

	}
}
