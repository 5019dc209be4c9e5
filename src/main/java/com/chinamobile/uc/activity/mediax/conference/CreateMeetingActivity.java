/*
 * Sets up a new conference or edits an existing booked one: the user picks audio or video, instant
 * or booked, start time, duration and subject. For a new meeting the filled MeetingMO is handed to
 * a member-selection or member-check screen; for an edit a modify request is sent. onCreate runs
 * getPassData, initView, setClickListener and addData in that order, because addData reads the
 * launch flag and meeting stored by getPassData and the views found by initView. In edit mode
 * initState then overwrites those defaults from the passed meeting and registers a receiver for
 * the modify reply. The radio buttons' checked states are what updateMediaTypeView and
 * updateOperatorTypeView read back into mediaType and operatorType, and durations are kept in
 * milliseconds.
 */
package com.chinamobile.uc.activity.mediax.conference;

import dalrevo.ndk_interface.Efetion;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.bservice.conference.MeetingService;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.view.CustomRadioButton;
import com.chinamobile.uc.view.DateAndTimePicker;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.Loopview.LoopView;
import com.chinamobile.uc.view.Loopview.OnItemSelectedListener;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.view.ToastUtils;
import com.chinamobile.uc.vo.AttendeeMO;
import com.chinamobile.uc.vo.ConferenceRequestfulResultModel;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.MeetingMO;

import seldano.GloabData;
import seldano.LogTools;
import seldano.MeetingConstant;
import seldano.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 创建会议
 *
 */
