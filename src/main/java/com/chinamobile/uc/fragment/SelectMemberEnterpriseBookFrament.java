/*
 * Shows the enterprise directory as an expandable department tree inside a member picker, tracking
 * chosen members as ID strings in selectedMem. onCreateView inflates the views, and initData then
 * attaches the observer m_obv through Obvise, builds the adapter over an empty employee list and
 * asks for the root department. Native events reach m_obv.OnNotify, are decoded into an Object
 * array and are dispatched by onTransNotify to the adapter or the progress dialog. Broadcasts
 * arriving in onReceive keep selectedMem in step with other tabs and pass on avatar and
 * department-download events. clickItemList records open departments by list position;
 * showScrollView reads it to fill the floating header.
 */
package com.chinamobile.uc.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.adapter.SelectMemberEnterpriseAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.vo.EmployeeMO;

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

public class SelectMemberEnterpriseBookFrament extends BaseFragment{
	
	public static String TAG = SelectMemberEnterpriseBookFrament.class.getSimpleName();
	
	private SelectMemberEnterpriseAdapter adapter;
	private ListView lv ;
	private View view;
	private LinearLayout noDataTipLL;
	private DialogPageStandard dialogTools;
	private List<EmployeeMO> allEmps;
	private ImageView floatLayoutPotraitIV;
	private TextView  floatLayoutTitleTV;
	private RelativeLayout enterpriseBookRL;
	
	private EmployeeMO clickItem;
	/**
	 * Open departments keyed by their list position as a string, e.g. "7"; the click listener adds
	 * an entry when a department opens and removes it when it closes, and showScrollView scans the
	 * values.
	 */
	private Map<String,EmployeeMO> clickItemList = new HashMap<String,EmployeeMO>();
	
	private SelectMemberActivity.OnFragmentListViewItemClickListener listener;
	/**
	 * The list reference given to the constructor; onReceive adds and removes IDs in it directly,
	 * and the same reference is handed to the adapter.
	 */
	private ArrayList<String> selectedMem;
	private ArrayList<String> filtedMem;
	/**
	 * Passed to the adapter and compared in onReceive to decide whether the user's own ID may be
	 * deselected.
	 */
	private String activityFlag;
	
