/*
 * Lists departments and their expanded members, and reacts to enterprise address-book
 * notifications. initData takes either the one department named by DEPT_ID or the user's own
 * departments. A lone department is marked opened, and an update check is started with obv as its
 * callback. obv decodes each notification into a parameter array for onNotify, which flags updated
 * departments, passes downloads to the adapter and rebroadcasts them, and inserts restored child
 * nodes after their department. initView must run before initData because initData uses titleBar
 * and lv_myDept.
 */
package com.chinamobile.uc.activity.enterprise;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.adapter.MyDepartmentAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.ArrayList;
import java.util.List;

public class MyDepartmentActivity extends BaseActivity {

	public static final String TAG = "MyDepartmentActivity";
	/**
	 * Callback handed to the service calls and the adapter; it turns the raw message into the
	 * array that onNotify indexes.
	 */
	private IObviser obv = new IObviser() {
		public void OnNotify(int nType, String strMsg) {
			Efetion efetion = Efetion.get_Efetion();
			Object[] params = efetion.DecodeCmdLine(strMsg);
			onNotify(params);
		}
	};
	private TitleBar titleBar;
	private ListView lv_myDept;
	/**
	 * depts is the source list from the service, while myDepartments is what the adapter shows,
	 * including child nodes inserted later.
	 */
	private List<EmployeeMO> depts;
	private List<EmployeeMO> myDepartments;
	private MyDepartmentAdapter myDeptAdapter;
	public static final String DEPT_ID="dept_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mydepartment);
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		myDepartments = new ArrayList<EmployeeMO>();
		String deptId = getIntent().getStringExtra(DEPT_ID);
		if (!TextUtils.isEmpty(deptId)) {
			depts = new ArrayList<EmployeeMO>();
			depts.add(EnterpriseBookService.getDeptByDeptid(deptId));
		} else {
			depts = EnterpriseBookService.getOwnDept();
		}
		// With several departments they are listed closed and the right title text is cleared;
		// OnClickRightButton also ignores this case.
		if(depts.size()>1){
			myDepartments.addAll(depts);
			titleBar.setRightText("");			
		}else if(depts.size()==1){
			EmployeeMO mDept = depts.get(0);
			mDept.isOpened = true;
			myDepartments.add(mDept);
			LogTools.i(TAG, "" + "initData,DepId:"+mDept.getDepId()+"..EmpVersion:"+mDept.getEmpVersion());
			//一个部门，直接进入，检查是否需要更新
			EnterpriseBookService.checkDepartUpdate(mDept.getDepId(),mDept.getDeptVersion(),mDept.getEmpVersion(), obv);
		}else{
			// An empty result leaves the list without header, adapter or click handling.
			return;
		}
		myDeptAdapter=new MyDepartmentAdapter(this,myDepartments,obv);
		// The header becomes list position 0, so every adapter index is offset by one.
		View view = View.inflate(this, R.layout.activity_header_view, null);
		view.setPadding(0, 0, 0, 0);
		lv_myDept.addHeaderView(view);
		lv_myDept.setAdapter(myDeptAdapter);
		//item的点击事件
		lv_myDept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// 第0项是列表头
				if(position==0)return;
				// For example, list position 3 maps to myDepartments index 2.
				EmployeeMO emp = myDepartments.get(position-1);
				if (!emp.isDep()) {
					// For non-department entries, getDepId is used as the employee uid, both for
					// the self check and for the "emp_uid" extra.
					final String uID = emp.getDepId();
					if(emp.getDepId().equals(Tools.getOwnUID())){//点击自己
						Intent intent=new Intent(MyDepartmentActivity.this,SelfinfoDetailActivity.class);
						startActivity(intent);
					}else{
						Intent intent=new Intent(MyDepartmentActivity.this,EmpDetailActivity.class);
						intent.putExtra("emp_uid", uID);
						startActivity(intent);
					}
				}else{
					// A closed department opens a new instance of this screen scoped to it;
					// clicking an opened one does nothing.
					if(emp.isOpened==false){
						Intent intent=new Intent(MyDepartmentActivity.this,MyDepartmentActivity.class);
						intent.putExtra("dept_id", emp.getDepId());
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.setTitleText("我的部门");
		titleBar.setRightText("选择");
		titleBar.setLeftBackgroundResource(R.drawable.icon_back);
		titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onClickLeftButton() {
				finish();
			}

			@Override
			public void OnClickRightButton() {
				/**
				 * 当部门数大于1时不能选择
				 */
				if (depts.size() > 1) {
				}else if(depts.size()>0) { 
					// Only the single-department case reaches here; that department object is
					// passed for member selection.
					Intent i = new Intent(MyDepartmentActivity.this,PartlySelectMenActivity.class);
					i.putExtra("select_type","select_type_mydepart");
					i.putExtra("depart_value", depts.get(0));
					startActivity(i);
				}
			}
		});
		lv_myDept = (ListView) findViewById(R.id.lv_mydept);
	}

	protected void onNotify(Object[] params) {
		// params[0] is always the command name; the meaning of later indices differs per command,
		// as read below.
		String func = (String) params[0];
		
		if (func.compareTo("EnterpriseDepart_Downloaded") == 0) {

		} else if (func.compareTo("EnterpriseEmp_Update") == 0) {
			String deptid=(String)params[3];
			String hasUpdate=(String)params[4];
			//根据参数给对应部门添加刷新标志
			if(!"0".equals(hasUpdate)){
				LogTools.i(TAG, "" + "EnterpriseEmp_Update,DepId:"+deptid+".."+"hasUpdate:"+hasUpdate);
				for(int i=0;i<myDepartments.size();i++){
					EmployeeMO mo=myDepartments.get(i);
					if(mo!=null&&mo.isDep()&&mo.getDepId().equals(deptid)){
						mo.setHasUpdate(true);
						myDeptAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
		else if (func.compareTo("EnterpriseEmp_Downloaded") == 0) {
			String deptId=(String)params[3];
			String workId=(String)params[5];
			String newEmpVersion = (String)params[4];
			myDeptAdapter.onDeptUpdate(deptId, workId,newEmpVersion);
			// The full parameter array is rebroadcast as one string so other screens listening on
			// this action can react to the same download.
			Tools.broadcast("BC_CHINAMOBILE_UC_CMD","SELECT_EnterpriseEmp_Downloaded",
					Tools.objToStr(params));
		} else if (func.compareTo("EnterpriseDepart_Restored") == 0) {
			String workId = (String)params[2];
			String deptid = (String)params[3];
			LogTools.i("MyDepartmentActivity", "EnterpriseDepart_Restored,Mydepart,workId : "+workId+"..deptid : "+deptid);
			// If no department matches, position stays -1 and no nodes are inserted.
			int position = -1;
			for(int i=0; i<myDepartments.size(); i++){
				EmployeeMO mo = myDepartments.get(i);
				if(mo!=null&&mo.isDep()&&deptid.equals(mo.getDepId())){
					position = i;
					break;
				}
			}
			if(position<0){
				// workId is released on both paths; on the match path this happens only after the
				// child nodes have been read.
				Efetion.get_Efetion().ReleaseByRootString(workId);
				return;
			}
			// Children are built for the department's level and inserted right after it: a
			// department at index 0 with three children puts them at indices 1 to 3.
			List<EmployeeMO> levelOneNodeList = EnterpriseBookService.getLevelOneNodeList(myDepartments.get(position).level, workId, "");
			Efetion.get_Efetion().ReleaseByRootString(workId);
			myDepartments.addAll(position+1,levelOneNodeList);
			myDeptAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		// Needed so onReceive gets the commands rebroadcast under this action.
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}
	
	/**
	 * 系统数据广播
	 * 
	 * @param action
	 * @param type
	 * @param bundle
	 */
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		String cmd = bundle.getString("FUNC");
		String[] params = bundle.getStringArray("PARAMS");
		
		// Only SELECT_Mydepart_Downloaded is handled, and only with exactly one department; it
		// uses the same indices 3, 4 and 5 as EnterpriseEmp_Downloaded.
		if (cmd.equals("SELECT_Mydepart_Downloaded")) {
			if(depts.size()==1){
				String deptId=params[3];
				String workId=params[5];
				String newEmpVersion = params[4];
				if(myDeptAdapter!=null)myDeptAdapter.onDeptUpdate(deptId, workId,newEmpVersion);
			}
			
		}
	}
	
	@Override
	protected void onStop() {
		// Removing obv in onStop means no notifications reach this screen once it is no longer
		// visible.
		Efetion.get_Efetion().RemoveObviser(obv);
		super.onStop();
	}
	
}
