/*
 * Lets the user pick people from enterprise, top-contact, own-department and local phone-book
 * pages, then hands the picked ids to the caller, to a next screen or to a broadcast. getPassData
 * reads the caller's intent into selected and filtered lists and a selectable count that depends
 * on the caller flag. initView builds the title bar and a ViewPager whose fragments are given
 * those same list objects and the shared click listener, which recounts through updateTitleContent
 * and sets isCanCommit. The title bar's next button dispatches on activity_flag to a per-caller
 * check that usually ends in selectFinish. onActivityResult takes replacement lists from a
 * follow-up screen and pushes them into every fragment that was created. getPassData must run
 * before initView, because the title and the fragments read what it fills.
 */
package com.chinamobile.uc;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.api.utils.android.ToastUtils;
import com.chinamobile.uc.activity.mediax.conference.CheckMemberActivity;
import com.chinamobile.uc.activity.search.SearchActivity;
import com.chinamobile.uc.adapter.PageContentFragementAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.syscontacts.SysContactsDao;
import com.chinamobile.uc.fragment.SelectMemberEnterpriseBookFrament;
import com.chinamobile.uc.fragment.SelectMemberLocalBookFragment;
import com.chinamobile.uc.fragment.SelectMemberMyDepartFrament;
import com.chinamobile.uc.fragment.SelectMemberTopContactsFrament;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.MyViewPager;
import com.chinamobile.uc.view.SelectTabView;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.MeetingMO;

import seldano.GloabData;
import seldano.LogTools;
import seldano.MeetingConstant;
import seldano.Tools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择成员页面
 */
