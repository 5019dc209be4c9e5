package com.example.maildemo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.WorksMO;
import com.example.maildemo.activity.MailAdvancedConfigActivity;
import com.example.maildemo.view.RefreshListView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.mail.AuthenticationFailedException;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * The mail tests' side: the mail server (GreenMail's standalone jar, whose path the pom hands over
 * as greenmail.jar) as a child process on free ports of 127.0.0.1, with the full address as login;
 * src/test/resources/mail/hosts maps imap./pop3./smtp.example.com to this machine. And the user's
 * way into the mailbox: the Workbench tab's 邮箱 tile, and the account setup.
 */
public final class MailHost {

	public static final String DOMAIN = "example.com";
	/** Free ports of this machine, so that mail tests run elsewhere at the same time don't meet this server. */
	public static final int SMTP = freePort(), POP3 = freePort(), IMAP = freePort();
	private static Process server;
	private static final Map<Activity, Intent> requests = new HashMap<Activity, Intent>();

	private MailHost() {
	}

	/** Starts the server with these users ("name:password", at DOMAIN), with the folders the app looks for. */
	public static void start(String... users) throws Exception {
		stop();
		StringBuilder list = new StringBuilder();
		for (String user : users) {
			list.append(list.length() > 0 ? "," : "").append(user).append('@').append(DOMAIN);
		}
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		String[] names = { "smtp", "pop3", "imap" };
		int[] ports = { SMTP, POP3, IMAP };
		for (int i = 0; i < names.length; i++) {
			cmd.add("-Dgreenmail." + names[i] + ".hostname=127.0.0.1");
			cmd.add("-Dgreenmail." + names[i] + ".port=" + ports[i]);
		}
		cmd.add("-Dgreenmail.users.login=email");
		cmd.add("-Dgreenmail.users=" + list);
		cmd.add("-jar");
		cmd.add(System.getProperty("greenmail.jar"));
		server = new ProcessBuilder(cmd).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/greenmail.log"))).start();
		Runtime.getRuntime().addShutdownHook(new Thread(MailHost::stop));
		for (int port : ports) {
			for (int i = 0;; i++) {
				try (Socket socket = new Socket("127.0.0.1", port)) {
					break;
				} catch (Exception e) {
					if (i > 300) {
						throw e;
					}
					Thread.sleep(100);
				}
			}
		}
		for (String user : users) {
			String[] parts = user.split(":");
			Store store = null;
			for (int i = 0; store == null; i++) { // the server adds its users once its ports are open
				try {
					store = store(parts[0] + "@" + DOMAIN, parts[1]);
				} catch (AuthenticationFailedException e) {
					if (i > 300) {
						throw e;
					}
					Thread.sleep(100);
				}
			}
			for (String name : new String[] { "Sent", "Drafts", "Deleted", "Junk" }) {
				store.getFolder(name).create(Folder.HOLDS_MESSAGES);
			}
			store.close();
		}
	}

