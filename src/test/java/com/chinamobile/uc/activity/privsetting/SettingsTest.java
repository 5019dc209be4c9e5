/*
 * Walks the settings screens after login against a local HTTP stub: the sound switch, cache
 * cleaning, the about page and log upload. open clicks a view and returns the activity AppHost
 * records next, and rows counts a table's rows through DBTools. last picks the latest multipart
 * request the stub received on its log path. The stub starts before anything else and is stopped
 * in finally, so a failed assertion still stops it. External storage is marked mounted before the
 * app starts.
 */
package com.chinamobile.uc.activity.privsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.datafactory.SessionFactory;
import com.chinamobile.uc.uploadlog.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import dalrevo.ndk_interface.Efetion;
import httpstub.Server;
import seldano.DBTools;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static Activity open(Activity from, int id) {
		from.findViewById(id).performClick();
		return AppHost.next();
	}

	/**
	 * QuerySQL yields rows of string columns; the first column of the first row of count(*) is
	 * parsed as an int. The table name is concatenated into the SQL, so it must be a fixed name.
	 */
	private static int rows(String table) {
		return Integer.parseInt(DBTools.get_inst().QuerySQL("select count(*) from " + table).get(0)[0]);
	}

	@Test
	public void soundCleanCacheAboutAndLogUpload() throws Exception {
		Server server = Server.start();
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			AppHost.start();
			MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
			((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(4, false);
			AppHost.run();
			Activity settings = open(main, R.id.setting_relativelayout);

			// sound and vibration: the switch writes the profile that the message notice reads
			Activity sound = open(settings, R.id.page_more_ll_voice);
			// The shake flag is read first so the check holds whichever way it starts; after one
			// click, the profile holds its negation and initVoiceAndShake must load that back into
			// shakeOn.
			boolean shake = SessionFactory.shakeOn;
			sound.findViewById(R.id.page_ib_shake).performClick();
			assertEquals(String.valueOf(!shake), Efetion.get_Efetion().ReadProfile(2, "", SessionFactory.key_shake, ""));
			SessionFactory.initVoiceAndShake();
			assertEquals(!shake, SessionFactory.shakeOn);

			// clean the cache: received files, message history, recent sessions
			File recv = new File(settings.getFilesDir(), "recv.jpg");
			// 2048 zero bytes are what the clean screen reports as (2.0Kb) of received files.
			Files.write(recv.toPath(), new byte[2048]);
			// One row each in received files, message history and recent sessions; the recv_files
			// row points at the file so that cleaning can delete it.
			DBTools.get_inst().ExecuteSQL("insert into recv_files(md5_code,path) values('m1','" + recv + "')");
			DBTools.get_inst().ExecuteSQL("insert into HISTORY_IMS(msg_id,msg_body) values('1','hi')");
			DBTools.get_inst().ExecuteSQL("insert into RECENT_COMMUNICATION(msg_id,content,ctype) values('1','hi','0')");
			Activity clean = open(settings, R.id.more_rl_cleansession);
			assertEquals("(2.0Kb)", ((TextView) clean.findViewById(R.id.tv_size)).getText().toString());
			// After these two option rows are clicked, the clean button must delete the file and
			// empty all three tables, so their summed row count is 0.
			clean.findViewById(R.id.page_more_ll_im).performClick();
			clean.findViewById(R.id.page_more_ll_imtable).performClick();
			clean.findViewById(R.id.bt_clean).performClick();
			AppHost.run();
			assertFalse(recv.exists());
			assertEquals(0, rows("recv_files") + rows("HISTORY_IMS") + rows("RECENT_COMMUNICATION"));
			assertEquals(clean.getString(R.string.clean_success), ShadowToast.getTextOfLatestToast());

			// about
			Activity about = open(settings, R.id.page_rl__about);
			assertTrue(AppHost.screen(about).contains(about.getString(R.string.about_content)));

			// upload the last day's logs to the log server
			File logs = new File(CrashHandler.getLogDir(settings));
			logs.mkdirs();
			// The log is named by formatting now with CrashHandler.LOG_NAME_FORMAT, so it falls
			// within the last day that the upload takes.
			String name = new SimpleDateFormat(CrashHandler.LOG_NAME_FORMAT).format(new Date()) + ".log";
			Files.write(new File(logs, name).toPath(), "running log".getBytes("UTF-8"));
			settings.findViewById(R.id.page_rl_upload).performClick();
			Dialog ask = ShadowDialog.getLatestDialog();
			ask.findViewById(R.id.btn_ok).performClick();
			// A second of looper time lets the upload start after the confirm; the request reaches
			// the stub on a real thread, so the loop polls every 20 ms, up to 100 times, and a
			// null upload makes the next line throw.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Server.Request upload = null;
			for (int i = 0; i < 100 && (upload = last(server)) == null; i++) {
				Thread.sleep(20);
			}
			// The log is sent gzipped, named after the log file with .gz appended.
			assertTrue(upload.text().contains("filename=\"" + name + ".gz\""));
			Thread.sleep(500);
			// The sleep plus five seconds of looper time let the server's answer reach the UI as
			// the success toast.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertEquals(settings.getString(R.string.log_upload_success), ShadowToast.getTextOfLatestToast());
		} finally {
			Server.stop();
		}
	}

	/** The latest log file the log server got. */
	private static Server.Request last(Server server) {
		Server.Request got = null;
		// Every request on the path is scanned and the last multipart one is kept; null means none
		// was multipart.
		for (Server.Request r : server.received("/logserver")) {
			if (r.headers.get("content-type").startsWith("multipart/form-data")) {
				got = r;
			}
		}
		return got;
	}
}
