/*
 * Shows a group's members and sends a removal request for each one the user picks. initData takes
 * the group handle and a serialized member list from the intent extras and gives them to
 * RemoveContactAdapter along with the selectedMem list. Each row tap goes to the adapter's
 * itemOnClick and then refreshes the title bar label from selectedMem's size. The right title
 * button turns each selected entry into a member path and sends one remote removal command per
 * member, then closes the screen. With nothing selected, it shows a toast instead.
 */
package com.chinamobile.uc.activity.group;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.adapter.RemoveContactAdapter;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.serverservice.ActivityCommand;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.GroupEmployeeMO;

import seldano.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 移除联系人成员
 */
public class RemoveContactActivity extends BaseActivity{
	
	private TitleBar titleBar;
	private ListView lv_removecontact;
	private RemoveContactAdapter adapter;
	/**
	 * Replaced in initData by the list deserialized from the intent extras.
	 */
	private List<GroupEmployeeMO> allGrouperMemList = new ArrayList<GroupEmployeeMO>();// 群成员
	/**
	 * Handed to RemoveContactAdapter; its size drives the title label and decides whether the
	 * confirm action sends anything.
	 */
	private ArrayList<String> selectedMem;//选中的群成员
	private long m_handle;//属于哪个群组
	
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_remove_contact);
		
		initView();
		initData();
	}

	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.setTitleText("移除成员");
		titleBar.setLeftBackgroundResource(R.drawable.back);
		titleBar.setRightText("移除");
		titleBar.setRightTextColor("#d6d6d6");
		lv_removecontact = (ListView) findViewById(R.id.lv_removecontact);
		
		titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			
			@Override
			public void onClickLeftButton() {
				finish();
			}
			
			@Override
			public void OnClickRightButton() {
				// Sends one removal request per selected member, then closes without waiting for
				// results.
				if(selectedMem.size() != 0){
					for (int i = 0; i < selectedMem.size(); i++) {
						String gpath = GroupService.getGroupPath(m_handle);
						// For example, group path G and selected entry m1 give G/m1.
						String path = gpath + "/" + selectedMem.get(i);//群组移除成员路径path
						delGroupEmp(path);//移除群成员
					}
					finish();
				}else{
					Tools.showToast(RemoveContactActivity.this, R.string.group_menmber_choose);
				}
			}
		});
	}
	
	/** 当选中人员发生变化时，更新titlebar的右侧显示 */
	private void updateTitleRightText() {
		// With nothing selected the label is plain 移除 in the first color; otherwise it shows the
		// count, so three picks give 移除(3) in the second color.
		if (selectedMem.size() == 0) {
			titleBar.setRightText("移除");
			titleBar.setRightTextColor("#d6d6d6");
		} else {
			titleBar.setRightText("移除(" + selectedMem.size() + ")");
			titleBar.setRightTextColor("#168edb");
		}
	}
	
	public interface OnListViewItemClickListener {
		public void onListViewClick();
	}

	private void initData() {
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		if(bundle!=null){
			// Bundle.getLong yields 0 when the handle key is absent.
			m_handle = bundle.getLong("handle");//群组handle
			selectedMem = new ArrayList<String>();
			// The member list is stored under this class's simple name, so the launching screen
			// must use the same key.
			allGrouperMemList = (ArrayList<GroupEmployeeMO>) bundle.getSerializable(RemoveContactActivity.class.getSimpleName());
			adapter = new RemoveContactAdapter(this, allGrouperMemList,selectedMem);
			lv_removecontact.setAdapter(adapter);
			lv_removecontact.setOnItemClickListener(itemClickListener);
		}
	}
	
	OnListViewItemClickListener listener = new OnListViewItemClickListener() {
		@Override
		public void onListViewClick() {
			updateTitleRightText();
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The adapter toggles the tapped member first, so the title refresh that follows sees
			// the new selection count.
			adapter.itemOnClick(position);
			listener.onListViewClick();
		}
	};
	
	private void delGroupEmp(String memberPath) {
		// 调用删除群成员请求
		String params[] = new String[3];
		// Three-slot command made of the REMOVE_FROM_GROUP constant, a fixed tag and the member
		// path, handed to callRemoteService.
		params[0] = ActivityCommand.REMOVE_FROM_GROUP;
		params[1] = "GROUP_REMOVE";
		params[2] = memberPath;
		callRemoteService(params);
	}
}
