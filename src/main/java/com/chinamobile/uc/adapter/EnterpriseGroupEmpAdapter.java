/*
 * Shows group members in a grid. When the current user owns the group, the last positions are
 * drawn as add/delete controls instead of members. Ownership is checked on every getView by
 * looking up the group handle from gsipid. Member cells show a name, a group-owner label and a
 * cached portrait. The member count taken at construction, compared with max, picks the add icon.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.tools.ViewHolder;
import com.chinamobile.uc.vo.GroupEmployeeMO;

import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员网格的Adapter，群主额外显示添加/删除成员项
 */
public class EnterpriseGroupEmpAdapter extends ArrayAdapter<GroupEmployeeMO> {

	private static String TAG = "EnterpriseGroupEmpAdapter";
	protected Activity m_app;
	protected GridView m_lv;
	private List<GroupEmployeeMO> handles;
	private String gsipid=null;
	private int max;
 /**
  * List size at construction; it is not updated if the list later changes.
  */
 private int mem;
	public EnterpriseGroupEmpAdapter(Activity app, List<GroupEmployeeMO> handles,
            GridView lv, String gsipID,int max) {
		super(app, 0, 0, handles);
		m_app = app;
		m_lv = lv;
        gsipid=gsipID;
		// A null list is replaced by an empty one only in this field; the superclass still gets
		// the argument as passed.
		if(handles!=null){
		this.handles = handles;
		}else{
			this.handles = new ArrayList<GroupEmployeeMO>();
		}
		mem=this.handles.size();
        this.max=max;
	}
	public View getView(int position, View convertView, ViewGroup parent) {		
		GroupEmployeeMO vp = getItem(position);
		if(convertView == null){
			convertView = LayoutInflater.from(m_app).inflate(R.layout.adapter_group_detail_item,null);
		}
		long gh=GroupService.getGroupHandleByID(gsipid);
		// For an owner with 5 items, positions 0–2 are members, 3 is add and 4 is delete; with
		// exactly 2 items, 0 is a member and 1 is add, with no delete cell.
		if(GroupService.isGroupOwner(gh)){
			if(getCount()!=2){
				if(position<getCount()-2){
					init_item_view(convertView, vp);
				}else if(position==getCount()-2){
					init_itemadd_view(convertView);
				}else if(position==getCount()-1){
					init_itemdel_view(convertView);
				}
			}else{
				if(position<getCount()-1){
					init_item_view(convertView, vp);
				}else if(position==getCount()-1){
					init_itemadd_view(convertView);
				}
			}
		}else{
			// Non-owners see every position as a member.
			if(position<=getCount()-1){	
				init_item_view(convertView, vp);
				}	
		}
		return convertView;
	}
	protected void init_itemadd_view(View v) {
		TextView tv_name_item = ViewHolder.get(v, R.id.tv_name_item);
		TextView tv_role_item=ViewHolder.get(v, R.id.tv_role_item);
		ImageView ib_photo = ViewHolder.get(v, R.id.ib_photo);
		tv_name_item.setVisibility(View.VISIBLE);
		tv_role_item.setVisibility(View.INVISIBLE);
		// When the group is at or above its limit, e.g. mem 50 and max 50, the pressed-style add
		// icon is shown instead of the selector.
		if(mem>=max){
		ib_photo.setImageResource(R.drawable.icon_add_members_press_a);
		tv_name_item.setText("添加");}else{
		ib_photo.setImageResource(R.drawable.add_members_selector);
		tv_name_item.setText("添加");
		}
	}
	protected void init_itemdel_view(View v) {
		TextView tv_name_item = ViewHolder.get(v, R.id.tv_name_item);
		TextView tv_role_item=ViewHolder.get(v, R.id.tv_role_item);
		ImageView ib_photo = ViewHolder.get(v, R.id.ib_photo);
		tv_name_item.setVisibility(View.VISIBLE);
		tv_role_item.setVisibility(View.INVISIBLE);
		ib_photo.setImageResource(R.drawable.delete_members_selector);
		tv_name_item.setText("删除");
	}
	protected void init_item_view(View v, GroupEmployeeMO vp) {
		Efetion efetion = Efetion.get_Efetion();
		
		// 获取联系人name
			{
				String name=vp.getName();
				// An empty or null name falls back to the id the native layer returns for the
				// member's handle.
				if (name == null || name.length()<= 0) {
					name = efetion.GetID(vp.getHandle());
				}
				TextView tv_name_item = ViewHolder.get(v, R.id.tv_name_item);
				TextView tv_role_item=ViewHolder.get(v, R.id.tv_role_item);
				tv_name_item.setVisibility(View.VISIBLE);
				tv_role_item.setVisibility(View.VISIBLE);
		        long gh=GroupService.getGroupHandleByID(gsipid);
				String sipID=Tools.getcreateGroupOwner(gh);
				String empSipID=vp.getSipID();
				// The owner label uses a substring test: it is shown when the owner's sipID string
				// contains the member's sipID.
				if(sipID .contains(empSipID)){
				tv_role_item.setText(Tools.getStringRes(m_app, R.string.grouper));}else{
				tv_role_item.setText("");}
				tv_name_item.setText(name);
				setPhoto(v, vp);
	
	    }
	}
	private void setPhoto(View v, GroupEmployeeMO vp) {

		ImageView ib_photo = ViewHolder.get(v, R.id.ib_photo);
	
			// With an empty sipID the image is left unchanged; otherwise a cache miss shows the
			// default login photo.
			if (!TextUtils.isEmpty(vp.getSipID())) {
				String path = EnterpriseBookService
						.GetEmployeePortraitPath(vp.getSipID());
				Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil()
						.getBitmapFromMemCacheByPath(path, null);
				if (bitmap != null) {
					ib_photo.setImageBitmap(bitmap);
				} else {
					ib_photo.setImageResource(R.drawable.login_photo);
				}
			}
		

	}

}
