/*
 * Builds a left-side sliding menu attached to the given activity and fills it with the user's own
 * name, departments and cached portrait. It also routes taps on those items, and on the exit and
 * settings buttons, to other screens. initSlidingMenu must run first: it attaches the menu, binds
 * the views, loads the profile and, once, subscribes m_obv to the CWorkWatcher session. A later
 * BC_PrivInfor_Downloaded notification makes m_obv rebind the views, which refreshes the shown
 * data. Exit saves the enterprise book, logs out, detaches m_obv and returns to the login screen.
 */
package com.chinamobile.uc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.api.ui.slidingmenulib.SlidingMenu;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.SelfHeaderEditActivity;
import com.chinamobile.uc.activity.enterprise.SelfinfoDetailActivity;
import com.chinamobile.uc.activity.login.LoginActivity;
import com.chinamobile.uc.activity.privsetting.SettingsActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.interfaces.IStateWatcher;
import com.chinamobile.uc.serverservice.StateManager;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.huawei.rcs.login.LoginApi;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DrawerView implements View.OnClickListener,IStateWatcher {
	private Activity activity;
	SlidingMenu localSlidingMenu;
	private TextView tv_name,tv_dept_duty;
	private ImageButton ib_selfphoto;
	private Button bt_exit,bt_setting;
	private Dialog m_unreging;

	public DrawerView(Activity activity) {
		this.activity = activity;
	}

	/**
	 * initView runs only after setMenu has inflated the drawer layout, so the buttons can be found
	 * inside the menu; the returned menu is the same one kept in localSlidingMenu.
	 */
	public SlidingMenu initSlidingMenu() {
		localSlidingMenu = new SlidingMenu(activity);
		localSlidingMenu.setMode(SlidingMenu.LEFT);
		localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		localSlidingMenu.setShadowDrawable(R.drawable.shadow);
		localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		localSlidingMenu.setFadeEnabled(true);
		localSlidingMenu.setFadeDegree(0.5f);
		localSlidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		localSlidingMenu.setMenu(R.layout.profile_drawer_right);
		initView();
		return localSlidingMenu;
	}

	/**
	 * Name, portrait and department views are looked up through the activity, while the two
	 * buttons come from the menu itself; every bound view routes its taps to onClick.
	 */
	private void initView() {
		tv_name = (TextView)activity.findViewById(R.id.tv_name_drawerview);
		ib_selfphoto = (ImageButton)activity.findViewById(R.id.ib_selfphoto);
		tv_dept_duty = (TextView)activity.findViewById(R.id.tv_dept_duty);
		bt_exit = (Button)localSlidingMenu.findViewById(R.id.bt_exit);
		bt_setting = (Button)localSlidingMenu.findViewById(R.id.bt_setting);
		tv_name.setOnClickListener(this);
		ib_selfphoto.setOnClickListener(this);
		bt_exit.setOnClickListener(this);
		bt_setting.setOnClickListener(this);
		initDate();
	}

	/**
	 * Only the first call starts the CWorkWatcher subscription with m_obv; later calls, including
	 * those that come back through initView from a notification, only reload the profile data.
	 */
	public void initDate() {
		String member_name;
		String dept;
		Efetion m_inst = Efetion.get_Efetion();
		// The handle for the user's own id keys both the name lookup and the department list.
		long my_handle = Tools.getHandleBySipId(Tools.getOwnId());
		member_name = m_inst.GetDataProp(my_handle, (short) DataProp.DM_NAME);
		String photoPath = EnterpriseBookService.GetEmployeePortraitPath(Tools.getOwnId());
		dept = Tools.getMultiDepartments(my_handle);
		loadPhoto(photoPath);
		showInfo(member_name,dept);
		//订阅CWorkWatcher的变化通知
		if (!m_watching) {
			m_watching = true;
			Obvise("CWorkWatcher:");
		}
	}

	private boolean m_watching = false;
	
	/**
	 * Looks the portrait up only in the in-memory image cache; on a miss nothing is drawn and the
	 * button keeps its current background. Needs initView to have bound ib_selfphoto.
	 */
	public void loadPhoto(String photoPath) {
			 Bitmap selfPhoto = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath, null);
			 LogTools.i("mainactivity", "selfPhotoPath = " + photoPath);
			 if (selfPhoto != null) {
				 Drawable drawable = new BitmapDrawable(selfPhoto);
				 ib_selfphoto.setBackgroundDrawable(drawable);
			 }
	}
	
	public void showInfo(String nickName,String dept) {
		tv_name.setText(nickName);
		tv_dept_duty.setText(dept);
	}

	/**
	 * Exits the process from a new thread; if exit(0) throws, the catch swallows it and the
	 * finally block still calls System.exit(1).
	 */
	void force_exit() {
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					System.out.println("shutdown");
					System.exit(0);
				} catch (Exception ir) {

				} finally {
					System.exit(1);
				}
			}
		});

		th.start();
	}

	/**
	 * Opens an asynchronous engine session for the given work id with an empty command line, and
	 * m_obv receives its notifications.
	 */
	protected void Obvise(String work_id) {
		Efetion m_inst = Efetion.get_Efetion();
		m_inst.FindSessionAsync(work_id, true, true, m_obv, "");
	}

	/**
	 * Decodes the message and takes its first field as the work name; notifications with any other
	 * work name are ignored.
	 */
	protected IObviser m_obv = new IObviser() {
		public void OnNotify(int strID, String strMsg) {
			Efetion m_inst = Efetion.get_Efetion();
			Object[] sets = m_inst.DecodeCmdLine(strMsg);
			String work_name = (String) sets[0];
			// Rebinding the views also reloads the profile data.
			if (work_name.compareTo("BC_PrivInfor_Downloaded") == 0) {
				initView();
			}
		}
	};

	/**
	 * The portrait and name taps both open a screen with the user's own id passed as sipId.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ib_selfphoto:
			intent = new Intent(activity, SelfHeaderEditActivity.class);
			intent.putExtra("sipId", Tools.getOwnId());
			activity.startActivity(intent);
			break;
		case R.id.tv_name_drawerview:
			intent = new Intent(activity, SelfinfoDetailActivity.class);
			intent.putExtra("sipId", Tools.getOwnId());
			activity.startActivity(intent);
			break;
		// Exit asks for confirmation first; declining leaves the session and screens untouched.
		case R.id.bt_exit:
			 DialogPageStandard dlg = new DialogPageStandard();
		     dlg.show(activity.getString(R.string.sure_to_exit), activity, new Integer(0), new DialogPageStandard.IDialogCallBack() {
		    	@Override
		    	public void onok(boolean ok, Object tag) {
		    	  if (!ok)
		    	   return;    	  
		          // The save request is sent while m_obv is still registered, then logout and app
		          // close run, m_obv is removed, the login screen opens, this activity finishes,
		          // and the image cache is cleared last.
		          save_Enterprise_to_local();
		          LoginApi.logout();
		          Tools.CloseApp(activity);
		          Efetion m_inst = Efetion.get_Efetion();
		          m_inst.RemoveObviser(m_obv);
		          Intent mainIntent = new Intent(activity,LoginActivity.class);
		     	  activity.startActivity(mainIntent);
		     	  activity.finish();
		          ImageCacheUtil.getLruCacheImageUtil().clearCache();
		        }
		    	}, null);
			break;
		case R.id.bt_setting:
			intent = new Intent(activity, SettingsActivity.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes the current local time, in yyyy-MM-dd HH:mm:ss form, under time_stamp_address. It
	 * then encodes a save command whose third field is the enterprise file path and sends it to
	 * the CWorkEnterpriseBook session, with m_obv as the listener.
	 */
	void save_Enterprise_to_local() {
		Efetion m_inst = Efetion.get_Efetion();
		String enterpriseFilePath =  Tools.get_enterprise_file_path();
		String[] sets = {"save", "", enterpriseFilePath};
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Efetion.get_Efetion().WriteProfile(2, "", "time_stamp_address",sdf.format(new Date()));
		String cmd_line = m_inst.EncodeCmdLine(sets);
		m_inst.FindSessionAsync("CWorkEnterpriseBook:",true, true, m_obv, cmd_line);
	}
	
	/**
	 * The activity check runs only when the state moves from RS_PSEUDO_REG_SUC, RS_REG_SUC or
	 * RS_PUBLISHED into RS_UNREGING.
	 */
	@Override
	public void on_state_chage(StateManager.REG_STATE ori, StateManager.REG_STATE cur) {
		if ((ori == StateManager.REG_STATE.RS_PSEUDO_REG_SUC || ori == StateManager.REG_STATE.RS_REG_SUC
				|| ori == StateManager.REG_STATE.RS_PUBLISHED) && cur == StateManager.REG_STATE.RS_UNREGING) {
			if (!Tools.isExistActivity(activity,"com.chinamobile.uc.MainActivity")) {
				return;
			}
		}

	}


}
