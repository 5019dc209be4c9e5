/*
 * Holds app-wide public statics shared by the whole program: the database file name and account
 * that DBTools.getDBName combines, the package name read by DBTools.updateDB, broadcast action and
 * intent key strings, dialog keys, message type codes and display texts. Apart from the int codes
 * marked final, every field can be reassigned by any code at run time, so readers always see the
 * most recent assignment. DB_SRC is computed once, from pkg, when the class initializes, so a
 * later change to pkg does not change DB_SRC.
 */
package seldano;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GloabData
{

    /**
     * Marked final, unlike most fields here, so it can serve as a switch case label or request
     * code constant.
     */
    public static final int ACT_REQ_QUERY_FOR_SEND_IMG = 110;

    /**
     * 用于控制聊天软键盘以及多端登录界面更新Input
     */
    public static final int REFRESH_LIST_AFTER_SOFT_INPUT = 11;

    // 是否开启所有日志
    public static boolean isOpenLog = false;

    // 是否开启原图小图
    public static int picCount = 2;

    /**
     * Suffix of the database file name. DBTools.getDBName reads it on every call, so reassigning
     * it mid-run sends later database calls to a different file.
     */
    public static String DBName = "efetion.db";

    // 最后一次登录的用户信息
    public static String LastLoginAccount = "";

    /*
     * 包名
     */
    public static String pkg = "com.chinamobile.uc";

    /*
     * 数据库文件存放硬盘目录
     */
    public static String DB_SRC = "/data/data" + "/" + pkg + "/databases/";

    // 文本
    public static String TEXT = "TEXT";

    // 图片
    public static String IMAGE = "IMAGE";

    // 语音
    public static String AUDIO = "AUDIO";

    // 视频
    public static String VIDIO = "VIDIO";

    /**
     * VIDEO and VIDIO hold different text, so a value written using one never equals the other in
     * a comparison.
     */
    public static String VIDEO = "VIDEO";

    // 从消息盒子界面发送短信时发送的对方号码
    public static String SendSmsPhone = "";

    /**
     * A shared ArrayList with no synchronization. Each entry is a map of string fields, and code
     * touching it from several threads has to coordinate access itself.
     */
    public static List<HashMap<String, String>> sendSMSContatctList = new ArrayList<HashMap<String, String>>();

    /**
     * Same text as COUNTRY_CODE_PREFFIX but a separate field, so reassigning one leaves the other
     * unchanged.
     */
    public static String PREFIX = "+86";

    /**
     * Stays 1.0f until some code assigns the real value, so sizes scaled by it before then come
     * out unscaled.
     */
    public static float DENSITY = 1.0f;

    // 定制产品pad的标识值
    public static String CMCC_CUSTOMRDESIGN_PAD = "1";

    // 普通产品标识值
    public static String NOT_CMCC_CUSTOMRDESIGN_PAD = "0";

    // 当前产品标识，true代表pad,false代表普通产品
    public static boolean IS_CMCC_CUSTOMRDESIGN_PAD = false;

    // 未分组人员的組ID
    public static String UNKNOW_DEPTID = "dept__unknown";

    public static boolean isOpen = true;// true是未进入session界面，false是进入session界面

    public static boolean isDownloadingPrviContacts = false;
    
    /**
     * Three distinct final int codes, 1, 2 and 3, usable as switch labels.
     */
    public static class ConfigType
    {
        public static final int APP = 1;
        
        public static final int RUNING = 2;
        
        public static final int PASSWORD = 3;
    }
    
    /**
     * Null until assigned, so readers must handle null.
     */
    public static String verifyCode = null;

    public static String IM = "IM";

    public static String GIM = "GIM";
    
    public static String GN = "GN";

    public static String CALL = "CALL";

    /**
     * 企信广播消息
     */
    public static String COMPANYHAVEUPDATE = "com.xinmei.EUT.companyheaveupdat"; // 有更新信息

    public static String ENTERPRISEDATAREFRESH = "com.xinmei.EUT.enterprisedatarefresh";// 刷新组织结构数据

    public static String SYNCENTERRISEING = "com.xinmei.EUT.syncing";// 通讯录相关

    public static String ISAUTOLOGIN = "com.xinmei.EUT.isautologin";// 同步自动登陆状态

    public static String NETWORKCHANGE = "com.xinmei.EUT.networkchange";// 网络状态发生变化

    public static boolean isPre = true;// 是否启动预约会议

    public static String DLG_TYPE_TOAST = "TOAST";

    /**
     * The dialog strings are exact keys and values: DLG_TYPE, DLG_STRING_TITLE and DLG_STRING_MSG
     * use hyphens while the others use underscores, so a sender and a receiver match only when
     * they use the same field.
     */
    public static String DLG_TYPE_OK_CANCLE = "DLG_OK_CANCLE";

    public static String DLG_TYPE_OK = "DLG_OK";

    public static String DLG_TYPE = "DLG-TYPE";
    
    public static String DLG_TEL_MEET = "DLG_TEL_MEET";

    public static String DLG_STRING_TITLE = "DLG-STRING-TITLE";

    public static String DLG_STRING_MSG = "DLG-STRING-MSG";

    public static String DLG_FUN_NAME = "DLG_FUN_NAME";

    public static String DLG_FUN_TLE_MEETING = "DLG_FUN_TLE_MEETING";

    public static String TEL_MEETING_ID = "TEL_MEETING_ID";

    public static String DLG_FUN_CALENDAR = "DLG_FUN_CALENDAR";

    public static String INVITEED_GROUP_WORKID = "INVITEED_GROUP_WORKID";

    public static String DLG_FUN_INVITEED_GROUP = "DLG_FUN_INVITEED_GROUP";

    public static String DLG_FUN_TOAST = "DLG_FUN_TOAST";

    // 判断是否是游客登录
    public static boolean IS_LOGIN_VISA_UNREGIST = false;

    /**
     * 记录是否已经点击访问企业通讯录。 false：没有访问企业通讯录，就不进行数据库更新操作，防止占用太多系统资源。 true：已经访问企业通讯录，就进行数据库更新操作。
     * 在登录界面，记得初始化为false
     */
    public static boolean HAS_ACCESS_ENTERPRISE_ADDRBOOK = false;

    /**
     * 创建电话会议时候，传递的组名
     */
    public static String CREATE_TEL_MEET_NAME = "CREATE_TEL_MEET_NAME";

    // 对话框的来源， 签到或者顶掉用户
    public static String DIALOG_TIP_SHOW_TYPE = "DIALOG_TIP_SHOW_TYPE";

    /**
     * 表示宿主Activiy是否销毁
     */
    public static boolean isHostActFinished = true;

    /**
     * 从欢迎界面跳转到主界面的参数
     */
    public static String WEL_TO_MAIN_AUTOLOGIN = "1";

    /**
     * 传递到主界面的参数 终止首个界面，只进入二个界面
     */
    public static String TO_FINISH = "tofinish";

    /**
     * 刷新标识
     */
    public static String TO_REFRESH = "torefresh";

    /**
     * 参数
     */
    public static String TO_REMOVE = "toremove";

    /**
     * 接收端Intent传递的值
     */
    public static String MEETING_MO = "meeting_mo";

    /**
     * 检查会议成员的action
     */
    public static String ACTION_CHECK_MEETING_MEMBER_ACTIVITY = "com.chinamobile.uc.checkmeetingmember";

    /**
     * 检测activity启动列表的action
     */
    public static String ACTION_TOP_CHECK = "com.chinamobile.uc.topcheckgmember";

    // 会话消息类型 ctype整型值，用在记录管理
    public static int CTYPE_SESSION_P2P_TXT = 0;

    public static int CTYPE_SESSION_P2P_IMAGE = 1;

    public static int CTYPE_SESSION_P2P_AUDIO = 2;

    public static int CTYPE_SESSION_GP_TXT = 3;

    public static int CTYPE_SESSION_GP_IMAGE = 4;

    public static int CTYPE_SESSION_GP_AUDIO = 5;

    public static int CTYPE_AUDIO_CONFERENCE = 6;

    /**
     * The CTYPE codes run 0 to 9, with this one at 15, so every value is distinct. They are not
     * final, though, so they cannot be used as switch labels.
     */
    public static int CTYPE_VIDEO_CONFERENCE = 15;

    public static int CTYPE_SMS = 7;

    public static int CTYPE_VOIP = 8;

    public static int CTYPE_VIDEO = 9;

    public static String RECENT_COMM_VOIP_Content_1 = "未接电话";

    public static String RECENT_COMM_VOIP_Content_2 = "网络电话";

    public static String RECENT_COMM_VOIP_Content_3 = "对方未接听电话";

    // 视频通话
    public static String RECENT_COMM_VOIP_VIDEO_Content_1 = "未接视频";

    public static String RECENT_COMM_VOIP_VIDEO_Content_2 = "视频通话";

    public static String RECENT_COMM_VOIP_VIDEO_Content_3 = "对方未接听视频";

    // 国家码
    public static String COUNTRY_CODE_PREFFIX = "+86";

    // at分隔符
    public static String AT_SPLIT = "@";

    // 企信账号结尾标识
    public static String E_UNDER_LINE = "_e";

    // 预约会议显示号码的键值，因为向界面传递的是moslist_phone 的String列表，所以列表只能有一个数据，此键值是这个集合当中的键名
    public static String PHONE_NUM_NAME = "phoneNum";

    // 消息列表显示的(语音)
    public static String AUDIO_NAME = "[语音]";

    // 消息列表显示的(图片)
    public static String IMAGE_NAME = "[图片]";

    // 群发信息时的未知人员名称
    public static String GROUP_SMS_NO_NAME = "未知人员";

    // 分割符
    public static String COMMA_SPLIT = ",";

    // 群发信息时组成内容字符串 “等”字
    public static String GROUP_SMS_CONTENT_WORD_ALL = "等";

    // 群发信息时组成内容字符串 “人”字
    public static String GROUP_SMS_CONTENT_WORD_PEOPLE = "人";

    // 处理短信显示“我自己”
    public static String LOGIN_USER_DEFAULT_NAME = "我自己";

    // 摄像头支持最大的分辨率宽度
    public static int MAX_RESOLUTION_WIDTH = 720;

    // 摄像头支持最大的分辨率的高度
    public static int MAX_RESOLUTION_HEIGHT = 1280;

    /**
     * The eight call log texts are all distinct, so a stored text identifies exactly one of them
     * as long as none is reassigned.
     */
    public static String VIDEO_CALL_INPUT_ACCESSED = "呼入视频通话";

    public static String VIDEO_CALL_INPUT_MISS = "未接听视频通话";

    public static String VIDEO_CALL_OUT = "呼出视频通话";

    public static String VIDEO_CALL_OUT_MISS = "已取消视频通话";

    public static String AUDIO_CALL_OUT = "呼出网络通话";

    public static String AUDIO_CALL_OUT_MISS = "已取消网络通话";

    public static String AUDIO_CALL_INPUT_ACCESSED = "呼入网络通话";

    public static String AUDIO_CALL_INPUT_MISS = "未接听网络通话";

    public static String SMS = "SMS";

    /**
     * Boxed Booleans: autoboxing reuses Boolean.TRUE and Boolean.FALSE, so comparing them with ==
     * works, but assigning null would make any unboxing read throw a NullPointerException.
     */
    public static Boolean LISTEN_TYPE_LOUDSPEAKERS = true;

    public static Boolean LISTEN_TYPE_HEADPHONE = false;

    // 判断是否进入会议
    public static Boolean IS_ENTERMEETING = false;
    
}
