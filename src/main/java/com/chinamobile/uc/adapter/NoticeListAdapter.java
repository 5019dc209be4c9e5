package com.chinamobile.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.dao.NoticeDao;
import com.chinamobile.uc.vo.NoticeMO;

import java.util.List;

/**
 * Binds notices to rows. Only type 1 notices get their title and sender text set here; every
 * notice gets its date and, for state "1" or "0", its colours.
 */
public class NoticeListAdapter extends BaseAdapter {
	private List<NoticeMO> notices;
	private Context context;

	private LayoutInflater inflater;

	public NoticeListAdapter(List<NoticeMO> notices, Context context) {
		this.notices = notices;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Replaces the list reference rather than copying it, then redraws every visible row.
	 */
	public void updateData(List<NoticeMO> notices) {
		this.notices = notices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row id comes from the notice's hashCode, not its position.
		return notices.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_notice_list, null);
			mHolder.tvMainContent = (TextView) convertView
					.findViewById(R.id.tv_notice_title);
			mHolder.tvSendName = (TextView) convertView
					.findViewById(R.id.tv_send_content);
			mHolder.tvSendDate = (TextView) convertView
					.findViewById(R.id.tv_send_date);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		NoticeMO notice = notices.get(position);
		String state = notice.getState();
		if (notice.getType() == NoticeDao.SYSTEM_NOTICE) {
			String content = notice.getContent();
			// A CRLF-separated body is read as "sender line, topic line". The title is built from
			// the text after the full-width colon on the second line. With no colon, indexOf
			// returns -1 and substring(0) keeps the whole line.
			if (content.contains("\r\n")) {
				String[] strs = content.replace("\r\n", ";").split(";");
				String topic = strs[1].substring(strs[1].indexOf("：") + 1);
				mHolder.tvSendName.setText(strs[0]);
				mHolder.tvMainContent.setText("参加会议\"" + topic + "\"的通知");
			} else {
				mHolder.tvMainContent.setText(notice.getTitle());
				mHolder.tvSendName.setText(notice.getContent());
			}
		}

		// State "1" is read and uses one colour for all three fields. State "0" is unread and uses
		// a separate title colour.
		if ("1".equals(state)) {
			changeTextColor(mHolder,R.color.notice_readed_text);
			mHolder.tvMainContent.setTextColor(context.getResources()
					.getColor(R.color.notice_readed_text));
			mHolder.tvSendName.setTextColor(context.getResources().getColor(
					R.color.notice_readed_text));
			mHolder.tvSendDate.setTextColor(context.getResources().getColor(
					R.color.notice_readed_text));
		} else if ("0".equals(state)) {
			mHolder.tvMainContent.setTextColor(context.getResources().getColor(
					R.color.notice_unread_title));
			mHolder.tvSendName.setTextColor(context.getResources().getColor(
					R.color.notice_unread_text));
			mHolder.tvSendDate.setTextColor(context.getResources().getColor(
					R.color.notice_unread_text));
		}
		mHolder.tvSendDate.setText(notice.getDate());

		return convertView;
	}
	
	private void changeTextColor(ViewHolder mHolder,int colorRes){
		int color = context.getResources().getColor(colorRes);
		mHolder.tvMainContent.setTextColor(color);
		mHolder.tvSendName.setTextColor(color);
		mHolder.tvSendDate.setTextColor(color);
		
	}

	class ViewHolder {

		TextView tvMainContent;
		TextView tvSendName;
		TextView tvSendDate;
	}
}
