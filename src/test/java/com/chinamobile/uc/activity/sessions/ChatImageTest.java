package com.chinamobile.uc.activity.sessions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class ChatImageTest {

	/** Job 4: a picture from the album, confirmed on the verify screen, goes out as a picture message. */
	@Test
	public void pictureFromAlbumIsSent() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		Engine.input("PageMessage", "13800000002", "发张照片来");
		AppHost.run();
		IMActivity im = Chats.open(Chats.recent(main), 0, IMActivity.class);
		Chats.until(() -> Chats.bubbles(im).size() == 1);
		im.findViewById(R.id.ib_session_bottombar_more).performClick();
		AppHost.run();
		Chats.find(im.findViewById(R.id.session_bottom_bar_funcmenu), GridView.class).performItemClick(null, 1, 1);
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(im).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/back.png").getAbsoluteFile())));
		AppHost.run();

		Intent verifying = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		ImgSendVerifyActivity verify = (ImgSendVerifyActivity) AppHost.next();
		Chats.until(() -> {
			verify.findViewById(R.id.ll_sendimg).performClick();
			return verify.isFinishing();
		});
		shadowOf(im).receiveResult(verifying, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
		Chats.until(() -> "1".equals(Chats.query("select sendResult from HISTORY_IMS where msg_body_type = 'IMAGE'")));
		ListView lv = (ListView) im.findViewById(R.id.lv_session_p2p_list);
		Chats.until(() -> lv.getAdapter().getCount() == 2);
		View mine = Chats.row(lv, 1).findViewById(R.id.asv_right);
		assertEquals(View.VISIBLE, mine.getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_image).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.iv_state_image).getVisibility());
		String sent = Chats.query("select path from recv_files");
		assertEquals(true, new File(sent).isFile());
	}
}