	private static int freePort() {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			return socket.getLocalPort();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void stop() {
		if (server != null) {
			server.destroy();
			try {
				server.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			server = null;
		}
	}

	/** A user's mailbox on the server, over IMAP. */
	public static Store store(String address, String password) throws Exception {
		Store store = Session.getInstance(new Properties()).getStore("imap");
		store.connect("127.0.0.1", IMAP, address, password);
		return store;
	}

	/** Mail from outside to the address, through the server's SMTP. */
	public static void deliver(String from, String to, String subject, String text) throws Exception {
		deliver(from, to, null, subject, text, null, null);
	}

	/** The same with copies (cc, may be null) and an attachment (name and content, may be null). */
	public static void deliver(String from, String to, String cc, String subject, String text, String name,
			byte[] content) throws Exception {
		deliver(from, to, cc, subject, text, name, content, Part.ATTACHMENT);
	}

	/** The same with the file's disposition (attachment or inline), with no Content-ID. */
	public static void deliver(String from, String to, String cc, String subject, String text, String name,
			byte[] content, String disposition) throws Exception {
		Properties props = new Properties();
		props.put("mail.smtp.host", "127.0.0.1");
		props.put("mail.smtp.port", String.valueOf(SMTP));
		MimeMessage message = new MimeMessage(Session.getInstance(props));
		message.setFrom(new InternetAddress(from));
		message.setRecipients(Message.RecipientType.TO, to);
		if (cc != null) {
			message.setRecipients(Message.RecipientType.CC, cc);
		}
		message.setSubject(subject, "UTF-8");
		if (name == null) {
			message.setText(text, "UTF-8");
		} else {
			MimeBodyPart body = new MimeBodyPart();
			body.setText(text, "UTF-8");
			MimeBodyPart file = new MimeBodyPart();
			file.setContent(content, "application/octet-stream");
			file.setFileName(name);
			file.setDisposition(disposition);
			message.setContent(new MimeMultipart(body, file));
		}
		Transport.send(message);
	}

	/** The messages in a folder of a user's mailbox on the server, read in full. */
	public static List<MimeMessage> messages(String address, String password, String folderName) throws Exception {
		Store store = store(address, password);
		Folder folder = store.getFolder(folderName);
		folder.open(Folder.READ_ONLY);
		List<MimeMessage> out = new ArrayList<MimeMessage>();
		for (Message message : folder.getMessages()) {
			if (!message.isSet(Flags.Flag.DELETED)) {
				MimeMessage copy = new MimeMessage((MimeMessage) message);
				copy.getContent();
				out.add(copy);
			}
		}
		folder.close(false);
		store.close();
		return out;
	}

	/** The file names of a message's attachments. */
	public static List<String> attachments(Part part) throws Exception {
		List<String> out = new ArrayList<String>();
		if (part.isMimeType("multipart/*")) {
			Multipart multipart = (Multipart) part.getContent();
			for (int i = 0; i < multipart.getCount(); i++) {
				out.addAll(attachments(multipart.getBodyPart(i)));
			}
		} else if (part.getFileName() != null) {
			out.add(MimeUtility.decodeText(part.getFileName()));
		}
		return out;
	}

	/**
	 * Opens the screen that the caller started for a result (an implicit intent resolved as
	 * Android would), as next() does.
	 */
	public static Activity nextForResult(Activity caller) {
		until("a screen for a result", () -> shadowOf(caller).peekNextStartedActivityForResult() != null);
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		requests.put(caller, intent);
		if (intent.getComponent() == null) {
			ResolveInfo info = caller.getPackageManager().resolveActivity(intent, 0);
			intent = new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
		}
		try {
			return AppHost.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Once the screen opened by nextForResult has finished, hands its result back to the caller. */
	public static void result(Activity caller, Activity callee) {
		until(callee.getClass().getSimpleName() + " finished", callee::isFinishing);
		shadowOf(caller).receiveResult(requests.remove(caller), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
		AppHost.run();
	}

	/** Runs the app until the condition holds (the mail code works on its own threads). */
	public static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			AppHost.run();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Waits until the app starts this screen, and opens it. */
	public static <T extends Activity> T next(Class<T> cls) {
		until(cls.getSimpleName(), () -> {
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			if (intent != null && !cls.getName().equals(intent.getComponent().getClassName())) {
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return false;
			}
			return intent != null;
		});
		return cls.cast(AppHost.next());
	}

	/** The Workbench tab's 邮箱 tile: returns the screen that MailBaseGroup goes on to. */
	public static Activity openMailbox(MainActivity main) {
		((ViewPager) main.findViewById(com.chinamobile.uc.R.id.vp)).setCurrentItem(1, false);
		AppHost.run();
		GridView works = (GridView) main.findViewById(com.chinamobile.uc.R.id.gv_works);
		for (int i = 0; i < works.getAdapter().getCount(); i++) {
			if ("邮箱".equals(((WorksMO) works.getAdapter().getItem(i)).getName())) {
				works.performItemClick(null, i, i);
			}
		}
		AppHost.run();
		AppHost.next();
		return AppHost.next();
	}

	/**
	 * The account setup from the first screen (the address is the one handed in): the guessed
	 * setup, and when it finds no server (on this machine nothing listens on the usual ports), the
	 * advanced setup with the server's test ports. IMAP when imap, else POP3.
	 */
	public static Activity setUp(Activity config, String password, boolean imap) {
		((EditText) config.findViewById(R.id.mail_config_passwd)).setText(password);
		config.findViewById(R.id.mail_config_ok_btn).performClick();
		MailAdvancedConfigActivity advanced = next(MailAdvancedConfigActivity.class);
		return advanced(advanced, password, imap);
	}

	/** The mail list on the mail screen. */
	public static RefreshListView list(Activity mailbox) {
		ViewGroup main = (ViewGroup) mailbox.findViewById(R.id.mail_main_linearLayout);
		return (RefreshListView) main.getChildAt(main.getChildCount() - 1);
	}

	/** The subjects the mail list shows, top down. */
	public static List<String> subjects(Activity mailbox) {
		RefreshListView list = list(mailbox);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemViewType(i) >= 0) {
				View row = list.getAdapter().getView(i, null, list);
				TextView subject = (TextView) row.findViewById(R.id.mail_list_item_subject);
				if (subject != null) {
					out.add(subject.getText().toString());
				}
			}
		}
		return out;
	}

	/** Taps 点击加载更多 under the mail list. */
	public static void more(Activity mailbox) {
		ViewGroup footer = (ViewGroup) list(mailbox).getFooterView();
		for (int i = 0; i < footer.getChildCount(); i++) {
			if (footer.getChildAt(i).hasOnClickListeners()) {
				footer.getChildAt(i).performClick();
			}
		}
	}

	/** Pulls the mail list down and lets go, as a user refreshes it. */
	public static void pull(Activity mailbox) {
		RefreshListView list = list(mailbox);
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 3000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 3000, 0));
	}

	public static Activity advanced(Activity advanced, String password, boolean imap) {
		((EditText) advanced.findViewById(R.id.mail_advanced_config_passwd)).setText(password);
		((EditText) advanced.findViewById(R.id.mail_receive_host)).setText((imap ? "imap." : "pop3.") + DOMAIN);
		((EditText) advanced.findViewById(R.id.mail_receive_port)).setText(String.valueOf(imap ? IMAP : POP3));
		((EditText) advanced.findViewById(R.id.mail_send_host)).setText("smtp." + DOMAIN);
		((EditText) advanced.findViewById(R.id.mail_send_port)).setText(String.valueOf(SMTP));
		advanced.findViewById(R.id.mail_advanced_config_ok_btn).performClick();
		AppHost.run();
		return advanced;
	}

	/** Taps the directory row with this name, once it is listed. */
	public static void click(final ListView list, final String name) {
		until(name + " listed", () -> row(list, name) >= 0);
		int i = row(list, name);
		list.performItemClick(null, i, i);
		AppHost.run();
	}

	private static int row(ListView list, String name) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null && name.equals(((EmployeeMO) item).getName())) {
				return i;
			}
		}
		return -1;
	}
}
