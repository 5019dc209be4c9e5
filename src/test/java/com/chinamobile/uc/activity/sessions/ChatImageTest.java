/*
 * Sends two pictures from an open chat, one chosen from the album and one taken with the camera,
 * each through the image verify screen. The test plays the system's part: it reads the intent the
 * chat started and hands a result back with receiveResult. confirm does the same for
 * ImgSendVerifyActivity. Sending finishes asynchronously, so Chats.until waits on the HISTORY_IMS
 * and recv_files tables, read with Chats.query, and on the chat list's rows.
 */
package com.chinamobile.uc.activity.sessions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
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
import java.io.OutputStream;
import java.nio.file.Files;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class ChatImageTest {

	/** A picture from the album, then one from the camera, confirmed on the verify screen, go out as picture messages. */
	@Test
	public void picturesFromAlbumAndCameraAreSent() throws Exception {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		Engine.input("PageMessage", "13800000002", "发张照片来");
		AppHost.run();
		IMActivity im = Chats.open(Chats.recent(main), 0, IMActivity.class);
		Chats.until(() -> Chats.bubbles(im).size() == 1);
		im.findViewById(R.id.ib_session_bottombar_more).performClick();
		AppHost.run();
		// Item 1 of the function-menu grid opens the album; the started intent must be a
		// GET_CONTENT pick.
		Chats.find(im.findViewById(R.id.session_bottom_bar_funcmenu), GridView.class).performItemClick(null, 1, 1);
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The album result is a file URI of a drawable in the project sources, so a real image is
		// read.
		shadowOf(im).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/back.png").getAbsoluteFile())));
		confirm(im);
		// sendResult 1 on the image row marks the send as done; the list then holds the incoming
		// text and the sent picture.
		Chats.until(() -> "1".equals(Chats.query("select sendResult from HISTORY_IMS where msg_body_type = 'IMAGE'")));
		ListView lv = (ListView) im.findViewById(R.id.lv_session_p2p_list);
		Chats.until(() -> lv.getAdapter().getCount() == 2);
		// The sent picture sits in the right-hand bubble, shows its image and hides the state
		// icon.
		View mine = Chats.row(lv, 1).findViewById(R.id.asv_right);
		assertEquals(View.VISIBLE, mine.getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_image).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.iv_state_image).getVisibility());
		// The sent file is recorded in recv_files and must exist on disk.
		String sent = Chats.query("select path from recv_files");
		assertEquals(true, new File(sent).isFile());

		// and one taken with the camera, which writes it where the chat asks (the gallery's uri of its file)
		Chats.find(im.findViewById(R.id.session_bottom_bar_funcmenu), GridView.class).performItemClick(null, 0, 0);
		AppHost.run();
		Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream out = im.getContentResolver().openOutputStream(photo)) {
			Files.copy(new File("src/main/res/drawable/back.png").toPath(), out);
		}
		shadowOf(im).receiveResult(capture, Activity.RESULT_OK, null);
		confirm(im);
		// min(sendResult) of 1 means every image row was sent, and the list must now hold three
		// rows.
		Chats.until(() -> "1".equals(Chats.query("select min(sendResult) from HISTORY_IMS where msg_body_type = 'IMAGE'"))
				&& lv.getAdapter().getCount() == 3);
		assertEquals(View.VISIBLE, Chats.row(lv, 2).findViewById(R.id.rl_image).getVisibility());
	}

	/** The verify screen that a picture opens: sent as it is, its result handed back to the chat. */
	private static void confirm(IMActivity im) {
		AppHost.run();
		// The verify intent is only peeked, so AppHost.next can still open it; it is kept as the
		// request that the verify screen's result answers.
		Intent verifying = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		ImgSendVerifyActivity verify = (ImgSendVerifyActivity) AppHost.next();
		// The send button is clicked on each wait round until the screen finishes, so a click that
		// comes before it is ready does not stall the test.
		Chats.until(() -> {
			verify.findViewById(R.id.ll_sendimg).performClick();
			return verify.isFinishing();
		});
		// The verify screen's result code and intent are handed to the chat as the answer to the
		// verify request.
		shadowOf(im).receiveResult(verifying, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
	}
}
