/*
 * Shows the configured mail accounts as a list, with an edit mode that reveals a delete icon on
 * each row. onResume reloads the addresses from MailConfigDO every time the screen returns and
 * passes them to initMailAddress. initMailAddress creates the adapter once and afterwards only
 * swaps its list and edit flag. The edit button flips the adapter's flag and its own label.
 * Deleting an address asks for confirmation, then removes the account through MailProviderManager
 * and takes the row out of the adapter's list.
 */
package com.example.maildemo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.yiqi.MailGlobal;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.example.maildemo.R;
import com.example.maildemo.db.MailProviderManager;
import com.example.maildemo.view.DialogFactory;
import com.example.maildemo.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class MailMoreConfigActivity extends Activity {
    private ListViewForScrollView lvMailList;
    private View viewAddMail;
    private MailAddressAdapter mailAddrAdapter;
    private TextView tvEdit, txtBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_more_config);

        InitView();

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh list is built on every resume, so an account added in MailConfigActivity shows
        // up when this screen comes back.
        ArrayList<String> all = new ArrayList<String>();
        String[] address = MailConfigDO.getAllAddress();
        // With no stored addresses the adapter is left as it was, so the list keeps showing its
        // previous rows.
        if (address != null && address.length > 0) {
            all.addAll(Arrays.asList(address));
            
            // Edit mode survives a resume only while the button's text equals this literal, which
            // has to match the text that the mail_edit_done resource sets.
            initMailAddress(all, tvEdit.getText().toString().equals("完成"));
        }
    }

    /**
     * 初始化View控件
     */
    private void InitView() {
        TextView txtTitle = (TextView) findViewById(R.id.mail_more_config_title_name);
        txtTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // The title works as a back button: when no account is listed it opens
               // MailBaseGroup before finishing, and otherwise it only finishes.
               if(mailAddrAdapter == null || mailAddrAdapter.getAllMailAddrss() == null || mailAddrAdapter.getAllMailAddrss().size() == 0)
               {
            	   Intent intent = new Intent(MailMoreConfigActivity.this, MailBaseGroup.class);
            	   startActivity(intent);
               }
            	finish();
            }
        });

        lvMailList = (ListViewForScrollView) findViewById(R.id.lv_mail_list);

        viewAddMail = findViewById(R.id.mail_add_layout);
        // 添加帐号
        viewAddMail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MailMoreConfigActivity.this, MailConfigActivity.class);
                // Each new account screen gets a newly generated random UUID under the "uuid"
                // extra.
                intent.putExtra("uuid", UUID.randomUUID().toString());
                startActivity(intent);

            }
        });

        tvEdit = (TextView) findViewById(R.id.mail_more_config_edit);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first non-empty load the adapter is null, so tapping Edit does
                // nothing.
                if (mailAddrAdapter != null) {
                    if (mailAddrAdapter.getIsEditing() == false) {
                        mailAddrAdapter.setIsEditing(true);
                        tvEdit.setText(R.string.mail_edit_done);
                    } else {
                        mailAddrAdapter.setIsEditing(false);
                        tvEdit.setText(R.string.mail_edit);
                    }

                    mailAddrAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 初始化MailAddress
     * 
     * @param allMailAddress
     */
    public void initMailAddress(ArrayList<String> allMailAddress, Boolean isEditing) {
        // The first call creates the adapter and attaches it. Later calls reuse it and refresh, so
        // the ListView keeps the same adapter instance.
        if (mailAddrAdapter == null) {
            mailAddrAdapter = new MailAddressAdapter(this, allMailAddress, isEditing);
            // Set the ListView adapter
            lvMailList.setAdapter(mailAddrAdapter);
        } else {
            mailAddrAdapter.setAllMailAddrss(allMailAddress);
            mailAddrAdapter.setIsEditing(isEditing);
            mailAddrAdapter.notifyDataSetChanged();
        }
    }

    
    /**
     * Row view holder, stored in the row's tag so a recycled row skips the findViewById lookups.
     */
    private class MailAddrListItem {
        ImageView ivDel;
        TextView tvText;

    }

    // 查看配置的邮箱的adapter
    private class MailAddressAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private Context mContext;
        /**
         * The constructor and setter store the caller's list reference itself, so deletions below
         * change that same list.
         */
        private List<String> allMailAddrss = new ArrayList<String>();
        private Boolean isEditing = false;

        public MailAddressAdapter(Context context, ArrayList<String> allMailAddress, Boolean isEditing) {
            allMailAddrss = allMailAddress;
            this.isEditing = isEditing;
            mContext = context;
            this.layoutInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
        }

        public List<String> getAllMailAddrss() {
            return allMailAddrss;
        }
        
        public void setAllMailAddrss(List<String> allMailAddrss) {
            this.allMailAddrss = allMailAddrss;
        }

        public Boolean getIsEditing() {
            return isEditing;
        }

        public void setIsEditing(Boolean isEditing) {
            this.isEditing = isEditing;
        }

        @Override
        public int getCount() {
            return allMailAddrss.size();
        }

        @Override
        public Object getItem(int position) {
            return allMailAddrss.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Every row reports itself as disabled, so tapping a row does nothing and only the delete
         * icon reacts.
         */
        @Override  
        public boolean isEnabled(int position) {

                return false;
        }  
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MailAddrListItem configItem = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.mail_address_config_item, null);
                configItem = new MailAddrListItem();

                configItem.ivDel = (ImageView) convertView.findViewById(R.id.mail_addr_del);
                configItem.tvText = (TextView) convertView.findViewById(R.id.mail_addr);

                convertView.setTag(configItem);
                convertView.setEnabled(false);
            } else {
                configItem = (MailAddrListItem) convertView.getTag();
            }

            // Visibility is set again on every bind because a recycled row may still carry the
            // state of the previous mode.
            if (isEditing == false) {
                configItem.ivDel.setVisibility(View.GONE);
            } else {
                configItem.ivDel.setVisibility(View.VISIBLE);
            }

            
            // The row index is captured at bind time and used later, when the delete is confirmed.
            final int delOpt = position; 
            
            configItem.ivDel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    
                    Dialog dialog = DialogFactory.getConfirmDialog(MailMoreConfigActivity.this, "删除邮箱", "是否删除当前邮箱?",
                            "取消", "删除",null,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The address is mapped to its account UUID. If none is found,
                                    // nothing is deleted or removed, but the list still redraws.
                                    String mailAddress = allMailAddrss.get(delOpt);
                                    String uuid = MailConfigDO.getUUid(mailAddress);
                                    
                                    if(uuid != null)
                                    {
                                        MailProviderManager.getInstance(getApplicationContext()).deleteAccount(uuid);
                                        MailGlobal.bNeedQuit = true;
                                        
                                        // This is remove(int), so it removes by index. For
                                        // example, deleting position 1 of [a, b, c] leaves [a, c].
                                        allMailAddrss.remove(delOpt);
                                    }
                                    
                                    notifyDataSetChanged();
                                }
                            });
                    // The confirm dialog can only be closed through its buttons, not by tapping
                    // outside it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });

            configItem.tvText.setText(allMailAddrss.get(position));

            return convertView;
        }

    }
    
    /**
     * Ties a view's visibility to a checkable button: checked makes the view visible, unchecked
     * makes it GONE.
     */
    class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private View view;

        MyOnCheckedChangeListener(View view) {
            this.view = view;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
        }
    }
}
