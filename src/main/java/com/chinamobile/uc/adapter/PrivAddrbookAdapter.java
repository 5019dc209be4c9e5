/*
 * Shows private address-book entries alphabetically, with a letter header on the first row of each
 * initial and a photo loaded for each row. Section logic matches PhoneContacstAdapter:
 * getSectionForPosition gives the row's first character, and getPositionForSection finds the first
 * row with that upper-cased character, so only that row shows the header. Each bind resets the
 * photo to the default image and starts a new AsyncImageLoader for it.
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
import com.chinamobile.uc.uitools.AsyncImageLoader;
import com.chinamobile.uc.vo.PrivMO;

import java.util.List;

public class PrivAddrbookAdapter extends BaseAdapter implements SectionIndexer{
    private            final String            TAG            ="PriviAddrbookAdapter";
    private Context context;
    private List<PrivMO> privMOList;

    public PrivAddrbookAdapter(Context context,List<PrivMO> cursor){
        this.context=context;
        this.privMOList=cursor;
    }

    @Override
    public int getCount() {
        return privMOList.size();
    }

    @Override
    public PrivMO getItem(int position) {
        return privMOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PrivMO buddy_detail=getItem(position);
        PrivViewholder privHolder=null;
        if(convertView==null){
            privHolder=new PrivViewholder();
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_priv, null);
            privHolder.tv_privcharator=(TextView) convertView.findViewById(R.id.tv_privcharator);
            privHolder.imgPhoto=(ImageView) convertView.findViewById(R.id.iv_priv_img);
            privHolder.tvName =(TextView) convertView.findViewById(R.id.tv_priv_name);
            convertView.setTag(privHolder);
        }else{
            privHolder=(PrivViewholder) convertView.getTag();
        }

        // The header is visible only when this row is the first with its initial; with initials C,
        // D, D, position 2 hides it because 'D' is first found at 1.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            privHolder.tv_privcharator.setVisibility(View.VISIBLE);
            privHolder.tv_privcharator.setText(buddy_detail.getFirstCharater());
        }else{
            privHolder.tv_privcharator.setVisibility(View.GONE);
        }

        // The default image and the contact-id tag are set on every bind, replacing whatever a
        // recycled view showed before the loader runs.
        privHolder.imgPhoto.setImageResource(R.drawable.def_photo_offline);
        privHolder.imgPhoto.setTag(buddy_detail.getContactID());
        setBuddyValues(buddy_detail, privHolder);
        return convertView;
    }

    private void setBuddyValues(PrivMO priv,PrivViewholder privHolder){
        privHolder.tvName.setText(priv.getName());
        // A new loader is created on each bind and given the contact's telephone list, carrying
        // the same contact id as the photo view's tag.
        AsyncImageLoader asyncImage=new AsyncImageLoader(context,privHolder.imgPhoto);
        asyncImage.setTag(priv.getContactID());
        asyncImage.execute(priv.getTelList());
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

    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first character as an int; an empty initial string throws.
        return privMOList.get(position).getFirstCharater().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row whose upper-cased initial equals the section, or -1 if none does.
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
