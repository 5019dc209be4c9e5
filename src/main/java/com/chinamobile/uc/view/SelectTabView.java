/*
 * A bottom tab item that inflates an icon, a name, an underline and an optional vertical divider
 * into itself. setTabInfo fills in the text and icon from resource ids and shows or hides the
 * divider. setSelected switches the icon and underline state and picks the name colour from
 * resources.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;

import seldano.Tools;

/**
 * 底部tab的标签控件
 * 
 * 
 */
public class SelectTabView extends LinearLayout {

	private ImageView iv_tabIcon;// 图标
	private ImageView iv_tabLine;// 下划线
	private TextView tv_tabName;// tab名字
	private RelativeLayout rl_tab;// tab位置
	private View verticalLine;// 此条是否显示竖线
	private View rootView;
	/**
	 * Kept for inflating the layout and for the colour lookups in setSelected.
	 */
	private Context context;

	/**
	 * 只有上下文，用于java代码在程序中创建UI
	 * 
	 * @param context
	 */
	public SelectTabView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * 上下文和属性配置参数,用于xml文件属性UI
	 * 
	 * @param context
	 * @param attrs
	 */
	public SelectTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		// The layout is attached to this view, so the later lookups can use this view's own
		// findViewById.
		rootView = LayoutInflater.from(context).inflate(R.layout.float_tabview,
				this, true);
		verticalLine = findViewById(R.id.verticalLine);
		rl_tab = (RelativeLayout) rootView.findViewById(R.id.rl_tab);
		tv_tabName = (TextView) findViewById(R.id.tv_tabName);
		iv_tabIcon = (ImageView) findViewById(R.id.iv_tabIcon);
		iv_tabLine = (ImageView) findViewById(R.id.iv_tabLine);
	}

	/**
	 * 设置tab名字和图标
	 * 
	 * @param strId
	 *            字符串资源id
	 * @param resId
	 *            图片资源id
	 * @param showVLine
	 *            是否显示竖线
	 */
	public void setTabInfo(int strId, int resId, boolean showVLine) {

		// A zero id leaves the layout's existing text or image in place.
		if (strId != 0) {
			tv_tabName.setText(strId);
		}
		if (resId != 0) {
			iv_tabIcon.setImageResource(resId);
		}
		if (showVLine) {
			verticalLine.setVisibility(View.VISIBLE);
		} else {
			verticalLine.setVisibility(View.GONE);
		}
	}

	/** 设置是否选中状态 */
	@Override
	public void setSelected(boolean isSelected) {
		// The selected state goes to the icon and underline children, whose drawable state can
		// then change, and the name colour is set directly; super.setSelected is not called.
		if (isSelected) {
			iv_tabLine.setSelected(true);
			iv_tabIcon.setSelected(true);
			tv_tabName.setTextColor(Tools.getColorFormRes(context,
					R.color.e_title_bar_text_down));
		} else {
			iv_tabLine.setSelected(false);
			iv_tabIcon.setSelected(false);
			tv_tabName.setTextColor(Tools.getColorFormRes(context,
					R.color.e_title_bar_text_tvnor));
		}
	}
}
