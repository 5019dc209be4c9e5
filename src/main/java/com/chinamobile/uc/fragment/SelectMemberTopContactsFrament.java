/*
 * Lists the user's top contacts with a per-row toggle and a select-all check box. The selection
 * lives in the shared list selectedMem, and members in filtedMem can never be toggled. initData
 * asks EnterpriseBookService to restore the contacts with m_obv as the callback. When
 * Work_CommonBuddyListDownloaded arrives, topContacts is reloaded, the tips or the list is shown,
 * and getSelectedState recomputes isAllSelected and the check icon. Every change to the selection,
 * whether from a row tap, select-all or refreshfragment, ends by redrawing the adapter and syncing
 * the check box.
 */
package com.chinamobile.uc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.adapter.SelectMemberTopContAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.ArrayList;

public class SelectMemberTopContactsFrament extends BaseFragment {
	private View view;
	private ListView lv_topcont;
	public static final String TAG = "SelectMemberTopContactsFrament";
	private SelectMemberTopContAdapter adapter;
	private ArrayList<EmployeeMO> topContacts;
	private SelectMemberActivity.OnFragmentListViewItemClickListener listener;
	private ArrayList<String> selectedMem;
	private ArrayList<String> filtedMem;
	private LinearLayout ll_tips;
	private String activityFlag;
	private boolean isAllSelected;
	private ImageView iv_check;
	private LinearLayout ll_check;

	public SelectMemberTopContactsFrament() {
		// The listener stays null here, so a row tap or a select-all tap would call a null
		// listener.
		this(new ArrayList<String>(), null, null, null);
	}

	public SelectMemberTopContactsFrament(ArrayList<String> selectedMem,
			ArrayList<String> filtedMem,
			SelectMemberActivity.OnFragmentListViewItemClickListener listener,
			String activityFlag) {
		this.listener = listener;
		this.selectedMem = selectedMem;
		this.filtedMem = filtedMem;
		// A null filter becomes an empty list, so the contains calls below need no null checks.
		if (this.filtedMem == null) {
			this.filtedMem = new ArrayList<String>();
		}
		this.activityFlag = activityFlag;
	}

	protected IObviser m_obv = new IObviser() {
		@Override
		public void OnNotify(int nType, String strMsg) {
			Efetion efetion = Efetion.get_Efetion();
			Object[] params = efetion.DecodeCmdLine(strMsg);
			onTransNotify(params);
		}
	};

