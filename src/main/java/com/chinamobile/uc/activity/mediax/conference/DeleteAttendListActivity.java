package com.chinamobile.uc.activity.mediax.conference;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.adapter.DeleteAttendlistAdapter;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.MeetingMO;

import seldano.GloabData;
import seldano.LogTools;
import seldano.Tools;

import java.util.ArrayList;

public class DeleteAttendListActivity extends BaseActivity {
	private TitleBar tb;
	private ListView lv;
	private DialogPageStandard dps;
	private DeleteAttendlistAdapter adapter;
	private static Context ActivityContext;

	private ArrayList<String> enterprisemen = new ArrayList<String>();// 界面上传过来的与會人員中的企業人員
	private ArrayList<String> localmen = new ArrayList<String>();// 界面上传过来的与會人員中的本地人員
	private ArrayList<String> selectmem = new ArrayList<String>();// 选择的企业参会人
	private ArrayList<String> selectmemlocal = new ArrayList<String>();//选择的本地参会人
	private MeetingMO mo;
	private Dialog dialog;
	private String prop = "\u0002\u0004";
	private String mem = "\u0001\u0003";
	private LinearLayout ll_delete;
	public static String FILTED_ENTERPRISE_MEM = "enterprisemen";
	public static String FILTED_LOCAL_MEM = "localmen";
	public static String MEETING_CONNECTED = "meeting_connected";
	public static String SELECTMEN = "selectmen";//传递企业参会人员用到
	public static String SELECTMENLOCAL = "selectmenlocal";//传递非企业参会人员用到
	public static String FINISH = "finish";
	
	private ArrayList<String> allMembers = new ArrayList<String>();//企业和非企业的全部人员
	private String TAG=DeleteAttendListActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_delete_detailattendlist);
		getpassdata(); // 获取传递过来的数据
		initview();
	}
	
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
	}
	
	private static Context getActivityContext() {
		return ActivityContext;
	}

	/**
	 * 获取前面界面传过来的数据信息。
	 */
	private void getpassdata() {
		Intent intent = getIntent();
		mo = (MeetingMO) intent.getSerializableExtra(GloabData.MEETING_MO);
		enterprisemen = intent.getStringArrayListExtra(FILTED_ENTERPRISE_MEM);
		localmen = intent.getStringArrayListExtra(FILTED_LOCAL_MEM);
		LogTools.d(TAG, "enterprisemen size:::"+enterprisemen.size());
		LogTools.d(TAG, "localmen size:::"+localmen.size());
		
		allMembers.clear();
		allMembers.addAll(enterprisemen);
		allMembers.addAll(localmen);
		for (int i = 0; i < allMembers.size(); i++) {
			String attend=allMembers.get(i);
			if(attend==null){
				allMembers.remove(i);
				i--;
			}
		}
		LogTools.d(TAG, "allmembers size::"+allMembers.size());
	}

	private void initview() {
		tb = new TitleBar(this);		
		tb.setTitleText("删除参会人");
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			
			@Override
			public void onClickLeftButton() {
				finish();
			}
			
			@Override
			public void OnClickRightButton() {
				
			}
		});

		dps = new DialogPageStandard();

		lv = (ListView) findViewById(R.id.lv_member);// 筛选过后的所有参会人員

		adapter = new DeleteAttendlistAdapter(this, allMembers, enterprisemen,localmen);

		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String str = adapter.getItem(position);
				String ownId = Tools.getOwnId();// 自己本身不能被移除
				if (!ownId.equals(str)) {
					if (str.contains("@")) {// 企业人员
						if (!selectmem.contains(str)) {
							selectmem.add(str);
							enterprisemen.remove(str);
						} else {
							selectmem.remove(str);
							enterprisemen.add(str);
						}
					} else {// 本地人员
						if (!selectmemlocal.contains(str)) {
							selectmemlocal.add(str);
							localmen.remove(str);
						} else {
							selectmemlocal.remove(str);
							localmen.add(str);
						}
					}
				}
				LogTools.d(TAG,"slectmem size::"+selectmem.size());
				adapter.notifyDataSetChanged();
			}
		});
		
		//点击删除按钮
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		ll_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (selectmem.size() == 0 && selectmemlocal.size() == 0) {
					Toast.makeText(getApplicationContext(), "请勾选删除参会人", 0).show();
				} else {
					Intent i = new Intent();
					i.putStringArrayListExtra(SELECTMEN, selectmem);
					i.putStringArrayListExtra(SELECTMENLOCAL, selectmemlocal);
					i.putExtra(GloabData.TO_FINISH, "FINISH");
					i.putExtra(GloabData.TO_REFRESH, "torefresh");
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});
	}
	
}
