/*
 * Drives the title-bar search after login in SearchActivity's search view: a hit opens a person's
 * detail, the enterprise heading opens the full list, and an unmatched word shows the no-result
 * path. type sets the text, advances the main looper 600 ms so delayed search work can run, then
 * runs AppHost work. Every search step goes through type. One search activity is reused for all
 * words, so each check reads what it shows for the latest word.
 */
package com.chinamobile.uc.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.chinamobile.uc.AppHost;
import com.chinamobile.uc.MainActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
import com.chinamobile.uc.vo.SearchResultMO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * The title bar's search finds a person by quanpin and says when nothing is found; the
	 * enterprise heading and the no-result link search the servers (WM_Search_Employees). A hit opens the
	 * person's detail, asked of the server (WM_GetEmpInfo) when the department (市场部) was not opened yet.
	 */
	@Test
	public void searchesTheDirectory() {
		AppHost.start();
		MainActivity main = (MainActivity) AppHost.login("13800000001", "abc123");
		main.findViewById(R.id.ll_search).performClick();
		Activity search = AppHost.next();
		assertTrue(search instanceof SearchActivity);
		EditText word = ((com.chinamobile.uc.view.SearchView) search.findViewById(R.id.searchview_main)).getEditText();

		type(word, "zhaoliu");
		ListView hits = (ListView) search.findViewById(R.id.search_main_listview);
		// The result list mixes kinds of entry, so the first enterprise contact is the one
		// clicked; if there is none, nothing is clicked and the next check fails.
		for (int i = 0; i < hits.getAdapter().getCount(); i++) {
			if (((SearchResultMO) hits.getAdapter().getItem(i)).getSearchStyle() == SearchResultMO.SEARCH_ENTERPRISE_CONTACTS) {
				hits.performItemClick(hits, i, i);
				break;
			}
		}
		Activity detail = AppHost.next();
		assertTrue(detail instanceof EmpDetailActivity);
		// The detail may have to fetch the person from the server, so AppHost.run repeats, at most
		// 100 times, until the name appears on the screen.
		for (int i = 0; i < 100 && !AppHost.screen(detail).contains("赵六"); i++) {
			AppHost.run();
		}
		assertTrue(AppHost.screen(detail), AppHost.screen(detail).contains("赵六"));
		type(word, "wangwu");
		String shown = AppHost.screen(search);
		assertTrue(shown, shown.contains("王五"));
		// While there are hits, the no-data text stays gone.
		assertEquals(View.GONE, search.findViewById(R.id.tv_search_no_data).getVisibility());
		// The enterprise heading is looked up inside the list view because it is part of a row.
		search.findViewById(R.id.search_main_listview).findViewById(R.id.ll_enterprise_title).performClick();
		Activity more = AppHost.next();
		assertTrue(more instanceof SearchListActivity);
		assertTrue(AppHost.screen(more), AppHost.screen(more).contains("王五"));

		type(word, "zzzz");
		// A word with no match shows the no-employee text and drops the earlier hit; the
		// go-to-details link still opens the list screen, which shows its own no-data text.
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_noEmp).getVisibility());
		assertTrue(!AppHost.screen(search).contains("王五"));
		search.findViewById(R.id.FL_search_gotodetails).performClick();
		more = AppHost.next();
		assertEquals(View.VISIBLE, more.findViewById(R.id.tv_search_no_data).getVisibility());
	}

	private static void type(EditText word, String text) {
		word.setText(text);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		AppHost.run();
	}
}