public class SelectMemberActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * This constant and the caller constants below it, up to MEETING_CONTROL_ACTIVITY, are values
	 * of the WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY extra. The remaining strings are extra keys.
	 */
	public static final String SMS_ACTIVITY = "SMS_ACTIVITY";//区分短信发送
	
	public static final String TOP_CONTACTS_ACTIVITY  ="TOP_CONTACTS_ACTIVITY";//从TopContactsActivity中的添加联系人界面进入
	public static final String EMAIL_ADD_MENBER = "EMAIL_ADD_MENBER";//区分邮件添加联系人
	public static final String GROUPER_DETAIL_ACTIVITY = "GROUPER_DETAIL_ACTIVITY";//区分群组添加成员
	public static final String MEETING_ACTIVITY = "MEETING_ACTIVITY";//区分会议添加成员
	/**
	 * Extra key for the caller flag. The flag chooses the capacity rule in getPassData, the title
	 * format and commit rule in updateTitleContent, and the handler run by the next button.
	 */
	public static final String WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY = "WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY";
	public static final String GROUP_FRAGMENT = "GROUP_FRAGMENT";
	public static final String TOP_CONTACTS_MAIN = "TOP_CONTACTS_MAIN";
	public static final String MAX_NUMBER = "MAX_NUMBER";
	/**
	 * The extra under this key holds the name of a second extra, and that second extra carries the
	 * Serializable stored in vo. getPassData reads them in two steps.
	 */
	public static final String VO_KEY = "VO_key";
	public static final String IS_ON_BACK_EVENT = "IS_ON_BACK_EVENT";
	public static final String IS_SETRESULT_ONBACK = "isSetResultOnBack";
	/**
	 * onActivityResult reads these list extras back by literal strings equal to these values, so
	 * changing a value here also breaks that read.
	 */
	public static final String SELECTED_ENTERPRISE_MEM = "selectedEnterpriseMem";
	public static final String FILTED_ENTERPRISE_MEM = "filtedEnterpriseMem";
	public static final String SELECTED_LOCAL_MEM = "selectedLocalMem";
	public static final String FILTED_LOCAL_MEM = "filtedLocalMem";
	public static final String SELECTED_SELF_EDIT = "selectedSelfEdit";
	public static final String MEETING_DETAIL_ACTIVITY = "MEETING_DETAIL_ACTIVITY";
	public static final String MEETING_CONTROL_ACTIVITY = "MEETING_CONTROL_ACTIVITY";
	public static final String NEXT_ACTION = "nextAction";
	public static final String TOAST_CONTENT = "toast_content";
	
	private static final String TAG = "SelectMemberActivity";
	
	public static String TITLE = "title";
	public static String TITLEBAR_RIGHT_TEXT = "titleBarRightText";
	public static String SELECT_MODEL = "selectModel";
	//以下值暴露给调用者
	public static final int SELECT_MODEL_ENTERPRISE = 1;
	/**
	 * Chooses which tabs and fragments initViewPage builds. Model 2 is the default when the extra
	 * is absent, and a value outside 1 to 4 builds no pages at all.
	 */
	public static final int SELECT_MODEL_ENTERPRISE_LOCAL = 2;
	public static final int SELECT_MODEL_LOCAL = 3;
	public static final int SELECT_MODEL_TOPCONTACT = 4;
	/**
	 * Used both for the CheckMemberActivity screen and for the nextAction screen. onActivityResult
	 * handles a result only when it comes back with this code and RESULT_OK.
	 */
	public static int REQUEST_CODE = 3;
	public static int RESULT_CODE = 88;
	
	/**
	 * Search results come back with this code, which onActivityResult does not act on.
	 */
	private static int SEARCH_REQUEST_CODE = 33;
	
	/**
	 * One of these keys is held in selectedTab. onClick compares against it to skip switching to a
	 * page that is already showing.
	 */
	private static String TAB_EMP = "tab_enterprise";
	private static String TAB_TOP = "tab_topcontacs";
	private static String TAB_MYDEPT = "tab_mydepart";
	private static String TAB_LOCAL = "tab_local";
	
	private MyViewPager viewPager;//页面滑动
	private RelativeLayout rl_search;
	
	private SelectTabView stv_enterprise;//企业通讯录
	private SelectTabView stv_local;//本地通讯录
	private SelectTabView stv_mydepart;//我的部门
	private SelectTabView stv_topconts;//常用联系人
	private LinearLayout tabLL;
	
	private LinearLayout llBack;//顶部左边返回
	private LinearLayout llNext;//顶部右边下一步
	private TextView tvNext;//顶部右边下一步
	private TextView tvTitle;//顶部中间标题
	
	private ArrayList<Fragment> fragments;//页面切换对应的fragment
	
	//界面上方bar显示的文字
	private String title;
	//界面上方bar中下一步的位置显示的文字
	private String titleBarRightText;
	
	private int selectModel;//选择联系人界面类别（1：企业；2：企业和本地；3：本地；4：企业和我的部门）
	
	//已选择、不能被勾选的企业通讯录联系人
	private ArrayList<String> selectedEnterpriseMem;
	private ArrayList<String> filtedEnterpriseMem;
	
	//已选择、不能被勾选的本地联系人
	private ArrayList<String> selectedLocalMem;
	private ArrayList<String> filtedLocalMem;
	
	//自编辑添加的号码，onActivityResult里会更新
	private ArrayList<String> selectedSelfEdit;
	
	//是否修改
	private boolean isModify = false;

	/**
	 * Filled by the worker thread in loadSelectedEmpMailAddress and read by loadHandler on the
	 * main thread after the worker's message arrives. Index i of the name list matches index i of
	 * the address list.
	 */
	private ArrayList<String> EMPNameList;// 返回Activity的参数
	private ArrayList<String> EMPMailAddressList;
	/**
	 * Created lazily on the first mail load and reused on later loads.
	 */
	private Handler loadHandler;// 返回Activity使用
	private DialogPageStandard loadDialog;// 返回Activity显示等待框
	/**
	 * A negative value sends completion to selectFinishNormal and a non-negative one to
	 * selectFinishSpecial. onBackEvent cancels only when the value is above zero.
	 */
	private int specialRequest = -1;// 是否属于特殊请求，一般请求为-1
	
	/**
	 * 返回时是否需要返回已经选择的人员信息
	 */
	private boolean isSetResultOnBack;
	
	/**
	 * 添加完成action
	 */
	private String nextAction;
	
	/**
	 * Defaults to 1000 when the caller gives no limit. Top-contact callers have it forced to 20 in
	 * getPassData.
	 */
	private int maxNum;//最大选择数
	/**
	 * Set only in getPassData. It stays 0 for callers that no branch there matches, such as
	 * MEETING_DETAIL_ACTIVITY.
	 */
	private int canChoiceNum;//可以选择的数目
	private int canChoiceMinNum = 0;
	/**
	 * Written only by updateTitleContent. The meeting next-button handlers read it to decide
	 * between a toast and moving on.
	 */
	private boolean isCanCommit = false;//记录下一步按钮是否可以直接进入
	
	/**
	 * 未选择人员时，应该显示的toast内容
	 */
	private String toastContent;
	
	private String activity_flag;
	
	//当前正在选中的tab
	private String selectedTab;
	
	//各tab对应的fragment
	private SelectMemberMyDepartFrament myDepartFragment;
	private SelectMemberEnterpriseBookFrament enterpriseBookFrament;
	private SelectMemberTopContactsFrament topContactFragment;
	private SelectMemberLocalBookFragment localBookFragment;
	
	/**
	 * In the meeting flows this value is cast to MeetingMO. onActivityResult replaces it when the
	 * returned data carries GloabData.MEETING_MO.
	 */
	private Serializable vo;
	private String voKey;
	
	/**
	 * Each fragment receives this instance through its constructor. Its only work is to recount
	 * the title and the commit state from the current lists.
	 */
	OnFragmentListViewItemClickListener listener = new OnFragmentListViewItemClickListener() {
		
		@Override
		public void onListViewClick() {
			
			// 列表点击后更新标题
			updateTitleContent();
			
		}
	};
	
	@Override
	protected void onRestart() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No fragment is restored from a saved state: the pages get their lists and listener
		// only from initViewPage, which makes them anew.
		super.onCreate(null);
		// requestWindowFeature has to be called before setContentView, which is why the title-bar
		// removal comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_member);
		// getPassData must come first: initView reads title, the lists and activity_flag while
		// building the title and the fragments.
		getPassData();
		initView();
	}
	
	/**
	 * Reads every extra, replaces absent lists with empty ones, moves self-edited numbers that
	 * match a phone contact into the local list, and computes canChoiceNum for the caller flag.
	 */
	private void getPassData() {
		Intent intent = getIntent();
		
		//判断是否为特殊请求
		specialRequest = intent.getIntExtra(RequestActivity.requestKey, -1);
		
		//界面上方bar显示的文字
		title = intent.getStringExtra(TITLE);
		//界面上方bar中下一步的位置显示的文字
		titleBarRightText = intent.getStringExtra(TITLEBAR_RIGHT_TEXT);
		//选择界面的选择目标（显示企业，显示本地，显示所有）
		selectModel = intent.getIntExtra(SELECT_MODEL, SELECT_MODEL_ENTERPRISE_LOCAL);
		//已选择、不能被勾选的企业通讯录联系人
		filtedEnterpriseMem = intent.getStringArrayListExtra(FILTED_ENTERPRISE_MEM);
		selectedEnterpriseMem = intent.getStringArrayListExtra(SELECTED_ENTERPRISE_MEM);
		//已选择、不能被勾选的本地联系人
		filtedLocalMem = intent.getStringArrayListExtra(FILTED_LOCAL_MEM);
		selectedLocalMem = intent.getStringArrayListExtra(SELECTED_LOCAL_MEM);
		//自编辑添加的号码
		selectedSelfEdit = intent.getStringArrayListExtra(SELECTED_SELF_EDIT);
		
		//返回时是否需要返回已经选择的人员信息
		isSetResultOnBack = intent.getBooleanExtra(SelectMemberActivity.IS_SETRESULT_ONBACK, false);
		nextAction = intent.getStringExtra(NEXT_ACTION);
		toastContent = intent.getStringExtra(TOAST_CONTENT);
		
		activity_flag = intent.getStringExtra(SelectMemberActivity.WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY);
		// With no MAX_NUMBER extra the limit is 1000.
		maxNum = intent.getIntExtra(SelectMemberActivity.MAX_NUMBER, 1000);
		
		// From here on every list is non-null. updateTitleContent and the click handlers call
		// size() on them without any null check.
		if (filtedEnterpriseMem == null) {
			filtedEnterpriseMem = new ArrayList<String>();
		}
		if (filtedLocalMem == null) {
			filtedLocalMem = new ArrayList<String>();
		}
		if (selectedEnterpriseMem == null) {
			selectedEnterpriseMem = new ArrayList<String>();
		}
		if (selectedLocalMem == null) {
			selectedLocalMem = new ArrayList<String>();
		}
		if (selectedSelfEdit == null) {
			selectedSelfEdit = new ArrayList<String>();
		}
		//已是本地联系人的号码迁移到本地联系人列表
		for (int i = 0; i < selectedSelfEdit.size(); i++) {
			String str = selectedSelfEdit.get(i);
			if (SysContactsDao.isContactsByPhoneNum(this, str)) {
				selectedLocalMem.add(str);
				// remove(str) drops the element at index i, because any earlier equal string would
				// already have been removed. The i-- makes the next element be examined. For
				// example, with ["a","b"] where only a is a contact: at i=0 a is removed, the list
				// becomes ["b"], i returns to 0 and b is checked.
				selectedSelfEdit.remove(str);
				i--;
			}
		}
		// Enterprise ids that are also phone contacts are copied into the local list and stay in
		// the enterprise list. For example, enterprise ["x"] with x a contact leaves x in both
		// lists, so it adds 2 to the sum in updateTitleContent.
		for (int i = 0; i < selectedEnterpriseMem.size(); i++) {
			String str = selectedEnterpriseMem.get(i);
			if (SysContactsDao.isContactsByPhoneNum(this, str)) {
				selectedLocalMem.add(str);
			}
		}
		
		// With no caller flag, canChoiceNum keeps its default of 0.
		if(!TextUtils.isEmpty(activity_flag))
		{
			if(activity_flag.equals(GROUPER_DETAIL_ACTIVITY)||activity_flag.equals(GROUP_FRAGMENT))
			{
				// Group example: maxNum 50 with 48 filtered gives 2. With 60 filtered the result
				// is -10, which is clamped to 0.
				canChoiceNum = maxNum - filtedEnterpriseMem.size() ;
				if(canChoiceNum <= 0)
				{
					canChoiceNum = 0;
				}
			}
			else if(activity_flag.equals("SMS_ACTIVITY"))
			{
				canChoiceNum = maxNum;
			}
			else if(activity_flag.equals(EMAIL_ADD_MENBER))
			{
				canChoiceNum = maxNum;
			}
			else if(activity_flag.equals(MEETING_ACTIVITY))
			{
				// Meeting example: maxNum 20, 3 filtered enterprise, 2 filtered local and 4
				// already selected give 11. No clamp is applied here, so the result can be
				// negative.
				canChoiceNum = maxNum - filtedEnterpriseMem.size() - filtedLocalMem.size() - selectedEnterpriseMem.size();
			}
			else if (activity_flag.equals(MEETING_CONTROL_ACTIVITY))
			{
				canChoiceNum = maxNum;
			}
			else if(activity_flag.equals(TOP_CONTACTS_MAIN) || activity_flag.equals(TOP_CONTACTS_ACTIVITY))
			{
				// Top-contact callers ignore the passed limit. With 5 filtered members
				// canChoiceNum becomes 20 - 5 = 15.
				maxNum = 20;
				canChoiceNum = maxNum - filtedEnterpriseMem.size() ;
			}
		}
		
		
		// onFromMeetingDetail and selectFinishNormal forward vo again under the same voKey, so the
		// next screen reads it in the same two-step way.
		if (intent.hasExtra(VO_KEY)) {
			voKey = intent.getStringExtra(VO_KEY);
			vo = intent.getSerializableExtra(voKey);
			
		}
		if (intent.hasExtra(MeetingConstant.MEETING_MODIFY)) {
			isModify = intent.getBooleanExtra(MeetingConstant.MEETING_MODIFY, false);
		}
		
	}
	
	/**
	 * initTile runs first because it fills the title bar from the passed data. The tab views must
	 * be found before initViewPage, which calls setTabInfo and setVisibility on them.
	 */
	private void initView() {
		initTile();
		stv_enterprise = (SelectTabView) findViewById(R.id.stv_enterprise);
		stv_local = (SelectTabView) findViewById(R.id.stv_priv);
		stv_topconts = (SelectTabView) findViewById(R.id.stv_topconts);
		stv_mydepart = (SelectTabView) findViewById(R.id.stv_mydepart);
		tabLL = (LinearLayout) findViewById(R.id.ll_tab);
		
		rl_search = (RelativeLayout) findViewById(R.id.search_relativelayout);
		viewPager = (MyViewPager) findViewById(R.id.ebook_vp);
		
		initViewPage();
		rl_search.setOnClickListener(this);
		stv_enterprise.setOnClickListener(this);
		stv_local.setOnClickListener(this);
		stv_topconts.setOnClickListener(this);
		stv_mydepart.setOnClickListener(this);
	}
	
	/**
	 * The order in which fragments are added is the page index. tabSelect and onClick map those
	 * indices back to tabs, so changing the order means changing both of them. A limit of 3
	 * offscreen pages on each side keeps up to four pages alive, which covers the largest model.
	 */
	private void initViewPage() {
		fragments = new ArrayList<Fragment>();
		if(selectModel == SELECT_MODEL_ENTERPRISE){
			//show enterprise, topcontact and mydepart tab
			stv_enterprise.setTabInfo(R.string.tab_enterprise,R.drawable.select_tab_emp, false);
			stv_topconts.setTabInfo(R.string.tab_topcontact,R.drawable.select_tab_topcontact, true);
			stv_mydepart.setTabInfo(R.string.tab_mydepart,R.drawable.select_tab_mydept, true);
			stv_local.setVisibility(View.GONE);
			enterpriseBookFrament = new SelectMemberEnterpriseBookFrament(
					selectedEnterpriseMem, filtedEnterpriseMem, listener,activity_flag);

			topContactFragment = new SelectMemberTopContactsFrament(
					selectedEnterpriseMem, filtedEnterpriseMem, listener,activity_flag);
			
			myDepartFragment = new SelectMemberMyDepartFrament(
					selectedEnterpriseMem, filtedEnterpriseMem, listener,activity_flag);
			
			fragments.add(enterpriseBookFrament);
			fragments.add(topContactFragment);
			fragments.add(myDepartFragment);
		}else
		if(selectModel == SELECT_MODEL_ENTERPRISE_LOCAL){
			//show enterprise, topcontact, mydepart and priv tab
			stv_enterprise.setTabInfo(R.string.tab_enterprise,R.drawable.select_tab_emp, false);
			stv_topconts.setTabInfo(R.string.tab_topcontact,R.drawable.select_tab_topcontact, true);
			stv_mydepart.setTabInfo(R.string.tab_mydepart,R.drawable.select_tab_mydept, true);
			stv_local.setTabInfo(R.string.tab_private,R.drawable.select_tab_priv, true);
			
			enterpriseBookFrament = new SelectMemberEnterpriseBookFrament(
					selectedEnterpriseMem, filtedEnterpriseMem, listener,activity_flag);

			topContactFragment = new SelectMemberTopContactsFrament(
					selectedEnterpriseMem, filtedEnterpriseMem, listener,activity_flag);
			myDepartFragment = new SelectMemberMyDepartFrament(
					selectedEnterpriseMem, filtedEnterpriseMem, listener,activity_flag);
					
			localBookFragment = new SelectMemberLocalBookFragment(
					selectedLocalMem, filtedLocalMem, listener);
			fragments.add(enterpriseBookFrament);
			fragments.add(topContactFragment);
			fragments.add(myDepartFragment);
			fragments.add(localBookFragment);
		}else
		if(selectModel == SELECT_MODEL_TOPCONTACT){
			//show enterprise and mydepart tab
			stv_enterprise.setTabInfo(R.string.tab_enterprise,R.drawable.select_tab_emp, false);
			stv_mydepart.setTabInfo(R.string.tab_mydepart,R.drawable.select_tab_mydept, true);
			stv_topconts.setVisibility(View.GONE);
			stv_local.setVisibility(View.GONE);
			enterpriseBookFrament = new SelectMemberEnterpriseBookFrament(
					selectedEnterpriseMem, filtedEnterpriseMem, listener,activity_flag);
			myDepartFragment = new SelectMemberMyDepartFrament(
					selectedEnterpriseMem, filtedEnterpriseMem, listener,activity_flag);
			fragments.add(enterpriseBookFrament);
			fragments.add(myDepartFragment);
		}else
		if(selectModel == SELECT_MODEL_LOCAL){
			//show only local book, hide the tabs
			tabLL.setVisibility(View.GONE);
			localBookFragment = new SelectMemberLocalBookFragment(
					selectedLocalMem, filtedLocalMem, listener);
			fragments.add(localBookFragment);
		}
		
		// The adapter receives the fragment list built above. Model 3 yields one page and model 2
		// yields four.
		viewPager.setAdapter(new PageContentFragementAdapter(
				getSupportFragmentManager(), this, fragments));
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new VPOnPageChangeListener());
		// Every model starts on page 0 with the enterprise tab marked. In model 3 the tab row is
		// hidden and page 0 is the local book.
		stv_enterprise.setSelected(true);
		selectedTab = TAB_EMP;
	}
	
	/**
	 * Finds the bar views, sets the first title and commit state, and wires back and next. A
	 * caller flag that matches no branch makes the next button do nothing.
	 */
	private void initTile() {
		llBack = (LinearLayout) findViewById(R.id.ll_btn_left);
		llNext = (LinearLayout) findViewById(R.id.ll_btn_right);
		tvNext = (TextView) findViewById(R.id.tv_right);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvNext.setText(titleBarRightText);
		updateTitleContent();

		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackEvent();
			}
		});
		
		llNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GROUPER_DETAIL_ACTIVITY.equals(activity_flag)||GROUP_FRAGMENT.equals(activity_flag)) {
					flagIsGroupOnClickEvent(R.string.add_member_join_group);
				} else if (SMS_ACTIVITY.equals(activity_flag)) {
					flagIsSmsOnClickEvent(R.string.send_sms_to_someone, 0);
				} else if (EMAIL_ADD_MENBER.equals(activity_flag)) {
					flagIsSmsOnClickEvent(0, 0);
				} else if (MEETING_ACTIVITY.equals(activity_flag)) {
					flagIsCreateMeetingOnClickEvent(R.string.add_member_join_meetting);
				} else if(TOP_CONTACTS_MAIN.equals(activity_flag) || TOP_CONTACTS_ACTIVITY.equals(activity_flag)){
					flagIsTopContactsOnClickEvent();
				}else if(MEETING_DETAIL_ACTIVITY.equals(activity_flag)){
					onFromMeetingDetail();
				}else if(MEETING_CONTROL_ACTIVITY.equals(activity_flag)){
					onFromMeetingControl();
				}

			}
		});
	}

	/**
	 * When the last updateTitleContent refused commit, a toast shows how many more can join. For
	 * example, maxNum 20 with 5 filtered enterprise and 3 filtered local members shows 12.
	 * Otherwise every list goes to CheckMemberActivity, with vo under GloabData.MEETING_MO, and
	 * the answer returns through onActivityResult.
	 */
	private void onFromMeetingControl() {
		if(!isCanCommit){
			int canChoiceMem = maxNum - filtedEnterpriseMem.size() - filtedLocalMem.size();
			String content = String.format(Tools.getStringFormRes(SelectMemberActivity.this, R.string.add_member_join_meetting), canChoiceMem);
			Tools.showToast(SelectMemberActivity.this, content);
		}else{
			Intent intent = new Intent(this, CheckMemberActivity.class);
			
			intent.putExtra(MeetingConstant.MEETING_MODIFY, this.isModify);
			intent.putExtra(SelectMemberActivity.IS_ON_BACK_EVENT, false);
			intent.putExtra(SelectMemberActivity.MAX_NUMBER, maxNum);
			intent.putStringArrayListExtra(SelectMemberActivity.SELECTED_ENTERPRISE_MEM, selectedEnterpriseMem);
			intent.putStringArrayListExtra(SelectMemberActivity.SELECTED_LOCAL_MEM, selectedLocalMem);
			intent.putStringArrayListExtra(SelectMemberActivity.FILTED_ENTERPRISE_MEM, filtedEnterpriseMem);
			intent.putStringArrayListExtra(SelectMemberActivity.FILTED_LOCAL_MEM, filtedLocalMem);
			intent.putStringArrayListExtra(SelectMemberActivity.SELECTED_SELF_EDIT, selectedSelfEdit);
			intent.putExtra(SelectMemberActivity.WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY,activity_flag);
			intent.putExtra("is_from_select_member_act", true);
			intent.putExtra(GloabData.MEETING_MO, vo);
			startActivityForResult(intent, REQUEST_CODE);
		}
		
	}

	/**
	 * Same flow as onFromMeetingControl. The difference is that vo is forwarded under voKey, and
	 * only when both are present.
	 */
	private void onFromMeetingDetail() {
		if(!isCanCommit){
			int canChoiceMem = maxNum - filtedEnterpriseMem.size() - filtedLocalMem.size();
			String content = String.format(Tools.getStringFormRes(SelectMemberActivity.this, R.string.add_member_join_meetting), canChoiceMem);
			Tools.showToast(SelectMemberActivity.this, content);
		}else{
			Intent intent = new Intent(this, CheckMemberActivity.class);
			
			intent.putExtra(MeetingConstant.MEETING_MODIFY, this.isModify);
			intent.putExtra(SelectMemberActivity.IS_ON_BACK_EVENT, false);
			intent.putExtra(SelectMemberActivity.MAX_NUMBER, maxNum);
			intent.putStringArrayListExtra(SelectMemberActivity.SELECTED_ENTERPRISE_MEM, selectedEnterpriseMem);
			intent.putStringArrayListExtra(SelectMemberActivity.SELECTED_LOCAL_MEM, selectedLocalMem);
			intent.putStringArrayListExtra(SelectMemberActivity.FILTED_ENTERPRISE_MEM, filtedEnterpriseMem);
			intent.putStringArrayListExtra(SelectMemberActivity.SELECTED_SELF_EDIT, selectedSelfEdit);
			intent.putStringArrayListExtra(SelectMemberActivity.FILTED_LOCAL_MEM, filtedLocalMem);
			intent.putExtra(SelectMemberActivity.WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY,activity_flag);
			intent.putExtra("is_from_select_member_act", true);
			if(!TextUtils.isEmpty(voKey) && vo != null){
				intent.putExtra(voKey, vo);
			}
			startActivityForResult(intent, REQUEST_CODE);
		}
		
	}

	//from top contacts activity add a member
	protected void flagIsTopContactsOnClickEvent() {
		
		// Only enterprise selections count toward the limit. The check for too many runs before
		// the check for none. For example, with canChoiceNum 15, selecting 16 shows the limit
		// toast.
		if (selectedEnterpriseMem.size() > canChoiceNum) {
			String content = String.format(Tools
			        .getStringFormRes(this,
			                R.string.add_member_addTopContacts), canChoiceNum);
			Toast.makeText(this, content, Toast.LENGTH_LONG).show();
		}else if(selectedEnterpriseMem.size() == 0){
			Toast.makeText(this, Tools.getStringFormRes(this, R.string.smsmms_not_select), Toast.LENGTH_LONG).show();
		} else {
			selectFinish();
		}
		
	}

	/**
	 * 创建会议对选择成员的特殊处理
	 */
	protected void flagIsCreateMeetingOnClickEvent(int resId) {
		// The check for no selection runs first. After that, isCanCommit from the last recount
		// decides. The capacity is MEETING_SIZE_VIDEO, or the MeetingMO size when vo is present,
		// minus the filtered members, and it is formatted into resId. vo must be a MeetingMO here
		// or the cast throws.
		if (selectedEnterpriseMem.size() + selectedLocalMem.size() == 0) {
			Tools.showToast(this, R.string.meeting_no_choice);
		} else if (!isCanCommit) {
			int canChoiceMem = MeetingConstant.MEETING_SIZE_VIDEO - filtedEnterpriseMem.size() - filtedLocalMem.size();
			
			if (vo != null) {
				canChoiceMem = ((MeetingMO) vo).getSize()
				        - filtedEnterpriseMem.size()
				        - filtedLocalMem.size();
			}
			
			String content = String.format(Tools.getStringFormRes(
			        SelectMemberActivity.this,
			        resId), canChoiceMem);
			Tools.showToast(SelectMemberActivity.this, content);
		} else {
			selectFinish();
		}
	}

	protected void flagIsGroupOnClickEvent(int max_id) {
		// The order is: the limit over both selected lists, then a single selection equal to the
		// user's own id, then no enterprise selection. The last two show the same message.
		if (selectedEnterpriseMem.size() + selectedLocalMem.size() > canChoiceNum) {
			ToastUtils.showShortToast(
			        this,
			        String.format(Tools.getStringRes(this, max_id), canChoiceNum));
		} else if (selectedEnterpriseMem.size() == 1
		        && selectedEnterpriseMem.get(0).equals(Tools.getOwnId())) {
			Tools.showToast(this, R.string.self_is_grouper);
		} else if (selectedEnterpriseMem.size() == 0) {
			Tools.showToast(this, R.string.self_is_grouper);
		} else {
			selectFinish();
		}
	}

	/**
	 * 短信和邮件选择成员的处理
	 * @param max_id     超出可选人数时提示的字符串资源
	 * @param min_id     未使用
	 */
	private void flagIsSmsOnClickEvent(int max_id, int min_id) {
		// With nothing chosen, the caller-supplied toastContent is shown. Otherwise the limit
		// compares one less than the enterprise count, plus the local count, against canChoiceNum.
		// For example, with canChoiceNum 100, 101 enterprise and 0 local give 100, which passes.
		if (selectedEnterpriseMem.size() == 0 && selectedLocalMem.size() == 0) {
			ToastUtils.showShortToast(SelectMemberActivity.this, toastContent);
			return;
		} else if ((selectedEnterpriseMem.size()-1) + selectedLocalMem.size() > canChoiceNum) {
			ToastUtils.showShortToast(SelectMemberActivity.this, String.format(
			        Tools.getStringRes(SelectMemberActivity.this, max_id), canChoiceNum));
			return;
		} else {
			selectFinish();
		}
	}

	/**
	 * 成员选择完成跳转
	 */
	private void selectFinish() {

		// The default of -1 takes the normal path.
		if (specialRequest < 0) {
			selectFinishNormal();
		} else {
			selectFinishSpecial();
		}
	}

	/**
	 * 一般操作完成跳转
	 */
	private void selectFinishNormal()
	{
		// The filtered lists are sent back empty, while the three selected lists and the caller
		// flag are sent as they are. With nextAction, the intent starts that action and this
		// screen stays open for its result. Without it, three flags broadcast the enterprise ids
		// and finish, leaving the caller the default canceled result, and any other flag returns
		// the intent with RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra(MeetingConstant.MEETING_MODIFY, isModify);
		intent.putExtra(SelectMemberActivity.IS_ON_BACK_EVENT, false);
		intent.putStringArrayListExtra(SelectMemberActivity.FILTED_ENTERPRISE_MEM, new ArrayList<String>());
		intent.putStringArrayListExtra(SelectMemberActivity.FILTED_LOCAL_MEM, new ArrayList<String>());
		intent.putStringArrayListExtra(SelectMemberActivity.SELECTED_ENTERPRISE_MEM, selectedEnterpriseMem);
		intent.putStringArrayListExtra(SelectMemberActivity.SELECTED_LOCAL_MEM, selectedLocalMem);
		intent.putStringArrayListExtra(SelectMemberActivity.SELECTED_SELF_EDIT, selectedSelfEdit);
		intent.putExtra(SelectMemberActivity.WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY,activity_flag);
		
		if(!TextUtils.isEmpty(nextAction)){
			//定义了操作，则继续跳转到新的下一个Activity
			intent.putExtra("is_from_select_member_act", true);
			intent.setAction(nextAction);
			if(!TextUtils.isEmpty(voKey) && vo != null){
				intent.putExtra(voKey, vo);
			}
			startActivityForResult(intent, SelectMemberActivity.REQUEST_CODE);
		}else{
			//执行默认操作
			//带着数据返回上一个界面，主要用于添加联系人界面
			if(GROUP_FRAGMENT.equals(activity_flag))
			{
				// Only enterprise ids are copied into the broadcast array. Local and self-edited
				// numbers are not sent.
				String[] selects = new String[selectedEnterpriseMem.size()];
				for(int i=0;i<selectedEnterpriseMem.size();i++)
				{
					selects[i] = selectedEnterpriseMem.get(i);
				}
				Tools.broadcast("BC_CHINAMOBILE_UC_CMD","GROUP_ADD_MEMBER_FROM_GROUPFRAGMENT", selects);
			}
			else if(TOP_CONTACTS_MAIN.equals(activity_flag))
			{
				
				String[] selects = new String[selectedEnterpriseMem.size()];
				for(int i=0;i<selectedEnterpriseMem.size();i++)
				{
					selects[i] = selectedEnterpriseMem.get(i);
				}
				Tools.broadcast("BC_CHINAMOBILE_UC_CMD","TOP_CONTACTS_ADDMENBER", selects);
			}else if(TOP_CONTACTS_ACTIVITY.equals(activity_flag)){
				//常用联系人添加也发广播
				String[] selects = new String[selectedEnterpriseMem.size()];
				for(int i=0;i<selectedEnterpriseMem.size();i++)
				{
					selects[i] = selectedEnterpriseMem.get(i);
				}
				Tools.broadcast("BC_CHINAMOBILE_UC_CMD","TOP_CONTACTS_ADDMENBER_LIST", selects);
			}
			else
			{
				setResult(RESULT_OK,intent);
			}
			finish();
		}
	}
	
	/**
	 * 特殊请求完成跳转
	 */
	private void selectFinishSpecial()
	{
		// Any other value leaves the screen open after the next button.
		switch (specialRequest) {
			
		// Mail requests return names and addresses, not ids, and they do so only after a
		// background load.
		case RequestActivity.UCRequestType_Mail:
			
			loadSelectedEmpMailAddress();
			break;
		
		default:
			break;
		}
	}
	
	
	
	/**
	 * 在子线程中加载选中联系人的邮箱地址
	 */
	protected void loadSelectedEmpMailAddress() {

		// The handler is created on the calling main thread, so handleMessage runs there and may
		// touch the dialog and finish the activity. It sends back the two parallel lists and
		// closes the progress dialog.
		if (loadHandler == null) {
			loadHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					switch (msg.what) {
					case 1:
						Intent intent = new Intent();
						intent.putStringArrayListExtra("EmpName", EMPNameList);
						intent.putStringArrayListExtra("EmpMailAddress",EMPMailAddressList);
						setResult(Activity.RESULT_OK, intent);

						loadDialog.close_ProgressBar();
						finish();
						break;
					default:
						break;
					}
				}
			};
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The lists are rebuilt on every run, so a repeated load does not append to the
				// previous result.
				EMPNameList = new ArrayList<String>();
				EMPMailAddressList = new ArrayList<String>();
				if (!selectedEnterpriseMem.isEmpty()) {
					for (String eID : selectedEnterpriseMem) {
						EmployeeMO eMO = EnterpriseBookService.getEmployeeBySipid(eID);
						// Employees with an empty email are skipped for both lists, which keeps
						// names and addresses aligned by index.
						if (!eMO.getEmail().isEmpty()) {
							EMPNameList.add(eMO.getName());
							EMPMailAddressList.add(eMO.getEmail());
						}
					}
				}

				if (!selectedLocalMem.isEmpty()) {
					for (String eID : selectedLocalMem) {
						EmployeeMO eMO = EnterpriseBookService.getEmployeeBySipid(eID);
						if (!eMO.getEmail().isEmpty()) {
							EMPNameList.add(eMO.getName());
							EMPMailAddressList.add(eMO.getEmail());
						}
					}
				}

				// what = 1 is the only code handleMessage acts on.
				Message msg = new Message();
				msg.what = 1;
				loadHandler.sendMessage(msg);
			}
		});

		// The dialog is assigned before thread.start, so loadDialog is already set when the
		// handler closes it.
		loadDialog = new DialogPageStandard();
		loadDialog.showProgressCircleWithoutButton("正在获取数据...",SelectMemberActivity.this);
		thread.start();
	}
	
	/**
	 * 点击返回按钮触发的方法
	 */
	private void onBackEvent(){
		
		// Special requests cancel with an empty intent. All other back presses return RESULT_OK
		// with IS_ON_BACK_EVENT set to true, whereas selectFinishNormal sends false, so the caller
		// can tell a back press from a completion.
		if(specialRequest > 0 ){
        	setResult(Activity.RESULT_CANCELED,new Intent());
        	finish();
        	return;
		}
		
		Intent intent = new Intent();
		intent.putExtra(SelectMemberActivity.IS_ON_BACK_EVENT, true);
		
		// The selections go back only when the caller asked for them. Otherwise the caller gets
		// just the back flag.
		if(isSetResultOnBack){
			intent.putStringArrayListExtra(SelectMemberActivity.SELECTED_ENTERPRISE_MEM, selectedEnterpriseMem);
			intent.putStringArrayListExtra(SelectMemberActivity.SELECTED_LOCAL_MEM, selectedLocalMem);
		}
		
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 设置界面上方标题和下一步按钮的状态
	 */
	private void updateTitleContent() {
		
		//已选择的总人数
		int choiceMembers =  selectedEnterpriseMem.size() + selectedLocalMem.size() + filtedEnterpriseMem.size()
		        + filtedLocalMem.size() + selectedSelfEdit.size();
		
		// For example, 3 selected enterprise, 1 local, 2 filtered enterprise, 0 filtered local and
		// 1 self-edited give choiceMembers 7, and the title reads title(7/20) when maxNum is 20.
		// Commit is allowed while 7 <= 20.
		if(MEETING_DETAIL_ACTIVITY.equals(activity_flag))
		{
			String tempTitle = title + "(" + (choiceMembers) + "/" + maxNum + ")";
			tvTitle.setText(tempTitle);
			if (choiceMembers <= maxNum) {
				tvNext.setTextColor(getResources().getColor(
				        R.color.main_title_bar_bg));
				isCanCommit = true;
			} else {
				tvNext.setTextColor(getResources().getColor(
				        R.color.meeting_gray_text));
				isCanCommit = false;
			}
		}
		else if(MEETING_CONTROL_ACTIVITY.equals(activity_flag))
		{
			String tempTitle = title + "(" + (choiceMembers) + "/" + maxNum + ")";
			tvTitle.setText(tempTitle);
			if (choiceMembers <= maxNum) {
				tvNext.setTextColor(getResources().getColor(
				        R.color.main_title_bar_bg));
				isCanCommit = true;
			} else {
				tvNext.setTextColor(getResources().getColor(
				        R.color.meeting_gray_text));
				isCanCommit = false;
			}
		}
		else if(GROUPER_DETAIL_ACTIVITY.equals(activity_flag) || GROUP_FRAGMENT.equals(activity_flag))
		{
			// For groups, title is used as a format string that takes the count and the limit.
			tvTitle.setText(String.format(title, choiceMembers, maxNum));
			if(choiceMembers<=maxNum)
			{
				tvNext.setTextColor(getResources().getColor(
				        R.color.main_title_bar_bg));
				isCanCommit = true;
			}
			else
			{
				tvNext.setTextColor(getResources().getColor(
				        R.color.meeting_gray_text));
				isCanCommit = false;
			}
		}
		else if(TOP_CONTACTS_MAIN.equals(activity_flag)	|| TOP_CONTACTS_ACTIVITY.equals(activity_flag))
		{
			// The counter is added to the title only when something is counted. Commit compares
			// only the selected lists against canChoiceNum, for example 16 > 15 refuses.
			String tempTitle = title;
			if(choiceMembers != 0)
			{
				tempTitle =title + "(" + (choiceMembers) + "/" + maxNum + ")";
			}
			
			tvTitle.setText(tempTitle);
			if (selectedEnterpriseMem.size() + selectedLocalMem.size() > canChoiceNum) {
				tvNext.setTextColor(getResources().getColor(R.color.meeting_gray_text));
				isCanCommit = false;
			} else {
				tvNext.setTextColor(getResources().getColor(R.color.main_title_bar_bg));
				isCanCommit = true;
			}
		}
		else if(MEETING_ACTIVITY.equals(activity_flag))
		{
			tvTitle.setText(String.format(title, choiceMembers, maxNum));
			
			// Same capacity rule as flagIsCreateMeetingOnClickEvent. choiceMembers, less the
			// filtered members, is compared against it.
			int canChoiceMem = MeetingConstant.MEETING_SIZE_VIDEO - filtedEnterpriseMem.size() - filtedLocalMem.size();
			
			if (vo != null) {
				canChoiceMem = ((MeetingMO) vo).getSize()
				        - filtedEnterpriseMem.size()
				        - filtedLocalMem.size();
			}
			
			// The filtered members are taken out of both sides. For example, a MeetingMO size of
			// 10 with 2 filtered gives canChoiceMem 8, and choiceMembers 9 gives 7 <= 8, so commit
			// is allowed.
			if (choiceMembers - filtedEnterpriseMem.size() - filtedLocalMem.size() <= canChoiceMem) {
				tvNext.setTextColor(getResources().getColor(
				        R.color.main_title_bar_bg));
				isCanCommit = true;
			} else {
				tvNext.setTextColor(getResources().getColor(
				        R.color.meeting_gray_text));
				isCanCommit = false;
			}
		}
		else if (SMS_ACTIVITY.equals(activity_flag)) {
			// With zero members a fixed prompt replaces the title and the button is greyed.
			// isCanCommit is still set to true, and flagIsSmsOnClickEvent does its own empty
			// check.
			if(choiceMembers ==0)
			{
				tvNext.setTextColor(getResources().getColor(
				        R.color.meeting_gray_text));
				tvTitle.setText(getResources().getString(R.string.sms_select_receiver_name));
			}
			else
			{
				tvTitle.setText(String.format(title, choiceMembers));
				tvNext.setTextColor(getResources().getColor(
				        R.color.main_title_bar_bg));
			}
			isCanCommit = true;
		} 
		else if (EMAIL_ADD_MENBER.equals(activity_flag)) {
			if(choiceMembers ==0)
			{
				tvNext.setTextColor(getResources().getColor(
				        R.color.meeting_gray_text));
				tvTitle.setText(getResources().getString(R.string.email_select_menber));
			}
			else
			{
				tvTitle.setText(String.format(title, choiceMembers));
				tvNext.setTextColor(getResources().getColor(
				        R.color.main_title_bar_bg));
			}
			isCanCommit = true;
		} else {
			// The fallback rule counts one less than the enterprise selections, plus the local
			// ones, against canChoiceNum, which is 0 for unmatched flags.
			if (selectedEnterpriseMem.size() - 1 + selectedLocalMem.size() > canChoiceNum) {
				tvNext.setTextColor(getResources().getColor(
				        R.color.meeting_gray_text));
				isCanCommit = false;
			} else {
				tvNext.setTextColor(getResources().getColor(
						R.color.main_title_bar_bg));
				isCanCommit = true;
			}
		}
		
	}
	
	/**
	 * 接收下一界面返回的选择结果并刷新自身
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results count only when they come back with REQUEST_CODE and RESULT_OK. If they carry
		// GloabData.TO_FINISH, the data is passed up and this screen closes, which lets a later
		// screen end the whole chain. Otherwise the lists are replaced by new objects and pushed
		// into each fragment through refreshfragment.
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK)
		{
			if (!data.hasExtra(GloabData.TO_FINISH)) {
				if (data.hasExtra(GloabData.MEETING_MO)) {
					vo = data.getSerializableExtra(GloabData.MEETING_MO);
				}
				if(selectedSelfEdit==null){
					selectedSelfEdit = new ArrayList<String>();
				}
				
				//刷新自身
				selectedEnterpriseMem = data
				        .getStringArrayListExtra("selectedEnterpriseMem");
				selectedLocalMem = data.getStringArrayListExtra("selectedLocalMem");
				selectedSelfEdit = data.getStringArrayListExtra("selectedSelfEdit");
				// This is the same migration as in getPassData, applied to the returned lists so
				// that the counts match the initial load.
				for (int i = 0; i < selectedSelfEdit.size(); i++) {
					String str = selectedSelfEdit.get(i);
					if (SysContactsDao.isContactsByPhoneNum(this, str)) {
						selectedLocalMem.add(str);
						selectedSelfEdit.remove(str);
						i--;
					}
				}
				for (int i = 0; i < selectedEnterpriseMem.size(); i++) {
					String str = selectedEnterpriseMem.get(i);
					if (SysContactsDao.isContactsByPhoneNum(this, str)) {
						selectedLocalMem.add(str);
					}
				}
				
				// The recount runs before the fragment refresh, so the title and commit state
				// reflect the new lists.
				updateTitleContent();
				
				// 部分选择模式下没有创建某些fragment
				if (topContactFragment != null) {
					topContactFragment.refreshfragment(selectedEnterpriseMem,selectedLocalMem, selectedSelfEdit);
				}
				if (enterpriseBookFrament != null) {
					enterpriseBookFrament.refreshfragment(selectedEnterpriseMem, selectedLocalMem, selectedSelfEdit);
				}
				if (localBookFragment != null) {
					localBookFragment.refreshfragment(selectedEnterpriseMem, selectedLocalMem, selectedSelfEdit);
				}
				if (myDepartFragment != null) {
					myDepartFragment.refreshfragment(selectedEnterpriseMem, selectedLocalMem, selectedSelfEdit);
				}
				
				LogTools.d("SelectMemberActivity", "onactivityresult is finish --- ");
			} else {
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The search page gets a mode matching selectModel and the current lists so it can show
		// what is already checked.
		switch (v.getId()) {
		case R.id.search_relativelayout:
			Intent intent = new Intent(this, SearchActivity.class);
			
			//显示的结果的选人模式
			if (selectModel == SELECT_MODEL_ENTERPRISE || selectModel == SELECT_MODEL_TOPCONTACT) {
				intent.putExtra(SearchActivity.class.getSimpleName(), "ENTERPRISE_SEARCH");
			} else if (selectModel == SELECT_MODEL_ENTERPRISE_LOCAL) {
				intent.putExtra(SearchActivity.class.getSimpleName(), "ENTERPRISE_AND_LOCALCONTACTS_SEARCH");
			} else if (selectModel == SELECT_MODEL_LOCAL) {
				intent.putExtra(SearchActivity.class.getSimpleName(), "LOCAL_CONTACTS_SEARCH");
			}
			
			intent.putExtra("ACTIVITY_FLAG", activity_flag);
			intent.putExtra("IS_SHOW_CHECKBOX", true);
			// 回显参数，Enterprise
			intent.putExtra("SELECTED_ENTERPRISE_CONTACTS", selectedEnterpriseMem);
			intent.putExtra("FILTER_ENTERPRISE_CONTACTS", filtedEnterpriseMem);
			//回显参数，Local
			intent.putExtra("SELECTED_LOCAL_CONTACTS", selectedLocalMem);
			
			startActivityForResult(intent, SEARCH_REQUEST_CODE);
			break;
		case R.id.stv_enterprise:
			// Enterprise is always page 0.
			if (!selectedTab.equals(TAB_EMP))
			{
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.stv_topconts:
			if (!selectedTab.equals(TAB_TOP))
			{
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.stv_mydepart:
			if (!selectedTab.equals(TAB_MYDEPT))
			{
				// For top-contact callers, my department is page 1, because model 4 omits the
				// top-contacts page. All other callers use page 2.
				if(activity_flag.equals(TOP_CONTACTS_MAIN) || activity_flag.equals(TOP_CONTACTS_ACTIVITY)){
					viewPager.setCurrentItem(1);
				}else{
					viewPager.setCurrentItem(2);
				}
			}
			break;
		case R.id.stv_priv:
			if (!selectedTab.equals(TAB_LOCAL))
			{
				// The local book is page 3, which exists only in model 2.
				viewPager.setCurrentItem(3);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		onBackEvent();
	}
	
	/**
	 * Maps a page index back to a tab. Page 1 is top contacts in models 1 and 2 and my department
	 * in model 4. Model 3 has only page 0.
	 */
	public void tabSelect(int item) {
		if(item == 0)
		{
			setTabSelect(TAB_EMP);
		}
		else
		if(item == 1)
		{
			if(selectModel == SELECT_MODEL_ENTERPRISE || selectModel == SELECT_MODEL_ENTERPRISE_LOCAL){
				setTabSelect(TAB_TOP);
			}else if(selectModel == SELECT_MODEL_TOPCONTACT){
				setTabSelect(TAB_MYDEPT);
			}
		}
		else
		if(item == 2)
		{
			setTabSelect(TAB_MYDEPT);
		}
		else
		if(item == 3)
		{
			setTabSelect(TAB_LOCAL);
		}
	}
	/**
	 * for set the tab select box
	 * @param tab
	 */
	public void setTabSelect(String tab) {
		// An empty key is ignored. Otherwise exactly one tab is marked and selectedTab follows it.
		if (!TextUtils.isEmpty(tab)) {
			stv_enterprise.setSelected(tab.equals(TAB_EMP));
			stv_local.setSelected(tab.equals(TAB_LOCAL));
			stv_mydepart.setSelected(tab.equals(TAB_MYDEPT));
			stv_topconts.setSelected(tab.equals(TAB_TOP));
			
			selectedTab = tab;
		}
	}
	/**
	 * ViewPager页面切换监听，用以更新顶部菜单的切换
	 */
	public class VPOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		/**
		 * Both swipes and the setCurrentItem calls in onClick arrive here, so the tab highlight
		 * and selectedTab always follow the visible page.
		 */
		@Override
		public void onPageSelected(int item) {
			tabSelect(item);

		}
	}
	
	/**
	 * The listener field is the implementation shown here. The fragments receive it through their
	 * constructors.
	 */
	public interface OnFragmentListViewItemClickListener {

		public void onListViewClick();

	}
	
	/**
	 * Subscribes to the same action that selectFinishNormal broadcasts. onReceive only passes the
	 * event on to the base class.
	 */
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}
	
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		super.onReceive(action, type, bundle);
	}
}
