/*
 * Shows one enterprise-directory employee: name, phone, email, up to two department paths and
 * duties, the portrait, and action buttons. onCreate finds the views, then getEmpDate looks the
 * employee up locally by the intent's uid; if that fails, it asks the server by sipid, and the
 * reply comes back through obv into onTransNotify. Both routes end in initDate, which fills the
 * fields and only then attaches the click listeners. Adding or removing a common contact is
 * asynchronous: a click sets isOperating and starts a spinner, and onReceive clears both when the
 * success broadcast arrives. HD portrait downloads work the same way with beginGetPortrait and
 * onTransNotify.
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

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.privsetting.OAemailActivity;
import com.chinamobile.uc.activity.sessions.IMActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.voip.VoipService;
import com.chinamobile.uc.datafactory.CacheFactory;
import com.chinamobile.uc.fragment.AddressBookFragment;
import com.chinamobile.uc.serverservice.AcUploadUtils;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.uitools.ProgressShower;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.view.ToastUtils;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.List;

/**
 * 通讯录页面：员工详情
 */
public class EmpDetailActivity extends BaseActivity {
	public static final String TAG = "EmpDetailActivity";
	/**
	 * Intent extra key for the uid that getEmpDate passes to EnterpriseBookService.getEmpByUid.
	 */
	public static final String UID = "emp_uid";
	/**
	 * Intent extra key for the sipid, used for the server fallback query and by toEmpPhotoPage
	 * when no portrait path is known.
	 */
	public static final String SIPID = "emp_sipid";

	private ImageView iv_photo;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_email;
	private RelativeLayout ll_email;
	private RelativeLayout rl_phone;
	private LinearLayout rs_ln_first;
	private LinearLayout rs_ln_second;
	private TextView heigher_dept_first;
	private TextView heigher_dept_second;
	private TextView duty_first;
	private TextView duty_second;

	private TextView tv_addToTop;// 加入常用联系人
	private TextView tv_addToLocal;// 加入本地
	private View verticalLine;// 加入到本地的竖线
	private LinearLayout tv_sendMsg;// 发即时消息
	private LinearLayout tv_sendSms;// 发短信
	private LinearLayout tv_audioCall;// 语音通话
	private LinearLayout tv_videoCall;// 视频通话
	private ImageView iv_localCall;
	private ImageView iv_localSms;

	private LinearLayout ll_activArea;// 操作区
	private LinearLayout ll_addLine;

	private EmployeeMO empMO;

	private String email;
	private String phone;
	private String mName;
	private String empUid;
	private String[] deptPath;
	private String[] dutys;
	private String empSipid;
	/**
	 * Chooses between add and remove on tv_addToTop; it is read from Efetion in initDate and again
	 * after each add or delete success broadcast.
	 */
	private boolean isComBuddy;

	private TitleBar tb;
	private String portraitPath;
	/**
	 * True from issuing an HD portrait download until onTransNotify sees its success or failure,
	 * so repeated taps only show a toast.
	 */
	private boolean beginGetPortrait;
	/**
	 * True from sending a common-contact request until onReceive handles the matching success
	 * broadcast.
	 */
	private boolean isOperating;

	Efetion efetion = Efetion.get_Efetion();
	// 这个obv为这个页面的通知对象。
	IObviser obv = new IObviser() {
		@Override
		public void OnNotify(int nType, String strMsg) {
			Efetion efetion = Efetion.get_Efetion();
			Object[] strCmd = efetion.DecodeCmdLine(strMsg);
			onTransNotify(strCmd);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_employee_detail);
		createView();
		// Must follow createView, because initDate writes into the views found there.
		getEmpDate();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so returning from the system contact-insert screen re-evaluates
		// whether "add to local" is shown. While phone is still empty (employee not loaded yet),
		// visibility is left as the layout sets it.
		if (!TextUtils.isEmpty(phone)) {
			if (CacheFactory.isLocalNum(phone)) {
				verticalLine.setVisibility(View.GONE);
				tv_addToLocal.setVisibility(View.GONE);
			} else {
				verticalLine.setVisibility(View.VISIBLE);
				tv_addToLocal.setVisibility(View.VISIBLE);
			}
		}
		super.onResume();
	}