	protected void onTransNotify(Object[] params) {
		if (((String) params[0]).compareTo("Work_CommonBuddyListDownloaded") == 0) {
			LogTools.i(TAG, "Work_CommonBuddyListDownloaded");
			// Passes the shared topContacts list, which the adapter also holds, and then reads its
			// size, so the adapter redraw sees the reloaded entries.
			EnterpriseBookService.getTopContactsList(false, topContacts);
			if (topContacts.size() <= 0) {
				showNoneTips();
			} else {
				ll_tips.setVisibility(View.GONE);
				lv_topcont.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			// Recomputed after the reload because the new contact set may change whether everyone
			// is selected.
			getSelectedState();
		}
	}

	private void showNoneTips() {
		ll_tips.setVisibility(View.VISIBLE);
		lv_topcont.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogTools.i(TAG, "SelectMemberTopContactsFrament-----onCreateView");
		view = inflater.inflate(R.layout.fragment_select_member_topcont,
				container, false);
		lv_topcont = (ListView) view.findViewById(R.id.lv_topcont);
		ll_tips = (LinearLayout) view.findViewById(R.id.ll_tips);
		iv_check = (ImageView) view.findViewById(R.id.iv_check);
		ll_check = (LinearLayout) view.findViewById(R.id.ll_check);
		initData();
		return view;
	}

	/**
	 * 获取top list listview的选中状态，用于"全选"功能
	 */
	private void getSelectedState() {
		// The result is true when every contact is either selected or filtered. An empty list
		// therefore gives true. Example: contacts A, B and C, with selected {A} and filtered {B}.
		// C is in neither list, so the loop stops there with false.
		for (int i = 0; i < topContacts.size(); i++) {
			String sipid = topContacts.get(i).getSipID();
			if (!(selectedMem.contains(sipid))
					&& !(filtedMem.contains(sipid))) {
				isAllSelected = false;
				setCheckState(isAllSelected);
				return;
			}
		}
		isAllSelected = true;
		setCheckState(isAllSelected);
	}

	/**
	 * 设置选中状态
	 */
	private void setCheckState(boolean isChecked) {
		if (isChecked) {
			iv_check.setBackgroundResource(R.drawable.checked_true);
		} else {
			iv_check.setBackgroundResource(R.drawable.checked_false);
		}

	}

	private void initData() {
		topContacts = new ArrayList<EmployeeMO>();
		adapter = new SelectMemberTopContAdapter(getActivity(),
				selectedMem, filtedMem, topContacts, lv_topcont, listener,
				activityFlag);
		lv_topcont.setAdapter(adapter);

		// Taps on the user's own entry or on a filtered contact return early, without touching the
		// selection or notifying the listener.
		lv_topcont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						EmployeeMO vp = adapter.getItem(position);
						String sipId = vp.getSipID();
						String own_id = Tools.get_own_id();
						if (own_id.equals(sipId)
								|| filtedMem.contains(sipId)) {
							return;
						}
						// Removing a contact always breaks "all selected", so the flag is cleared
						// directly. Adding one may complete the set, so the full scan runs
						// instead.
						if (selectedMem.contains(sipId)) {
							selectedMem.remove(sipId);
							isAllSelected = false;
							setCheckState(isAllSelected);
						} else {
							selectedMem.add(sipId);
							getSelectedState();
						}
						listener.onListViewClick();
						adapter.notifyDataSetChanged();
					}
				});

		ll_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no contacts the tap does nothing, not even a listener call.
				if (topContacts.size() > 0) {
					if (isAllSelected) {
						// Deselecting removes every listed contact from the selection. Entries
						// chosen in other tabs are kept.
						for (int i = 0; i < topContacts.size(); i++) {
							String sipid = topContacts.get(i).getSipID();
							if (selectedMem.contains(sipid)) {
								selectedMem.remove(sipid);
							}
						}
						isAllSelected = false;
						setCheckState(isAllSelected);
					} else {
						for (int i = 0; i < topContacts.size(); i++) {
							String sipid = topContacts.get(i).getSipID();
							// The checks skip entries that are already selected, which avoids
							// duplicates, and skip filtered members.
							if (!(selectedMem.contains(sipid))
									&& !(filtedMem.contains(sipid))) {
								selectedMem.add(sipid);
							}
						}
						isAllSelected = true;
						setCheckState(isAllSelected);
					}
					listener.onListViewClick();
					adapter.notifyDataSetChanged();
				}

			}
		});
		// Results arrive later through m_obv as Work_CommonBuddyListDownloaded, which shows the
		// list again when it holds anyone. Until then the tips show.
		EnterpriseBookService.restoreTopContacts(m_obv);
		// Called right after the restore request, so it reflects only what the list holds at this
		// point.
		if (topContacts.size() <= 0) {
			showNoneTips();
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && adapter != null) {
			adapter.notifyDataSetChanged();
			// Re-syncs the check box, because the selection may have changed in another tab while
			// this one was hidden.
			getSelectedState();
		}
	}

	public void refreshfragment(ArrayList<String> selectedEnterpriseMem,
			ArrayList<String> selectedLocalMem,
			ArrayList<String> selectedSelfEdit) {
		// Only the enterprise selection is used. The field now points to the caller's list, and
		// the adapter is switched to it before the redraw.
		selectedMem = selectedEnterpriseMem;
		adapter.updatedata(selectedMem);// 在刷新adapter之前更新adapter里的数据
		adapter.notifyDataSetChanged();
		getSelectedState();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		Efetion.get_Efetion().RemoveObviser(m_obv);
		super.onStop();
	}

	/**
	 * This fragment reacts to no broadcasts.
	 */
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
	}

}
