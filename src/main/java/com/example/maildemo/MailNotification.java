/*
 * Posts mail-sending status to the system notification bar through one lazily made instance that
 * keeps the first context it is given. Both methods post under the same id, so each notice
 * replaces the one before.
 */
package com.example.maildemo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

public class MailNotification {
	private int N_ID = 10086;

	private NotificationManager nm;
	private Context mContext;
	private Notification nf;
	private static MailNotification instance = null;

	public static MailNotification getInstance(Context mContext) {
		if (instance == null) {
			instance = new MailNotification();
			instance.mContext = mContext;
			instance.nm = (NotificationManager) instance.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return instance;
	}

	public void SendedNotification(boolean isSend) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);

		String text = "";
		if (isSend) {
			text = "发送成功";
		} else {
			text = "发送失败";
			mBuilder.setContentText("已保存至草稿箱");
		}
		mBuilder.setSmallIcon(R.drawable.public_icon_tabbar_mail_pre);
		mBuilder.setContentTitle(text);
		mBuilder.setTicker(text);
		mBuilder.setAutoCancel(true);
		nm.cancel(N_ID);
		// Cancel then notify under the same id replaces any earlier status, such as a progress
		// notice.
		nm.notify(N_ID, mBuilder.build());

		if (isSend) {
			// A success is withdrawn right after posting, so only a failure, with its drafts note,
			// stays in the bar.
			nm.cancel(N_ID);
		}
	}

	public void SendedNotification(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);

		mBuilder.setSmallIcon(R.drawable.public_icon_tabbar_mail_pre);
		// Max 0 with indeterminate true shows a spinning progress bar instead of a count.
		mBuilder.setProgress(0, 0, true);
		mBuilder.setContentTitle(text);
		mBuilder.setTicker(text);
		mBuilder.setAutoCancel(true);
		nm.cancel(N_ID);
		nm.notify(N_ID, mBuilder.build());
	}
}
