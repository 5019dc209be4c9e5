/*
 * Connects app screens to a native messaging layer, reached through the Efetion singleton, and
 * keeps the login and registration flow going in the background. Screens send command packs
 * through the messenger binder. handleMsg reads each pack's string array by fixed index and either
 * calls LoginService, GroupService or SessionService or sends an encoded command line to Efetion.
 * Native events come back through the m_obv observer to onBGNotify. onBGNotify decodes each event
 * into an Object array and passes it to a fixed chain of handlers, which turn matching event names
 * into app broadcasts. StateManager holds the registration state; this service watches it so that
 * login failure and kick-off are handled in on_state_chage. onServiceStart must run first, because
 * it registers the time receiver and the native sessions that feed m_obv.
 */
package com.chinamobile.uc.serverservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chinamobile.uc.EUCAppContext;
import com.chinamobile.uc.EUCApplication;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.login.LoginActivity;
import com.chinamobile.uc.activity.privsetting.SettingsActivity;
import com.chinamobile.uc.activity.xmvoip.VoipCallActivity;
import com.chinamobile.uc.aidl.IMessageForClient;
import com.chinamobile.uc.aidl.IMessageForServer;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.bservice.login.BackgroundRegist;
import com.chinamobile.uc.bservice.login.LoginService;
import com.chinamobile.uc.bservice.sessions.SessionService;
import com.chinamobile.uc.datafactory.SessionFactory;
import com.chinamobile.uc.interfaces.IStateWatcher;
import com.chinamobile.uc.serverservice.MessangerTokens.MSG_PACK;
import com.chinamobile.uc.serverservice.ServiceMessangers.IMSGRecver;
import com.chinamobile.uc.serverservice.StateManager.REG_STATE;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.uitools.NotificationTools;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.FILE_TYPE;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;

import seldano.ConfigTools;
import seldano.GloabData;
import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

/**
 * As IMSGRecver it receives every pack arriving through ServiceMessangers in handleMsg. As
 * IStateWatcher it receives registration state changes once InitObviser has added it to
 * StateManager.
 */
public class CoreService extends Service implements IMSGRecver, IStateWatcher {
	private final String TAG = "CoreService";
	///////////////////////////////////////////////
	// 共有常量定义 //
	///////////////////////////////////////////////
	public static boolean mServiceOn = false; // 判断服务是否启动的标志
	
	/**
	 * Client callback stored by registerListener on the AIDL stub; Acsecptcommand replies through
	 * it, so a client has to register before sending commands there.
	 */
	IMessageForClient iclientCallBack;

	///////////////////////////////////////////////
	// 自用变量定义 //
	///////////////////////////////////////////////
	private IObviser m_obv = new IObviser() {
		// Every event from a native session opened with this observer, whether by InitObviser,
		// Obvise, handleMsg or the group and session services, goes through here to onBGNotify as
		// a type and an encoded message string.
		public void OnNotify(int nType, String strMsg) {
			onBGNotify(nType, strMsg);

		}
	};

	@SuppressWarnings("unused")
	private View userStatePage = null;
	/**
	 * Built with this service as its receiver, so the binder returned from onBind routes each
	 * client pack to handleMsg.
	 */
	private ServiceMessangers mMessagers = new ServiceMessangers(this);
	@SuppressWarnings("unused")
	private ServiceConnection logService, tempContentObserverService;
	private boolean isFirst = true;
	/**
	 * Set only when the native layer sends SHOW_KICK_MSG and cleared in on_state_chage once the
	 * kick-off sequence starts, so the next RS_UNREG transition is treated as a forced logout
	 * rather than an ordinary one.
	 */
	private boolean iskick = false;
	private boolean init = false;

	/**
	 * When true, showActivity, showVoip and showVoipTwo only log and start nothing.
	 */
	private boolean mFrozenUI = false;
	/** 计时器 */
	private int time;
	/** 计时器的间隔 */
	private static int TIME_INTERVAL = 3;
	/** ----------------------------版本检测----------------------------------- */
	private static int CHECK_VERSION_MSG = 199;
	/**---------------- 通讯录信息下载完成-------------------  */
	private static int EMPLIST_DOWNLOADED = 1000;
	/**
	 * 延迟检查版本
	 */
	private static int DELAYED_TIME_LONG = 5;

