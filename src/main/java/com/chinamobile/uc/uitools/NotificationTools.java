/*
 * Posts status-bar notifications for single chats, group chats and ongoing calls through one
 * shared instance. getInstance must be called first, because its first call stores the Context,
 * NotificationManager and NotificationCompat builder in static fields that later calls reuse.
 * showIMNotify picks the title, text, icon, tap target and id for the message type, and init fills
 * the shared builder and builds the Notification. The manager then posts it under that id, so a
 * newer message of the same type replaces the older one.
 */
package com.chinamobile.uc.uitools;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.xmvoip.VoipCallActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.tools.ImageCacheUtil;

import seldano.GloabData;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;

/**
 * <h2>通知工具类</h2>
 * <ul>
 * <li>为各种消息弹出通知提供通知条支持，目前可以针对单聊消息、群聊消息、IMS通话进行初始化配置。</li>
 * <li>设计为单例模式。</li>
 * <li>调用该类中任何一个方法之前，必须先调用{@link #getInstance}方法获取该类实例,由实例返回</li>
 * <li>跳转目标{@link #getDefalutIntent(int, Intent)}</li></ul>
 * 
 * <ul>以下为不同类型的消息ID 配置通知条信息时候可以用</ul>
 * 
 * <ul><li>{@link #NOTIFY_ID_DEFAULT}</li> <li>{@link #NOTIFY_ID_IM}</li>
 * <li>{@link #NOTIFY_ID_GIM}</li><li>{@link #NOTIFY_ID_CALL}</li> </ul>
 */
@SuppressLint("InlinedApi")
public class NotificationTools {

	/**
	 * Set by init and read right after it by showIMNotify, so the two calls must stay in that
	 * order.
	 */
	private Notification notification;
	private static NotificationManager manager;
	private static Context context;
	private static NotificationCompat.Builder builder;
	private static NotificationTools tools;

	/**  默认ID */
	public static final int NOTIFY_ID_DEFAULT = -1;
	/** 单聊消息ID */	
	public static final int NOTIFY_ID_IM = 0;
	/** * 群聊消息ID */
	public static final int NOTIFY_ID_GIM = 1;
	/** * IMS会话ID */
	public static final int NOTIFY_ID_CALL = 2;

	private NotificationTools() {
	}

	/**
	 * <h2>获取通知工具类的唯一对象</h2>
	 * <ul><li>使用前必须调用该方法获取对象,没有提供获取对象的其他方法</li>
	 * <li>提供一个上下文环境context对象,用于初始化操作,执行一些必要的获取实例工作</li>
	 * <li>如果需要针对具体的消息使用对应的Context</li></ul>
	 * @param con 上下文环境Context object
	 */
	public static NotificationTools getInstance(Context con) {
		// Only the first call stores its Context; any context passed later is ignored.
		if (tools == null) {
			tools = new NotificationTools();
			context = con;
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new NotificationCompat.Builder(context);
		}
		return tools;
	}

	/**
	 * <h2>初始化各种设置</h2>
	 * @param title
	 * @param content
	 * @param ticker
	 * @param icon
	 * @param intent
	 * @param sType 类型标志
	 */
	private void init(String title, String content, String ticker,
			Bitmap icon, PendingIntent intent,String sType) {

		// Every field set here is overwritten on each call; only call notifications are ongoing,
		// and each one is set to cancel itself when tapped.
		builder.setContentTitle(title).setContentText(content).setContentIntent(intent).setTicker(ticker).setWhen(System.currentTimeMillis())
		.setPriority(Notification.PRIORITY_HIGH).setOngoing(sType.equals(GloabData.CALL)).setSmallIcon(R.drawable.about_logo).setAutoCancel(true).setLargeIcon(icon);

		// Both chat types add vibration; group chats also show the group-chat label as content
		// info, while single chats clear it.
		if(sType.equals(GloabData.GIM)){
			builder.setContentInfo(context.getString(R.string.G_ims));
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		}else if(sType.equals(GloabData.IM)){
			builder.setContentInfo("");
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		}

		notification = builder.build();

		// Assigning rather than OR-ing replaces every flag the builder set, so the call
		// notification stays ongoing and no longer cancels itself when tapped.
		if (sType.equals(GloabData.CALL)) {
			notification.flags = Notification.FLAG_ONGOING_EVENT;
		}
	}

