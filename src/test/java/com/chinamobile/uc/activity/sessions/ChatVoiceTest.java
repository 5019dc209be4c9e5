/*
 * Exercises voice clips in a one-to-one chat. First a received AMR clip is played and its unplayed
 * dot is cleared. Then the hold-to-talk button is driven with raw touch events. A press released
 * at once must add no row. A press held past a second, over a recorder file the test fills itself,
 * must send one audio message. A cancelled press must add nothing and restore the button. press
 * builds single touch events, and amr writes a valid silent clip.
 */
package com.chinamobile.uc.activity.sessions;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.im.AudioRecorderService;
import com.chinamobile.uc.view.SessionBottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import efetion.Engine;

@RunWith(RobolectricTestRunner.class)
public class ChatVoiceTest {

	/** A received clip plays and is marked played; a held voice button sends a clip, a too short press none. */
	@Test
	public void playReceivedClipAndRecordOne() throws Exception {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		File clip = File.createTempFile("clip", ".amr");
		// A two-second clip: the header followed by 100 frames.
		amr(clip, 2);
		Engine.input("MixMessage", "13800000002", clip.getPath());
		AppHost.run();
		IMActivity im = Chats.open(Chats.recent(main), 0, IMActivity.class);
		ListView lv = (ListView) im.findViewById(R.id.lv_session_p2p_list);
		Chats.until(() -> lv.getAdapter().getCount() == 1);
		View theirs = Chats.row(lv, 0).findViewById(R.id.asv_left);
		// A visible iv_play_state marks the clip as not yet played.
		assertEquals(View.VISIBLE, theirs.findViewById(R.id.iv_play_state).getVisibility());
		theirs.findViewById(R.id.ll_media_audio).performClick();
		AppHost.run();
		// The single HISTORY_IMS row must now hold play_state 1.
		assertEquals("1", Chats.query("select play_state from HISTORY_IMS"));
		// The row is built again through Chats.row, so the check sees the adapter's current state
		// and not the view fetched before the click.
		assertEquals(View.GONE, Chats.row(lv, 0).findViewById(R.id.asv_left).findViewById(R.id.iv_play_state)
				.getVisibility());

		im.findViewById(R.id.ib_session_bottombar_voice).performClick();
		View hold = im.findViewById(R.id.et_session_bar_voice_button);
		SessionBottomBar bar = (SessionBottomBar) im.findViewById(R.id.session_bottom_bar);
		press(hold, MotionEvent.ACTION_DOWN);
		// Down then up with no wait is the too short press, so the count stays at 1, the received
		// clip alone.
		press(hold, MotionEvent.ACTION_UP);
		AppHost.run();
		assertEquals("1", Chats.query("select count(*) from HISTORY_IMS"));

		press(hold, MotionEvent.ACTION_DOWN);
		// The recorder is read from the bar's private arservice field to learn the path it records
		// to. A two-second clip is written there, so the file holds decodable audio.
		AudioRecorderService recorder = ReflectionHelpers.getField(bar, "arservice");
		amr(new File(recorder.getAudioFilePath()), 2);
		// Holding for 1.2 s of real time gets the press past the too short case seen above.
		Thread.sleep(1200);
		press(hold, MotionEvent.ACTION_UP);
		AppHost.run();
		// The from_uri <> to_uri condition and the to_uri filter pick out the sent clip, not the
		// received one.
		Chats.until(() -> "1".equals(Chats.query("select sendResult from HISTORY_IMS where msg_body_type = 'AUDIO'"
				+ " and from_uri <> to_uri and to_uri = '" + Chats.sip("13800000002") + "'")));
		// Exactly two rows: the received clip and the one just sent.
		assertEquals("2", Chats.query("select count(*) from HISTORY_IMS"));
		Chats.until(() -> lv.getAdapter().getCount() == 2);
		// A visible rl_audio on the right-hand side shows the sent clip as the user's own.
		assertEquals(View.VISIBLE, Chats.row(lv, 1).findViewById(R.id.asv_right).findViewById(R.id.rl_audio)
				.getVisibility());

		press(hold, MotionEvent.ACTION_DOWN);
		// CANCEL instead of UP abandons the recording: the ll_audio overlay hides, the button text
		// goes back to the press-to-speak string, and the count stays at 2.
		press(hold, MotionEvent.ACTION_CANCEL);
		Chats.until(() -> im.findViewById(R.id.ll_audio).getVisibility() == View.GONE);
		assertEquals(im.getString(R.string.press_speak), ((Button) hold).getText().toString());
		assertEquals("2", Chats.query("select count(*) from HISTORY_IMS"));
	}

	private static void press(View v, int action) {
		// Down time and event time are the same instant; the coordinates are fixed and metaState
		// is 0.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
	}

	/** A real AMR-NB clip of that many seconds: the header and 50 silent 12.2 kbit/s frames a second. */
	private static void amr(File f, int seconds) throws IOException {
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The AMR file magic must come first, or the bytes after it are not read as AMR
			// frames.
			out.write("#!AMR\n".getBytes("US-ASCII"));
			for (int i = 0; i < seconds * 50; i++) {
				// Each frame is this one header byte plus 31 zero bytes, 32 bytes in all. Two
				// seconds gives 100 frames, which is 3200 bytes after the 6-byte magic.
				out.write(0x3c);
				out.write(new byte[31]);
			}
		}
	}
}
