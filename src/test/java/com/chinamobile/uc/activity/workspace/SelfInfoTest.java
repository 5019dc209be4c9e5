/*
 * Opens the own profile from the main screen's fifth tab and checks that it shows the account's
 * name, number and mail. It then drives the portrait change through the two screens that the
 * profile starts for a result. Robolectric runs neither the gallery nor the crop screen, so the
 * test answers each one itself with receiveResult. For the crop it also writes the file where the
 * crop Intent asks. Finally it checks that a portrait file exists for the own id and that the
 * profile screen set RESULT_OK.
 */
package com.chinamobile.uc.activity.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import seldano.Tools;

@RunWith(RobolectricTestRunner.class)
public class SelfInfoTest {

	/** The own profile from tab 4, and a new portrait picked, cropped and sent (WP_SwitchIcon). */
	@Test
	public void showsOwnInfoAndChangesThePortrait() throws Exception {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		((android.support.v4.view.ViewPager) main.findViewById(R.id.vp)).setCurrentItem(4, false);
		AppHost.run();
		main.findViewById(R.id.photo_linearlayout).performClick();
		Activity self = AppHost.next();
		assertTrue(self instanceof SelfInfoActivity);
		String shown = AppHost.screen(self);
		assertTrue(shown, shown.contains("张三") && shown.contains("13800000001") && shown.contains("zhangsan@example.com"));

		// the gallery gives a picture, the system's crop screen writes where it is told
		File picked = new File(self.getCacheDir(), "picked.png");
		// The picked file is later copied unchanged to the crop output, so these bytes become the
		// portrait.
		Files.write(picked.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		self.findViewById(R.id.tv_changePhoto).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.selectPhoto).performClick();
		// Choosing the gallery entry starts an activity for a result, and the next recorded
		// request is that Intent.
		Intent gallery = shadowOf(self).getNextStartedActivityForResult().intent;
		shadowOf(self).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The gallery's answer makes the screen start the crop request, which is the next one
		// recorded.
		Intent crop = shadowOf(self).getNextStartedActivityForResult().intent;
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop screen would write to its EXTRA_OUTPUT uri, so the test puts the file there
		// itself. Files.copy throws if that target already exists.
		Files.copy(picked.toPath(), new File(out.getPath()).toPath());
		shadowOf(self).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", "png"));
		AppHost.run();

		// The portrait is looked up by the own id, and it must be an existing file.
		String portrait = EnterpriseBookService.GetEmployeePortraitPath(Tools.getOwnId());
		assertTrue(portrait, portrait != null && new File(portrait).isFile());
		assertEquals(Activity.RESULT_OK, shadowOf(self).getResultCode());
	}
}
