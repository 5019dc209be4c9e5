package com.chinamobile.uc.activity.mediax.conference;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.api.utils.android.ToastUtils;
import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.adapter.EnterpriseSearchByNumAdater;
import com.chinamobile.uc.adapter.MeetingCheckMemberAdapter;
import com.chinamobile.uc.bservice.conference.MeetingService;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.serverservice.AcUploadUtils;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.Loopview.LoopView;
import com.chinamobile.uc.view.Loopview.OnItemSelectedListener;
import com.chinamobile.uc.view.OntouchListview;
import com.chinamobile.uc.view.OntouchListview.OnTouchInvalidPositionListener;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.ConferenceRequestfulResultModel;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.MeetingMO;

import seldano.GloabData;
import seldano.LogTools;
import seldano.MeetingConstant;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参会人员页面，展示创建会议参会人，创建会议时限制人数，填写会议时长（即时会议），邀请参会人
 * 
 */
public class CheckMemberActivity extends BaseActivity implements OnClickListener, OnTouchInvalidPositionListener {

    private static final int EXTRA_MEMEBER = 5;// 会议容量在参会人数之外预留的名额

    public static final String IS_FROM_SELECT_MEMBER_ACT = "is_from_select_member_act";
    private static final String TAG = "CheckMemberActivity";

    private static final int REQUEST_CODE = 291;

    public static String HASTTENDED = "hasattended";

    private static final int telephone_length = 11;

    private static Context ActivityContext = null;

    private static Context getActivityContext() {
        return ActivityContext;
    }

    private RelativeLayout mainFl;

    private LinearLayout addLL;
    private EditText inputNumberET;

    private LinearLayout clickLl;
    private ImageButton addIb;

    private OntouchListview memberLV;

    private boolean isFromSelectMemberAct = false;

    private EnterpriseSearchByNumAdater mAdapter;

    private List<EmployeeMO> mEmployees;

    private boolean isModify = false;

    private MyReceiver receiver;// 广播接收器

    private String activityFlag;

    private ArrayList<String> selectedContacts;

    private ArrayList<String> selectedEmps;

    private ArrayList<String> selectedSelfEdit = new ArrayList<String>(); // 自填的手机号列表

    private ArrayList<String> localMembers = new ArrayList<String>();

    private ArrayList<String> allMembers = new ArrayList<String>();

    private String prop = "\u0002\u0004";

    private String mem = "\u0001\u0003";

    private MeetingCheckMemberAdapter adapter;

    private ArrayList<String> empMembers = new ArrayList<String>();
    private boolean isCanCommit = true;

    private DialogPageStandard dps;

    private MeetingMO meetingMO;

    // 已经选择需要过滤的企业通讯录人员
    private ArrayList<String> filtedEnterpriseMem = new ArrayList<String>();
    // 已经选择需要过滤的手机通讯录人员
    private ArrayList<String> filtedLocalMem = new ArrayList<String>();

    TitleBar titleBar;

    private InputMethodManager inputMethodManager;
    private RelativeLayout writeNumberRL;

    private String result;

    // 网络时间
    private long netTime = 0;
    // 会议时长
    private int duration = -1;

    // 会议时间
    private TextView tv_meetingTime;
    // 会议时长
    private String hour;
    private String content;

    private LinearLayout ll_meetingTime;
    private TextView tv;

    private int maxNum;

    private int joinMeetingNum;

