/*
 * Shows the results of a search that another screen starts, passing the search text, a style, a
 * numeric type and a title as intent extras. When the type is 2 and the style is "ALL_SEARCH", the
 * query goes to EnterpriseBookService and the results come back later as CMD_IM_SEARCH_ENTERPRISE
 * broadcasts in onReceive, one id at a time, with pull-up loading the next id. Other cases query
 * SearchService directly and fill the list at once. All paths append to the shared lists field,
 * which the adapter displays, and a tap opens the detail screen for the kind of result tapped.
 */
package com.chinamobile.uc.activity.search;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.BuddyDetailActivity;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
import com.chinamobile.uc.activity.enterprise.SelfinfoDetailActivity;
import com.chinamobile.uc.activity.group.GrouperDetailActivity;
import com.chinamobile.uc.adapter.SearchListAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.search.SearchService;
import com.chinamobile.uc.serverservice.AcUploadUtils;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.SearchResultMO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: SearchListActivity
 * @Description: 企业中的搜索结果
 */
public class SearchListActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private String TAG = "SearchListActivity";
	private SearchListAdapter mAdapter;
	private TitleBar titleBar;// 标题栏
	private TextView tv_search_no_data;// 搜索显示为空的

	private String title;
	/**
	 * Text searched on the first request; later pages search ids taken from the broadcast instead.
	 */
	private String search_content;
	/**
	 * Style extra; only the value "ALL_SEARCH" selects the broadcast-driven enterprise search, any
	 * other value searches contacts directly.
	 */
	private String currentSearchstyle;

	/**
	 * Results are only ever appended here, so each later page is added below the earlier ones; the
	 * adapter is given this same list on every update.
	 */
	private ArrayList<SearchResultMO> lists = new ArrayList<SearchResultMO>();

	/**
	 * Taken from the intent, defaulting to 0; the value 2 selects the enterprise search path and 1
	 * to 4 pick a SearchService query in the int overload.
	 */
	private int currentSearchtype;// 当前主搜索的类型

	/**
	 * The pattern is matched against the whole query, so only a query made entirely of these
	 * characters is rejected.
	 */
	public final static String SREARCH_REGEX = "[:#+=&%]+";// 使用正则表达式对敏感字符进行校验

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_searchlist);
		initView();
	}

	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.setLeftBackgroundResource(R.drawable.icon_back);
		titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onClickLeftButton() {
				finish();
			}

			@Override
			public void OnClickRightButton() {

			}
		});
		tv_search_no_data = (TextView) findViewById(R.id.tv_search_no_data);
		listView = (PullToRefreshListView) findViewById(R.id.lv_search_list);
		Intent intent = getIntent();
		if (intent != null) {
			search_content = intent.getStringExtra("search_content");
			currentSearchstyle = intent.getStringExtra("style");
			// The extra's key is this class's simple name, so the caller must use the same key.
			currentSearchtype = intent.getIntExtra(SearchListActivity.class.getSimpleName(), 0);
			LogTools.i(TAG, "search_content" + search_content);
			LogTools.i(TAG, "currentSearchstyle" + currentSearchstyle);
			title = intent.getStringExtra("title");
			titleBar.setTitleText(title);
			// Pulling stays off until the first broadcast reply shows that more ids remain.
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// For example, with three ids and the index at 0, pulls search ids 1 and then 2,
				// each passing "0" instead of the "1" used on the first request.
				if ((searchid.length) > search_enterprise_id + 1) {
					// 加载下一个企业的搜索结果
					search_enterprise_id += 1;
					showSearchAllResults(searchid[search_enterprise_id], "0");
				}
			}
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Only tells the user there is nothing more once every id in searchid has been
				// searched.
				if (currentSearchstyle.equals("ALL_SEARCH")) {
					if (currentSearchtype == 2 && searchid != null) {
						if (search_enterprise_id + 1 >= searchid.length) {
							Toast.makeText(SearchListActivity.this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		// Built after the extras are read, so the adapter receives the current search type.
		mAdapter = new SearchListAdapter(lists, SearchListActivity.this, currentSearchtype);
		listView.setAdapter(mAdapter);

		// 主搜索动作时传递查询的方式给JNI，并上报统计
		if (currentSearchtype == 2) {
			showSearchAllResults(search_content, "1");
			AcUploadUtils.getInstence().actionUpload("1020", "1020001", System.currentTimeMillis() + "", "", "", SearchListActivity.this);
		} else {
			// Types other than 2 are searched synchronously, with no broadcast.
			showSearchAllResults(search_content, currentSearchtype);
		}

		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 点击搜索结果，按结果类型跳转到对应的详情页
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SearchResultMO result = (SearchResultMO) parent.getItemAtPosition(position);
			// Styles other than 2, 3 and 4 are ignored, so the tap does nothing.
			switch (result.getSearchStyle()) {
			case 2:// 企业联系人
				String userId = Efetion.get_Efetion().GetDataProp(result.getHandle(), (short) DataProp.DM_SERINUM);
				String sipid = Efetion.get_Efetion().GetDataProp(result.getHandle(), (short) DataProp.DM_ID);
				// The contact's serial number is compared with the user's own UID, so tapping
				// oneself opens the self-info page instead of the employee page.
				if (userId.equals(Tools.getOwnUID())) {
					Intent intent = new Intent(SearchListActivity.this, SelfinfoDetailActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SearchListActivity.this, EmpDetailActivity.class);
					intent.putExtra("emp_sipid", sipid);
					startActivity(intent);
				}
				break;
			case 3:// 本地联系人
				Intent lintent = new Intent(SearchListActivity.this, BuddyDetailActivity.class);
				lintent.putExtra("position", result.getPosition());
				// Only the contact's first phone number is passed on.
				lintent.putExtra("number", result.getPrivMO().getTelList().get(0));
				startActivity(lintent);

				break;
			case 4:// 交流群
				String groupId = efetion.GetDataProp(result.getHandle(), (short) DataProp.DM_ID);
				LogTools.i(TAG, "groupId===>" + groupId);
				Intent gIntent = new Intent(SearchListActivity.this, GrouperDetailActivity.class);
				gIntent.putExtra("sipId", groupId);
				startActivity(gIntent);
				break;
			}
		}
	};
	/**
	 * Initialized after the listener field above, but the listener reads it only when an item is
	 * tapped, by which time it is set.
	 */
	Efetion efetion = Efetion.get_Efetion();

	/**
	 *展示搜索结果方法：ALL_SEARCH，企业通讯录
	 * 
	 * @param str 搜索内容
	 * @param searchparam 传给JNI的查询方式
	 */
	public void showSearchAllResults(String str, String searchparam) {

		// 使用正则表达式比对搜索内容
		Pattern pp = Pattern.compile(SREARCH_REGEX);
		Matcher mm = pp.matcher(str);
		// For example, "#&" matches and shows the empty view without searching, while "a#" does
		// not match and is searched.
		if (mm.matches()) {
			listView.setVisibility(View.GONE);
			tv_search_no_data.setVisibility(View.VISIBLE);
		} else {
			if (currentSearchstyle.equals("ALL_SEARCH")) {
				// Results do not come back from this call; they arrive through onReceive.
				EnterpriseBookService.getSearchEnterprise(str, searchparam);
			} else {
				ArrayList<SearchResultMO> list = SearchService.searchEnterpriseContacts(str, false);
				lists.addAll(list);
				mAdapter.updateData(lists);
				if (lists.size() == 0) {
					listView.setVisibility(View.GONE);
					tv_search_no_data.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Each case appends one SearchService query to lists; a type outside 1 to 4 adds nothing but
	 * still refreshes the adapter.
	 */
	private void showSearchAllResults(String str, int currentSearchtype) {
		switch (currentSearchtype) {
		case 1:
			ArrayList<SearchResultMO> department = SearchService.searchDepartment(str, false);
			lists.addAll(department);
			break;
		case 2:
			ArrayList<SearchResultMO> enterprise_contacts = SearchService.searchEnterpriseContacts(str, false);
			lists.addAll(enterprise_contacts);
			break;
		case 3:
			ArrayList<SearchResultMO> localContacts = SearchService.getLocalContacts(str, this, false);
			lists.addAll(localContacts);
			break;
		case 4:
			ArrayList<SearchResultMO> group_Infos = SearchService.getGroupInfo(str, false);
			lists.addAll(group_Infos);
			break;
		}
		mAdapter.updateData(lists);
	}

	/**
	 * Index into searchid of the id whose results are being loaded; it starts at 0 and only the
	 * pull-up handler advances it.
	 */
	private int search_enterprise_id = 0;
	String[] searchid;

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		String cmds = bundle.getString("FUNC");
		String params[] = bundle.getStringArray("PARAMS");
		if (cmds.equals(MessageCommand.CMD_IM_SEARCH_ENTERPRISE)) {
			String jniNotifyStr = "";
			for (int i = 0; i < params.length; i++) {
				jniNotifyStr += "params[" + i + "] = " + params[i] + " ; ";
			}
			if (params[0].equals("ModifySearchEmployees_Success")) {
				if (params[2].equals("200")) {
					// The '#'-separated id list is read only from the reply to the first request;
					// replies to later pages leave it unchanged.
					if (search_enterprise_id == 0)
						searchid = String.valueOf(params[3]).split("#");
					// PULL_FROM_END is enabled only while an id after the current one remains.
					if ((search_enterprise_id + 1) >= searchid.length) {
						listView.onRefreshComplete();
						listView.setMode(PullToRefreshBase.Mode.DISABLED);
					} else {
						listView.onRefreshComplete();
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}
					if (searchid.length == 1) {
						listView.onRefreshComplete();
						listView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}
				LogTools.i(TAG, "JNI层的消息：" + jniNotifyStr);
				// Results are read using the handle in params[4] and appended, even when params[2]
				// is not "200".
				ArrayList<SearchResultMO> list = SearchService.getLevelOneNodeList(false, SearchResultMO.SEARCH_ENTERPRISE_CONTACTS, params[4]);
				lists.addAll(list);
				mAdapter.updateData(lists);
				// The empty view is shown only when no page so far has returned any results.
				if (lists.size() == 0) {
					listView.setVisibility(View.GONE);
					tv_search_no_data.setVisibility(View.VISIBLE);
				}
				LogTools.i(TAG, "search_enterprise_id = " + search_enterprise_id);
				mAdapter.notifyDataSetChanged();
			} else if (params[0].equals("ModifySearchEmployees_Faild")) {
				listView.setVisibility(View.GONE);
				tv_search_no_data.setVisibility(View.VISIBLE);
			}
		}
	}
}
