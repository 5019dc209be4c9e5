/*
 * Lets the user tick frequent contacts in a list and delete them in one request, with a select-all
 * toggle. The contact list and the selected list are both handed to TopDeleteAdapter along with
 * delSelectListener, whose callback recolours the delete label and keeps the select-all check in
 * step. Deletion sends comma-joined IDs and phones to EnterpriseBookService and starts a spinner,
 * which onReceive stops on success or failure, closing the screen only on success. The obv
 * observer reloads the list when the buddy-list download notification arrives and is detached in
 * both finish and onDestroy.
 */
package com.chinamobile.uc.activity.enterprise;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.adapter.TopDeleteAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.uitools.ProgressShower;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.EmployeeMO;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.ArrayList;
import java.util.List;

public class TopDeletActivity extends BaseActivity {
	private ListView lv_menber;
	private TopDeleteAdapter adapter;
	private List<EmployeeMO> topContacts;
	private TitleBar tb;
	/**
	 * The same instance the adapter holds; the select-all and delete handlers read and change it
	 * directly.
	 */
	private List<EmployeeMO> selected;
	private TextView tv_delete;
	private LinearLayout ll_delete;
	private ImageView iv_check;
	private LinearLayout ll_check;
	//是否已全选
	private boolean hasAllSelected;
	
	private IObviser obv = new IObviser() {
		@Override
		public void OnNotify(int nType, String strMsg) {
			Efetion efetion = Efetion.get_Efetion();
			Object[] params = efetion.DecodeCmdLine(strMsg);
			onNotify(params);
		}
	};
	/**
	 * When called, the delete label uses red_gray only while something is selected, and the
	 * select-all check is on only when the selection is non-empty and the same size as the whole
	 * list: 3 of 3 turns it on, 0 of 0 does not.
	 */
	private OnDelSelectListener delSelectListener = new OnDelSelectListener() {
		
		@Override
		public void onSelect() {
			if(selected.size() > 0){
				tv_delete.setTextColor(getResources().getColor(R.color.red_gray));
			}else{
				tv_delete.setTextColor(getResources().getColor(R.color.gray_person_detail));
			}
			if(selected.size()!=0&&selected.size()==topContacts.size()){
				hasAllSelected=true;
				setCheckState(hasAllSelected);
			}else{
				hasAllSelected=false;
				setCheckState(hasAllSelected);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_top_delete);
		
		// initView must run first, because initDate sets the adapter on lv_menber, which initView
		// looks up.
		initView();
		initDate();
		
		EnterpriseBookService.restoreTopContacts(obv);
		// Fills topContacts in place after the adapter already holds it, hence the refresh.
		EnterpriseBookService.getTopContactsList(false, topContacts);
		adapter.notifyDataSetChanged();
	}

	private void initDate() {
		topContacts = new ArrayList<EmployeeMO>();
		selected = new ArrayList<EmployeeMO>();
		adapter = new TopDeleteAdapter(this, topContacts, selected,delSelectListener);
		
		lv_menber.setAdapter(adapter);
	}

	private void initView() {
		tb = new TitleBar(this);
		tb.setTitleText("删除常用联系人");
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void OnClickRightButton() {
			}

			@Override
			public void onClickLeftButton() {
				finish();
			}
		});
		
		lv_menber = (ListView) findViewById(R.id.lv_member);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		iv_check = (ImageView) findViewById(R.id.iv_check);
		ll_check = (LinearLayout) findViewById(R.id.ll_check);
		
		ll_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(selected.size() > 0){
					// Only entries with a non-empty getDepId are joined, so two give u1,u2 and
					// p1,p2; if none qualify, both arguments go out as null. The spinner runs
					// until onReceive sees the delete result.
					String uids = null,phones = null;
					for (EmployeeMO emp : selected) {
						String uid = emp.getDepId();
						String phone = emp.getTelArray()[0];
						if(!TextUtils.isEmpty(uid)){								
							if(uids==null){
								uids = uid;
								phones = phone;
							}else{
								uids += "," + uid;
								phones += "," + phone;
							}
						}
					}
					EnterpriseBookService.deleteTopConts(uids,phones);
					ProgressShower.get_instance().BeginCircling(TopDeletActivity.this, 0, R.string.topdeleting);
				}else{
					Toast.makeText(TopDeletActivity.this, "请选择联系人", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		ll_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing on an empty list; otherwise it toggles between selecting every
				// entry and clearing the selection, refreshing the rows and the check icon.
				if(topContacts.size() > 0){
					if(!hasAllSelected){
						selected.clear();
						for (EmployeeMO emp : topContacts) {
							selected.add(emp);
						}
						adapter.notifyDataSetChanged();
						hasAllSelected=true;
						setCheckState(hasAllSelected);
					}else{
						selected.clear();
						adapter.notifyDataSetChanged();
						hasAllSelected=false;
						setCheckState(hasAllSelected);
					}
				}
			}
		});
	}
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		String cmd = bundle.getString("FUNC");
		bundle.getStringArray("PARAMS");
		if ("BC_CHINAMOBILE_UC_CMD".equals(action)) {
			// Success stops the spinner and closes the screen; the list screen prunes its grid on
			// the same broadcast. Failure only stops the spinner and leaves the selection for
			// another try.
			if (cmd.equals("TOP_CONTACTS_DELSUCCESS")) {
				ProgressShower.get_instance().StopCircling();
				finish();
			}else if(cmd.equals("TOP_CONTACTS_DELFAILED")){
				ProgressShower.get_instance().StopCircling();
			}
		}
	}

	protected void onNotify(Object[] params) {
		String strFuncName = (String) params[0];
		if (strFuncName.compareTo("Work_CommonBuddyListDownloaded") == 0) {
			// Reloads the list in place on the buddy-list download event, then refreshes the rows.
			EnterpriseBookService.getTopContactsList(false, topContacts);
			adapter.notifyDataSetChanged();
		}
	}
	private void setCheckState(boolean isChecked){
       if(isChecked){
           iv_check.setBackgroundResource(R.drawable.checked_true);
       }else{
       	iv_check.setBackgroundResource(R.drawable.checked_false);
       }
	}
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// obv is detached here and in finish, so the screen drops it whichever way it ends.
		Efetion.get_Efetion().RemoveObviser(obv);
		super.onDestroy();
	}
	@Override
	public void finish() {
		Efetion.get_Efetion().RemoveObviser(obv);
		super.finish();
	}
	
	/**
	 * Handed to the adapter so that selection changes can update this screen's delete label and
	 * select-all check.
	 */
	public interface OnDelSelectListener{
		public void onSelect();
	}
}
