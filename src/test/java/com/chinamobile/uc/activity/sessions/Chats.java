package com.chinamobile.uc.activity.sessions;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;


import seldano.DBTools;
import seldano.Tools;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** What the chat tests share: the recent tab, its rows, waiting for the app's worker threads. */
public final class Chats {

	private Chats() {
	}

	/** The sip id of the person with that mobile, in the logged-in account's domain. */
	public static String sip(String mobile) {
		String own = Tools.getOwnId();
		return "+86" + mobile + own.substring(own.indexOf("_e@"));
	}

	/** Runs the app until cond holds (the chat loads its history on a thread of its own). */
	public static void until(BooleanSupplier cond) {
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
			AppHost.run();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		assertTrue(cond.getAsBoolean());
	}

	/** The recent tab's list, shown. */
	public static ListView recent(MainActivity main) {
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(0);
		AppHost.run();
		return (ListView) main.findViewById(R.id.lv_recent);
	}

	/** A list's row as the list would show it. */
	public static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Taps a row and returns the screen it opens. */
	public static <T> T open(ListView lv, int position, Class<T> cls) {
		lv.performItemClick(row(lv, position), position, lv.getAdapter().getItemId(position));
		return cls.cast(AppHost.next());
	}

	/**
	 * The chat's rows as the user sees them: "me:" for the right-hand bubbles, the texts shown
	 * (not the time), and "|resend" where the red resend mark shows.
	 */
	public static ArrayList<String> bubbles(IMActivity im) {
		ListView lv = (ListView) im.findViewById(R.id.lv_session_p2p_list);
		ArrayList<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = row(lv, i);
			boolean mine = v.findViewById(R.id.asv_right).getVisibility() == View.VISIBLE;
			View side = v.findViewById(mine ? R.id.asv_right : R.id.asv_left);
			StringBuilder sb = new StringBuilder(mine ? "me:" : "");
			AppHost.texts(side, sb, "", R.id.tv_time, R.id.tv_name);
			View mark = side.findViewById(R.id.iv_state_text);
			out.add(sb + (mine && mark.getVisibility() == View.VISIBLE ? "|resend" : ""));
		}
		return out;
	}

	/** The first view of that class in the tree, depth first. */
	public static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), cls);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** One value of the app's database. */
	public static String query(String sql) {
		ArrayList<String[]> rows = DBTools.get_inst().QuerySQL(sql);
		return rows.isEmpty() ? null : rows.get(0)[0];
	}
}
