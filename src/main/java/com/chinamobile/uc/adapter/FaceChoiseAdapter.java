package com.chinamobile.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.EnojiCheckMO;

import java.util.List;

/**
 * The page dots under a paged grid (emoji menu, top contacts): one image per page, drawn from the
 * entry's resource, which the caller switches between the checked and unchecked dot.
 */
public class FaceChoiseAdapter extends ArrayAdapter<EnojiCheckMO> {

	private Context context;

	public FaceChoiseAdapter(Context context, int resource, int textViewResourceId, List<EnojiCheckMO> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_emojis_choise, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_emojis_choise);
		iv.setImageResource(getItem(position).getRescid());
		return convertView;
	}
}
