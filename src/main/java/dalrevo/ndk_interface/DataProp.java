/*
 * Defines integer keys that name single properties of a contact, group or enterprise record, and
 * the fields of a tab entry. The class only holds values: it has no methods, and every field is a
 * public static int. The keys fall into two blocks. One runs without gaps from 0 to 117, and the
 * other runs from 2001 to 2010, so a key from one block can never equal a key from the other.
 * Because the fields are not final, the compiler does not inline them, and they cannot serve as
 * switch case labels.
 */
package dalrevo.ndk_interface;

/**
 * Every member is static, so code reads the keys through the class name and no instance is needed
 * or holds any state.
 */
public class DataProp {
	//公共属性
	public static int DM_INVALID          = 0;
	/**
	 * Identifier keys come first (1 to 8), then profile text keys from 9 onward, and the numbers
	 * rise by exactly one per line through 117.
	 */
	public static int DM_ID               	 = 1;  //好友唯一性标示码
	public static int DM_SERINUM             = 2;  //用户详细信息数据有效性管理，存储服务器返回的等于用户详细信息修改
	public static int DM_VERSION             = 3;
	public static int DM_EMPVSERSION         = 4;
	public static int DM_IMS_ROLE_ID         = 5;
	public static int DM_REFID               = 6;
	public static int DM_EID                 = 7;
	public static int DM_FETION_ID           = 8;
	
	/**
	 * The existing type notes (string, integer, byte, graphic) state what kind of value is
	 * expected under each key, but nothing in this class checks them.
	 */
	public static int DM_NAME                = 9;  // 字符串，用户真实的姓名
	public static int DM_NICK_NAME           = 10; // 字符串，用户的昵称
	public static int DM_SEX                 = 11; // 字符串，0：女，1：男
	public static int DM_AGE                 = 12; // 整型，用户的年龄
	public static int DM_BIRTHDAY            = 13; // 字符串，生日
	public static int DM_HOBBY               = 14; // 字符串，爱好
	public static int DM_MAJOR               = 15; // 字符串，主营业务
	public static int DM_COUNTRY             = 16; // 字符串，国家，有默认值
	public static int DM_ZONE                = 17; // 字符串，大区 北京 天津 上海 广州
	public static int DM_CITY                = 18; // 字符串，城市（上海，北京等），有默认值
	public static int DM_AFFILIATION         = 19; // 字符串，公司名称或组织名称
	public static int DM_WORK_AREA           = 20; // 字符串（工作区域） 
	public static int DM_DEPARTID            = 21; // 字符串（部门ID）
	public static int DM_DEPART              = 22; // 字符串，所在部门
	public static int DM_TITLE               = 23; // 字符串，职务
	public static int DM_OTHER_TEL           = 24; // 字符串，其他
	public static int DM_BLOOD               = 25; // 字符串，血型
	public static int DM_WID                 = 26; // 字符串
	public static int DM_IMPRESSA            = 27; // 字符串
	public static int DM_FOCUS               = 28; // 字符串
	public static int DM_REMARK              = 29; // 字符串，备注
	public static int DM_PORTRAIT_LIMIT      = 30; // 字符串
	public static int DM_PORTRAIT_CRC        = 31; // 字符串
	public static int DM_PRIV_STATUS         = 32; // 字符串
	public static int DM_ORDER               = 33; // 字符串
	public static int DM_ADMIN               = 34; // 字符串
	/**
	 * Counts and service numbers for an enterprise start here at 42 and continue straight on from
	 * the logo checksum key at 41.
	 */
	public static int DM_TYPE                = 35; // 整型
	public static int DM_FETION_LEVEL        = 36; // 好友等級 好友分组
	public static int DM_CODE                = 37; // 字符串，团队组织编码
	public static int DM_SHORT_NAME          = 38; // 字符串，简称
	public static int DM_SUPER_EID           = 39; // 字符串，上级组织统一编码
	public static int DM_LOGO_URL            = 40; // 字符串，logo图片下载地址，为空时代表无logo
	public static int DM_LOGO_CRC            = 41; // 字符串，logo图片校验码
	
	
	public static int DM_TOTAL               = 42;  // 企业好友总数
	public static int DM_ONLINE_TOTAL        = 43;  // 当前在线总数
	public static int DM_UC_NUM              = 44;  // call_uc号码
	public static int DM_POC_NUM             = 45;  // POC号码
	public static int DM_MESSAGE_NUM         = 46;  // 短信号码
	public static int DM_FAX_NUM             = 47;  // 传真号码
	
