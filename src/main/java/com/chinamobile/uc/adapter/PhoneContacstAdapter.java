/*
 * Shows phone contacts as an alphabetical list in which the first row of each initial carries a
 * letter header and divider lines. getView asks getSectionForPosition for the row's section, which
 * is the first character of the contact's initial string. It then asks getPositionForSection for
 * the first row with that upper-cased character, and the header appears only when the two
 * positions agree. Rows show name and number over a default photo tagged with the contact id.
 */
package com.chinamobile.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.PhoneContacts;
import com.chinamobile.uc.vo.PrivMO;

import java.util.List;

public class PhoneContacstAdapter extends BaseAdapter implements SectionIndexer{
    private            final String            TAG            ="PhoneContacstAdapter";
    private Context context;
    /**
     * Only the first matching row in list order gets a header, so contacts sharing an initial need
     * to sit together.
     */
    private List<PhoneContacts> privMOList;

    public PhoneContacstAdapter(Context context,List<PhoneContacts> cursor){
        this.context=context;
        this.privMOList=cursor;
    }

    @Override
    public int getCount() {
        return privMOList.size();
    }

    @Override
    public PhoneContacts getItem(int position) {
        return privMOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the contact rather than the position, so they stay tied to the contact if
        // the list is reordered.
        return privMOList.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhoneContacts buddy_detail=getItem(position);
        PrivViewholder privHolder=null;
        if(convertView==null){
            privHolder=new PrivViewholder();
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_priv, null);
            privHolder.tv_privcharator=(TextView) convertView.findViewById(R.id.tv_privcharator);
            privHolder.imgPhoto=(ImageView) convertView.findViewById(R.id.iv_priv_img);
            privHolder.tvName =(TextView) convertView.findViewById(R.id.tv_priv_name);
            privHolder.tv_priv_num=(TextView) convertView.findViewById(R.id.tv_priv_num);
            privHolder.vLine = convertView.findViewById(R.id.vLine);
            privHolder.v_one = convertView.findViewById(R.id.v_one);
            privHolder.v_two = convertView.findViewById(R.id.v_two);
            convertView.setTag(privHolder);

        }else{
            privHolder=(PrivViewholder) convertView.getTag();
        }

        // Example: with initials A, A, B, position 1 maps to 'A', whose first row is 0, so its
        // header is hidden; position 2 maps to 'B', first found at 2, so its header shows.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
        	privHolder.tv_privcharator.setVisibility(View.VISIBLE);
        	privHolder.vLine.setVisibility(View.VISIBLE);
        	// A header row that is also the last row shows v_one and hides v_two, and other header
        	// rows do the reverse; non-header rows show v_one and leave v_two as it was set
        	// before.
        	if(getCount()-1 ==position ){
        		privHolder.v_one.setVisibility(View.VISIBLE);
        		privHolder.v_two.setVisibility(View.GONE);
        	}else{
        		privHolder.v_one.setVisibility(View.GONE);
        		privHolder.v_two.setVisibility(View.VISIBLE);
        	}
            privHolder.tv_privcharator.setText(buddy_detail.getFirstCharater());
        }else{
        	privHolder.tv_privcharator.setVisibility(View.GONE);
        	privHolder.vLine.setVisibility(View.GONE);
        	privHolder.v_one.setVisibility(View.VISIBLE);
        }

        privHolder.imgPhoto.setImageResource(R.drawable.def_photo_offline);
        privHolder.imgPhoto.setTag(buddy_detail.getContactID());
        setBuddyValues(buddy_detail, privHolder);
        return convertView;
    }


    private void setBuddyValues(PhoneContacts priv,PrivViewholder privHolder){
        privHolder.tvName.setText(priv.getName());
        privHolder.tv_priv_num.setText(priv.getNumber());
    }

    private void setPhotoClick(PrivViewholder privViewHolder,final PrivMO buddy){
        privViewHolder.imgPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    static class PrivViewholder{
        TextView tv_privcharator;
        ImageView imgPhoto ;
        TextView tvName ;
        TextView tv_priv_num;
        View vLine;
        View v_one;
        View v_two;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The character is returned as its char code, and an empty initial string throws here.
        return privMOList.get(position).getFirstCharater().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan over all rows, so each bind can cost up to the list length; returns -1 when
        // no row's upper-cased initial matches.
        for (int i = 0; i < this.getCount(); i++) {
            String sortStr = privMOList.get(i).getFirstCharater();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


}
