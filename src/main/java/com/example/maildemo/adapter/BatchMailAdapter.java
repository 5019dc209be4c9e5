/*
 * Renders MailEntity rows for batch selection, with a checkbox on each row whose state comes from
 * a caller-owned list of booleans indexed by position. Each row decodes the mail's state with
 * MailState to show or hide the new/reply, important, forward and task icons. It then fills in the
 * sender or recipients, a date string, the attachment icon, the subject and a shortened body.
 * Recipients are shown when the mail's type matches the account's sent or draft folder index from
 * MailConfigDO; otherwise the sender is shown. Row views are recycled through a ViewHolder kept in
 * each row's tag.
 */
package com.example.maildemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import java.util.List;

public class BatchMailAdapter extends BaseAdapter {

    private List<MailEntity> list;
    private LayoutInflater mInflater;
    private int type;
    /**
     * Shared with the caller, not copied; it must have an entry for every position in list, or
     * getView throws.
     */
    private ArrayList<Boolean> selectedlist;
    /**
     * Reference point for handleTime, captured once at construction; a list kept open past
     * midnight still compares against the day it was built.
     */
    private Date date;
    private Context context;
    private String uuid;
    private MailConfigDO mailConfig;
    
    public BatchMailAdapter(List<MailEntity> list, int type, ArrayList<Boolean> selectedlist, String uuid, Context context) {
        this.list = list;
        this.type = type;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        date = new Date();
        
        this.selectedlist = selectedlist;
        
        this.uuid = uuid;
        // Per-account configuration, used to recognise the sent and draft folders and to build
        // sender names.
        mailConfig = MailConfigDO.getInstance(uuid);
    }

