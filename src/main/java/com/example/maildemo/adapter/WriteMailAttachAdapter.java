/*
 * Shows the attachments of a mail being written, one row per map in dataSource keyed by "path",
 * "name" and "size", and lets the user open or delete each one. getView builds every row from its
 * map. It wires the delete icon to deleteItem, and the icon and text area to
 * FileOpenOnClickListener. Subclasses learn of a removal through isRemoved, which runs after the
 * list has shrunk and the refresh was requested.
 */
package com.example.maildemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.maildemo.R;
import com.example.maildemo.util.CommonUtil;
import com.evrerel.ercs.mail.MyLogger;
import com.example.maildemo.util.Utility;
import com.example.maildemo.view.FileOpenSelect;
import com.example.maildemo.view.IconHelper;

import java.util.List;
import java.util.Map;

/*
 * 编写邮件附件类型
 */
public abstract class WriteMailAttachAdapter extends BaseAdapter {
	/**
	 * deleteItem removes entries from this list in place, so any other holder of the same list
	 * sees the removal too.
	 */
	public List<Map<String, String>> dataSource;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Scratch slot written both by getView and by each click, so it holds only the most recently
	 * read map.
	 */
	Map<String, String> itemMap;

	private int iconSize;
	private IconHelper iconHelper;

	public WriteMailAttachAdapter(Context context,
			List<Map<String, String>> dataSource) {
		this.context = context;
		this.dataSource = dataSource;
		this.mInflater = LayoutInflater.from(this.context);

		// Icon edge length: 30dp converted to pixels for this screen.
		this.iconSize = CommonUtil.dip2px(context, 30);
		this.iconHelper = new IconHelper(context);
	}

	@Override
	public int getCount() {
		return (this.dataSource != null) ? this.dataSource.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (this.dataSource != null) ? this.dataSource.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row instead of reusing convertView, so every row gets fresh
		// listeners bound to its current position.
		ViewHolder holder = new ViewHolder();
		convertView = mInflater
				.inflate(R.layout.mail_write_attachlist_item, null);
		holder.attachImg = (ImageView) convertView
				.findViewById(R.id.mail_write_attach_list_img);
		holder.nameTxt = (TextView) convertView
				.findViewById(R.id.mail_write_attach_list_name);
		holder.sizeTxt = (TextView) convertView
				.findViewById(R.id.mail_write_attach_list_size);
		holder.delImg = (ImageView) convertView
				.findViewById(R.id.mail_write_attach_list_delete);
		holder.textLayout = (LinearLayout) convertView
				.findViewById(R.id.mail_write_attach_text_lay);
		convertView.setTag(holder);

		itemMap = dataSource.get(position);

		iconHelper.displayFileIcon(holder.attachImg, itemMap.get("path"),
				iconSize);

		holder.nameTxt.setText(itemMap.get("name"));
		// "size" must hold a decimal number, because parseLong throws on a missing or non-numeric
		// value.
		holder.sizeTxt.setText(Utility
				.getFileSize(Long.parseLong(itemMap.get("size"))));
		holder.delImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteItem(position);
			}
		});

		holder.attachImg.setOnClickListener(new FileOpenOnClickListener(
				position));
		holder.textLayout.setOnClickListener(new FileOpenOnClickListener(
				position));

		return convertView;
	}

	/**
	 * Stores only the position and reads dataSource again at click time, so the map opened is
	 * whatever sits at that index when tapped.
	 */
	class FileOpenOnClickListener implements View.OnClickListener {
		int mPosition;

		public FileOpenOnClickListener(int inPosition) {
			mPosition = inPosition;
		}

		@Override
		public void onClick(View v) {
			itemMap = dataSource.get(mPosition);

			Intent intent = FileOpenSelect.openFile(context,
					itemMap.get("path"));
			// A null intent from FileOpenSelect is reported as 文件不存在. An exception from
			// startActivity is logged and reported as no app being able to open the file.
			if (intent == null) {
				Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
			} else {
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					MyLogger.getLogger(WriteMailAttachAdapter.class.getName())
							.e("", e);
					Toast.makeText(context, "未检测到打开该文件的应用",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	static class ViewHolder {
		ImageView attachImg;
		TextView nameTxt;
		TextView sizeTxt;
		ImageView delImg;
		LinearLayout textLayout;
	}

	/**
	 * Removes, refreshes, then tells the subclass the new size. Example: deleting index 1 of 3
	 * items calls isRemoved(1, 2).
	 */
	public void deleteItem(int position) {
		dataSource.remove(position);
		this.notifyDataSetChanged();
		isRemoved(position, dataSource.size());
	}

	public abstract void isRemoved(int position, int listLen);
}
