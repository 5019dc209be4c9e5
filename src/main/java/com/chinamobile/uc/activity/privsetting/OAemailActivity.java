package com.chinamobile.uc.activity.privsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.yiqi.MailGlobal;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.example.maildemo.activity.MailBaseGroup;
import com.example.maildemo.activity.WriteMailActivity;
import com.example.maildemo.db.MailProviderManager;
import com.example.maildemo.provider.RcsProvider;

import seldano.Tools;

/**
 * The OA mailbox, which is the app's mail module under the user's own account. Opened with an
 * address in the extra "EMAIL" (a tap on an address in a profile or on the service mailbox), it
 * starts a new mail to that address; without one, or while the account is not set up yet, it
 * opens the mailbox (or its set-up) instead. It shows nothing itself.
 */
public class OAemailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String uuid = Tools.getOwnUID();
		String email = getIntent().getStringExtra("EMAIL");
		RcsProvider.setupUser("mail", this);
		MailProviderManager manager = MailProviderManager.getInstance(this);
		Intent intent;
		if (!TextUtils.isEmpty(email) && manager.isMailAccountExist(uuid)) {
			// The writer reads the account from the loaded configs, as the mailbox loads them.
			MailConfigDO.clean();
			MailConfigDO.addConfigs(manager.getAllMailAccount());
			intent = new Intent(this, WriteMailActivity.class);
			intent.putExtra("uuid", uuid);
			intent.putExtra("type", MailGlobal.SEND2CONTACT);
			intent.putExtra("MAIL_NAME", email);
			intent.putExtra("MAIL_ADDRESS", email);
		} else {
			intent = new Intent(this, MailBaseGroup.class);
			intent.putExtra("uuid", uuid);
			intent.putExtra("mail_address", Tools.getOwnEmail());
		}
		startActivity(intent);
		finish();
	}
}
