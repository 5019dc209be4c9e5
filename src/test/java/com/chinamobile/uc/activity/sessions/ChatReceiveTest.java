/*
 * Feeds messages in through Engine.input and checks where they appear. While a chat is open, a
 * text addressed by sip id and a mixed message with a picture both land in it, and the picture is
 * downloaded to a file. After a group invite is accepted in its dialog, the app's process is
 * reported as in the background. A one-to-one message and a group message then raise notifications
 * under separate ids. Their titles and texts name the sender or the group.
 */
package com.chinamobile.uc.activity.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.uitools.NotificationTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.Collections;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class ChatReceiveTest {

	/** A text and a picture arrive in the open chat; in the background a message and a group's
	 * message give notifications that name their sender. */
	@Test
	public void messagesArriveInTheChatAndAsNotification() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		Engine.input("PageMessage", "13800000002", "在吗");
		AppHost.run();
		IMActivity im = Chats.open(Chats.recent(main), 0, IMActivity.class);
		Chats.until(() -> Chats.bubbles(im).size() == 1);

		// The text comes from the sip form of the peer's id yet lands in the same chat, so the
		// open chat reaches three bubbles.
		Engine.input("PageMessage", Chats.sip("13800000002"), "看这张图");
		Engine.input("MixMessage", "13800000002", new File("src/main/res/drawable/back.png").getAbsolutePath());
		AppHost.run();
		// downLoadState 1 in recv_files marks the picture as fetched; the wait requires it
		// together with the third bubble.
		Chats.until(() -> Chats.bubbles(im).size() == 3 && "1".equals(Chats.query(
				"select downLoadState from recv_files")));
		assertEquals("看这张图", Chats.bubbles(im).get(1));
		ListView lv = (ListView) im.findViewById(R.id.lv_session_p2p_list);
		// The picture row shows its image in the left-hand, incoming, bubble.
		assertEquals(View.VISIBLE, Chats.row(lv, 2).findViewById(R.id.asv_left).findViewById(R.id.miv_image)
				.getVisibility());
		assertTrue(new File(Chats.query("select path from recv_files")).isFile());

		// Engine.input must report the invite as taken; confirming its dialog joins the group that
		// the group message below is sent to.
		assertTrue(Engine.input("GroupInvite", "13900000003", "午饭小组"));
		AppHost.run();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppHost.run();

		// The app's own process is the only one reported, with background importance, which is the
		// state in which the notifications below are expected.
		RunningAppProcessInfo home = new RunningAppProcessInfo(main.getPackageName(), 1, null);
		home.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
				Collections.singletonList(home));
		Engine.input("PageMessage", "13900000003", "开会了");
		AppHost.run();
		ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(
				Context.NOTIFICATION_SERVICE));
		Notification n = notes.getNotification(NotificationTools.NOTIFY_ID_IM);
		assertEquals("开会了", shadowOf(n).getContentText().toString());
		// The title is the sender's display name, not the number used to send.
		assertEquals("王五", String.valueOf(shadowOf(n).getContentTitle()));

		// The group message goes to the first group's sip id; its notification is titled with the
		// group's name and its text is the sender's name, a colon and the message.
		Engine.input("GroupMessage", GroupService.getGroupList().get(0).getSipID(), "13900000003", "那就米饭吧");
		AppHost.run();
		n = notes.getNotification(NotificationTools.NOTIFY_ID_GIM);
		assertEquals("午饭小组", String.valueOf(shadowOf(n).getContentTitle()));
		assertEquals("王五: 那就米饭吧", shadowOf(n).getContentText().toString());
	}
}