	private void addListener() {
		iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without network no download is attempted and the photo page opens with the
				// locally known path.
				if (!Tools.is_net_on(EmpDetailActivity.this)) {
					toEmpPhotoPage();
					return;
				}
				if (beginGetPortrait) {
					ToastUtils.toast(EmpDetailActivity.this, "正在加载头像...");
					return;
				}
				String sipid = empMO.getSipID();
				String portrait_crc = empMO.getPhotoCRC();
				// Without a photo CRC no download request is built, so the local path is used
				// instead.
				if (TextUtils.isEmpty(portrait_crc)) {
					toEmpPhotoPage();
				} else {
					// Command fields are the function name, an empty field, the employee's sipid
					// and the CRC. The random suffix gives each request its own session id. The
					// reply arrives at obv as DownloadHDPortrait_Success or
					// DownloadHDPortrait_Failed.
					String[] params = new String[]{"WP_DownLoadHDIcon", "", sipid, portrait_crc};
					String session_id = "CWorkLogoPortrait:" + Tools.RandomString();
					String cmd_line = Efetion.get_Efetion().EncodeCmdLine(params);
					Efetion.get_Efetion().FindSessionAsync(session_id, true, true, obv, cmd_line);

					ProgressShower.get_instance().BeginCircling(EmpDetailActivity.this, "", "正在加载头像...");
					beginGetPortrait = true;
				}
			}
		});

		tv_email.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the click listener below does not
				// also run when the finger lifts.
				showDialog(tv_email.getText().toString());
				return true;
			}
		});

		tv_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = tv_email.getText().toString();
				Intent intent = new Intent(EmpDetailActivity.this, OAemailActivity.class);
				intent.putExtra("EMAIL", email);
				startActivity(intent);
			}
		});

		// For employees without permission, the action area is hidden and none of the listeners
		// below are attached; the email listeners above are still set.
		if (!empMO.isHasPermit()) {
			// 没有权限
			ll_activArea.setVisibility(View.GONE);
			ll_addLine.setVisibility(View.GONE);
		} else {
			tv_phone.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showDialog(tv_phone.getText().toString());
					// Unlike tv_email, this returns false, so the long press is not consumed.
					return false;
				}
			});

			tv_addToTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Tools.isOwnOnLine()) {
						DialogPageStandard dd = new DialogPageStandard();
						dd.show_infor_not_cancel("您已经离线，不能使用该功能", EmpDetailActivity.this, null, null,
								"提示");
						return;
					}
					// Blocks a second request while the first is still waiting for its broadcast.
					if (isOperating) {
						ToastUtils.toast(EmpDetailActivity.this, "请勿重复操作...");
						return;
					}
					if (isComBuddy) {
						EnterpriseBookService.deleteTopConts(empUid, phone);
						ProgressShower.get_instance().BeginCircling(
								EmpDetailActivity.this, 0, R.string.topdeleting);

						AcUploadUtils.getInstence().actionUpload("1013",//移除常用联系人统计
								"1013005",
								System.currentTimeMillis() + "",
								"", phone, EmpDetailActivity.this);
					} else {
						// Caps common contacts at 22: with 22 already present, the add is refused
						// with a toast and nothing is sent. Removal has no such check.
						if (AddressBookFragment.topContactsSize >= 22) {
							ToastUtils.toast(EmpDetailActivity.this, R.string.add_top_failed_up_tip);
							return;
						}
						EnterpriseBookService.addTopConts(empUid, phone, mName);
						ProgressShower.get_instance().BeginCircling(
								EmpDetailActivity.this, 0, R.string.topadding);
						AcUploadUtils.getInstence().actionUpload("1013",//添加到常用联系人统计
								"1013001",
								System.currentTimeMillis() + "",
								"", phone, EmpDetailActivity.this);
					}
					// Reached only after one of the two branches sent a request; the early returns
					// above leave the flag unchanged.
					isOperating = true;
				}
			});
			tv_sendMsg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(EmpDetailActivity.this, IMActivity.class);
					intent.putExtra("sessionType", "IM");
					intent.putExtra("sipId", empMO.getSipID());
					startActivity(intent);
				}
			});

			tv_audioCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Tools.isOwnOnLine()) {
						Tools.showTips(EmpDetailActivity.this, Tools.getStringFormRes(EmpDetailActivity.this,
								R.string.selfOffineLine));
					} else {
						// Audio calls pass the phone number, whereas the video call below passes
						// the sipid.
						VoipService.voip_call_employee(EmpDetailActivity.this, empMO, phone, false);
					}
				}
			});

			tv_videoCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Tools.is_self(0)) {
						Tools.showTips(EmpDetailActivity.this, Tools.
								getStringFormRes(EmpDetailActivity.this, R.string.noChatToSelf));
					} else if (!Tools.isOwnOnLine()) {
						Tools.showTips(EmpDetailActivity.this, Tools.getStringFormRes(EmpDetailActivity.this,
								R.string.selfOffineLine));
					} else {
						VoipService.voip_call_employee(EmpDetailActivity.this, empMO, empMO.getSipID(), true);
					}
				}
			});

			iv_localCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Tools.call(phone, EmpDetailActivity.this);
				}
			});

			tv_sendSms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In-app SMS requires a number that Tools.isMobileNO accepts; isMobileUser
					// also returns false for an empty phone.
					if (isMobileUser()) {
						if (Tools.isOwnOnLine()) {
							String sipid = empMO.getSipID();
							Tools.sendSmsOnMobileUser(sipid, EmpDetailActivity.this);
							AcUploadUtils.getInstence().actionUpload("1009",//发送短信统计
									"1009002",
									System.currentTimeMillis() + "",
									"", phone, EmpDetailActivity.this);
						} else {
							ToastUtils.toast(EmpDetailActivity.this, "当前未登陆，请登陆后重试...");
						}
					} else {
						Tools.showTips(EmpDetailActivity.this,
								Tools.getStringFormRes(EmpDetailActivity.this, R.string.telephone_user_not_sms));
					}
				}
			});

			iv_localSms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Tools.isMobileNO(phone)) {
						Tools.send_sms(phone, EmpDetailActivity.this);
					} else {
						Tools.showTips(EmpDetailActivity.this,
								Tools.getStringFormRes(EmpDetailActivity.this, R.string.telephone_user_not_sms));
					}
				}
			});

			tv_addToLocal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// empUid here holds the value initDate took from getDepId.
					if (!TextUtils.isEmpty(empUid)) {
						// Each setType call replaces the previous type, so the intent leaves with
						// the last one.
						Intent intent = new Intent("android.intent.action.INSERT");
						intent.setType("vnd.android.cursor.dir/person");
						intent.setType("vnd.android.cursor.dir/contact");
						intent.setType("vnd.android.cursor.dir/raw_contact");
						intent.putExtra("phone", phone);
						intent.putExtra("name", mName);
						intent.putExtra("email",
								email);
						startActivity(intent);
						AcUploadUtils.getInstence().actionUpload("1002",//保存到本地统计
								"1002004",
								System.currentTimeMillis() + "",
								"", "", EmpDetailActivity.this);
					}
				}
			});
		}
	}

	private void createView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_detailPhone);
		tv_email = (TextView) findViewById(R.id.tv_detailEmail);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		ll_email = (RelativeLayout) findViewById(R.id.ll_email);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);

		rs_ln_first = (LinearLayout) findViewById(R.id.relationship_linearlayout_first);
		rs_ln_second = (LinearLayout) findViewById(R.id.relationship_linearlayout_second);
		heigher_dept_first = (TextView) findViewById(R.id.txt_heigher_department_first);
		heigher_dept_second = (TextView) findViewById(R.id.txt_heigher_department_second);
		duty_first = (TextView) findViewById(R.id.txt_position_first);
		duty_second = (TextView) findViewById(R.id.txt_position_second);

		tv_addToTop = (TextView) findViewById(R.id.tv_addToTop);
		tv_addToLocal = (TextView) findViewById(R.id.tv_addToLocal);
		verticalLine = findViewById(R.id.verticalLine);
		tv_sendMsg = (LinearLayout) findViewById(R.id.tv_sendMsg);
		tv_sendSms = (LinearLayout) findViewById(R.id.tv_sms);
		tv_audioCall = (LinearLayout) findViewById(R.id.tv_audioCall);
		tv_videoCall = (LinearLayout) findViewById(R.id.tv_videoCall);
		iv_localCall = (ImageView) findViewById(R.id.iv_localCall);
		iv_localSms = (ImageView) findViewById(R.id.iv_localSms);

		ll_activArea = (LinearLayout) findViewById(R.id.ll_activArea);
		ll_addLine = (LinearLayout) findViewById(R.id.ll_addLine);

		tb = new TitleBar(this);
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setTitleText(R.string.selfinfo_detail_title);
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
		mName = empMO.getName();
		// Takes only the first telephone entry; an empty array would throw
		// ArrayIndexOutOfBoundsException here.
		phone = empMO.getTelArray()[0];
		email = empMO.getEmail();
		// Overwrites the uid from the intent; this value is then used for GetIsCommonBuddy and for
		// the add and delete calls.
		empUid = empMO.getDepId();
		setDepartInfo();
		setDutyInfo();
		tv_name.setText(mName);
		if (empMO.isHasPermit()) {
			checkContentIsNull(phone, rl_phone, tv_phone);
		} else {//隐藏电话
			rl_phone.setVisibility(View.GONE);
		}
		checkContentIsNull(email, ll_email, tv_email);

		// The portrait comes only from the memory cache; if a path exists but no bitmap is cached,
		// iv_photo keeps its layout image.
		portraitPath = EnterpriseBookService.GetEmployeePortraitPath(empMO.getSipID());
		if (portraitPath != null) {
			Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(portraitPath,
					null);
			if (bitmap != null) {
				iv_photo.setImageBitmap(bitmap);
			}
		} else {
			iv_photo.setImageResource(R.drawable.login_photo);
		}
		isComBuddy = Efetion.get_Efetion().GetIsCommonBuddy(empUid);
		if (isComBuddy) {
			tv_addToTop.setText("移除常用联系人");
		} else {
			tv_addToTop.setText("添加到常用联系人");
		}

		if (empMO != null) {
			addListener();
		}
	}

	private void getEmpDate() {
		Intent intent = getIntent();
		if (intent != null) {
			empUid = intent.getStringExtra(UID);
			empSipid = intent.getStringExtra(SIPID);
			// Local lookup first. The "server" tag passed below is what onTransNotify matches in
			// strCmd[2] to recognise the reply.
			empMO = EnterpriseBookService.getEmpByUid(empUid);
			if (empMO == null) {
				if (!TextUtils.isEmpty(empSipid)) {
					EnterpriseBookService.getEmpInfoByUid(empSipid, "server",
							obv);
				} else {
					ToastUtils.toast(this, "未查询到人员信息");
				}
			} else {
				initDate();
			}
		}
	}

	private void setDepartInfo() {
		String dept = empMO.getDeptPath();
		if (!TextUtils.isEmpty(dept)) {
			// Example: "A/B,C/D,E" shows "A-B" and "C-D", and E is dropped; a single entry hides
			// the second row. If the path is empty and deptPath is still null, both rows stay as
			// the layout defines them.
			deptPath = dept.split(",");
		}

		if (deptPath != null) {
			if (deptPath.length == 1) {
				rs_ln_first.setVisibility(View.VISIBLE);
				rs_ln_second.setVisibility(View.GONE);
				String allDept = deptPath[0].replaceAll("/", "-");
				heigher_dept_first.setText(allDept);
			} else if (deptPath.length >= 2) {
				rs_ln_first.setVisibility(View.VISIBLE);
				rs_ln_second.setVisibility(View.VISIBLE);
				String oneDepts = deptPath[0].replaceAll("/", "-");
				String twoDepts = deptPath[1].replaceAll("/", "-");
				heigher_dept_first.setText(oneDepts);
				heigher_dept_second.setText(twoDepts);
			}
		}
	}

	private void setDutyInfo() {
		String dutyStr = empMO.getDuty();
		if (!TextUtils.isEmpty(dutyStr)) {
			// String.split drops trailing empty strings: "Manager," gives one entry, so the second
			// line shows the placeholder, while ",Lead" gives ["", "Lead"] and the first line
			// shows the placeholder. With three or more entries no branch matches and neither text
			// is set.
			dutys = dutyStr.split(",");
		}
		if (dutys == null || dutys.length == 0) {
			duty_first.setText("暂无职位信息");
			duty_second.setText("暂无职位信息");
		} else if (dutys.length == 1) {
			duty_first.setText(TextUtils.isEmpty(dutys[0]) ? "暂无职位信息" : dutys[0]);
			duty_second.setText("暂无职位信息");
		} else if (dutys.length == 2) {
			duty_first.setText(TextUtils.isEmpty(dutys[0]) ? "暂无职位信息" : dutys[0]);
			duty_second.setText(TextUtils.isEmpty(dutys[1]) ? "暂无职位信息" : dutys[1]);
		}
	}

	/**
	 * Shows the row with the text when content is non-empty, otherwise hides the whole row.
	 */
	private void checkContentIsNull(String content, RelativeLayout ll, TextView tv) {
		if (TextUtils.isEmpty(content)) {
			ll.setVisibility(View.GONE);
		} else {
			tv.setText(content);
			ll.setVisibility(View.VISIBLE);
		}
	}

	private void showDialog(final String text) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater ll = LayoutInflater.from(this);
		View view = ll.inflate(R.layout.dialog_add_or_delete_groupmanager, null);
		TextView tv_infore = (TextView) view.findViewById(R.id.tv_infore);
		TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_infore.setText(R.string.copy);
		builder.setView(view);
		// show() returns the created dialog, which both buttons need in order to dismiss it.
		final Dialog d = builder.show();
		tv_infore.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// 得到剪贴板管理器
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本复制到剪贴板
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

	/**
	 * 把各个action加入filter中
	 */
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		// This is the only action onReceive acts on.
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String action, int label, Bundle bundle) {
		// FUNC and PARAMS are read before the action is checked, so the bundle must carry them.
		String cmd = bundle.getString("FUNC");
		String[] params = bundle.getStringArray("PARAMS");

		if ("BC_CHINAMOBILE_UC_CMD".equals(action)) {
			if (cmd.equals("TOP_CONTACTS_ADDSUCCESS")) {// 添加常用联系人成功
				ProgressShower.get_instance().StopCircling();
				String s = params[3];
				// The flag is re-read from Efetion rather than simply flipped, so the label
				// reflects the engine's state after the change.
				isComBuddy = Efetion.get_Efetion().GetIsCommonBuddy(empUid);
				if (isComBuddy) {
					tv_addToTop.setText("移除常用联系人");
				} else {
					tv_addToTop.setText("添加到常用联系人");
				}
				isOperating = false;
			} else if (cmd.equals("TOP_CONTACTS_DELSUCCESS")) {// 删除常用联系人成功
				ProgressShower.get_instance().StopCircling();
				String s = params[3];
				isComBuddy = Efetion.get_Efetion().GetIsCommonBuddy(empUid);
				if (!isComBuddy) {
					tv_addToTop.setText("添加到常用联系人");
				} else {
					tv_addToTop.setText("移除常用联系人");
				}
				isOperating = false;
			}
		}
	}

	private boolean isMobileUser() {
		if (TextUtils.isEmpty(phone))
			return false;
		return Tools.isMobileNO(phone);
	}

	protected void onTransNotify(Object[] strCmd) {
		// strCmd[0] is the event name; for employee info, [2] is the query tag and [4] the work
		// id; for downloads, [3] is the saved file path.
		if ("GetEmpInfo_Success".equals(strCmd[0])) {
			if (strCmd[2].equals("server")) {
				String workid = (String) strCmd[4];
				List<EmployeeMO> empinfos = EnterpriseBookService
						.getEmpinfo(workid);
				// Takes the first matching employee; with no match, empMO stays null and the toast
				// below is shown.
				if (empinfos.size() > 0) {
					empMO = empinfos.get(0);
				}
				if (empMO != null) {
					initDate();
				} else {
					ToastUtils.toast(this, "未查询到人员信息");
				}
			}
		} else if ("GetEmpInfo_Failure"
				.equals(strCmd[0])) {
			if (strCmd[2].equals("server")) {
				ToastUtils.toast(this, "查询人员信息失败");
			}
		} else if ("DownloadHDPortrait_Success".equals(strCmd[0])) {
			beginGetPortrait = false;
			String path = (String) strCmd[3];
			LogTools.i(TAG, "获取高清头像成功" + path);
			ProgressShower.get_instance().StopCircling();
			// Evicting the path first keeps the lookup below from returning the bitmap cached
			// before the download.
			ImageCacheUtil.getLruCacheImageUtil().removeBitmapToMemoryCache(path);

			Intent intent = new Intent(this, EmpPhotoActivity.class);
			intent.putExtra("photo_path", path);
			startActivity(intent);

			Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(path,
					null);
			if (bitmap != null) {
				iv_photo.setImageBitmap(bitmap);
			}
		} else if ("DownloadHDPortrait_Failed".equals(strCmd[0])) {
			beginGetPortrait = false;
			LogTools.i(TAG, "获取高清头像失败");
			ProgressShower.get_instance().StopCircling();
			toEmpPhotoPage();
		}
	}

	/**
	 * Prefers the path found in initDate; otherwise it looks one up by the intent's sipid, which
	 * is null when the page was opened by uid only.
	 */
	private void toEmpPhotoPage() {
		if (portraitPath != null) {
			Intent intent = new Intent(this, EmpPhotoActivity.class);
			intent.putExtra("photo_path", portraitPath);
			startActivity(intent);
		} else {
			String path = EnterpriseBookService.GetEmployeePortraitPath(empSipid);
			Intent intent = new Intent(this, EmpPhotoActivity.class);
			intent.putExtra("photo_path", path);
			startActivity(intent);
		}
	}
}
