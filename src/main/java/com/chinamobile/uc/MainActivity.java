/*
 * Runs the app's main screen: a five-page fragment pager driven by a navigation bar and title bar,
 * plus a first-login dialog that shows the user's own profile and lets them capture or pick, crop
 * and upload a portrait. Broadcast commands reaching onReceive drive most runtime changes,
 * including registration failure, profile download, unread badge, enterprise-book progress,
 * floating meeting and VoIP views, and company name. mHandle queues the UI follow-ups: message 1
 * closes the download dialog and message 2 opens the confirm dialog when isFirstLoginn is set. A
 * portrait upload goes to the native Efetion engine asynchronously, and its result comes back
 * through m_obv into OnTransNotify. A home-key receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.chinamobile.uc;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.activity.search.SearchActivity;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.adapter.PageContentFragementAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.login.BackgroundRegist;
import com.chinamobile.uc.bservice.login.LoginService;
import com.chinamobile.uc.bservice.version.ApkForceUpdate;
import com.chinamobile.uc.bservice.version.VersionService;
import com.chinamobile.uc.fragment.AddressBookFragment;
import com.chinamobile.uc.fragment.MeetingFragment;
import com.chinamobile.uc.fragment.RecentCommunationFragment;
import com.chinamobile.uc.fragment.WorkSpaceFragment;
import com.chinamobile.uc.fragment.WorkbenchFragment;
import com.chinamobile.uc.interfaces.IMenuItemOnClick;
import com.chinamobile.uc.interfaces.IStateWatcher;
import com.chinamobile.uc.serverservice.AcUploadUtils;
import com.chinamobile.uc.serverservice.ActivityCommand;
import com.chinamobile.uc.serverservice.EfetionMain;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.serverservice.StateManager;
import com.chinamobile.uc.state.PhoneState;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.tools.SessionUtils;
import com.chinamobile.uc.uitools.FloatMenu;
import com.chinamobile.uc.uitools.NotificationTools;
import com.chinamobile.uc.uitools.RoundProgressDialog;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.EnterMeetingControlView;
import com.chinamobile.uc.view.EnterVoipCallView;
import com.chinamobile.uc.view.FloatPageUserStateView;
import com.chinamobile.uc.view.MainTitleBar;
import com.chinamobile.uc.view.MyViewPager;
import com.chinamobile.uc.view.NavigateBar;
import com.chinamobile.uc.view.ToastUtils;
import com.chinamobile.uc.vo.MenuItemMO;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import seldano.GloabData;
import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 
 * 类描述：主页面Activity---
 */

public class MainActivity extends BaseActivity implements IStateWatcher {

	/**
	 * Log tag for this class's LogTools output.
	 */
	private static String TAG = "MainActivity";
	/**
	 * The insertion order in initViewPager fixes the page indices: 0 recent, 1 workbench, 2
	 * address book, 3 meeting, 4 self workspace; navigation-bar indices and every setCurrentItem
	 * call depend on this order.
	 */
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	RecentCommunationFragment recentFrag;
	AddressBookFragment addrFrag;
	MeetingFragment meetingFrag;
	WorkSpaceFragment selfFrag;
	WorkbenchFragment workFrag;
	MyViewPager vp;
	NavigateBar navigateBar;
	MainTitleBar titleBar;
	private FloatMenu menu;
	private FloatPageUserStateView userStatePage;
	private EnterMeetingControlView enterMeetingControlView;
	private EnterVoipCallView enterVoipCallView;

	/**
	 * Native engine singleton fetched in onCreate; used for profile reads, command-line encoding
	 * and async sessions.
	 */
	private Efetion efetion;
	private String phoneNum;
	/**
	 * Spinner shown while a portrait upload is pending; OnTransNotify dismisses it and sets it
	 * back to null, so non-null means an upload is in flight.
	 */
	private ProgressDialog tips;
	/**
	 * Duty titles split on commas from the profile; after showSelfInfo fills the dialog it always
	 * holds at least one entry.
	 */
	private String[] position;
	private String dept;
	/**
	 * Department entries split on commas; stays null when the profile has no department, which
	 * makes both department rows show the no-department text.
	 */
	private String[] deptPath;
	private String email;
	/**
	 * First-login confirm dialog; onReceive also uses it as a guard, refreshing profile fields on
	 * DOWNLOAD_PIM_SUCCESS only while it is still null.
	 */
	private Dialog dialog;
	private TextView txt_name;
	private RelativeLayout ll_photo;
	private RelativeLayout rl_photo_sure;
	private TextView txt_heigh_dpt_fir;
	private TextView txt_heigh_dpt_sec;
	private TextView txt_position_first;
	private TextView txt_position_second;
	private LinearLayout relation_ll_sec;
	private LinearLayout line;
	private TextView txt_phone;
	private TextView txt_email;
	private ImageView iv_photo;
	private Button btn_next;
	private Button takePhoto;
	private Button selectPhoto;
	private Button defaultPhoto;
	/**
	 * Looked up once from the enterprise book; null or empty means the user has no portrait, which
	 * turns the next button into an upload button.
	 */
	private String portraitPath;
	private View view;
	/**
	 * Cropped portrait returned by the crop screen; updateHeaderImg writes it to a PNG, and the
	 * upload dismiss listener shows it.
	 */
	private Bitmap bitmap;
	private String photoPath;
	/**
	 * Set only after the dialog views are inflated; showSelfInfo touches those views only when
	 * this is true, since they are null before.
	 */
	private boolean confirmDialogHasShow;
	/**
	 * Crop output size in pixels, passed as outputX and outputY, so the portrait comes back as 200
	 * by 200.
	 */
	private static final int HEADER_WITH = 200;
	private static final int HEADER_HEIGHT = 200;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; the search screen
	 * uses its own code 30, which no case handles.
	 */
	public static final int RESULT_CODE_CAPTURE = 1;
	public static final int RESULT_CODE_SELECT = 2;
	public static final int RESULT_CODE_CROP = 3;
	private String isFirstLogin;
	/**
	 * True when the user has no portrait; makes the next button open the photo chooser instead of
	 * closing the dialog.
	 */
	private boolean photoIsNull;
	/**
	 * File path of the image to crop; captureImage sets it before the camera starts, and
	 * onActivityResult sets it from a picked URI.
	 */
	private String capturePath;
	private String companyName;
	/**
	 * Created on the first downloading event and reused for later progress events; handler message
	 * 1 cancels it and resets it to null.
	 */
	private RoundProgressDialog downloadDialog;

