// Stand-in for the native engine libefetion: text messages to phones (PageMessage with model "SM", MultiSend) and from them, kept in the app's PLATFORM_SMS and RECENT_COMMUNICATION through its SQL callbacks.
package efetion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A message is a PLATFORM_SMS row (sendState 0 sending, 1 sent, 2 failed, 3 received; the
 * numbers and names of a send to several joined by ','; the numbers keep one RECENT_COMMUNICATION
 * row of ctype 7, the latest, is_readed 0 for what comes in), sent at once or at its booked time (a
 * GMT date) as lines of outbox.txt in the stand-in's folder. It fails while offline, for a
 * number that is no mobile number, and for one that a run has refused (input SmsRefuse /
 * SmsAccept). What comes in is a run's input Sms.
 */
public class Sms {
	private final Engine e;
	private final AtomicInteger seq = new AtomicInteger();
	private final Set<String> refused = new HashSet<String>();
	private final Timer booked = new Timer("efetion-sms", true);

	Sms(Engine e) {
		this.e = e;
	}

	/** The numbers of "a,b" that can't be sent to now, none when all can. */
	private List<String> unsendable(String numbers) {
		List<String> bad = new ArrayList<String>();
		for (String n : numbers.split(",")) {
			String d = Directory.number(n);
			if (e.account.online == null || !d.matches("1\\d{10}") || refused.contains(d)) {
				bad.add(n);
			}
		}
		return bad;
	}

	/** Milliseconds until a booked GMT time ("EEE, dd MMM yyyy HH:mm:ss 'GMT'"), 0 for none or past. */
	private static long delay(String time) {
		if (time.length() == 0) {
			return 0;
		}
		SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return Math.max(0, f.parse(time).getTime() - System.currentTimeMillis());
		} catch (java.text.ParseException x) {
			return 0;
		}
	}

	/** The numbers' one recent row, replaced by this message. */
	private void recent(String numbers, String names, String text, String msgId, int read) {
		e.sql("DELETE FROM RECENT_COMMUNICATION WHERE other_uri = ? AND ctype = '7'", numbers);
		e.sql("INSERT INTO RECENT_COMMUNICATION (msg_id, other_uri, name, content, time_stamp, ctype, is_readed)"
				+ " VALUES (?,?,?,?,?,'7',?)", msgId, numbers, names, text, Engine.now(), read);
	}

	/** Stores the message as sending, then sends it (now or at the booked time) and answers by ok / fail. */
	private void send(final Cmd c, final String numbers, final String text, final String time, final String msgId,
			String names, final boolean multi) {
		e.sql("DELETE FROM PLATFORM_SMS WHERE mid = ?", msgId);
		e.sql("INSERT INTO PLATFORM_SMS (destPhone, sendTime, smsType, smsContent, isTimed, timedDate, sendState,"
				+ " name, mid) VALUES (?,?,?,?,?,?,?,?,?)", numbers, Engine.now(), "SM", text,
				time.length() > 0 ? 1 : 0, time, 0, names, msgId);
		recent(numbers, names, text, msgId, 1);
		final Runnable sendNow = () -> {
			List<String> bad = unsendable(numbers);
			if (bad.isEmpty()) {
				for (String n : numbers.split(",")) {
					e.sendSms(Directory.number(n), text);
				}
			}
			e.sql("UPDATE PLATFORM_SMS SET sendState = ? WHERE mid = ?", bad.isEmpty() ? 1 : 2, msgId);
			String code = e.account.online == null ? "408" : refused.contains(Directory.number(bad.isEmpty() ? ""
					: bad.get(0))) ? "err_nopriv" : "404";
			if (bad.isEmpty()) {
				c.reply("MM_PageMessageSuccess", msgId, numbers);
			} else if (multi) {
				c.reply("MM_PageMessageFailed", numbers, msgId, code);
			} else {
				c.reply("WP_PageMessageFailed", numbers, text, code, msgId);
			}
		};
		// a booked message waits outside the engine's queue: the engine is not busy until then
		long wait = delay(time);
		if (wait == 0) {
			e.post(sendNow);
		} else {
			booked.schedule(new TimerTask() {
				@Override
				public void run() {
					e.post(sendNow);
				}
			}, wait);
		}
	}

	// ----------------------------------------------------------------------------------------
	// Commands

	/**
	 * ["PageMessage", "", number, text, format, "SM", msgId, "1", "", booked time, "0", name] on
	 * CWorkPageMessage: MM_PageMessageSuccess [2] msgId, or WP_PageMessageFailed [2] number [3]
	 * text [4] why [5] msgId. Another model (an instant message) is the Im part's.
	 */
	public void PageMessage(Cmd c) {
		if (!"SM".equals(c.arg(5))) {
			e.part(Im.class).PageMessage(c);
			return;
		}
		send(c, c.arg(2), c.arg(3), c.arg(9), c.arg(6), c.arg(11), false);
	}

	/**
	 * ["MultiSend", "", ",", numbers, text, booked time, msgId, "1" now | "0" booked, "yes", "SM",
	 * format, names] on CWorkMMessage: MM_PageMessageSuccess [2] msgId, or MM_PageMessageFailed
	 * [2] numbers [3] msgId [4] why.
	 */
	public void MultiSend(Cmd c) {
		String split = c.arg(2).length() > 0 ? c.arg(2) : ",";
		send(c, c.arg(3).replace(split, ","), c.arg(4), c.arg(5), c.arg(6), c.arg(11), true);
	}

	// ----------------------------------------------------------------------------------------
	// Input

	/**
	 * ["Sms", number, text]: a message from that phone: a PLATFORM_SMS row (sendState 3), then
	 * WP_PageMMessageRecv [2] number [3] text [4] format [5] "SM" [6] id [7] time to the watchers.
	 */
	public void inSms(String[] in) {
		String id = "sms" + System.currentTimeMillis() + "_" + seq.incrementAndGet();
		String time = Engine.now();
		e.sql("INSERT INTO PLATFORM_SMS (destPhone, sendTime, smsType, smsContent, isTimed, timedDate, sendState,"
				+ " name, mid) VALUES (?,?,?,?,?,?,?,?,?)", in[1], time, "SM", in[2], 0, "", 3, in[1], id);
		recent(in[1], "", in[2], id, 0);
		e.event(Engine.WATCHER, "WP_PageMMessageRecv", in[1], in[2], "", "SM", id, time);
	}

	/** ["SmsRefuse", number]: messages to it fail ("err_nopriv") until ["SmsAccept", number]. */
	public void inSmsRefuse(String[] in) {
		refused.add(Directory.number(in[1]));
	}

	public void inSmsAccept(String[] in) {
		refused.remove(Directory.number(in[1]));
	}
}