	public SelectMemberEnterpriseBookFrament(){
		
	}
	
	
	//初始化Fragment持有的数据
	public SelectMemberEnterpriseBookFrament(ArrayList<String> selectedMem , ArrayList<String> filtedMem , SelectMemberActivity.OnFragmentListViewItemClickListener listener,String activityFlag){
			this.listener = listener; 
			this.selectedMem = selectedMem;
			this.filtedMem = filtedMem;
			// A null filter list becomes an empty one, so the adapter always receives a non-null
			// list from this constructor.
			if(this.filtedMem==null){
				this.filtedMem = new ArrayList<String>();
			}
			this.activityFlag = activityFlag;
		
	}
	//生命周期方法
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogTools.i(TAG, "SelectMemberEnterpriseBookFrament-----onCreate");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogTools.i(TAG, "SelectMemberEnterpriseBookFrament-----onCreateView");
		// initView has to run first, because initData uses lv and dialogTools, which initView
		// assigns.
		initView(inflater, container);
		initData();
		return view;
	}
	
	/**
	 * 初始化view
	 * @param inflater
	 * @param container
	 */
	private void initView(LayoutInflater inflater, ViewGroup container){
		view = inflater.inflate(R.layout.fragment_select_member_enterprise,container,false);
		lv = (ListView) view.findViewById(R.id.lv_enterprise_list);
		noDataTipLL = (LinearLayout) view.findViewById(R.id.ll_enterprise_nodata_tips);
		floatLayoutTitleTV = (TextView)view.findViewById(R.id.tv_name);
		floatLayoutPotraitIV = (ImageView)view.findViewById(R.id.iv_portrait);
		enterpriseBookRL  = (RelativeLayout)view.findViewById(R.id.rl_enterbook);
		dialogTools = new DialogPageStandard();
	}
	private void initData(){
		// m_obv is handed to the session lookup here, before restoreDepart is called, so it is
		// passed in before any restore result can be delivered.
		Obvise("CWorkEnterpriseBook:");
	    // Starts empty; the avatar-refresh branch of onReceive iterates this same list.
	    allEmps = new ArrayList<EmployeeMO>();
	    LogTools.i(TAG, "initData selectedMem size vlaue ..." + selectedMem.size() + "allEmps size value ... "+allEmps.size());
	    adapter = new SelectMemberEnterpriseAdapter(getActivity(), selectedMem,filtedMem,allEmps,lv,listener,activityFlag,m_obv);
		// Asks for department "0" under "0"; the result arrives asynchronously through m_obv and
		// is handled in onTransNotify.
		EnterpriseBookService.restoreDepart("0","0",m_obv);
		lv.setAdapter(adapter);
	    lv.setOnItemClickListener(elistOnItemClickListener);
	}
	
	/**
	 * 根据加载结果改变UI
	 * @param isTipsShow 是否需要显示提示信息
	 */
	private void failTipsVisible(boolean isTipsShow){
		if(isTipsShow){
			noDataTipLL.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}else{
			noDataTipLL.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}
	}
	
	private AdapterView.OnItemClickListener elistOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position , long id) {
			LogTools.i(TAG, "on listview item click, position : "+position);
			// A null item is ignored, so the adapter is not touched for it.
			EmployeeMO item = adapter.getItem(position);
			if(item!=null){
				// isOpened is read only after this call, so the branch below sees whatever state
				// itemOnClick leaves the department in.
				adapter.itemOnClick(position);
				if(item.isDep()){
					//如果是部门
					if(item.isOpened){
					//展开部门
						clickItemList.put(position+"", item);
						// The progress dialog opened here is closed by the
						// EnterpriseEmp_Downloaded or EnterpriseEmp_DownloadFailed branch of
						// onTransNotify.
						if("0".equals(item.getEmpVersion())&&"1".equals(item.getIsLeaf())){
							dialogTools.showProgressCancelable("正在下载人员数据",getActivity());
						}
					}else{
						if(clickItemList.containsKey("" + position))
						clickItemList.remove(position+"");
					}
				}
				}
			
			}
	};
	/**
	 * 根据列表位置显示所属已展开部门的悬浮标题
	 * @param position
	 */
	public void showScrollView(int position){
		// Positions at or past the row count are ignored; for example, with 20 rows and onScroll
		// passing 19 + 1 = 20, the method returns at once.
		int count = lv.getCount();
		if(position>=count){
		      return;
		}
		EmployeeMO vp = adapter.getItem(position);
		if(vp!=null){
			// Matching is by name: the department name of the row is compared with the display
			// name of each open department.
			String dept = EnterpriseBookService.getDepName(vp.getHandle());
			Set<Map.Entry<String,EmployeeMO>> set = clickItemList.entrySet();
			Iterator<Map.Entry<String,EmployeeMO>> iter = set.iterator();
			 // Stops at the first matching department; every non-matching entry seen before it
			 // calls hideFloatTitleView. HashMap order is unspecified, so the entries are scanned
			 // in no fixed order.
			 while(iter.hasNext())
		      {
				 Map.Entry<String, EmployeeMO> entry = iter.next();
				 EmployeeMO item = entry.getValue();
				 String clickName = EnterpriseBookService.get_data_prop(item.getHandle(),(short)DataProp.DM_DISPLAY_NAME); 
				 if(dept!=null&&dept.equals(clickName)){
					 floatLayoutTitleTV.setText(clickName);
					 showFloatTitleView(item);
					 this.clickItem = item;
					 Log.e("groupTest", "点击名称："+"1"+clickName+"1     "+"部门名称："+"1"+dept+"1");
					 return;
				 }else{
					 hideFloatTitleView();
				 }
		         
		      }
		}
	  
	}
	private void hideFloatTitleView(){
	}
	
	private void showFloatTitleView(EmployeeMO item){
		// The folder icon shows whether the matched department is currently open.
		floatLayoutPotraitIV.setImageResource(item.isOpened? R.drawable.folder_open:R.drawable.folder_close);
		floatLayoutPotraitIV.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		// Any other broadcast action is ignored completely.
		if("BC_CHINAMOBILE_UC_CMD".equals(action)){
			String cmd = bundle.getString("FUNC");
			String[] params = bundle.getStringArray("PARAMS");
			if(cmd.equals("SEARCH_DEPARTMENT_AND_ENTERPRISE")){
				LogTools.i(TAG, "收到广播");
				String state = params[0];
				// params[0] carries the state and each later element is one sipId; IDs already
				// present are not added twice.
				if(state.equals("IsSelectedEmp")){
					for(int i=1;i<params.length;i++){
						String sipId = params[i];
						LogTools.i(TAG, "onReceive : selected sipId ===>" + sipId);
						if(!selectedMem.contains(sipId)){
							selectedMem.add(sipId);
						}
					}
				}else if(state.equals("IsNotSelectedEmp")){
					for(int i=1;i<params.length;i++){
						String sipId = params[i];
						LogTools.i(TAG, "onReceive : no selected sipid ===>" + sipId);
						if(selectedMem.contains(sipId)){
							// For group detail, group fragment and meeting flags, the user's own
							// sipId stays selected even when a deselect arrives for it.
							if( ("GROUPER_DETAIL_ACTIVITY".equals(activityFlag) || "GROUP_FRAGMENT".equals(activityFlag) || "MEETING_ACTIVITY".equals(activityFlag)) && sipId.equals(Tools.get_own_id())) // 群成员 不能把自己踢出去 
							{
								continue;
							}
							selectedMem.remove(sipId);
						}
					}
				}
				// Both branches end here, so the list redraws and the host is told once per
				// broadcast.
				adapter.notifyDataSetChanged();
				listener.onListViewClick();
			}else if(cmd.equals(MessageCommand.CMD_ICON_CHANGE)){//刷新头像广播
				// Every non-department row gets the current time in milliseconds as its photo
				// path; department rows are left as they are.
				for(int i=0;i<allEmps.size();i++){
					EmployeeMO item = allEmps.get(i);
					if(!item.isDep()){
						item.setPhotoPath(System.currentTimeMillis()+"");
					}
				}
				adapter.notifyDataSetChanged();
			}
			// This is a separate if rather than an else branch, so it is checked after the
			// branches above; it reads params[3] to params[5] in the same layout as
			// EnterpriseEmp_Downloaded.
			if(cmd.equals("SELECT_Mydepart_Downloaded")){
				//部门下载完毕
				String deptId = params[3];
		        String workId = params[5];
		        String newEmpVersion = params[4];
		        if(adapter!=null){
		        	adapter.onDeptUpdate(deptId, workId, newEmpVersion);
		        }
			}
		}
	}
	
	protected IObviser m_obv = new IObviser()
	{
		public void OnNotify(int nType, String strMsg)
		{
		
			Efetion efetion = Efetion.get_Efetion();
			// The decoded array holds the event name in params[0]; the indices read in
			// onTransNotify depend on that name.
			Object[] params = efetion.DecodeCmdLine(strMsg);					

			onTransNotify(params);
			
		}
	};
	
	protected void Obvise(String work_id)
	{
		Efetion efetion = Efetion.get_Efetion();
		efetion.FindSessionAsync(work_id, true, true, m_obv, "");
	}
	
	protected void onTransNotify(Object[] params)
	{
		LogTools.i(TAG, "selectMenberNotify() params[0]=" + (String)params[0]);
		// When the list is restored, the rows are shown, the work root is released and m_obv is
		// removed from the observers.
		if(((String)params[0]).compareTo("EnterpriseList_Restored") == 0)
		{
			String workId = (String) params[2];
		    String deptId = (String)params[3];
		    LogTools.i(TAG, "EnterpriseList_Restored, deptID : " + deptId + "..workId : "+workId);
		    adapter.showItems(deptId, workId);
		    Efetion.get_Efetion().ReleaseByRootString(workId);
		    Efetion.get_Efetion().RemoveObviser(m_obv);
		}else if(((String)params[0]).compareTo("EnterpriseEmp_Downloaded") == 0)
		{  
			//人员下载完毕 
			String deptId = (String)params[3];
	        String workId = (String)params[5];
	        String newEmpVersion = (String)params[4];
			// The adapter updates the department, the event is rebroadcast as a string, and the
			// dialog opened on click is closed.
			adapter.onDeptUpdate(deptId, workId, newEmpVersion);
			LogTools.i(TAG,"EnterpriseEmp_Downloaded,deptid : " + deptId + "..newEmpVersion: "+newEmpVersion+"..workId: "+workId);
            Tools.broadcast("BC_CHINAMOBILE_UC_CMD", "SELECT_EnterpriseEmp_Downloaded", Tools.objToStr(params));
            dialogTools.close_ProgressBar();
		}else if(((String)params[0]).compareTo("EnterpriseEmp_DownloadFailed") == 0){
			dialogTools.close_ProgressBar();
			Toast.makeText(getActivity(), "人员下载失败", Toast.LENGTH_SHORT).show();
		}
		else if(((String)params[0]).compareTo("EnterpriseDepart_Restored") == 0)
		{   
			//部门返回
			String deptid = (String) params[3];
			String workId = (String) params[2];
	        LogTools.i(TAG, "EnterpriseDepart_Restored,deptid:" + deptid +"..workId:"+workId);
            adapter.showItems(deptid, workId);
            // Unlike EnterpriseList_Restored, this branch releases the root but leaves m_obv
            // registered.
            Efetion.get_Efetion().ReleaseByRootString(workId);
		}else if(((String)params[0]).compareTo("EnterpriseEmp_Update") == 0)
		{
			//部门人员有更新
			String deptid = (String) params[3];
	        String hasUpdate = (String)params[4];
	        LogTools.i(TAG,"EnterpriseEmp_Update,deptid : "+deptid +"..hasUpdate: "+hasUpdate);
            // Only the value "1" shows the download icon; any other value changes nothing.
            if("1".equals(hasUpdate)){
                adapter.showDownIcon(deptid);
            }
		}
	}
	
	/**
	 * 监听滚动事件
	 *
	 */
	private class ScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Looks up the row just below the first visible one.
			showScrollView(firstVisibleItem+1);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		// Detaches m_obv so native events stop reaching this fragment once it is stopped.
		Efetion.get_Efetion().RemoveObviser(m_obv);
		super.onStop();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Redraws when the tab becomes visible, so selection changes made in other tabs show up.
		if(isVisibleToUser){
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			
		}
	}
	
	
	
	/**
	 * 刷新Fragment
	 */
	public void refreshfragment(
			ArrayList<String> selectedEnterpriseMem,
			ArrayList<String> selectedLocalMem,
			ArrayList<String> selectedSelfEdit) {
		// Adopts only the enterprise list, replacing the reference that onReceive mutates; the
		// local and self-edit lists are ignored.
		selectedMem = selectedEnterpriseMem;
		adapter.updatedata(selectedMem);
		adapter.notifyDataSetChanged();
	}
}
