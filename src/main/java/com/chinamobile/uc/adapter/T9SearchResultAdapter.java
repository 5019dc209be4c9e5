/*
 * Lists T9 search results, showing enterprise contacts with a portrait and local contacts without
 * one. A type header appears above the first row of each group. This works when all enterprise
 * results come before the local ones in the list. The list must be set with setT9ResultItems
 * before the adapter is used, because getCount reads it directly. Portraits come only from the
 * in-memory image cache.
 */
package com.chinamobile.uc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.SearchMatch;
import com.chinamobile.uc.vo.T9ResultMO;

import java.util.List;

/**
 * @file T9SearchResultAdapter.java
 * @brief T9搜索结果适配器
 */
public class T9SearchResultAdapter extends BaseAdapter {

	// 关键字
	private String keyWord;

	// 适配器上下文
	private Context context;

	// 界面元素集合
	private List<T9ResultMO> t9ResultItems;

	// ViewHolder
	ViewHolder holder = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param key
	 */
	public T9SearchResultAdapter(Context context, String key) {
		super();
		this.context = context;
		this.keyWord = key;
	}

	@Override
	public int getCount() {
		return t9ResultItems.size();
	}

	@Override
	public T9ResultMO getItem(int position) {
		return t9ResultItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		T9ResultMO result = t9ResultItems.get(position);
		// A recycled row reuses its holder, so every field below is set again on each bind.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_t9_search, null);

			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon_t9);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_t9);
			holder.tv_phoneNum = (TextView) convertView.findViewById(R.id.tv_phonenum_t9);
			holder.ll_normal_title = (LinearLayout) convertView.findViewById(R.id.ll_normal_title);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);

			convertView.setTag(holder);
		}

		if (result.isEnterprise()) {
			holder.iv_icon.setImageResource(R.drawable.header_normal);
			// setPhoto replaces the default image with the cached portrait for this path, or with
			// login_photo when the cache has none.
			setPhoto(holder.iv_icon, result.getPhotoPath());
			holder.iv_icon.setVisibility(View.VISIBLE);

			holder.tv_type.setText(R.string.search_enterprise_contacts);
			// The enterprise header is shown only on row 0.
			if (position == 0) {
				holder.ll_normal_title.setVisibility(View.VISIBLE);
			} else {
				holder.ll_normal_title.setVisibility(View.GONE);
			}
		} else {
			holder.iv_icon.setVisibility(View.GONE);
			holder.tv_type.setText(R.string.search_local_contacts);
			// The local header appears on row 0 or on the first local row after an enterprise one.
			// For example, with the list [E, E, L, L] the headers appear at positions 0 and 2.
			if (position == 0 || t9ResultItems.get(position - 1).isEnterprise()) {
				holder.ll_normal_title.setVisibility(View.VISIBLE);
			} else {
				holder.ll_normal_title.setVisibility(View.GONE);
			}
		}

		String name = result.getName();

		holder.tv_name.setText(name);

		String phoneNum = null;
		// Enterprise rows show the first entry of their number list, so that list needs at least
		// one element. Local rows show getPhoneNumber instead.
		if (result.isEnterprise()) {
			String phone = result.getPhoneNumList().get(0);
			phoneNum = phone;

		} else {

			SearchMatch match = (SearchMatch) result.getMatchList().get(0);
			phoneNum = result.getPhoneNumber();
		}
		holder.tv_phoneNum.setText(phoneNum);

		return convertView;
	}

	/**
	 * 得到搜索结果列表
	 */
	public List<T9ResultMO> getT9ResultItems() {
		return t9ResultItems;
	}

	/**
	 * 数据源用于此Adapter
	 * 
	 * @param t9ResultItems
	 */
	public void setT9ResultItems(List<T9ResultMO> t9ResultItems) {
		// Only the reference is replaced here; the caller must call notifyDataSetChanged for the
		// list to redraw.
		this.t9ResultItems = t9ResultItems;
	}

	public class ViewHolder {

		private ImageView iv_icon;
		private TextView tv_name;
		private TextView tv_phoneNum;
		private LinearLayout ll_normal_title;
		private TextView tv_type;
	}

	/**
	 * Looks the portrait up by path in the LRU memory cache. A miss shows login_photo, and nothing
	 * is loaded here.
	 */
	private void setPhoto(ImageView iv, String portraitPath) {
		Bitmap bit = null;
		bit = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(portraitPath, null);
		if (bit != null) {
			BitmapDrawable bd = new BitmapDrawable(bit);
			if (bd != null) {
				iv.setImageDrawable(bd);
			}
		} else {
			iv.setImageResource(R.drawable.login_photo);
		}
	}

}
