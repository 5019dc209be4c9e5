/*
 * Manages a flattened department tree for a member picker, in which each EmployeeMO has a level
 * and departments carry an open flag. itemOnClick is the entry point. A department click first
 * closes other open departments on the same level and removes deeper rows belonging to other
 * departments, then toggles the clicked one. An employee click toggles its SIP ID in the shared
 * selected list, unless the employee lacks permission or is filtered. Opening a department
 * requests an update check from EnterpriseBookService; closing one removes its deeper rows and
 * posts a scroll. All row edits happen in place on the list passed in.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.LogTools;

import dalrevo.ndk_interface.IObviser;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的部门界面时 listview适配器
 * 
 *
 */
public class SelectMemberMyDepartAdapter extends BaseAdapter {
	private static final String TAG = "SelectMemberMyDepartAdapter";

	/**
	 * List：myDepartEmps
	 * 我的部门的employee
	 */
	private List<EmployeeMO> myDepartEmps;

	/**
	 * ArrayList：selectedEmps
	 * 已经选择的人员集合
	 */
	private ArrayList<String> selectedEmps;
	/**
	 * ArrayList：filtedEmps
	 * 过滤的企业人员
	 */
	private ArrayList<String> filtedEmps;

	/**
	 * OnFragmentListViewItemClickListener :listener
	 */
	private SelectMemberActivity.OnFragmentListViewItemClickListener listener;

	/**
	 * IObviser obv
	 */
	private IObviser obv;

	/**
	 * LayoutInflater :inflater
	 */
	private LayoutInflater inflater;

	/**
	 * Activity: activity
	 */
	private Activity activity;

	/**
	 * ListView :listView
	 */
	private ListView listView;

	/**
	 * String : activityFlag
	 * 调用来源标识
	 */
	private String activityFlag;

	/**
	 * 
	 * @param activity
	 * @param myDepartEmps
	 * @param selectedEmps 
	 * @param filtedEmps
	 * @param obv 
	 * @param listView 
	 * @param listener 
	 * @param activityFlag 
	 */
	public SelectMemberMyDepartAdapter(Activity activity,List<EmployeeMO> myDepartEmps
			,ArrayList<String> selectedEmps, ArrayList<String> filtedEmps	
			, IObviser obv, ListView listView,SelectMemberActivity.OnFragmentListViewItemClickListener listener
			, 	String activityFlag) {
		// The lists are kept by reference without null checks, so itemOnClick edits the caller's
		// selected list directly.
		this.myDepartEmps = myDepartEmps;
		this.selectedEmps = selectedEmps;
		this.filtedEmps = filtedEmps;	
		this.activity = activity;
		this.activityFlag = activityFlag;
		this.listener = listener;
		this.listView = listView;
		this.obv = obv;
		this.inflater = this.activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return myDepartEmps.size();
	}

