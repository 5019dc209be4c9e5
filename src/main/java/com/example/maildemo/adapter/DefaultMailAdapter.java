/*
 * Renders a read-only list of MailEntity rows using the same row layout as batch selection, but
 * without a checkbox. For each position it decodes the mail's state flags with MailState into the
 * new/reply, important, task and forward icons. It then fills in the sender or recipients, a date
 * string, the attachment icon, the subject and a shortened body. The account's sent and draft
 * folder indexes from MailConfigDO decide whether recipients or the sender are shown. A null or
 * empty list simply produces no rows.
 */
package com.example.maildemo.adapter;

import android.content.Context;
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
import java.util.Date;
import java.util.List;

public class DefaultMailAdapter extends BaseAdapter {
    private List<MailEntity> list;
    private LayoutInflater mInflater;
    /**
     * Set by the constructor and setMailType; getView chooses sender or recipients from each
     * mail's own getMailType instead.
     */
    private int type;
    /**
     * Captured once at construction and used by handleTime as today's date.
     */
    private Date date;
    private Context context;
    private MailConfigDO mailConfig;

    public DefaultMailAdapter(List<MailEntity> list, int type, String uuid, Context context) {
        this.list = list;
        this.type = type;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        date = new Date();
        mailConfig = MailConfigDO.getInstance(uuid);
    }
    
    public void setMailType(int type) {
        this.type = type;
    }

    @SuppressWarnings("deprecation")
	@Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        if (list != null && list.size() != 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (list != null && list.size() != 0) {
            // Returns null for a null or empty list; a position past the end of a non-empty list
            // still throws.
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created and stored in the tag only when a row is inflated; later binds
        // read it back from the tag.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.mail_list_item_default, null);
            holder.stateImg = (ImageView) convertView.findViewById(R.id.mail_list_item_img1);
            holder.fromTxt = (TextView) convertView.findViewById(R.id.mail_list_item_from);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.mail_list_item_time);
            holder.attachImg = (ImageView) convertView.findViewById(R.id.mail_list_item_attach);
            holder.starImg = (ImageView) convertView.findViewById(R.id.mail_list_item_img2);
            holder.subjectTxt = (TextView) convertView.findViewById(R.id.mail_list_item_subject);
            holder.bodyTxt = (TextView) convertView.findViewById(R.id.mail_list_item_bodySummary);
            holder.forwardImg = (ImageView) convertView.findViewById(R.id.mail_list_img_forward);
            holder.taskImg = (ImageView) convertView.findViewById(R.id.mail_list_img_task);

            convertView.setTag(holder);
        }

        if (list != null && position < list.size()) {
            MailEntity mail = list.get(position);
            if (mail != null) {
                // The holder is fetched only for a non-null mail, so out-of-range positions or
                // null entries return the recycled row unchanged.
                ViewHolder holder = (ViewHolder) convertView.getTag();

                //set the red icon accroding to mail's state.
                int state = mail.getMailState();
                MailState ms = new MailState(state);
                // New takes priority over replied because both use stateImg.
                if (ms.isNewFlag()) {
                    holder.stateImg.setImageDrawable(context.getResources().getDrawable(R.drawable.public_circle_btn_alarm_number));
                    holder.stateImg.setVisibility(View.VISIBLE);
                } else if (ms.isReplyFlag()) {
                    holder.stateImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_icon_reply));
                    holder.stateImg.setVisibility(View.VISIBLE);
                } else {
                    holder.stateImg.setVisibility(View.INVISIBLE);
                }
                // Shown or hidden on every bind so a recycled row does not keep icons from its
                // previous mail.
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

                //set from and time and sbuject and summary
                int index = mail.getMailType();
                // Mail whose type equals the account's sent or draft index shows recipients; all
                // other mail shows the sender name.
                if (index == mailConfig.getSentIndex() || index == mailConfig.getDraftIndex()) {
                    //发件箱或草稿，显示收件人星列表
                    String[] mailTos = MailEntity.getSplitNames(mail.getTo());
                    // Names are joined with bare commas, so ["Ann","Bo"] becomes "Ann,Bo"; a null
                    // or empty split result shows the no-recipient label.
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
                
                holder.timeTxt.setText(handleTime(mail));

                if (mail.isAttachmentFlag()) {
                    holder.attachImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_icon_attachment_nm));
                    holder.attachImg.setVisibility(View.VISIBLE);
                } else {
                    holder.attachImg.setVisibility(View.INVISIBLE);
                }

                String strSubject = mail.getSubject();
                // Null, empty or whitespace-only subjects are replaced with the no-subject label.
                if (strSubject == null || strSubject.trim().equals("")) {
                    strSubject = "(无主题)";
                }
                holder.subjectTxt.setText(strSubject);

                String bodySummary = mail.getBodySummary();
                if (bodySummary != null) {
                    // Keeps at most the first 50 characters: a 120-character summary is cut to 50,
                    // and a shorter one is unchanged. A null summary is passed to setText as is.
                    bodySummary = bodySummary.substring(0, bodySummary.length() > 50?50:bodySummary.length());
                }

                holder.bodyTxt.setText(bodySummary);
                
                // Set last but independent of the fields above, since it touches only forwardImg.
                if (ms.isForwardFlag()) {
                    holder.forwardImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_icon_forward));
                    holder.forwardImg.setVisibility(View.VISIBLE);
                } else {
                    holder.forwardImg.setVisibility(View.INVISIBLE);
                }                
            }
        }
        return convertView;
    }
    

    /**
     * Uses the mail's default format for mail from the construction day, "MM-dd" for other days in
     * the same year, and "yy-MM-dd" for other years. The day check compares both dates rendered as
     * "yy-MM-dd" strings.
     */
    private String handleTime(MailEntity mail) {
        StringBuilder timeSb = new StringBuilder();

        Date maildate = new Date(mail.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
        String ds1 = sdf.format(maildate);
        String ds2 = sdf.format(date);

        //compare to the most recent date
        if (!ds1.equals(ds2)) {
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
     * Returns the adapter's own list reference, so changes made through it affect the rows shown
     * after the next refresh.
     */
    public List<MailEntity> getList() {
        return list;
    }

    /**
     * Caches each row's child views so binding does not repeat findViewById.
     */
    static class ViewHolder {
        ImageView stateImg; // 新邮件，未读，已回复
        TextView fromTxt;
        TextView timeTxt;
        ImageView attachImg; // 附件
        ImageView starImg; // 重要
        ImageView forwardImg; //转发
        ImageView taskImg;//任务
        TextView subjectTxt;
        TextView bodyTxt;
    }
}
