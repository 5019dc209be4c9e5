/*
 * Searches the local mail database for one account and folder, both given by the starting intent's
 * "uuid" and "type" extras, each time the search text changes. A non-empty key runs executeSearch,
 * which builds a new MailSearchResultAdapter, and showSearchList then reveals the result layout.
 * An empty key switches back to the shadow overlay, and touching that overlay closes the activity.
 * Tapping a result opens WriteMailActivity when the folder is the account's draft folder and
 * MailReceiveDetailActivity otherwise. onResume repeats the search once an adapter exists, so the
 * list is rebuilt from the database after returning from those screens.
 */
package com.example.maildemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.MailEntity;
import com.example.maildemo.R;
import com.example.maildemo.adapter.MailSearchResultAdapter;
import com.example.maildemo.db.MailProviderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名： MailChangeSearchActivity<br>
 * 功能：搜索<br>
 * 详细：<br>
 */
public class MailChangeSearchActivity extends Activity {

    private Context mContext;

    /** 搜索框 */
    private EditText mail_list_index_search_input;

    /** 搜索框清空按钮 */
    private ImageView mail_list_index_clear;

    /** 搜索 所属布局 */
    private FrameLayout mSearchListLayout;

    /** 搜索显示界面 */
    private ListView searchListView;

    /**
     * Account id from the intent; it is passed to MailConfigDO.getInstance, to the database query
     * and to the result adapter.
     */
    private String currentUuid;
    /** 当前箱子类型 */
    private int currentType;

    /** 搜索结果适配器 */
    private MailSearchResultAdapter mailsearchAdapter;

    /** 搜索结果 */
    private List<MailEntity> searchList;

