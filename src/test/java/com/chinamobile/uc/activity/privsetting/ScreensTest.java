/*
 * Opens, directly by intent, screens that no flow in the app starts, and checks that each does its
 * basic job after one login. page opens an activity through AppHost.open and returns the last URL
 * its WebView loaded. type fills an EditText, and photo finds the big-photo view. The single test
 * runs in order through web pages, email, autostart, password change, settings, big photo, a
 * member screen and header editing. Later steps share the logged-in profile and the files written
 * earlier.
 */
package com.chinamobile.uc.activity.privsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.SelfHeaderEditActivity;
import com.chinamobile.uc.activity.enterprise.TopCheckMenberActivitty;
import com.chinamobile.uc.activity.workspace.BigPhotoActivity;
import com.chinamobile.uc.activity.workspace.SettingActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import dalrevo.ndk_interface.Efetion;
import seldano.Tools;

/** The screens that nothing in the app starts, each opened from its intent. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Builds a plain intent for cls against the application context, opens it through
	 * AppHost.open, and reads the last loaded URL from the shadow of the view with the given id;
	 * the cast fails if that view is not a WebView.
	 */
	private static String page(Class<? extends Activity> cls, int webview) {
		Activity a = AppHost.open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
		return shadowOf((WebView) a.findViewById(webview)).getLastLoadedUrl();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static ImageView photo(Activity a) {
		return (ImageView) a.findViewById(R.id.iv_big_photo);
	}

	@Test
	public void eachScreenDoesItsJob() throws Exception {
		AppHost.start();
		AppHost.login("13800000001", "abc123");
		android.content.Context app = RuntimeEnvironment.getApplication();

		// The first page must load a fixed local URL and the news page its resource URL exactly;
		// the next two only need to start with their resource URLs, so anything appended to them
		// is allowed.
		assertEquals("http://127.0.0.1:8091/moa/index.action", page(MOAActivity.class, R.id.oa_email));
		assertEquals(app.getString(R.string.work_news_url), page(WorkNewsActivity.class, R.id.wv_news));
		assertTrue(page(WorkDangActivity.class, R.id.wv_dang).startsWith(app.getString(R.string.work_dang_url)));
		assertTrue(page(WorkScheduleActivity.class, R.id.wv_work).startsWith(app.getString(R.string.work_schedule_url)));

		Activity email = AppHost.open(WorkSpaceEmailActivity.class, new Intent(app, WorkSpaceEmailActivity.class));
		email.findViewById(R.id.add_email_relativelayout).performClick();
		Activity add = AppHost.next();
		assertTrue(add instanceof AddEmailActivity);
		add.findViewById(R.id.one_email_relativelayout).performClick();
		// The one-email row starts its activity through the system, so the target class is read
		// from the application's started-activity queue rather than from AppHost.next.
		assertEquals(OneEmailActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());

		Activity auto = AppHost.open(AutoStartActivity.class, new Intent(app, AutoStartActivity.class));
		// Each click toggles autostart: the profile value under oper and bt_autostart reads false
		// after the first click and true after the second, so both directions are covered.
		auto.findViewById(R.id.page_ib_start).performClick();
		assertEquals("false", Efetion.get_Efetion().ReadProfile(2, "oper", "bt_autostart", ""));
		auto.findViewById(R.id.page_ib_start).performClick();
		assertEquals("true", Efetion.get_Efetion().ReadProfile(2, "oper", "bt_autostart", ""));

		Activity modify = AppHost.open(ModifyPasswordActivity.class, new Intent(app, ModifyPasswordActivity.class));
		type(modify, R.id.et_oldpassword, "abc123");
		type(modify, R.id.et_newpassword, "abc12345");
		type(modify, R.id.et_comfir_password, "abc12345");
		// The old password is the one used at login and the new and confirm fields are equal; the
		// right title button submits.
		modify.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		// Success shows as this toast text; the new password is then stored in the profile under
		// setting and password, and the screen finishes.
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("abc12345", Efetion.get_Efetion().ReadProfile(4, "setting", "password", ""));
		assertTrue(modify.isFinishing());

		Activity settings = AppHost.open(SettingActivity.class, new Intent(app, SettingActivity.class));
		// AppHost.screen gives the screen's visible text, which must include the settings title.
		assertTrue(AppHost.screen(settings).contains(app.getString(R.string.settings)));

		File png = new File(app.getFilesDir(), "big.png");
		// A 30 by 20 RGB image is written as a PNG into the app's files and passed as photo_path;
		// the displayed bitmap's width of 30 shows it was loaded from that file.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		Activity big = AppHost.open(BigPhotoActivity.class, new Intent(app, BigPhotoActivity.class)
				.putExtra("photo_path", png.getPath()));
		assertEquals(30, ((BitmapDrawable) photo(big).getDrawable()).getBitmap().getWidth());
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point make a tap; a second of main-looper time lets any
		// delayed close run, after which the screen must be finishing.
		photo(big).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		photo(big).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(big.isFinishing());
		// Without a photo_path extra, the view falls back to the header_normal_a drawable.
		Activity none = AppHost.open(BigPhotoActivity.class, new Intent(app, BigPhotoActivity.class));
		assertEquals(R.drawable.header_normal_a, shadowOf(photo(none).getDrawable()).getCreatedFromResId());

		// Started without extras, the member screen only has to stay open.
		assertFalse(AppHost.open(TopCheckMenberActivitty.class, new Intent(app, TopCheckMenberActivitty.class))
				.isFinishing());

		Activity header = AppHost.open(SelfHeaderEditActivity.class, new Intent(app, SelfHeaderEditActivity.class)
				.putExtra("sipId", Tools.getOwnId()));
		// The right button opens a choice dialog; picking the default photo turns the right label
		// into the OK string, and a second click saves and finishes with RESULT_OK.
		header.findViewById(R.id.ll_btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.defaultPhoto).performClick();
		assertEquals(app.getString(R.string.OK), ((TextView) header.findViewById(R.id.tv_right)).getText().toString());
		header.findViewById(R.id.ll_btn_right).performClick();
		AppHost.run();
		assertTrue(header.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(header).getResultCode());
		// The saved portrait for the own id must be a non-empty file.
		assertTrue(new File(EnterpriseBookService.GetEmployeePortraitPath(Tools.getOwnId())).length() > 0);
	}
}
