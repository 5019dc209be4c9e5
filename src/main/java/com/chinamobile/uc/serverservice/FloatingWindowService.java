/*
 * Shows a draggable overlay with an incoming caller's name, portrait, departments and duties, and
 * removes it on a hide request or a tap on the delete area. The view and its layout params are
 * built once in onCreate, but the view is only attached after a lookup succeeds. Each lookup goes
 * through EnterpriseBookService with the observer obv, and the decoded reply is handled in
 * onTransNotify. A local lookup runs first, and an empty or failed local result is retried against
 * the server. Every add or remove goes through mHandler, where isAdded keeps the view from being
 * added twice or removed when not attached.
 */
package com.chinamobile.uc.serverservice;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.List;

public class FloatingWindowService extends Service {

	/**
	 * Intent extra key for the requested operation; the two codes below are also reused as
	 * mHandler message codes.
	 */
	public static final String OPERATION = "operation";
	public static final int OPERATION_HIDE = 101;
	public static final int OPERATION_SHOW = 100;
	private String TAG = FloatingWindowService.class.getSimpleName();
	private static WindowManager wm;
	private static WindowManager.LayoutParams params;
	private View view;
	/**
	 * True only while the view is attached to the window manager.
	 */
	private boolean isAdded = false;
	private EmployeeMO empMO;
	private String[] deptPath;
	private String[] dutys;
	TextView tv_name, tv_dutyFirst, tv_dutySec, tv_departFirst, tv_departSec;
	LinearLayout ll_departFirst, ll_departSec, ll_dutyFirst, ll_dutySec,
			ll_del;
	ImageView headerIv;
	/**
	 * Kept so a server retry can repeat the lookup for the same number.
	 */
	private String inPhone;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		createFloatView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogTools.i(TAG, "onStart()-----");
		if (intent != null) {
			// A missing extra counts as a show request.
			int operation = intent.getIntExtra(OPERATION, OPERATION_SHOW);
			LogTools.e(TAG, "operation" + operation);
			switch (operation) {
			case OPERATION_SHOW:
				inPhone = intent.getStringExtra("incoming_number");
				// The lookup is asynchronous; the "local" tag comes back as param[2] in
				// onTransNotify.
				EnterpriseBookService.getEmpInfoByPhone(inPhone, "local", obv);
				break;
			case OPERATION_HIDE:
				mHandler.sendEmptyMessage(OPERATION_HIDE);
				break;
			}
		}
	}

	private void createFloatView() {
		// 将布局文件转换成View对象
		view = LayoutInflater.from(this).inflate(R.layout.window_floating, null);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_dutyFirst = (TextView) view.findViewById(R.id.tv_duty);
		tv_dutySec = (TextView) view.findViewById(R.id.tv_duty_sce);
		tv_departFirst = (TextView) view.findViewById(R.id.tv_depart);
		tv_departSec = (TextView) view.findViewById(R.id.tv_depart_sec);
		ll_departFirst = (LinearLayout) view.findViewById(R.id.ll_depart);
		ll_departSec = (LinearLayout) view.findViewById(R.id.ll_depart_sec);
		ll_dutyFirst = (LinearLayout) view.findViewById(R.id.ll_duty);
		ll_dutySec = (LinearLayout) view.findViewById(R.id.ll_duty_sec);
		ll_del = (LinearLayout) view.findViewById(R.id.ll_del);

		headerIv = (ImageView) view.findViewById(R.id.iv_aa);
		// 获取WindowManager
		wm = (WindowManager) getApplicationContext().getSystemService(
				WINDOW_SERVICE);
		// 设置LayoutParams(全局变量）相关参数
		params = new WindowManager.LayoutParams();

		// The priority phone window type keeps the overlay visible over the incoming-call screen.
		params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE; // 来电优先窗口类型,重要
		// With top-left gravity, params.x and params.y are offsets from the screen's top-left
		// corner, which the drag listener changes.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.format = 1;
		// WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL 不影响后面的事件
		// WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 不可聚焦
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// 设置悬浮窗口长宽数据
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// On down it records the raw touch point and the window position; on move the window goes
		// to the start position plus the finger's travel. Example: down at (100,300) with the
		// window at (0,50), then move to (120,340), gives x=20, y=90. Returning true keeps the
		// whole gesture for this view.
		view.setOnTouchListener(new OnTouchListener() {
			int lastX, lastY;
			int paramX, paramY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					paramX = params.x;
					paramY = params.y;
					break;
				case MotionEvent.ACTION_MOVE:
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;
					params.x = paramX + dx;
					params.y = paramY + dy;
					// 更新悬浮窗位置
					wm.updateViewLayout(view, params);
					break;
				}
				return true;
			}
		});

		ll_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(OPERATION_HIDE);
			}
		});
	}

	/**
	 * Empty names leave the old text in place; if sipId is empty the portrait is also left
	 * unchanged. The default header is used when there is no portrait path or no cached bitmap.
	 */
	private void initDate() {
		String name = empMO.getName();
		String sipId = empMO.getSipID();
		if (!TextUtils.isEmpty(name)) {
			tv_name.setText(name);
		}
		if (!TextUtils.isEmpty(sipId)) {
			String photoPath = EnterpriseBookService
					.GetEmployeePortraitPath(sipId);
			if (!TextUtils.isEmpty(photoPath)) {
				Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil()
						.getBitmapFromMemCacheByPath(photoPath, null);
				if (bitmap != null) {
					headerIv.setImageBitmap(bitmap);
				} else {
					headerIv.setImageResource(R.drawable.header_normal);
				}
			} else {
				headerIv.setImageResource(R.drawable.header_normal);
			}
		}
		// Department runs first because it also sets the visibility of the duty rows.
		setDepartInfo();
		setDutyInfo();
	}

	Efetion efetion = Efetion.get_Efetion();
	IObviser obv = new IObviser() {
		@Override
		public void OnNotify(int nType, String strMsg) {
			// Turns the native command line into a String array for onTransNotify.
			Object[] params = efetion.DecodeCmdLine(strMsg);
			onTransNotify(Tools.objToStr(params));
		}
	};

	/**
	 * param[0] is the result status, param[2] the source tag given to getEmpInfoByPhone, and
	 * param[4] the work id for server results.
	 */
	private void onTransNotify(String[] param) {
		if ("GetEmpInfo_Success".equals(param[0])) {
			if (param[2].equals("local")) {
				List<EmployeeMO> results = EnterpriseBookService
						.getEmpinfoPhone("");
				if (results.size() > 0)
					empMO = results.get(0);
				// With exactly two records, the second one's department path and duty are appended
				// to the first, comma-joined. For example, "A/B" and "C/D" become "A/B,C/D", so
				// two rows are shown; any further records are ignored.
				if (results.size() == 2) {
					empMO.setDeptPath(empMO.getDeptPath() + ","
							+ results.get(1).getDeptPath());
					empMO.setDuty(empMO.getDuty() + ","
							+ results.get(1).getDuty());
				}
				if (empMO != null) {
					mHandler.sendEmptyMessage(OPERATION_SHOW);
				} else {
					// No local record, so the same number is looked up on the server.
					EnterpriseBookService.getEmpInfoByPhone(inPhone, "server",
							obv);
				}
			} else if (param[2].equals("server")) {
				String workid = param[4];
				List<EmployeeMO> results = EnterpriseBookService
						.getEmpinfoPhone(workid);
				if (results.size() > 0)
					empMO = results.get(0);
				if (results.size() == 2) {
					empMO.setDeptPath(empMO.getDeptPath() + ","
							+ results.get(1).getDeptPath());
					empMO.setDuty(empMO.getDuty() + ","
							+ results.get(1).getDuty());
				}
				if (empMO != null) {
					mHandler.sendEmptyMessage(OPERATION_SHOW);
				} else {
					LogTools.i(TAG, "\u672a\u67e5\u8be2\u5230\u4eba\u5458\u4fe1\u606f");
				}
			}
		} else if ("GetEmpInfo_Failure".equals(param[0])) {
			// A local failure falls back to the server; a server failure is only logged.
			if (param[2].equals("local")) {
				LogTools.i(TAG, "GetEmpInfo_Failure__\u672c\u5730\u672a\u67e5\u8be2\u5230\u4eba\u5458\u4fe1\u606f");
				EnterpriseBookService.getEmpInfoByPhone(inPhone, "server", obv);
			} else if (param[2].equals("server")) {
				LogTools.i(TAG, "GetEmpInfo_Failure__\u4e91\u7aef\u672a\u67e5\u8be2\u5230\u4eba\u5458\u4fe1\u606f");
			}
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OPERATION_SHOW:
				if (!isAdded) {
					initDate();
					wm.addView(view, params);
					isAdded = true;
				}
				break;
			case OPERATION_HIDE:
				if (isAdded) {
					wm.removeView(view);
					// Clearing empMO means the next call's lookup cannot show the previous caller,
					// and an empty local result then falls through to the server.
					empMO = null;
					isAdded = false;
				}
				break;
			}
		};
	};

	/**
	 * 设置部门数据
	 */
	private void setDepartInfo() {
		// The path is split on commas and each slash is shown as a dash, so "A/B/C" displays as
		// "A-B-C". One part hides the second rows; two or more show both rows and ignore the rest.
		// An empty path clears both texts but leaves visibility as it was.
		String dept = empMO.getDeptPath();
		if (!TextUtils.isEmpty(dept)) {
			deptPath = dept.split(",");
		} else {
			deptPath = null;
			tv_departFirst.setText("");
			tv_departSec.setText("");
		}
		if (deptPath != null) {
			if (deptPath.length == 1) {
				ll_departFirst.setVisibility(View.VISIBLE);
				ll_dutyFirst.setVisibility(View.VISIBLE);

				ll_departSec.setVisibility(View.GONE);
				ll_dutySec.setVisibility(View.GONE);

				String allDept = deptPath[0];
				allDept = allDept.replaceAll("/", "-");
				tv_departFirst.setText(allDept);
			} else if (deptPath.length >= 2) {
				ll_departFirst.setVisibility(View.VISIBLE);
				ll_dutyFirst.setVisibility(View.VISIBLE);

				ll_departSec.setVisibility(View.VISIBLE);
				ll_dutySec.setVisibility(View.VISIBLE);

				String oneDepts = deptPath[0];
				oneDepts = oneDepts.replaceAll("/", "-");
				String twoDepts = deptPath[1];
				twoDepts = twoDepts.replaceAll("/", "-");
				tv_departFirst.setText(oneDepts);
				tv_departSec.setText(twoDepts);
			}
		}
	}

	/**
	 * 设置职务数据
	 */
	private void setDutyInfo() {
		// Empty parts show the no-duty text: ",Manager" splits into "" and "Manager", so the first
		// row shows no duty and the second shows Manager. With more than two parts, neither text
		// is changed.
		String dutyStr = empMO.getDuty();
		if (!TextUtils.isEmpty(dutyStr)) {
			dutys = dutyStr.split(",");
		} else {
			dutys = null;
			tv_dutyFirst.setText(getString(R.string.detail_noduty));
			tv_dutySec.setText(getString(R.string.detail_noduty));
		}
		if (dutys != null) {
			if (dutys.length == 1) {
				tv_dutyFirst
						.setText(TextUtils.isEmpty(dutys[0]) ? getString(R.string.detail_noduty)
								: dutys[0]);
				tv_dutySec.setText(getString(R.string.detail_noduty));
			} else if (dutys.length == 2) {
				tv_dutyFirst
						.setText(TextUtils.isEmpty(dutys[0]) ? getString(R.string.detail_noduty)
								: dutys[0]);
				tv_dutySec
						.setText(TextUtils.isEmpty(dutys[1]) ? getString(R.string.detail_noduty)
								: dutys[1]);
			}
		}
	}
}