public class CreateMeetingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate so getActivityContext can give the validation toasts a context; being
     * static, it holds whichever instance was created last.
     */
    private static Context activityContext;
    private static final String TAG = "CreateMeetingActivity";
    /**
     * 直接跳转到CreateMeetingActivity的标记
     */
    public static final String JUMP_FLAG = "JUMP_FLAT";
    /**
     * 选中成员参数
     */
    public static String SELECTED_EMP = "selected_emp";
    /**
     * 筛选成员参数
     */
    public static String FILTED_ENTERPRISE_MEM = "filtedEnterpriseMem";
    /**
     * 手机联系人过滤成员
     */
	public static String FILTED_LOCAL_MEM = "filtedLocalMem";
    /**
     * 直接跳转CreateMeetingActivity标记
     */
    private static String CURRENT_FLAG = "CREATEMEETING_FROM_LIST";

    // 媒体类型(语音会议、视频会议)
    private int mediaType = MeetingMO.MEDIA_TYPE_AUDIO;
    // 会议操作类型(立即会议、预约会议)
    private int operatorType = MeetingMO.OPERATOR_TYPE_INSTANCE;
    // 会议详情信息
    private MeetingMO meetingMO = new MeetingMO();
    // 会议开始时间
    private long startTime;
    // 会议结束时间
    private long endtime;
    // 会议时长时间
    private int duration = 30 * 60 * 1000;

    /**
     * Two radio pairs: crbPhone/crbVideo choose the media type and crbInstant/crbBook choose
     * instant or booked. Each click handler checks one button of a pair and clears the other, and
     * the update methods turn that state into mediaType and operatorType.
     */
    private CustomRadioButton crbPhone;
    private CustomRadioButton crbVideo;
    private CustomRadioButton crbInstant;
    private CustomRadioButton crbBook;

    /**
     * Shown alternately: the phone label for audio meetings and the video label for video
     * meetings.
     */
    private TextView tvPhoneMems;
    private TextView tvVideoMems;

    /**
     * Visible only while a booked meeting is selected.
     */
    private TextView tvBookDes;

    private TextView startTimeTv;
    private TextView useTimeTv;
    private EditText meetingName;
    private TextView tv_nameCount;

    /**
     * The start-time row is hidden for instant meetings, since their start time is taken from the
     * clock.
     */
    private LinearLayout startTimeLl;
    private LinearLayout useTimeLl;

    // 第一次点会议时间事件标识符
    private boolean firsttime = true;
    // 日期选择 dialog
    private DateAndTimePicker dialog;
    // 挥发式对话框
    private DialogPageStandard dps;

    // 标题
    private TitleBar titleBar;

    // 包含媒体类型RadioGroup
    private RelativeLayout mediaTypeRl;

    /**
     * Both member screens are launched with this code, so onActivityResult handles their results
     * the same way.
     */
    private int REQUEST_CODE = 2;

    // 直接填添的企业联系人
    private ArrayList<String> filtedEnterpriseMem = new ArrayList<String>();

    // 已选择的企业联系人成员选择列表
    private ArrayList<String> selectedEnterpriseMem = new ArrayList<String>();

    // 直接填添的人
    private ArrayList<String> filtedLocalMem = new ArrayList<String>();

    // 已选择的成员选择列表
    private ArrayList<String> selectedLocalMem = new ArrayList<String>();

    // 是否修改会议
    private boolean isModify = false;

    // 预约会议的所选中的日期对象
    private Date curdate;

    // 用户第一次选择的时间的对象
    private Date firstChoiceTime;

    /**
     * Created and registered only in edit mode, because only editMeeting sends a request whose
     * reply arrives as a broadcast.
     */
    private MyReceiver receiver;

    /**
     * Meeting length in milliseconds. It stays -1 until initState derives it from the passed
     * meeting or the duration dialog sets it; getMeetingStartTime treats -1 like 0 when duration
     * is also 0.
     */
    private long longTime = -1;

    // 开会时长
    private String hour;
    // 开会时长显示的内容
    private String content;

    private static final int GET_INFO_ERROR = -1;

    private String mDateTime;


    public static Context getActivityContext(){
        return activityContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉界面标题
        setContentView(R.layout.activity_create_meeting);
        activityContext = this;

        getPassData();
        initView();
        setClickListener();
        addData();

        // Edit mode hides the media-type row and lets initState replace the defaults that addData
        // has just applied with the values of the passed meeting.
        if (isModify) {
            mediaTypeRl.setVisibility(View.GONE);
            initState();

            // 注册广播
            setReceiver();
        } else {
            mediaTypeRl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * MEETING_BORDCAST carries more than one kind of result, so MyReceiver checks the request type
     * before it acts.
     */
    private void setReceiver() {
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MeetingConstant.MEETING_BORDCAST);
        registerReceiver(receiver, intentFilter);
    }

    private void initState() {
        mediaType = meetingMO.getMediaType();
        if (isModify) {
		/* 在修改会议时，媒体类型，不可进行修改，但需作相应的显示 */
            if (mediaType == MeetingMO.MEDIA_TYPE_VIDEO) {
                crbPhone.setVisibility(View.GONE);
            } else if (mediaType == MeetingMO.MEDIA_TYPE_AUDIO) {
                crbVideo.setVisibility(View.GONE);
            }
        }
        if (mediaType == MeetingMO.MEDIA_TYPE_AUDIO) {
            crbPhone.setIsChecked(true);
            crbVideo.setIsChecked(false);
        } else if (mediaType == MeetingMO.MEDIA_TYPE_VIDEO) {
            crbPhone.setIsChecked(false);
            crbVideo.setIsChecked(true);
        }
        updateMediaTypeView();

        // The operator type is forced to booked for an edited meeting, so the branch below always
        // checks crbBook and updateOperatorTypeView then shows the start-time row.
        operatorType = MeetingMO.OPERATOR_TYPE_BOOK;
        if (operatorType == MeetingMO.OPERATOR_TYPE_INSTANCE) {
            crbInstant.setIsChecked(true);
            crbBook.setIsChecked(false);
        } else if (operatorType == MeetingMO.OPERATOR_TYPE_BOOK) {
            crbInstant.setIsChecked(false);
            crbBook.setIsChecked(true);
        }
        updateOperatorTypeView();

        startTime = meetingMO.getStartTime();
        startTimeTv.setText(setLongToDate(startTime));

        long endTime = meetingMO.getEndTime();
        // For example, start 10:00 and end 11:30 give longTime 5,400,000 ms, hour 1 and minute 30,
        // shown as "1" hour "30" minute. longTime is kept so that editMeeting reuses it if the
        // user never changes the duration.
        longTime = endTime - startTime;
        long hour = longTime / 1000 / 60 / 60;
        long minute = (longTime / 1000 / 60) % 60;
        String str = getTimeContentStr(String.valueOf(hour),  String.valueOf(minute));
        useTimeTv.setText(str);
        meetingName.setText(meetingMO.getSubject());

        titleBar.setTitleText(R.string.meeting_attendee_detail_edit);
        titleBar.setRightText(R.string.OK);
    }

    /** 时间戳转化成 String型 **/
    private String setLongToDate(long time) {
        Date date = new Date(time);
        // Date, 24-hour time and weekday in the default locale; initView uses the same pattern for
        // the first label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm E");
        String str = sdf.format(date);
        return str;
    }

    private void getPassData() {
        Intent intent = getIntent();

        // CURRENT_FLAG is static, so it is reset to the "CREATEMEETING_FROM_LIST" default on each
        // launch before the extra is read.
        CURRENT_FLAG = "CREATEMEETING_FROM_LIST";
        // The launch flag picks the defaults in addData. FROM_LIST gives a booked meeting with a
        // hint subject, while the group-detail, meeting-detail and contact flags give an instant
        // meeting.
        if (intent.hasExtra("FLAG_JUMP_TO_CREATEMEETING_ACTIVITY")) {
            String flag = intent.getStringExtra("FLAG_JUMP_TO_CREATEMEETING_ACTIVITY");
            CURRENT_FLAG = flag;
        }

        // The user's own id is put first among the selected enterprise members, except when the
        // screen is opened from a meeting's detail page. The contains check keeps a second call
        // from inserting it twice.
        if (!CURRENT_FLAG.equals("CREATEMEETING_FROM_NEETING_DETAIL")) {
            String selfSipId = Tools.get_own_id();
            if (!TextUtils.isEmpty(selfSipId) && !selectedEnterpriseMem.contains(selfSipId)) {
                selectedEnterpriseMem.add(0, selfSipId);
            }
        }

        // A passed list is kept as the filter that gets sent on to the member screens, and it is
        // also appended to the current selection.
        if (intent.hasExtra(FILTED_ENTERPRISE_MEM)) {
            filtedEnterpriseMem = intent.getStringArrayListExtra(FILTED_ENTERPRISE_MEM);
            selectedEnterpriseMem.addAll(filtedEnterpriseMem);
        }

        if (intent.hasExtra(FILTED_LOCAL_MEM)) {
            filtedLocalMem = intent.getStringArrayListExtra(FILTED_LOCAL_MEM);
            selectedLocalMem.addAll(filtedLocalMem);
        }

        if (intent.hasExtra(MeetingConstant.CONF_DETAIL_INFO)) {
            // Replaces the empty MeetingMO from the field initializer. Without this extra, the
            // subject branch in addData falls back to the hint.
            meetingMO = (MeetingMO) intent.getSerializableExtra(MeetingConstant.CONF_DETAIL_INFO);
        }
        if (intent.hasExtra(MeetingConstant.MEETING_MODIFY)) {
            // If the extra is absent, isModify stays false and the screen acts as create.
            isModify = intent.getBooleanExtra(MeetingConstant.MEETING_MODIFY, false);
        }
    }

    private void setClickListener() {
        startTimeLl.setOnClickListener(this);
        useTimeLl.setOnClickListener(this);

    }

    private void addData() {

        if (CURRENT_FLAG
                .equals("CREATEMEETING_FROM_LIST")) {
            // 默认媒体类型为语音会议,预约会议
            mediaType = MeetingMO.MEDIA_TYPE_AUDIO;
            operatorType = MeetingMO.OPERATOR_TYPE_BOOK;
            crbBook.setIsChecked(true);
            crbInstant.setIsChecked(false);

            String myName = Tools.getOwnName(this);
            meetingName.setHint(Tools.getFormatString(this,
                    R.string.createmeeting_newmeering_name, myName));
            // With an empty field the counter shows the length of the hint, so a 10-character hint
            // reads "10/64".
            tv_nameCount.setText(String.format("%d/64", meetingName.getHint().length()));
        } else if (CURRENT_FLAG
                .equals("CREATEMEETING_FROM_GROUP_DETAIL")
                || CURRENT_FLAG
                .equals("CREATEMEETING_FROM_NEETING_DETAIL")
                || CURRENT_FLAG
                .equals("CREATEMEETING_FROM_CONTACT")) {
            // 默认媒体类型为语音会议,立即会议
            mediaType = MeetingMO.MEDIA_TYPE_AUDIO;
            operatorType = MeetingMO.OPERATOR_TYPE_INSTANCE;
            crbBook.setIsChecked(false);
            crbInstant.setIsChecked(true);

            // A subject carried by the passed meeting is prefilled and counted; otherwise the
            // user's own name is formatted into the hint.
            if (meetingMO != null & !TextUtils.isEmpty(meetingMO.getSubject())) {
                meetingName.setText(meetingMO.getSubject());
                tv_nameCount.setText(String.format("%d/64", meetingMO.getSubject().length()));
            } else {
                String myName = Tools.getOwnName(this);
                meetingName.setHint(Tools.getFormatString(this,
                        R.string.createmeeting_newmeering_name, myName));
                tv_nameCount.setText(String.format("%d/64", meetingName.getHint().length()));
            }

        }
        // Both update calls run after the radios are set, because they derive mediaType and
        // operatorType from the checked state.
        updateMediaTypeView();
        updateOperatorTypeView();
    }

    private void initView() {
        mediaTypeRl = (RelativeLayout) findViewById(R.id.rl_operatortype);

        crbPhone = (CustomRadioButton) findViewById(R.id.crb_mediatype_phone);
        crbVideo = (CustomRadioButton) findViewById(R.id.crb_mediatype_video);
        crbInstant = (CustomRadioButton) findViewById(R.id.crb_operatortype_phone);
        crbBook = (CustomRadioButton) findViewById(R.id.crb_operatortype_video);

        crbPhone.setOnClickListener(this);
        crbVideo.setOnClickListener(this);
        crbInstant.setOnClickListener(this);
        crbBook.setOnClickListener(this);

        tvPhoneMems = (TextView) findViewById(R.id.tv_phone_members);
        tvVideoMems = (TextView) findViewById(R.id.tv_video_members);

        tvBookDes = (TextView) findViewById(R.id.tv_book_desc);

        startTimeTv = (TextView) findViewById(R.id.tv_createmeeting_starttime);
        useTimeTv = (TextView) findViewById(R.id.tv_createmeeting_usetime);
        // Matches the 30-minute default held in duration (1,800,000 ms).
        useTimeTv.setText("30分钟");
        meetingName = (EditText) findViewById(R.id.et_meeting_name);
        tv_nameCount = (TextView) findViewById(R.id.tv_nameCount);

        startTimeLl = (LinearLayout) findViewById(R.id.ll_create_meeting_starttime);
        useTimeLl = (LinearLayout) findViewById(R.id.ll_create_meeting_usetime);

        // 将会议开始时间设置为当前
        startTime = Tools.getCurrentTimeStamp();

        // The picker is still null when this runs from onCreate, so the label shows the current
        // time. A booked meeting is still refused until the picker has been opened, because
        // startTimeIsRight rejects a null picker.
        if (dialog == null) {
            // 设置会议开始时间为当前时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm E");
            firstChoiceTime = new Date(System.currentTimeMillis());
            String time = sdf.format(firstChoiceTime);
            startTimeTv.setText(time);
        }

        initTitle();
        meetingName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter follows the typed length, e.g. "abc" gives "3/64". When the field is
                // cleared, the hint is rebuilt and its length is shown instead.
                if (!TextUtils.isEmpty(s)) {
                    tv_nameCount.setText(String.format("%d/64", s.length()));
                } else {
                    String myName = Tools.getOwnName(CreateMeetingActivity.this);
                    meetingName.setHint(Tools.getFormatString(CreateMeetingActivity.this,
                            R.string.createmeeting_newmeering_name, myName));
                    tv_nameCount.setText(String.format("%d/64", meetingName.getHint().length()));
                }
            }
        });
    }


    private void initTitle() {
        // dps is created here so that editMeeting and MyReceiver can open and close its progress
        // circle.
        dps = new DialogPageStandard();
        titleBar = new TitleBar(this);
        titleBar.setTitleText(R.string.createmeeting_start_meeting);
        titleBar.setRightText(R.string.meeting_create_nextstep);
        titleBar.setLeftBackgroundResource(R.drawable.icon_back);
        titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

            @Override
            public void onClickLeftButton() {
                finish();
            }

            @Override
            public void OnClickRightButton() {
                // The same right-hand button sends the modify request in edit mode and continues
                // to member selection in create mode.
                if (isModify) {
                    editMeeting();
                } else {
                    nextStep();// 创建会议的下一步
                }
            }
        });
    }

    /** 编辑会议 **/
    protected void editMeeting() {
        // With no picker the start time already stored in meetingMO is kept. The local startTime
        // exists only inside this block; later code reads the field.
        if (null != dialog) {
            long startTime = getMeetingStartTime();
            if (startTime == -1) {
                return;
            }
            meetingMO.setStartTime(startTime);
        }

        // getMeetingSubject has already shown its own message when it returns empty, so this only
        // stops.
        String s = getMeetingSubject();
        if (TextUtils.isEmpty(s)) {
            return;
        }
        meetingMO.setSubject(s);
        meetingMO.setMediaType(mediaType);
        if (mediaType == MeetingMO.MEDIA_TYPE_AUDIO) {
            meetingMO.setSize(MeetingConstant.MEETING_SIZE_AUDIO);
        } else if (mediaType == MeetingMO.MEDIA_TYPE_VIDEO) {
            meetingMO.setSize(MeetingConstant.MEETING_SIZE_VIDEO);
        }
        meetingMO.setOperatorType(operatorType);
        meetingMO.setMediaType(mediaType);

        // If longTime is -1, timeLong keeps the value already stored in the meeting, but the end
        // time below is still computed with longTime.
        if (longTime != -1) {
            meetingMO.setTimeLong(longTime);
        }
        // 会议结束时间
        endtime = meetingMO.getStartTime() + longTime;
        meetingMO.setEndTime(endtime);

        LogTools.i(TAG,
                "editmeeting meetingMo info " + "  StartTime ..." + startTime + " || Subject ... " + s
                        + " || longTime ... " + longTime + " || OperatorType ... " + getOperatorType() + " || MediaType ... "
                        + getMediaType());

        ArrayList<String> selectEmpMembers = new ArrayList<String>();
        ArrayList<String> selectPhoneMembers = new ArrayList<String>();

        // Mobile attendees are looked up in the enterprise book under an id built from their sip
        // id; if found they go into the enterprise list, otherwise their raw sip id goes into the
        // phone list. Non-mobile attendees always go into the enterprise list.
        for (AttendeeMO attendee : meetingMO.getAttendees()) {
            if (attendee.isMobileUser()) {
                String str = attendee.getSipId();
                // The id is "+86", then the sip id, then "_e@", then the domain read from the
                // profile store, with "" as the fallback domain.
                str = "+86" + str + "_e@" + Efetion.get_Efetion().ReadProfile(5, "reg_infor", "sip_dom", "");
                EmployeeMO mo = EnterpriseBookService.getEmployeeBySipid(str);
                if (mo != null) {
                    selectEmpMembers.add(str);
                } else {
                    selectPhoneMembers.add(attendee.getSipId());
                }
            } else {
                selectEmpMembers.add(attendee.getSipId());
            }
        }

        // Reads the field startTime, which initState set from the passed meeting, not the local
        // value checked above.
        if (startTime != -1) {
            // The length is sent in seconds, e.g. 5,400,000 ms becomes "5400". The start is sent
            // as a "yyyy-MM-dd HH:mm:ss" string.
            String persistTime = meetingMO.getTimeLong() / 1000 + "";
            String startDate = Tools.getTimeString(meetingMO.getStartTime(), "yyyy-MM-dd HH:mm:ss");

            MeetingService.getMeetingService().modifyMeetingDetail(meetingMO.getMeetingId(), "0", meetingMO.getSubject(), meetingMO.getSize() + "",
                    startDate, persistTime, "111", judgeMeetingType(meetingMO));
            // The progress circle stays up until MyReceiver gets the modify reply and closes it.
            dps.showProgressCircleWithoutButton(getResources().getString(R.string.meeting_modifing), this);
        }

    }

    /**
     * Returns a fixed code string for audio or video, and an empty string for any other media
     * type.
     */
    private String judgeMeetingType(MeetingMO meetingMO) {
        String str = "";
        if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) {
            str = str + "1000";
            // 视频会议
        } else if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_VIDEO) {
            str = str + "1100";
        }
        return str;
    }

    /**
     * 创建会议的下一步
     */
    protected void nextStep() {
        // Validation lives in getMeetingStartTime and getMeetingSubject. Each shows its own
        // message and returns -1 or "", so this method only stops on those values.
        long startTime = getMeetingStartTime();
        if (startTime != -1) {
            meetingMO.setStartTime(startTime);
            String s = getMeetingSubject();
            if (TextUtils.isEmpty(s)) {
                return;
            }
            meetingMO.setSubject(s);
            if (mediaType == MeetingMO.MEDIA_TYPE_AUDIO) {
                meetingMO.setSize(MeetingConstant.MEETING_SIZE_AUDIO);
            } else if (mediaType == MeetingMO.MEDIA_TYPE_VIDEO) {
                meetingMO.setSize(MeetingConstant.MEETING_SIZE_VIDEO);
            }
            meetingMO.setOperatorType(operatorType);
            meetingMO.setMediaType(mediaType);
            // A new meeting takes its length from duration, not longTime; without a dialog choice
            // that is the 1,800,000 ms default.
            meetingMO.setTimeLong(duration);

            LogTools.i(TAG,
                    "nextStep meetingMo info " + "  StartTime ..." + startTime + " || Subject ... " + s
                            + " || duration ... " + duration + " || OperatorType ... " + getOperatorType() + " || MediaType ... "
                            + getMediaType());

            Intent intent = getIntent();
            // A launch that carried pre-filtered members goes straight to the check screen;
            // otherwise the user picks members first.
            if (intent.hasExtra(FILTED_ENTERPRISE_MEM)
                    || intent.hasExtra(FILTED_LOCAL_MEM)) {
                gotocheckmemberactivity();
            } else {
                gotoSelectMemberActivity();
            }
        }
    }

    private String getOperatorType() {
        // Label used only in the log lines; any value other than booked logs as "Now".
        return operatorType == MeetingMO.OPERATOR_TYPE_BOOK ? "Book" : operatorType == MeetingMO.OPERATOR_TYPE_INSTANCE
                ? "Now" : "Now";
    }

    private String getMediaType() {
        // Log label; any value other than video logs as "Phone".
        return mediaType == MeetingMO.MEDIA_TYPE_AUDIO ? "Phone" : mediaType == MeetingMO.MEDIA_TYPE_VIDEO ? "Video" : "Phone";
    }

    private boolean isRightGroupName(String name) {

        // matches() tests the whole string, so a single disallowed character rejects the name.
        Pattern pattern = Pattern.compile(GROUPNAME_REGEX); // 匹配的模式
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    public static final String GROUPNAME_REGEX = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$";

    @SuppressLint("NewApi")
    private boolean meetingNameIsNull(String meetingName) {
        String name = meetingName;
        // True for text made only of whitespace; getMeetingSubject uses it to tell a blank name
        // from a real one.
        return name.trim().isEmpty();
    }

    /**
     * 获取会议名称
     *
     * @return
     */
    private String getMeetingSubject() {
        // Checked in order: typed non-blank text is used, whitespace-only text shows the
        // blank-name toast and yields "", and an empty field falls back to the hint. With neither
        // text nor hint it toasts and yields "".
        String subject = "";
        if (!TextUtils.isEmpty(meetingName.getText()) && !meetingNameIsNull(meetingName.getText().toString())) {
            subject = meetingName.getText().toString();
        } else if (!TextUtils.isEmpty(meetingName.getText()) && meetingNameIsNull(meetingName.getText().toString())) {
            ToastUtils.toast(getActivityContext(), R.string.createmeeting_set_meetingnameisblank);

        } else if (!TextUtils.isEmpty(meetingName.getHint())) {
            subject = meetingName.getHint().toString();
        } else {
            ToastUtils.toast(getActivityContext(), R.string.createmeeting_set_meetingname);

        }

        // Only typed text is checked against the pattern, so the hint is never rejected. Typed "周会
        // 1" fails on the space, and the subject is cleared to "".
        if (!TextUtils.isEmpty(meetingName.getText()) && !isRightGroupName(meetingName.getText().toString())) {
            subject = "";
            ToastUtils.toast(getActivityContext(), "会议名称只能为汉字、数字、字母或下划线");
        }
        return subject;
    }

    /**
     * 获取合理的会议开始时间
     *
     * @return -1表示不合理
     */
    private long getMeetingStartTime() {
        // Returns -1 whenever any check fails, after showing a toast or dialog. Booked and instant
        // meetings share the duration checks, but only booked ones go through startTimeIsRight and
        // the picker.
        long l = -1;
        if (operatorType == MeetingMO.OPERATOR_TYPE_BOOK) {
            // 预约会议
            if (startTimeIsRight()) {
                if (TextUtils.isEmpty(startTimeTv.getText())) {
                    Tools.showToast(getActivityContext(),
                            R.string.createmeeting_set_starttime);
                } else if (TextUtils.isEmpty(useTimeTv.getText())) {
                    Tools.showToast(getActivityContext(), R.string.createmeeting_set_usetime);
                } else if (duration == 0 && (longTime == 0 || longTime == -1)) {
                    Tools.showToast(getActivityContext(), R.string.createmeeting_usetime_isnot_zero);
                } else {
                    // The start comes from the picker's chosen time, not from the label text.
                    // startTimeIsRight has already made sure the picker exists.
                    l = dialog.mChoiceTime.getTime();
                }
            }
        } else if (operatorType == MeetingMO.OPERATOR_TYPE_INSTANCE) {
            // 立即会议
            if (TextUtils.isEmpty(useTimeTv.getText())) {
                Tools.showToast(getActivityContext(), R.string.createmeeting_set_usetime);
            } else if (duration == 0 && (longTime == 0 || longTime == -1)) {
                Tools.showToast(getActivityContext(), R.string.createmeeting_usetime_isnot_zero);
            } else {
                // An instant meeting starts at the current clock time.
                l = Calendar.getInstance().getTime().getTime();
            }
        }
        return l;
    }

    /**
     * 进检查开会成员的界面
     */
    public void gotocheckmemberactivity() {
        // The check screen gets the meeting and both current selections but not the filter lists.
        Intent intent = new Intent(this, CheckMemberActivity.class);
        intent.putExtra(GloabData.MEETING_MO, meetingMO);
        intent.putExtra(JUMP_FLAG, CreateMeetingActivity.class.getName());
        intent.putStringArrayListExtra("selectedEnterpriseMem", selectedEnterpriseMem);
        intent.putStringArrayListExtra("selectedLocalMem", selectedLocalMem);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 进选中成员
     */
    private void gotoSelectMemberActivity() {
        Intent intent = new Intent(this, SelectMemberActivity.class);
        intent.putExtra(GloabData.MEETING_MO, meetingMO);

        // Names the extra under which the meeting object was stored just above.
        intent.putExtra("VO_key", GloabData.MEETING_MO);

        if (mediaType == MeetingMO.MEDIA_TYPE_AUDIO) {
            // The title matches the media type; mediaType is only ever audio or video here.
            intent.putExtra(SelectMemberActivity.TITLE, getResources().getString(R.string.meeting_select_member_audio));
        } else if (mediaType == MeetingMO.MEDIA_TYPE_VIDEO) {
            intent.putExtra(SelectMemberActivity.TITLE, getResources().getString(R.string.meeting_select_member_vedio));
        }
        intent.putExtra(SelectMemberActivity.TITLEBAR_RIGHT_TEXT, getResources().getString(R.string.nextstep));
        intent.putExtra(SelectMemberActivity.SELECT_MODEL, SelectMemberActivity.SELECT_MODEL_ENTERPRISE_LOCAL);
        intent.putExtra("isSetResultOnBack", true);
        intent.putExtra("nextAction",
                GloabData.ACTION_CHECK_MEETING_MEMBER_ACTIVITY);
        // Another toast_content is put further down under the same key, and the later put replaces
        // this value, so the contacts message is the one that arrives.
        intent.putExtra("toast_content", getResources()
                .getString(R.string.choice_join_meeting));

        intent.putExtra("WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY", "MEETING_ACTIVITY");

        // 将企业联系人过滤成员传到选中成员界面
        intent.putStringArrayListExtra(FILTED_ENTERPRISE_MEM,
                filtedEnterpriseMem);
        LogTools.i(TAG, "CreateMeetingActivity" + " : gotoSelectMemberActivity "
                + " 需要过滤的企业联系人个数===>" + filtedEnterpriseMem.size());

        // 将进入该页面时已经过滤的成员传到选择要过滤的联系人界面
        intent.putStringArrayListExtra(
                "selectedEnterpriseMem", selectedEnterpriseMem);

        LogTools.i(TAG, "CreateMeetingActivity" + " : gotoSelectMemberActivity "
                + " 已经选择的企业联系人个数===>" + selectedEnterpriseMem.size());
        // 将本地人员的信息传递到选择要过滤的联系人界面
        intent.putStringArrayListExtra(FILTED_LOCAL_MEM, filtedLocalMem);
        intent.putStringArrayListExtra("selectedLocalMem", selectedLocalMem);
        intent.putExtra("toast_content", getResources()
                .getString(R.string.choice_member_contacts));

        // The cap is the size set in nextStep from the media type.
        intent.putExtra("MAX_NUMBER", meetingMO.getSize());
        LogTools.i(TAG, "CreateMeetingActivity" + " : gotoSelectMemberActivity "
                + "选择参会最大人数===>" + meetingMO.getSize());
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 开始时间是否合理
     *
     * @return
     */
    private boolean startTimeIsRight() {
        // 86,400,000 ms in a day, used to count whole days between now and the chosen start.
        long day = 24 * 60 * 60 * 1000;
        DialogPageStandard dps = new DialogPageStandard();
        dps.setBtn_ok_text(Tools.getStringRes(this, R.string.OK));
    /* 开始时间大于当前时间 */
        if (null == dialog && null != startTimeTv) {
            dps.show_infor_not_cancel(
                    Tools.getStringRes(this, R.string.meeting_starttime_has_gone),
                    this, null, new DialogPageStandard.IDialogCallBack() {

                        @Override
                        public void onok(boolean Confirm, Object data) {
                            showDateDialog();
                        }
                    }, null);
            return false;
        }

        if (null != dialog && null != dialog.mChoiceTime) {
            long currentTime = Calendar.getInstance().getTime().getTime();
            long choiceTime = dialog.mChoiceTime.getTime();

            LogTools.i(TAG, "startTimeIsRight " + " currentTime value ..." + currentTime + "  || " + " choiceTime value ..." + choiceTime);

            // A start equal to the current millisecond also counts as passed.
            if (choiceTime <= currentTime) {
                dps.show_infor_not_cancel(
                        Tools.getStringRes(this, R.string.meeting_starttime_has_gone),
                        this, null, new DialogPageStandard.IDialogCallBack() {

                            @Override
                            public void onok(boolean Confirm, Object data) {
                                showDateDialog();
                            }
                        }, null);
                return false;
            }
            long str = choiceTime - currentTime;
            // Integer division truncates, so 30 days and 23 hours ahead gives 30 and passes, while
            // 31 days gives 31 and is refused.
            if (str / day > 30) {
                dps.show_infor_not_cancel(
                        Tools.getStringRes(this, R.string.meeting_starttime_has_gone_onemonth),
                        this, null, new DialogPageStandard.IDialogCallBack() {

                            @Override
                            public void onok(boolean Confirm, Object data) {
                                showDateDialog();
                            }
                        }, null);
                return false;
            }

        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crb_mediatype_phone:

                if (!crbPhone.isChecked()) {
                    mediaType = MeetingMO.MEDIA_TYPE_AUDIO;
                    tvPhoneMems.setVisibility(View.VISIBLE);
                    tvVideoMems.setVisibility(View.INVISIBLE);

                    crbPhone.setIsChecked(true);
                    crbVideo.setIsChecked(false);
                }
                break;
            case R.id.crb_mediatype_video:

                // The count includes the user's own id added in getPassData. Going over 9 only
                // warns; the video choice and the selection are both kept.
                if (!crbVideo.isChecked()) {
                    int empsize = selectedEnterpriseMem.size();
                    int localsize = selectedLocalMem.size();

                    mediaType = MeetingMO.MEDIA_TYPE_VIDEO;
                    tvPhoneMems.setVisibility(View.INVISIBLE);
                    tvVideoMems.setVisibility(View.VISIBLE);

                    crbVideo.setIsChecked(true);
                    crbPhone.setIsChecked(false);

                    int max = empsize + localsize;
                    if (max > 9) {
                        ToastUtils.toast(this, "视频会议最大容量为9人");
                    }

                }
                break;
            // The button found under this id is crbInstant, so this case switches to an instant
            // meeting and hides the start-time row.
            case R.id.crb_operatortype_phone:// 立即会议
                if (!crbInstant.isChecked()) {
                    startTimeLl.setVisibility(View.GONE);
                    operatorType = MeetingMO.OPERATOR_TYPE_INSTANCE;
                    tvBookDes.setVisibility(View.INVISIBLE);

                    crbInstant.setIsChecked(true);
                    crbBook.setIsChecked(false);

                }
                break;
            // The button found under this id is crbBook, so this case switches to booked and shows
            // the start-time row and its description.
            case R.id.crb_operatortype_video:// 预约会议
                if (!crbBook.isChecked()) {
                    startTimeLl.setVisibility(View.VISIBLE);
                    operatorType = MeetingMO.OPERATOR_TYPE_BOOK;
                    tvBookDes.setVisibility(View.VISIBLE);

                    crbBook.setIsChecked(true);
                    crbInstant.setIsChecked(false);
                }
                break;

            case R.id.ll_create_meeting_starttime:// 会议开始时间
                showDateDialog();
                break;
            case R.id.ll_create_meeting_usetime:// 会议使用时间
                showTimeLongDialog();
                break;

            default:
                break;
        }
    }

    private void showTimeLongDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.meeting_dialog_time_long, null);
        initLoopView(view);
        final Button okBT = (Button) view.findViewById(R.id.meeting_btn_ok);
        Button cancleBT = (Button) view.findViewById(R.id.meeting_btn_cancel);
        // A new Dialog is built on each tap; the local name hides the picker field only inside
        // this method.
        final Dialog dialog = new Dialog(CreateMeetingActivity.this, R.style.dialog_meeting);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(view);
        dialog.show();

        cancleBT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        okBT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // hour is set only by the wheel listener, so it stays null until the wheel is
                // scrolled.
                if (hour != null) {
                    content = getTimeContent(hour);
                }
                if (content != null) {
                    // 5 hours is 18,000,000 ms.
                    long maxTime = 1000 * 60 * 60 * 5;//最大占用时间为5小时
                    Double h = Double.valueOf(hour);
                    // Both fields get the choice, so nextStep (duration) and editMeeting
                    // (longTime) agree. For example, "2.5" gives 9,000,000 ms, and "5" gives
                    // exactly 18,000,000 ms, which passes because the test is strictly greater.
                    longTime = duration = (int) (h * 60 * 60 * 1000);
                    if (longTime > maxTime) {
                        ToastUtils.toast(CreateMeetingActivity.this, "会议时长最长时间为5小时，请重新选择");
                    } else {
                        useTimeTv.setText(content);
                        dialog.cancel();
                    }
                }
            }
        });
    }

    private void initLoopView(View view) {

        final LoopView loopview;

        final ArrayList<String> list = new ArrayList<String>();
        // Half-hour steps from 0.5 to 5 hours. The leading spaces on whole hours are trimmed in
        // the listener before the value is used.
        final String[] array = {"0.5", " 1", "1.5", " 2", "2.5", " 3", "3.5", " 4", "4.5", " 5"};
        for (int i = 0; i < 10; i++) {
            list.add("     " + array[i] + "         1  ");
        }
        loopview = (LoopView) view.findViewById(R.id.hour);


        loopview.setNotLoop();
        // 滚动监听
        loopview.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // The selected index is matched to the array position, so index 3 yields "2".
                int hh = loopview.getSelectedItem();
                for (int i = 0; i < array.length; i++) {
                    if (hh == i) {
                        hour = array[i].trim();
                    }
                }
            }
        });

        // Items are set before the initial position so that position 0 refers to the "0.5" entry.
        loopview.setItems(list);

        //设置初始位置
        loopview.setInitPosition(0);

        //设置字体大小
        loopview.setTextSize(25);
    }

    private String getTimeContent(String hour) {
        String content;
        String hourStr = getResources().getString(R.string.hour);
        String minuteStr = getResources().getString(R.string.minute);
        // Any fractional part is shown as 30 minutes: "1.5" gives "1" hour "30" minute, "0.5"
        // gives only "30" minute, and "3" gives "3" hour.
        if (hour.contains(".")) {
            String[] hh = hour.split("\\.");
            if (!hh[0].equals("0")) {
                content = hh[0] + hourStr + 30 + minuteStr;
            } else {
                content = 30 + minuteStr;
            }
        } else {
            content = hour + hourStr;
        }
        return content;
    }


    private String getTimeContent(int hour, int minute) {
        String content = "";
        String hourStr = getResources().getString(R.string.hour);
        String minuteStr = getResources().getString(R.string.minute);
        // The checks overwrite each other in order. (0,45) gives "45" minute, (2,0) gives "2" hour
        // and (1,30) gives "1" hour "30" minute; for (0,0) the minute text is replaced by "0"
        // hour.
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


    private boolean checkTimeLength(int totalMinute) {
        boolean isValid = false;
        if (totalMinute > 10 * 60) {
            if (dps != null) {
                dps.show_infor_by_timer(getResources().getString(R.string.meeting_length_limit), CreateMeetingActivity.this, 2000);
            }
        } else if (totalMinute == 0) {
            if (dps != null) {
                dps.show_infor_by_timer(getResources().getString(R.string.persisttime_cannot_be_zero), CreateMeetingActivity.this, 2000);
            }
        } else {
            isValid = true;
        }
        return isValid;
    }

    private String getTimeContentStr(String wheelValue_hour, String wheelValue_minute) {

        // Throws NumberFormatException on non-numeric text; initState passes only values it has
        // computed from longs.
        int hour = Integer.parseInt(wheelValue_hour);
        int minute = Integer.parseInt(wheelValue_minute);
        int i = hour*60 + minute;
        String content = getTimeContent(hour, minute);
        return content;
    }

    private int computeDurByUnit(long milliTime, int unit) {
        int result = 0;
        if (unit == 0) {
            result = (int) (milliTime / (60 * 60 * 1000));
        } else if (unit == 1) {
            result = (int) ((milliTime % (60 * 60 * 1000)) / (60 * 1000));
        }
        return result;
    }

    /**
     * 创建日期选择 dialog
     */
    private void showDateDialog() {

        // The picker is created once and reused, so startTimeIsRight and getMeetingStartTime later
        // read its mChoiceTime; buildDialog is handed startTimeTv.
        if (dialog == null) {
            dialog = new DateAndTimePicker(this,"");
        }
        dialog.buildDialog(startTimeTv);

    }


    protected String getWeekdayStr(int year, int month, int day) {

        // The month is taken 1-based and moved to Calendar's 0-based month, so (2024, 1, 1) means
        // January 1.
        Calendar calendar = new GregorianCalendar(year, month - 1, day);
        String strWeek = "";
        int dw = calendar.get(Calendar.DAY_OF_WEEK);
        switch (dw) {
            case Calendar.SUNDAY:
                strWeek = "周日";
                break;
            case Calendar.MONDAY:
                strWeek = "周一";
                break;
            case Calendar.TUESDAY:
                strWeek = "周二";
                break;
            case Calendar.WEDNESDAY:
                strWeek = "周三";
                break;
            case Calendar.THURSDAY:
                strWeek = "周四";
                break;
            case Calendar.FRIDAY:
                strWeek = "周五";
                break;
            case Calendar.SATURDAY:
                strWeek = "周六";
                break;
            default:
                break;
        }
        return strWeek;
    }

    private void updateMediaTypeView() {
        // In edit mode the phone label stays visible for both types; a video meeting relabels it
        // with the capacity text.
        if (isModify) {
            if (mediaType == MeetingMO.MEDIA_TYPE_AUDIO) {
                tvPhoneMems.setVisibility(View.VISIBLE);
                tvVideoMems.setVisibility(View.INVISIBLE);
            } else if (mediaType == MeetingMO.MEDIA_TYPE_VIDEO) {
                tvPhoneMems.setVisibility(View.VISIBLE);
                tvVideoMems.setVisibility(View.INVISIBLE);
                tvPhoneMems.setText("会场容量9人");
            }

        } else {
            // In create mode mediaType follows the checked radio; if neither is checked, it keeps
            // its previous value.
            if (crbPhone.isChecked()) {
                mediaType = MeetingMO.MEDIA_TYPE_AUDIO;
                tvPhoneMems.setVisibility(View.VISIBLE);
                tvVideoMems.setVisibility(View.INVISIBLE);
            } else if (crbVideo.isChecked()) {
                mediaType = MeetingMO.MEDIA_TYPE_VIDEO;
                tvPhoneMems.setVisibility(View.INVISIBLE);
                tvVideoMems.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateOperatorTypeView() {

        // Same rule as the media type: operatorType and the start-time row follow whichever radio
        // is checked.
        if (crbInstant.isChecked()) {
            operatorType = MeetingMO.OPERATOR_TYPE_INSTANCE;
            startTimeLl.setVisibility(View.GONE);
            tvBookDes.setVisibility(View.INVISIBLE);
        } else if (crbBook.isChecked()) {
            operatorType = MeetingMO.OPERATOR_TYPE_BOOK;
            startTimeLl.setVisibility(View.VISIBLE);
            tvBookDes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理成员选择或检查页面的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both member screens were started with REQUEST_CODE; a result that is cancelled or has no
        // data changes nothing.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK
                && data != null) {
            if (data.hasExtra(GloabData.TO_FINISH)) {
                // The result is passed up to the screen that opened this one; booked meetings add
                // TO_REFRESH before finishing.
                if (operatorType == MeetingMO.OPERATOR_TYPE_BOOK) {
                    data.putExtra(GloabData.TO_REFRESH, true);
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_OK, data);
                }

                finish();
            } else if (!data.getBooleanExtra("IS_ON_BACK_EVENT", true)) {
                selectedEnterpriseMem = data
                        .getStringArrayListExtra("selectedEnterpriseMem");
                selectedLocalMem = data.getStringArrayListExtra("selectedLocalMem");

                int icount = 0;
                if (selectedEnterpriseMem != null) {
                    icount = selectedEnterpriseMem.size();
                }

                if (null != selectedLocalMem) {
                    icount += selectedLocalMem.size();
                }
            }
        }

    }

    @Override
    protected void setBroadcaseFilter(IntentFilter filter) {

    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(MeetingConstant.RESULTMODEL)) {
                ConferenceRequestfulResultModel requestfulResultModel = (ConferenceRequestfulResultModel) intent
                        .getSerializableExtra(MeetingConstant.RESULTMODEL);
                if (null == requestfulResultModel) {
                    return;
                }
                // Only modify replies are handled, which matches the request sent by editMeeting.
                if (requestfulResultModel.getRequestType()
                        == ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_MediaConf_ModifyExResp) {

                        if (null != dps) {
                            dps.close_ProgressBar();
                        }
                        // On a "0" result the edited meeting is returned to the caller with
                        // IS_ON_BACK_EVENT false, and the screen closes.
                        if ("0".equals(requestfulResultModel.getResultCode())) { // 返回码为0,编辑成员成功
                            Tools.showToast(getApplicationContext(), R.string.meeting_members_modify_success_tip);
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra(MeetingConstant.CONF_DETAIL_INFO, meetingMO);
                            resultIntent.putExtra("IS_ON_BACK_EVENT", false);
                            CreateMeetingActivity.this.setResult(RESULT_OK, resultIntent);
                            finish();
                        } else {
                            // An empty result code shows the generic failure text; any other code
                            // shows the server's error message for 2 seconds.
                            String errorMsg = requestfulResultModel.getResultCode().equals("") ? getResources().getString(R.string.meeting_members_modify_fail_tip)
                                    : requestfulResultModel.getErrorMessageInfo().getErrorMessage();
                            dps.show_infor_by_timer(errorMsg, CreateMeetingActivity.this, 2000);
                        }

                }
            }
        }
    }

}