	/**
	 * The primary phone keys run from 48 to 52, and the backup keys from 53 to 56 follow in the
	 * same order. For example, DM_OFFICE_TEL is 49 and DM_OFFICE_TEL2 is 54, five apart, and the
	 * other pairs keep the same offset of five.
	 */
	public static int DM_HOME_TEL            = 48;  // 字符串，住宅电话
	public static int DM_OFFICE_TEL          = 49;  // 字符串，办公电话
	public static int DM_OFFICE_TEL_EXT      = 50;  // 字符串，办公电话分机
	public static int DM_MOBILE_PHONE        = 51;  // 字符串，移动电话
	public static int DM_AUTO_TEL            = 52;  // 字符串，车载电话
	public static int DM_HOME_TEL2           = 53;  // 字符串，备用住宅电话
	public static int DM_OFFICE_TEL2         = 54;  // 字符串，备用办公电话
	public static int DM_OFFICE_TEL_EXT2     = 55;  // 字符串，备用办公电话分机
	public static int DM_MOBILE_PHONE2       = 56;  // 字符串，备用移动电话
	
	
	public static int DM_HOME_FAX            = 57;  // 字符串，住宅传真
	public static int DM_OFFICE_FAX          = 58;  // 字符串，办公传真
	public static int DM_HOME_ADDR           = 59;  // 字符串，住宅地址
	public static int DM_OFFICE_ADDR         = 60;  // 字符串，办公地址
	public static int DM_OTHER_ADDR          = 61;  // 字符串，其他地址
	public static int DM_EMAIL               = 62;  // 字符串
	
	/**
	 * Keys 63 to 68 carry integer settings, unlike the text keys around them.
	 */
	public static int DM_ANSWER_MODE         = 63;  // 整型
	public static int DM_MSG_DELIVER_REPORT  = 64;  // 整型
	public static int DM_ONLINE_NOTIFY       = 65;  // 整型
	public static int DM_NOTIFY_MODE         = 66;  // 整型
	public static int DM_GROUP_NOTIFY        = 67;  // 整型
	public static int DM_GROUP_MAX_NUM       = 68;  // 整型
	
	public static int DM_HOMEPAGE_URL        = 69;  // string      用户个人空间URL 
	public static int DM_PORTRAIT            = 70;  // graphic     用户头像 
	public static int DM_DISPLAY_NAME        = 71;  // string      终端用户名 
	public static int DM_STATUS              = 72;  // byte        在线状态 
	public static int DM_HAVECAMERA          = 73;  // uc
	public static int DM_TALKING          	 = 74;  // 通话状态
	public static int DM_IS_DEPARTMENT       = 75;  // 是否部门好友
	public static int DM_IS_EMPTY            = 76; // 是否存在丢失好友
	
	
	/**
	 * Keys 77 to 83 are flags about a contact's state and membership, placed after the presence
	 * keys that end at 76.
	 */
	public static int DM_IS_STATE_EMPTY      = 77; // 是否存在好友状态丢失	
    public static int DM_BASIC_STATE         = 78;//是否是基本状态
    public static int DM_EXTENT_STATE        = 79;//是否是扩展状态
	
