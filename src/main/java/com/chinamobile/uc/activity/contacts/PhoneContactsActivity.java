/*
 * Shows the phone's contacts as a list with one row per phone number. When there are none, the
 * list is hidden behind an empty-state view. Tapping a row opens a detail screen for that number.
 * Contacts arrive as PrivMO records, either from the cache or, on resume for one device model,
 * from the system contacts. getAllPhoneContact flattens them into phoneContacts and signals hl,
 * which redraws on the main thread. A letter side bar scrolls the list to a section, and a
 * contacts-loaded broadcast reloads the cached list through UpdatePrivThread.
 */
package com.chinamobile.uc.activity.contacts;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.BuddyDetailActivity;
import com.chinamobile.uc.activity.search.SearchActivity;
import com.chinamobile.uc.adapter.PhoneContacstAdapter;
import com.chinamobile.uc.bservice.syscontacts.SysContactsDao;
import com.chinamobile.uc.datafactory.CacheFactory;
import com.chinamobile.uc.view.SideBar;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.PhoneContacts;
import com.chinamobile.uc.vo.PrivMO;

import seldano.LogTools;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactsActivity extends BaseActivity {
    private static String TAG = PhoneContactsActivity.class.getSimpleName();

    /**
     * Message code that hl checks; getAllPhoneContact and onResume both send it after
     * phoneContacts changes.
     */
    private static int UPDATE_ADAPTER = 1;
    private ListView lv;

    private TitleBar titleBar;
    private LinearLayout llNoneTips; // 数据为空提示View

    /**
     * Backing list for the list view, also read by position in the item click handler. It is only
     * changed on the main thread: in onCreate, in onResume, and in the Runnable that
     * UpdatePrivThread posts.
     */
    List<PhoneContacts> phoneContacts = new ArrayList<PhoneContacts>();

    PhoneContacstAdapter adapter;
    public SideBar sideBar;
    TextView dialog;
    /**
     * Created without an explicit Looper while the activity is constructed, so it runs on the main
     * thread. A message sent during onCreate is handled only after onCreate returns, by which
     * point adapter has been assigned.
     */
    private Handler hl = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == UPDATE_ADAPTER) {

                // An empty result swaps the list for the llNoneTips hint instead of showing an
                // empty list.
                if (phoneContacts.size() == 0) {
                    lv.setVisibility(View.GONE);
                    llNoneTips.setVisibility(View.VISIBLE);
                } else {
                    llNoneTips.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    // 更新adapter
                    adapter.notifyDataSetChanged();
                }
            }
        }

        ;
    };

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.setTitleText(R.string.search_local_contacts);
        titleBar.setLeftBackgroundResource(R.drawable.icon_back);
        titleBar.setRightBackgroundResource(R.drawable.main_bar_search);
        titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

            @Override
            public void onClickLeftButton() {
                PhoneContactsActivity.this.finish();

            }

            @Override
            public void OnClickRightButton() {
                Intent intent = new Intent(PhoneContactsActivity.this, SearchActivity.class);
                intent.putExtra(SearchActivity.class.getSimpleName(), "LOCAL_CONTACTS_SEARCH");
                intent.putExtra("IS_SHOW_CHECKBOX", false);
                // Request code 30 tags the result coming back from the search screen.
                startActivityForResult(intent, 30);

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_priv_book);
        initView();
        lv = (ListView) this.findViewById(R.id.lv_priv);
        llNoneTips = (LinearLayout) findViewById(R.id.ll_priv_tips);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.tv_charactor_toast);
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // The side bar's "..." entry maps to the "#" section. Only the first character of
                // the touched letter is used to find the section.
                if ("...".equals(s)) {
                    s = "#";
                }
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter, so the list stays where it is.
                if (position != -1) {
                    lv.setSelection(position);
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PhoneContactsActivity.this, BuddyDetailActivity.class);
                // position indexes phoneContacts directly, so each row passes its own number, even
                // when one contact has several numbers.
                intent.putExtra("number", phoneContacts.get(position).getNumber());
                startActivity(intent);
            }
        });
        // Filled before the adapter exists. This works because the UPDATE_ADAPTER message it sends
        // is handled later on the main thread.
        getAllPhoneContact(CacheFactory.getInstance().getPrivList());
        adapter = new PhoneContacstAdapter(this, phoneContacts);
        lv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {// 特定机型：直接从系统通讯录重新读取联系人
        // Only for this exact model string are contacts re-read from the system contacts on every
        // resume, replacing what the cache supplied.
        if (Build.MODEL.equals("PLK-UL00")) {
            // getAllPhoneContact appends, so the list is cleared first; otherwise every number
            // would appear twice.
            phoneContacts.clear();
            getAllPhoneContact(SysContactsDao.getContacts(this));
            Message msg = new Message();
            msg.what = UPDATE_ADAPTER;
            hl.sendMessage(msg);
        }
        super.onResume();
    }

    /**
     * 获取所有联系人的信息
     */
    private void getAllPhoneContact(List<PrivMO> list) {

        // Emits one PhoneContacts per phone number, copying the owner's fields and tagging each
        // row with the owner's index as id. For example, A with two numbers and B with one give
        // three rows with ids 0, 0 and 1. A record with no numbers adds no row but still uses up
        // an index. Results are appended to existing entries, never replacing them.
        int allPriCount = 0;
        for (PrivMO mo : list) {

            int telSize = mo.getTelList().size();
            for (int i = 0; i < telSize; i++) {
                PhoneContacts phoneContact = new PhoneContacts();
                phoneContact.setName(mo.getName());
                phoneContact.setContactID(mo.getContactID());
                phoneContact.setPinyin(mo.getPinyin());
                phoneContact.setNumber(mo.getTelList().get(i));
                phoneContact.setPhotoid(mo.getPhotoid());
                phoneContact.setT9allpinyin(mo.getT9allpinyin());
                phoneContact.setFirstCharater(mo.getFirstCharater());
                phoneContact.setSelected(mo.isSelected());
                phoneContact.setId(allPriCount);
                phoneContacts.add(phoneContact);
            }

            allPriCount++;
        }

        // Sending a message rather than touching views here lets the same method run before the
        // adapter is set.
        Message msg = new Message();
        msg.what = UPDATE_ADAPTER;
        hl.sendMessage(msg);
    }

    @Override
    protected void setBroadcaseFilter(IntentFilter filter) {
        filter.addAction("BC_CHINAMOBILE_UC_CMD");
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        String cmds = bundle.getString("FUNC");
        // Only the CONTACTS_LOADED command triggers a reload; other FUNC values on this action are
        // ignored.
        if (cmds.equals("CONTACTS_LOADED")) {
            LogTools.i(TAG, "收到广播 cmds=" + cmds);
            UpdatePrivThread upThread = new UpdatePrivThread();
            upThread.start();
        }
    }

    /**
     * Copies the cached list off the main thread; phoneContacts is rebuilt from it and the view
     * updated through hl.
     */
    class UpdatePrivThread extends Thread {
        @Override
        public void run() {
            // The snapshot is taken here, so changes to the cache after this point do not affect
            // the rebuild posted below.
            final List<PrivMO> list = new ArrayList<PrivMO>(CacheFactory.getInstance().getPrivList());
            hl.post(new Runnable() {
                @Override
                public void run() {
                    phoneContacts.clear();
                    getAllPhoneContact(list);
                }
            });
        }

    }

}
