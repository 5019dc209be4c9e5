/*
 * Shows the enterprise address book as a ListView of department and employee rows, with two header
 * views on top: one with shortcut rows and a paged grid of frequent contacts, and one entry bar.
 * The fragment registers m_obv with the Efetion session layer, and each notice m_obv gets is
 * decoded and routed through downEnterpriseBookNotify. That method moves mAddrbookState between
 * local restore and server download and refills the list. Broadcasts in onReceive add or remove
 * frequent contacts and pass department updates to the adapter. Whenever topContactsList changes,
 * the frequent-contact pages (four per page) and the page-dot indicator must be rebuilt together.
 * As the list scrolls, a floating title and department bar follow the departments recorded in
 * clickItemList.
 */
package com.chinamobile.uc.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.activity.contacts.PhoneContactsActivity;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
import com.chinamobile.uc.activity.enterprise.MyDepartmentActivity;
import com.chinamobile.uc.activity.enterprise.SelfinfoDetailActivity;
import com.chinamobile.uc.activity.enterprise.TopContactsListActivity;
import com.chinamobile.uc.activity.enterprise.TopDeletActivity;
import com.chinamobile.uc.activity.group.GroupListActivity;
import com.chinamobile.uc.adapter.EnterpriseAdapter;
import com.chinamobile.uc.adapter.FaceChoiseAdapter;
import com.chinamobile.uc.adapter.TopContactAdapter;
import com.chinamobile.uc.adapter.TopContactsPageAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.voip.VoipService;
import com.chinamobile.uc.serverservice.AcUploadUtils;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.tools.UITools;
import com.chinamobile.uc.uitools.ProgressShower;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.MyViewPager;
import com.chinamobile.uc.view.ToastUtils;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.EnojiCheckMO;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
@SuppressLint("ShowToast")
public class AddressBookFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Besides logging, TAG is passed to restore_from_local in initData and compared with params[5]
	 * of local restore notices, so restore results meant for other pages are dropped.
	 */
	private static String TAG = "AddressBookFragment";
	/**
	 * Departments the user has opened, keyed by the adapter's click position as a string. An entry
	 * is added on open and removed on close. showScrollView searches it to decide which opened
	 * department the top visible row belongs to.
	 */
	private Map<String, EmployeeMO> clickItemList = new HashMap<String, EmployeeMO>();
	/**
	 * Backing list handed to EnterpriseAdapter. downOrRestoreSuccess clears and refills this same
	 * instance, so the adapter keeps seeing it without being rebuilt.
	 */
	private List<EmployeeMO> items = new ArrayList<EmployeeMO>();
	private LinearLayout ll_enterprise_nodata_tips;
	private Button bt_redownload;
	private TextView tv_redown,tv_deptName;
	private ListView mListView;
	private EnterpriseAdapter adapter;
	private DialogPageStandard dialogTools;
	private RelativeLayout rlShowData,rl_topConts,rl_myDept,rl_group,rl_localConts,
		rl_enterprises,rl_myViewpage;
	private LinearLayout floatTitleLayout;
	private LinearLayout floatDepartLayout;
	private View headerView,view,floatEmp;
	private EmployeeMO clickItem;
	private TextView floatDepartName;
	
	private MyViewPager vp_topConts;
	private GridView gv_choise;
	private TopContactsPageAdapter tcpAdapter;
	private List<EmployeeMO> topContactsList;
	
	private FaceChoiseAdapter choiseAdapter;
	private List<EnojiCheckMO> checkListPage;
	private String ownDepartName,ownDepartId;
	/**
	 * Mirrors topContactsList.size(). It is set in getTopContacts and after a delete, and
	 * creatPageView slices pages by it, so it must be current before pages are rebuilt.
	 */
	public static int topContactsSize; // 常用联系人size
	/**
	 * Number of pages, equal to ceil(topContactsSize / everyPageContsSize). For example, 9
	 * contacts give 3 pages and 0 contacts give 0 pages. It sets both the pager page count and the
	 * dot count in getCheckList.
	 */
	private int topPageSize; // 常用联系人size共有几页
	private int  everyPageContsSize = 4; // 常用联系人每页4个
	/**
	 * Kept as the same list instance that TopContactsPageAdapter received, so creatPageViews
	 * refills it in place.
	 */
	private List<View> pageViews; // 常用联系人的页面viewlist

	/**
	 * Only ever cleared, in downOrRestoreFail.
	 */
	boolean isRefreshOperation = false;
	private boolean isFloatTitleShow;
	/**
	 * Becomes true only when the frequent-contact list arrives with "server" in params[2]. Until
	 * then, every BC_PrivInfor_Downloaded notice asks for that list again.
	 */
	private boolean hasDownComm;
	/**
	 * Shared callback for the session layer, the adapter and the service calls. It turns the raw
	 * message into an argument array with DecodeCmdLine and hands it to downEnterpriseBookNotify,
	 * with params[0] naming the event.
	 */
	protected IObviser m_obv = new IObviser() {
		public void OnNotify(int nType, String strMsg) 
		{
			Efetion efetion = Efetion.get_Efetion();
			Object[] params = efetion.DecodeCmdLine(strMsg);
			downEnterpriseBookNotify(params);
		}
	};
	/**
	 * Progress of the address book load. Local restore runs from RESTORING to RESTORED, and server
	 * download runs from DOWNLOADING_DIR to DOWNLOADED. Failures drop back to AS_EMPTY.
	 */
	public enum ADDRBOOK_STATE{
		AS_EMPTY,
		AS_LOCAL_RESTORING,
		AS_LOCAL_RESTORED,
		AS_SERVER_DOWNLOADING_DIR,		
		AS_SERVER_DOWNLOADING_QUE,
		AS_SERVER_DOWNLOADED,
		AS_SERVER_DOWNLOAD_FAIL,
		AS_SERVER_RESTORED_FAIL
	};
	/**
	 * Starts at AS_EMPTY. The BC_PrivInfor_Downloaded branch of downEnterpriseBookNotify reads
	 * this state to decide whether to start a server download.
	 */
	private ADDRBOOK_STATE mAddrbookState = ADDRBOOK_STATE.AS_EMPTY;
	private void setAddrbookState(ADDRBOOK_STATE as){
		LogTools.i(TAG, "old state:"+mAddrbookState+"  new state: "+as);
		mAddrbookState = as;
	}
		
	//**************************************************
	//忽略以下LifeCicle, TAG专用
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "AddressBookFragment-----onCreate");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "AddressBookFragment-----onCreateView");
		// initView has to run before initData. initData may call downEnterpriseBookNotify at once,
		// and that touches the adapter, the header views and the pager.
		initView(inflater,container);
		initData();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, "AddressBookFragment-----onActivityCreated");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "AddressBookFragment-----onStart");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "AddressBookFragment-----onResume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "AddressBookFragment-----onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "AddressBookFragment-----onStop");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(TAG, "AddressBookFragment-----onDestroyView");
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogTools.i(TAG, "AddressBookFragment----onDestroy");
		// Detaches m_obv from the Efetion instance. Obvise, the adapter and the service calls were
		// all given this observer.
		if(m_obv != null){
			Efetion.get_Efetion().RemoveObviser(m_obv);
		}

	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		Log.i(TAG, "AddressBookFragment-----onDetach");
	}
	//******************************************************

	private void initView(LayoutInflater inflater,ViewGroup container) {
		// Inflated with attachToRoot false because onCreateView returns this view to the
		// framework.
		view = inflater.inflate(R.layout.fragment_enterprise_book, container, false);
		// Both views are inflated without a parent and then become list headers. The list
		// therefore starts with two header rows, and list positions are offset from adapter
		// indices by getHeaderViewsCount().
		headerView = inflater.inflate(R.layout.float_addressbook_header,null);
		floatEmp = inflater.inflate(R.layout.float_emp_header,null);
		rlShowData = (RelativeLayout) view.findViewById(R.id.rl_enterbook);
		mListView = (ListView) view.findViewById(R.id.lv_enterprise);
		dialogTools = new DialogPageStandard();
		initHeaderView();
		ll_enterprise_nodata_tips = (LinearLayout) view.findViewById(R.id.ll_enterprise_nodata_tips);
		bt_redownload = (Button) view.findViewById(R.id.bt_redownload);
		bt_redownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Redownload is only tried when the network is up and the own account is online;
				// otherwise a toast explains why nothing happens.
				if(!Tools.is_net_on(getActivity()))
				{
					ToastUtils.toast(getActivity(), "网络不可用，请稍候再试...");
					return;	
				}		
				if(!Tools.isOwnOnLine())
				{
					ToastUtils.toast(getActivity(), "您还未登陆，请登陆后重试...");
					return;	
				}
				EnterpriseBookService.downloadEABookFromServer();
			}
		});
		// The headers are added before setAdapter, as older ListView versions require.
		mListView.addHeaderView(headerView);
		mListView.addHeaderView(floatEmp);
		// The adapter gets m_obv, so replies to its own department requests come back through
		// downEnterpriseBookNotify.
		adapter = new EnterpriseAdapter(getActivity(), items,mListView,m_obv);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(elistOnItemClickListener);
		mListView.setOnItemLongClickListener(elistOnItemLongClickListener);
		mListView.setOnCreateContextMenuListener(MenuLis);
		// Starts with the data area visible and the failure tips hidden; only downOrRestoreFail
		// shows the tips.
		failTipsVisible(false);
		mListView.setOnScrollListener(new ScrollListener());
		initFloatTitleView();	
	}

	private void initHeaderView() {
		
		rl_topConts = (RelativeLayout) headerView.findViewById(R.id.rl_topContacts);
		rl_myDept = (RelativeLayout) headerView.findViewById(R.id.rl_myDept);
		rl_group = (RelativeLayout) headerView.findViewById(R.id.rl_group);
		rl_localConts = (RelativeLayout) headerView.findViewById(R.id.rl_localContacts);
		rl_myViewpage = (RelativeLayout) headerView.findViewById(R.id.rl_myViewPage);
		rl_enterprises = (RelativeLayout) floatEmp.findViewById(R.id.rl_enterprises);
		tv_redown = (TextView) floatEmp.findViewById(R.id.tv_redown);
		tv_deptName = (TextView) headerView.findViewById(R.id.tv_deptName);
		
		vp_topConts = (MyViewPager) headerView.findViewById(R.id.vp_topConts);
		gv_choise = (GridView) headerView.findViewById(R.id.gv_choise);
		
		rl_topConts.setOnClickListener(this);
		rl_myDept.setOnClickListener(this);
		rl_group.setOnClickListener(this);
		rl_localConts.setOnClickListener(this);
		
		topContactsList = new ArrayList<EmployeeMO>();
		// This must run before creatPageViews and initChoisePageList, because it computes
		// topContactsSize and topPageSize. rl_myViewpage has already been looked up above, so the
		// visibility toggle inside it works.
		getTopContacts(false, "");	
		creatPageViews();
		tcpAdapter = new TopContactsPageAdapter(pageViews);
		vp_topConts.setAdapter(tcpAdapter);
		vp_topConts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the dot indicator in step with the page the user swiped to.
				checkedPageChange(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
		// The dot list is built after the page count is known, and one dot is created per page.
		initChoisePageList();
		
		rl_enterprises.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts as a toggle. When the list is at the top, it jumps past the header rows to
				// the first data row. Otherwise it scrolls back to the top.
				if(mListView.getFirstVisiblePosition() == 0)
				{
					mListView.setSelection(mListView.getHeaderViewsCount());
				}
				else
				{
					mListView.smoothScrollToPosition(0);
				}
				
			}
		});
		tv_redown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				if(!Tools.is_net_on(getActivity()))
				{
					ToastUtils.toast(getActivity(), "网络不可用，请稍候再试...");
					return;	
				}		
				if(!Tools.isOwnOnLine())
				{
					ToastUtils.toast(getActivity(), "您还未登陆，请登陆后重试...");
					return;	
				}
				EnterpriseBookService.downloadEABookFromServer();
			}
		});
		
	}
	private void checkedPageChange(int currentPageIndex) {
		// Exactly one dot is marked checked, the one at currentPageIndex. All others are reset, so
		// a stale checked dot cannot remain.
		for(int i=0;i<checkListPage.size();i++)
		{
			EnojiCheckMO ecmo = checkListPage.get(i);
			if(i==currentPageIndex)
			{
				ecmo.setIschecked(1);
				ecmo.setRescid(R.drawable.face_page_check);
				
			}
			else
			{
				ecmo.setIschecked(0);
				ecmo.setRescid(R.drawable.face_page_nocheck);
			}
				
		}
		choiseAdapter.notifyDataSetChanged();
		
	}
	private void getTopContacts(boolean add,String workId)
	{
		// With add set, only the contacts for workId are added to the list. Otherwise the whole
		// list is reloaded. Either way, size, page count and pager visibility are recomputed from
		// the result.
		if(add)
		{
			EnterpriseBookService.getAddedTopContacts(topContactsList, workId);
		}
		else
		{
			EnterpriseBookService.getTopContactsList(true,topContactsList);
		}
		topContactsSize = topContactsList.size();
		// The float cast keeps the fraction. For example, 5 contacts give 5/4 = 1.25, which rounds
		// up to 2 pages. Integer division would give 1 and lose the fifth contact.
		topPageSize = (int) Math.ceil((float)topContactsSize/everyPageContsSize);
		// The pager row is hidden when there are two or fewer entries, and shown from three
		// upward.
		if(topContactsSize <= 2){
			rl_myViewpage.setVisibility(View.GONE);
		}else{
			rl_myViewpage.setVisibility(View.VISIBLE);
		}
		
	}
	private void creatPageViews()
	{
		 // The list is cleared and refilled rather than replaced, so the page adapter that holds
		 // it sees the new pages after notifyDataSetChanged.
		 if (pageViews == null) {
			 pageViews = new ArrayList<View>();
	        }
		 pageViews.clear();
		 for (int i=0;i<topPageSize;i++)
		{
			 creatPageView(i);
		}
		LogTools.i(TAG, "pageViews size = "+pageViews.size()+"topContactsList size="+topContactsList.size());
	}
	private void creatPageView(final int position)
	{
		GridView gview = new GridView(getActivity(), null);
		// Four columns, matching everyPageContsSize, so one page fills exactly one row.
		gview.setNumColumns(4);
		gview.setBackgroundColor(Color.WHITE);
		gview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gview.setCacheColorHint(0);
		gview.setPadding(Tools.getDimnesRes(getActivity(), R.dimen.session_emojismenu_ml_a), 0, Tools.getDimnesRes(getActivity(), R.dimen.session_emojismenu_ml_a), 0);
		gview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		gview.setGravity(Gravity.TOP);
		
		List<EmployeeMO> currentPageList = new ArrayList<EmployeeMO>();
		// When everything fits on one page, the whole list is copied and position is not used.
		if(topContactsSize <= everyPageContsSize)
		{
			for(int i=0;i<topContactsList.size();i++)
			{
				 currentPageList.add(topContactsList.get(i));
			}
		}
		else
		{
			// currentAll is the exclusive end index of this page. With 10 contacts, page 1 gives
			// currentAll = 8, which is under 10, so items 4 to 7 are taken. Page 2 gives 12, so
			// the else branch takes items 8 to 9.
			int currentAll = (position+1)*everyPageContsSize;
			if(topContactsSize > currentAll)
			{
				int beginindex = currentAll-everyPageContsSize;
				int endindex = currentAll;
				for(int i=beginindex;i<endindex;i++)
				{
					 if(i<topContactsList.size())
					 {
						 EmployeeMO emoold = topContactsList.get(i);
						 currentPageList.add(emoold);
					 }
				}
			}
			else
			{
				int beginindex = currentAll-everyPageContsSize;
				int endindex = topContactsList.size();
				for(int i=beginindex;i<endindex;i++)
				{
					 EmployeeMO emoold = topContactsList.get(i);
					 currentPageList.add(emoold);
				}
			}
		}
		// Each page gets its own adapter over just its slice, so the click handlers below index
		// into the page, not the full list.
		final TopContactAdapter adapter = new TopContactAdapter(getActivity(), currentPageList,position);	
		gview.setAdapter(adapter);
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// This position is the cell index within this page's grid. It shadows the page
				// position captured above.
				EmployeeMO empMO =adapter.getItem(position);
				// The SIP id values "DELETE" and "ADD" mark action cells rather than people.
				// Delete opens the removal screen and Add opens the member picker, both only when
				// online.
				if(empMO.getSipID().equals("DELETE"))
				{
					if(!Tools.isOwnOnLine())
					{
						DialogPageStandard dd = new DialogPageStandard();
						dd.show_infor_not_cancel("您已经离线，不能使用该功能", getActivity(),null,null,"提示");
					}
					else
					{
						Intent intent = new Intent(getActivity(),TopDeletActivity.class);
						startActivity(intent);
					}
					
				}
				else if(empMO.getSipID().equals("ADD"))
				{
					gotoSelectMemberActivity();	
				}
				else
				{
					// getDepId holds the person's uid here. Matching the own uid opens the
					// self-detail page instead of the employee page, and both receive the uid and
					// SIP id as extras.
					String uID = empMO.getDepId();
					Intent intent;
					if(uID.equals(Tools.getOwnUID()))
					{
						intent = new Intent(getActivity(), SelfinfoDetailActivity.class);
					}
					else
					{
						intent = new Intent(getActivity(), EmpDetailActivity.class);
					}
					intent.putExtra("emp_uid", uID);
					intent.putExtra("emp_sipid", empMO.getSipID());
					startActivity(intent);
				}
				
			}
		});
		gview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				EmployeeMO empMO =adapter.getItem(position);
				// The remove dialog only opens for cells with a non-empty getDepId. Returning true
				// consumes the long press, so no click follows it.
				if (!TextUtils.isEmpty(empMO.getDepId())) {
					showDialog(empMO);
				}
				return true;
			}
		});
		pageViews.add(gview);
	}
	private void showDialog(final EmployeeMO emp){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_or_delete_groupmanager, null);
		//赋值 R.id.tv_infore 添加 删除。 R.id.tv_cancle 取消
		TextView tv_infore = (TextView) view.findViewById(R.id.tv_infore);
		TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_infore.setText(R.string.remove);
		
		builder.setView(view);
		// show() returns the dialog, and both text buttons keep this reference so they can dismiss
		// it.
		final Dialog d = builder.show();
		tv_infore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				String uid = emp.getDepId();
				// The first phone number and the uid identify the entry to delete. The spinner
				// started next is stopped in onReceive on TOP_CONTACTS_DELSUCCESS or
				// TOP_CONTACTS_DELFAILED.
				String phone = emp.getTelArray()[0];
				EnterpriseBookService.deleteTopConts(uid, phone);
				ProgressShower.get_instance().BeginCircling(getActivity(), 0, R.string.topdeleting);
				
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
	}
	private void initChoisePageList()
	{
		checkListPage = new ArrayList<EnojiCheckMO>();
		// The first page's dot starts as selected, matching the pager's initial page.
		getCheckList(0);
		choiseAdapter = new FaceChoiseAdapter(getActivity(), 0, 0, checkListPage);
		gv_choise.setAdapter(choiseAdapter);
		gv_choise.setHorizontalSpacing(UITools.dip2px(getActivity(), 10));
		
	}
	private void getCheckList(int selected)
	{
		checkListPage.clear();
		for(int i=0;i<topPageSize;i++)
		{
			EnojiCheckMO ecmo=new EnojiCheckMO();
			if(i==selected)
			{
				ecmo.setIschecked(1);
				ecmo.setRescid(R.drawable.face_page_check);
				
			}
			else
			{
				ecmo.setIschecked(0);
				ecmo.setRescid(R.drawable.face_page_nocheck);
			}
				
			checkListPage.add(ecmo);
		}
		// One column per page, so the dots sit in a single row.
		gv_choise.setNumColumns(topPageSize);	
		//设置gridview选择器的宽度		
		RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) gv_choise.getLayoutParams(); //取控件当前的布局参数
		// Makes room for n dots and the n−1 gaps of 10dp set by setHorizontalSpacing. For example,
		// 3 pages give (3*2−1)*10dp = 50dp.
		linearParams2.width  = (topPageSize*2-1)*UITools.dip2px(getActivity(), 10);
		linearParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		gv_choise.setLayoutParams(linearParams2); //使设置好的布局参数应用到控件
	}

	private void initData() {
		
		// The two work ids are watched before any restore or download starts, so their notices
		// reach m_obv.
		Obvise("CWorkWatcher:");
		Obvise("CWorkEnterpriseBook:");
		EnterpriseBookService.updateBeforeBindWatcher(EnterpriseBookService.UpdateEBook);	
		// Reads a stored flag with "0" as the default. Only "1" starts a local restore and moves
		// the state to AS_LOCAL_RESTORING.
		String hasDownloaded = Efetion.get_Efetion().ReadProfile(0x03, "enterpriseBook", "downloaded", "0");	
		LogTools.i(TAG, "hasDownloaded = "+hasDownloaded);
		if(hasDownloaded.equals("1"))
		{
			setAddrbookState(ADDRBOOK_STATE.AS_LOCAL_RESTORING);
			EnterpriseBookService.restore_from_local("0", TAG,m_obv);
		}
		
		// The own profile may have come before this page was made: act on it as on its notice.
		if(com.chinamobile.uc.serverservice.StateManager.get_inst().getFullRegisted())
			downEnterpriseBookNotify(new Object[]{"BC_PrivInfor_Downloaded"});
		String hasComDownloaded = Efetion.get_Efetion().ReadProfile(0x03, "CommonBuddyList", "downloaded", "0");
		LogTools.i(TAG, "hasComDownloaded = "+hasComDownloaded);
		if(hasComDownloaded.equals("1"))
		{
			// When a frequent-contact list is already stored, it is restored through m_obv. The
			// reply refreshes the pages in the Work_CommonBuddyListDownloaded branch.
			EnterpriseBookService.restoreTopContacts(m_obv);
		}
	}
	
	protected void Obvise(String work_id) {
		Efetion efetion = Efetion.get_Efetion();
		// Hands m_obv to the session layer for the given work id.
		efetion.FindSessionAsync(work_id, true,true, m_obv, "");
	}
	
	private AdapterView.OnItemClickListener elistOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Clicks on the two header rows have a negative adapter index and are ignored.
			int count = mListView.getHeaderViewsCount();
			if(position-count>=0)
			{
				// itemOnClick receives the adapter index. getClickItem and getClickPosition are
				// read back from the adapter afterwards, so this call has to come first.
				adapter.itemOnClick(position-count);
				EmployeeMO item = adapter.getClickItem();
				if(item.isDep())
				{
					int clickPosition = adapter.getClickPosition();
					if(item.isOpened)
					{
						AcUploadUtils.getInstence().actionUpload("1022", "1022005",System.currentTimeMillis() + "", "", "", getActivity());
						// The opened department is recorded so showScrollView can show it in the
						// floating bar.
						clickItemList.put(""+clickPosition, item);
						//control ListView ScrollTo lastposition
						if(mListView.getLastVisiblePosition()<=position+1){
							mListView.smoothScrollBy(UITools.dip2px(getActivity(), 90),500);
						}else if(mListView.getFirstVisiblePosition()>clickPosition){
							mListView.smoothScrollToPosition(clickPosition);
						}	
						// Shows a progress dialog when the department has version "0" and is a
						// leaf. It is closed in the EnterpriseEmp_Downloaded and
						// EnterpriseEmp_DownloadFailed branches.
						if("0".equals(item.getEmpVersion()) && "1".equals(item.getIsLeaf())){
							dialogTools.showProgressCancelable("正在下载人员数据", getActivity());
						}
					}
					else
					{
						// Closing a department removes its record, so the floating bar no longer
						// matches it.
						if(clickItemList.containsKey(""+clickPosition)){
							clickItemList.remove(""+clickPosition);
						}
					}
				}
			}
		}
	};
	private AdapterView.OnItemLongClickListener elistOnItemLongClickListener = new AdapterView.OnItemLongClickListener()
	{
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Returning false lets the long press go on to the context menu that MenuLis builds.
			return false;
		}
	};
	View.OnCreateContextMenuListener MenuLis = new View.OnCreateContextMenuListener() {
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			// menuInfo.position counts the header rows, and onSetContextMenu subtracts them.
			AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo)menuInfo;
			onSetContextMenu(menu, mi.position);
		}
	};
	
	private void onSetContextMenu(ContextMenu menu, int position) {
		int count = mListView.getHeaderViewsCount();
		if(position-count<0)
			return;
		EmployeeMO temp_vp = adapter.getItem(position-count);
		
		// The menu is only offered for a non-department employee with permission, a SIP id, and a
		// uid other than the own uid.
		if(!temp_vp.isDep() && temp_vp.isHasPermit() && temp_vp!=null && temp_vp.getSipID()!=null&&!temp_vp.getDepId().equals(Tools.getOwnUID()))
		{
			sendMultiSMSMenu(menu, temp_vp);
		}
	}

	private void sendMultiSMSMenu(ContextMenu menu, final EmployeeMO vp) {
		MenuItem menu_audio = menu.add(Tools.getStringFormRes(getActivity(), R.string.enterprisebookfragment_audio));
		MenuItem menu_video = menu.add(Tools.getStringFormRes(getActivity(), R.string.video));
	
		menu_audio.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) 
			{
				//判断CDataEnterPrise下该员工是否为部门
				if(!vp.isDep())
				{
					List<String> phoneList = new ArrayList<String>();
					// The numbers are copied only to test whether any exist; the call itself uses
					// the first number of the record looked up again by uid.
					for(int i = 0; i<vp.getTelArray().length; i++)
					{
						phoneList.add(vp.getTelArray()[i]);
					}
					
					if(!Tools.isOwnOnLine())
					{
						ToastUtils.toast(getActivity(), R.string.login_state_tips);
						return true;
					}
					else if(phoneList.size() != 0)
					{
						String work_id = vp.getDepId();
						EmployeeMO empInfo = EnterpriseBookService.getEmpByUid(work_id);
						// The audio call goes to the first phone number of the looked-up employee,
						// with the last flag false.
						VoipService.voip_call_employee(getActivity(), empInfo, empInfo.getTelArray()[0], false);
						return false;
					}
				}
				return true;
			}
		});
		
		menu_video.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) 
			{
				
				//判断CDataEnterPrise下该员工是否为部门
				if(!EnterpriseBookService.isDept(vp.getHandle()))
				{
					List<String> phoneList = new ArrayList<String>();
					for(int i = 0; i<vp.getTelArray().length; i++)
					{
						phoneList.add(vp.getTelArray()[i]);
					}
					if(Tools.isOwnOnLine() && phoneList.size() != 0)
					{
						if(Tools.is_self(0))
						{
							Tools.showTips(getActivity(),
									Tools.getStringFormRes(getActivity(),
											R.string.noChatToSelf));
							return true;
						}
						
						if(!Tools.isOwnOnLine())
						{
							Tools.showTips(getActivity(),
									Tools.getStringFormRes(getActivity(),
											R.string.selfOffineLine));
							return true;
						}
						
						String work_id = vp.getDepId();
						EmployeeMO empInfo = EnterpriseBookService.getEmpByUid(work_id);
						// The video call passes the SIP id with the last flag true; the audio call
						// passes a phone number.
						VoipService.voip_call_employee(getActivity(), empInfo, empInfo.getSipID(), true);
					}
				}
				return true;
			}
		});
	}
	
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		// Every broadcast carries a command under FUNC and string arguments under PARAMS. Only the
		// BC_CHINAMOBILE_UC_CMD action is handled.
		String cmd = bundle.getString("FUNC");
		String[] params = bundle.getStringArray("PARAMS");
		LogTools.i(TAG, "接收广播----"+cmd);
		if("BC_CHINAMOBILE_UC_CMD".equals(action))
		{
			//头像更改广播,同步通讯录
			if(cmd.equals(MessageCommand.CMD_ICON_CHANGE))
			{
				// On an icon change, every non-department row and every frequent contact gets its
				// photo path set to the current time in milliseconds, so each holds a new value.
				// Both adapters are then refreshed.
				for(int i=0;i<items.size();i++)
				{
					EmployeeMO item = items.get(i);
					if(!item.isDep())
					{
						item.setPhotoPath(""+System.currentTimeMillis());
					}
				}
				for(int i=0;i<topContactsSize;i++)
				{
					EmployeeMO emp = topContactsList.get(i);
					emp.setPhotoPath(""+System.currentTimeMillis());
				}
				adapter.notifyDataSetChanged();
				tcpAdapter.notifyDataSetChanged();
			}
			else if(cmd.equals("TOP_CONTACTS_ADDMENBER"))
			{
				String uids = "";
				String phones = "";
				String names = "";
				// Each SIP id in params is resolved to an employee, and the uids, first phone
				// numbers and names are joined with commas in the same order. For example, two
				// hits give "u1,u2", "p1,p2" and "n1,n2". SIP ids that do not resolve are skipped.
				if(params.length>0)
				{
					ProgressShower.get_instance().BeginCircling(getActivity(), 0, R.string.topadding);
					for(int i=0;i<params.length;i++)
					{
						EmployeeMO emp = (EmployeeMO) EnterpriseBookService.getEmployeeBySipid(params[i]);
						if(emp != null)
						{
							if(i==0)
							{
								 uids = emp.getDepId() ;
								 phones = emp.getTelArray()[0];
								 names = emp.getName();
							}
							else
							{
								uids = uids+","+emp.getDepId();
								phones = phones+","+emp.getTelArray()[0];
								names = names+","+emp.getName();
							}
						}
					}
					EnterpriseBookService.addTopConts(uids, phones, names);
				}
			}
			else if(cmd.equals("TOP_CONTACTS_ADDSUCCESS"))
			{
				// params[5] names the work id whose added contacts are merged into the list.
				String workId = params[5];
				// This order matters: size and page count first, then the page views, then the
				// dots rebuilt around the pager's current page. The dots and grid width follow the
				// new page count.
				getTopContacts(true, workId);	
				creatPageViews();
				tcpAdapter.notifyDataSetChanged();
				getCheckList(vp_topConts.getCurrentItem());
				choiseAdapter.notifyDataSetChanged();
				ProgressShower.get_instance().StopCircling();
				ToastUtils.toast(getActivity(), "添加成功");
			}
			else if(cmd.equals("TOP_CONTACTS_DELSUCCESS"))
			{
				String s = params[3];
				String phones = params[4];
				for(Iterator<EmployeeMO> iterator = topContactsList.iterator();iterator!=null &&iterator.hasNext();)
				{
					EmployeeMO emp = iterator.next();
					String tellNum = emp.getTelArray()[0];
					// Removes each contact whose first phone number appears as a substring of the
					// comma-joined phones in params[4]. Contacts with an empty number are kept.
					if(!TextUtils.isEmpty(tellNum) && phones.contains(tellNum)) {
						iterator.remove();
					}
				}
				// This repeats the size and page math from getTopContacts, because the list was
				// edited in place rather than reloaded.
				topContactsSize = topContactsList.size();
				topPageSize = (int) Math.ceil((float)topContactsSize/everyPageContsSize);
				creatPageViews();
				tcpAdapter.notifyDataSetChanged();
				getCheckList(vp_topConts.getCurrentItem());
				choiseAdapter.notifyDataSetChanged();
				ProgressShower.get_instance().StopCircling();
				ToastUtils.toast(getActivity(), "移除成功");
				if(topContactsSize <= 2){
					rl_myViewpage.setVisibility(View.GONE);
				}else if(topContactsSize > 2){
					rl_myViewpage.setVisibility(View.VISIBLE);
				}
			}
			else if(cmd.equals("TOP_CONTACTS_ADDFAILED"))
			{
				ProgressShower.get_instance().StopCircling();
				ToastUtils.toast(getActivity(), "添加失败,请重试...");
			}
			else if(cmd.equals("TOP_CONTACTS_DELFAILED"))
			{
				ProgressShower.get_instance().StopCircling();
				ToastUtils.toast(getActivity(), "移除失败,请重试...");
			}
			else if(cmd.equals("SELECT_EnterpriseEmp_Downloaded") || cmd.equals("SELECT_Mydepart_Downloaded"))
			{
				// For these two commands, params[3] is the department id, params[4] the new
				// employee version and params[5] the work id, the same layout as the
				// EnterpriseEmp_Downloaded notice.
				String deptId = params[3];
				String workId = params[5];
				String newEmpVersion = params[4];
				if(adapter !=null)
				{
					adapter.onDeptUpdate(deptId, workId, newEmpVersion);
				}
			}
		}	
	}
	private void failTipsVisible(boolean isTipsShow){
		 // The tips and the data area are mutually exclusive: exactly one of them is visible.
		 if(isTipsShow){
			ll_enterprise_nodata_tips.setVisibility(View.VISIBLE);
			rlShowData.setVisibility(View.GONE);
		}else{
			ll_enterprise_nodata_tips.setVisibility(View.GONE);
			rlShowData.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The value -1 means no position has been handled yet, so the first onScroll always updates
	 * the floating views.
	 */
	private int lastItem = -1;
	private class ScrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// onScroll fires often, so the floating views are only updated when the first visible
			// row actually changes.
			if(lastItem==-1||lastItem!=firstVisibleItem)
			{
				LogTools.i(TAG,"lastItem="+lastItem+"firstVisibleItem="+firstVisibleItem);
				showScrollView(firstVisibleItem);
			}		
		}
	}
	
	public void showScrollView(int position)
	{
		LogTools.i(TAG, "position="+position);
		lastItem = position;
		// Position 0 is the first header row. With it visible, both the department bar and the
		// title are hidden.
		if(position == 0)
		{
			showFloatTitleView(false);
			if(floatDepartLayout != null)
			{
				floatTitleLayout.setVisibility(View.GONE);
				isFloatTitleShow = false;
			}
		}
		else if(position == 1 && floatTitleLayout != null){
			//控制浮动title显隐
			if(isFloatTitleShow){
				// When the second header row becomes first visible, the title visibility is
				// flipped rather than set.
				floatTitleLayout.setVisibility(View.GONE);
				isFloatTitleShow = false;
			}else{
				floatTitleLayout.setVisibility(View.VISIBLE);
				isFloatTitleShow = true;
			}
		}else{
			if(!isFloatTitleShow){
				floatTitleLayout.setVisibility(View.VISIBLE);
				isFloatTitleShow = true;
			}
			// Converts the list position to an adapter index. For example, position 5 with 2
			// headers reads adapter item 3.
			EmployeeMO vp = adapter.getItem(position-mListView.getHeaderViewsCount());
			if(vp!=null)
			{
				String dept ="";
				// Level-one rows get an empty parent name, so no opened department can match them
				// and the bar gets hidden.
				if(vp.level!=1){
					dept = vp.getParentName();
				}else{
					dept = "";
				}
				Set<Map.Entry<String,EmployeeMO>> set = clickItemList.entrySet();
				Iterator<Map.Entry<String,EmployeeMO>> it = set.iterator();
				// Scans the opened departments for one named like the row's parent. The first
				// match fills and shows the bar and becomes clickItem. A non-match hides the bar,
				// and a later entry may show it again.
				while(it.hasNext()){
					Map.Entry<String,EmployeeMO> entry = it.next();
					EmployeeMO item = entry.getValue();
					String clickName = item.getName();
					if(dept !=null && dept.equals(clickName))
					{
						floatDepartName.setText(clickName);
						showFloatTitleView(true);
						clickItem = item;
						break;
					}
					else
					{
						showFloatTitleView(false);
					}
				}
			}
		}
	}
	private void initFloatTitleView()
	{
		floatTitleLayout = (LinearLayout) view.findViewById(R.id.layout_title);
		floatDepartLayout = (LinearLayout)view.findViewById(R.id.layout_float);
		floatDepartName = (TextView)view.findViewById(R.id.tv_name);
		floatDepartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Finds each adapter row with the same department id as clickItem, passes it to
				// itemOnClick, hides the bar and moves the list selection to that index.
				for(int i=0;i<adapter.getCount();i++)
				{
					EmployeeMO v = adapter.getItem(i);
					if(TextUtils.equals(v.getDepId(), clickItem.getDepId()))
					{
						adapter.itemOnClick(i);
						showFloatTitleView(false);
						mListView.setSelection(i);
					}
				}
			}
		});
		floatTitleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the title hides it and scrolls the list back to the top.
				floatTitleLayout.setVisibility(View.GONE);
				isFloatTitleShow = false;
				mListView.smoothScrollToPosition(0);
			}
		});
	}
	private void showFloatTitleView(boolean isShow)
	{
		if(floatDepartLayout!=null)
		{
			if(isShow)
				floatDepartLayout.setVisibility(View.VISIBLE);
			else
				floatDepartLayout.setVisibility(View.GONE);
		}
	}
	private void downEnterpriseBookNotify(Object[] params)
	{	
		// Every notice stops the shared spinner first, including notices that are otherwise
		// ignored.
		ProgressShower.get_instance().StopCircling();		
		String NotifyStr = "";
		for(int i = 0; i<params.length; i++)
		{
			NotifyStr += "params["+i +"] = " +  params[i] +" ; ";
		}
		LogTools.i(TAG, "BookNotify()--->"+NotifyStr);
		if(((String)params[0]).compareTo("EnterpriseList_Downloaded")== 0)
		{
			Efetion.get_Efetion().SearchEmployeeByNumsCache(0);
			String workId;
			// Server results always use the fixed root "CDataEnterprise:". Local results take
			// their root from params[3], after the tag check.
			if(params.length > 2 && ((String)params[2]).compareTo("server")==0)
			{
				workId = "CDataEnterprise:";
				setAddrbookState(ADDRBOOK_STATE.AS_SERVER_DOWNLOADED);
			}
			else
			{
				// Local restore notices carrying another page's tag in params[5] are dropped
				// without changing state.
				if(params.length>5 && !TAG.equals((String)params[5]))  //过滤其他页面(如选择联系人页面),调用返回数据
					return;
				setAddrbookState(ADDRBOOK_STATE.AS_LOCAL_RESTORED);
				workId = (String)params[3];
			}
			downOrRestoreSuccess(workId);
			// The list is read from workId first and only then released; swapping these two calls
			// would read from a released root.
			Efetion.get_Efetion().ReleaseByRootString(workId);
			Tools.sendBC("DOWNLOAD_EABOOK_SUCCESS_FROMLOCAL", Tools.objToStr(params));
			
			// Reads the own department name and id from the personal-info data to fill the header
			// label.
			long privData = Efetion.get_Efetion().FindData(0, "CDataPrivInfor:", false);
			ownDepartName =	Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_DEPART);
			ownDepartId =	Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_DEPARTID);
			if(!TextUtils.isEmpty(ownDepartName)){
				// Splits the names on commas, keeps the text after the last "/" in each, and joins
				// them with a full-width comma. For example, "A/B/Sales,A/HR" becomes "Sales，HR".
				String[] departs = ownDepartName.split(",");
				ownDepartName = "";
				for(int i=0;i<departs.length;i++){
					String name = departs[i];
					if(!TextUtils.isEmpty(name)){
						if(i==0){
							ownDepartName = name.substring(name.lastIndexOf("/")+1,name.length());;
						}else{
							ownDepartName +="，"+name.substring(name.lastIndexOf("/")+1,name.length());
						}
					}
				}
			}
			tv_deptName.setText(ownDepartName);
			LogTools.i(TAG, "deptName="+ownDepartName);
		}
		else if(((String)params[0]).compareTo("EnterpriseList_DownloadFailed") == 0)
		{   
			setAddrbookState(ADDRBOOK_STATE.AS_EMPTY);
			downOrRestoreFail();
		}
		else if(((String)params[0]).compareTo("EnterpriseList_Restore_Failed") == 0) //本地恢复失败
		{   
			setAddrbookState(ADDRBOOK_STATE.AS_EMPTY);
			downOrRestoreFail();
		}
		else if(((String)params[0]).compareTo("DRATIO_COMPANY") == 0)
		{

			
		}
		else if(((String)params[0]).compareTo("BC_PrivInfor_Downloaded") == 0) 
		{			
			// The frequent-contact list is requested on each personal-info notice until one
			// arrives from the server.
			if(!hasDownComm)
			{
				EnterpriseBookService.downTopContacs(
						m_obv);
				LogTools.i(TAG, "downTopContacs-------");
			}
			// The personal-info notice only starts a server download in AS_EMPTY. The RESTORING
			// and DOWNLOADED states just log.
			switch(mAddrbookState){
			case AS_EMPTY:
				String hasDownloaded = Efetion.get_Efetion().ReadProfile(0x03, "enterpriseBook", "downloaded", "0");	
				// The flag is read again here, and the download starts only when no local copy is
				// marked. In that case the company name is requested as well.
				if(hasDownloaded.equals("0"))
				{
					setAddrbookState(ADDRBOOK_STATE.AS_SERVER_DOWNLOADING_DIR);
					EnterpriseBookService.getCompanyName();
					
					EnterpriseBookService.downloadEABookFromServer();
					LogTools.i(TAG, "downloadEABookFromServer-------");
				}
				break;
			case AS_LOCAL_RESTORING:
				LogTools.i(TAG, "错误  AS_LOCAL_RESTORING。。。。BC_PrivInfor_Downloaded");
				break;
			case AS_LOCAL_RESTORED:
				// After a local restore, the state moves to AS_SERVER_DOWNLOADING_QUE without
				// starting a download in this method.
				setAddrbookState(ADDRBOOK_STATE.AS_SERVER_DOWNLOADING_QUE);
				break;
			case AS_SERVER_DOWNLOADED:
				LogTools.i(TAG, mAddrbookState+" 错误  。。。。BC_PrivInfor_Downloaded");
				break;
			default:
				break;
			}
		}
		else if(((String)params[0]).compareTo("BC_PrivInfor_Downloaded_Fail") == 0)
		{
			ProgressShower.get_instance().StopCircling();
		}
		else if(((String)params[0]).compareTo("Work_CommonBuddyListDownloaded") == 0)
		{
			// Only a server reply sets hasDownComm. Local replies still refresh the pages but
			// leave later personal-info notices requesting again.
			if(params[2].equals("server"))
			{
				hasDownComm = true;
			}
			
			getTopContacts(false, "");
			creatPageViews();
			tcpAdapter.notifyDataSetChanged();
			getCheckList(vp_topConts.getCurrentItem());
			choiseAdapter.notifyDataSetChanged();
		}
		else if(((String)params[0]).compareTo("EnterpriseDepart_Downloaded") == 0)
		{
			// A params[4] of "0" means no change, and nothing is done.
			String hasUpdae = (String) params[4];
			if(!"0".equals(hasUpdae))
			{
				String deptid = (String)params[2];
				String workId = "";
				String newVersion = "";
				// The work id and version are present only when more than five parameters arrive.
				// Otherwise both stay empty, which skips the version update and the release.
				if(params.length>5)
				{
					newVersion = (String)params[5];
					workId = (String)params[3];
				}
				LogTools.i(TAG, "EnterpriseDepart_Downloaded : deptid = "+deptid+ "newVersion = "+newVersion);
				// The new version is stamped on the first adapter row whose department id matches.
				if(!TextUtils.isEmpty(newVersion)&&!newVersion.equals("0"))
				{
					for(int i=0;i<adapter.getCount();i++)
					{
						EmployeeMO emp = adapter.getItem(i);
						if(emp.getDepId().equals(deptid))
						{
							emp.setEmpVersion(newVersion);
							break;
						}
					}
				}
				if(!TextUtils.isEmpty(workId))
					Efetion.get_Efetion().ReleaseByRootString(workId);
			}
		}
		else if(((String)params[0]).compareTo("EnterpriseDepart_DownloadFailed") == 0)
		{
		}
		else if(((String)params[0]).compareTo("EnterpriseEmp_Update") == 0)
		{
			String deptid = (String)params[3];
			String hasUpdate = (String)params[4];
			LogTools.i(TAG, "EnterpriseEmp_Update,deptid : "+deptid +"..hasUpdate: "+hasUpdate);
			// The download icon is shown only when hasUpdate is exactly "1".
			if("1".equals(hasUpdate))
			{
				adapter.showDownIcon(deptid);
			}
		}
		else if(((String)params[0]).compareTo("EnterpriseEmp_Downloaded") == 0)
		{
			String deptId = (String)params[3];
			String workId = (String)params[5];
			String newEmpVersion = (String)params[4];
			// Passes the department, work id and version to the adapter, then closes the progress
			// dialog opened when a leaf department was expanded.
			adapter.onDeptUpdate(deptId, workId, newEmpVersion);
			LogTools.i(TAG, "EnterpriseEmp_Downloaded,deptid : "+deptId +"..newEmpVersion: "+newEmpVersion+"..workId: "+workId);
			dialogTools.close_ProgressBar();
		}
		else if(((String)params[0]).compareTo("EnterpriseEmp_DownloadFailed") == 0)
		{
			dialogTools.close_ProgressBar();
			ToastUtils.toast(getActivity(), "人员下载失败");
		}
		else if(((String)params[0]).compareTo("EnterpriseDepart_Restored") == 0)
		{
			String deptid = (String)params[3];
			String workId = (String)params[2];
			LogTools.i(TAG, "EnterpriseDepart_Restored,deptid:"+deptid+"..workId:"+workId);
			// The restored department's rows are shown from workId before that root is released.
			adapter.showItems(deptid,workId);
			Efetion.get_Efetion().ReleaseByRootString(workId);
		}		
		
	}
	private void downOrRestoreSuccess(String workId)
	{
        LogTools.i(TAG, "downOrRestoreSuccess() begin ---- workId="+workId);

		// Reloads the first-level nodes of workId into the shared items list in place, then
		// refreshes the adapter.
		items.clear();
		items.addAll(EnterpriseBookService.getLevelOneNodeList((short)0, workId,""));
		adapter.notifyDataSetChanged();

        LogTools.i(TAG, "downOrRestoreSuccess() end ---- list.size="+items.size());
        // The redownload link shows only when the load produced no rows. The failure tips are
        // hidden either way.
        if(items.size()>0){
        	tv_redown.setVisibility(View.GONE);
        }
        else{
        	tv_redown.setVisibility(View.VISIBLE);
        }
		failTipsVisible(false);		
	}

	private void downOrRestoreFail(){
		// On failure, the refresh flag is cleared and the failure tips replace the data area.
		if(isRefreshOperation)
			isRefreshOperation = false;
		failTipsVisible(true);
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Each shortcut row picks its target screen and uploads its own action code before the
		// screen is started.
		switch (v.getId()) {
		case R.id.rl_topContacts:
			intent = new Intent(getActivity(),TopContactsListActivity.class);
			AcUploadUtils.getInstence().actionUpload("1022","1022002", System.currentTimeMillis()+"", "", "", getActivity());
			break;
		case R.id.rl_myDept:
			intent = new Intent(getActivity(),MyDepartmentActivity.class);
			AcUploadUtils.getInstence().actionUpload("1022","1022003", System.currentTimeMillis()+"", "", "", getActivity());
			break;
		case R.id.rl_group:
			intent = new Intent(getActivity(),GroupListActivity.class);
			AcUploadUtils.getInstence().actionUpload("1022", "1022006", System.currentTimeMillis()+"", "", "", getActivity());
			break;
		case R.id.rl_localContacts:
			intent = new Intent(getActivity(),PhoneContactsActivity.class);
			AcUploadUtils.getInstence().actionUpload("1022", "1022004",System.currentTimeMillis()+"", "", "", getActivity());
			break;
		default:
			break;
		}
		getActivity().startActivity(intent);
	}
	private void gotoSelectMemberActivity()
	{
		if(Tools.isOwnOnLine())
		{
			ArrayList<String> filterEmp = new ArrayList<String>();
			// Current contacts with a non-empty uid have their SIP ids passed under
			// filtedEnterpriseMem. The action cells are left out.
			for(EmployeeMO emp : topContactsList)
			{
				if(!TextUtils.isEmpty(emp.getDepId()))
				{
					filterEmp.add(emp.getSipID());
				}
			}
			Intent intent = new Intent(getActivity(),SelectMemberActivity.class);
			intent.putExtra(SelectMemberActivity.TITLE, "添加常用联系人");
			intent.putExtra(SelectMemberActivity.TITLEBAR_RIGHT_TEXT,getResources().getString(R.string.OK));
			intent.putExtra(SelectMemberActivity.SELECT_MODEL, 4);
			intent.putExtra("isSetResultOnBack", false);
			intent.putExtra("nextAction", "");
			intent.putStringArrayListExtra("filtedEnterpriseMem", filterEmp);
			intent.putStringArrayListExtra("selectedEnterpriseMem", new ArrayList<String>());
			intent.putStringArrayListExtra("filtedLocalMem", new ArrayList<String>());
			intent.putStringArrayListExtra("selectedLocalMem", new ArrayList<String>());
			intent.putExtra("WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY","TOP_CONTACTS_MAIN");
			intent.putExtra("toast_content", getResources().getString(R.string.choice_member_contacts));
			// The result comes back with request code 111, but onActivityResult only logs it.
			startActivityForResult(intent, 111);
		}
		else
		{
			DialogPageStandard dd = new DialogPageStandard();
			dd.show_infor_not_cancel("您已经离线，不能使用该功能", getActivity(),null,null,"提示");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogTools.i(TAG, "requestCode="+requestCode+" ----- resultCode="+resultCode);
	}
}