	/**
	 * Set only when the activity is launched with the login extra; handler message 2 opens the
	 * confirm dialog only while it is true.
	 */
	private boolean isFirstLoginn;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static Context mainActivity;
	private LinearLayout ll_num_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the framework rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.activity_main);

		LogTools.i(TAG, "savaInstance = null?" + (savedInstanceState == null));

		// A non-null bundle means the system recreated the activity, so the auto-login user is
		// restored and the state is marked RESTORE.
		if (savedInstanceState != null) {
			LoginService.setAutoLoginUser();
			state = STATE.RESTORE;
		}
		efetion = Efetion.get_Efetion();

		mainActivity = this;

		// Runs after setContentView because it looks up views by id; it also registers this
		// activity as a state watcher.
		initViewPager();

		Intent intent = getIntent();
		// Only a launch from the login flow carries this extra; first login is then decided by
		// comparing the stored last-login time with a fixed reference time.
		if (intent.getStringExtra("login") != null) {
			String lastLoginTime = efetion.ReadProfile(5, "GD",
					"Last_Logintime", "");
			String sdate2 = "2015-11-1 08:00:00";// 标准时间

			if (lastLoginTime == null) {
				isFirstLoginn = true;
			} else {
				// compare_date returns 1 only when the stored time is strictly later; 0, -1 or a
				// string that fails to parse (which yields 0) all count as first login.
				int result = compare_date(lastLoginTime, sdate2);
				if (result != 1) {
					isFirstLoginn = true;
				} else {
					isFirstLoginn = false;
				}
			}
			// Already fully registered: schedule the dialog now; otherwise DOWNLOAD_PIM_SUCCESS in
			// onReceive schedules it once profile data arrives.
			if (StateManager.get_inst().getFullRegisted()) {
				mHandle.sendEmptyMessage(2);
			}
		}

		// 跳转后直接自动登录
		String isAutoLogin = intent
				.getStringExtra("WEL_TO_MAIN_AUTOLOGIN");
		// Auto-login starts only when the extra equals the GloabData constant; the state-manager
		// state is logged first to trace the starting state.
		if (isAutoLogin != null
				&& isAutoLogin
						.equals(GloabData.WEL_TO_MAIN_AUTOLOGIN)) {
			state = STATE.START;
			if (null != StateManager.get_inst()) {
				if (null != StateManager.get_inst().get_state()) {
					LogTools.i(
							TAG,
							"StateManager.get_inst().get_state()="
									+ StateManager.get_inst().get_state());
				} else {
					LogTools.i(TAG,
							"StateManager.get_inst().get_state() is null");
				}
			} else {
				LogTools.i(TAG, "StateManager.get_inst() is null");
			}
			LoginService.autoLogin();
		}

		// 增加来电刷新到通话记录
		boolean isCalling = intent.getBooleanExtra("calling", false);
		// A call launch moves the pager to page 1 instead of the default page 2 chosen in
		// initViewPager.
		if (isCalling) {
			vp.setCurrentItem(1);
		}
		// Registers this activity with the EfetionMain singleton.
		EfetionMain.inst().setActivity(this);
		/* 监听Home键 */
		IntentFilter homeFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Catches ACTION_CLOSE_SYSTEM_DIALOGS so homeReceiver can react to the home key; onDestroy
		// unregisters it.
		registerReceiver(homeReceiver, homeFilter);

	}

	/*
	 * 比较日期
	 */
	public int compare_date(String DATE1, String DATE2) {

		// Parses both strings with the same pattern and compares epoch milliseconds: 1 when DATE1
		// is later, -1 when earlier, 0 when equal or when either parse throws (the exception is
		// only logged).
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		int r = 0;
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				// dt1大出
				r = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				r = -1;
			}

		} catch (Exception exception) {
			LogTools.d(TAG, exception.toString());
		}
		return r;
	}

	/**
	 * Order matters: the dialog is built first because showSelfInfo writes into its views, and the
	 * flag is set before showSelfInfo because it checks the flag.
	 */
	private void checkIsFirstLogin() {
		showSelfInfoConfirmDialog();
		confirmDialogHasShow = true;

		showSelfInfo();
		if (phoneNum == null) {
			ToastUtils.toast(this, getString(R.string.selfinfo_loading));
		}

	}

	/**
	 * Inflates the dialog layout and caches each child view in a field for showSelfInfo,
	 * showSelImgDialog and the upload listener.
	 */
	private void showSelfInfoConfirmDialog() {
		view = getLayoutInflater().inflate(R.layout.dialog_confirm_selfinfo,
				null);

		ll_num_email = (LinearLayout) view.findViewById(R.id.ll_num_email);
		rl_photo_sure = (RelativeLayout) view.findViewById(R.id.rl_photo_sure);
		ll_photo = (RelativeLayout) view.findViewById(R.id.ll_photo);
		defaultPhoto = (Button) view.findViewById(R.id.defaultPhoto);
		selectPhoto = (Button) view.findViewById(R.id.selectPhoto);
		takePhoto = (Button) view.findViewById(R.id.takePhoto);
		btn_next = (Button) view.findViewById(R.id.btn_next);
		iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		txt_position_first = (TextView) view
				.findViewById(R.id.txt_position_first);
		txt_position_second = (TextView) view
				.findViewById(R.id.txt_position_second);
		txt_heigh_dpt_fir = (TextView) view
				.findViewById(R.id.txt_heigher_department_first);
		txt_heigh_dpt_sec = (TextView) view
				.findViewById(R.id.txt_heigher_department_second);

		relation_ll_sec = (LinearLayout) view
				.findViewById(R.id.relationship_ll_second);
		line = (LinearLayout) view.findViewById(R.id.line);
		txt_phone = (TextView) view.findViewById(R.id.txt_phone);
		txt_email = (TextView) view.findViewById(R.id.txt_email);

		dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		// 宽度铺满
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		// The dialog takes 90% of the screen width; for example, a 1080-pixel-wide display gives
		// 972.
		params.width = (int) (d.getWidth() * 0.9);

		// 全局变暗setDimAmount控制透明度
		params.dimAmount = 0.6f;
		dialog.getWindow().setAttributes(params);
		// Touches outside do not close the dialog; with setCancelable(false) after show, neither
		// does back, so the next button's animation is the only way out.
		dialog.setCanceledOnTouchOutside(false);

		// 全局alpha无效
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		dialog.getWindow().setBackgroundDrawableResource(R.color.Translucent);
		dialog.show();
		dialog.setCancelable(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, picker or crop screen changes nothing.
		if (resultCode != Activity.RESULT_CANCELED) {
			LogTools.i(TAG, "camera requestCode= " + requestCode
					+ "...resultCode= " + resultCode);
			Bitmap photo = null;
			Drawable background = null;
			// RESULT_CANCELED was filtered above, so each case sees only completed results.
			switch (requestCode) {
			case RESULT_CODE_CAPTURE:
				// The camera wrote to capturePath through EXTRA_OUTPUT, so the data intent is not
				// read; cropping starts only on RESULT_OK.
				if (resultCode == Activity.RESULT_OK) {
					if (!TextUtils.isEmpty(capturePath) && null != capturePath) {
						cropImage();
					}
				}
				break;
			case RESULT_CODE_SELECT:
				if (data != null) {
					Uri uri = data.getData();
					// A file URI already carries the path; any other URI is looked up through
					// MediaStore's DATA column.
					if (uri.toString().startsWith("file")) {
						capturePath = uri.getPath();
						if (null != capturePath) {
							cropImage();
						}
						break;
					}
					// 通过内容解析器解析资源uri
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);

					if (cursor != null) {
						// An empty cursor leaves capturePath null, which sends it to the
						// SessionUtils fallback below.
						capturePath = cursor.moveToFirst() ? cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA)) : null;
					} else {
						// With no cursor, the user is asked to choose again and nothing is
						// cropped.
						ToastUtils
								.toast(this, getString(R.string.rechoice_pic));
						break;
					}
					cursor.close();
					if (null == capturePath) {
						capturePath = SessionUtils.getPathByUri(uri, this);
					}
					if (null != capturePath) {
						cropImage();
					}
				}
				break;
			case RESULT_CODE_CROP:
				// cropImage asked for return-data, so the crop screen returns the bitmap in the
				// "data" extra; this only previews it, and the upload waits for the default-photo
				// button.
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						photo = bundle.getParcelable("data");
						bitmap = photo;
						if (null != bitmap) {
							background = new BitmapDrawable(bitmap);
							iv_photo.setBackgroundDrawable(background);
						}
					}

				}
				break;
			}
		}
	}

	/**
	 * Writes bitmap as a PNG under Tools.get_dir(), sends a WP_SwitchIcon command through an async
	 * session keyed by the own phone number with m_obv as observer, and shows a non-cancellable
	 * spinner until OnTransNotify dismisses it. Callers check that bitmap is non-null. A failed
	 * write is only logged, and the command is still sent.
	 */
	private void updateHeaderImg() {
		// A millisecond timestamp gives each upload its own file name.
		photoPath = Tools.get_dir() + "/" + System.currentTimeMillis() + ".png";
		try {
			FileOutputStream outStream = new FileOutputStream(photoPath);
			// 把picture的内容写到outputStream
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.close();
		} catch (Exception e) {
			LogTools.d(TAG, e.toString());
		}

		String[] params = new String[] { "WP_SwitchIcon", "",
				photoPath };
		String strSID = "CWorkLogoPortrait:" + phoneNum;
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSessionAsync(strSID, true, true, m_obv, cmd_line);
		tips = new ProgressDialog(this);
		tips.setTitle(null);
		tips.setMessage(getString(R.string.updataing_header));
		tips.setCancelable(false);
		tips.setIndeterminate(true);
		tips.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		tips.show();

		// Runs whenever tips is dismissed, after both success and failure in OnTransNotify; it
		// shows the bitmap, marks a portrait present and swaps the dialog back to the info layout.
		tips.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (null != bitmap) {
					Drawable background = new BitmapDrawable(bitmap);
					iv_photo.setBackgroundDrawable(background);
				}
				photoIsNull = false;
				btn_next.setText(getString(R.string.layout_ok));
				ll_photo.setVisibility(View.GONE);
				ll_num_email.setVisibility(View.VISIBLE);
				rl_photo_sure.setVisibility(View.VISIBLE);
			}
		});

	}

	/*
	 * 裁剪图片
	 */
	protected void cropImage() {
		// Starts the system crop action on capturePath with a 1:1 aspect ratio and a 200 by 200
		// output; callers check that capturePath is non-null, because File rejects a null path.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(capturePath)), "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", HEADER_WITH);
		intent.putExtra("outputY", HEADER_HEIGHT);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_CODE_CROP);
	}

	/**
	 * Hides the number/email and confirm rows, shows the photo-choice row, and wires its three
	 * buttons; the default button uploads only when a cropped bitmap already exists.
	 */
	protected void showSelImgDialog() {
		ll_photo.setVisibility(View.VISIBLE);
		ll_num_email.setVisibility(View.GONE);
		rl_photo_sure.setVisibility(View.GONE);
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				captureImage();
			}
		});
		selectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectImage();
			}
		});

		defaultPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != bitmap) {
					updateHeaderImg();
				}
			}
		});
	}

	protected void captureImage() {
		// Checks the mount state of external storage, where the capture file goes, and tells the
		// user by toast when it is not mounted.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {// 判断SDcard是否存在（是否已挂载）
			ToastUtils.toast(this, R.string.sdcard_defound);
		}

		Intent cameraIntent = new Intent();
		cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

		// The path is stored in capturePath before launch because the camera result does not carry
		// it back.
		File file = new File(Environment.getExternalStorageDirectory()
				.toString() + "/DCIM/" + System.currentTimeMillis() + ".jpg");

		cameraIntent
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		capturePath = file.getAbsolutePath();
		startActivityForResult(cameraIntent, RESULT_CODE_CAPTURE);
	}

	/**
	 * Lets any app that serves image content return a pick; onActivityResult handles it under
	 * RESULT_CODE_SELECT.
	 */
	protected void selectImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, RESULT_CODE_SELECT);
	}

	/**
	 * 设置导航栏和内容viewpager的属性
	 */
	protected void initViewPager() {
		// Binds the five fragments to the pager, wires tab clicks, the title-bar menu and search,
		// and registers for state changes.
		vp = (MyViewPager) findViewById(R.id.vp);
		navigateBar = (NavigateBar) findViewById(R.id.navigatebar);
		titleBar = (MainTitleBar) findViewById(R.id.titlebar);

		recentFrag = new RecentCommunationFragment();
		addrFrag = new AddressBookFragment();
		meetingFrag = new MeetingFragment();
		selfFrag = new WorkSpaceFragment();
		workFrag = new WorkbenchFragment();
		fragmentList.add(recentFrag);
		fragmentList.add(workFrag);
		fragmentList.add(addrFrag);
		fragmentList.add(meetingFrag);
		fragmentList.add(selfFrag);

		vp.setAdapter(new PageContentFragementAdapter(
				getSupportFragmentManager(), this, fragmentList));
		// A limit of 5 keeps every page's fragment alive, so switching tabs never recreates them.
		vp.setOffscreenPageLimit(5);
		// Opens on page 2, the address book.
		vp.setCurrentItem(2);
		vp.setPageMargin(0);
		vp.setOnPageChangeListener(new VPOnPageChangeListener());
		// A tab click jumps to the page without animation, then uploads a statistics event with
		// that tab's category and action code and the current time.
		navigateBar.setClickChange(new NavigateBar.OnClickChangeListener() {
			@Override
			public void onClick(int Index) {
				vp.setCurrentItem(Index, false);
				LogTools.i(TAG, "TAB---" + Index);
				switch (Index) {
				case 0:
					// 统计上报
					AcUploadUtils
							.getInstence()
							.actionUpload(
									"1022",
									"1022007",
									String.valueOf(System.currentTimeMillis()),
									"", "", MainActivity.this);
					break;
				case 1:
					// 统计上报
					AcUploadUtils
							.getInstence()
							.actionUpload(
									"1024",
									"1024001",
									String.valueOf(System.currentTimeMillis()),
									"", "", MainActivity.this);
					break;
				case 2:
					// 统计上报
					AcUploadUtils
							.getInstence()
							.actionUpload(
									"1022",
									"1022001",
									String.valueOf(System.currentTimeMillis()),
									"", "", MainActivity.this);
					break;
				case 3:
					// 统计上报
					AcUploadUtils
							.getInstence()
							.actionUpload(
									"1023",
									"1023001",
									String.valueOf(System.currentTimeMillis()),
									"", "", MainActivity.this);
					break;
				case 4:
					// 统计上报
					AcUploadUtils.getInstence().actionUpload(
							"1025",
							"1025001",
							String.valueOf(System.currentTimeMillis()), "", "",
							MainActivity.this);
					break;
				default:
					break;
				}

			}

		});
		navigateBar.createView();
		titleBar.setFunOnClickListener(new MainTitleBar.FunOnClickListener() {
			@Override
			public void openFunMenu() {
				// A new FloatMenu is built each time the menu opens.
				createMenu();
				menu.show(titleBar);
			}

		});
		titleBar.setSearchOnClickListenerr(new MainTitleBar.SearchOnClickListener() {
			@Override
			public void onSearchClick() {
				// 检测在线离线，离线按钮不可用
				if (!Tools.isOwnOnLine()) {
					DialogPageStandard dd = new DialogPageStandard();
					dd.show_infor_not_cancel(getString(R.string.offline_tips),
							MainActivity.this, null, null,
							getString(R.string.layout_prompt));
				} else {
					Intent intent = new Intent(MainActivity.this,
							SearchActivity.class);
					intent.putExtra(SearchActivity.class.getSimpleName(),
							"ALL_SEARCH");
					intent.putExtra("IS_SHOW_CHECKBOX", false);
					startActivityForResult(intent, 30);
				}
			}
		});

		// The unread badge stays hidden until a RECENT_COMMUNATION_UNREAD_COUNT command reports a
		// positive count.
		navigateBar.unReadIconShow(false);

		// 增加状态监听
		StateManager.get_inst().add_watcher(this);

	}

	/**
	 * Marks the activity as backgrounded so the next onResume can start a background
	 * re-registration.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		LogTools.i(TAG, "MainActivity :  onPause ===>");

		state = STATE.BACKGROUND;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the foreground clears all posted notifications.
		NotificationTools.getInstance(this).delAllNotify();
		LogTools.i(TAG, "MainActivity :  onResume ===> state=" + state);
		// 从后台恢复到前台，重新登录
		if (STATE.BACKGROUND == state) {
			// Re-registers only after a pause, with the network up, the user offline and no
			// pseudo-registration already running; the state is set before BackgroundRegist
			// starts.
			if (Tools.is_net_on(this) == true) {
				if (!Tools.isOwnOnLine()
						&& StateManager.get_inst().get_state() != StateManager.REG_STATE.RS_PSEUDO_REGING) {
					LogTools.i(TAG, "onResume:login backgroud");
					// 从后台登陆
					StateManager.get_inst().set_state(
							StateManager.REG_STATE.RS_PSEUDO_REG);
					BackgroundRegist.get_inst(true).back_regist();
				}
			}
		}
		return;
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogTools.i(TAG, "MainActivity :  onStop ===>");
	}

	/**
	 * 加载头像
	 * */
	public void loadPhoto(String PRIV_PHOTO) {
		// Reads the portrait from the in-memory LRU cache by path; a cache miss leaves the current
		// image unchanged.
		Bitmap bm = ImageCacheUtil.getLruCacheImageUtil()
				.getBitmapFromMemCacheByPath(PRIV_PHOTO, null);
		if (null != bm) {
			Drawable background = new BitmapDrawable(bm);
			iv_photo.setBackgroundDrawable(background);
		}
	}

	private String m_dst_name;
	private String own_number;

	/**
	 * Reads the command name from FUNC and its arguments from PARAMS, lets the base class handle
	 * it first, then dispatches by name; CMD_REG_SUCCESS is ignored, and each command uses its own
	 * PARAMS positions.
	 */
	@Override
	public void onReceive(String action, int state, Bundle results) {
		String cmds = results.getString("FUNC");
		Object[] params = results.getStringArray("PARAMS");
		super.onReceive(action, state, results);
		if (!cmds.equals("CMD_REG_SUCCESS"))
		{
			if (cmds.equals("CMD_REG_FAIL"))// 登录失败
			{

				// Only error code "-8" in params[1] is handled here: a forced-update dialog whose
				// OK starts the APK update.
				if (params[1].toString().equals("-8")) {

					// 强制升级
					DialogPageStandard dlg = new DialogPageStandard();
					dlg.show_infor_not_cancel(getResources().getString(
							R.string.forceUpdate), this, 0,
							new DialogPageStandard.IDialogCallBack() {
								@Override
								public void onok(boolean ok, Object tag) {
									ApkForceUpdate apkForceUpdate = new ApkForceUpdate();
									apkForceUpdate.setOption(MainActivity.this,
											false, false, false);
									apkForceUpdate.update_apk();

								}

							}, null);
				}

			} else if (cmds.equals("DOWNLOAD_PIM_SUCCESS")) {

				// Caches name, number, department and email from the native profile record only
				// while the dialog does not exist yet, then replaces any queued message 2 with one
				// new one so repeated events schedule the dialog once.
				long prif_data = efetion.FindData(0, "CDataPrivInfor:", false);
				if (dialog == null) {
					m_dst_name = efetion.GetDataProp(prif_data, (short) DataProp.DM_NAME);

					own_number = efetion.GetDataProp(prif_data, (short) DataProp.DM_MOBILE_PHONE);
					if (null != own_number) {
						phoneNum = own_number;
					}

					dept = efetion.GetDataProp(prif_data, (short) DataProp.DM_DEPART);

					email = efetion.GetDataProp(prif_data, (short) DataProp.DM_EMAIL);
					mHandle.removeMessages(2);
					mHandle.sendEmptyMessage(2);
				}
			} else if ("GROUP_INVITEED_JOIN".equals(cmds)) {
				inviteGroupNotify(params);
			} else if (cmds.equals("RECENT_COMMUNATION_UNREAD_COUNT")) {
				LogTools.d(TAG,
						"TAG RECENT_COMMUNATION_UNREAD_COUNT cmds"
								+ cmds
								+ Integer.parseInt((String) params[0]));
				// params[0] is the unread count as a decimal string; a positive count shows the
				// badge, and text that is not numeric throws NumberFormatException.
				int icount = Integer.parseInt((String) params[0]);

				if (icount > 0) {
					navigateBar.unReadIconShow(true);
				} else {
					navigateBar.unReadIconShow(false);
				}
			} else if (cmds.equals("CMD_CHECK_VERSION")) {
				LogTools.i(TAG, "TAG CMD_CHECK_VERSION cmds" + params[0]);
				VersionService.updateVersion(this, false, false, false);
			} else if (cmds.equals("SEARCH_DEPARTMENT")) {
				vp.setCurrentItem(0);
			} else if ("MEETING_ENTER_VIEW_VISIABLE".equals(cmds)) {
				// Builds the floating meeting-entry view over the window manager;
				// MEETING_ENTER_VIEW_GONE closes it and drops the reference.
				WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				WindowManager.LayoutParams wparams = new WindowManager.LayoutParams();
				enterMeetingControlView = new EnterMeetingControlView(this,
						wm, wparams);
			} else if ("MEETING_ENTER_VIEW_GONE".equals(cmds)) {
				if (enterMeetingControlView != null) {
					enterMeetingControlView.closeFloatPage();
					enterMeetingControlView = null;
				}
			} else if ("VOIP_ENTER_VIEW_VISIABLE".equals(cmds)) {
				WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				WindowManager.LayoutParams wparams = new WindowManager.LayoutParams();
				// Same pattern for the VoIP call float view, closed by VOIP_ENTER_VIEW_GONE.
				enterVoipCallView = new EnterVoipCallView(this, wm, wparams);
			} else if ("VOIP_ENTER_VIEW_GONE".equals(cmds)) {
				if (enterVoipCallView != null) {
					enterVoipCallView.closeFloatPage();
					enterVoipCallView = null;
				}
			} else if ("CMD_ENTERPRISE_DOWNLOADING".equals(cmds)) {
				// The dialog is created once and reused; params[2] is the percentage, and at 100
				// the text switches to the data-resolving message.
				if (null == downloadDialog) {
					downloadDialog = new RoundProgressDialog(this);
				}
				downloadDialog.setCanceledOnTouchOutside(false);
				downloadDialog.setCancelable(false);
				downloadDialog.setTitle(getString(R.string.enterpriselist_downloading));
				downloadDialog.setActiveText(getString(R.string.addbook_loading));
				downloadDialog.setProgress(0);
				downloadDialog.show();
				if (!TextUtils.isEmpty(companyName)) {
					downloadDialog.setDepartText(companyName);
				} else {
					downloadDialog.setDepartText(getString(R.string.self_company));
				}
				downloadDialog.setProgress(Integer.parseInt((String) params[2]));
				if (Integer.parseInt((String) params[2]) == 100) {
					downloadDialog.setActiveText(getString(R.string.date_resolving));
				}
			} else if ("CMD_ENTERPRISE_DOWNLOAD_SUCCESS"
					.equals(cmds)) {
				if (null != downloadDialog) {
					downloadDialog.setProgress(100);
					downloadDialog.setActiveText(getString(R.string.date_resolved));
				}
				// Closes the dialog one second later so the final progress and text stay visible;
				// the failure case below closes it with no delay.
				mHandle.sendEmptyMessageDelayed(1, 1000);
			} else if ("CMD_ENTERPRISE_DOWNLOAD_FAILED".equals(cmds)) {
				if (null != downloadDialog) {
					downloadDialog.setActiveText(getString(R.string.addbook_load_failed));
				}
				mHandle.sendEmptyMessageDelayed(1, 0);
			} else if ("IMS_NOTIFICATION".equals(cmds)) {
				// An IMS notification moves the pager to page 2.
				vp.setCurrentItem(2);
			} else if (MessageCommand.CMD_GET_COMPANYNAME_SUC.equals(cmds)
					&& null != params[3] && !TextUtils.isEmpty((String) params[3]) ) {
				// params[3] holds the company name and id joined by the first comma: "abc,42"
				// gives name "abc" and id "42"; a value without a comma makes substring throw.
				String str = (String) params[3];
				companyName = str.substring(0, str.indexOf(","));
				String compId = str.substring(str.indexOf(",") + 1);
				LogTools.i(TAG, "获取省公司Id为 ... " + compId);
				// 获取公司名成功
				writeToSharepreference(compId);
			}

		}

	}

	/**
	 * Stores the company id in the private SELF_INFO preferences under the user's own id; an empty
	 * id writes nothing, and commit runs synchronously.
	 */
	private void writeToSharepreference(String compId) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"SELF_INFO", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (!TextUtils.isEmpty(compId)) {
			editor.putString(Tools.getOwnId(), compId);
		}
		editor.commit();
	}

	/**
	 * Fills the confirm dialog from cached fields, loading each missing one from the native
	 * profile record; it does nothing until confirmDialogHasShow is set, and it also chooses what
	 * the next button does.
	 */
	private void showSelfInfo() {
		long prif_data = efetion.FindData(0, "CDataPrivInfor:", false);

		if (null == portraitPath) {
			portraitPath = EnterpriseBookService
					.GetEmployeePortraitPath(Tools.getOwnId());
		}
		if (confirmDialogHasShow) {
			if (null != portraitPath && !portraitPath.equals("")) {
				btn_next.setText(getString(R.string.layout_ok));
				photoIsNull = false;
			} else {
				btn_next.setText(getString(R.string.upload_header));
				photoIsNull = true;
			}
			if (null == m_dst_name) {
				m_dst_name = efetion.GetDataProp(prif_data, (short) DataProp.DM_NAME);
			}
			if (m_dst_name == null) {
				m_dst_name = "";
			}
			txt_name.setText(m_dst_name);

			if (null == own_number) {
				own_number = efetion.GetDataProp(prif_data,
						(short) DataProp.DM_MOBILE_PHONE);
			}
			if (own_number == null) {
				own_number = "";
			}
			phoneNum = own_number;
			txt_phone.setText(phoneNum);

			String duty = Efetion.get_Efetion().GetDataProp(prif_data,
					(short) DataProp.DM_TITLE);
			if (!TextUtils.isEmpty(duty)) {
				// "A,B" gives {"A","B"} and "A" gives {"A"}; String.split drops trailing empty
				// strings, so "," gives an empty array, which falls back to the no-duty text.
				position = duty.split(",");
				if (position.length == 0) {
					position = new String[1];
					position[0] = getString(R.string.detail_noduty);
				}
			} else {
				position = new String[1];
				position[0] = getString(R.string.detail_noduty);
			}
			// With one title, the second title row shows the no-duty text.
			if (position.length == 1) {
				txt_position_first.setText(position[0]);
				txt_position_second.setText(getString(R.string.detail_noduty));
			} else if (position.length >= 2) {
				txt_position_first.setText(position[0]);
				txt_position_second.setText(position[1]);
			}

			if (null == dept) {
				dept = efetion.GetDataProp(prif_data, (short) DataProp.DM_DEPART);
			}
			// "x/y,z" gives {"x/y","z"}; a value without a comma becomes a single entry, and
			// slashes show as dashes, so "x/y" displays as "x-y".
			if (!TextUtils.isEmpty(dept) && dept.contains(",")) {
				deptPath = dept.split(",");
			}
			if (!TextUtils.isEmpty(dept) && !dept.contains(","))// 自己只有一个部门时
			{
				deptPath = new String[1];
				deptPath[0] = dept;
			}

			if (null == deptPath) {
				txt_heigh_dpt_sec.setText(getString(R.string.detail_nodept));
				txt_heigh_dpt_fir.setText(getString(R.string.detail_nodept));
			} else if (deptPath.length == 1) {
				String firstDept = deptPath[0];
				String allDept = firstDept.replaceAll("/", "-");
				txt_heigh_dpt_fir.setText(allDept);
				// One department and one title hide the second relationship row and its divider;
				// one department with two titles shows the no-department text in the second row.
				if (position.length == 1) {
					line.setVisibility(View.GONE);
					relation_ll_sec.setVisibility(View.GONE);
				} else if (position.length == 2) {
					txt_heigh_dpt_sec.setText(getString(R.string.detail_nodept));
				}
			} else if (deptPath.length >= 2) {
				String firstDept = deptPath[0];
				String secondDept = deptPath[1];
				String oneDepts = firstDept.replaceAll("/", "-");
				String twoDepts = secondDept.replaceAll("/", "-");
				txt_heigh_dpt_fir.setText(oneDepts);
				txt_heigh_dpt_sec.setText(twoDepts);
			}

			if (null == email) {
				email = efetion.GetDataProp(prif_data, (short) DataProp.DM_EMAIL);
			}
			if (email == null) {
				email = getString(R.string.detail_noemail);
			}
			txt_email.setText(email);

			if (null != portraitPath) {
				loadPhoto(portraitPath);
			}

			btn_next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a portrait the button opens the chooser; with one, it slides the
					// dialog content left by its right edge over 500 ms before closing.
					if (photoIsNull) {
						showSelImgDialog();
					} else {
						// 添加属性动画
						ViewPropertyAnimator
								.animate(view)
								.translationX(-view.getRight())
								.setDuration(500)
								.start();
						// When the slide ends, the dialog is dismissed and Modify_Portrait_Success
						// is broadcast on BC_CHINAMOBILE_UC_CMD with null params.
						ViewPropertyAnimator
								.animate(view)
								.setListener(
										new com.nineoldandroids.animation.Animator.AnimatorListener() {

											@Override
											public void onAnimationStart(
													com.nineoldandroids.animation.Animator animator) {

											}

											@Override
											public void onAnimationRepeat(
													com.nineoldandroids.animation.Animator animator) {

											}

											@Override
											public void onAnimationEnd(
													com.nineoldandroids.animation.Animator animator) {

												dialog.dismiss();
												Bundle results = new Bundle();
												results.putString("FUNC",
														"Modify_Portrait_Success");
												results.putStringArray("PARAMS",
														null);

												EUCAppContext
														.getInstance()
														.getBroadcast()
														.sendBroadcast(
																"BC_CHINAMOBILE_UC_CMD",
																1, results);

											}

											@Override
											public void onAnimationCancel(
													com.nineoldandroids.animation.Animator animator) {

											}
										});
					}

				}
			});

		}
	}

	/**
	 * Created on the main thread as a field, so messages run on the UI thread: 1 cancels and
	 * clears the download dialog, 2 opens the first-login dialog when isFirstLoginn is set.
	 */
	private Handler mHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (null != downloadDialog) {
					downloadDialog.cancel();
					downloadDialog = null;
				}
				break;
			case 2:
				if (isFirstLoginn) {
					checkIsFirstLogin();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Observer handed to FindSessionAsync in updateHeaderImg; it forwards each notification to
	 * OnTransNotify.
	 */
	protected IObviser m_obv = new IObviser() {
		public void OnNotify(int nType, String strMsg) {
			OnTransNotify(nType, strMsg);
		}
	};

	/**
	 * 群邀请
	 * */
	private void inviteGroupNotify(final Object[] params) {
		// Reads params[2] as the group work id, params[4] as the group name and params[6] as the
		// owner name, so the array must have at least seven entries.
		final String groupWorkId = (String) params[2];
		final String s = (String) params[3];
		final String groupName = (String) params[4];
		final String groupOwnerName = (String) params[6];
		DialogPageStandard dlg = new DialogPageStandard();
		String info = getResources().getString(R.string.be_invite_group_text)
				+ groupOwnerName
				+ getResources().getString(R.string.be_invite_group_text2)
				+ groupName;
		dlg.setBtn_ok_text(getResources().getString(
				R.string.be_invite_group_agree));
		dlg.setBtn_cancle_text(getResources().getString(
				R.string.be_invite_group_refuse));
		// Agree sends "1" and refuse sends "0", together with the group id, to the remote service
		// under IS_AGREE_JOIN_GROUP.
		dlg.show(info, this, new Integer(0), new DialogPageStandard.IDialogCallBack() {
			@Override
			public void onok(boolean ok, Object tag) {
				String isAgree = null;
				if (ok) {
					isAgree = "1";
				} else {
					isAgree = "0";
				}
				callRemoteService(new String[] {
						ActivityCommand.IS_AGREE_JOIN_GROUP,
						"GROUP_IS_AGREE_JOIN", groupWorkId,
						isAgree });
			}
		}, null);
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		// The broadcast actions the base class listens for; these carry the FUNC commands that
		// onReceive dispatches.
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
		filter.addAction("BC_UNREAD_COUNT");
		filter.addAction("BC_CHECK_VERSION");
		filter.addAction("BC_MEETING");
		filter.addAction("BC_VOIP");
	}

	/**
	 * Keeps the navigation bar and title bar in step with the page the user swipes to.
	 */
	public class VPOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int current) {
			navigateBar.changeButton(current);
			titleBar.chuangPage(current);
		}

	}

	/**
	 * State changes from StateManager arrive here because initViewPager registered this watcher;
	 * no action is taken.
	 */
	@Override
	public void on_state_chage(StateManager.REG_STATE ori, StateManager.REG_STATE cur) {
		
	}
	/**
	 * Lifecycle marker: RESTORE after recreation, START after auto-login, BACKGROUND after each
	 * pause; null on a plain first start.
	 */
	private STATE state;

	enum STATE {
		START, RESTORE, BACKGROUND
	};

	/**
	 * 创建菜单的item
	 */
	private List<MenuItemMO> createMenuItem() {
		// Builds the call and SMS entries with ids 1 and 2, labelled from string resources.
		List<MenuItemMO> result = new ArrayList<MenuItemMO>();
		MenuItemMO m1 = new MenuItemMO(Tools.getStringFormRes(this,
				R.string.main_title_bar_call), 1);
		MenuItemMO m2 = new MenuItemMO(Tools.getStringFormRes(this,
				R.string.main_title_bar_sms), 2);
		result.add(m1);
		result.add(m2);
		return result;
	}

	private void createMenu() {
		// Position 0 starts the activity whose action string comes from a resource, position 1
		// opens SMSActivity, and the menu closes after any click.
		menu = new FloatMenu(this);
		menu.setMenuClick(new IMenuItemOnClick() {

			public final static int Main_Code = 999;

			@Override
			public void OnClickDel(int index) {

			}

			@Override
			public void ItemOnClick(int index) {
				if (index == 0) {
					Intent intent = new Intent(Tools.getStringFormRes(
							MainActivity.this, R.string.dialcalllog));
					MainActivity.this.startActivity(intent);
				}
				else if (index == 1) {
					Intent intent = new Intent(MainActivity.this,
							SMSActivity.class);
					MainActivity.this.startActivity(intent);
				}

				menu.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		// Back does not finish this activity; it starts the home screen in a new task, so the main
		// screen stays alive in the background.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			//捕获后退键，经捕获的后退键将不再向上层传递
			handle = true;
			Intent i = new Intent("android.intent.action.MAIN");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory("android.intent.category.HOME");
			startActivity(i);
		}
		// Keys other than back return false, so they are reported as not handled.
		return handle;
	}

	/**
	 * Decodes the native command line; params[0] names the result. Success is handled only while
	 * the spinner exists and sets RESULT_OK; failure closes any spinner and always shows a toast.
	 */
	protected void OnTransNotify(int type, String strMsg) {
		Object[] params = efetion.DecodeCmdLine(strMsg);

		if (((String) params[0])
				.equals("WLP_ModifyPrivPortrait_Success") && tips != null) {

			// {修改头像成功的情况}
			tips.dismiss();
			tips = null;

			setResult(RESULT_OK);
		}
		if (((String) params[0])
				.equals("WLP_ModifyPrivPortrait_Failure")) {
			// Modify portrait failed!
			if (tips != null) {
				tips.dismiss();
				tips = null;
			}
			ToastUtils.toast(this, R.string.updata_header_fail_tips);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering is wrapped in a try because it can throw, and the error is only logged.
		if (null != homeReceiver) {
			try {
				unregisterReceiver(homeReceiver);
			} catch (Exception e) {
				LogTools.e("TT",
						"unregisterReceiver homeReceiver failure :"
								+ e.getCause());
			}
		}
	}

	/* 监听到系统用户home键操作 */
	private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {
		// Reacts only to ACTION_CLOSE_SYSTEM_DIALOGS whose reason extra is "homekey"; when a call
		// is not idle, it broadcasts the command that shows the VoIP float view and posts a call
		// notification.
		final String SYS_KEY = "reason";
		final String SYS_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYS_KEY);
				if (reason != null) {
					if (reason.equals(SYS_HOME_KEY)) {
						if (PhoneState.inst().getPhoneState() != PhoneState.PHONE_STATE.PS_IDLE) {
							Tools.broadcast(
									"BC_VOIP",
									"VOIP_ENTER_VIEW_VISIABLE", null);
							NotificationTools.getInstance(MainActivity.this)
									.showIMNotify(GloabData.CALL, null, null,
											null);
						}
					}
				}
			}
		}
	};

}