    /** *  该方法不考虑手机设置，消息就直接显示了*/  
    public void showIMNotify(String typeString, String sip, String message,	String groupId) {
		// Chats need a non-empty SIP id to look up the sender, while a call is posted even without
		// one.
		if (!TextUtils.isEmpty(sip) || typeString.equals(GloabData.CALL)) {
			String title = null;
			Bitmap icon = null;
			PendingIntent intent = null;
			String ticker = null;
			String content = message;
			int id = -1;
			if (typeString.equals(GloabData.GIM)) {
				id = NOTIFY_ID_GIM;
				title = EnterpriseBookService.get_data_prop(GroupService.getGroupHandleByID(groupId),
						(short) DataProp.DM_DISPLAY_NAME);
				String speeker = EnterpriseBookService.get_data_prop(Tools.getHandleBySipId(sip),
						(short) DataProp.DM_NAME);
				// Example: for a group message both the ticker and the text become "speaker:
				// message", while the title is the group's display name.
				ticker = speeker + ": " + message;
				content = ticker;
				icon = BitmapFactory.decodeResource(context.getResources(),	R.drawable.main_bar_group_nor);
				Intent list_intent = new Intent(context, MainActivity.class);
				list_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent = getDefalutIntent(Notification.FLAG_AUTO_CANCEL,	list_intent);
			} else if (typeString.equals(GloabData.IM)) {
				id = NOTIFY_ID_IM;
				title = EnterpriseBookService.get_data_prop(Tools.getHandleBySipId(sip),
						(short) DataProp.DM_NAME);
				// Uses the cached portrait when the employee has a path and the cache yields a
				// bitmap; otherwise it falls back to the default header image.
				String path = EnterpriseBookService.GetEmployeePortraitPath(sip);
				if (!TextUtils.isEmpty(path)) {
					icon = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(path, null);
					if(icon == null){
						icon = BitmapFactory.decodeResource(context.getResources(),	R.drawable.header_normal);
					}
				} else {
					icon = BitmapFactory.decodeResource(context.getResources(),	R.drawable.header_normal);
				}
				// Single chats keep the bare message as the text, while only the ticker carries
				// the sender's name.
				ticker = title + ": " + message;
				Intent list_intent = new Intent(context, MainActivity.class);
				list_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent = getDefalutIntent(Notification.FLAG_AUTO_CANCEL,list_intent);
			} else if (typeString.equals(GloabData.CALL)) {
				// Calls open the call screen instead of the main screen, under their own id so
				// that no chat notification replaces them.
				id = NOTIFY_ID_CALL;
				ticker = "正在通话中，点击进入";
				content = ticker;
				title = "云企信";
				Intent call_intent = new Intent(context,VoipCallActivity.class);
				call_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent = getDefalutIntent(Notification.FLAG_ONGOING_EVENT,call_intent);
			}

			init(title, content, ticker, icon, intent,typeString);
			// Only chat notifications send the IMS_NOTIFICATION broadcast command.
			if (!typeString.equals(GloabData.CALL)) {
				Tools.broadcast("BC_CHINAMOBILE_UC_CMD", "IMS_NOTIFICATION", new String[0]);
			} 

			manager.notify(id, notification);
    }  
  }

	/**
	 * Wraps the intent in a PendingIntent that starts an activity, using request code 1 and
	 * passing the given value as its flags.
	 */
	private PendingIntent getDefalutIntent(int flag, Intent intent) {
		PendingIntent localPendingIntent = PendingIntent.getActivity(context,1, intent, flag);
		return localPendingIntent;
	}

	/**
	 * <h2>移除所有通知</h2>
	 */
	public void delAllNotify() {
		// Does nothing until getInstance has run, since manager is only set there.
		if (manager != null) {
			manager.cancelAll();
		}
	}

}
