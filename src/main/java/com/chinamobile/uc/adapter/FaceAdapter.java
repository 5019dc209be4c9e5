/*
 * Shows emoji entries from an ArrayAdapter, with two image views per cell of which one is visible
 * at a time. With type 2, real emojis go into iv_text, fitted to centre, while the delete entry
 * uses iv. Every other type always uses iv. Cells are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.chinamobile.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.EmojisMO;

import java.util.List;

public class FaceAdapter extends ArrayAdapter<EmojisMO> {
	

	private Context act;
	private int type;
	
	public FaceAdapter(Context contex, int resource, int textViewResourceId,
			List<EmojisMO> objects,int type) {
		super(contex, resource, textViewResourceId, objects);
		act = contex;
		this.type = type;
	}
	
	/**
	 * Holds the two image views so that recycled cells skip the lookups.
	 */
	static class ViewHolder{
		public ImageView iv;
		public ImageView iv_text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		EmojisMO emo = getItem(position);
		if(convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(act).inflate(R.layout.adapter_emojis, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv_emojis);
			vh.iv_text = (ImageView) convertView.findViewById(R.id.iv_emojis_text);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Both visibilities are set on every branch, because a recycled cell may have shown the
		// other image.
		if(type == 2 ){
			vh.iv.setVisibility(View.GONE);
			vh.iv_text.setVisibility(View.VISIBLE);
			// The delete entry is drawn in the plain iv even in type 2, so it keeps iv's layout
			// rather than FIT_CENTER.
			if (emo.getRescId() != R.drawable.emojis_delete) {
				vh.iv_text.setScaleType(ImageView.ScaleType.FIT_CENTER);
				vh.iv_text.setImageResource(emo.getRescId());
			} else {
				vh.iv_text.setVisibility(View.GONE);
				vh.iv.setVisibility(View.VISIBLE);
				vh.iv.setImageResource(emo.getRescId());
			}
		}else{
			vh.iv_text.setVisibility(View.GONE);
			vh.iv.setVisibility(View.VISIBLE);
			vh.iv.setImageResource(emo.getRescId());
		}
		
		
		return convertView;
	}
}
