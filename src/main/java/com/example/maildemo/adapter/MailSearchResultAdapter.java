/*
 * Renders one row per mail in a search-result list and highlights the search keyword in whichever
 * fields the filter mode covers. getView fills a new or recycled row through a ViewHolder. State
 * icons come from the mail's state flags. The name line shows the sender for inbox mails and the
 * joined recipients for any other folder. Subject and body are cut to a short window around the
 * first match, and handleTime picks a date format by comparing the mail's day with the moment the
 * adapter was built.
 */
package com.example.maildemo.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.yiqi.MailGlobal;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.MailEntity;
import com.evrerel.ercs.mail.db.MailState;
import com.example.maildemo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * 搜索结果list adapter
 */
public class MailSearchResultAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MailEntity> mailList;
	private int mailType;
	/**
	 * Each mode also matches under 0, so mode 0 highlights the keyword in the name line, the
	 * subject and the body at once.
	 */
	private int filterType;// 1按主题搜索 2发件人 3收件人 4正文 0全部
    /**
     * Must be non-null whenever a field is searched, because it goes straight into indexOf.
     */
    private String keyString;//关键字
	private LayoutInflater mInflater;
	/**
	 * Set once at construction, so handleTime judges "today" against when the adapter was created,
	 * not when a row is drawn.
	 */
	private Date date; // for mail list time
	private MailConfigDO mailConfig;

	public MailSearchResultAdapter(Context con, ArrayList<MailEntity> list,String key,
			int type, int filter,String uuid) {
		this.context = con;
		mailList = list;
		keyString=key;
		mailType = type;
		filterType = filter;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		date = new Date();
		// Looked up by the account uuid, and also used to tell inbox mails from the rest.
		mailConfig = MailConfigDO.getInstance(uuid);
	}

	@Override
	public int getCount() {
		return mailList.size();
	}

	@Override
	public Object getItem(int position) {
		return mailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // The keyword colour, made once per call and set on each highlighted field of this row.
		 ForegroundColorSpan fcsSrc = new 
	                ForegroundColorSpan(context.getResources().getColor(R.color.btn_blue_nm));
		// A fresh row stores its holder as the tag, so both new and recycled rows read the holder
		// back from the tag below.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mail_list_item_default, null);
			holder.stateImg = (ImageView) convertView
					.findViewById(R.id.mail_list_item_img1);
			holder.fromTxt = (TextView) convertView
					.findViewById(R.id.mail_list_item_from);
			holder.timeTxt = (TextView) convertView
					.findViewById(R.id.mail_list_item_time);
			holder.attachImg = (ImageView) convertView
					.findViewById(R.id.mail_list_item_attach);
			holder.starImg = (ImageView) convertView
					.findViewById(R.id.mail_list_item_img2);
			holder.forwardImg = (ImageView) convertView.findViewById(R.id.mail_list_img_forward);
			holder.subjectTxt = (TextView) convertView
					.findViewById(R.id.mail_list_item_subject);
			holder.bodyTxt = (TextView) convertView
					.findViewById(R.id.mail_list_item_bodySummary);
			holder.taskImg = (ImageView) convertView.findViewById(R.id.mail_list_img_task);
			convertView.setTag(holder);
		}
		
		MailEntity mail = mailList.get(position);
		int state = mail.getMailState();
		// MailState wraps the state int and answers the flag queries that drive the icons below.
		MailState ms = new MailState(state);
		
         ViewHolder holder = (ViewHolder) convertView.getTag();
         
		// Hidden icons use INVISIBLE, not GONE, so they keep their space and the row layout stays
		// the same whichever flags are set.
		if (ms.isForwardFlag()) {
			holder.forwardImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_icon_forward));
			holder.forwardImg.setVisibility(View.VISIBLE);
		} else {
			holder.forwardImg.setVisibility(View.INVISIBLE);
		}
		
		
		// The new flag wins over the reply flag, so a mail that has both shows only the new
		// marker.
		if (ms.isNewFlag()) {
			holder.stateImg.setImageDrawable(context.getResources().getDrawable(R.drawable.public_circle_btn_alarm_number));
			holder.stateImg.setVisibility(View.VISIBLE);
		} else if (ms.isReplyFlag()) {
			holder.stateImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_icon_reply));
			holder.stateImg.setVisibility(View.VISIBLE);
		} else {
			holder.stateImg.setVisibility(View.INVISIBLE);
		}
		
		if (ms.isImportantFlag()) {
			holder.starImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_icon_content_sma));
			holder.starImg.setVisibility(View.VISIBLE);
		} else {
			holder.starImg.setVisibility(View.INVISIBLE);
		}

		if (ms.isTaskFlag()) {
			holder.taskImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_icon_task));
			holder.taskImg.setVisibility(View.VISIBLE);
		} else {
			holder.taskImg.setVisibility(View.INVISIBLE);
		}
		
		if(mailConfig==null){
			return null;
		}
		
		// Inbox mails show who sent them, and every other folder shows who they were sent to; both
		// go into fromTxt.
		if (mail.getMailType() == mailConfig.getInboxIndex()) {
			String tempAddrString = MailGlobal.getMyName(mailConfig,
					mail.getFromAddr(), mail.getFromName());
			if (tempAddrString != null && !tempAddrString.isEmpty()) {
				if (filterType == 2 || filterType == 0) {
					int index = tempAddrString.indexOf(keyString);
					if (index != -1) {
						// Keeps up to 15 chars on either side of the first match. Example: a
						// 30-char name with a 3-char key at index 20 gives substring(5, 30), with
						// the end clipped to the length.
						tempAddrString = tempAddrString
								.substring((index > 15 ? index - 15 : 0),
										((keyString.length() + index + 15) > tempAddrString
												.length() ? (tempAddrString
												.length()) : (keyString
												.length() + index + 15)));
						// The cut shifts the match, so in the example above it moves to 15. It is
						// still the same occurrence, because the text kept before it holds no
						// earlier match.
						index = tempAddrString.indexOf(keyString);// 注意一下索引会变化
						SpannableStringBuilder tempBuilder=new SpannableStringBuilder(tempAddrString);
						tempBuilder.setSpan(fcsSrc, index, index+keyString.length(),
	                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.fromTxt.setText(tempBuilder);
					} else {
						// No match in this field, so the row shows at most the first 20 chars.
						tempAddrString=tempAddrString.substring(0,(tempAddrString.length()>20?20:tempAddrString.length()));
						holder.fromTxt.setText(tempAddrString);
					}
				} else {
					holder.fromTxt.setText(tempAddrString);
				}
			} else {
				holder.fromTxt.setText("无发件人");
			}
		} else {
			// The recipient names are joined with commas first, so the keyword is searched in the
			// same text the row shows.
			String[] mailTos=MailEntity.getSplitNames(mail.getTo());
			if(mailTos!=null&&mailTos.length>0){
				StringBuilder sb=new StringBuilder();
				for(int i=0;i<mailTos.length;i++){
					sb.append(mailTos[i]);
					if(i<mailTos.length-1){
						sb.append(",");
					}
		  		}
				String tempToString=sb.toString();
				if (filterType == 3|| filterType == 0) {
					int index = tempToString.indexOf(keyString);
					if (index != -1) {
						// Same 15-char window as the sender branch, applied to the joined
						// recipient string.
						tempToString = tempToString
								.substring((index > 15 ? index - 15 : 0),
										((keyString.length() + index + 15) > tempToString
												.length() ? (tempToString
												.length()) : (keyString
												.length() + index + 15)));
						index = tempToString.indexOf(keyString);// 注意一下索引会变化
						SpannableStringBuilder tempBuilder=new SpannableStringBuilder(tempToString);
						tempBuilder.setSpan(fcsSrc, index, index+keyString.length(),
	                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.fromTxt.setText(tempBuilder);
					} else {
						tempToString=tempToString.substring(0,(tempToString.length()>20?20:tempToString.length()));
						holder.fromTxt.setText(tempToString);
					}
				} else {
					holder.fromTxt.setText(tempToString);
				}
			}else{
				holder.fromTxt.setText("(无收件人)");
			}
		}
		
		// The date format depends on how recent the mail is; see handleTime.
		holder.timeTxt.setText(handleTime(mail));
		if (mail.isAttachmentFlag()) {
			holder.attachImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_icon_attachment_nm));
			holder.attachImg.setVisibility(View.VISIBLE);
		} else {
			holder.attachImg.setVisibility(View.INVISIBLE);
		}
		String subjectStr = mail.getSubject();
		if (subjectStr != null && !subjectStr.isEmpty()) {
			if (filterType == 1 || filterType == 0) {
				int index = subjectStr.indexOf(keyString);
				if (index != -1) {
					// The subject window is narrower, 10 chars on each side. Example: a 4-char key
					// at 25 in a 50-char subject keeps substring(15, 39).
					subjectStr = subjectStr
							.substring((index > 10 ? index - 10 : 0),
									(keyString.length() + index + 10) > subjectStr
											.length() ? (subjectStr.length())
											: (keyString.length() + index + 10));
					index = subjectStr.indexOf(keyString);// 注意一下索引会变化
					SpannableStringBuilder tempBuilder=new SpannableStringBuilder(subjectStr);
					tempBuilder.setSpan(fcsSrc, index, index+keyString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.subjectTxt.setText(tempBuilder);
				} else {
					// An unmatched subject is cut to 20 chars, like the name line.
					subjectStr=subjectStr.substring(0,(subjectStr.length()>20?20:subjectStr.length()));
					holder.subjectTxt.setText(subjectStr);
				}
			} else {
				holder.subjectTxt.setText(subjectStr);
			}
		} else {
			holder.subjectTxt.setText("无主题");
		}
		String bodyStr = mail.getBodySummary();
		if (bodyStr != null) {
			if (filterType == 4 || filterType == 0) {
				int index = bodyStr.indexOf(keyString);
				if (index != -1) {
					// The body keeps 10 chars before the match and 40 after it. Example: a 3-char
					// key at 5 in a 100-char summary gives substring(0, 48).
					bodyStr = bodyStr
							.substring((index > 10 ? index - 10 : 0),
									(keyString.length() + index + 40) > bodyStr
											.length() ? (bodyStr.length())
											: (keyString.length() + index + 40));
					index = bodyStr.indexOf(keyString);// 注意一下索引会变化
					SpannableStringBuilder tempBuilder=new SpannableStringBuilder(bodyStr);
					tempBuilder.setSpan(fcsSrc, index, index+keyString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.bodyTxt.setText(tempBuilder);
				} else {
					// An unmatched body is cut to 50 chars, longer than the 20 used for names and
					// subjects.
					bodyStr=bodyStr.substring(0,(bodyStr.length()>50?50:bodyStr.length()));
					holder.bodyTxt.setText(bodyStr);
				}
			} else {
				holder.bodyTxt.setText(bodyStr);
			}
		} else {
			// Clears the text so a recycled row does not keep an earlier mail's summary.
			holder.bodyTxt.setText("");
		}

		return convertView;
	}

	/**
	 * Compares the two yy-MM-dd strings to test for the same calendar day. The same day uses the
	 * entity's default format through getTimeFormat(null), the same year drops the year to MM-dd,
	 * and any other year keeps yy-MM-dd.
	 */
	private String handleTime(MailEntity mail) {
		StringBuilder timeSb = new StringBuilder();
		Date maildate = new Date(mail.getTime());

		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
		String ds1 = sdf.format(maildate);
		String ds2 = sdf.format(date);
		// today
		if (!ds1.equals(ds2)) {
			// year
			if (maildate.getYear() != date.getYear()) {
				timeSb.append(mail.getTimeFormat("yy-MM-dd"));
			} else {
				timeSb.append(mail.getTimeFormat("MM-dd"));
			}
		} else {
			timeSb.append(mail.getTimeFormat(null));
		}
		return timeSb.toString();
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	static public class ViewHolder {
		public ImageView stateImg; // new or replied state
		public TextView fromTxt; // sender or recipient names
		public TextView timeTxt;
		public ImageView attachImg; // AttachFlag visible
		public ImageView starImg; // Important_flag visible
		public TextView subjectTxt;
		public ImageView taskImg;
		public ImageView forwardImg;
		public TextView bodyTxt;
	}
}
