/*
 * Drives a workspace screen: it inflates the layout, fills a grid of platform tiles, and wires
 * each settings-style row to open another activity or start a version update. Every row click
 * except the version row opens an activity, and every row click, the version row included, reports
 * a usage event through AcUploadUtils. initSelfInfo reads the user's own profile from Efetion on
 * every resume and stores name, number, department, title, email and portrait path in fields. The
 * profile-row click and loadPhoto later read those fields. onReceive reacts to broadcast commands
 * by reloading the portrait, re-reading the profile or toggling the version badge.
 */
package com.chinamobile.uc.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.notice.NoticeListActivity;
import com.chinamobile.uc.activity.privsetting.SettingsActivity;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.activity.workspace.ContactUsActivity;
import com.chinamobile.uc.activity.workspace.FeedBackActivity;
import com.chinamobile.uc.activity.workspace.SelfInfoActivity;
import com.chinamobile.uc.adapter.PagePlatformAdapter;
import com.chinamobile.uc.aidl.IMessageForServer;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.notice.NoticeService;
import com.chinamobile.uc.bservice.version.VersionService;
import com.chinamobile.uc.serverservice.AcUploadUtils;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.TableItemInfo;

import seldano.ConfigTools;
import seldano.LogTools;
import seldano.MeetingConstant;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.List;

public class WorkSpaceFragment extends BaseFragment {
	public static final String SHARE_CONTENT = "SHARE_CONTENT";
	private static String TAG = "WorkSpaceFragment";

	public static String HAS_UPDATE = "1";
	public static String HAS_NO_UPDATE = "0";

	public TextView txt_title;
	private RelativeLayout contactUsRelativeLayout;
	PagePlatformAdapter adapter;
	/**
	 * Any message reloads the portrait from the current photoPath field, whatever the message
	 * holds, so the path must be set before a message arrives.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			loadPhoto(photoPath);
			return true;
		}
	});
	public RelativeLayout settingRelativeLayout;
	private RelativeLayout shareRelativeLayout;

	public RelativeLayout versionRelativeLayout;

	private TextView txt_version;

	private ImageView iv_version;
	private ImageView iv_photo;
	private TextView txt_name;
	private TextView txt_number;
	public LinearLayout photoLinearLayout;
	/**
	 * Assigned by initSelfInfo and by portrait-change broadcasts, then read by the profile-row
	 * click and by loadPhoto.
	 */
	private String photoPath;
	private boolean hasMeasure = false;
	private int height;
	private String m_dst_name;
	private String own_number;
	private String dept;
	private String position;
	private String email;
	public RelativeLayout feedBackRelativeLayout;
	private NoticeService mNoticeService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "WorkSpaceFragment-----onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "WorkSpaceFragment-----onCreateView");
		View view = inflater.inflate(R.layout.fragment_workspace, container,
				false);
		init(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, "WorkSpaceFragment-----onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "WorkSpaceFragment-----onStart");
	}