	@Override
	public EmployeeMO getItem(int position) {
		return myDepartEmps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Returns true only for a department row or a null item. Every employee click returns false,
	 * whether or not it changed the selection.
	 */
	public boolean itemOnClick(int nPos){
		boolean isRootNodeOpen = true;	
		EmployeeMO vp = getItem(nPos);
		if(null != vp){
			if (vp.isDep()) {
				// pos is the clicked department's index after closeEqualLevelFolder has removed
				// rows, so OnFolderClicked gets a position that matches the current list.
				int pos = closeEqualLevelFolder(vp);
				OnFolderClicked(vp, pos);
				notifyDataSetChanged();
			} else {		
				String sipId = vp.getSipID();
				if (!vp.isHasPermit()) {
					isRootNodeOpen = false;
				}else if(filtedEmps.contains(sipId)){
					isRootNodeOpen = false;
				} else{
					// Toggle: a SIP ID already selected is removed, otherwise it is added. Then
					// the listener is notified and the rows are redrawn.
					if (selectedEmps.contains(sipId)) {
						selectedEmps.remove(sipId);
					} else {
						selectedEmps.add(sipId);
					}
					listener.onListViewClick();
					notifyDataSetChanged();
					isRootNodeOpen = false;
				}
			}
		}
		return isRootNodeOpen;
	}

	/** 
	 * 关闭[参数]中符合条件的目录 
	 * 符合条件： 级别相同且不相等的目录 
	 *  
	 * @param desvp 
	 */ 
	private int closeEqualLevelFolder(EmployeeMO desvp){ 	
		LogTools.d(TAG,"selecet_adapter_size="+getCount());
		// Removing rows shifts the indices. After a removal, i is reset to 0, so the loop resumes
		// from index 1 on the shortened list.
		for(int i=0;i<getCount();i++){ 
			EmployeeMO vp = getItem(i);	
			// Example: clicking a level-1 department D closes every other open level-1 department
			// and removes each row of level 2 or deeper whose department ID differs from D's.
			if(vp.isDep() && vp.level == desvp.level
					&& !TextUtils.equals(desvp.getDepId(), vp.getDepId()) 
					&& vp.isOpened){				
				vp.isOpened = !vp.isOpened;
			}	
			if(vp.level > desvp.level 
					&& !TextUtils.equals(desvp.getDepId(), vp.getDepId())){
				myDepartEmps.remove(vp);
				i = 0;
			}
		}
		notifyDataSetChanged();
		// Finds the clicked department's index after the removals, returning 0 when no row
		// matches.
		for(int i=0;i<getCount();i++){ 
			if(getItem(i).getDepId() == desvp.getDepId()){
				return i;
			}
		}
		return 0;
	}

	/** 
	 * 处理树形多级目录 
	 * 当子目录关闭时：删除[参数]目录的所有下级目录。 
	 * 当子目录打开时：查询是否需要更新。 
	 *  
	 * @param vp 需打开或关闭子目录的目录 
	 * @param position 该目录在列表中的位置 
	 *  
	 */ 
	private void OnFolderClicked(EmployeeMO vp, int position){ 	
		// The flag is flipped first, so the branch below acts on the new state. Now open means an
		// update check is requested; now closed means the folder collapses.
		vp.isOpened = !vp.isOpened;
		if(vp.isOpened == true){
			//查询是否需要更新
			String deptID = vp.getDepId();
			String deptVersion = vp.getDeptVersion();
			String empVersion = vp.getEmpVersion();
			String isLeaf = vp.getIsLeaf();
			// No rows are added here. Only the department's IDs, versions, leaf flag, observer and
			// TAG are handed to the service.
			EnterpriseBookService.checkDepartUpdate(deptID, deptVersion, empVersion,
					obv, isLeaf,TAG);
		}
		else{
			// isOpened is false at this point, so onOpenFolder takes its collapse branch and added
			// is 0.
			int added = onOpenFolder(vp, position,"");
			auto_scroll_top(position, added);
		}
	}

	private int onOpenFolder(EmployeeMO vp, int nPos,String  workId){
		int added_size = 0;
		if(vp.isOpened== false){//当子目录关闭时：删除[参数]目录的所有下级目录。 
			// Removing the row at nNext moves the next row into the same index, so nNext never
			// advances. The loop ends at the first row that is not deeper than the folder, or at
			// the end of the list.
			int nNext = nPos + 1;
			while(nNext < getCount()){			
				EmployeeMO vp_close = getItem(nNext);
				if(vp_close != null && vp_close.level > vp.level){
					myDepartEmps.remove(vp_close);
				}else{
					break;
				}
			}
		}else{
			//当子目录打开时：添加[参数]目录的子目录。
			List<EmployeeMO> list = EnterpriseBookService.getLevelOneNodeList(vp.level, workId, vp.getName());
			if(list.size() > 0){
				added_size = list.size();
				for(int i=0; i< list.size();i++){
					myDepartEmps.add(nPos + 1 + i, list.get(i));
				}
			}
		}
		notifyDataSetChanged();
		return added_size;
	}
	/**
	 * 
	 * @param folder
	 * @param added
	 */
	private void auto_scroll_top(final int folder,final int added)
	{
		// The selection is set inside a Runnable posted to the list view's message queue. For a
		// folder at index 5 it selects row 4, the row above the folder.
		listView.clearFocus();
		listView.post(new Runnable(){
			@Override
			public void run()
			{
				listView.requestFocusFromTouch();
				listView.setSelection(folder - 1);
			}
		});
	}

}
