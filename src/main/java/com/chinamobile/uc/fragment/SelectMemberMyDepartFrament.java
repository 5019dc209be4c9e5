/*
 * Shows the user's own department list so members can be picked from it, backed by a
 * SelectMemberEnterpriseAdapter. The fragment and the adapter share three lists: the
 * selected-member list, the filtered-member list and the department list. Events from the native
 * engine arrive through m_obv, which is handed to the adapter; they are decoded and routed by
 * onTransNotify to adapter calls that expand, mark or update departments. Download results can
 * also come in through onReceive, and the same observer is detached in onStop.
 */
package com.chinamobile.uc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.adapter.SelectMemberEnterpriseAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.ArrayList;

public class SelectMemberMyDepartFrament extends BaseFragment {
	private View view;
	private ListView lv_mydepart;
	public static final String TAG = "SelectMemberMyDepartFrament";
	private SelectMemberEnterpriseAdapter adapter;
	private ArrayList<EmployeeMO> myDepartEmps;
	private SelectMemberActivity.OnFragmentListViewItemClickListener listener;
	private ArrayList<String> selectedMem;
	private ArrayList<String> filtedMem;
	private String activityFlag;
	private LinearLayout ll_tips;

	public SelectMemberMyDepartFrament() {
		// The default constructor starts with an empty selection and a null filter, listener and
		// flag. The filter is then replaced by an empty list, but the listener stays null.
		this(new ArrayList<String>(), null, null, null);
	}

	public SelectMemberMyDepartFrament(ArrayList<String> selectedMem,
			ArrayList<String> filtedMem,
			SelectMemberActivity.OnFragmentListViewItemClickListener listener,
			String activityFlag) {
		this.listener = listener;
		this.selectedMem = selectedMem;
		this.filtedMem = filtedMem;
		// A null filter is swapped for an empty list, so the adapter always receives a non-null
		// list.
		if (this.filtedMem == null) {
			this.filtedMem = new ArrayList<String>();
		}
		this.activityFlag = activityFlag;
	}

	/**
	 * Decodes each engine message into an argument array and passes it to onTransNotify. Element 0
	 * holds the event name.
	 */
	protected IObviser m_obv = new IObviser() {
		@Override
		public void OnNotify(int nType, String strMsg) {
			Efetion efetion = Efetion.get_Efetion();
			Object[] params = efetion.DecodeCmdLine(strMsg);
			onTransNotify(params);
		}
	};

	/**
	 * Which array slots are read depends on the event. Restored reads 2 (work id) and 3
	 * (department id). Update reads 3 and 4 (the update flag). Downloaded reads 3, 4 (new version)
	 * and 5 (work id).
	 */
	protected void onTransNotify(Object[] params) {
		if (((String) params[0])
				.compareTo("EnterpriseDepart_Restored") == 0) {
			// 数据库初始数据完成
			String deptid = (String) params[3];
			String workId = (String) params[2];
			LogTools.i(TAG,
					"EnterpriseDepart_Restored, deptid:" + deptid
							+ "..workId:" + workId);
			adapter.showItems(deptid, workId);
			// The engine work is released only after the adapter has shown the department's items.
			Efetion.get_Efetion().ReleaseByRootString(workId);
		} else if (((String) params[0])
				.compareTo("EnterpriseEmp_Update") == 0) {
			// 组织架构有版本更新
			String deptid = (String) params[3];
			String hasUpdate = (String) params[4];
			LogTools.i(TAG,
					"EnterpriseEmp_Update,deptid : " + deptid
							+ "..hasUpdate: " + hasUpdate);
			// The download icon appears only when the flag is exactly "1"; any other value,
			// including null, is ignored.
			if ("1".equals(hasUpdate)) {
				adapter.showDownIcon(deptid);
			}
		} else if (((String) params[0])
				.compareTo("EnterpriseEmp_Downloaded") == 0) {
			// 员工列表有更新
			String deptId = (String) params[3];
			String workId = (String) params[5];
			String newEmpVersion = (String) params[4];
			adapter.onDeptUpdate(deptId, workId, newEmpVersion);
			LogTools.i(TAG, "EnterpriseEmp_Downloaded,deptid : " + deptId
					+ "..newEmpVersion: " + newEmpVersion + "..workId: "
					+ workId);
			// Serializes the whole decoded array and rebroadcasts it under its own command name.
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
					"SELECT_Mydepart_Downloaded", Tools.objToStr(params));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogTools.i(TAG, "SelectMemberMyDepartFrament-----onCreateView");
		view = inflater.inflate(R.layout.fragment_select_member_mydepart,
				container, false);
		lv_mydepart = (ListView) view.findViewById(R.id.lv_mydepart);
		ll_tips = (LinearLayout) view.findViewById(R.id.ll_tips);
		initData();
		return view;
	}

	private void initData() {
		// The adapter keeps this same list object, so entries added later are seen by the adapter
		// without passing them again.
		myDepartEmps = new ArrayList<EmployeeMO>();
		adapter = new SelectMemberEnterpriseAdapter(getActivity(),
				selectedMem, filtedMem, myDepartEmps, lv_mydepart, listener,
				activityFlag, m_obv);
		lv_mydepart.setAdapter(adapter);
		lv_mydepart
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						adapter.itemOnClick(position);
					}
				});
		// 获取自己所在的部门
		myDepartEmps.addAll(EnterpriseBookService.getOwnDept());
		// An empty result leaves the list untouched. A single non-null department is expanded as
		// if tapped. Two or more departments are only redrawn.
		if (myDepartEmps.size() > 0) {
			// 如果自己所在的部门只有一个，并且该部门不为空，则自动展开
			if (myDepartEmps.size() == 1 && myDepartEmps.get(0) != null) {
				adapter.itemOnClick(0);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		String cmd = bundle.getString("FUNC");
		String[] params = bundle.getStringArray("PARAMS");
		// Uses the same slot layout as the engine's Downloaded event: 3 is the department, 4 the
		// version, 5 the work id.
		if (cmd.equals("SELECT_EnterpriseEmp_Downloaded")) {
			String deptId = params[3];
			String workId = params[5];
			String newEmpVersion = params[4];
			// The adapter is null until onCreateView has run, so a broadcast that arrives earlier
			// is dropped.
			if (adapter != null) {
				adapter.onDeptUpdate(deptId, workId, newEmpVersion);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The null check covers a visibility hint that arrives before the view, and so the
		// adapter, exists.
		if (isVisibleToUser && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStop() {
		Efetion.get_Efetion().RemoveObviser(m_obv);
		super.onStop();
	}

	/**
	 * Only the enterprise selection is used; the local and self-edit lists are ignored.
	 */
	public void refreshfragment(ArrayList<String> selectedEnterpriseMem,
			ArrayList<String> selectedLocalMem,
			ArrayList<String> selectedSelfEdit) {
		selectedMem = selectedEnterpriseMem;
		adapter.updatedata(selectedMem);// 在刷新adapter之前更新adapter里的数据
		adapter.notifyDataSetChanged();
	}

}
