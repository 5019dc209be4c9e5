/*
 * Lists phone contacts for the member picker with one row per phone number; a chosen contact is
 * tracked by the number in its row's first slot, kept in selectedContacts. onCreateView splits the
 * cached contacts into rows, builds the adapter and wires the letter sidebar and the click toggle.
 * A CONTACTS_LOADED broadcast starts UpdatePrivThread, which copies the cache off the main thread
 * and posts it to the handler hl; hl replaces the rows, drops filtered numbers and switches
 * between the list and the empty tip. SEARCH_DEPARTMENT_AND_ENTERPRISE broadcasts add or remove
 * numbers from the outside.
 */
package com.chinamobile.uc.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.adapter.SelectMemberLocalAdapter;
import com.chinamobile.uc.datafactory.CacheFactory;
import com.chinamobile.uc.view.SideBar;
import com.chinamobile.uc.vo.PrivMO;

import seldano.LogTools;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment") 
public class SelectMemberLocalBookFragment extends  BaseFragment {

	private SelectMemberLocalAdapter adapter;
	private View view;
	private ListView listView;
	private SideBar sideBar;
	private TextView dialog;
	private LinearLayout noDataTipsLL;
	/**
	 * The message code that UpdatePrivThread posts and hl checks.
	 */
	private static int UPDATE_ADAPTER = 1;
	/**
	 * The backing rows that the adapter is built over; they are cleared and refilled in place, so
	 * the adapter keeps the same list object.
	 */
	private List<PrivMO> allLocalContacts = new ArrayList<PrivMO>();
	private static String TAG = SelectMemberLocalBookFragment.class.getSimpleName();
	
	private SelectMemberActivity.OnFragmentListViewItemClickListener listener;
	/**
	 * Phone numbers matched against the first entry of each row's number list.
	 */
	private ArrayList<String> selectedContacts;
	private ArrayList<String> filtedContacts;
	
	//构造方法
	public SelectMemberLocalBookFragment(){
		
	}
	public SelectMemberLocalBookFragment(ArrayList<String> selectedContacts , ArrayList<String> filtedContacts,SelectMemberActivity.OnFragmentListViewItemClickListener listener){
		this.listener = listener;
		this.selectedContacts = selectedContacts;
		this.filtedContacts = filtedContacts;
	}
	
