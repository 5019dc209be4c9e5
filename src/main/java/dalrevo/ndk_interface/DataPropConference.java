package dalrevo.ndk_interface;

/**
 * Integer keys naming the properties of a media conference (the CDataMediaConf: item) and of its
 * attendees, read through GetDataProp like DataProp's keys. They form their own range from 3001,
 * clear of DataProp's 1..117 and 2001..2010, and fit in the short that GetDataProp takes.
 */
public class DataPropConference {
	// 会议属性
	public static int DM_CONF_ID             = 3001; // 字符串，会议ID
	public static int DM_CHAIRMAN            = 3002; // 字符串，主持人（预订者）ID
	public static int DM_SUBJECT             = 3003; // 字符串，会议主题
	public static int DM_CONF_TYPE           = 3004; // 字符串，会议类型，第2位为'1'时是视频会议
	public static int DM_CONF_MUTE           = 3005; // 字符串，"1"全体静音
	public static int DM_CONF_LOCK           = 3006; // 字符串，"1"会议已锁定
	public static int DM_CONF_SIZE           = 3007; // 字符串，会议容量
	public static int DM_CONF_RECORD         = 3008; // 字符串，"start"正在录音
	public static int DM_CREATETIME          = 3009; // 字符串，开始时间 yyyy-MM-dd HH:mm:ss
	public static int DM_CONF_ENDTIME        = 3010; // 字符串，结束时间 yyyy-MM-dd HH:mm:ss

	// 与会者属性
	public static int DM_NUMBER              = 3011; // 字符串，与会者号码，"sip:"或"tel:"开头
	public static int DM_STATE               = 3012; // 字符串，与会者状态
	public static int DM_AUDIORIGHT          = 3013; // 字符串，发言权
	public static int DM_MUTE                = 3014; // 字符串，与会者静音
}
