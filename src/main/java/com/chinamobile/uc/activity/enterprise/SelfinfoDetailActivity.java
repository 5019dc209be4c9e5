/*
 * Shows the signed-in user's own profile: name, positions, department paths, phone, email and
 * portrait. The data comes from the Efetion private-info record, and the enterprise book is the
 * fallback when that record has no department. onCreate looks up the views, fills them, then
 * attaches listeners. Tapping the portrait opens an asynchronous high-definition download session;
 * its notifications come back through obv into onTransNotify, which opens EmpPhotoActivity. The
 * shared beginGetPortrait flag blocks a second request until a success or failed notification
 * arrives. Long-pressing the phone or email offers to copy it, and the call, SMS and network-SMS
 * buttons all use the stored phone number.
 */
package com.chinamobile.uc.activity.enterprise;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.api.utils.android.ToastUtils;
import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.privsetting.OAemailActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.uitools.ProgressShower;
import com.chinamobile.uc.view.TitleBar;

import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

public class SelfinfoDetailActivity extends BaseActivity {
	private TitleBar tb;
	
	private String mName;
	private String phone;
	private String[] position;
	private String email;
	private String photoPath; // 头像的路径
	private String[] deptPath;
	
	private TextView tv_name, tv_phone, tv_email;
	private LinearLayout rs_ln_first,rs_ln_second;
	private TextView heigher_dept_first, heigher_dept_second,
	lower_dept_first, lower_dept_second;
	private TextView position_first, position_second;
	private ImageView iv_photo,iv_localCall,iv_localSms;
	private LinearLayout ll_netSms;
	
	// 标记是否正在获取头像,避免重复获取
	private boolean beginGetPortrait;
	
	/** 隐藏OA邮件 */
	private RelativeLayout rl_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before setContentView adds content,
		// otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去标题
		
