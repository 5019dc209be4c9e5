/*
 * Android screen that searches enterprise contacts, local contacts, groups or departments as the
 * user types and shows the hits in a list through SearchResultAdapter. initIntentData reads the
 * launch extras (search style, checkbox mode, preselected ids), and initView must run after it
 * because it reads those values to pick the adapter and the visible buttons. Each text change
 * reaches changeText, which posts a delayed searchRunnable on the activity's Handler; the runnable
 * calls showSearchAllResults, which rebuilds the shared lists and refreshes the adapter. In
 * checkbox mode, selection changes collect in four temporary id lists that are broadcast when the
 * finish button is tapped.
 */
package com.chinamobile.uc.activity.search;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.BuddyDetailActivity;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
import com.chinamobile.uc.activity.enterprise.SelfinfoDetailActivity;
import com.chinamobile.uc.activity.group.GrouperDetailActivity;
import com.chinamobile.uc.adapter.SearchResultAdapter;
import com.chinamobile.uc.bservice.search.SearchService;
import com.chinamobile.uc.serverservice.AcUploadUtils;
import com.chinamobile.uc.view.SearchView;
import com.chinamobile.uc.vo.PrivMO;
import com.chinamobile.uc.vo.SearchResultMO;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;

/**
 * 搜索界面
 * 
 */
public class SearchActivity extends BaseActivity {

	/**
	 * Used only to read the group id on item clicks; the enterprise-contact branch calls
	 * get_Efetion() again instead.
	 */
	Efetion efetion = Efetion.get_Efetion();
	private static final String TAG = "SearchActivity";
	// 搜索控件
	private SearchView mSearchView;
	//整体布局
	private RelativeLayout mMainLl;
	//空白处可点击部分
	private RelativeLayout mClickLl;
	// 搜索结果控件
	private ListView lv;
	// 无搜索结果
	private TextView noDataTv;
	// 搜索栏
	private EditText mEditText;
	/**
	 * Set from the IS_SHOW_CHECKBOX extra, default false; when true, taps on contact rows open no
	 * details and the no-result panel hides its go-next link.
	 */
	private boolean isShowCheckBox;
	/**
	 * Raw extras, possibly null; selectEmps and selectLocals are merged into selectMenbers, and
	 * filterEmps goes to the adapter unchanged.
	 */
	private ArrayList<String> filterEmps;
	private ArrayList<String> selectEmps;
	private ArrayList<String> selectLocals;
	// 筛选总人员
	private ArrayList<String> selectMenbers;
	// 选择按钮
	private TextView btn_search_commit;
	private Handler handler = new Handler();
	/**
	 * Last scheduled search; it is removed before a new one is posted so only the latest text is
	 * searched.
	 */
	private searchRunnable searchrunnable;
	private String searchid;

	/*
	 * 本地临时发送到通讯录及部门的list
	 */
	private ArrayList<String> tempIsSelectedEmp = new ArrayList<String>();
	/**
	 * An id sits in at most one list of each selected/not-selected pair, because onSelectChanged
	 * removes it from one list before adding it to the other.
	 */
	private ArrayList<String> tempIsNotSelectedEmp = new ArrayList<String>();
	private ArrayList<String> tempIsSelectedLocal = new ArrayList<String>();
	private ArrayList<String> tempIsNotSelectedLocal = new ArrayList<String>();
	/*
	 * 传入参数的key
	 */
	public static final String IS_SHOW_CHECKBOX = "IS_SHOW_CHECKBOX";
	// 隐藏（禁用）多选框
	public static final String FILTER_ENTERPRISE_CONTACTS = "FILTER_ENTERPRISE_CONTACTS";
	// 已选择的人员
	public static final String SELECTED_ENTERPRISE_CONTACTS = "SELECTED_ENTERPRISE_CONTACTS";
	public static final String SELECTED_LOCAL_CONTACTS = "SELECTED_LOCAL_CONTACTS";
	/*
	 * 前一个activity
	 */
	public static final String SEARCH_ACTIVITY_FLAG = "ACTIVITY_FLAG";