    private LinearLayout ll_click;
    private DialogPageStandard mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_check_meeting_member);
        getNetTime();
        ActivityContext = this;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        String userid = Tools.getOwnId();
        LogTools.i(TAG, "Tools.getOwnId() value ... " + userid);
        getPassData();
        initView();
        setReceiver();
        isShowMeetingTime();
    };

    private void isShowMeetingTime() {
        LogTools.i(TAG, "" + meetingMO.getOperatorType());
        if (activityFlag != null
                && !TextUtils.isEmpty(activityFlag)
                && (activityFlag.equals("MEETING_ACTIVITY") || activityFlag.equals(CreateMeetingActivity.class.getName()))
                && meetingMO.getOperatorType() == MeetingMO.OPERATOR_TYPE_INSTANCE) {
            ll_meetingTime.setVisibility(View.VISIBLE);
            tv_meetingTime = (TextView) findViewById(R.id.tv_checkmeeting_usetime);
            duration = (int) meetingMO.getTimeLong();
            LogTools.i(TAG, "isShowMeetingTime duration value ... " + duration);
            long hour = (long) duration / 1000 / 60 / 60;
            long minute = (long) duration / 1000 / 60 % 60;
            String timeContent = getTimeContentStr(String.valueOf(hour), String.valueOf(minute));
            tv_meetingTime.setText(timeContent);

            ll_meetingTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimeLongDialog();
                }
            });

        } else {
            ll_meetingTime.setVisibility(View.GONE);
        }

    }

    private void getNetTime() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                URLConnection uc = null;
                try {
                    URL url = new URL(getString(R.string.meeting_time_url));
                    uc = url.openConnection();
                    uc.connect();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                long dataNet = uc.getDate(); // 取得网站日期时间

                Date date = new Date(dataNet);
                netTime = date.getTime();

            }
        }).start();
    }

    /**
     * 设置广播接收
     */
    private void setReceiver() {
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter(MeetingConstant.MEETING_BORDCAST);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectedEnterpriseMem", selectedEmps);
        intent.putStringArrayListExtra("selectedLocalMem", selectedContacts);
        intent.putStringArrayListExtra("selectedSelfEdit", selectedSelfEdit);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取数据
     */
    private void getPassData() {
        Intent intent = getIntent();
        if (intent.hasExtra(IS_FROM_SELECT_MEMBER_ACT)) {
            isFromSelectMemberAct = intent.getBooleanExtra(IS_FROM_SELECT_MEMBER_ACT, false);
        }
        if (intent.hasExtra("WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY")) {
            activityFlag = intent.getStringExtra("WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY");
        } else if (intent.hasExtra("JUMP_FLAT")) {
            activityFlag = intent.getStringExtra("JUMP_FLAT");
        }
        isModify = intent.getBooleanExtra(MeetingConstant.MEETING_MODIFY, false);
        meetingMO = (MeetingMO) intent.getSerializableExtra(GloabData.MEETING_MO);

        selectedEmps = intent.getStringArrayListExtra("selectedEnterpriseMem");
        LogTools.i(TAG, "getPassData selectedEmps size value ... " + selectedEmps.size());
        filtedEnterpriseMem = intent.getStringArrayListExtra("filtedEnterpriseMem");
        filtedLocalMem = intent.getStringArrayListExtra("filtedLocalMem");
        selectedContacts = intent.getStringArrayListExtra("selectedLocalMem");
        selectedSelfEdit = intent.getStringArrayListExtra("selectedSelfEdit");
        maxNum = intent.getIntExtra("MAX_NUMBER", 1000);

        ArrayList<String> tempList = new ArrayList<String>();
        for (int i = 0; i < selectedContacts.size(); i++) {
            String phone = selectedContacts.get(i);
            if (phone.startsWith("+86")) {
                phone = phone.substring(3);
            } else if (phone.startsWith("86")) {
                phone = phone.substring(2);
            }
            String sipId = "+86" + phone + "_e@" + Efetion.get_Efetion().ReadProfile(5, "reg_infor", "sip_dom", "");
            LogTools.i(TAG, "selectedContacts==>" + phone);
            if (selectedEmps.contains(sipId)) {
                tempList.add(selectedContacts.get(i));
            } else {
                String uid = EnterpriseBookService.getUidBySipId(sipId);
                if (!TextUtils.isEmpty(uid)) {
                    selectedEmps.add(sipId);
                    tempList.add(selectedContacts.get(i));
                }
            }
        }
        selectedContacts.removeAll(tempList);

        meetingMO.getLocalMemberIds().clear();
        meetingMO.getLocalMemberIds().addAll(selectedContacts);
        meetingMO.getEmpMemberIds().clear();
        meetingMO.getEmpMemberIds().addAll(selectedEmps);
        if (filtedEnterpriseMem == null) {
            filtedEnterpriseMem = new ArrayList<String>();
        }
        if (filtedLocalMem == null) {
            filtedLocalMem = new ArrayList<String>();
        }
        if (selectedSelfEdit == null) {
            selectedSelfEdit = new ArrayList<String>();
        }
        if (selectedEmps == null) {
            selectedEmps = new ArrayList<String>();
        }
        if (selectedContacts == null) {
            selectedContacts = new ArrayList<String>();
        }
        allMembers.clear();
        allMembers.addAll(filtedEnterpriseMem);
        allMembers.addAll(selectedEmps);
        allMembers.addAll(filtedLocalMem);
        allMembers.addAll(selectedContacts);
        allMembers.addAll(selectedSelfEdit);
        allMembers.addAll(meetingMO.getSelfInputMembers());

    }

    /**
     * 初始化视图
     */
    private void initView() {

        initTitle();// title内容
        mainFl = (RelativeLayout) findViewById(R.id.fl_main);
        dps = new DialogPageStandard();

        inputNumberET = (EditText) findViewById(R.id.et_input_number);

        memberLV = (OntouchListview) findViewById(R.id.lv_member);
        memberLV.setOnTouchInvalidPositionListener(this);

        writeNumberRL = (RelativeLayout) findViewById(R.id.rl_write_number);
        ll_meetingTime = (LinearLayout) findViewById(R.id.ll_check_meeting_usetime);
        tv = (TextView) findViewById(R.id.tv_check_member);

        if (mEmployees == null) {
            mEmployees = new ArrayList<EmployeeMO>();
        }
        mAdapter = new EnterpriseSearchByNumAdater(mEmployees, this);
        addIb = (ImageButton) findViewById(R.id.ib_add_enterprise);
        addIb.setOnClickListener(this);
        tv.setOnClickListener(this);
        inputNumberET.setOnClickListener(this);
        inputNumberET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                writeNumberRL.setBackgroundResource(R.drawable.shape_createmeeting_edittext);
                if (TextUtils.isEmpty(text)) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                }
            }
        });

        adapter = new MeetingCheckMemberAdapter(this, allMembers, selectedEmps, selectedContacts, selectedSelfEdit,
                filtedEnterpriseMem, filtedLocalMem, meetingMO);
        memberLV.setAdapter(adapter);
        memberLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 隐藏Android底部的虚拟键盘
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                inputNumberET.setCursorVisible(false);

                String item = adapter.getItem(position); // 获取点击位置对应的元素本身

                String ownId = Tools.getOwnId();

                if (ownId.equals(item)) { // 判断是否为自己的号码，自己一定不能删除
                    ;
                } else {

                    if (filtedEnterpriseMem == null) {
                        filtedEnterpriseMem = new ArrayList<String>();
                    }

                    if (filtedLocalMem == null) {
                        filtedLocalMem = new ArrayList<String>();
                    }

                    if (filtedEnterpriseMem.contains(item) || filtedLocalMem.contains(item)) {

                    } else {
                        if (item.contains("@")) {
                            if (selectedEmps.contains(item)) {
                                selectedEmps.remove(item);
                            } else {
                                selectedEmps.add(item);
                            }
                        } else {
                            if (selectedContacts.contains(item)) {
                                if (selectedContacts.contains(item)) {
                                    selectedContacts.remove(item);
                                } else {
                                    selectedContacts.add(item);
                                }
                            } else if (selectedSelfEdit.contains(item)) {
                                selectedSelfEdit.remove(item);
                            } else {
                                selectedSelfEdit.add(item);
                            }
                        }

                        updateTitleMiddleText();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        memberLV.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // 隐藏底部的虚拟键盘
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    inputNumberET.setCursorVisible(false);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        titleBar = new TitleBar(this);
        if (!TextUtils.isEmpty(activityFlag) && activityFlag.equals("MEETING_CONTROL_ACTIVITY")) {
            titleBar.setRightText(getResources().getString(R.string.createmeeting_is_OK));
        } else if (!TextUtils.isEmpty(activityFlag) && activityFlag.equals("MEETING_DETAIL_ACTIVITY")) {
            titleBar.setRightText(getResources().getString(R.string.createmeeting_is_OK));
        } else {
            titleBar.setRightText(getResources().getString(R.string.createmeeting_OK));
        }
        titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.main_color_blue));

        updateTitleMiddleText();
        titleBar.setLeftBackgroundResource(R.drawable.icon_back);
        titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

            @Override
            public void onClickLeftButton() {
                onBackPressed();
            }

            @Override
            public void OnClickRightButton() {
                if (!TextUtils.isEmpty(activityFlag) && activityFlag.equals("MEETING_CONTROL_ACTIVITY")) {
                    inviteMember();
                } else if (!TextUtils.isEmpty(activityFlag)
                        && activityFlag.equals("MEETING_DETAIL_ACTIVITY")) {
                    onMeetingDetailAddMember();
                } else {
                    if (isCanCommit) {
                        createMeeting();
                    } else {
                        ToastUtils.showShortToast(CheckMemberActivity.this, "视频会议最大容量为9人，请重新选择");
                    }
                }
            }
        });

    }

    /**
     * 添加S会议成员
     */
    private void onMeetingDetailAddMember() {
        String member = "";
        for (int i = 0; i < selectedEmps.size(); i++) {
            String sipid = selectedEmps.get(i);
            EmployeeMO emp = EnterpriseBookService.getEmployeeBySipid(sipid);

            if (emp != null) {
                String mobile = emp.getTelArray()[0];
                if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) { // 如果是音频会议
                    String memberInfo = mobile + prop + mobile + prop + "2" + prop + "0" + prop + mobile + mem;
                    member += memberInfo;
                } else {
                    String name = emp.getName();
                    String memberInfo = "sip:" + sipid + prop + name + prop + "2" + prop + "0" + prop + mobile + mem;
                    member += memberInfo;
                }
            }
        }

        for (int i = 0; i < selectedContacts.size(); i++) {
            String mobile = selectedContacts.get(i);
            String memberInfo = mobile + prop + mobile + prop + "2" + prop + "0" + prop + mobile + mem;
            member += memberInfo;
        }

        for (int i = 0; i < selectedSelfEdit.size(); i++) {
            String editNum = selectedSelfEdit.get(i);
            String memberInfo = editNum + prop + editNum + prop + "2" + prop + "0" + prop + editNum + mem;
            member += memberInfo;
        }

        String bookerId = meetingMO.getBookerId();
        Map<String, String> params = new HashMap<String, String>();
        params.put(MeetingConstant.MEETING_ID, meetingMO.getMeetingId());
        params.put(MeetingConstant.BOOK_USERID, bookerId);
        params.put(MeetingConstant.BOOK_MEMBERLIST, member);
        params.put(MeetingConstant.OPERATE_TYPE, MeetingConstant.OPERATE_TYPE_ADD);
        params.put(MeetingConstant.USER_DATA, MeetingConstant.OPERATE_TYPE_ADD);

        MeetingService.getMeetingService().modifyUserList(params);

        String tip = Tools.getStringRes(this, R.string.modifing_memlist);
        dps.showProgressCircleWithoutButton(tip, this);
    }

    /**
     * 添加会议成员
     */
    protected void inviteMember() {
        if (selectedEmps.size() != 0 || selectedContacts.size() != 0 || selectedSelfEdit.size() != 0) {

            String numlist = ""; // 号码数据

            for (int i = 0; i < selectedEmps.size(); i++) {
                String sipId = selectedEmps.get(i);
                sipId += "|2|1,";
                numlist += sipId;
            }
            for (int i = 0; i < selectedContacts.size(); i++) {
                String phoneNum = selectedContacts.get(i);
                if (phoneNum.startsWith("+86")) {
                    phoneNum += "|2|1,";
                } else if (phoneNum.startsWith("86")) {
                    phoneNum = "+" + phoneNum + "|2|1,";
                } else {
                    phoneNum = "+86" + phoneNum + "|2|1,";
                }
                numlist += phoneNum;
            }

            for (int i = 0; i < selectedSelfEdit.size(); i++) {
                String editNum = selectedSelfEdit.get(i);
                if (editNum.length() == 11) { // 手机号码添加国籍号
                    editNum = "+86" + editNum + "|2|1,";
                } else {
                    editNum += "|2|1,";
                }
                numlist += editNum;
            }

            // 号码串不为空时发送邀请
            if (!TextUtils.isEmpty(numlist)) {
                LogTools.i(TAG, "onActivityResult inviteAttendee numlist value === >" + numlist);
                MeetingService.getMeetingService().inviteAttendee(numlist);
                Tools.showToast(this, R.string.invite_sent);
            }

            Intent intent = new Intent();
            intent.putExtra(GloabData.TO_FINISH, "FINISH");
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(getActivityContext(), "您没有选择参会人", 0).show();
        }

    }

    /**
     * 创建会议
     */
    protected void createMeeting() {
        String startTimeStr = "";
        String opperatorId = "1";// 默认是1创建
        if (meetingMO.getOperatorType() == MeetingMO.OPERATOR_TYPE_BOOK) {
            if (!checkStartTime()) {
                return;
            }
            startTimeStr = Tools.getTimeString(meetingMO.getStartTime(), "");
            opperatorId = "0";
        }
        if (!checkSelectSize()) {
            return;
        }

        if (duration == 0) {
            Tools.showToast(this, R.string.createmeeting_set_usetime);
        } else {
            String subject = meetingMO.getSubject();
            String own_id = Tools.getOwnId();
            String own_name = Tools.getOwnName(this);
            String memberInfoStr = getMemberInfoStr();
            String durationStr = meetingMO.getTimeLong() / 1000 + "";
            String meetingFlagStr = "00011101";
            String meetingTypeStr = getMeetingType();
            String size = meetingMO.getSize() + "";
            LogTools.i(TAG, "params.." + "userid:" + own_id + "...convener:" + own_name + "...subject:" + subject
                    + "...maxmember:" + size + "...memberlist:" + memberInfoStr + "...beginTime:" + startTimeStr
                    + "...durationStr:" + durationStr + "...meetingFlag:" + meetingFlagStr + "...meetingType:"
                    + meetingTypeStr);
            if (isModify) {
                String persistTime = meetingMO.getTimeLong() / 1000 + "";
                String startDate = Tools.getTimeString(meetingMO.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                MeetingService.getMeetingService().modifyMeetingDetail(meetingMO.getMeetingId(), "0",
                        meetingMO.getSubject(), meetingMO.getSize() + "", startDate, persistTime, "111",
                        judgeMeetingType(meetingMO));
                dps.showProgressCircleWithoutButton(getResources().getString(R.string.meeting_modifing), this);
            } else {
                bookMeetingOperate(opperatorId, own_id, own_name, subject, size, memberInfoStr, startTimeStr,
                        durationStr, meetingFlagStr, meetingTypeStr);
                String tip = Tools.getStringRes(this, R.string.meeting_pushing_book);
                dps.showProgressCircleWithoutButton(tip, this);

                if (meetingMO.getOperatorType() == MeetingMO.OPERATOR_TYPE_BOOK) {// 预约会议
                    AcUploadUtils.getInstence().actionUpload("1023", "1023007", System.currentTimeMillis() + "", "",
                            "", this);
                } else {// 即时创建会议
                    if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_VIDEO) {// 视频会议
                        AcUploadUtils.getInstence().actionUpload("1023", "1023005", System.currentTimeMillis() + "",
                                "", "", this);
                    } else {// 音频会议
                        AcUploadUtils.getInstence().actionUpload("1023", "1023003", System.currentTimeMillis() + "",
                                "", "", this);
                    }
                }
            }

        }
    }

    /**
     * 修改会议成员
     */
    public void modifymeetinglist() {
        // 重新拼接数据发送给后台
        ArrayList<String> selectedEnterpriseMem = getIntent().getStringArrayListExtra("selectedEnterpriseMem");
        ArrayList<String> selectedLocalMem = getIntent().getStringArrayListExtra("selectedLocalMem");
        if (selectedEnterpriseMem.size() > 0 || selectedLocalMem.size() > 0) {
            ArrayList<String> selectmobiles = new ArrayList<String>();
            for (int i = 0; i < selectedEnterpriseMem.size(); i++) {
                String sipid = selectedEnterpriseMem.get(i);
                EmployeeMO emp = EnterpriseBookService.getEmployeeBySipid(sipid);
                String selectmobile = "";
                if (emp != null) {
                    selectmobile = emp.getTelArray()[0];
                }
                selectmobiles.add(selectmobile);
            }
            String member = "";
            for (int i = 0; i < selectedEmps.size(); i++) {
                String sipid = selectedEmps.get(i);
                EmployeeMO emp = EnterpriseBookService.getEmployeeBySipid(sipid);

                if (emp != null) {
                    String mobile = emp.getTelArray()[0];
                    if (selectmobiles.contains(mobile)) {
                    } else {
                        if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) {
                            String memberInfo = mobile + prop + mobile + prop + "2" + prop + "0" + prop + mobile + mem;
                            member += memberInfo;
                        } else {
                            String name = emp.getName();
                            String memberInfo = "sip:" + sipid + prop + name + prop + "2" + prop + "0" + prop + mobile
                                    + mem;
                            member += memberInfo;
                        }
                    }
                }
            }
            ArrayList<String> sellocalmans = new ArrayList<String>();
            for (int i = 0; i < selectedLocalMem.size(); i++) {
                String sellocalman = selectedLocalMem.get(i);
                sellocalmans.add(sellocalman);
            }
            for (int i = 0; i < selectedContacts.size(); i++) {
                String mobile = selectedContacts.get(i);
                if (sellocalmans.contains(mobile)) {
                } else {
                    String memberInfo = mobile + prop + mobile + prop + "2" + prop + "0" + prop + mobile + mem;
                    member += memberInfo;
                }
            }

            String bookerId = meetingMO.getBookerId();
            Map<String, String> params = new HashMap<String, String>();
            params.put(MeetingConstant.MEETING_ID, meetingMO.getMeetingId());
            params.put(MeetingConstant.BOOK_USERID, bookerId);
            params.put(MeetingConstant.BOOK_MEMBERLIST, member);
            params.put(MeetingConstant.OPERATE_TYPE, MeetingConstant.OPERATE_TYPE_ADD);
            params.put(MeetingConstant.USER_DATA, MeetingConstant.OPERATE_TYPE_ADD);

            MeetingService.getMeetingService().modifyUserList(params);
        } else {
            Tools.showToast(this, R.string.not_select_attendee);
        }

    }

    /**
     * 删除人员
     */
    @SuppressWarnings("unused")
    private void modifydelmeetinglist() {
        String member = "";
        for (int i = 0; i < selectedEmps.size(); i++) {
            String sipid = selectedEmps.get(i);
            EmployeeMO emp = EnterpriseBookService.getEmployeeBySipid(sipid);

            if (emp != null) {
                String mobile = emp.getTelArray()[0];

                if (allMembers.contains(mobile)) {
                    if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) {

                        String memberInfo = mobile + prop + mobile + prop + "2" + prop + "0" + prop + mobile + mem;
                        member += memberInfo;

                    } else {
                        String name = emp.getName();
                        String memberInfo = "sip:" + sipid + prop + name + prop + "2" + prop + "0" + prop + mobile + mem;
                        member += memberInfo;
                    }
                } else {
                    LogTools.d(TAG, "allmembers ");

                }

            }
        }

        for (int i = 0; i < selectedContacts.size(); i++) {
            String mobile = selectedContacts.get(i);
            if (!allMembers.contains(mobile)) {
                String memberInfo = mobile + prop + mobile + prop + "2" + prop + "0" + prop + mobile + mem;
                member += memberInfo;
            }

        }

        String bookerId = meetingMO.getBookerId();
        Map<String, String> params = new HashMap<String, String>();
        params.put(MeetingConstant.MEETING_ID, meetingMO.getMeetingId());
        params.put(MeetingConstant.BOOK_USERID, bookerId);
        params.put(MeetingConstant.BOOK_MEMBERLIST, member);
        params.put(MeetingConstant.OPERATE_TYPE, MeetingConstant.OPERATE_TYPE_DEL);
        params.put(MeetingConstant.USER_DATA, MeetingConstant.OPERATE_TYPE_DEL);

        MeetingService.getMeetingService().modifyUserList(params);

    }

    /**
     * 判断会议类型，音频会议还是视频会议
     */
    private String judgeMeetingType(MeetingMO mo) {
        String type = "";
        if (mo.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) {
            type += "1000";
        } else if (mo.getMediaType() == MeetingMO.MEDIA_TYPE_VIDEO) {
            type += "1100";
        }
        return type;
    }

    /**
     * 预约会议
     * 
     * @param operatorId
     *            0预约 1马上开始
     * @param own_id
     *            本人ID
     * @param own_name
     *            本人姓名
     * @param subject
     *            主题
     * @param memberLimitStr
     *            人数限制
     * @param listStr
     *            成员列表
     * @param startTimeStr
     *            开始时间
     * @param durationStr
     *            会议时长
     * @param meetingFlagStr
     *            会议控制标志
     * @param meetingTypeStr
     *            会议类型 音频 视频 标清 高清
     */
    private void bookMeetingOperate(String operatorId, String own_id, String own_name, String subject,
            String memberLimitStr, String listStr, String startTimeStr, String durationStr, String meetingFlagStr,
            String meetingTypeStr) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(MeetingConstant.BOOK_OPERATEID, operatorId);
        params.put(MeetingConstant.BOOK_USERID, "sip:" + own_id);
        params.put(MeetingConstant.BOOK_CONVENER, own_name);
        params.put(MeetingConstant.BOOK_SUBJECT, subject);
        params.put(MeetingConstant.BOOK_MAXMEMBER, memberLimitStr);
        params.put(MeetingConstant.BOOK_MEMBERLIST, listStr);
        params.put(MeetingConstant.BOOK_BEGINTIME, startTimeStr);
        params.put(MeetingConstant.BOOK_DURATION, durationStr);
        params.put(MeetingConstant.BOOK_CONFCTRLFLAG, meetingFlagStr);
        params.put(MeetingConstant.BOOK_CONFTYPE, meetingTypeStr);

        MeetingService.getMeetingService().bookMeeting(params);
    }

    private String getMeetingType() {
        String meetingTypeStr = "";
        if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_VIDEO) {
            meetingTypeStr = "1100";
        } else if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) {
            meetingTypeStr = "1000";
        }
        return meetingTypeStr;
    }

    /**
     * 获取会议成员拼接串
     * 
     * @return
     */
    private String getMemberInfoStr() {
        String memberInfoStr = "";
        for (int i = 0; i < selectedEmps.size(); i++) {
            String sipid = selectedEmps.get(i);
            if (!sipid.equals(Tools.getOwnId())) { // 处理重复逻辑
                if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_VIDEO) {
                    String member = getEnterpriseEmpInfo(sipid);
                    memberInfoStr += member;
                } else {
                    String member = empTransformPhone(sipid);
                    memberInfoStr += member;
                }
            }
        }

        for (int i = 0; i < selectedContacts.size(); i++) {
            String phone = selectedContacts.get(i);
            String phoneInfo = getPhoneInfo(phone);
            memberInfoStr += phoneInfo;
        }

        for (int i = 0; i < selectedSelfEdit.size(); i++) {
            String phone = selectedSelfEdit.get(i);
            String phoneInfo = getPhoneInfo(phone);
            memberInfoStr += phoneInfo;
        }

        if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_VIDEO) {
            String ownInfoStr = getOwnInfoStr();
            memberInfoStr += ownInfoStr;
        } else {
            String ownId = Tools.getOwnId();
            String member = empTransformPhone(ownId);
            memberInfoStr += member;
        }

        return memberInfoStr;
    }

    /**
     * 获取本人成员opeatorId=1,参数信息
     * 
     * @return
     */
    private String getOwnInfoStr() {
        String memStr = "\u0001\u0003";
        String propStr = "\u0002\u0004";
        Efetion.get_Efetion();
        String sipid = Tools.getOwnId();
        String uid = Tools.getOwnUID();
        EmployeeMO ee = EnterpriseBookService.getEmpByUid(uid);
        String email = "";
        String name = "";
        String[] mobilePhone = null;
        if (ee != null) {
            email = ee.getEmail();
            mobilePhone = ee.getTelArray();
            name = ee.getName();
        }
        String mobile = (mobilePhone != null && mobilePhone.length > 0) ? mobilePhone[0] : "";

        String member;
        if (meetingMO.isEmailTip() && meetingMO.isSmsTip()) {
            member = "sip:" + sipid + propStr + name + propStr + "1" + propStr + "1" + propStr + mobile + propStr
                    + email + memStr;
        } else if (meetingMO.isSmsTip() && !meetingMO.isEmailTip()) {
            member = "sip:" + sipid + propStr + name + propStr + "1" + propStr + "1" + propStr + mobile + memStr;
        } else {
            member = "sip:" + sipid + propStr + name + propStr + "1" + propStr + "1" + propStr + email + memStr;
        }
        return member;
    }

    /**
     * 手机联系人成员信息
     * 
     * @param phone
     * @return
     */
    private String getPhoneInfo(String phone) {
        String memStr = "\u0001\u0003";
        String propStr = "\u0002\u0004";

        String phoneInfoStr = phone + propStr + propStr + "2" + propStr + "1" + propStr + phone + memStr;
        return phoneInfoStr;
    }

    /**
     * 获取非opeatorId=1,企业通讯录人员参数信息
     * 
     * @param sipid
     * @return
     */
    private String getEnterpriseEmpInfo(String sipid) {
        String memStr = "\u0001\u0003";
        String propStr = "\u0002\u0004";

        String uid = EnterpriseBookService.getUidBySipId(sipid);
        EmployeeMO ee = EnterpriseBookService.getEmpByUid(uid);
        String email = ee.getEmail();
        String mobilePhone = "";
        String[] mobilePhones = ee.getTelArray();
        for (int i = 0; i < mobilePhones.length; i++) {
            mobilePhone = mobilePhones[i];
        }
        String name = ee.getName();
        String member;
        if (Tools.isMobileNO(mobilePhone)) {
            member = "sip:" + sipid + propStr + name + propStr + "2" + propStr + "1" + propStr + mobilePhone + memStr;
        } else {
            member = "sip:" + sipid + propStr + name + propStr + "2" + propStr + "1" + propStr + email + memStr;
        }
        return member;
    }

    /**
     * 企业通讯录成员转换为手机号码
     */
    private String empTransformPhone(String sipid) {
        String member = "";
        String memStr = "\u0001\u0003";
        String propStr = "\u0002\u0004";
        String mobilePhone = sipid.substring(3, sipid.indexOf("_"));

        String phoneStr = mobilePhone + propStr + propStr + "2" + propStr + "1" + propStr + mobilePhone + memStr;
        member += phoneStr;
        return member;
    }

    private void showCreateFailDialog() {
        if (mDialog == null) {
            mDialog = new DialogPageStandard();
        }
        mDialog.setBtn_ok_text(Tools.getStringRes(this, R.string.OK));
        mDialog.show_infor_not_cancel(Tools.getStringRes(this, R.string.meeting_invite_morethan_limit), this, null,
                new DialogPageStandard.IDialogCallBack() {

                    @Override
                    public void onok(boolean b, Object o) {
                    }
                }, null);
    }

    private boolean checkSelectSize() {
        boolean valid = false;
        if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) {
            if (joinMeetingNum > MeetingConstant.MEETING_SIZE_AUDIO) {
                showCreateFailDialog();

            } else {

                if (joinMeetingNum + EXTRA_MEMEBER >= MeetingConstant.MEETING_SIZE_AUDIO) {
                    meetingMO.setSize(MeetingConstant.MEETING_SIZE_AUDIO);
                } else {
                    meetingMO.setSize(joinMeetingNum + EXTRA_MEMEBER);
                }
                valid = true;
            }
        }
        // 视频会议
        else if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_VIDEO) {
            if (joinMeetingNum > MeetingConstant.MEETING_SIZE_VIDEO) {
                showCreateFailDialog();
            } else {

                if (joinMeetingNum + EXTRA_MEMEBER >= MeetingConstant.MEETING_SIZE_VIDEO) {
                    meetingMO.setSize(MeetingConstant.MEETING_SIZE_VIDEO);
                } else {
                    meetingMO.setSize(joinMeetingNum + EXTRA_MEMEBER);
                }
                valid = true;
            }

        }
        return valid;
    }

    // 判断是否还能把输入栏中的号码加到列表中
    private boolean isCanAddWriteNumber() {

        boolean canAdd = false;
        String msg = "已经超过了上限，无法继续添加";
        if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) {
            if (maxNum != 1000) {
                if (joinMeetingNum >= maxNum) {
                    ToastUtils.showShortToast(this, msg);
                } else {
                    canAdd = true;
                }
            } else {
                if (joinMeetingNum >= MeetingConstant.MEETING_SIZE_AUDIO) {
                    ToastUtils.showShortToast(this, msg);
                } else {
                    canAdd = true;
                }
            }

        }
        // 视频会议
        else if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_VIDEO) {
            if (maxNum != 1000) {
                if (joinMeetingNum >= maxNum) {
                    ToastUtils.showShortToast(this, msg);
                } else {
                    canAdd = true;
                }
            } else {
                if (joinMeetingNum >= MeetingConstant.MEETING_SIZE_VIDEO) {
                    ToastUtils.showShortToast(this, msg);
                } else {
                    canAdd = true;
                }
            }

        }
        return canAdd;

    }

    private boolean checkStartTime() {
        DialogPageStandard dps = new DialogPageStandard();
        boolean valid;
        dps.setBtn_ok_text(Tools.getStringRes(this, R.string.OK));
        long startTime = meetingMO.getStartTime();
        if (netTime != 0 && startTime <= netTime) {
            dps.show_infor_not_cancel(Tools.getStringRes(this, R.string.meeting_starttime_has_gone), this, null,
                    new DialogPageStandard.IDialogCallBack() {

                        @Override
                        public void onok(boolean b, Object o) {

                        }
                    }, null);
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    // 设置标题中间的显示
    private void updateTitleMiddleText() {
        joinMeetingNum = selectedContacts.size() + selectedEmps.size() + selectedSelfEdit.size()
                + filtedEnterpriseMem.size() + filtedLocalMem.size();
        if (joinMeetingNum > 9 && meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_VIDEO) {
            isCanCommit = false;
            titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.meeting_gray_text));
        } else {
            isCanCommit = true;
            titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.main_color_blue));
        }

        // 未传入上限时使用默认值
        if (maxNum != 1000) {
            result = Tools.getFormatString(getActivityContext(), R.string.check_member_number, joinMeetingNum + "/"
                    + maxNum);
        } else {
            if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_VIDEO) {
                result = Tools.getFormatString(getActivityContext(), R.string.check_member_number, joinMeetingNum
                        + "/9");
            } else {
                result = Tools.getFormatString(getActivityContext(), R.string.check_member_number, joinMeetingNum
                        + "/" + "30");
            }

        }

        titleBar.setTitleText(result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_add_enterprise:
            gotoSelectMemberActivity();
            break;
        case R.id.et_input_number:
            inputNumberET.requestFocus();
            inputNumberET.setCursorVisible(true);
            break;
        case R.id.tv_check_member:
            addWriteNumber();
            break;
        case R.id.fl_main:
            LogTools.i(TAG, "onclick mainFl");
            break;
        }
    }

    /**
     * 执行加号生效 跳转到 SelectMemberActivity页面
     */
    private void gotoSelectMemberActivity() {
        if (isFromSelectMemberAct) {
            onBackPressed();
        } else {
            Intent intent = new Intent(this, SelectMemberActivity.class);
            intent.putExtra(GloabData.MEETING_MO, meetingMO);
            intent.putExtra("VO_key", GloabData.MEETING_MO);

            if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) {
                intent.putExtra(SelectMemberActivity.TITLE,
                        getResources().getString(R.string.meeting_select_member_audio));
            } else if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_VIDEO) {
                intent.putExtra(SelectMemberActivity.TITLE,
                        getResources().getString(R.string.meeting_select_member_vedio));
            }

            intent.putExtra(SelectMemberActivity.TITLEBAR_RIGHT_TEXT, getResources().getString(R.string.nextstep));
            intent.putExtra(SelectMemberActivity.SELECT_MODEL, SelectMemberActivity.SELECT_MODEL_ENTERPRISE_LOCAL);
            intent.putExtra("isSetResultOnBack", true);
            intent.putExtra("toast_content", getResources().getString(R.string.choice_join_meeting));// 选中参会人员
            intent.putExtra("WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY", "MEETING_ACTIVITY");
            intent.putStringArrayListExtra("filtedEnterpriseMem", filtedEnterpriseMem); // 已经选择需要过滤的企业通讯录人员
            intent.putStringArrayListExtra("selectedEnterpriseMem", selectedEmps); // 选择的企业通讯录人员
            intent.putStringArrayListExtra("filtedLocalMem", filtedLocalMem); // 已经选择需要过滤的手机通讯录人员
            intent.putStringArrayListExtra("selectedLocalMem", selectedContacts); // 选择的手机通讯录人员

            intent.putStringArrayListExtra("selectedSelfEdit", selectedSelfEdit); // 选择的手填通讯录人员

            intent.putExtra("toast_content", getResources().getString(R.string.choice_member_contacts));

            intent.putExtra("MAX_NUMBER", meetingMO.getSize());

            this.startActivityForResult(intent, REQUEST_CODE);
        }

    }

    /**
     * 把输入栏中的号码加入列表：企业通讯录中能查到的作为企业成员，否则作为手填号码
     */
    private void addWriteNumber() {
        if (this.isCanAddWriteNumber()) {
            String writeNumber = inputNumberET.getText().toString();

            LogTools.i(TAG, "addWriteNumber show 11 phone num value ... " + writeNumber);
            if (selectedContacts.contains(writeNumber) || filtedLocalMem.contains(writeNumber)) {
                Tools.showToast(this, R.string.meeting_number_exist);
                writeNumberRL.setBackgroundResource(R.drawable.meeting_write_number_error_format_bg);
            } else {
                EmployeeMO mo = EnterpriseBookService.getEmpByPhone(writeNumber);

                if (mo != null) {
                    if (selectedEmps.contains(mo.getSipID())) {
                        Tools.showToast(this, R.string.meeting_enterprise_is_exit);

                        writeNumberRL.setBackgroundResource(R.drawable.meeting_write_number_error_format_bg);
                        return;
                    } else if (allMembers.contains(mo.getSipID())) {
                        Tools.showToast(this, "号码在列表中已经存在");
                        writeNumberRL.setBackgroundResource(R.drawable.meeting_write_number_error_format_bg);
                        return;
                    }
                } else {
                    if (allMembers.contains(writeNumber)) {
                        Tools.showToast(this, "号码在列表中已经存在");
                        writeNumberRL.setBackgroundResource(R.drawable.meeting_write_number_error_format_bg);
                        return;
                    }
                }

                if ((mo != null && filtedEnterpriseMem.contains(mo.getSipID()))) {
                    Tools.showToast(this, R.string.meeting_enterprise_is_exit);
                    writeNumberRL.setBackgroundResource(R.drawable.meeting_write_number_error_format_bg);
                }

                else if (selectedSelfEdit.contains(writeNumber)) {
                    Tools.showToast(this, R.string.meeting_number_exist);
                    writeNumberRL.setBackgroundResource(R.drawable.meeting_write_number_error_format_bg);
                } else {

                    if (mo != null) { // 企业人员
                        allMembers.add(selectedEmps.size(), mo.getSipID());
                        selectedEmps.add(mo.getSipID());
                        adapter.addAllEmpSize();
                        adapter.notifyDataSetChanged();
                        memberLV.setSelection(allMembers.size() - 1);
                        inputNumberET.setText("");
                        updateTitleMiddleText();

                    } else {
                        meetingMO.getSelfInputMembers().add(writeNumber);
                        allMembers.add(writeNumber);
                        selectedSelfEdit.add(writeNumber);
                        adapter.notifyDataSetChanged();
                        memberLV.setSelection(allMembers.size() - 1);
                        inputNumberET.setText("");
                        updateTitleMiddleText();

                    }
                }
            }

        }
    }

    /**
     * 处理创建会议返回结果
     * 
     * @param requestfulResultModel
     *            返回结果模型
     */
    private void treatResponseResult(ConferenceRequestfulResultModel requestfulResultModel) {
        if ("0".equals(requestfulResultModel.getResultCode())) { // 成功
            Tools.showToast(this, R.string.meeting_book_success);

            Intent intent = new Intent();
            intent.putExtra(GloabData.TO_FINISH, true);
            setResult(RESULT_OK, intent);
            finish();

            Log.i(TAG, "on create response ...success");
        } else if ("-1".equals(requestfulResultModel.getResultCode())) { // 无资源
            Tools.showToast(this, R.string.meeting_book_noresource);
            Intent intent = new Intent();
            intent.putExtra(GloabData.TO_FINISH, true);
            setResult(RESULT_OK, intent);
            finish();
            Log.i(TAG, "there has no resource to create meeting");
        } else { // 失败
            String errorMsg;
            if (requestfulResultModel.getResultCode().equals("")) {
                errorMsg = getResources().getString(R.string.meeting_create_fail);
            } else {
                errorMsg = requestfulResultModel.getErrorMessageInfo().getErrorMessage();
            }

            Tools.showToast(this, errorMsg);

        }
    }

    /**
     * 消息接收处理
     * 
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(MeetingConstant.RESULTMODEL)) {// 判断是否在广播中设置的model
                // 获取到广播中设置的ConferenceRequestfulResultModel
                ConferenceRequestfulResultModel requestfulResultModel = (ConferenceRequestfulResultModel) intent
                        .getSerializableExtra(MeetingConstant.RESULTMODEL);
                if (requestfulResultModel != null
                        && requestfulResultModel.getRequestType() == ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_MediaConf_CreateExResp) { // 创建会议

                    dps.close_ProgressBar();
                    treatResponseResult(requestfulResultModel);
                } else if (requestfulResultModel != null
                        && requestfulResultModel.getRequestType() == ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_MediaConf_ModifyExResp) {// 修改会议详情
                    if (dps != null) {
                        dps.close_ProgressBar();
                    }
                    if ("0".equals(requestfulResultModel.getResultCode())) { // 成功
                        Tools.showToast(getApplicationContext(), R.string.meeting_members_modify_success_tip);
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(MeetingConstant.CONF_DETAIL_INFO, meetingMO);
                        resultIntent.putExtra("IS_ON_BACK_EVENT", false);
                        resultIntent.putExtra(GloabData.TO_FINISH, "FINISH");
                        CheckMemberActivity.this.setResult(RESULT_OK, resultIntent);
                        finish();
                    } else { // 失败
                        String errorMsg;
                        if (requestfulResultModel.getResultCode().equals("")) {
                            errorMsg = getResources().getString(R.string.meeting_members_modify_fail_tip);
                        } else {
                            errorMsg = requestfulResultModel.getErrorMessageInfo().getErrorMessage();
                        }

                        dps.show_infor_by_timer(errorMsg, CheckMemberActivity.this, 2000);

                    }
                } else if (requestfulResultModel != null
                        && requestfulResultModel.getRequestType() == ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_MediaConf_ModifyUserListExResp) {// 修改会议成员
                    if (dps != null) {
                        dps.close_ProgressBar();
                    }
                    if ("0".equals(requestfulResultModel.getResultCode())) { // 成功
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("IS_ON_BACK_EVENT", false);
                        resultIntent.putExtra(GloabData.TO_FINISH, "FINISH");
                        CheckMemberActivity.this.setResult(RESULT_OK, resultIntent);
                        finish();
                    } else { // 失败
                        String errorMsg;
                        if (requestfulResultModel.getResultCode().equals("")) {
                            errorMsg = getResources().getString(R.string.meeting_members_modify_fail_tip);
                        } else {
                            errorMsg = requestfulResultModel.getErrorMessageInfo().getErrorMessage();
                        }

                        dps.show_infor_by_timer(errorMsg, CheckMemberActivity.this, 2000);

                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;

            // 清空已选成员
            meetingMO.getEmpMemberIds().clear();
            meetingMO.getLocalMemberIds().clear();
            meetingMO.getSelfInputMembers().clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            selectedEmps = data.getStringArrayListExtra("selectedEnterpriseMem");
            LogTools.i(TAG, "onActivityResult selectedEmps size value ... " + selectedEmps.size());
            selectedContacts = data.getStringArrayListExtra("selectedLocalMem");
            ArrayList<String> temps = new ArrayList<String>();
            for (int i = 0; i < selectedContacts.size(); i++) {
                String num = selectedContacts.get(i);
                LogTools.i(TAG, "onActivityResult selectedContacts.get(" + i + ") value ... " + num);
                if (selectedSelfEdit != null) {
                    if (selectedSelfEdit.contains(num)) {
                        temps.add(num);
                    }
                }
            }
            selectedContacts.removeAll(temps);

            meetingMO.getLocalMemberIds().clear();
            meetingMO.getLocalMemberIds().addAll(selectedContacts);
            meetingMO.getEmpMemberIds().clear();
            meetingMO.getEmpMemberIds().addAll(selectedEmps);
            allMembers.clear();
            allMembers.addAll(selectedEmps);
            allMembers.addAll(selectedContacts);
            allMembers.addAll(meetingMO.getSelfInputMembers());
            updateTitleMiddleText();
            adapter.updateData(allMembers, selectedEmps, selectedContacts, selectedSelfEdit, meetingMO);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setBroadcaseFilter(IntentFilter filter) {
        filter.addAction("BC_CHINAMOBILE_UC_CMD");
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        super.onReceive(action, type, bundle);
    }

    private void showTimeLongDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.meeting_dialog_time_long, null);
        initLoopView(view);
        Button okBT = (Button) view.findViewById(R.id.meeting_btn_ok);
        Button cancleBT = (Button) view.findViewById(R.id.meeting_btn_cancel);
        final Dialog dialog = new Dialog(this, R.style.dialog_meeting);
        dialog.setContentView(view);

        dialog.show();

        cancleBT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        okBT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hour != null) {
                    content = getTimeContent(hour);
                }
                if (content != null) {
                    Double h = Double.valueOf(hour);
                    duration = (int) (h * 60 * 60 * 1000);
                    tv_meetingTime.setText(content);
                    meetingMO.setTimeLong(duration);
                    LogTools.i(TAG, "showTimeLongDialog click OK button duration value ... " + duration);
                    dialog.cancel();
                }

            }
        });
    }

    private void initLoopView(View view) {
        ArrayList<String> list = new ArrayList<String>();
        final String[] array = { "0.5", " 1", "1.5", " 2", "2.5", " 3", "3.5", " 4", "4.5", " 5" };
        for (int i = 0; i < 10; i++) {
            list.add("     " + array[i] + "         1  ");
        }
        final LoopView loopview = (LoopView) view.findViewById(R.id.hour);
        loopview.setNotLoop();
        loopview.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                int hh = loopview.getSelectedItem();
                for (int i = 0; i < array.length; i++) {
                    if (hh == i) {
                        hour = array[i].trim();
                    }
                }
            }
        });

        loopview.setItems(list);
        loopview.setInitPosition(0);
        loopview.setTextSize(25);

    }

    /**
     * 把所选的小时数转换为显示的时长文字
     * 带小数的按"小时+30分钟"显示，比如0.5显示为30分钟，1.5显示为1小时30分钟
     * 整数按小时显示，比如1显示为1小时
     */
    private String getTimeContent(String hour) {
        String hourStr = getResources().getString(R.string.hour);
        String minuteStr = getResources().getString(R.string.minute);

        String content;

        if (hour.contains(".")) {
            String[] hh = hour.split("\\.");
            if (!hh[0].equals("0")) {
                content = hh[0] + hourStr + 30 + minuteStr;
            } else {
                content = 30 + minuteStr;
            }
        } else {
            content = hour + hourStr; // 多小时
        }

        return content;
    }

    // wheelValue_hour、wheelValue_minute：由会议时长换算出的小时数和分钟数
    private String getTimeContentStr(String wheelValue_hour, String wheelValue_minute) {

        int hour = Integer.parseInt(wheelValue_hour);
        int minute = Integer.parseInt(wheelValue_minute);

        // 总分钟数
        int totalMinutes = (hour * 60) + (minute);

        String content = getTimeContent(hour, minute);

        return content;
    }

    // 根据小时数和分钟数生成时长文字
    private String getTimeContent(int hour, int minute) {
        String content = "";
        String hourStr = getResources().getString(R.string.hour);
        String minuteStr = getResources().getString(R.string.minute);
        if (hour == 0) {
            content = minute + minuteStr;
        }

        if (minute == 0) {
            content = hour + hourStr;
        }

        if (hour != 0 && minute != 0) {
            content = hour + hourStr + minute + minuteStr;
        }

        return content;

    }

    // 按单位从毫秒时长中取出小时数(unit为0)或不足一小时的分钟数(unit为1)
    @SuppressWarnings("unused")
    private int computeDurByUnit(long milliTime, int unit) {
        int result = 0;

        if (unit == 0) { // 0 ，表示小时
            result = (int) (milliTime / (60 * 60 * 1000));
        } else if (unit == 1) { // 1，表示分钟
            result = (int) ((milliTime % (60 * 60 * 1000)) / (60 * 1000));

        }
        return result;
    }

    @Override
    public boolean onTouchInvalidPosition(int motionEvent) {
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        inputNumberET.setCursorVisible(false);
        return true;
    }

}