	/**
	 * initSelfInfo runs before super.onResume, so each return to the screen refreshes name, number
	 * and portrait from the profile store.
	 */
	@Override
	public void onResume() {
		initSelfInfo();
		super.onResume();
		Log.i(TAG, "WorkSpaceFragment-----onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "WorkSpaceFragment-----onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(TAG, "WorkSpaceFragment-----onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "WorkSpaceFragment-----onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i(TAG, "WorkSpaceFragment-----onDetach");
	}

	/**
	 * Every view field is assigned here, and onCreateView calls it before returning the view, so
	 * click handlers and onReceive rely on it having run first.
	 */
	private void init(View v) {
		mNoticeService = new NoticeService(getActivity());
		photoLinearLayout = (LinearLayout) v
				.findViewById(R.id.photo_linearlayout);
		versionRelativeLayout = (RelativeLayout) v
				.findViewById(R.id.version_relativelayout);

		feedBackRelativeLayout = (RelativeLayout) v
				.findViewById(R.id.feedback_relativelayout);
		settingRelativeLayout = (RelativeLayout) v
				.findViewById(R.id.setting_relativelayout);
		contactUsRelativeLayout = (RelativeLayout) v
				.findViewById(R.id.contact_us_relativelayout);
		shareRelativeLayout = (RelativeLayout) v
				.findViewById(R.id.share_relativelayout);
		txt_version = (TextView) v.findViewById(R.id.txt_version);
		iv_version = (ImageView) v.findViewById(R.id.iv_version);
		iv_photo = (ImageView) v.findViewById(R.id.iv_photo);
		txt_name = (TextView) v.findViewById(R.id.txt_name);
		txt_number = (TextView) v.findViewById(R.id.txt_number);
		GridView gv = (GridView) v.findViewById(R.id.gv_platform);
		// The adapter receives all 24 entries built by getTableItems, blank fillers included.
		adapter = new PagePlatformAdapter(getActivity(), getTableItems(), mNoticeService);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tiles that carry a uri open an intent that uses that string as its action. A
				// tile without a uri opens the notice list only when its label equals the
				// platform_notice string, and any other tile does nothing when clicked.
				TableItemInfo item = adapter.getItem(position);
				if (item.getUri() != null) {
					startActivity(new Intent(item.getUri()));
				} else if (getString(R.string.platform_notice).equals(item.getText())) {
					startActivity(new Intent(getActivity(), NoticeListActivity.class));
				}
			}
		});
		String vname = ConfigTools.getCurrentVersion(getActivity());
		// The version name is shown with a leading V, so a version name of 3.0 displays as V3.0.
		txt_version.setText("V" + vname);
		photoLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						SelfInfoActivity.class);
				// The extras carry whatever the last initSelfInfo stored. Name and number are at
				// least empty strings, but dept, position and email pass through as GetDataProp
				// returned them.
				intent.putExtra("photoPath", photoPath);
				intent.putExtra("m_dst_name", m_dst_name);
				intent.putExtra("own_number", own_number);
				intent.putExtra("email", email);
				intent.putExtra("dept", dept);
				intent.putExtra("position", position);
				startActivity(intent);
				// Each row sends the same first argument "1025", its own second code and the click
				// time as a millisecond string, with the two remaining text fields left empty.
				AcUploadUtils.getInstence().actionUpload("1025", "1025002",
						System.currentTimeMillis() + "", "", "",
						getActivity());
			}
		});

		settingRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingsActivity.class);
				intent.putExtra("own_number", own_number);
				startActivity(intent);
				AcUploadUtils.getInstence().actionUpload("1025", "1025003",
						System.currentTimeMillis() + "", "", "",
						getActivity());
			}
		});
		versionRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the version check or update through VersionService with all three flags
				// set to true, then logs the click like the other rows.
				VersionService.updateVersion(getActivity(), true, true, true);
				AcUploadUtils.getInstence().actionUpload("1025", "1025010",
						System.currentTimeMillis() + "", "", "",
						getActivity());
			}
		});
		feedBackRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						FeedBackActivity.class);
				startActivity(intent);

				AcUploadUtils.getInstence().actionUpload("1025", "1025011",
						System.currentTimeMillis() + "", "", "",
						getActivity());
			}
		});
		contactUsRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ContactUsActivity.class);
				startActivity(intent);

				AcUploadUtils.getInstence().actionUpload("1025", "1025012",
						System.currentTimeMillis() + "", "", "",
						getActivity());
			}
		});
		shareRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent smsIntent = new Intent(getActivity(), SMSActivity.class);
				// The SMS screen receives a SHARE_SMS marker, editable contacts, and the
				// share_tips resource text under the SHARE_CONTENT key.
				smsIntent.putExtra("SHARE_SMS", "SHARE_SMS");
				smsIntent.putExtra("CONTACTS_EDITABLE", true);
				smsIntent.putExtra(SHARE_CONTENT, getResources().getString(
						R.string.share_tips));
				startActivity(smsIntent);
				AcUploadUtils.getInstence().actionUpload("1025", "1025013",
						System.currentTimeMillis() + "", "", "",
						getActivity());
			}
		});
	}

	/**
	 * Only the in-memory cache is consulted. When the path is not cached, the previous background
	 * stays in place and no file is read here.
	 */
	public void loadPhoto(String photoPath) {
		Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil()
				.getBitmapFromMemCacheByPath(photoPath, null);
		if (bitmap != null) {
			Drawable drawable = new BitmapDrawable(bitmap);
			if (drawable != null) {
				iv_photo.setBackgroundDrawable(drawable);
			}
		}
	}

	/**
	 * initSelfInfo passes the mobile number as the second argument, so txt_number shows the number
	 * despite the parameter name.
	 */
	public void showInfo(String name, String dept) {
		txt_name.setText(name);
		txt_number.setText(dept);
	}

	IMessageForServer rmserver;

	/**
	 * Builds three real tiles followed by 21 blank fillers, for 24 entries in all. Conference and
	 * call tiles carry action strings, while the notice tile has no uri and is routed by its label
	 * in the grid click handler.
	 */
	List<TableItemInfo> getTableItems() {
		List<TableItemInfo> itemInfos = new ArrayList<TableItemInfo>();
		TableItemInfo info1 = new TableItemInfo();
		info1.setText(Tools.getStringFormRes(getActivity(),
				R.string.platform_conference));
		info1.setHasUpdate(HAS_NO_UPDATE);
		info1.setUri(MeetingConstant.MEETING_LIST_ACTION);
		TableItemInfo info2 = new TableItemInfo();
		info2.setText(Tools.getStringFormRes(getActivity(),
				R.string.platform_call));
		info2.setHasUpdate(HAS_NO_UPDATE);
		info2.setUri("com.chinamobile.uc.tmpvoip");
		TableItemInfo info3 = new TableItemInfo();
		info3.setText(Tools.getStringFormRes(getActivity(),
				R.string.platform_notice));
		info3.setHasUpdate(HAS_NO_UPDATE);
		itemInfos.add(info1);
		itemInfos.add(info2);
		itemInfos.add(info3);
		// Fillers get empty text and no uri, so a click on one is handled only by the label
		// comparison in the grid click handler.
		for (int i = 0; i < 21; i++) {
			TableItemInfo tinfo = new TableItemInfo();
			tinfo.setText("");
			tinfo.setHasUpdate(HAS_NO_UPDATE);
			itemInfos.add(tinfo);
		}
		return itemInfos;
	}

	/**
	 * Only the BC_CHINAMOBILE_UC_CMD action is handled. The command name comes from the bundle's
	 * FUNC entry, and the CMD_SYS_NOTIFY branch only logs.
	 */
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		if ("BC_CHINAMOBILE_UC_CMD".equals(action)) {

			String cmds = bundle.getString("FUNC");
			bundle.getStringArray("PARAMS");

			if ("CMD_SYS_NOTIFY".equals(cmds)) {
				LogTools.i(TAG, "WorkSpaceFragment onReceive===>updateNoticeUI");
			} else if (cmds.equals("Modify_Portrait_Success")
					|| cmds.equals(MessageCommand.CMD_ICON_CHANGE)) {// 修改头像成功
				LogTools.d(TAG, "---workSpace收到头像变成的广播");
				// The portrait path is recomputed from the user's own id before reloading, so the
				// photoPath field matches what is shown.
				photoPath = EnterpriseBookService.GetEmployeePortraitPath(Tools
						.getOwnId());// 计算成员头像文件路径
				loadPhoto(photoPath);
			} else if ("CMD_ENTERPRISE_DOWNLOAD_SUCCESS".equals(cmds)) {
				// After an enterprise or PIM download, the whole profile is re-read so the name,
				// number and portrait reflect the new data.
				initSelfInfo();
			} else if (cmds.equals("DOWNLOAD_PIM_SUCCESS")) {
				initSelfInfo();
			} else if (cmds.equals("CMD_AKP_HASUPDATE")) {
				// Both the new version and the download URL are read from profile section 5, group
				// GD, with an empty string as the default.
				String strNewVersion = Efetion.get_Efetion().ReadProfile(
						5, "GD", "lv_newversion", "");
				String downloadurl = Efetion
						.get_Efetion()
						.ReadProfile(5, "GD", "lv_downloadurl", "");
				// The badge appears only when both values are non-empty. Otherwise it becomes
				// INVISIBLE, which keeps its layout space.
				if (!TextUtils.isEmpty(strNewVersion)
						&& !TextUtils.isEmpty(downloadurl)) {
					iv_version.setVisibility(View.VISIBLE);
					iv_version
							.setBackgroundResource(R.drawable.set_pwd_capion_error);
				} else {
					iv_version.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Finds the private-information record with FindData and reads each property from that same
	 * handle. Name and mobile number are replaced with an empty string when null, while the other
	 * three properties are kept as returned.
	 */
	private void initSelfInfo() {
		Efetion personEfetion = Efetion.get_Efetion();
		long prif_data = Efetion.get_Efetion().FindData(0L,
				"CDataPrivInfor:", false);
		m_dst_name = personEfetion.GetDataProp(prif_data,
				(short) DataProp.DM_NAME);
		if (m_dst_name == null) {
			m_dst_name = "";
		}
		own_number = personEfetion.GetDataProp(prif_data,
				(short) DataProp.DM_MOBILE_PHONE);
		if (own_number == null) {
			own_number = "";
		}
		photoPath = EnterpriseBookService.GetEmployeePortraitPath(Tools
				.getOwnId());// 计算成员头像文件路径
		dept = personEfetion.GetDataProp(prif_data, (short) DataProp.DM_DEPART);
		position = personEfetion.GetDataProp(prif_data, (short) DataProp.DM_TITLE);
		email = personEfetion.GetDataProp(prif_data, (short) DataProp.DM_EMAIL);

		LogTools.d(TAG, "dept:" + dept + " ;position:" + position

		+ " ;m_dst_name:" + m_dst_name + " ;own_number:" + own_number);
		// The photo is loaded and the texts are set only after every field is filled, so the
		// profile-row click sees a consistent set of values.
		loadPhoto(photoPath);
		showInfo(m_dst_name, own_number);
	}
}
