/*
 * Shows a grid of work apps: three fixed entries (IP call, bulk SMS, mailbox), followed by entries
 * fetched from a platform app list. onCreateView builds the grid through init, then
 * loadOtherProgram checks that the user's own employee record exists. If it does, saveSelfInfo
 * writes the user's profile to preferences and then requests the platform list, whose JSON reaches
 * mHanlder and is merged into the grid by parserJsonData. If the record is missing, onReceive
 * retries once the enterprise directory download succeeds. The hasGetJson flag ensures the fetched
 * entries are appended only once per view. Tapping a tile opens a native screen or the in-app
 * browser according to its work type, and most taps also send a tracking event.
 */
package com.chinamobile.uc.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.activity.xmvoip.DialCallLogActivity;
import com.chinamobile.uc.adapter.WorkbenchAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.serverservice.AcUploadUtils;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.SelfInfoMO;
import com.chinamobile.uc.vo.WorksMO;
import com.example.maildemo.activity.MailBaseGroup;
import com.ixmera.brower.BrowerActivity;
import com.ixmera.brower.PlatformInfo;

import seldano.LogTools;
import seldano.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkbenchFragment extends BaseFragment {

	public static final String TAG = "WorkbenchFragment";

	private View rootView;
	private GridView gv_works;
	private WorkbenchAdapter adapter;
	/**
	 * Backing list shared with the adapter: the fixed entries come first and platform entries are
	 * appended after them, so notifyDataSetChanged on the adapter is enough to show changes.
	 */
	private ArrayList<WorksMO> works;
	private ArrayList<WorksMO> mos;
	/**
	 * Becomes true once platform entries have been appended; it stops duplicate appends and stops
	 * loadOtherProgram and onReceive from repeating the profile save and fetch. init resets it.
	 */
	private boolean hasGetJson = false;

	public final static String SELF_INFO = "SELF_INFO";
	private DialogPageStandard dd = new DialogPageStandard();

	@SuppressLint("HandlerLeak")
	private Handler mHanlder = new Handler()
	{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {


				switch(msg.what)
				{
				// The message carries the platform app list as a JSON string; any exception while
				// handling it is logged and swallowed.
				case PlatformInfo.MSG_PLATFORM_INFO: {
					String jsonStr = (String) msg.obj;
					LogTools.i(TAG, "message ===>" + jsonStr);
					parserJsonData(jsonStr);
					break;
				}
				default:
					break;

				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		};

	};


	/**
	 * Element 0 must be a status object, and only a "resultcode" of "1" is accepted; each later
	 * element describes one app. For example, a three-element array with status "1" yields two
	 * tiles.
	 */
	private void parserJsonData(String jsonStr) {
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			if (jsonArray.length()>0) {
				String state = ((JSONObject) jsonArray.get(0)).getString("resultcode");
				if ("1".equals(state)) {
					ArrayList<WorksMO> temp = new ArrayList<WorksMO>();
					for (int i = 1; i < jsonArray.length(); i++) {
						JSONObject jsonObject_ = (JSONObject) jsonArray.get(i);
						WorksMO mo = new WorksMO();
						String name = jsonObject_.getString("appName");
						mo.setName(name);

						// The app is matched by exact display name to a work type; any other name
						// becomes OTHER, which the click handler opens as a URL.
						if(name.equals("政企小应用"))
						{
							mo.setWorkType(WorksMO.WorkType.APPLET);
						}else if(name.equals("领导日程")){
							mo.setWorkType(WorksMO.WorkType.SCHEDULE);

						}else if(name.equals("MOA"))
						{
							mo.setWorkType(WorksMO.WorkType.MOA);
						}else if(name.equals("产品共享平台"))
						{
							mo.setWorkType(WorksMO.WorkType.SHARE);
						}else if(name.equals("139邮箱"))
						{
							mo.setWorkType(WorksMO.WorkType.CMCCEMAIL);
						}else
						{
							mo.setWorkType(WorksMO.WorkType.OTHER);
						}


						// If any element lacks "appName", "icon" or "frontUrl", getString throws,
						// and since temp is discarded, none of the response is added.
						mo.setIconAddr(jsonObject_.getString("icon"));

						mo.setUrl(jsonObject_.getString("frontUrl"));
						temp.add(mo);
					}
					// Only the first accepted response is appended; later responses add nothing
					// but still refresh the grid.
					if (!hasGetJson) {
						works.addAll(temp);
						hasGetJson = true;
					}
					adapter.notifyDataSetChanged();
				}	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "WorkbenchFragment-----onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "WorkbenchFragment-----onCreateView");
		rootView = inflater.inflate(R.layout.fragment_workbench, container, false);
		init(rootView);

		loadOtherProgram();

		return rootView;
	}

	/**
	 * Requires the user's own record in the enterprise book. Without it nothing is fetched now,
	 * and onReceive triggers the save after the directory download.
	 */
	private void loadOtherProgram()
	{
		EmployeeMO mo = EnterpriseBookService.getEmployeeBySipid(Tools.getOwnId());
		if(mo!= null && !hasGetJson)
		{
			LogTools.i("WorkbenchFragment", "EmployeeMO is not null");
			saveSelfInfo();
		}else
		{
			LogTools.e("WorkbenchFragment", "EmployeeMO is null");
		}



	}

	/**
	 * 请求平台应用列表，结果通过 mHanlder 返回
	 */
	private void getOtherItem()
	{
		LogTools.i("WorkbenchFragment", "**************   execute getOtherItem method   ****************");
		new PlatformInfo(getActivity(), mHanlder);

	}


	/**
	 * Runs on every view creation, rebuilding works from the fixed entries and clearing
	 * hasGetJson, so a recreated view fetches the platform list again.
	 */
	private void init(View view) {
		gv_works = (GridView) view.findViewById(R.id.gv_works);
		works = new ArrayList<WorksMO>();
		hasGetJson = false;
		works.addAll(getWorksMO());
		adapter = new WorkbenchAdapter(mHanlder, getActivity(), works);
		gv_works.setAdapter(adapter);
		gv_works.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tiles are dispatched by work type: fixed entries open native activities, web
				// entries open their URL in BrowerActivity, and some cases also upload an event
				// code with the current time in milliseconds.
				WorksMO workMO = adapter.getItem(position);

				if (workMO != null) {
					switch (workMO.getWorkType()) {
					case NETCALL:
						Intent intent = new Intent(getActivity(), DialCallLogActivity.class);
						startActivity(intent);
						AcUploadUtils.getInstence().actionUpload("1024", "1024002", String.valueOf(System.currentTimeMillis()), "", "", getActivity());
						//ac埋点 IP电话埋点 "1024002"
						break;
					// These two types open their URL in the browser without uploading a tracking
					// event.
					case CMCCEMAIL:
					case ASSEMBLE:
						goToWeb(workMO.getUrl());
						break;
					case OAEMAIL:
						Intent emailIntent = new Intent(getActivity(), MailBaseGroup.class);
						emailIntent.putExtra("uuid", Tools.getOwnUID());
						emailIntent.putExtra("mail_address", Tools.getOwnEmail());
						startActivity(emailIntent);
						//ac邮件埋点
						AcUploadUtils.getInstence().actionUpload("1024", "1024004", String.valueOf(System.currentTimeMillis()), "", "", getActivity());
						break;
					case NETSMS:
						Intent smsintent = new Intent(getActivity(), SMSActivity.class);
						startActivity(smsintent);
						AcUploadUtils.getInstence().actionUpload("1024", "1024003", String.valueOf(System.currentTimeMillis()), "", "", getActivity());
						//ac埋点短信埋点"1024003"
						break;

					case MOA://ac moa埋点"1024005"
						goToWeb(workMO.getUrl());
						AcUploadUtils.getInstence().actionUpload("1024", "1024005", String.valueOf(System.currentTimeMillis()), "", "", getActivity());
						break;
					case APPLET:
						goToWeb(workMO.getUrl());
						AcUploadUtils.getInstence().actionUpload("1024", "1024009", String.valueOf(System.currentTimeMillis()), "", "", getActivity());
						break;

					case SHARE://走web的ac埋点"1024007"
						goToWeb(workMO.getUrl());
						AcUploadUtils.getInstence().actionUpload("1024", "1024007", String.valueOf(System.currentTimeMillis()), "", "", getActivity());
						break;

					case SCHEDULE://走web的ac埋点"1024010"
						goToWeb(workMO.getUrl());
						AcUploadUtils.getInstence().actionUpload("1024", "1024010", String.valueOf(System.currentTimeMillis()), "", "", getActivity());
						break;

					// The "add more" tile only shows a notice and navigates nowhere.
					case ADDMORE:
						DialogPageStandard dd = new DialogPageStandard();
						dd.show_infor_no_title("更多移动办公应用即将推出", getActivity(), null, null);
						break;

					// Covers OTHER and any type without its own case.
					default:
						goToWeb(workMO.getUrl());
					}
				}
			}
		});

	}

	/**
	 * The URL is passed unchanged, including an empty string for entries that have none.
	 */
	private void goToWeb(String url) {
		Intent intent = new Intent(getActivity(), BrowerActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * Builds the three fixed tiles with local icon resources and empty URLs, reassigning mos on
	 * each call.
	 */
	private ArrayList<WorksMO> getWorksMO() {
		mos = new ArrayList<WorksMO>();
		WorksMO mo = new WorksMO();
		mo.setName("IP电话");
		mo.setIconRes(R.drawable.icon_work_webphone);
		mo.setUrl("");//url默认填充为空
		mo.setWorkType(WorksMO.WorkType.NETCALL);
		mos.add(mo);

		WorksMO mo1 = new WorksMO();
		mo1.setName("群发短信");
		mo1.setIconRes(R.drawable.icon_work_bulksms);
		mo1.setUrl(""); //url默认填充为空
		mo1.setWorkType(WorksMO.WorkType.NETSMS);
		mos.add(mo1);

		WorksMO mo2 = new WorksMO();
		mo2.setName("邮箱");
		mo2.setIconRes(R.drawable.icon_work_oaemail);
		mo2.setUrl(""); //url默认填充为空
		mo2.setWorkType(WorksMO.WorkType.OAEMAIL);
		mos.add(mo2);
		return mos;
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		// Only the enterprise download success command acts here, and only while no platform list
		// has yet been merged.
		if ("BC_CHINAMOBILE_UC_CMD".equals(action)) {
			String cmds = bundle.getString("FUNC");
			String[] params = bundle.getStringArray("PARAMS");
			if ("DOWNLOAD_PIM_SUCCESS".equals(cmds)) {
			} else if ("CMD_ENTERPRISE_DOWNLOAD_SUCCESS".equals(cmds)) {
				LogTools.i(TAG, "receive CMD_ENTERPRISE_DOWNLOAD_SUCCESS");
				if (!hasGetJson) {
					saveSelfInfo();
				}
			}
		}
	}

	/**
	 * Copies the user's own profile into the private SELF_INFO preferences, and only after that
	 * requests the platform app list, so the list is fetched only when a profile exists.
	 */
	private void saveSelfInfo()
	{

		LogTools.i(TAG, "*******************  start saveSelfInfo  ************************");

		SelfInfoMO mo = Tools.getOwnInfo();
		if (mo != null) {
			SharedPreferences sharedPreferences = getActivity().getSharedPreferences(SELF_INFO, Activity.MODE_PRIVATE); 

			SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器 
			editor.putString("sipID", mo.getSipID());
			editor.putString("photoPath", mo.getPhotoPath());
			editor.putString("photoCRC", mo.getPhotoCRC());
			editor.putString("telArray", getTelString(mo.getTelArray()));
			editor.putString("UserId", mo.getUserId());
			editor.putString("PgmId", mo.getPgmId());
			editor.putString("departId", mo.getDepartId());
			editor.putString("departName", mo.getDepartName());
			editor.putString("duty", mo.getDuty()); 
			editor.putString("name", mo.getName());//添加名称 
			// The company ID is read from the same preferences under a key equal to the user's own
			// ID; if no value was stored there earlier, it becomes an empty string.
			editor.putString("compId", sharedPreferences.getString(Tools.getOwnId(), "")); //添加企业ID 
			LogTools.i(TAG, "saveSelfInfo name value ... " + mo.getName() + "   telArray value ... " + getTelString(mo.getTelArray()) + "   compId value ... " + sharedPreferences.getString(Tools.getOwnId(), ""));
			editor.putString("deptPath", mo.getDeptPath());
			editor.putString("email", mo.getEmail());
			editor.putString("Pid", mo.getPid());
			// commit writes synchronously, so the preferences are saved before getOtherItem runs.
			editor.commit();//不要忘记提交 
			getOtherItem();

		} else {
			LogTools.e(TAG, "*************** saveSelfInfo SelfInfoMO is null *****************");
		}
	}

	/**
	 * Joins phone numbers with commas and no spaces, for example {"a","b","c"} gives "a,b,c" and a
	 * one-element array gives that element; an empty array gives an empty string.
	 */
	private String getTelString(String[] telArray) {
		String tel = "";
		if (telArray.length == 1) {
			tel = telArray[0];
		} else if (telArray.length > 1) {
			for (int i = 0 ; i < telArray.length - 1; i++) {
				tel += telArray[i] + ",";
			}
			tel += telArray[telArray.length - 1];
		}
		return tel.trim();
	}

}