    public static int DM_IS_STATE_NEED       = 80;// 附加状态是否使用
	public static int DM_IS_PUBLIC_GROUP     = 81; // 是否公开群组   AGG
	public static int DM_IS_DETAIL_DOWNLOADED= 82; // 好友详细信息是已被下载
	public static int DM_IS_STRANGER         = 83; // 是否陌生人 
	public static int DM_CREATOR             = 84; // 公开群组创建者ID 
	public static int DM_CREATOR_NAME        = 85; // 公开群组创建者名字
	public static int DM_GROUP_ID            = 86; // 群组编码   
	public static int DM_GROUP_TYPE          = 87; // 群组类型   AGG
	public static int DM_ROLE                = 88; // 群中用户角色  AGG
	public static int DM_IDENTIFY            = 89; // 群中用户角色类型 
	public static int DM_TIMETAMP            = 90; // 最后修改时间戳 
	public static int DM_DURATION            = 91; // 搜索持续时间 
	public static int DM_VISIBLE             = 92; // 是否可见 
	public static int DM_NEEDPERMIT          = 93; // 加群是否需要邀请 
	/**
	 * Despite its name, DM_MAX (94) is not the highest key. DM_HIGH_DATA at 117 closes the
	 * contiguous block.
	 */
	public static int DM_MAX                 = 94; // 群默认容量,会议有效，或普通群属性也含有此属性，但值为0，且只读 
	public static int DM_BULLETIN            = 95; // 群布告 
	public static int DM_GM_BRIEF            = 96; // 群简介
	/**
	 * The keys from 97 onward have no type notes, so the kind of value they expect is not stated
	 * here.
	 */
	public static int DM_ENTERPRISE_URI      = 97;
	public static int DM_ENTERPRISE_NAME     = 98;
	public static int DM_PATH_ID             = 99;
	public static int DM_ETAG                = 100;
	public static int DM_SELF_DEFINED        = 101; //群也飞信 联系人姓名/昵称自定义
	public static int DM_PIN_YIN             = 102; //拼音
	public static int DM_DEVICE              = 103; //设备 状态值:photo pc phone
	public static int DM_PUSH_STATE          = 104;
	public static int DM_BLACK_LIST          = 105; //黑名单 
	public static int DM_PARENT              = 106; // 所属父组织的编码
	public static int DM_PARENT_PATH         = 107;//父组织编码路径
	public static int DM_ENTERPRISE_NUM      = 108;//企业执照号
	public static int DM_ENTERPRISE_OTHER_TEL= 109;//其他电话
	public static int DM_ENTERPRISE_DETAIL_ADDRESS        = 110;//企业详细地址
	public static int DM_ENTERPRISE_MAIL_ADDRESS          = 111;//企业邮件地址
	public static int DM_ENTERPRISE_POST_CODE             = 112;//企业邮政编码
	public static int DM_ENTERPRISE_EMAIL_ADDRESS         = 113;//企业邮箱地址
	public static int DM_ENTERPRISE_FAX                   = 114;// 企业传真
	public static int DM_ENTERPRISE_WEB_URI               = 115;// 企业web地址
	public static int DM_ENTERPRISE_STATUS                = 116;// 企业状态
	
	/**
	 * As the last key of the first block, DM_HIGH_DATA sets where it ends. A new property key
	 * added after it would take 118, keeping the block free of gaps and duplicates.
	 */
	public static int DM_HIGH_DATA                        = 117;// 企业区分其他用户，String格式，"(:oec)"为企业，否则为正常用户
	


	
	
	
	
	/**
	 * Tab entry keys start at 2001, well above the first block, and values 118 to 2000 are not
	 * used by this class.
	 */
	public static int DM_TAB_INFO_ID				 = 2001;
	public static int DM_TAB_INFO_TEXT				 = 2002;
	public static int DM_TAB_INFO_TIP				 = 2003;
	public static int DM_TAB_INFO_DESC				 = 2004;
	public static int DM_TAB_INFO_URI				 = 2005;
	public static int DM_TAB_INFO_ORDINAL			 = 2006;
	public static int DM_TAB_INFO_OPEN_MODE			 = 2007;
	public static int DM_TAB_INFO_LOGO_HOVER		 = 2008;
	public static int DM_TAB_INFO_LOGO				 = 2009;
	/**
	 * DM_TAB_INFO_LOGO_DOWN at 2010 closes the tab block, which runs 2001 to 2010 with one key per
	 * value. Its three logo keys (2008 to 2010) sit next to one another.
	 */
	public static int DM_TAB_INFO_LOGO_DOWN			 = 2010;
 
}
