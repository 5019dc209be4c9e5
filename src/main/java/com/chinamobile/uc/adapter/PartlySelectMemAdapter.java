/*
 * Lists employees with portrait, name and a check mark, and lets the user toggle each one in and
 * out of a selection list that the caller passes in and this adapter edits directly. getView reads
 * the selection to draw each row's check state, and a click handler on the check area adds or
 * removes the row's employee. The caller sees the changes in the same list without any callback.
 */
package com.chinamobile.uc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.EmployeeMO;

import java.util.List;

public class PartlySelectMemAdapter extends BaseAdapter {
      
       private Context context;
       private List<EmployeeMO> contacts;
       /**
        * Shared with the caller and changed by row clicks; contains and remove rely on
        * EmployeeMO's equality.
        */
       private List<EmployeeMO> selected;
      
       public PartlySelectMemAdapter( Context context, List<EmployeeMO> contacts,List<EmployeeMO> selected){
             this.context=context;
             this.contacts=contacts;
             this.selected=selected;
       }
       @Override
       public int getCount() {
             return contacts.size();
       }
                                                                                                            
       @Override
       public EmployeeMO getItem(int position) {
             return contacts.get(position);
       }
                                                                                                            
       @Override
       public long getItemId(int position) {
             return position;
       }
                                                                                                            
       @Override
       public View getView(final int position, View convertView, ViewGroup parent) {
             EmployeeMO empMO =getItem(position);
             final ViewHolder vholder;
             if(convertView==null){
                    vholder=new ViewHolder();
                    convertView= LayoutInflater.from(context).inflate(R.layout.adapter_top_delete, null);
                    vholder.iv_photo=(ImageView) convertView.findViewById(R.id.iv_photo);
                    vholder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
                    vholder.iv_select=(ImageView) convertView.findViewById(R.id.iv_check);
                    vholder.rl_check=(RelativeLayout) convertView.findViewById(R.id.rl_check);
                    vholder.view_v = convertView.findViewById(R.id.view_v);
                    convertView.setTag(vholder);
             }else{
                    vholder=(ViewHolder)convertView.getTag();
             }
             // The portrait is set only when a SIP id exists; it is read from the in-memory cache
             // by that id's portrait path, falling back to the default header image on a miss.
             String sipId=empMO.getSipID();
             if (sipId != null) {
            	 String photoPath = EnterpriseBookService.GetEmployeePortraitPath(sipId);
        		 Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath, null);
        		 if (bitmap != null) {
        			 vholder.iv_photo.setImageBitmap(bitmap);
        		 } else {
        			 vholder.iv_photo.setImageResource(R.drawable.header_normal);
        		 }
             }
             vholder.tv_name.setText(empMO.getName());
             if(selected.contains(empMO)){
            	 vholder.iv_select.setSelected(true);
             }else{
            	 vholder.iv_select.setSelected(false);
             }
              // The row's employee is stored as the tag on every bind, and the listener is
              // replaced on every bind too, so a click on a recycled view acts on the employee
              // currently shown.
              vholder.rl_check.setTag(empMO);
              final ViewHolder holder = vholder;
              vholder.rl_check.setOnClickListener(new View.OnClickListener() {
					
	            @Override
				public void onClick(View v) {
						// The check image's selected flag decides the action: a selected row's
						// employee is removed from the list and unchecked, otherwise added and
						// checked, keeping view and list in step without notifying the adapter.
						if (holder.iv_select.isSelected()) {

							selected.remove((EmployeeMO) holder.rl_check.getTag());
							holder.iv_select.setSelected(false);
							
						} else {

							selected.add((EmployeeMO) holder.rl_check.getTag());
							holder.iv_select.setSelected(true);
							
						}
				}
			});
              
              // Only the final row shows view_v; with 8 contacts, position 7 shows it and
              // positions 0 to 6 hide it.
              if(getCount()-1 == position){
                 vholder.view_v.setVisibility(View.VISIBLE);
              }else{
            	  vholder.view_v.setVisibility(View.GONE);
              }
             
             return convertView;
       }
       static class ViewHolder{
             public ImageView iv_photo;
             public TextView tv_name;
             public ImageView iv_select;
             public RelativeLayout rl_check;
             public View view_v;

       }       
}