	/*
	 * 区分哪个activity跳转到搜索页
	 */
	private String activity_flag;
	/**
     * 自定义搜索 以部门为主	
     */
	public static final String DEPARTMENT_SEARCH = "DEPARTMENT_SEARCH";
	/**
	 * Values compared against currentSearchStyle in initView and showSearchAllResults.
	 */
	public static final String ENTERPRISE_SEARCH = "ENTERPRISE_SEARCH";
	public static final String GROUP_SEARCH = "GROUP_SEARCH";
	public static final String LOCAL_CONTACTS_SEARCH = "LOCAL_CONTACTS_SEARCH";
	public static final String ALL_SEARCH = "ALL_SEARCH";//全部搜索：通讯录、本地联系人、群
	public static final String ENTERPRISE_AND_LOCALCONTACTS_SEARCH = "ENTERPRISE_AND_LOCALCONTACTS_SEARCH";//企业和本地联系人
	/**
	 * Read from the extra keyed by this class's simple name; initView calls equals on it, so the
	 * extra must be present.
	 */
	private String currentSearchStyle;// 记录当前搜索页的搜索类,作为区分不同类型搜索页的标志
	 private InputMethodManager imm;
	// 集合,存放搜索的人员信息
	ArrayList<SearchResultMO> lists = new ArrayList<SearchResultMO>();
	// 自定义适配器
	private SearchResultAdapter mAdapter;
	// 选择状态变化回调
	private SelectedMembersListener mSelectedMembersListener = new SelectedMembersListener() {

		// Ids containing "@" are filed as enterprise entries, all others as local numbers; e.g.
		// selecting "a@b" drops it from tempIsNotSelectedEmp and adds it once to
		// tempIsSelectedEmp.
		@Override
		public void onSelectChanged(String sipOrNum, boolean isSelected) {
			if (sipOrNum.contains("@")) {
				if (isSelected) {
					if (tempIsNotSelectedEmp.contains(sipOrNum)) {
						tempIsNotSelectedEmp.remove(sipOrNum);
					}
					if (!tempIsSelectedEmp.contains(sipOrNum)) {
						tempIsSelectedEmp.add(sipOrNum);
					}
				} else {
					if (tempIsSelectedEmp.contains(sipOrNum)) {
						tempIsSelectedEmp.remove(sipOrNum);
					}
					if (!tempIsNotSelectedEmp.contains(sipOrNum)) {
						tempIsNotSelectedEmp.add(sipOrNum);
					}

				}

			} else {
				if (isSelected) {
					if (tempIsNotSelectedLocal.contains(sipOrNum)) {
						tempIsNotSelectedLocal.remove(sipOrNum);
					}
					if (!tempIsSelectedLocal.contains(sipOrNum)) {
						tempIsSelectedLocal.add(sipOrNum);
					}

				} else {
					if (tempIsSelectedLocal.contains(sipOrNum)) {
						tempIsSelectedLocal.remove(sipOrNum);
					}
					if (!tempIsNotSelectedLocal.contains(sipOrNum)) {
						tempIsNotSelectedLocal.add(sipOrNum);
					}
				}
			}
			// The commit button may be absent from the SearchView, hence the null check before
			// re-enabling it.
			if (btn_search_commit != null) {
				btn_search_commit.setText(getResources().getString(
						R.string.make_sure));
				btn_search_commit.setTextColor(getResources().getColor(
						R.color.blue_hint));
				btn_search_commit.setEnabled(true);
			}
		}
	};

