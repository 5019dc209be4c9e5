/*
 * Backs a list of phone contacts on a member-picker screen, with letter headers and a check box on
 * each row. getView reuses row views through a holder. It shows a letter header and divider only
 * on the first row of each section, then setBuddyValues fills in the name, first phone number,
 * portrait and check state. Check state comes from two phone-number lists shared with the caller:
 * numbers in filtedEmps show a disabled box, and numbers in selectedContacts show a checked one.
 * updatedata swaps in a new selected list, but it triggers no redraw itself.
 */
package com.chinamobile.uc.adapter;

import android.content.Context;
import android.text.TextUtils;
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

import seldano.LogTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人界面  本地联系人的listview适配器
 * 
 *
 */
public class SelectMemberLocalAdapter extends BaseAdapter  implements SectionIndexer {

	/**
	 * Context : context
	 */
	private Context context;
	
	/**
	 * List：privMOList
	 * 手机联系人
	 */
	private List<PrivMO> privMOList;
	private static final String TAG = "SelectMemberLocalAdapter";

	/**
	 * ArrayList ：selectedContacts
	 * 已经选择的联系人集合
	 */
	private ArrayList<String> selectedContacts;
	
	/**
	 * ArrayList：filtedEmps
	 * 进行过滤的手机联系人
	 */
	private ArrayList<String> filtedEmps;
	
	/**
	 * Null selected or filter lists are replaced with empty ones, so the contains checks later
	 * need no null test. Non-null lists are kept by reference, so changes the caller makes to them
	 * show on the next bind. privMOList is stored as given.
	 */
	public SelectMemberLocalAdapter(Context context, List<PrivMO> privMOList, ArrayList<String> selectedContacts, 
			ArrayList<String> filtedEmps) {
		this.context = context;
		this.privMOList = privMOList;
		if(null == selectedContacts){
			this.selectedContacts = new ArrayList<String>();
		}else{
			this.selectedContacts = selectedContacts;
		}
		if(null == filtedEmps){
			this.filtedEmps = new ArrayList<String>();
		}else{
			this.filtedEmps = filtedEmps;
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrivMO contact = getItem(position);
		PrivViewholder privHolder = null;
		if (convertView == null) {
			privHolder = new PrivViewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_member_local, null);
			privHolder.preCharatorTV = (TextView) convertView.findViewById(R.id.tv_privcharator);
			privHolder.potraitIV = (ImageView) convertView.findViewById(R.id.iv_priv_img);
			privHolder.nameTV = (TextView) convertView.findViewById(R.id.tv_priv_name);
			privHolder.phoneTV = (TextView) convertView.findViewById(R.id.tv_phone);
			privHolder.checkIV = (ImageView) convertView.findViewById(R.id.iv_check);
			
			privHolder.lineV = convertView.findViewById(R.id.v_divider);
			convertView.setTag(privHolder);
		} else {
			privHolder = (PrivViewholder) convertView.getTag();
		}

	    // The section is the char code of the first character of this row's sort key. For example,
	    // rows with keys starting 'B', 'B', 'C' give section 66 for rows 0 and 1.
	    // getPositionForSection(66) returns 0, so only row 0 shows the 'B' header and divider.
	    int section = getSectionForPosition(position);
	    if (position == getPositionForSection(section)) {
	    	privHolder.preCharatorTV.setVisibility(View.VISIBLE);
	    	privHolder.preCharatorTV.setText(contact.getFirstCharater());
	    	privHolder.lineV.setVisibility(View.VISIBLE);
	    }else{
	    	privHolder.preCharatorTV.setVisibility(View.GONE);
	    	privHolder.lineV.setVisibility(View.GONE);
	    }
		
		// A recycled row gets the default portrait back first. The image view is tagged with the
		// contact ID, the same value given to the loader in setBuddyValues.
		privHolder.potraitIV.setImageResource(R.drawable.def_photo_offline);
		privHolder.potraitIV.setTag(contact.getContactID());
		setBuddyValues(contact, privHolder);
		return convertView;
	}
	
	 /**
     * 获取联系人对象中的值，显示到ui上
     *
     * @param priv
     * @param privHolder
     */
    private void setBuddyValues(PrivMO priv, PrivViewholder privHolder) {
    	privHolder.nameTV.setText(priv.getName());
    	// A new AsyncImageLoader is started on every bind, with the contact's whole number list.
    	AsyncImageLoader asyncImage = new AsyncImageLoader(context,privHolder.potraitIV);
 		asyncImage.setTag(priv.getContactID());
 		asyncImage.execute(priv.getTelList());
		// Only the first number is shown and used for the filter and selection lookups, so the
		// list is expected to hold at least one entry.
		String phone = priv.getTelList().get(0);
		LogTools.i(TAG, "SelectMemberLocalAdapter : setBuddyValues phone===>" + phone);
		privHolder.phoneTV.setText(phone);
		// The filter takes priority over selection: a filtered contact shows the disabled box even
		// if its number is selected, and its selected flag is left unchanged. The other two
		// branches rewrite the flag on every bind.
		if (isEmpFilted(priv)) {
			privHolder.checkIV.setBackgroundResource(R.drawable.selected_notenable);
			privHolder.checkIV.setEnabled(false);
		} else if (selectedContacts.contains(phone)) {
			priv.setSelected(true);
			privHolder.checkIV.setBackgroundResource(R.drawable.checked_true);
		} else {
			priv.setSelected(false);
			privHolder.checkIV.setBackgroundResource(R.drawable.checked_false);
		}
	}

    /** 
     * 获取第一个逐个分类的在列表中的位置
     */
    @Override
	public int getPositionForSection(int sectionIndex) {
        // Linear scan that returns the first row whose upper-cased first character equals the
        // section code, or -1 when none matches.
        for (int i = 0; i < getCount(); i++) {
        	String sortStr = privMOList.get(i).getFirstCharater();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }
    
    @Override
	public Object[] getSections() {
        return null;
    }
    
    /**
     * 判断手机联系人是否已经存在群成员列表中
     * 
     * @param vp
     * @return
     */
    private boolean isEmpFilted(PrivMO vp) {
    	//取第一个手机号码
    	if(null == vp || TextUtils.isEmpty(vp.getTelList().get(0))){
    		// A contact whose first number is empty counts as not filtered.
    		return false;
    	}
    	String tel = vp.getTelList().get(0);
    	boolean filtFlag = filtedEmps.contains(tel);
		return filtFlag; 
	}
    
    /** 
     * 根据ListView的当前位置获取分类的首字母的Char ascii值 
     */
    @Override
	public int getSectionForPosition(int position) {
    	// Returns the raw char code of the first character, not upper-cased, while
    	// getPositionForSection upper-cases before comparing.
    	return privMOList.get(position).getFirstCharater().charAt(0);
    }
    
    /**
	 * 手机联系人的选中状态
	 * @param selectedMem
	 */
	public void updatedata(ArrayList<String> selectedMem) {
		// Replaces the list reference only. The next bind reads the new list.
		this.selectedContacts = selectedMem;
	}
	
    /**
     * Caches the row's child views in the view tag, so findViewById runs once for each inflated
     * row.
     */
    static class PrivViewholder{
    	ImageView potraitIV, checkIV;
		TextView phoneTV, nameTV, preCharatorTV;
		View lineV;
    }

}
