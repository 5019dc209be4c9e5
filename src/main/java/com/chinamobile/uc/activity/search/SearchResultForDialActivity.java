/*
 * Shows the contacts that match a dial-pad key passed in the "key" intent extra, and starts a VoIP
 * call to the number shown on a tapped row. T9SearchService supplies the results when the screen
 * opens, and the search runs again when a CONTACTS_LOADED broadcast arrives. The title shows how
 * many results the first search returned.
 */
package com.chinamobile.uc.activity.search;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.adapter.T9SearchResultAdapter;
import com.chinamobile.uc.bservice.voip.T9SearchService;
import com.chinamobile.uc.bservice.voip.VoipService;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.T9ResultMO;

import java.util.ArrayList;
import java.util.List;

public class SearchResultForDialActivity extends BaseActivity {
	private ListView lv_search;
	T9SearchResultAdapter adapter;
	/**
	 * Replaced with a new result list each time the search runs.
	 */
	List<T9ResultMO> resultItems;
	private String key;
	TitleBar bar_tittle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dial_searchresult);
		Intent intent = getIntent();
		if (intent != null) {
			key = intent.getStringExtra("key");
		}
		init();
	}

	/**
	 * initialize the UI&Data
	 */
	private void init() {
		lv_search = (ListView) findViewById(R.id.lv_search);
		adapter = new T9SearchResultAdapter(this, key);
		resultItems = new ArrayList<T9ResultMO>();
		// The result replaces the empty list made on the line above and can be null.
		resultItems = T9SearchService.do_search(key);
		// The adapter is attached to the list only when there are results, so an empty search
		// leaves the list with no adapter.
		if (resultItems != null && resultItems.size() > 0) {
			adapter.setT9ResultItems(resultItems);
			lv_search.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				TextView tv_phone = (TextView) arg1.findViewById(R.id.tv_phonenum_t9);
				// The number is read from the row's displayed text, and only its first
				// space-separated token is dialled.
				String[] nums = tv_phone.getText().toString().trim().split(" ");
				if (nums.length > 0) {
					VoipService.callVoip(nums[0], SearchResultForDialActivity.this);
				}
			}
		});
		initTitle();
	}

	/**
	 * init the top title of the activity
	 */
	private void initTitle() {
		bar_tittle = new TitleBar(this);
		// The count comes from the first search only.
		bar_tittle.setTitleText("搜索结果(" + (resultItems == null ? 0 : resultItems.size()) + ")");
		bar_tittle.setLeftBackgroundResource(R.drawable.icon_back);
		bar_tittle.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onClickLeftButton() {
				finish();

			}

			@Override
			public void OnClickRightButton() {

			}
		});

	}

	/**
	 * register the broadcast actions to receive
	 */
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		String cmd = bundle.getString("FUNC");
		if ("BC_CHINAMOBILE_UC_CMD".equals(action)) {
			if (cmd.equals(MessageCommand.CONTACTS_LOADED)) {
				// Contacts finished loading, so the search runs again to include them.
				resultItems = T9SearchService.do_search(key);
				if (resultItems != null && resultItems.size() > 0) {
					adapter.setT9ResultItems(resultItems);
					// Attaches the adapter here if the first search found nothing and so never
					// attached it.
					if (lv_search.getAdapter() != adapter) {
						lv_search.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