    /** 遮罩 */
    private ImageView mail_shadow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_search_change);
        mContext = this;
        Intent intent = getIntent();
        currentUuid = intent.getStringExtra("uuid");
        // Defaults to -1 when the extra is absent; it is used both as the folder argument of the
        // query and in the comparison with the draft index.
        currentType = intent.getIntExtra("type", -1);
        // Must run after setContentView so that findViewById can locate the layout's views.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapter is non-null only after executeSearch has run with a non-empty key, so the
        // first resume skips this; later resumes query again with the current text so edits or
        // reads made in other screens show up.
        if (mailsearchAdapter != null) {// 需要重新取数据更新列表
            String mSearchKey = mail_list_index_search_input.getText().toString();
            executeSearch(mSearchKey);
        }

        // 调出键盘
        InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The input received focus at the end of initViews, so the keyboard targets it.
        manager.showSoftInput(mail_list_index_search_input, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing focus fires the focus listener, which hides the clear button.
        if (mail_list_index_search_input.hasFocus()) {
            mail_list_index_search_input.clearFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        mSearchListLayout = (FrameLayout) findViewById(R.id.mail_search_list_layout);
        searchListView = (ListView) findViewById(R.id.mail_search_list);
        mail_shadow = (ImageView) findViewById(R.id.mail_shadow);
        mail_list_index_clear = (ImageView) findViewById(R.id.mail_list_index_clear);
        mail_list_index_search_input = (EditText) findViewById(R.id.mail_list_index_search_input);
        ImageView backSearch = (ImageView) findViewById(R.id.mail_back_search);
        // The ListView shows this view instead of rows whenever its adapter has no items.
        searchListView.setEmptyView(findViewById(R.id.mail_no_result_textView));

        // The screen starts in the shadow state with the list hidden until text is typed.
        showShadow();

        backSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        mail_list_index_search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The clear button is visible only while the input has focus; regaining focus with
                // empty text restores the shadow.
                String mSearchKey = mail_list_index_search_input.getText().toString();
                if (hasFocus) {
                    mail_list_index_clear.setVisibility(View.VISIBLE);
                } else {
                    mail_list_index_clear.setVisibility(View.GONE);
                }
                if (hasFocus && TextUtils.isEmpty(mSearchKey)) {
                    showShadow();
                }
            }
        });

        mail_list_index_search_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every edit runs a fresh query; showSearchList is also needed because executeSearch
            // never makes mSearchListLayout visible, and clearing the text (including via the
            // clear button) goes to the shadow.
            @Override
            public void afterTextChanged(Editable s) {
                String mSearchKey = s.toString();
                if (!TextUtils.isEmpty(mSearchKey)) {
                    executeSearch(mSearchKey);
                    showSearchList();
                } else {
                    showShadow();
                }
            }

        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // searchList is the list last assigned by executeSearch, the same list that backs
                // the current adapter, so the clicked position indexes into it.
                if (searchList.size() > 0 && position <= searchList.size()) {
                    // Drafts are detected by comparing the folder type with the account's draft
                    // index; they open the editor with the "type" extra set to 5, while any other
                    // folder opens the detail screen with only id and uuid.
                    MailEntity mail;
                    // 草稿箱中的邮件，点击直接唤起 写邮件界面继续编辑
                    if (currentType == MailConfigDO.getInstance(currentUuid).getDraftIndex()) {
                        mail = searchList.get(position);
                        Intent intent = new Intent(mContext, WriteMailActivity.class);
                        intent.putExtra("id", mail.getMailRemoteId());
                        intent.putExtra("uuid", mail.getUuid());
                        intent.putExtra("type", 5);
                        startActivity(intent);
                    } else {
                        mail = searchList.get(position);
                        Intent intent = new Intent(mContext, MailReceiveDetailActivity.class);
                        intent.putExtra("id", mail.getMailRemoteId());
                        intent.putExtra("uuid", mail.getUuid());
                        startActivity(intent);
                    }
                }
            }

        });

        mail_shadow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the shadow closes the screen; returning true consumes the event.
                finish();
                return true;
            }

        });

        mail_list_index_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text already fires afterTextChanged, which calls showShadow; the
                // explicit call repeats that state change.
                mail_list_index_search_input.setText("");
                showShadow();
            }
        });
        // Focusing here fires the focus listener, which shows the clear button and, because the
        // text is still empty, the shadow.
        mail_list_index_search_input.requestFocus();
    }

    /**
     * 执行搜素请求查询本地数据库
     * 
     * @param searchKey
     *            搜索关键字，为空时显示遮罩。
     */
    private void executeSearch(String searchKey) {
        // Each call replaces searchList and the adapter rather than updating them. Because the key
        // is checked as non-empty here, doSearch returns a database result and not its null
        // branch.
        if (!TextUtils.isEmpty(searchKey)) {
            ArrayList<MailEntity> list = (ArrayList<MailEntity>) doSearch(searchKey);
            searchList = list;
            if (list == null || list.size() <= 0) {
                searchListView.setEmptyView(findViewById(R.id.mail_no_result_textView));
            }
            // The constant 0 matches the third argument that doSearch passes to searchMailByKey.
            mailsearchAdapter = new MailSearchResultAdapter(mContext, list, searchKey,
                    currentType, 0, currentUuid);
            searchListView.setAdapter(mailsearchAdapter);

            // 显示list列表
            mail_shadow.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);
        } else {
            mail_shadow.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        }
    }

    /***
     * 执行数据库搜索
     * 
     * @param key
     * @return
     */
    private ArrayList<MailEntity> doSearch(String key) {
        // A null or empty key returns null without touching the database.
        if (key != null && !key.isEmpty()) {
            return MailProviderManager.getInstance(this).searchMailByKey(currentUuid, currentType,
                    0, key);
        }
        return null;
    }

    /**
     * Unlike executeSearch, this also shows the enclosing FrameLayout, so both are needed for
     * results to appear.
     */
    private void showSearchList() {
        mail_shadow.setVisibility(View.GONE);
        mSearchListLayout.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list and its enclosing layout together, so no stale results remain behind the
     * shadow.
     */
    private void showShadow() {
        mail_shadow.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
        mSearchListLayout.setVisibility(View.GONE);
    }
}
