/*
 * Fills the workspace grid with one cell per TableItemInfo, showing its text, an icon chosen by
 * matching that text against four localized string resources, and a red unread mark. Each newly
 * inflated cell gets a fixed height from getGridHeight, so five rows fill the space left on
 * screen; recycled cells reuse their holder and that height. The red mark is driven by the item's
 * update state and, when a NoticeService is present, by its unread notice count.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.notice.NoticeService;
import com.chinamobile.uc.fragment.WorkSpaceFragment;
import com.chinamobile.uc.vo.TableItemInfo;

import seldano.LogTools;
import seldano.Tools;

import java.util.List;

public class PagePlatformAdapter extends ArrayAdapter<TableItemInfo>{
	private static final String TAG = "PagePlatformAdapter";
	private Activity context;
	private static final int ROW_NUMBER=5;
	/**
	 * 展示的数据
	 */
	private List<TableItemInfo> items;
	/**
	 * May be null; showRedDot then shows the mark without changing its text.
	 */
	private NoticeService mNoticeService;
	
	public PagePlatformAdapter(Activity context,List<TableItemInfo> items,NoticeService mNoticeService){
		super(context,0,0,items);
		this.context=context;
		this.items = items;
		this.mNoticeService = mNoticeService;
	}
	
	@Override 
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=((Activity)context).getLayoutInflater().inflate(R.layout.page_platform_item, parent,false);
			holder.llplatform_adapter =  (RelativeLayout) convertView.findViewById(R.id.llplatform_adapter);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.platform_item_icon);
			holder.descText = (TextView) convertView.findViewById(R.id.platform_item_desc);
			holder.mark = (TextView) convertView.findViewById(R.id.tv_platform_item_mark);
			
			// Height is applied only here, when the view is first inflated, so recycled rows keep
			// the height they were given.
			int gh=getGridHeight();
			
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, gh);
			convertView.setLayoutParams(lp);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		TableItemInfo tableItemInfo=items.get(position);
		String key=tableItemInfo.getText();
		holder.descText.setText(key);
		// Labels are compared with the item text, so the icon choice follows the current locale's
		// strings; text matching none of them leaves the icon as it was.
		String conference = context.getResources().getString(R.string.platform_conference);
		String call = context.getResources().getString(R.string.platform_call);
		String notice = context.getResources().getString(R.string.platform_notice);		
		String e_survey = context.getResources().getString(R.string.platform_e_survey);	
		String state =tableItemInfo.getHasUpdate();
		showRedDot(holder, state);
		if(conference.equals(key)){
			holder.iconImage.setImageResource(R.drawable.platform_meeting);
		}else if(call.equals(key)){
			holder.iconImage.setImageResource(R.drawable.platform_call);
		}else if(e_survey.equals(key)){
			holder.iconImage.setImageResource(R.drawable.platform_e_survey);
		}else if(notice.equals(key)){
			holder.iconImage.setImageResource(R.drawable.platform_bullient);
		}
		return convertView;
	}
	
	/**
	 * Only HAS_UPDATE shows the mark; an empty or null state hides it, and any other non-empty
	 * state leaves its visibility as it was.
	 */
	private void showRedDot(ViewHolder holder,String state) {
		if (!TextUtils.isEmpty(state)) {
			if(WorkSpaceFragment.HAS_UPDATE.equals(state)){
				holder.mark.setVisibility(View.VISIBLE);
				if(mNoticeService !=null){
				 int num = mNoticeService.getNoReadedNoticeNum();
				 // A zero count leaves the mark's previous text in place rather than writing "0".
				 if(num != 0)
					holder.mark.setText(""+num);
				}
			}else if(WorkSpaceFragment.HAS_NO_UPDATE.equals(state)){
				holder.mark.setVisibility(View.GONE);
			}
			
		}else{
			holder.mark.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 内部类，用来缓存控件
	 */
	class ViewHolder{
		RelativeLayout llplatform_adapter;
		ImageView iconImage;
		TextView descText;
		TextView mark;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	/**
	 * 动态计算每一个item的高度
	 * @return
	 */
	private int getGridHeight() {
		//获取屏幕高度
		int screenHeight = Tools.getScreenHeight(context);
		//获取状态栏的高度
		int stausbarHeight = Tools.getStatusBarHeight(context);
	    //获取Title高度
		int titleBar = Tools.getTitleBar(context);
		//获取主页面标题栏的高度
		int mainTitleBar = Tools.getDimnesRes(context,R.dimen.title_bar_height);
		//获取主页面导航栏的高度
		int mainNavBar = Tools.getDimnesRes(context,R.dimen.navigate_bar_height);
		//获取分隔条的高度（4个分隔条）
		int spheight =   Tools.getDimnesRes(context,R.dimen.platform_sp_height)* (ROW_NUMBER-1);
		
		// Example: screen 1920, status bar 60, title 0, main title 120, navigation 140 and four
		// dividers of 5 (20) leave 1580, so each of the five rows gets 316; integer division drops
		// any remainder.
		int gh =(screenHeight - stausbarHeight - titleBar - mainTitleBar - mainNavBar - spheight) / ROW_NUMBER;
		LogTools.d(TAG, "gh="+gh);
		return gh;
	}
}