	//生命周期方法
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_select_member_local, container, false);
		listView = (ListView) view.findViewById(R.id.lv_priv);
		noDataTipsLL = (LinearLayout) view.findViewById(R.id.ll_priv_tips);
		sideBar = (SideBar)view.findViewById(R.id.sidrbar);
		dialog = (TextView)view.findViewById(R.id.tv_charactor_toast);
		sideBar.setTextView(dialog);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The sidebar entry "..." maps to the "#" section.
				if("...".equals(s))
					s="#";
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no row starts with that letter, so the list is not moved.
				if(position != -1){
					listView.setSelection(position);
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				PrivMO item = adapter.getItem(position);
				// Clicks on filtered numbers do nothing.
				if(!isEmpFilted(item)){
					// Toggles on the row's current selected flag, adding or removing its first
					// number in the shared list.
					if(item.isSelected() ){
						//从选择列表中去掉
						selectedContacts.remove(item.getTelList().get(0));
					}else{
						//添加到选择列表中
						selectedContacts.add(item.getTelList().get(0));
						
					}
					//List更改之后通知adapter去取数据
					listener.onListViewClick();
					// The host is notified first, then the list redraws from the updated
					// selection.
					adapter.notifyDataSetChanged();
				}
			}
		});
		allLocalContacts.clear();
		List<PrivMO> list = CacheFactory.getInstance().getPrivList();
		int id = 0;
		// A contact with two numbers becomes two rows that share the name, contact ID, pinyin,
		// photo and selected flag, each holding one number.
		for(PrivMO privMO : list){  //每个号码拆成独立的条目存放
			int phoneCount = privMO.getTelList().size();
			for (int i = 0; i < phoneCount; i++) {
				PrivMO privMO_item = new PrivMO();
				privMO_item.setName(privMO.getName());
				privMO_item.setContactID(privMO.getContactID());
				privMO_item.setPinyin(privMO.getPinyin());
				privMO_item.getTelList().add(privMO.getTelList().get(i));
				privMO_item.setPhotoid(privMO.getPhotoid());
				privMO_item.setT9allpinyin(privMO.getT9allpinyin());
				privMO_item.setFirstCharater(privMO.getFirstCharater());
				privMO_item.setSelected(privMO.isSelected());
				allLocalContacts.add(privMO_item);
			}
			id++;
		}
		adapter = new SelectMemberLocalAdapter(getActivity(), allLocalContacts,selectedContacts,filtedContacts);
		listView.setAdapter(adapter);
		// The empty tip appears only when the cache reports LOADED and no rows exist; while it is
		// still loading, the list stays visible.
		if(CacheFactory.getInstance().getPrivLoadState()==CacheFactory.PrivLoadState.LOADED){
			if(allLocalContacts.size()==0){
				listView.setVisibility(View.GONE);
				noDataTipsLL.setVisibility(View.VISIBLE);
			}else{
				noDataTipsLL.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}else{
			noDataTipsLL.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	private void removeFiltedContacts(){
		// Matches are collected first and removed afterwards, so the index loop never walks a list
		// that is shrinking under it.
		ArrayList<PrivMO> temp = new ArrayList<PrivMO>();
		for(int i=0;i<allLocalContacts.size();i++){
			PrivMO privMO = allLocalContacts.get(i);
			String phone = privMO.getTelList().get(0);
			if(filtedContacts!=null&&filtedContacts.contains(phone)){
				temp.add(privMO);
			}
		}
		for(int i=0;i<temp.size();i++){
			allLocalContacts.remove(temp.get(i));
		}
	}
	
	/**
	 * 异步更新，加载完以后通知Handler
	 */
	class UpdatePrivThread extends Thread{
		@Override
		public void run() {

			// Runs off the main thread. All list and view changes wait for the handler below.
			List<PrivMO> loaded = new ArrayList<PrivMO>(CacheFactory.getInstance().getPrivList());
			// The copied list travels in msg.obj and hl reads it back on the main thread.
			Message msg = new Message();
			msg.what = UPDATE_ADAPTER;
			msg.obj = loaded;
			hl.sendMessage(msg);
		}
	}
	
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		String cmd = bundle.getString("FUNC");
		LogTools.i(TAG, "onReceive cmds value ===>" + cmd);
		// Checked for any action, before the action check below.
		if(cmd.equals("CONTACTS_LOADED")){
			UpdatePrivThread upThread = new UpdatePrivThread();
			upThread.start();
		}
		
		if("BC_CHINAMOBILE_UC_CMD".equals(action)){
			String[] params = bundle.getStringArray("PARAMS");
			// A missing or empty params array skips the selection update and the redraw.
			if(params!=null&&params.length>0&&cmd.equals("SEARCH_DEPARTMENT_AND_ENTERPRISE")){
				LogTools.i(TAG, "收到广播");
				String state = params[0];
				if(state.equals("IsSelectedLocal")){
					for(int i=1;i<params.length;i++){
						String num = params[i];
						LogTools.i(TAG, "onReceive : selected sipId ===>" + num);
						if(!selectedContacts.contains(num)){
							selectedContacts.add(num);
						}
					}
				}else if(state.equals("IsNotSelectedLocal")){
					for(int i=1;i<params.length;i++){
						String num = params[i];
						LogTools.i(TAG, "onReceive : no selected sipid ===>" + num);
						if(selectedContacts.contains(num)){
							selectedContacts.remove(num);
						}
					}
				}
				adapter.notifyDataSetChanged();
				listener.onListViewClick();
			}
		}
	}
	/**
	 * 联系人加载完成后刷新列表
	 */
	private Handler hl = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			LogTools.d(TAG, "msg.what="+msg.what);
			if(msg.what == UPDATE_ADAPTER){
				allLocalContacts.clear();
				// The rows become the cache entries as they are, without splitting per number, and
				// then the filtered numbers are removed.
				allLocalContacts.addAll((List<PrivMO>) msg.obj);
				removeFiltedContacts();
				// With no rows left, the tip replaces the list.
				if(allLocalContacts.size()==0){
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.GONE);
					noDataTipsLL.setVisibility(View.VISIBLE);
				}else{
					noDataTipsLL.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	 /**
     * 判断当前联系人是否需要过滤
     * @param priv
     * @return
     */
    private boolean isEmpFilted(PrivMO priv){
    	// A null contact or an empty first number counts as not filtered.
    	if(priv!=null&&!TextUtils.isEmpty(priv.getTelList().get(0))){
    		String tel = priv.getTelList().get(0);
    		return filtedContacts != null && filtedContacts.contains(tel);
    	}else{
    	return false;
    	}
    }
    
    
    /**
	 * 刷新Fragment
	 */
	public void refreshfragment(
			ArrayList<String> selectedEnterpriseMem,
			ArrayList<String> selectedLocalMem,
			ArrayList<String> selectedSelfEdit) {
		// Adopts only the local list; the enterprise and self-edit lists are ignored.
		selectedContacts = selectedLocalMem;
		adapter.updatedata(selectedContacts);
		adapter.notifyDataSetChanged();
	}

}