		setContentView(R.layout.activity_selfinfo_detail);
		// initView must run first, because initDate and addListener dereference the views it looks
		// up.
		initView();
		initDate();
		addListener();
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);

		rs_ln_first = (LinearLayout) findViewById(R.id.relationship_linearlayout_first);
		rs_ln_second = (LinearLayout) findViewById(R.id.relationship_linearlayout_second);
		heigher_dept_first = (TextView) findViewById(R.id.txt_heigher_department_first);
		lower_dept_first = (TextView) findViewById(R.id.txt_lower_department_first);
		position_first = (TextView) findViewById(R.id.txt_position_first);
		position_second = (TextView) findViewById(R.id.txt_position_second);
		heigher_dept_second = (TextView) findViewById(R.id.txt_heigher_department_second);
		lower_dept_second = (TextView) findViewById(R.id.txt_lower_department_second);

		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// When offline, no download is attempted and the viewer opens straight away with
				// the locally known portrait path.
				if (!Tools.is_net_on(SelfinfoDetailActivity.this))
				{
					toEmpPhotoPage();					
					return;
				}
				
				if(beginGetPortrait)
				{
					// 正在获取头像...稍等
					ToastUtils.showShortToast(SelfinfoDetailActivity.this, "正在加载头像...");
					return;
				}
				
				// 此处为了得到最新的url,直接新建获取图片session
				String sipid = Tools.getOwnId();
				
				// 先获取privinfo
				long privData = Efetion.get_Efetion().FindData(0,
						"CDataPrivInfor:", false);
				
				// 得到Portrait_CRC
				String portrait_crc = Efetion
						.get_Efetion()
						.GetDataProp(
								privData,
								(short) DataProp.DM_PORTRAIT_CRC);
				
				// Command fields: the download command name, an empty second field, the user's own
				// sip id and the stored portrait CRC; EncodeCmdLine packs them into one command
				// string.
				String[] paramslist = new String[] { "WP_DownLoadHDIcon", "",
						sipid, portrait_crc };
				
				// The random suffix makes the session id differ on every tap, so FindSessionAsync
				// opens a new session whose notifications arrive through obv.
				String session_id = "CWorkLogoPortrait:" + Tools.RandomString();
				String cmd_line = Efetion.get_Efetion().EncodeCmdLine(
						paramslist);
				
				Efetion.get_Efetion().FindSessionAsync(session_id, true,
						true, obv, cmd_line);
				
				ProgressShower.get_instance().BeginCircling(
						SelfinfoDetailActivity.this, "", "正在加载头像...");
				
				// The flag is cleared only in onTransNotify on a success or failed notification,
				// so until one arrives every later tap just shows the loading toast.
				beginGetPortrait = true;

			}
		});
		
		// 快呼
		iv_localCall = (ImageView) findViewById(R.id.iv_localCall);
		iv_localSms = (ImageView) findViewById(R.id.iv_localSms);
		ll_netSms = (LinearLayout) findViewById(R.id.ll_netSms);
		
		tv_phone = (TextView) findViewById(R.id.tv_detailPhone);
		tv_email = (TextView) findViewById(R.id.tv_detailEmail);
		rl_email = (RelativeLayout) findViewById(R.id.rl_email);
		
		// The left title button closes the screen; the right button does nothing.
		tb = new TitleBar(this);
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setTitleText(R.string.selfinfo_titlebar);
		tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onClickLeftButton() {
				finish();
			}

			@Override
			public void OnClickRightButton() {
			}
		});
	}

	private void initDate() {
		Efetion efetion = Efetion.get_Efetion();
		// The private-info record is looked up by its key name; fields that come back null are
		// replaced by "" for name and phone.
		long prif_data = efetion.FindData(0, "CDataPrivInfor:", false);
		/* 获取自己的个人信息 */
		mName = efetion.GetDataProp(prif_data, (short) DataProp.DM_NAME);
		if (mName == null) {
			mName = "";
		}
		phone = efetion.GetDataProp(prif_data, (short) DataProp.DM_MOBILE_PHONE);

		if (phone == null) {
			phone = "";
		}
		
		// May be null; the portrait display below and toEmpPhotoPage both branch on this.
		photoPath = EnterpriseBookService
				.GetEmployeePortraitPath(Tools.getOwnId());

		String dept = efetion
				.GetDataProp(prif_data, (short) DataProp.DM_DEPART);
		String title = efetion.GetDataProp(prif_data, (short) DataProp.DM_TITLE);
		// Positions are comma-separated, e.g. "Manager,Engineer" gives two entries; a null title
		// gives an empty array.
		position = title == null ? new String[0] : title.split(",");
		// When the record has no department, positions are re-read from the user's enterprise-book
		// entry and deptPath stays null.
		if (!TextUtils.isEmpty(dept)) {
			deptPath = dept.split(",");
		} else {
			long handle = EnterpriseBookService.getHandleBySipId(Tools
					.getOwnId());
			efetion.GetDataProp(handle, (short) DataProp.DM_DEPART);
			title = efetion.GetDataProp(handle, (short) DataProp.DM_TITLE);
			position = title == null ? new String[0] : title.split(",");

		}
		// The placeholder guarantees at least one element, so position[0] is always valid below.
		if (position.length == 0) {
			position = new String[1];
			position[0] = "暂无职位信息";
		}

		if (position.length == 0) {
			showposition(mName, position[0]);
			rs_ln_second.setVisibility(View.GONE);
			rs_ln_first.setVisibility(View.GONE);
		} else if (position.length == 1) {
			showposition(mName, position[0]);
			rs_ln_second.setVisibility(View.GONE);
		} else if (position.length >= 2) {
			showposition(mName, position[0],
					position[1]);
		}

		// A null deptPath clears all four department labels.
		if (deptPath == null) {
			showdedept("", "", "", "");
		} else if (deptPath.length==1) {
			// 如果只关联了一个部门
			String allDept = deptPath[0];
			// Slashes become dashes for display, e.g. "HQ/Sales/East" becomes "HQ-Sales-East".
			allDept = allDept.replaceAll("/", "-");
			heigher_dept_first.setText(allDept);
		}else if(deptPath.length>=2)
		{
			// Both rows are made visible here, overriding the hiding done by the single-position
			// branch, and only the first two departments are shown.
			rs_ln_first.setVisibility(View.VISIBLE);
			rs_ln_second.setVisibility(View.VISIBLE);
			
			String oneDepts = deptPath[0];
			oneDepts = oneDepts.replaceAll("/", "-");
			String twoDepts = deptPath[1];
			twoDepts = twoDepts.replaceAll("/", "-");
			
			heigher_dept_first.setText(oneDepts);
			heigher_dept_second.setText(twoDepts);
		}

		email = efetion.GetDataProp(prif_data, (short) DataProp.DM_EMAIL);

		/* 显示自己的个人信息 */
		tv_phone.setText(phone);
		// A null or empty email hides the whole email row; otherwise tapping the text opens
		// OAemailActivity with it under the "EMAIL" extra.
		if (TextUtils.isEmpty(email)) {
			rl_email.setVisibility(View.GONE);
		} else {
			tv_email.setText(email);
			//OA邮件
			tv_email.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String email = tv_email.getText().toString();
					Intent intent = new Intent(SelfinfoDetailActivity.this, OAemailActivity.class);
					intent.putExtra("EMAIL", email);
					startActivity(intent);
					
				}
			});
		}

		/* 头像的显示 */

		if (photoPath != null) {
			// The portrait is set only when the bitmap is already in the memory cache; otherwise
			// the layout's default image stays.
			Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath, null);
			if(bitmap !=null)
			{
				iv_photo.setImageBitmap(bitmap);
			}
		} else {
			// A null path falls back to the login_photo drawable.
			iv_photo.setImageResource(R.drawable.login_photo);
		}
	}

	private void showposition(String name, String position_f) {
		tv_name.setText(name);
		position_first.setText(position_f);

	}

	private void showposition(String name, String position_f, String position_s) {
		tv_name.setText(name);
		position_first.setText(position_f);
		position_second.setText(position_s);

	}

	/**
	 * Sets only the first row's two department labels; the four-argument overload below also sets
	 * the second row.
	 */
	private void showdedept(String h_dept_f, String l_dept_f) {
		heigher_dept_first.setText(h_dept_f);
		lower_dept_first.setText(l_dept_f);
	}

	private void showdedept(String h_dept_f, String l_dept_f, String h_dept_s,
			String l_dept_s) {
		heigher_dept_first.setText(h_dept_f);
		lower_dept_first.setText(l_dept_f);
		heigher_dept_second.setText(h_dept_s);
		lower_dept_second.setText(l_dept_s);

	}

	private void addListener() {
		tv_phone.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showDialog(tv_phone.getText().toString());
				return false;
			}
		});

		tv_email.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showDialog(tv_email.getText().toString());
				// Returning true consumes the long press, so it does not also trigger the email
				// tap that opens OAemailActivity.
				return true;
			}
		});
		
		//快呼
		iv_localCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the phone field filled by initDate, which is "" when the record has no
				// mobile number.
				Tools.call(phone, SelfinfoDetailActivity.this);
			}
		});
		
		iv_localSms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tools.send_sms(phone, SelfinfoDetailActivity.this);
			}
		});
		
		ll_netSms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Network SMS needs a number that passes isMobileNO and a logged-in user;
				// otherwise a toast or tip explains why nothing is sent.
				if(Tools.isMobileNO(phone))
				{
					if (Tools.isOwnOnLine()) {
						// 是移动客户
						String sipid = Tools.getOwnId();
						Tools.sendSmsOnMobileUser(sipid, SelfinfoDetailActivity.this);
					} else {
						// 当前未登陆，请登陆后重试
						Toast.makeText(
								SelfinfoDetailActivity.this,
								"当前未登陆，请登陆后重试...", Toast.LENGTH_LONG)
								.show();
					}	
				}else{
					// 非移动客户
					Tools.showTips(SelfinfoDetailActivity.this, Tools.getStringFormRes(
							SelfinfoDetailActivity.this, R.string.telephone_user_not_sms));
				}		
			}
		});
	}

	// 长按弹出复制对话框
	private void showDialog(final String text) {
		// Reuses a two-button layout, relabelling its first button as copy and keeping its second
		// as cancel.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_add_or_delete_groupmanager, null);
		TextView tv_infore = (TextView) view.findViewById(R.id.tv_infore);
		TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_infore.setText(R.string.copy);

		builder.setView(view);
		// show() returns the dialog it creates, which the button listeners need in order to
		// dismiss it.
		final Dialog d = builder.show();
		tv_infore.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The text is trimmed before it is placed on the clipboard.
				cm.setText(text.trim());

				d.dismiss();

			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
	}

	// 网络返回消息
	protected void onTransNotify(Object[] params) {
		// params[0] is the event name; on success, params[3] is the local path of the downloaded
		// portrait.
		if ("DownloadHDPortrait_Success".equals((String) params[0])) {
			
			beginGetPortrait = false;
			
			String path = (String) params[3];
			
			ProgressShower.get_instance().StopCircling();
			
			// 首先清除,然后再加载
			ImageCacheUtil.getLruCacheImageUtil().removeBitmapToMemoryCache(path);
			
			// 跳转到大图查看
			Intent intent = new Intent(SelfinfoDetailActivity.this,
					EmpPhotoActivity.class);
			intent.putExtra("photo_path", path);
			startActivity(intent);
			
			// The entry for this path was evicted just before, so this lookup does not return the
			// older bitmap cached under the same path.
			Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(path, null);
			if(bitmap !=null)
			{
				iv_photo.setImageBitmap(bitmap);
			}
		} else if ("DownloadHDPortrait_Failed".equals((String) params[0])) {
			
			// On failure the guard is cleared as well, so the portrait can be tapped again, and
			// the viewer opens with the older local image.
			beginGetPortrait = false;
			
			// 停止圆圈
			ProgressShower.get_instance().StopCircling();
			// 还跳转到原有的大图查看
			toEmpPhotoPage();
		}
	}

	/**
	 * Decodes each notification string into a parameter array and hands it to onTransNotify.
	 */
	IObviser obv = new IObviser() {

		@Override
		public void OnNotify(int nType, String strMsg) {
			Efetion efetion = Efetion.get_Efetion();
			Object[] params = efetion.DecodeCmdLine(strMsg);

			onTransNotify(params);
		}
	};
	
	/**
	 * 跳转到图片查看页面
	 */
	private void toEmpPhotoPage()
	{
		// Uses the path read in initDate, or looks it up again when that was null; the second
		// lookup's result is passed on whether or not it is null.
		if(photoPath!=null)
		{
			// 跳转到大图查看
			Intent intent = new Intent(SelfinfoDetailActivity.this,
					EmpPhotoActivity.class);
			intent.putExtra("photo_path", photoPath);
			startActivity(intent);
		}else{
			// 重新获取本地头像路径
			String path = EnterpriseBookService.GetEmployeePortraitPath(Tools.getOwnId());
			
			// 跳转到大图查看
			Intent intent = new Intent(SelfinfoDetailActivity.this,
					EmpPhotoActivity.class);
			intent.putExtra("photo_path", path);
			startActivity(intent);
		}
	}
	
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		// Adds the command broadcast action to the filter that is passed in.
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}
}