	// 返回键和清除按钮回调
	private SearchView.BackAndClearButton mBackAndClearButtonListener = new SearchView.BackAndClearButton() {

		@Override
		public void clearEvent() {
			mEditText.setText("");
		}

		@Override
		public void backEvent() {
			onBackPressed();
		}

		@Override
		public void changeText(String str) {

			LogTools.i(TAG, "changeText(String str)  str=== >"+str);
			// Non-empty text hides both empty-state views and schedules a search; empty text
			// clears the list at once.
			if (!TextUtils.isEmpty(str)) {
				noDataTv.setVisibility(View.GONE);
				FL_search_gotodetails.setVisibility(View.GONE);
				/*
				 * 空白部分可点击为取消搜索，开始输入后不可点击
				 */
				canOnClick = false;
				// canOnClick was just cleared, so this branch always runs: the tap-to-cancel area
				// is hidden once typing starts.
				if (!canOnClick) {
					mClickLl.setVisibility(View.GONE);
					mMainLl.setBackgroundResource(R.color.white);
					// Replaced on every keystroke; any scroll state change hides the soft
					// keyboard.
					lv.setOnScrollListener(new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
							switch (scrollState) {
							case SCROLL_STATE_IDLE:
	
								break;
							case SCROLL_STATE_TOUCH_SCROLL:
								break;
							case SCROLL_STATE_FLING:
								break;
	
							}
						}
	
						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
	
						}
					});
				}
				// 延迟搜索，输入变化时取消上一次未执行的搜索
				if (searchrunnable != null) {
					handler.removeCallbacks(searchrunnable);
				}
				searchrunnable = new searchRunnable(str);
				// 500 ms debounce: typing "a" then "ab" within that time runs a single search for
				// "ab".
				handler.postDelayed(searchrunnable, 500);
			} else {
				// A search already posted is not removed here, but showSearchAllResults clears the
				// list again when it finds the box empty.
				noDataTv.setVisibility(View.GONE);
				FL_search_gotodetails.setVisibility(View.GONE);
				lists.clear();
				mAdapter.updateData(lists);
			}
		}

	};
	/**
	 * Enterprise hits of the last search; the no-result panel below depends only on this list's
	 * size.
	 */
	ArrayList<SearchResultMO> listEmpstemp = new ArrayList<SearchResultMO>();
	/**
	 * Set only by ALL_SEARCH; when either count is nonzero, the adapter is updated with the
	 * section counts.
	 */
	private int search_localnum = 0;
	private int search_groupnum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request just above must come before setContentView; Android rejects it
		// afterwards.
		setContentView(R.layout.activity_search_view);
		
		// Opens the keyboard on entry so the user can type immediately.
		this.getWindow().setSoftInputMode(  
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  
		// Must precede initView, which reads the style and the checkbox flag set here.
		initIntentData();
		initView();
		// 空白部分可点击为取消搜索
		canOnClick = true;
		// The flag is cleared before going back, so a quick second tap cannot trigger back twice.
		mClickLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (canOnClick) {
					canOnClick = false;
					onBackPressed();
				}

			}
		});
		// Dispatches on the row's search style: 2 enterprise contact, 3 local contact, 4 group;
		// groups open even in checkbox mode.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SearchResultMO result = (SearchResultMO) parent
						.getItemAtPosition(position);
				// 搜索到的结果能点开查看详情
				// 1.通讯录联系人：自己则跳转到自己的详情页面，别人则跳转人员详情界面
				// 2.本地联系人，跳转到本地联系人详情页面
				// 3.群，点击跳转到群详情页面
				switch (result.getSearchStyle()) {
				case 2:
					// 通讯录联系人
					if (!isShowCheckBox) {
						// The DM_SERINUM value is compared with the own uid to choose between the
						// self page and the employee page.
						String userId = Efetion.get_Efetion().GetDataProp(result.getHandle() ,(short) DataProp.DM_SERINUM);
						if(userId.equals(Tools.getOwnUID()))
						{
							Intent intent = new Intent(SearchActivity.this, SelfinfoDetailActivity.class);
							 startActivity(intent);

						}
						else
						{
				            Intent intent = new Intent(SearchActivity.this, EmpDetailActivity.class);
				            intent.putExtra("emp_uid", userId);
				            intent.putExtra("emp_sipid", Efetion.get_Efetion().GetDataProp(result.getHandle(), (short) DataProp.DM_ID));
				             startActivity(intent);
						}
			             
					}
					break;
				case 3:
					// 本地联系人
					if (!isShowCheckBox) {						
						Intent intent;
						// Adjacent rows that share a contact ID are one contact with several
						// numbers. Row 0 checks the next row, the last row checks the previous
						// one, and middle rows check both.
						if (position==0&&lists.size()>1) {
							
						// Neighbouring rows may lack a PrivMO, which is why the comparisons below
						// test for null.
						PrivMO privMOnext=lists.get(position+1).getPrivMO();
						boolean isHasMultipleContactID=privMOnext!=null&&lists.get(position).getPrivMO().getContactID().equals(privMOnext.getContactID());
						if (isHasMultipleContactID) {
							multipleContactsJumpToBuddyDetail(position, result);
							// break leaves the switch, skipping the single-number launch below.
							break;
						}
						}
						if (position==lists.size()-1&&lists.size()>1) {
							PrivMO privMOreference=lists.get(position-1).getPrivMO();
							PrivMO privMO=lists.get(position).getPrivMO();
							// A previous row without a PrivMO sends the last row down the
							// multi-number path without comparing ids.
							if (privMOreference==null) {
								multipleContactsJumpToBuddyDetail(position, result);
								break;
							}
							boolean isHasMultipleContactID=privMOreference.getContactID().equals(privMO.getContactID());
							if (isHasMultipleContactID) {
								multipleContactsJumpToBuddyDetail(position, result);
								break;
							}	
                           }
						if (!(position==0||position==lists.size()-1)&&lists.size()>1) {
							
							PrivMO privMObefore=lists.get(position-1).getPrivMO();
							PrivMO privMO=lists.get(position).getPrivMO();
							PrivMO privMOafter=lists.get(position+1).getPrivMO();

							// E.g. rows 4 and 5 both carry contact ID X: tapping row 5 matches its
							// predecessor and opens the multi-number view.
							if ((privMObefore!=null&&privMObefore.getContactID().equals(privMO.getContactID()))||(privMOafter!=null&&privMOafter.getContactID().equals(privMO.getContactID()))) {
								multipleContactsJumpToBuddyDetail(position, result);
								break;
							}
                         }
						 // A single contact is opened by its first phone number only, so the tel
						 // list must not be empty.
						 intent = new Intent(SearchActivity.this, BuddyDetailActivity.class);
						intent.putExtra("number", result.getPrivMO().getTelList().get(0));
						
						
						startActivity(intent);
					}
					break;
				case 4:
					// 群
					String groupId = efetion.GetDataProp(result.getHandle(),(short) DataProp.DM_ID);
					LogTools.i(TAG,"groupId===>"+groupId);
					Intent gIntent = new Intent(SearchActivity.this,GrouperDetailActivity.class);
					gIntent.putExtra("sipId", groupId);
					startActivity(gIntent);
					break;

				}
				
			}

		});
		
	}
	/**
	 * Opens BuddyDetailActivity with the name, contact ID, the "multipleMark" marker and the first
	 * number, so the detail page can show all numbers for that contact.
	 */
	private void multipleContactsJumpToBuddyDetail(int position,
			SearchResultMO result) {
		Intent intent = new Intent(SearchActivity.this, BuddyDetailActivity.class);
		intent.putExtra("contactName",lists.get(position).getPrivMO().getName());
		intent.putExtra("contactID",result.getPrivMO().getContactID());
		intent.putExtra("multipleMark",	"multipleMark");
		intent.putExtra("number", result.getPrivMO().getTelList().get(0));
	
		startActivity(intent);
	}

	// 获取传进的参数,isShowCheckBox表示是否可以选择
	private void initIntentData() {
		// selectMenbers is the enterprise ids followed by the local ids; it stays empty when
		// neither extra is given.
		Intent getdata = getIntent();
		if (getdata != null) {
			currentSearchStyle=getdata.getStringExtra(SearchActivity.class.getSimpleName());
			isShowCheckBox = getdata.getBooleanExtra(IS_SHOW_CHECKBOX, false);
			selectEmps = getdata
					.getStringArrayListExtra(SELECTED_ENTERPRISE_CONTACTS);
			filterEmps = getdata
					.getStringArrayListExtra(FILTER_ENTERPRISE_CONTACTS);
			selectLocals = getdata
					.getStringArrayListExtra(SELECTED_LOCAL_CONTACTS);
			activity_flag = getdata.getStringExtra(SEARCH_ACTIVITY_FLAG);
			selectMenbers = new ArrayList<String>();
			if (selectEmps!=null&&selectEmps.size()>0) {
				selectMenbers.addAll(selectEmps);
			}
			if (selectLocals!=null&&selectLocals.size()>0) {
				selectMenbers.addAll(selectLocals);
			}
		}
	}

	/**
	 * 获取所有的搜索结果信息
	 * 
	 * @param searchid
	 */
	public void showSearchAllResults(String searchid, String searchtype,
			String currentSearchStyle) {
		// 存放集合前，先清空集合
		lists.clear();
		// listEmpstemp is also reset, so styles that skip the enterprise search leave it empty for
		// the no-result check below.
		listEmpstemp.clear();
		search_localnum = 0;
		search_groupnum = 0;
		// Only ALL_SEARCH passes true to the fetchers and also loads the local and group totals
		// used for the adapter's sections.
		if (currentSearchStyle.equals(ALL_SEARCH)) {
			listEmpstemp = SearchService.searchEnterpriseContacts(searchid,
					true);
			ArrayList<SearchResultMO> localContacts = SearchService
					.getLocalContacts(searchid, this, true);
			ArrayList<SearchResultMO> group_Infos = SearchService.getGroupInfo(
					searchid, true);
			lists.addAll(listEmpstemp);
			lists.addAll(localContacts);
			lists.addAll(group_Infos);
			search_localnum = SearchService
					.getLocalContactsSize(searchid, this);
			search_groupnum = SearchService.getGroupSize(searchid);
		} else if (currentSearchStyle.equals(GROUP_SEARCH)) {
			ArrayList<SearchResultMO> group_Infos = SearchService.getGroupInfo(
					searchid, false);
			lists.addAll(group_Infos);
		} else if (currentSearchStyle.equals(ENTERPRISE_SEARCH)) {
			listEmpstemp = SearchService.searchEnterpriseContacts(searchid,
					false);
			lists.addAll(listEmpstemp);
		} else if (currentSearchStyle.equals(DEPARTMENT_SEARCH)) {

			ArrayList<SearchResultMO> departments = SearchService
					.searchDepartment(searchid, false);
			lists.addAll(departments);
		} else if (currentSearchStyle.equals(LOCAL_CONTACTS_SEARCH)) {
			ArrayList<SearchResultMO> localContacts = SearchService
					.getLocalContacts(searchid, this, false);
			lists.addAll(localContacts);
		}else if (currentSearchStyle.equals(ENTERPRISE_AND_LOCALCONTACTS_SEARCH)) {
			listEmpstemp = SearchService.searchEnterpriseContacts(searchid,
					false);
			ArrayList<SearchResultMO> localContacts = SearchService
					.getLocalContacts(searchid, this, false);
			lists.addAll(listEmpstemp);
			lists.addAll(localContacts);
		}

		for (int i = 0; i < listEmpstemp.size(); i++) {
			LogTools.i(TAG, listEmpstemp.get(i).getHandle()+"");
		}
		// The box is checked again when the delayed search runs: whitespace-only input such as "
		// " trims to empty and clears the list.
		if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
			// 判断搜索结果中是否含有本地联系人或群
			if (search_localnum == 0 && search_groupnum == 0) {
				mAdapter.updateData(lists);
			} else {
				mAdapter.updateData(lists, search_localnum, search_groupnum);
			}
		} else {
			lists.clear();
			mAdapter.updateData(lists);

		}
		// This check is untrimmed, so whitespace-only input can still reach the no-result branches
		// with an empty list.
		if (!TextUtils.isEmpty(mEditText.getText().toString())) {
			// Only LOCAL_CONTACTS_SEARCH shows the plain no-data text. Other styles show the jump
			// panel whenever no enterprise contacts matched, e.g. ALL_SEARCH with two groups and
			// no employees, or any GROUP_SEARCH.
			if (lists.size() == 0
					&& currentSearchStyle.equals(LOCAL_CONTACTS_SEARCH)) {
				FL_search_gotodetails.setVisibility(View.GONE);
				noDataTv.setVisibility(View.VISIBLE);
			} else if (listEmpstemp.size() == 0
					&& !currentSearchStyle.equals(LOCAL_CONTACTS_SEARCH)) {
				/*
				 * 搜索无结果时，显示跳转布局
				 */
				FL_search_gotodetails.setVisibility(View.VISIBLE);
				tv_noEmp.setVisibility(View.VISIBLE);
				// Checkbox mode hides the link to the enterprise list and shows the local no-data
				// message.
				if (this.isShowCheckBox) {
					ll_goNext.setVisibility(View.GONE);
					tv_noEmp.setText(R.string.search_no_localdata);
				} else {
					/*
					 * 添加搜索到企业通讯录页面
					 */
					ll_goNext.setVisibility(View.VISIBLE);
					tv_noEmp.setText(R.string.search_no_emp);
				}

			} else {
				noDataTv.setVisibility(View.GONE);
				FL_search_gotodetails.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Panel shown when no enterprise contacts match; tapping it opens the enterprise result list.
	 */
	private RelativeLayout FL_search_gotodetails;
	private LinearLayout ll_goNext;
	private TextView tv_noEmp;
	/**
	 * True only before typing starts; it guards the tap-to-cancel area.
	 */
	private boolean canOnClick;

	/**
	 * 初始化控件
	 * 
	 */
	private void initView() {
		 imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// 点击结束搜索界面
		mClickLl = (RelativeLayout) findViewById(R.id.rl_onclick);
		//页面范围内可点击部分
		mMainLl=(RelativeLayout) findViewById(R.id.search_main_content);
		// 搜索栏
		mSearchView = (SearchView) findViewById(R.id.searchview_main);
		// Looked up inside the SearchView, not the activity layout, and may be null.
		btn_search_commit = (TextView) mSearchView
				.findViewById(R.id.btn_search_commit);
		// 无搜索结果
		noDataTv = (TextView) findViewById(R.id.tv_search_no_data);
		// 搜索结果内容列表
		lv = (ListView) findViewById(R.id.search_main_listview);
		FL_search_gotodetails = (RelativeLayout) findViewById(R.id.FL_search_gotodetails);
		tv_noEmp = (TextView) findViewById(R.id.tv_noEmp);
		ll_goNext = (LinearLayout) findViewById(R.id.ll_goNext);
		
		//默认设为gone
		FL_search_gotodetails.setVisibility(View.GONE);
		if (btn_search_commit != null) {
			btn_search_commit.setText(getResources().getString(
					R.string.make_sure));
			btn_search_commit.setTextColor(getResources().getColor(
					R.color.blue_hint));
			btn_search_commit.setEnabled(true);
		}
		// In checkbox mode the SearchView's select text works as a finish button: it broadcasts
		// all four temporary lists (empty ones are skipped by sendBroadcast) and then closes.
		if (this.isShowCheckBox) {
			TextView tv = mSearchView.getSelectTv();
			if (tv != null) {
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LogTools.i(TAG, "finish select button onClick ");
							sendBroadcast(
									"IsSelectedEmp",
									tempIsSelectedEmp);
							sendBroadcast(
									"IsNotSelectedEmp",
									tempIsNotSelectedEmp);
							sendBroadcast(
									"IsSelectedLocal",
									tempIsSelectedLocal);
							sendBroadcast(
									"IsNotSelectedLocal",
									tempIsNotSelectedLocal);
							finish();
						}
					});
			}
		}
		// 搜索无结果时跳转到企业通讯录搜索结果列表
		FL_search_gotodetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Outside checkbox mode, opens SearchListActivity as type 2 with the current text
				// and style.
				if (!isShowCheckBox) {
					Intent intent = new Intent(SearchActivity.this,
							SearchListActivity.class);
					intent.putExtra("search_content", mEditText.getText().toString());
					intent.putExtra("style",
							currentSearchStyle.toString());
					intent.putExtra(
							SearchListActivity.class.getSimpleName(),
							2);
					intent.putExtra("title",
							getString(R.string.check_enterprise));
					startActivity(intent);

				}	
			}
		});

		/*
		 * 根据搜索类型选择按钮是否显示
		 */
		if (currentSearchStyle.equals(ALL_SEARCH)||currentSearchStyle.equals(LOCAL_CONTACTS_SEARCH)) {
			// ALL and local-contact searches have no commit button.
			btn_search_commit.setVisibility(View.GONE);
		} else {
			btn_search_commit.setVisibility(View.VISIBLE);
		}
		// With activity_flag the adapter also gets the flag. Otherwise ALL_SEARCH uses the
		// section-count constructor, with both counts still 0 because no search has run yet.
		if (activity_flag != null) {

			mAdapter = new SearchResultAdapter(lists, this,
					isShowCheckBox, selectMenbers,filterEmps,
					mSelectedMembersListener,headClickListener,currentSearchStyle,activity_flag);
		} else {
			if (currentSearchStyle.equals(ALL_SEARCH)) {
				mAdapter = new SearchResultAdapter(
						lists,
						this,
						isShowCheckBox,
						selectMenbers, filterEmps,
						mSelectedMembersListener,headClickListener,currentSearchStyle,
						search_localnum, search_groupnum);

			} else {
				mAdapter = new SearchResultAdapter(lists, this,
						isShowCheckBox, selectMenbers,filterEmps,
						mSelectedMembersListener,headClickListener,currentSearchStyle);
			}
		}

		lv.setAdapter(mAdapter);
		// The edit text is read from the SearchView only now; callbacks that use it run after this
		// point.
		mEditText = mSearchView.getEditText();
		mSearchView.setBackAndClearListener(mBackAndClearButtonListener);
	}
	
	//点击头布局跳转到搜索结果列表
	SearchResultAdapter.onHeadClickListener headClickListener=new SearchResultAdapter.onHeadClickListener() {
		
		// Maps the header row's style to the SearchListActivity type and title: 1 department, 2
		// enterprise, 3 local, 4 group. Any other value still starts the activity, without a type
		// or title.
		@Override
		public void onHeadClick(int position) {
			SearchResultMO result=lists.get(position);
			Intent intent = new Intent(SearchActivity.this,
					SearchListActivity.class);
			intent.putExtra("search_content", mEditText.getText().toString());
			intent.putExtra("style",currentSearchStyle.toString());
			switch (result.getSearchStyle()) {
			case 2:

				LogTools.i(TAG, "SEARCH_ENTERPRISE_CONTACTS"+currentSearchStyle);
				intent.putExtra(SearchListActivity.class.getSimpleName(),
						2);
				intent.putExtra("title", getString(R.string.check_enterprise));
				
				break;
			
			case 3:
				
				LogTools.i(TAG, "SEARCH_LOCAL_CONTACTS"+currentSearchStyle);
				intent.putExtra(SearchListActivity.class.getSimpleName(),
						3);
				intent.putExtra("title", getString(R.string.check_local_contacts));
			
				break;
			case 4:
			
				LogTools.i(TAG, "SEARCH_GROUP_INFO"+currentSearchStyle);
				intent.putExtra(SearchListActivity.class.getSimpleName(),4);
				intent.putExtra("title", getString(R.string.check_group));
				
				break;
			case 1:
	
				LogTools.i(TAG, "SEARCH_DEPARTMENT"+currentSearchStyle);
				intent.putExtra(SearchListActivity.class.getSimpleName(),
						1);
				intent.putExtra("title", getString(R.string.check_depart));
				
				break;
			default:
				break;
			}
			startActivity(intent);
	  }
	};

	/**
	 * 发送广播
	 * 
	 * @param flag
	 * @param sipIds
	 */
	private void sendBroadcast(String flag, ArrayList<String> sipIds) {
		// Packs the flag first and then the ids: "IsSelectedEmp" with [a, b] becomes
		// ["IsSelectedEmp", "a", "b"]. A null or empty list sends nothing.
		if (sipIds != null && sipIds.size() > 0) {
			String sips[] = new String[sipIds.size() + 1];
			sips[0] = flag;
			for (int i = 0; i < sipIds.size(); i++) {
				sips[i + 1] = sipIds.get(i);
			}
			// Sent on the same action that setBroadcaseFilter registers, with a fixed command
			// string.
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
					"SEARCH_DEPARTMENT_AND_ENTERPRISE", sips);

		}
	}

	/**
	 * 结束搜索
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		
	}
       /**
        * Implemented by mSelectedMembersListener and handed to the adapter, which reports each
        * checkbox change with the row's id.
        */
       public interface SelectedMembersListener {

	/**
	 * 
	 * @param sipOrNum
	 * @param isSelected
	 *            true=selected
	 */
	public void onSelectChanged(String sipOrNum, boolean isSelected);

       }

	/**
	 * Broadcasts on the registered action are received and ignored.
	 */
	@Override
	public void onReceive(String action, int status, Bundle bundle) {

	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	protected void onDestroy() {
		// The temporary selections are dropped when the screen is destroyed; anything not
		// broadcast through the finish button is lost.
		tempIsSelectedEmp.clear();
		tempIsNotSelectedEmp.clear();
		tempIsSelectedLocal.clear();
		tempIsNotSelectedLocal.clear();
		super.onDestroy();
		LogTools.i(TAG, "SearchActivity : onDestroy()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogTools.i(TAG, "SearchActivity : onStop()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogTools.i(TAG, "SearchActivity : onPause()");
	}

	// 延迟执行的搜索任务
	class searchRunnable implements Runnable {
		/**
		 * Holds the text captured when it was posted, not the box's text when it runs.
		 */
		private String searchcode;

		public searchRunnable(String searchcode) {
			this.searchcode = searchcode;
		}

		@Override
		public void run() {
			// Runs the search and then reports a usage event through AcUploadUtils with fixed
			// codes and the current time.
			SearchActivity.this.showSearchAllResults(searchcode, "1",
					currentSearchStyle);
			AcUploadUtils
					.getInstence()
					.actionUpload(
							"1020",
							"1020004",
							System.currentTimeMillis() + "", "", "",
							SearchActivity.this);
		}
	}
}