	/**
	 * AIDL stub with two calls: registerListener stores the client callback, and Acsecptcommand
	 * prints the command with its first two parameters and echoes the parameters back through that
	 * callback.
	 */
	private IMessageForServer.Stub binderAIDL = new IMessageForServer.Stub() {
		@Override
		public void Acsecptcommand(String cmdType, String[] params) throws RemoteException {
			// Reads params[0] and params[1], so a caller must pass at least two parameters or an
			// ArrayIndexOutOfBoundsException goes back to the binder call.
			System.out.println(cmdType + "||" + params[0] + "||" + params[1]);
			iclientCallBack.clientCallBack("传入正确", params);
		}

		@Override
		public void registerListener(IMessageForClient iclientCallBack) throws RemoteException {
			CoreService.this.iclientCallBack = iclientCallBack;
		}
	};
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Bound clients get the messenger binder, so their requests arrive as MSG_PACK objects in
		// handleMsg.
		return mMessagers.getBinder();
	}

	@Override
	public void onCreate() {
		// Does no setup; initialization waits for the first start command or a SERVICE-START pack,
		// both of which go through onServiceStart.
		Log.i(TAG, "CoreService onCreate()=======");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "CoreService onStartCommand=========");
		// The voiceOn and shakeOn fields of SessionFactory are read later in onSessions when a
		// message arrives and sound or vibration is played.
		SessionFactory.initVoiceAndShake();
		SessionFactory.initNoticeMap();
		onServiceStart();
		// The system may recreate the service after killing it. The mServiceOn guard in
		// onServiceStart keeps repeated start commands from registering receivers and observers
		// again, while the two SessionFactory calls run on every start.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		LogTools.i(TAG, "CoreService onDestroy");

	}

	///////////////////////////////////////////////
	// 自用方法实现 //
	///////////////////////////////////////////////
	@Override
	public Boolean handleMsg(MSG_PACK pack) {
		// Dispatches on mCmds[0] and reads the rest of the array at fixed positions for each
		// command. An array shorter than a branch expects throws ArrayIndexOutOfBoundsException,
		// and the numeric fields throw NumberFormatException on non-numeric text. Only
		// SERVICE-START returns true and sets mRespCode to 1; EFETION-EXITED and every other
		// command return false.
		LogTools.i(TAG, "CoreService "+ pack.mCmds[0]);
		///////////////////////////
		// 服务启动，初始化，不显示界面 //
		///////////////////////////
		Boolean b;
		// Calling onServiceStart again is harmless because of its mServiceOn guard, so a client
		// can send this pack whether or not the service has already started.
		if (pack.mCmds[0].equals("SERVICE-START")) {
			onServiceStart();
			pack.mRespCode = 1;
			b = true;
		} else if (pack.mCmds[0].equals("EFETION-EXITED")) {
			b = false;
		} else {
			///////////////////////////
			// IM //
			///////////////////////////
			if (pack.mCmds[0].equals("SEND-IM")) {
				// mCmds[1] is a native data handle written as decimal text and parsed into a long.
				on2IM(Long.parseLong(pack.mCmds[1]));
				b = false;
			} else if (pack.mCmds[0].equals("SEND-IM-NO-HANDLE")) {
				on2IM(pack.mCmds[1], pack.mCmds[2], pack.mCmds[3]);
				b = false;
			} else if (pack.mCmds[0].equals("MULTI-SEND-IM")) {
				onMultiIM(pack.mCmds[1]);
				b = false;
			}
			///////////////////////////
			// GROUP IM //
			///////////////////////////
			else if (pack.mCmds[0].equals("SHOW-GROUP-IM")) {
				// TODO 显示DGIM
				Bundle b1 = new Bundle();
				// Group commands carry a data handle in mCmds[1]. GROUP-UPDATE also carries a page
				// number in mCmds[2], and GROUP-UPDATE-ONE a name type in mCmds[2].
				b1.putLong("DATA-HANDLE", Long.parseLong(pack.mCmds[1]));
			} else if (pack.mCmds[0].equals("GROUP-ADD")) {
			} else if (pack.mCmds[0].equals("GROUP-SEND-SMS")) {
				Bundle b1 = new Bundle();
				b1.putLong("DATA-HANDLE", Long.parseLong(pack.mCmds[1]));
			} else if (pack.mCmds[0].equals("GROUP-ADD-EMPLOYEE")) {
				Bundle b1 = new Bundle();
				b1.putLong("DATA-HANDLE", Long.parseLong(pack.mCmds[1]));
			} else if (pack.mCmds[0].equals("GROUP-UPDATE")) {
				Bundle b1 = new Bundle();
				b1.putLong("DATA-HANDLE", Long.parseLong(pack.mCmds[1]));
				b1.putLong("PAGE-NO", Long.parseLong(pack.mCmds[2]));
			} else if (pack.mCmds[0].equals("GROUP-EMPLOYEE")) {
				Bundle b1 = new Bundle();
				b1.putLong("DATA-HANDLE", Long.parseLong(pack.mCmds[1]));
			} else if (pack.mCmds[0].equals("GROUP-UPDATE-ONE")) {
				Bundle b1 = new Bundle();
				b1.putLong("DATA-HANDLE", Long.parseLong(pack.mCmds[1]));
				b1.putInt("NAME-TYPE", Integer.parseInt(pack.mCmds[2]));
			}
			///////////////////////////
			// 私有 //
			///////////////////////////
			else if (pack.mCmds[0].equals("EDIT-SELF-INFOR")
					|| pack.mCmds[0].equals("EDIT-SELF-INFOR-ADDRBOOK")) {
				
			} else if (pack.mCmds[0].equals("SETTINGS")) {
				// Goes through showActivity with no extras, so this is skipped while mFrozenUI is
				// set.
				showActivity(SettingsActivity.class,null);
			} else if (pack.mCmds[0].equals("PAGE-MORE-SELF-INFOR")) {
				
			} else if (pack.mCmds[0].equals("ACTIVITY_PAGE_DIAL_SEARCH")) {
				// TODO 显示Dial页
			} else if (pack.mCmds[0].equals("ACTIVITY_PAGE_CALL_RECORDS")) {
				// TODO 显示CallRecords页
			} else if (pack.mCmds[0].equals("VOIP")) {
				// VOIP packs carry ten fields after the command, mCmds[1] to mCmds[10], in the
				// order of these keys.
				Bundle b1 = new Bundle();
				b1.putString("number", pack.mCmds[1]);
				b1.putString("name", pack.mCmds[2]);
				b1.putString("department", pack.mCmds[3]);
				b1.putString("portrait", pack.mCmds[4]);
				b1.putString("operation", pack.mCmds[5]);
				b1.putString("work_id", pack.mCmds[6]);
				b1.putString("video", pack.mCmds[7]);
				b1.putString("data_handle", pack.mCmds[8]);
				b1.putString("path_id", pack.mCmds[9]);
				b1.putString("call_type", pack.mCmds[10]);
				if (pack.mCmds[7].equals("1") ){
					
				}else{

				}
				
			} else if (pack.mCmds[0].equals("CALL_TEL_MEETING")) {

				// Same field order as VOIP without call_type, so the pack needs entries up to
				// mCmds[9].
				Bundle b1 = new Bundle();
				b1.putString("number", pack.mCmds[1]);
				b1.putString("name", pack.mCmds[2]);
				b1.putString("department", pack.mCmds[3]);
				b1.putString("portrait", pack.mCmds[4]);
				b1.putString("operation", pack.mCmds[5]);
				b1.putString("work_id", pack.mCmds[6]);
				b1.putString("video", pack.mCmds[7]);
				b1.putString("data_handle", pack.mCmds[8]);
				b1.putString("path_id", pack.mCmds[9]);
				
			} else if (pack.mCmds[0].equals("PAGE-HELP")) {
				// TODO 显示帮助
			} else if (pack.mCmds[0].equals("TIMER-DIALOG")) {
				Bundle b1 = new Bundle();
				b1.putString("DLG-TYPE", pack.mCmds[1]);
				b1.putString("DLG-STRING-TITLE", pack.mCmds[2]);
				b1.putString("DLG-STRING-MSG", pack.mCmds[3]);
				// The timer field must be an integer in text form.
				b1.putInt("DLG-TIMER", Integer.parseInt(pack.mCmds[4]));

				// TODO 显示定时提示对话框
			} else if (pack.mCmds[0].equals("CLOSE_BULLETIN_NOTICE")) {
				// TODO 关闭紧急信息
			} else if (pack.mCmds[0].equals("OPEN_STATE_VIEW")) {
				// TODO 展开状态栏项
			} else if (pack.mCmds[0].equals("ENTERPRISE_ADDRBOOK")) {
				// TODO 显示企业通讯录
			} else if (pack.mCmds[0].equals("PRIV_ADDRBOOK")) {
				// TODO 显示私人通讯录
			} else if (pack.mCmds[0].equals("SELECT_FROM_ENTERPRISE_ADDRBOOK")) {
				// TODO 从企业通讯录中选择联系人
			} else if (pack.mCmds[0].equals("SETTING_NOTICE_MSG")) {
				
			} else if (pack.mCmds[0].equals("SETTING_EUT_CALL")) {
			} else if (pack.mCmds[0].equals("SETTING_OFFLINE_MSG")) {
				// TODO 设置离线信息
			} else if (pack.mCmds[0].equals(ActivityCommand.LOGIN_ACTIVITY)) {
				// mCmds[1] chooses the login sub-step. The foreground login passes user id,
				// password and the remember-password flag as text, and the result comes back later
				// as WA_Registed or WA_RegistFailure in onRegistNotify.
				if (pack.mCmds[1].equals("FOREGROUND_LOGIN")) {
					String uid = pack.mCmds[2];
					String pwd = pack.mCmds[3];
					String isRemPassword = pack.mCmds[4];
					LoginService.login(uid, pwd, isRemPassword);
				}else if (pack.mCmds[1].equals(MessageCommand.GET_SMS_PASSWORD)) 
				{
					String regNum = pack.mCmds[2];
					String strReg = "CWorkMgPlatform";
					// Command line fields: name, empty field, number, number. It goes
					// asynchronously to the same session name as the forget-password flow, and the
					// reply GetSmsPasswordDone is handled in onRegistNotify.
					String cmdLine = Efetion.get_Efetion().EncodeCmdLine(new String[] {"GetSmsPassword",
									"", regNum, regNum});
					Efetion.get_Efetion().FindSessionAsync(strReg, true, true, m_obv,cmdLine);
					LogTools.d(TAG, "GetSmsPassword-------------number=" + regNum);
				} else if (pack.mCmds[1].equals(MessageCommand.CHECK_SMS_PASSWORD)) 
				{
					String strReg = "CWorkMgPlatform";
					String regNum = pack.mCmds[2];
					String code = pack.mCmds[3];
					// Same layout as the request step, but the fourth field is the code the user
					// typed; the reply arrives as CheckSmsPasswordDone.
					String cmdLine = Efetion.get_Efetion().EncodeCmdLine(new String[] {"CheckSmsPassword",
									"", regNum, code});
					Efetion.get_Efetion().FindSessionAsync(strReg, true, true, m_obv,cmdLine);
					LogTools.d(TAG, "CheckSmsPassword-------------number=" + regNum);
				}
			} else if (pack.mCmds[0].equals(ActivityCommand.CREATE_GROUP_ACTIVITY)) {
				if (pack.mCmds[1].equals("GROUP_CREATE_NEW")) {
					String name = pack.mCmds[2];
					String notice = pack.mCmds[3];
					// Passing m_obv means the group service's results reach onBGNotify, where
					// notifyGroup turns creation events into GROUP_CREATE_NEW broadcasts.
					GroupService.createGroup(name,notice,m_obv);
				}
			} else if (pack.mCmds[0].equals(ActivityCommand.DELETE_GROUP_ACTIVITY)) {
				if (pack.mCmds[1].equals("GROUP_DELETE_OLD")) {
					String m_handle =  pack.mCmds[2];
					GroupService.deleteGroup(m_handle,m_obv);
				}
			} else if (pack.mCmds[0].equals(ActivityCommand.ADD_MEMBER_ACTIVITY)) {
				
				if (pack.mCmds[1].equals("GROUP_ADD_MEMBER")) {
					// mCmds[2] and mCmds[3] are passed through unchanged, and no observer is
					// supplied.
					GroupService.addMembers(pack.mCmds[2],pack.mCmds[3]);
				}
			} else if (pack.mCmds[0].equals(ActivityCommand.MODIFY_GROUP_NOTICE)) {
				
				if (pack.mCmds[1].equals("GROUP_MODIFY_NOTICE")) {
					
					// The notice and name branches call modifyGroupInfo with the same argument
					// layout; mCmds[4] must parse as a long.
					GroupService.modifyGroupInfo(pack.mCmds[2], pack.mCmds[3], Long.valueOf(pack.mCmds[4]),m_obv);
				}
			} else if (pack.mCmds[0].equals(ActivityCommand.MODIFY_GROUP_NAME)) {
				
				if (pack.mCmds[1].equals("GROUP_MODIFY_NAME")) {
					GroupService.modifyGroupInfo(pack.mCmds[2], pack.mCmds[3], Long.valueOf(pack.mCmds[4]),m_obv);
				}
			} else if (pack.mCmds[0].equals(ActivityCommand.IS_AGREE_JOIN_GROUP)) {
				
				if (pack.mCmds[1].equals("GROUP_IS_AGREE_JOIN")) {
					// mCmds[3] must parse as an integer.
					GroupService.joinGroup(pack.mCmds[2], Integer.valueOf(pack.mCmds[3]));
				}
			} else if (pack.mCmds[0].equals(ActivityCommand.QUIT_GROUP)) {
				
				if (pack.mCmds[1].equals("GROUP_QUIT")) {
					GroupService.quitGroup(pack.mCmds[2],m_obv);
				}
			} else if (pack.mCmds[0].equals(ActivityCommand.REMOVE_FROM_GROUP)) {
				
				if (pack.mCmds[1].equals("GROUP_REMOVE")) {
					GroupService.removeFromGroup(pack.mCmds[2],m_obv);
				}
			} else if (pack.mCmds[0].equals(ActivityCommand.SET_OR_CANCEL_MANAGER)) {
				
				if (pack.mCmds[1].equals("GROUP_SET_OR_CANCEL_MANAGER")) {
					GroupService.setManager(pack.mCmds[2], pack.mCmds[3], m_obv);
				}
			} else if (pack.mCmds[0].equals(ActivityCommand.SMS_ACTIVITY)) {
				if (pack.mCmds[1].equals("CMD_SESSIONS_UPDATE_READSTATE")) {
					String desSipId = pack.mCmds[2], sessionType = pack.mCmds[3];
					// The message id is looked up by sip id and the fixed SMS type, not by the
					// sessionType field. That field is only echoed in the broadcast so listeners
					// can tell which list to refresh.
					SessionService
							.updateReadState(SessionService.getMsgIdBySipIdAndMsgType(
								desSipId,String.valueOf(GloabData.CTYPE_SMS)), true);
					broadcast("BC_CHINAMOBILE_UC_CMD","CMD_SESSIONS_UPDATE_READSTATE",
									new String[] { desSipId,sessionType });
				}
			} else if (pack.mCmds[0].equals(ActivityCommand.MEETING_ACTIVITY)) {
				if (pack.mCmds[1].equals("CMD_SESSIONS_UPDATE_READSTATE")) {
					String msgId = pack.mCmds[2];
					// Meeting packs already carry the message id, so no lookup is needed.
					SessionService.updateReadState(msgId, true);
					broadcast("BC_CHINAMOBILE_UC_CMD","CMD_SESSIONS_UPDATE_READSTATE",
									new String[] { msgId });
				}
			} else if (pack.mCmds[0].equals(ActivityCommand.IM_ACTIVITY)) {
				if (pack.mCmds[1].equals("CMD_SESSIONS_SEND_TEXT")) {
					String sipId = pack.mCmds[2];
					//pack.mCmds[3]内容类方式暂时不用
					String content = pack.mCmds[4];
					String msgId = pack.mCmds[5];
					String sessionType = pack.mCmds[6];
					// "IM" selects a one-to-one send with the argument order (content, sipId,
					// observer, msgId). Any other session type is sent as a group message with the
					// order (content, msgId, observer, sipId).
					if (sessionType.equals("IM")) {
						SessionService.sendText(content,sipId,m_obv,msgId);
					}else{
						SessionService.sendGroupIMMsg(content, msgId, m_obv, sipId);
					}
					// Sent right after the send call starts, with an empty parameter array, so
					// listeners learn only that a send began; success or failure arrives later
					// through onSessions.
					broadcast("BC_CHINAMOBILE_UC_CMD",
							"CMD_SESSIONS_SEND", new String[] {});
				} else if (pack.mCmds[1].equals("CMD_SESSIONS_SEND_AUDIO")) {
					String sipId = pack.mCmds[2];
					String path = pack.mCmds[3];
					String fileType = pack.mCmds[4];
					String msgID = pack.mCmds[5];
					String isNomal = pack.mCmds[6];
					// Only the type text "AUDIO" maps to FILE_TYPE.AUDIO; any other text passes
					// null. isNomal must parse as an integer.
					SessionService.sendMedia(sipId, path,fileType.equals("AUDIO")?FILE_TYPE.AUDIO:null, msgID,
								Integer.parseInt(isNomal), m_obv);
					broadcast("BC_CHINAMOBILE_UC_CMD",
							"CMD_SESSIONS_SEND", new String[] {});
				} else if (pack.mCmds[1].equals("CMD_SESSIONS_SEND_IMAGE")) {
					String sipId = pack.mCmds[2];
					String path = pack.mCmds[3];
					String fileType = pack.mCmds[4];
					String msgID = pack.mCmds[5];
					String isNomal = pack.mCmds[6];
					
					// Only the type text "IMAGE" maps, and it maps to FILE_TYPE.SCREEN_SHOT; other
					// text passes null.
					SessionService.sendMedia(sipId, path,fileType.equals("IMAGE")?FILE_TYPE.SCREEN_SHOT:null, msgID,
								Integer.parseInt(isNomal), m_obv);
					broadcast("BC_CHINAMOBILE_UC_CMD",
							"CMD_SESSIONS_SEND", new String[] {});
				} else if (pack.mCmds[1].equals("CMD_SESSIONS_UPDATE_READSTATE")) {
					
					String desSipId = pack.mCmds[2], sessionType = pack.mCmds[3];
					// Unlike the SMS branch, the lookup here uses the session type sent by the
					// caller.
					SessionService.updateReadState(SessionService.getMsgIdBySipIdAndMsgType(
											desSipId, sessionType), true);
					broadcast("BC_CHINAMOBILE_UC_CMD",
							"CMD_SESSIONS_UPDATE_READSTATE",
							new String[] { desSipId, sessionType });
				}
			} else if (pack.mCmds[0].equals(ActivityCommand.WELCOME_ACTIVITY)) {
				if (pack.mCmds[1].equals("BG_LOGIN")) {
					// 后台注册  进入主界面
					Intent i = new Intent(this, MainActivity.class);
					// A service has no activity task of its own, so Android requires
					// FLAG_ACTIVITY_NEW_TASK to start an activity from it; this path also bypasses
					// the mFrozenUI check in showActivity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			} else if (pack.mCmds[0].equals(ActivityCommand.FORGET_PSW_ACTIVITY)) {
				// Three steps share one session name: request a code, check it, set the new
				// password. Each reply comes back as ResetPwd...Done and is forwarded in
				// onActivResultNotify.
				String strForgetPsw = "CWorkMgPlatform";// 网络会话名称
				if (pack.mCmds[1].equals(MessageCommand.CMD_GET_VERIFYCODE)) {// 获取验证码
					String regNum = pack.mCmds[2];
					String cmdLine = Efetion
							.get_Efetion()
							.EncodeCmdLine(
									new String[] { "ResetPwdGetCode", "",regNum, regNum });
					Efetion.get_Efetion().FindSessionAsync(strForgetPsw, true,true, m_obv, cmdLine);
					LogTools.i(TAG, "ForgetPsw getCode-------------number="+ regNum);

				} else if (pack.mCmds[1].equals(MessageCommand.CMD_CHECK_VERIFYCODE)) {// 验证验证码是否正确

					String regNum = pack.mCmds[2];
					String verifyCode = pack.mCmds[3];
					// The check and set command lines carry the number twice, at the third and
					// fifth positions, with the code or the new password between them.
					String cmdLine = Efetion.get_Efetion().EncodeCmdLine(
									new String[] { "ResetPwdCheckCode", "",regNum, verifyCode, regNum });
					Efetion.get_Efetion().FindSessionAsync(strForgetPsw, true,true, m_obv, cmdLine);
					LogTools.i(TAG, "ForgetPsw checkCode-------------number="+ regNum);

				} else if (pack.mCmds[1].equals(MessageCommand.CMD_RESET_PASSWORD)) {// 重置密码
					String regNum = pack.mCmds[2];
					String newPsw = pack.mCmds[3];
					String cmdLine = Efetion.get_Efetion().EncodeCmdLine(
									new String[] { "ResetPwdSetNew", "",regNum, newPsw, regNum });
					Efetion.get_Efetion().FindSessionAsync(strForgetPsw, true,true, m_obv, cmdLine);
					LogTools.i(TAG, "ForgetPsw setNewPsw-------------number="+ regNum);
				}
			}
			// Every command that reaches this else block, known or not, returns false.
			b = false;
		}

		return b;
	}

	// 服务启动响应
	void onServiceStart() {
		// The flag is static, so it is shared by every instance in the process. It is set only
		// after onStartInit returns, and this method never clears it, so repeated calls skip the
		// setup.
		if (!mServiceOn) {
			onStartInit();
			mServiceOn = true;
		}
	}

	private void sendIsAutoLogin(boolean isAutoLogin) {

	}

	private void onStartInit() {
		LogTools.i(TAG, "**start coreservice init**" + Tools.getTimeString2());

		// Marks that setup has run for this instance.
		init = true;
		
		// 注册广播
		registBroadCases();
		// Receivers are registered first, then the native sessions are opened, then the observer
		// is handed to EnterpriseBookService. Address-book events then also go to m_obv.
		InitObviser();
		EnterpriseBookService.setIObviser(m_obv);
		
		LogTools.i(TAG, "**end coreservice init** " + Tools.getTimeString2());

	}

	// 注册广播接受者
	private void registBroadCases() {
		// ACTION_TIME_TICK is sent by the system once a minute and can only be received by a
		// receiver registered at runtime, as done here, not by one declared in the manifest.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.xinmei.EUT.action.closeapp");
		intentFilter.addAction("com.xinmei.EUT.action.clearactivity");
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		registerReceiver(serviceBroadcastReceiver, intentFilter);
	}

	/**
	 * The only action this receiver handles is the time tick, which drives the periodic background
	 * registration.
	 */
	private BroadcastReceiver serviceBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 计算时间
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				// time counts ticks since registration. With TIME_INTERVAL 3, retries are possible
				// on ticks 3, 6, 9 and so on, about every three minutes, but only while an
				// activity exists, the user is offline, the network is on, and no pseudo
				// registration is already running.
				time++;
				LogTools.i(TAG, "计时广播" + time);
				// 不在线且网络可用时，每TIME_INTERVAL分钟尝试一次后台注册
				if (Tools.isExistActivity(context, null)&&
						!Tools.isOwnOnLine() 
						&& Tools.is_net_on(context)
						&& time % TIME_INTERVAL == 0
						&& StateManager.get_inst().get_state()!=REG_STATE.RS_PSEUDO_REGING) {
					// Passes true to get_inst and starts one background registration attempt.
					BackgroundRegist.get_inst(true).back_regist();
					LogTools.i(TAG, "BackgroundRegist --- " + time);
				}

			}

		}
	};
	
	/**
	 * Opens the native sessions whose events this service listens to, all with m_obv. The first
	 * and the group sessions pass a null command line and, for the group ones, false as the first
	 * flag; the others go through Obvise with true, true and an empty command line.
	 */
	private void InitObviser() {
		String cmd = null;
		String strReg = "CWorkApp:App";
		Efetion.get_Efetion().FindSession(strReg, true, true, m_obv, cmd);

		// 激活注册回调
		strReg = "CWorkWatcher:";
		Obvise(strReg);

		// peer publiser
		strReg = "CWorkPublish:sip";
		Obvise(strReg);

		// From here on, StateManager transitions reach on_state_chage.
		StateManager.get_inst().add_watcher(this);
		// 群公告
		strReg = "CWorkGetPublicGroupDetail:";
		Efetion.get_Efetion().FindSession(strReg, false, true, m_obv, cmd);
		strReg = "CWorkGroupInfoChanged:";
		Efetion.get_Efetion().FindSession(strReg, false, true, m_obv, cmd);
		strReg = "CWorkPublicList:";
		Obvise(strReg);
	}

	/**
	 * Also called from onSessions with the work id of an incoming media message, so later
	 * notifications for that id arrive at m_obv.
	 */
	private void Obvise(String strReg) {
		String cmd = "";
		Efetion efetion = Efetion.get_Efetion();
		efetion.FindSession(strReg, true, true, m_obv, cmd);
	}

	/**
	 * 跳转到另一个窗口 若此类被冻结，则不跳转
	 * */
	private void showActivity(Class<?> cls, Bundle b) {
		// Same gate as showVoip; the bundle is optional here and only added when not null.
		if (mFrozenUI) {
			LogTools.i(TAG, "CoreService UI被禁止");
		} else {
			Intent i = new Intent(this, cls);
			if (b != null) {
				i.putExtras(b);
			}
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}

	}

	/**
	 * 以BC_CHINAMOBILE_UC_CMD动作发送广播
	 * */
	private void broadcast(String cmd, String[] params) {
		// Listeners read FUNC to choose the handler and PARAMS for the data. PARAMS may be null,
		// as several callers pass null.
		Bundle b = new Bundle();
		b.putString("FUNC", cmd);
		b.putStringArray("PARAMS", params);
		LogTools.i(TAG, "broadcast:cmd=" + cmd);
		// The action is fixed as BC_CHINAMOBILE_UC_CMD.
		EUCAppContext.getInstance().getBroadcast().sendBroadcast("BC_CHINAMOBILE_UC_CMD", 1, b);
	}

	// 以指定的动作发送广播
	private void broadcast(String FileterAction, String cmd, String[] params) {
		// Used for the other actions: BC_SESSIONS_RECORDED, BC_VOIP_RECORDED, BC_CHECK_VERSION and
		// BC_CHINAMOBILE_UC_CMD when given explicitly.
		Bundle b = new Bundle();
		//key固定为FUNC
		b.putString("FUNC", cmd);
		b.putStringArray("PARAMS", params);
		LogTools.i(TAG, "broadcast:cmd=" + cmd);
		EUCAppContext.getInstance().getBroadcast().sendBroadcast(FileterAction, 1, b);
	}

	/**
	 * Called by StateManager with the previous and the new state. The switch acts only on RS_UNREG
	 * and RS_PSEUDO_REG; after it, STATE-CHANGED is broadcast for every transition.
	 */
	@Override
	public void on_state_chage(REG_STATE ori, REG_STATE cur) {
		LogTools.i(TAG, "oldState ="+ori+ "||  curState="+cur);
		String[] loginParams =null;
		switch (cur) {
		case RS_UNREG:
			LogTools.i("on_state_chage()", "onstatchange RS_UNREG is runing: false");
			// Falling from RS_REGING straight to RS_UNREG means a foreground login failed. Screens
			// get a prompt title with the error reason from LoginService, and then the app is
			// closed.
			if (ori == REG_STATE.RS_REGING) {
				// TODO to tell the activity
				LogTools.i(TAG, LoginService.getErrorReason(this));
				
				loginParams = new String[] {Tools.getStringRes(this, R.string.layout_prompt), LoginService.getErrorReason(this)};
				broadcast("FOREGROUND_LOGIN_FAIL",loginParams);
				Tools.CloseApp(this);
			}
			// Kick-off order: close main activities, wait one second on the calling thread, log
			// out of LoginApi, close the app, clear the image cache, broadcast CMD_KICK_OFF, exit
			// the application, then open LoginActivity with a CMD_KICK_OFF_NAME extra.
			if(iskick)
			{
				iskick =false;
				LogTools.i(TAG, "loginaccount is kick");
				Tools.closeAllMainActivity(this);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				LoginApi.logout();
				Tools.CloseApp(this);
				ImageCacheUtil.getLruCacheImageUtil().clearCache();
				broadcast("CMD_KICK_OFF", new String[] {"UNREGIST_APP"});
				EUCApplication.getInstance_2().exit(1);
				//返回到登陆界面时带一个标志位
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.putExtra("CMD_KICK_OFF_NAME", "CMD_KICK_OFF");
				loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(loginIntent);
			}
			break;
		case RS_PSEUDO_REG:
			// Only the first move from RS_UNDEF into pseudo registration asks StateManager to
			// reconnect; later RS_PSEUDO_REG transitions do nothing here.
			if (ori == REG_STATE.RS_UNDEF) {
				// 开始注册
				StateManager.get_inst().sendReconnectMsg();
				Tools.isExistActivity(this, null);
			}
			break;
		default:
			break;
		}

		// Sent with both state names as text, for example {"RS_REGING", "RS_UNREG"} on a failed
		// login.
		broadcast("STATE-CHANGED", new String[]{ori.toString(),cur.toString()});
	}
	
	/**
	 * The decoded array starts with the event name in params[0]. The same array passes through
	 * every handler in the order shown, and each handler compares params[0] with its own event
	 * names, so an event that matches nowhere is only logged. Each handler casts params[0] to
	 * String, so an event whose first element is not a String throws ClassCastException.
	 */
	private void onBGNotify(int nType, String strMsg) {
		LogTools.i(TAG, "CoreService" + strMsg);
		Object[] params= Efetion.get_Efetion().DecodeCmdLine(strMsg);
        String jniNotifyStr = "";
        // Builds a log line such as "params[0] = X ; params[1] = Y ; " for two elements.
        for(int i = 0; i < params.length; i++){
        	jniNotifyStr += "params[" + i + "] = " + params[i] + " ; ";
        }
        LogTools.i(TAG, "JNI层往抛的消息：" + jniNotifyStr);
        
        // Registration events are handled before the others, so state changes take effect before
        // screens hear of related results.
        onRegistNotify(params);

        onSystemNotify(params);
        onSessions(params);
        // 群通知
        notifyGroup(params);
        onActivResultNotify(params);
        
        onOtherNotify(params);
	}
	/**
	 * 将网络层的操作结果通知转发给界面
	 * */
	private void onActivResultNotify(Object[] params) {
		// Each branch maps one native event name to one broadcast FUNC and forwards all parameters
		// as text.
		if (((String) params[0]).compareTo("MM_SendSMSSuccess") == 0) {
			broadcast("CMD_PL_SMS_NOTIFY", Tools.objToStr(params));
		} 
		else if (((String) params[0]).compareTo("AVUI_CALL_RECORDED") == 0) {
			broadcast("CMD_VOIP_NOTIFY", Tools.objToStr(params));
		} 
		
		else if (((String) params[0]).compareTo("WP_PageMMessageRecv") == 0) {
			broadcast("CMD_SMS_RECEIVE_NOTIFY", Tools.objToStr(params));
		} 
		else if (((String) params[0]).compareTo("BuddyIconChanged") == 0) {
			if (params[2] == null) {
				LogTools.d(TAG, "params[2] is null");
			} else if (null!=params[2]) {
				
				// params[2] holds sip ids separated by semicolons, for example "a;b" becomes ["a",
				// "b"]. Text made only of separators, such as ";;", splits to an empty array, and
				// the method then returns without broadcasting.
				String changeSipidArray[] = ((String) params[2])
						.split(";");

				if (null == changeSipidArray || changeSipidArray.length == 0) {
					return;
				}

				// Becomes true as soon as the loop runs once, so CMD_ICON_CHANGE is broadcast for
				// any non-empty id list, even when no portrait path is found.
				boolean ischangeIcon = false;
				for (int k = 0; k < changeSipidArray.length; k++) {
					
					String photoPath = EnterpriseBookService.GetEmployeePortraitPath(changeSipidArray[k]);
					LogTools.d(TAG, "remove photoPath=" + photoPath + "|| "+ changeSipidArray + "[" + k + "]="+ changeSipidArray[k]);
					if (null != photoPath) {

						// Drops the cached bitmap so the next load reads the new portrait from its
						// path.
						ImageCacheUtil.getLruCacheImageUtil().removeBitmapToMemoryCache(photoPath);
					}
					ischangeIcon = true;
				}
				
				if (ischangeIcon) {
					LogTools.i(TAG, "发送广播 ----- CMD_ICON_CHANGE");
					broadcast(MessageCommand.CMD_ICON_CHANGE, Tools
							.objToStr(params));
				}
			}

		} 
		else if(((String) params[0]).equals("ResetPwdGetCodeDone")){//修改密码：获取验证码
			broadcast(MessageCommand.CMD_GETCODE_DONE, Tools.objToStr(params));
		} 
		else if(((String) params[0]).equals("ResetPwdCheckCodeDone")){//修改密码：校验验证码是否正确
			broadcast(MessageCommand.CMD_CHECKCODE_DONE, Tools.objToStr(params));
		} 
		else if(((String) params[0]).equals("ResetPwdSetNewDone")){//修改密码：重置密码
			broadcast(MessageCommand.CMD_RESETPSW_DONE, Tools.objToStr(params));
		}
		
		else if(((String) params[0]).equals("ModifySearchEmployees_Success") || ((String) params[0]).equals("ModifySearchEmployees_Faild")){//IM选择联系人 
			broadcast(MessageCommand.CMD_IM_SEARCH_ENTERPRISE, Tools.objToStr(params));
		} 
		else if(((String) params[0]).equals("WCB_AddComSuccessed")) {// 添加常用联系人成功
			broadcast("TOP_CONTACTS_ADDSUCCESS", Tools.objToStr(params));
		} else if(((String) params[0]).equals("WCB_AddComFailed")) {
			broadcast("TOP_CONTACTS_ADDFAILED", Tools.objToStr(params));
		} else if(((String) params[0]).equals("WCB_DelComSuccessed")) {
			broadcast("TOP_CONTACTS_DELSUCCESS", Tools.objToStr(params));
		} else if(((String) params[0]).equals("WCB_DelFailed")) {
			broadcast("TOP_CONTACTS_DELFAILED", Tools.objToStr(params));
		}
	}

	private void onRegistNotify(Object[] params) {
		
		// WA_Registing asks StateManager to enter the registering state. The resulting state then
		// shows whether the attempt is a foreground one (RS_REGING) or a background one
		// (RS_PSEUDO_REGING), and screens are told which.
		if (((String) params[0]).compareTo("WA_Registing") == 0) {
			

			StateManager.get_inst().set_registing();
			if (StateManager.get_inst().get_state() == REG_STATE.RS_REGING) {
				String[] loginParams = new String[] { "FOREGROUND_LOGINING" };
				broadcast("FOREGROUND_LOGINING", loginParams);
			}
			if (StateManager.get_inst().get_state() == REG_STATE.RS_PSEUDO_REGING) {
				String[] loginParams = new String[] { "BACKGROUND_LOGINING" };
				broadcast("BACKGROUND_LOGINING", loginParams);
			}
			
		} 
		
		else if (((String) params[0]).compareTo("GetSmsPasswordDone") == 0) {
			// params[2] holds the result. "Success" and "Fail" each get a broadcast, and any other
			// value gets none.
			if (((String) params[2]).compareTo("Success") == 0)
			{
				broadcast(MessageCommand.GET_SMS_PASSWORD_SUCCESS, null);
			}
			
			if (((String) params[2]).compareTo("Fail") == 0)
			{
				// The failure broadcast carries params[5] followed by params[3].
				broadcast(MessageCommand.GET_SMS_PASSWORD_FAILED, new String[] {params[5].toString(),params[3].toString()});
			}
		}
		
		else if (((String) params[0]).compareTo("CheckSmsPasswordDone") == 0) {
			if (((String) params[2]).compareTo("Success") == 0)
			{
				broadcast(MessageCommand.CHECK_SMS_PASSWORD_SUCCESS, new String[] {params[5].toString()});
			}
			else{
				// Any result other than "Success", including unexpected text, is reported as a
				// failure with params[3].
				broadcast(MessageCommand.CHECK_SMS_PASSWORD_FAILED, new String[] {params[3].toString()});
			}
		}
		
		else if (((String) params[0]).compareTo("WB_GDLogined") == 0) {
			// params[2] is the account id used to open the local database before screens are told
			// of the login.
			String id = (String)params[2];
			//初始化各类参数
			Tools.initDB(this, id);
			broadcast("CMD_GDLOGINED", Tools.objToStr(params));
		} else if (((String) params[0]).compareTo("WA_Registed") == 0) {
			
			// Registration success is processed first; then an action record is uploaded with
			// fixed codes and the current time in milliseconds.
			this.onWARegisted(params);
			AcUploadUtils.getInstence().actionUpload("1021", "1021003",
					String.valueOf(System.currentTimeMillis()), "", "", this);
		}else if(((String) params[0]).equals("WA_AppClosing")){//客户端退出
			
			// Each branch sets StateManager directly, so on_state_chage runs for these transitions
			// as well.
			StateManager.get_inst().set_state(REG_STATE.RS_UNREGING);//未注销->注销中
		} else if(((String) params[0]).equals("WA_UnregistSuccess")){//登录客户端注销成功
			
			StateManager.get_inst().set_state(REG_STATE.RS_UNREG);//注销中->未注销
			
		}else if(((String) params[0]).equals("WA_RegistFailure")){ //登录失败
			// The error reason is read before StateManager records the failure, and that reason
			// goes out with CMD_REG_FAIL.
			String strErr = LoginService.getErrorReason(this);
			StateManager.get_inst().on_registed_failed();

			String[] loginParams = new String[] { 
					"CMD_REG_FAIL", strErr };
			broadcast("CMD_REG_FAIL", loginParams);

		}else if(((String) params[0]).equals("WP_Published")){ //服务器发布成功
			
		}else if(((String) params[0]).equals("WP_PublishFailed")){ 
			StateManager.get_inst().on_publish_failed();
			
		} else if(((String) params[0]).equals("SIP_REGIST_BROKEN")) {//注册断线
			StateManager.get_inst().on_registed_broken();
		} else if(((String)params[0]).equals("SHOW_KICK_MSG"))
		{
			// iskick is set before the state change, so that when on_state_chage sees RS_UNREG it
			// takes the kick-off path.
			iskick = true;
			StateManager.get_inst().set_state(REG_STATE.RS_UNREG);
		}
	}
	
	private void onVoip(Object[] params) {
		// Non-String elements stay null in strs.
		String strs[] = new String[params.length];
		for (int i = 0; i < params.length; i++) {
			Object s = params[i];
			if (s instanceof String)
				strs[i] = (String) s;
		}
		// Each call event is forwarded under BC_VOIP_RECORDED with FUNC equal to the event name
		// itself, for example AVUI_CALL_CLOSED.
		if (((String) params[0]).compareTo("AVUI_INVITE") == 0) {
			Log.i("VOIP", "AVUI_INVITE");
			broadcast("BC_VOIP_RECORDED", "AVUI_INVITE", strs);
		} else if (((String) params[0]).compareTo("AVUI_CALL_TALKING") == 0) {// 通话中页面，即在通过了服务端的接受请求后，在通话建立前，显示的页面，包括beginTalking，TALKING两个状态
			Log.i("VOIP", "AVUI_CALL_TALKING");
			broadcast("BC_VOIP_RECORDED", "AVUI_CALL_TALKING", strs);
		} else if (((String) params[0]).compareTo("AVUI_CALL_RINGING") == 0) {
			Log.i("VOIP", "AVUI_CALL_RINGING");
			broadcast("BC_VOIP_RECORDED", "AVUI_CALL_RINGING", strs);
		} else if (((String) params[0]).compareTo("work_id_changed") == 0) {// 分配新的work_id，一般为主动呼出时，服务器分配的一个新的work_id
			Log.i("VOIP", "work_id_changed");
			broadcast("BC_VOIP_RECORDED", "work_id_changed", strs);
		} else if (((String) params[0]).compareTo("AVUI_ACCEPT_FAILED") == 0) {
			Log.i("VOIP", "AVUI_ACCEPT_FAILED");
			String strTo = (String) params[2];
			broadcast("BC_VOIP_RECORDED", "AVUI_ACCEPT_FAILED", strs);
		} else if (((String) params[0]).compareTo("AVUI_CALL_CANCELED") == 0) {// 通话取消页面，即在服务端接受请求前，显示的页面
			Log.i("VOIP", "AVUI_CALL_CANCELED");
			broadcast("BC_VOIP_RECORDED", "AVUI_CALL_CANCELED", strs);
		} else if (((String) params[0]).compareTo("AVUI_INVITE_NOANSWER") == 0) {// 未接听
			Log.i("VOIP", "AVUI_INVITE_NOANSWER");
			broadcast("BC_VOIP_RECORDED", "AVUI_INVITE_NOANSWER", strs);
		} else if (((String) params[0]).compareTo("AVUI_INVITE_FAILED") == 0) {
			Log.i("VOIP", "AVUI_INVITE_FAILED");
			broadcast("BC_VOIP_RECORDED", "AVUI_INVITE_FAILED", strs);
		} else if (((String) params[0]).compareTo("AVUI_CALL_CLOSED") == 0) {
			Log.i("VOIP", "AVUI_CALL_CLOSED");
			// 关闭语音界面
			broadcast("BC_VOIP_RECORDED", "AVUI_CALL_CLOSED", strs);
		} else if (((String) params[0]).compareTo("open_audio") == 0) {
			Log.i("VOIP", "open_audio");
			broadcast("BC_VOIP_RECORDED", "open_audio", strs);
		}

	}

	private boolean isInitMediaX = false;
	
	private void onWARegisted(Object[] params) {
		StateManager.get_inst().on_reg_suc();//注册成功
		// StateManager has just recorded success, and its state now shows whether the registration
		// was background (RS_PSEUDO_REG_SUC) or foreground (RS_REG_SUC). Both checks must run
		// before the state is overwritten with RS_PUBLISHED below.
		if (StateManager.get_inst().get_state()==REG_STATE.RS_PSEUDO_REG_SUC) {
			String[] loginParams = new String[]{
					"BACKROUND_LOGIN_SUCCESS"
			};
			broadcast("BACKROUND_LOGIN_SUCCESS",loginParams);
		}
		if (StateManager.get_inst().get_state()==REG_STATE.RS_REG_SUC) {

			String[] loginParams = new String[]{
					"FOREGROUND_LOGIN_SUCCESS"
			};
			broadcast("FOREGROUND_LOGIN_SUCCESS",loginParams);
		}
		StateManager.get_inst().set_state(REG_STATE.RS_PUBLISHED);//已发布(上线)

		
		// The last registered id is copied from the native profile into both GloabData and
		// StateManager.
		GloabData.LastLoginAccount = Efetion.get_Efetion().ReadProfile(
				2, "last_reg_id", "id", "");
		
		StateManager.get_inst().currentId = Efetion.get_Efetion().ReadProfile(
				2, "last_reg_id", "id", "");

		// The configured server address is read and written back to the native profile under
		// gd/server.
		StateManager.get_inst().currentNetIp = ConfigTools.readGdServer(this);
		
		Efetion.get_Efetion().WriteProfile(2, "gd", "server",
				StateManager.get_inst().currentNetIp);

		// After CMD_REG_SUCCESS, media initialization runs, and a version check is posted to run
		// five seconds later.
		String[] loginParams = new String[] { "CMD_REG_SUCCESS",
				Tools.getStringFormRes(this, R.string.loginSuccess) };
		broadcast("CMD_REG_SUCCESS", loginParams);

		// for audio and video
		initMediax();
		//进行版本检测
		checkVersionMsg();
		
	}
	
	/**
	 * Initializes the media stack once per service instance through the application object. Then,
	 * on each successful registration, it reads the SIP login data from the native layer, passes
	 * it to LoginApi and finally tells the native stack to initialize.
	 */
	private void initMediax() {
		LogTools.i("mediax", "on regist success...init Mediax");

		if (!isInitMediaX) {
			EUCApplication eucApplication = (EUCApplication) getApplicationContext();
			eucApplication.initMediax();
			isInitMediaX = true;
		}
		// get LoginBaseInfo
		String loginInfo = Efetion.get_Efetion().MediaXConfSipStackSet("GetLoginBaseInfo");
		// An empty reply skips the rest, including the LoginApi login and the native Init call.
		if (!TextUtils.isEmpty(loginInfo)) {
			Object[] objects = Efetion.get_Efetion().DecodeCmdLine(loginInfo);
			LogTools.printArray("mediax",objects,"loginInfo","");
			
			// The URI is reduced to its user part, for example "sip:+100@host" becomes "+100@host"
			// and then "+100".
			String passociatedURI = (String) objects[2];
			if (passociatedURI.contains("sip:")) {
				passociatedURI = passociatedURI.replace("sip:", "");
			}
			if (passociatedURI.contains("@")) {
				passociatedURI = passociatedURI.split("@")[0].trim();
			}
			String passWord = (String) objects[3];
			String localIP = (String) objects[4];
			// The local port at objects[5] and the SBC port at objects[7] must be integer text, or
			// parseInt throws NumberFormatException.
			int iLocalPort = Integer.parseInt((String) objects[5]);
			String SBCIP = (String) objects[6];
			int iSBCPort = Integer.parseInt((String) objects[7]);
			String route = (String) objects[8];
			String realm = (String) objects[9];
			
			Log.i("mediax", "has get login base info ..passociatedURI : " + passociatedURI
					+ "...localIP : " + localIP + "...iLocalPort : " + iLocalPort + "...SBCIP : " + SBCIP + "...iSBCPort : " + iSBCPort
					+ "...route : " + route + "...realm : " + realm);
			
			LoginApi.QSip_SetBaseInfo(passociatedURI,passWord,localIP,iLocalPort,SBCIP,iSBCPort,route,realm);
	    	
	    	UserInfo userInfo = new UserInfo();
	    	userInfo.username = passociatedURI;
	    	userInfo.password = passWord;
	    	
	    	// The auth name drops one leading "+", so "+100" gives "100"; a fixed domain suffix is
	    	// then appended to it.
	    	if (passociatedURI.startsWith("+")) {
				userInfo.authname= passociatedURI.substring(1);
			}else {
				userInfo.authname= passociatedURI;
			}
	    	//加入后缀
	    	LogTools.d("CoreService", "userInfo.authname：：：" + userInfo.authname);
	    	userInfo.authname = userInfo.authname+"@ims.uc.example";
	    	
	    	LoginCfg loginCfg = new LoginCfg();
	    	// Uses a LoginCfg with default values.
	    	LoginApi.login(userInfo, loginCfg);
	    	Log.i("mediax", "already init the info to hua wei sdk ..username : " + passociatedURI 
	    			+ "...authname: " + userInfo.authname);
	    	// Runs after the LoginApi login, so the native stack is initialized only once the base
	    	// info has been set.
	    	Efetion.get_Efetion().MediaXConfSipStackSet("Init");
	    	Log.i("mediax", "already init mediax to c++ ..");
		}
	}

	
	/**
	 * 处理与会话相关的网络层通知
	 * */
	@SuppressWarnings("deprecation")
	private void onSessions(Object[] params) {
		// strs is the text form of params; the branches read from either array at the same
		// indices.
		String strs[] = Tools.objToStr(params);
		// A received page message counts as a one-to-one IM only when params[5] is "IM"; the &&
		// stops before params[5] is read for other events.
		if (((String) params[0]).compareTo("WP_PageMessageRecv") == 0 && ((String) params[5]).compareTo("IM") == 0)// 收取一般信息
		{
			String desSipId = strs[2];
			String content= strs[3];
			// A notification is shown only while the app is in the background, but the new-message
			// mark, the broadcasts and the sound or vibration happen in both cases.
			if (Tools.isBackground(this)) {
				LogTools.i(TAG, "isBackgroud = true");
				NotificationTools.getInstance(this).showIMNotify(GloabData.IM, desSipId, content,null);
			}
			
			SessionService.notifyNewMsg(desSipId, "IM");
			broadcast("BC_SESSIONS_RECORDED","CMD_SESSIONS_ACCEPT_TEXT_SUCCESS", strs);
			broadcast("CMD_SESSION_NOTIFY",strs);
			Tools.playVoiceAndShake(this, SessionFactory.voiceOn, SessionFactory.shakeOn);
			}
			else if (((String) params[0]).compareTo("WP_PageMessageFailed") == 0) {// 发送一般信息失败
				
				broadcast("BC_SESSIONS_RECORDED",
						"CMD_SESSIONS_SEND_TEXT_FAIL", strs);
				broadcast("CMD_SESSION_NOTIFY",strs);
		}

		else if (((String) params[0]).compareTo("WP_PageMessageSuccess") == 0) {// 发送一般信息成功
			
			broadcast("BC_SESSIONS_RECORDED",
					"CMD_SESSIONS_SEND_TEXT_SUCCESS", strs);
			broadcast("CMD_SESSION_NOTIFY",strs);
			
		} else if (((String) params[0]).compareTo("WMM_MixMsgPre") == 0) {
			// 私聊接收多媒体信息
			
			String desSipId = strs[2];
			// Only the image and audio types get a display text; other types pass null content to
			// the notification.
			String conType = strs[4];
			String showContent = null;
			
			SessionService.notifyNewMsg(desSipId, "IM");
			if (Tools.isBackground(this)) {
				LogTools.i(TAG, "isBackgroud = true");
				if(GloabData.IMAGE.equals(conType)) {
					showContent = GloabData.IMAGE_NAME;
				} else if (GloabData.AUDIO.equals(conType)) {
					showContent = GloabData.AUDIO_NAME;
				}
				NotificationTools.getInstance(this).showIMNotify(GloabData.IM, desSipId,showContent,null);
			}
			
			// The work id at index 9 is handed to Obvise, so the transfer's later download
			// notifications reach m_obv.
			String work_id = (String) params[9];
			broadcast("BC_SESSIONS_RECORDED",
					"CMD_SESSIONS_ACCEPT_MEDIA", strs);
			broadcast("CMD_SESSION_NOTIFY", strs);
			// 激活注册回调
			Obvise(work_id);
			Tools.playVoiceAndShake(this, SessionFactory.voiceOn, SessionFactory.shakeOn);
		} else if (((String) params[0]).compareTo("WMM_DownLoadSuccessed") == 0)
		// 下载（私聊）多媒体信息
		{
			broadcast("BC_SESSIONS_RECORDED",
					"CMD_SESSIONS_ACCEPT_MEDIA_SUCCESS", strs);
			
			// strs[4] identifies the message whose play state is reset after the download.
			SessionService.updatePlayState(strs[4], false);
		} else if ((((String) params[0]).compareTo("WMM_DownLoadFailed") == 0))
			// 下载失败
		{
			broadcast("BC_SESSIONS_RECORDED", "CMD_SESSIONS_ACCEPT_MEDIA_FAIL",
					strs);
		} else if ((((String) params[0]).compareTo("WMM_UPLOAD_SUCCESSED") == 0))
		// 上传多媒体（私聊）成功
		{
			broadcast("BC_SESSIONS_RECORDED",
					"CMD_SESSIONS_SEND_MEDIA_SUCCESS", strs);
			broadcast("CMD_SESSION_NOTIFY",strs);
			
		} else if ((((String) params[0]).compareTo("WMM_UPLOAD_FAILED") == 0))
		// 上传多媒体信息失败
		{
			broadcast("BC_SESSIONS_RECORDED", "CMD_SESSIONS_SEND_MEDIA_FAIL",
					strs);
			broadcast("CMD_SESSION_NOTIFY",strs);
		} else if ((((String) params[0]).compareTo("WMM_PROGRESS") == 0))
		// 上传多媒体信息进度通知
		{// 由私聊，群聊共用，要做区分
		
		} else if ((((String) params[0]).compareTo("GROUP_PAGE_SHOW") == 0))
		// 群消息通知
		{
			
		} else if (((String) params[0]).compareTo("SESSION_RECV_DATA_TEXT") == 0)
		// 群聊一般信息通知
		{
			
			// Group text layout: content at index 2, sender at 7, group id at 9. The new-message
			// mark is kept per group id.
			String groupId = strs[9];
			String content = strs[2];
			String desId = strs[7];
			if (Tools.isBackground(this)) {
				LogTools.i(TAG, "isBackgroud = true");
				NotificationTools.getInstance(this).showIMNotify(GloabData.GIM, desId,content,groupId);
			}
			SessionService.notifyNewMsg(groupId, "GIM");
			broadcast("BC_SESSIONS_RECORDED",
					"CMD_SESSIONS_ACCEPT_GROUPTEXT_SUCCESS", strs);
			broadcast("CMD_SESSION_NOTIFY",strs);
			Tools.playVoiceAndShake(this, SessionFactory.voiceOn, SessionFactory.shakeOn);
		} else if (((String) params[0]).compareTo("WMM_MixMsgGroup") == 0)
		// 群聊多媒体信息通知
		{
			// Group media layout: sender at index 2, group id at 3, content type at 5; the work id
			// is at index 10.
			String groupId = strs[3];
			String conType = strs[5];
			String desId = strs[2];
			String showContent = null;
			SessionService.notifyNewMsg(groupId, "GIM");
			if (Tools.isBackground(this)) {
				LogTools.i(TAG, "isBackgroud = true");
				if(conType.equals(GloabData.IMAGE)) {
					showContent = GloabData.IMAGE_NAME;
				} else if (conType.equals(GloabData.AUDIO)) {
					showContent = GloabData.AUDIO_NAME;
				}
				
				NotificationTools.getInstance(this).showIMNotify(GloabData.GIM,desId, showContent,groupId);
			}
			
			
			String workId = (String) params[10];
			broadcast("BC_SESSIONS_RECORDED",
					"CMD_SESSIONS_ACCEPT_GROUP_MEDIA", strs);
			broadcast("CMD_SESSION_NOTIFY",strs);
			Obvise(workId);
			Tools.playVoiceAndShake(this, SessionFactory.voiceOn, SessionFactory.shakeOn);
			
		} else if (strs[0].compareTo("GroupNoticeRecord") == 0)
		// 群公告信息通知
		{
			
			// strs[2] is the group id that gets the new-message mark.
			SessionService.notifyNewMsg(strs[2], "GIM");
			broadcast("BC_SESSIONS_RECORDED", "CMD_SESSIONS_ACCEPT_GROUPNOTICE_SUCCESS",
					strs);
			broadcast("CMD_SESSION_NOTIFY",strs);
			Tools.playVoiceAndShake(this, SessionFactory.voiceOn, SessionFactory.shakeOn);
		}
	
	
	}


	/**
	 * Writes default switch values once. If the marker entry is missing, empty or off, four
	 * switches are written as on and the marker is set to on, so the next call changes nothing.
	 */
	private void setSysParameters() {
		String sys_parameter_2012 = Efetion.get_Efetion().ReadProfile(MessangerTokens.type, "", "sys_parameter_2012",
				MessangerTokens.value_off);
		if (sys_parameter_2012 == null || sys_parameter_2012.equals("")
				|| sys_parameter_2012.equals(MessangerTokens.value_off)) {
			
			Efetion.get_Efetion().WriteProfile(MessangerTokens.type, "",MessangerTokens.key_voice, MessangerTokens.value_on);
			Efetion.get_Efetion().WriteProfile(MessangerTokens.type, "",MessangerTokens.key_shake, MessangerTokens.value_on);
			Efetion.get_Efetion().WriteProfile(MessangerTokens.type, "",MessangerTokens.key_pushmsg, MessangerTokens.value_on);
			Efetion.get_Efetion().WriteProfile(MessangerTokens.type, "",MessangerTokens.key_reciveMetting, MessangerTokens.value_on);
			Efetion.get_Efetion().WriteProfile(MessangerTokens.type, "","sys_parameter_2012", MessangerTokens.value_on);
		}
	}

	private void on2IM(long nHandle) {
		Bundle b = new Bundle();
		// Reads the DM_ID property of the given native handle as the contact's sip id.
		String strDestSipId = Efetion.get_Efetion().GetDataProp(nHandle,
				(short) DataProp.DM_ID);
		b.putString("session_des_sip_ID", strDestSipId);// 目标联系人的sip_id
	}

	private void on2IM(String own_name, String dst_name, String dst_id) {
		Bundle b = new Bundle();
		b.putString("OWN-NAME", own_name);
		b.putString("DST-NAME", dst_name);
		b.putString("DST-ID", dst_id);
	}

	private void onMultiIM(String page_id) {
		Bundle b = new Bundle();
		b.putString("PAGE-ID", page_id);
	}

	public void show_message_dlg(String strTitle, String strMsg) {

		broadcast("SHOW-INFORM-DLG", new String[] { strTitle, strMsg });
	}

	/**
	 * Only the "CALL::" page is handled. arr[5] is the caller number. A null video value means
	 * audio; Integer.parseInt throws on a non-numeric one; "0" means audio and anything else means video.
	 */
	private void OnPageEnsureOpenOfPrivate(String strPageId, String strDataId,
			String strWorkId, String video, Object[] arr) {

		if (strPageId.equals("CALL::")) {
			String from_num = (String) arr[5];
			LogTools.i("VOIP..", "strPageId:" + strPageId + "|strDataId:"
					+ strDataId + "|strWorkId:" + strWorkId + "|video:" + video);
			for (int i = 0; i < arr.length; i++) {
				// Each element is logged with toString, so a null element throws
				// NullPointerException here.
				LogTools.i("VOIP..", "arr[" + i + "]=" + arr[i].toString());
			}

			on_voip_call(strWorkId, strDataId, from_num,
					(video == null || Integer.parseInt(video)==0) ? false : true);
			return;
		}

	}
	
	void on_voip_call(String work_id, String sip_id, String from_num,
			boolean video) {
		Efetion efetion = Efetion.get_Efetion();
		
		// When Tools refuses the call for this work id and media type, only an error is logged and
		// no call screen opens.
		if (!Tools.should_accept_voip(work_id, video)) {
			Log.e("CoreService", "on_voip_call() *** voip refused due cs");

		} else {
			String department = "";
			String name = "";
			String portrait = "";
			String duty = "";
			// A sip id without "_e" keeps its part before '@' and gets "_e" plus the own sip domain
			// appended, for example "abc@x" becomes "abc_e@" followed by the own domain. Ids where
			// '@' is missing or first are left as they are.
			if (!sip_id.contains("_e")) {
				int index = sip_id.indexOf("@");
				if (index>0) {
					 sip_id = sip_id.substring(0, index);
					sip_id = sip_id+"_e@" + Efetion.get_Efetion().ReadProfile(5, "reg_infor", "sip_dom", "");
				}
			}
			// Contact details come from the enterprise address book. When no employee matches,
			// name, department, duty and portrait stay empty.
			EmployeeMO employeeMO = EnterpriseBookService.getEmployeeBySipid(sip_id);
			if (employeeMO != null) {
				name = employeeMO.getName();
				portrait = EnterpriseBookService.GetEmployeePortraitPath(employeeMO.getSipID());
				
				employeeMO.getDuty();
				department = employeeMO.getDeptPath();
				duty = employeeMO.getDuty();
			}else{
				//企业通讯录没有找到对应的号码
				//获取对方的电话号码
				int index = sip_id.indexOf("_e");
				// Fallback number: the characters between index 3 and "_e", for example
				// "xyz12345_e@d" gives "12345". A value that is not a mobile number gets a leading
				// "0", giving "012345".
				if (index>0) {
					from_num = sip_id.substring(3, index);
					if (!Tools.isMobileNO(from_num)) {
						from_num = "0"+from_num;
					}
				}
			}
			
			
			
		
			Bundle b = new Bundle();
			b.putString("sipId", sip_id);
			b.putString("number", from_num);
			b.putString("name", name);
			b.putString("department", department);
			b.putString("duty", duty);
			b.putString("portrait", portrait);
			b.putString("operation", "bind");
			b.putString("work_id", work_id);
			// The call screen gets video as "1" or "0" and operation "bind".
			b.putString("video", video ? "1" : "0");

			Log.i("voip", "number:" + from_num + "|name=" + name
					+ "|department=" + department + "|operation="
					+ "call" + "|portrait=" + portrait
					+ "|path_id=" + video);
			// Goes through showVoip, so nothing opens while mFrozenUI is set.
			showVoip(VoipCallActivity.class, b);
		}

	}


	/**
	 * Unlike showActivity, the bundle is always added, so callers pass a non-null bundle.
	 */
	public void showVoip(Class<?> cls, Bundle b) {
		if (mFrozenUI) {
			LogTools.i(TAG, "CoreService UI被禁止");
		} else {
			Intent i = new Intent(CoreService.this, cls);
			i.putExtras(b);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
	}

	/**
	 * Same steps as showVoip.
	 */
	public void showVoipTwo(Class<?> cls, Bundle b) {
		if (mFrozenUI) {
			LogTools.i(TAG, "CoreService UI被禁止");
		} else {
			Intent i = new Intent(CoreService.this, cls);
			i.putExtras(b);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
	}

	

	private void updateServiceDB() {
		// TODO 更新服务DB

	}

	private void removeStateObser() {
		// TODO 清理以注册的状态观察者

	}

	private void createDialog(String strTitle, String strContent,
			String strOkButton, String strCancelButton, String strDlgType) {
		// TODO 创建对话框

	}

	
	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that creates the
	 * service, which for an Android service is the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Both message codes are checked separately; each message matches at most one of them.
			if (msg.what == CHECK_VERSION_MSG) {
				// 检测版本更新，发送广播
				broadcast("BC_CHECK_VERSION", "CMD_CHECK_VERSION",new String[]{"CMD_CHECK_VERSION"});
				
		
			}
			//通讯录信息下载完成后的处理
			if (msg.what == EMPLIST_DOWNLOADED) {
				// msg.obj is the event array posted by onSystemNotify for
				// EnterpriseList_Downloaded.
				Object[] params = (Object[]) msg.obj;
				broadcast("CMD_ENTERPRISE_DOWNLOAD_SUCCESS", Tools.objToStr(params));
			}
		}

	};

	/**
	 * 检测版本更新消息
	 */
	private void checkVersionMsg() {
		android.os.Message msg = new android.os.Message();
		msg.what = CHECK_VERSION_MSG;
		// DELAYED_TIME_LONG of 5 times 1000 gives a 5000 ms delay after registration.
		handler.sendMessageDelayed(msg, DELAYED_TIME_LONG * 1000);
	}


	private void onSystemNotify(Object[] params) {
		//showers
		if (((String) params[0]).equals("BC_ShowersOper_EnsureOpen")) {
			// Only call pages are opened. Work id is params[4], data id params[6], and video
			// params[7] when the array has more than seven elements; a seven-element array gives
			// null video, which means audio.
			if (((String) params[2]).equals("CALL::")) {
				String work_id = (String) params[4];
				String video = params.length>7?(String) params[7]:null;
				OnPageEnsureOpenOfPrivate((String) params[2],(String) params[6], work_id, video, params);
			}
		} else if (((String) params[0]).compareTo("SysBC_Come") == 0) {
			String[] sarray = Tools.objToStr(params);
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD", "CMD_SYS_NOTIFY", sarray);
		} else if (((String) params[0]).compareTo("db_table_changed") == 0)
		// 数据库变化
		{
			if (((String) params[2]).compareTo("v_call_log") == 0) {
				broadcast(MessageCommand.CMD_NEW_CALL,Tools.objToStr(params));
			}
			
		} else if (((String) params[0]).compareTo("BC_PrivInfor_Downloaded_Fail") == 0) {

			String[] loginParams = new String[] { "DOWNLOAD_PIM_FAIL" };
			broadcast("DOWNLOAD_PIM_FAIL", loginParams);
			
		} else if (((String) params[0]).compareTo("BC_PrivInfor_Downloaded") == 0) {

			StateManager.get_inst().setFullRegisted(true);

			String hasDownloaded = Efetion.get_Efetion().ReadProfile(
					3, "enterpriseBook",
					"downloaded", "0");
			LogTools.i(TAG, "hasDownloaded = " + hasDownloaded);

			// A stored flag of "1" means the address book was saved in an earlier session, so only
			// department changes are checked instead of a full download.
			if (hasDownloaded.equals("1")) {
				//上次保存过通讯录，去检查部门信息是否有改变
				EnterpriseBookService.checkDepartUpdate();
			}
			broadcast("DOWNLOAD_PIM_SUCCESS", null);
		} else if (((String) params[0]).equals("MyIconChanged")){
			String photoPath = EnterpriseBookService
					.GetEmployeePortraitPath(Tools.getOwnId());
			if (photoPath != null) {
				ImageCacheUtil.getLruCacheImageUtil()
						.removeBitmapToMemoryCache(photoPath);
			}
			
			broadcast("Modify_Portrait_Success", Tools
					.objToStr(params));
		}
		
		//amusebook
		if (((String) params[0]).compareTo("DRATIO_COMPANY") == 0) {
			
			// DRATIO_COMPANY is checked in a second if chain, so it is tested even after the first
			// chain has matched. Downloading progress is broadcast only while the book has never
			// been downloaded.
			String downloaded = Efetion.get_Efetion().ReadProfile(
					3, "enterpriseBook",
					"downloaded", "0");
			
			if (!downloaded.equals("1")) {
				broadcast("CMD_ENTERPRISE_DOWNLOADING", Tools.objToStr(params));
			}
		} else if (((String) params[0]).compareTo("EnterpriseList_Downloaded") == 0) {
			//通讯录信息下载完成后发到handler处理
			Message msg = new Message();
			// The success broadcast goes through the handler one second later instead of directly.
			msg.what = EMPLIST_DOWNLOADED;
			msg.obj = params;
			handler.sendMessageDelayed(msg, 1000);
		} else if (((String) params[0]).compareTo("EnterpriseList_DownloadFailed") == 0) {
			broadcast("CMD_ENTERPRISE_DOWNLOAD_FAILED", Tools.objToStr(params));
		}
		
		else  if (((String) params[0]).compareTo("GetUserInfo_Success") == 0) {
		
			
			String code = (String) params[2];
			// Only result code "200" counts as success; any other code is ignored.
			if ("200".equals(code)) {
				broadcast(MessageCommand.CMD_GET_COMPANYNAME_SUC, Tools.objToStr(params));
			}
		
		} else if (((String) params[0]).compareTo("GetUserInfo_Failed") == 0) {
		}
	}
	
	private void notifyGroup(Object[] pa) {
		// Group events become BC_CHINAMOBILE_UC_CMD broadcasts with the group FUNC names used by
		// handleMsg.
		if (((String) pa[0]).compareTo("PUBLIC_GROUP_Created") == 0) {
			// 创建群
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
					"GROUP_CREATE_NEW", Tools.objToStr(pa));
		} else if (((String) pa[0]).compareTo("CREATE_PUBLIC_GROUP_FAILED") == 0) {
			// 创建群失败
			if (!TextUtils.isEmpty(pa[2].toString())) {
				// Sent only when pa[2] is non-empty. Delete events likewise need a non-empty
				// pa[4], and a null element there throws NullPointerException from toString.
				Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
						"GROUP_CREATE_NEW", Tools.objToStr(pa));
			}
		} else if (((String) pa[0]).compareTo("PUBLIC_GROUP_Deleted") == 0) {
			// 删除群
			if (!TextUtils.isEmpty(pa[4].toString())) {
				Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
						"GROUP_DELETE_OLD",
						Tools.objToStr(pa));
				Tools.broadcast("BC_SESSIONS_RECORDED",
						"GROUP_DELETE_OLD",
						Tools.objToStr(pa));
			}
		} else if (((String) pa[0].toString())
				.compareTo("INVITE_TO_JOIN_GROUP_FAILED") == 0) {
			// 邀请别人加群失败
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
					"GROUP_INVITE_SOMEONE_FAIL",
					Tools.objToStr(pa));
		} else if (((String) pa[0].toString()).compareTo("AddedNewBuddy") == 0) {
			// 加入群成员
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
					"GROUP_JOIN_MEMBER_SUCCESS",
					Tools.objToStr(pa));
		} else if (((String) pa[0].toString())
				.compareTo("GroupBulletinModifySuccessed") == 0) {
			// 修改群公告
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
					"GROUP_MODIFY_NOTICE",
					Tools.objToStr(pa));
		} else if (((String) pa[0].toString()).compareTo("DisplayNameChanged") == 0) {
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
					"GROUP_MODIFY_NAME", Tools.objToStr(pa));
		} else if (((String) pa[0].toString()).compareTo("MODIFY_GROUP_FAILED") == 0) {
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
					"GROUP_MODIFY_FAIL", Tools.objToStr(pa));
		} else if (((String) pa[0].toString()).compareTo("PU_ListDownloaded") == 0) {
			// 群列表
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
					"GROUP_GET_LIST", Tools.objToStr(pa));
		} else if (((String) pa[0].toString()).compareTo("RECV_GROUP_INVITE") == 0) {
			// 收到邀请
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
					"GROUP_INVITEED_JOIN",
					Tools.objToStr(pa));
		} else if (((String) pa[0].toString())
				.compareTo("PUBLIC_GROUP_Quited") == 0) {
			// 退出群
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
					"GROUP_QUIT", Tools.objToStr(pa));
			// Quit, member removal and group deletion are also sent to BC_SESSIONS_RECORDED, so
			// session lists can react as well.
			Tools.broadcast("BC_SESSIONS_RECORDED",
					"GROUP_QUIT", Tools.objToStr(pa));
		} else if (((String) pa[0].toString())
				.compareTo("PUBLIC_BUDDY_Deleted") == 0) {
			// 删除群成员
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
					"GROUP_REMOVE", Tools.objToStr(pa));
			Tools.broadcast("BC_SESSIONS_RECORDED",
					"GROUP_REMOVE", Tools.objToStr(pa));
		} else if (((String) pa[0].toString())
				.compareTo("Admin_State_Changed") == 0) {
			// 设置与取消群管理员
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
					"GROUP_SET_OR_CANCEL_MANAGER",
					Tools.objToStr(pa));
		}
	}

	/**
	 * Last handler in onBGNotify's chain; like the others, it casts pa[0] to String before
	 * matching.
	 */
	private void onOtherNotify(Object[] pa) {
		if (((String) pa[0]).compareTo("GetPublicGroupDetail_Info_Success") == 0) {
		} else if (((String) pa[0]).compareTo("UserRemoveFromGroup") == 0) {
		} else if (((String) pa[0]).compareTo("SS_QueryPersonSuccess") == 0) {
		} else if (((String) pa[0]).compareTo("wbpc_TelephoneConference_Suc") == 0) {
		} else if (((String) pa[0]).compareTo("wbpc_TelephoneConference_Failed") == 0) {
		} else if (((String) pa[0]).compareTo("CalendarConference_Succ") == 0) {
			// RS_PUBLISHED is the state onWARegisted sets after a successful registration.
			if (StateManager.get_inst().get_state() != REG_STATE.RS_PUBLISHED) {
			} else {

			}
		} else if (((String) pa[0]).compareTo("AVM_EVENT_INVITED") == 0) {

		} else if (((String) pa[0]).compareTo("DISCUSS_GROUP_Created") == 0) {
			if (StateManager.get_inst().get_state() != REG_STATE.RS_PUBLISHED) {

			} else {

			}
		} else if (((String) pa[0]).compareTo("Enterprise_Join_Success") == 0) {
		} else if (((String) pa[0]).compareTo("Enterprise_Changed") == 0) {

		} else if (((String) pa[0]).compareTo("Enterprise_Exit_Success") == 0) {
		} else if (((String) pa[0]).compareTo("Enterprise_Invite") == 0) {

		} else if (((String) pa[0]).compareTo("SysBC_Come") == 0) {
		}
		
	}

}
