/*
 * Builds a popup menu with a call entry and an SMS entry, and reports a tap on either one to an
 * IMenuItemOnClick listener as index 0 or 1. The PopupWindow is created in the constructor and
 * shown below an anchor view by show. A tap on an entry, or a touch that reaches the popup's root
 * view, closes it through dismiss, which also drops the window reference.
 */
package com.chinamobile.uc.uitools;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.chinamobile.uc.R;
import com.chinamobile.uc.interfaces.IMenuItemOnClick;

import seldano.Tools;

public class FloatMenu {
	private IMenuItemOnClick menuClick;  //弹出菜单点击事件
	/**
	 * Must be set before show, since both entry click handlers call it without a null check.
	 */
	public void setMenuClick(IMenuItemOnClick menuClick) {
		this.menuClick = menuClick;
	}
	
	private PopupWindow popupWindow;  //弹出菜单
	private View inflate;
	private Activity activity;
	
	public FloatMenu(Activity activity) {
		this.activity = activity;
		if(popupWindow!=null){  //回收window
			popupWindow.dismiss();
			popupWindow = null;
		}else{      //若不存在time_popwindow则初始化
			initpopupWindow();
		}
	}

	private void initpopupWindow(){
		float density = Tools.getDisplayMetrics(activity);
		// Example: a density factor of 2.0 gives a popup 300 pixels wide.
		int iwidth = (int) (150*density); 
		//实现当点击手机back键的时候，popupwindow消失
		inflate = activity.getLayoutInflater().inflate(R.layout.time_popwindow, null,false);
		popupWindow = new PopupWindow(inflate, iwidth, LayoutParams.WRAP_CONTENT, true);
				
		inflate.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) { 
				if(popupWindow!=null){
					popupWindow.setFocusable(true);
                    dismiss();
				}
				return false;
			}
		});		
		
		LinearLayout ll_time_call_pop = (LinearLayout) inflate.findViewById(R.id.ll_time_call_pop);
		LinearLayout ll_time_sms_pop = (LinearLayout) inflate.findViewById(R.id.ll_time_sms_pop);
		
		ll_time_call_pop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuClick.ItemOnClick(0);
				dismiss();
			}
		});
		ll_time_sms_pop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuClick.ItemOnClick(1);
				dismiss();
			}
		});		
		
		popupWindow.setTouchable(true);  
		//设置PopupWindow的背景  
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));  
	}
	
	/**
	 * <h2>显示菜单</h2>
	 * @param v 显示菜单时相对于v的位置
	 */
	public void show(View v){
		int fix = 12;
		// The x offset is measured from the anchor's left edge and aims the popup at the screen's
		// right edge with a 12-pixel margin; the same 12 serves as the y gap below the anchor.
		// Example: a 1080-pixel screen and a 300-pixel popup give an offset of 768.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth()-popupWindow.getWidth()-fix;
		popupWindow.showAsDropDown(v, width, fix);
	}
	
	/**
	 * <h2>关闭菜单</h2>
	 */
	public void dismiss(){
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
}