    @SuppressWarnings("deprecation")
	@Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.mail_list_item_default, null);
            holder.stateImg = (ImageView) convertView.findViewById(R.id.mail_list_item_img1);
            holder.fromTxt = (TextView) convertView.findViewById(R.id.mail_list_item_from);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.mail_list_item_time);
            holder.attachImg = (ImageView) convertView.findViewById(R.id.mail_list_item_attach);
            holder.starImg = (ImageView) convertView.findViewById(R.id.mail_list_item_img2);
            holder.subjectTxt = (TextView) convertView.findViewById(R.id.mail_list_item_subject);
            holder.bodyTxt = (TextView) convertView.findViewById(R.id.mail_list_item_bodySummary);
            holder.itemCheckBox = (CheckBox) convertView.findViewById(R.id.mail_select_other);
            holder.forwardImg = (ImageView) convertView.findViewById(R.id.mail_list_img_forward);
            holder.taskImg = (ImageView) convertView.findViewById(R.id.mail_list_img_task);
            
            // Set only on inflation; recycled rows keep the checkbox visible.
            holder.itemCheckBox.setVisibility(View.VISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Out-of-range positions or null entries leave the recycled row showing whatever it held
        // before.
        if (list != null && position < list.size()) {
            MailEntity mail = list.get(position);
            if (mail != null) {
                //set the red icon accroding to mail's state.
                int state = mail.getMailState();
                MailState ms = new MailState(state);
                // New and replied share stateImg, and new wins when both flags are set.
                if (ms.isNewFlag()) {
                    holder.stateImg.setImageDrawable(context.getResources().getDrawable(R.drawable.public_circle_btn_alarm_number));
                    holder.stateImg.setVisibility(View.VISIBLE);
                } else if (ms.isReplyFlag()) {
                    holder.stateImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_icon_reply));
                    holder.stateImg.setVisibility(View.VISIBLE);
                } else {
                    holder.stateImg.setVisibility(View.INVISIBLE);
                }
                // Each icon is explicitly shown or hidden on every bind, so a recycled row never
                // keeps icons from the mail it showed before.
                if (ms.isImportantFlag()) {
                    holder.starImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_icon_content_sma));
                    holder.starImg.setVisibility(View.VISIBLE);
                } else {
                    holder.starImg.setVisibility(View.INVISIBLE);
                }
                if (ms.isForwardFlag()) {
                    holder.forwardImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_icon_forward));
                    holder.forwardImg.setVisibility(View.VISIBLE);
                } else {
                    holder.forwardImg.setVisibility(View.INVISIBLE);
                }
                
                if (ms.isTaskFlag()) {
                    holder.taskImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_icon_task));
                    holder.taskImg.setVisibility(View.VISIBLE);
                } else {
                    holder.taskImg.setVisibility(View.INVISIBLE);
                }

                //set from and time and sbuject and summary
                int index = mail.getMailType();
                if (index == mailConfig.getSentIndex() || index == mailConfig.getDraftIndex()) {
                    //发件箱或草稿，显示收件人星列表
                    String[] mailTos = MailEntity.getSplitNames(mail.getTo());
                    // Recipients are joined with commas and no spaces, so ["Ann","Bo"] becomes
                    // "Ann,Bo"; a null or empty result falls back to the no-recipient label.
                    if (mailTos != null && mailTos.length > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < mailTos.length; i++) {
                            sb.append(mailTos[i]);
                            if (i < mailTos.length - 1) {
                                sb.append(",");
                            }
                        }
                        holder.fromTxt.setText(sb.toString());
                    } else {
                        holder.fromTxt.setText("(无收件人)");
                    }
                } else {
                    if (mailConfig != null) {
                        holder.fromTxt.setText(MailGlobal.getMyName(mailConfig, mail.getFromAddr(), mail.getFromName()));
                    }
                }
                
                // handleTime picks among three date formats depending on how recent the mail is.
                holder.timeTxt.setText(handleTime(mail));

                if (mail.isAttachmentFlag()) {
                    holder.attachImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_icon_attachment_nm));
                    holder.attachImg.setVisibility(View.VISIBLE);
                } else {
                    holder.attachImg.setVisibility(View.INVISIBLE);
                }

                String strSubject = mail.getSubject();
                // Null, empty or whitespace-only subjects get the no-subject label.
                if (strSubject == null || strSubject.trim().equals("")) {
                    strSubject = "(无主题)";
                }
                holder.subjectTxt.setText(strSubject);

                String bodySummary = mail.getBodySummary();
                if (bodySummary != null) {
                    // Caps the summary at 50 characters: a 120-character summary keeps indices 0
                    // to 49, and a 30-character one is kept whole. A null summary is passed to
                    // setText as is.
                    bodySummary = bodySummary.substring(0, bodySummary.length() > 50?50:bodySummary.length());
                }

                holder.bodyTxt.setText(bodySummary);
                // Checked state is read from selectedlist on every bind, so recycled rows show
                // this position's state.
                holder.itemCheckBox.setChecked(selectedlist.get(position));

            }
        }
        return convertView;
    }

    /**
     * Chooses a format by comparing the mail's day with the construction day, both rendered as
     * "yy-MM-dd". On the same day it uses the mail's default format via getTimeFormat(null).
     * Earlier in the same year it uses "MM-dd", so only month and day show. A mail from another
     * year uses "yy-MM-dd".
     */
    private String handleTime(MailEntity mail) {
        StringBuilder timeSb = new StringBuilder();

        Date maildate = new Date(mail.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
        String ds1 = sdf.format(maildate);
        String ds2 = sdf.format(date);

        //compare to the most recent date
        if (!ds1.equals(ds2)) {
            // Years are compared with the deprecated Date.getYear, which reflects the device's
            // default time zone.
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

    public List<MailEntity> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged and keep selectedlist
     * matching the new list's size.
     */
    public void setList(List<MailEntity> list) {
        this.list = list;
    }

    public static class ViewHolder {
        ImageView stateImg;
        TextView fromTxt;
        TextView timeTxt;
        ImageView attachImg;
        ImageView starImg;
        TextView subjectTxt;
        TextView bodyTxt;
        CheckBox itemCheckBox;
        ImageView forwardImg;
        ImageView taskImg;
        
        /**
         * Exposes the row's checkbox so code that reads a ViewHolder from a row's tag can toggle
         * it.
         */
        public CheckBox getCB() {
            return itemCheckBox;
        }
    }
}
