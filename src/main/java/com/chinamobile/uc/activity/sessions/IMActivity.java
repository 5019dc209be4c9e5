/*
 * Shows one chat conversation, either with a single employee or with a group, and keeps it in step
 * with a remote service. initData resolves the peer or group from the intent and starts
 * GetSessionThread, which reads history 30 rows at a time into the shared list; the main-thread
 * Handler then refreshes the adapter and positions the ListView. Sending adds a DOING row locally
 * and calls callRemoteService with the same random message id, and onReceive matches later
 * success, failure and incoming-message commands to rows by id or by peer. finish saves the unsent
 * draft and asks the service to reset the unread count.
 */
package com.chinamobile.uc.activity.sessions;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
import com.chinamobile.uc.activity.group.GrouperDetailActivity;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.adapter.SessionAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.bservice.im.AudioPlayer;
import com.chinamobile.uc.bservice.im.AudioPlayer.PlayState;
import com.chinamobile.uc.bservice.sessions.RecentSessionsService;
import com.chinamobile.uc.bservice.sessions.SessionService;
import com.chinamobile.uc.bservice.voip.VoipService;
import com.chinamobile.uc.serverservice.ActivityCommand;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.tools.SessionUtils;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.DialogPageStandard.IDialogCallBack;
import com.chinamobile.uc.view.SessionBottomBar;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.view.TitleBar.OnTitleBarClickListener;
import com.chinamobile.uc.view.ToastUtils;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.GroupEmployeeMO;
import com.chinamobile.uc.vo.SessionsMO;
import com.chinamobile.uc.vo.SessionsMO.MsgContentType;
import com.chinamobile.uc.vo.SessionsMO.MsgStateType;
import com.chinamobile.uc.vo.SessionsMO.MsgType;

import seldano.GloabData;
import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 点对点及群组会话
 */
public class IMActivity extends BaseActivity {

    public static final String TAG = "IMActivity";
    private static final String GROUP_MAX_MEMBER = "128";
    /**
     * Filled by addGrouperAndManagerId with the group's managers plus own id, after the user
     * accepts the invite dialog.
     */
    private List<String> managerSipIds;// 管理员SipId
    private SessionBottomBar session_bottom_bar;

    /**
     * Directory record of the peer, set only by the one-to-one branch of initData; the call and
     * SMS branches of onReceive read it.
     */
    private EmployeeMO emp;

    /**
     * For group sessions the group handle from GroupService, for one-to-one the employee handle; 0
     * means the group lookup failed, and the title is then left without the member count.
     */
    private long handle;

    public static final String SIPID_NAME = "sipId";
    public static final String SESSION_TYPE = "sessionType";
    /**
     * Read from the SESSION_TYPE extra; chooses between group ("GIM") and one-to-one
     * (GloabData.IM) handling throughout, and is dereferenced with equals, so the extra must be
     * present.
     */
    public String sessionType;
    /**
     * Sip id of the peer or group; incoming broadcasts are filtered by comparing against it.
     */
    private String sipID;
    private String uID;
    private String name;
    /**
     * 会话列表显示
     */
    private ListView lv;

    /**
     * Rows backing sadapter, oldest first: history pages are prepended and new messages appended.
     * initData replaces it, so each new intent starts empty.
     */
    private List<SessionsMO> list;

    private SessionAdapter sadapter;

    private SessionService sSer;

    /**
     * Last random id generated for an outgoing text, audio or image.
     */
    private String msgId;

    /**
     * First number of the peer's tel array, used for voice calls and the dialer.
     */
    private String phone;

    /**
     * Output file chosen when launching the camera; read back for request code 100, because the
     * camera result carries no path.
     */
    private String camPicPath;

    /**
     * Most recently created row, reused as scratch by the sending and receiving branches.
     */
    private SessionsMO smo;

    /**
     * True when scrolling to the top should load an older page; set by the handler after the first
     * page and cleared when a page returns fewer than 30 rows.
     */
    private Boolean isMoreHistory;

    // 标题栏
    private TitleBar tb;
    /**
     * Intent this screen currently shows; replaced in onNewIntent, handed back as the result by
     * the left title button, and read in finish for the "position" extra.
     */
    private Intent intent;

    public static final String CAMERA = "Camera";

    /**
     * Member ids for a group invitation: reset and seeded with own id in the dialog callback,
     * passed to SelectMemberActivity, then extended by the GROUP_ADD_MEMBER_FROM_GROUPFRAGMENT
     * command.
     */
    private ArrayList<String> empIds = new ArrayList<String>();
    private ArrayList<String> filtedLocalMem = new ArrayList<String>();
    private ArrayList<String> selectedLocalMem = new ArrayList<String>();

    /**
     * Read from the intent only in the add-member flow and passed to each GROUP_ADD_MEMBER call.
     */
    private String gpath = null;

    /**
     * Request code for ImgSendVerifyActivity; 100 and 200 are the camera and gallery codes used
     * literally in onActivityResult.
     */
    public static final int IMGSEND_VERIFY = 500;
    public static final int REQUEST_CODE = 291;
    /**
     * Draft restored into the input in initView; finish passes it to saveUnsendMsg together with
     * the current text.
     */
    private String unsendMsg;// 未发送的消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, so it comes ahead of the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intent = getIntent();
        // The session type is stored in RecentSessionsService before the layout and data are set
        // up.
        RecentSessionsService.setSessionType(intent.getStringExtra(SESSION_TYPE));
        RecentSessionsService.setDestPhoneType(true);
        setContentView(R.layout.activity_p2p_session);

        // initData must run before initView: the title uses name, and initView binds sadapter and
        // looks up the draft by sipID and sessionType.
        initData();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
        RecentSessionsService.setSessionType(intent.getStringExtra(SESSION_TYPE));
        RecentSessionsService.setDestPhoneType(true);
        // Re-inflating the layout creates fresh views, so initView below rewires every listener.
        setContentView(R.layout.activity_p2p_session);

        // Resetting flag and startIndex makes the new conversation load from its newest page, as
        // on first creation.
        flag = true;// 刷新重置

        startIndex = 1;
        initData();
        initView();
    }

    /**
     * Resolves the peer or group from the intent into sipID, name, handle and related fields, then
     * replaces the list and adapter and starts loading the first history page in the background.
     */
    private void initData() {
        sessionType = intent.getStringExtra(SESSION_TYPE);
        if (sessionType.equals("GIM")) {
            // sessionTypeAdd marks a group reached through the add flow: its id comes from
            // "groupSipId", gpath is kept, and the invite dialog is shown.
            if (intent.hasExtra("sessionTypeAdd")) {
                String gname = intent.getStringExtra("groupName");
                sipID = intent.getStringExtra("groupSipId");
                // Title is the group display name plus the member count formatted into
                // im_title_content; with 5 members, "5" is substituted into the resource text
                // appended to the name.
                String s = Tools.getStringFormRes(this, R.string.im_title_content);
                handle = GroupService.getGroupHandleByID(sipID);
                if (handle != 0) {
                    name = EnterpriseBookService.get_data_prop(handle, (short) DataProp.DM_DISPLAY_NAME);
                    current = String.valueOf(GroupService.getAllGroupEmp(handle).size());
                    name += String.format(s, current);
                }
                gpath = intent.getStringExtra("gpath");
                openDialog(gname, sipID);
            } else {
                sipID = intent.getStringExtra(SIPID_NAME);
                String s = Tools.getStringFormRes(this, R.string.im_title_content);
                handle = GroupService.getGroupHandleByID(sipID);
                if (handle != 0) {
                    name = EnterpriseBookService.get_data_prop(handle, (short) DataProp.DM_DISPLAY_NAME);
                    current = String.valueOf(GroupService.getAllGroupEmp(handle).size());
                    name += String.format(s, current);
                }
            }
        } else if (sessionType.equals(GloabData.IM)) {
            sipID = intent.getStringExtra(SIPID_NAME);
            // One-to-one lookup goes sip id, then uid, then employee; sipID is then replaced by
            // the employee's own sip id.
            uID = EnterpriseBookService.getUidBySipId(sipID);
            emp = EnterpriseBookService.getEmpByUid(uID);
            if (emp != null) {
                sipID = emp.getSipID();
                name = emp.getName();
                handle = emp.getHandle();
                // Only the first entry of the tel array is used as the peer's phone.
                phone = emp.getTelArray()[0];
            }
        }

        // isMoreHistory starts false and becomes true only when the first page reaches the
        // handler, so scroll events during the initial load do not start a second load.
        isMoreHistory = false;
        sSer = new SessionService();
        list = new ArrayList<SessionsMO>();
        sadapter = new SessionAdapter(IMActivity.this, list);

        // Started after list and sadapter exist, because the thread posts its page into list.
        new GetSessionThread().start();
    }

    /**
     * Shows the invite prompt for a group; gsipID is handed to the dialog and comes back as obj in
     * onok, where it selects the group for SelectMemberActivity.
     */
    private void openDialog(String name, String gsipID) {// 第一个参数是群名，后面的是群SipID
        long handle = GroupService.getGroupHandleByID(gsipID);
        String max = EnterpriseBookService.get_data_prop(handle, (short) DataProp.DM_MAX);

        if (TextUtils.isEmpty(max)) {
        }

        String prefix = Tools.getStringFormRes(this, R.string.add_group_member_hint);

        DialogPageStandard dlg = new DialogPageStandard();
        dlg.setBtn_cancle_text("以后再说");
        dlg.setBtn_ok_text("现在邀请");
        dlg.show(prefix, this, gsipID, new IDialogCallBack() {

            @Override
            public void onok(boolean isok, Object obj) {
                if (isok) {
                    // Clearing drops ids from an earlier invitation; own id is added only when
                    // online.
                    if (empIds != null) {
                        empIds.clear();
                    }
                    String gsipID = (String) obj;
                    if (Tools.isOwnOnLine()) {
                        empIds.add(Tools.get_own_id());
                    }

                    gotoSelectMemberActivity(gsipID);
                    // handle here is the local looked up from gsipID at the top of openDialog, not
                    // the field.
                    addGrouperAndManagerId(handle);
                }

            }
        }, null);
    }

    /**
     * Replaces managerSipIds with the list GroupService returns and appends own id to that
     * returned list.
     */
    private void addGrouperAndManagerId(long handle) {// 获取管理员id
        managerSipIds = GroupService.getGroupManagers(handle);
        String ower_id = Tools.get_own_id();
        managerSipIds.add(ower_id);
    }

    /**
     * Opens member selection in enterprise mode; empIds goes in as "filtedEnterpriseMem", the
     * selection limit comes from the group's maximum, and the result is requested with
     * REQUEST_CODE.
     */
    protected void gotoSelectMemberActivity(String gsipId) {
        Intent intent = new Intent(this, SelectMemberActivity.class);
        intent.putExtra(SelectMemberActivity.TITLE, getResources().getString(R.string.edit_group_emp));
        intent.putExtra(SelectMemberActivity.TITLEBAR_RIGHT_TEXT, getResources().getString(R.string.OK));// 对话框确认键
        intent.putExtra(SelectMemberActivity.SELECT_MODEL, SelectMemberActivity.SELECT_MODEL_ENTERPRISE);
        intent.putExtra("isSetResultOnBack", false);
        intent.putStringArrayListExtra("filtedEnterpriseMem", empIds);
        intent.putStringArrayListExtra("selectedEnterpriseMem", new ArrayList<String>());
        intent.putStringArrayListExtra("filtedLocalMem", filtedLocalMem);
        intent.putStringArrayListExtra("selectedLocalMem", selectedLocalMem);
        intent.putExtra("WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY", "GROUP_FRAGMENT");
        intent.putExtra("MAX_NUMBER", GroupService.getGroupMaxMember(gsipId));
        intent.putExtra("toast_content", getResources().getString(R.string.choice_member_contacts));
        startActivityForResult(intent, REQUEST_CODE);

    }

    /**
     * Builds the title bar and wires the bottom bar, list and their listeners; relies on name,
     * sipID, sessionType and sadapter set by initData.
     */
    private void initView() {
        tb = new TitleBar(IMActivity.this);
        tb.setTitleText(name);

        // 返回按钮属性设置
        tb.setLeftBackgroundResource(R.drawable.icon_back);

        tb.setRightBackgroundResource(R.drawable.nav_croups);

        tb.setRightBackParams();
        // 给TitleBar设置监听事件
        tb.setOnTileClickListener(new OnTitleBarClickListener() {
            @Override
            public void onClickLeftButton() {
                // Returns the current intent as the result before closing.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void OnClickRightButton() {
                Intent intent = null;
                // One-to-one sessions open the employee detail by uid; any other type opens the
                // group detail by sip id.
                if (sessionType.equals(GloabData.IM)) {
                    intent = new Intent(IMActivity.this, EmpDetailActivity.class);
                    intent.putExtra("emp_uid", uID);
                } else {
                    intent = new Intent(IMActivity.this, GrouperDetailActivity.class);
                    intent.putExtra("sipId", sipID);
                }
                startActivity(intent);
            }
        });

        LinearLayout ll_audio = (LinearLayout) findViewById(R.id.ll_audio);

        session_bottom_bar = (SessionBottomBar) findViewById(R.id.session_bottom_bar);
        lv = (ListView) findViewById(R.id.lv_session_p2p_list);
        session_bottom_bar.setListView(lv);
        session_bottom_bar.setVoiceView(ll_audio);

        session_bottom_bar.setOnEnterClickListener(new SessionBottomBar.OnEnterClickListener() {
            @Override
            public void onEnterClick(View view) {

                String session = session_bottom_bar.getEt_session();

                // Empty input is ignored; otherwise the text is sent and the field cleared.
                if (TextUtils.isEmpty(session)) {
                    return;
                } else {
                    sendText(session);
                    session_bottom_bar.setText("");
                }
            }
        });

        // The draft left when the conversation was last closed is fetched and removed from storage
        // in one call, then shown in the input; finish saves it again.
        unsendMsg = SessionService.getUnsendMsgAndDelete(sipID, sessionType);
        if (!TextUtils.isEmpty(unsendMsg)) {
            session_bottom_bar.setText(unsendMsg);
        }

        // Always-scroll keeps the newest message visible as rows are appended.
        lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);// 默认最低端
        lv.setAdapter(sadapter);
        lv.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Any drag on the list notifies the bottom bar; returning false lets the list
                    // still handle the touch and scroll.
                    session_bottom_bar.ListViewTouch();
                    break;
                }
                return false;
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (firstIndex == 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (flag) {
                        // 判断滚动到顶部
                        if (isMoreHistory == false) {
                            lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        } else {
                            lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                            new GetSessionThread().start();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                System.out.println("first=" + firstVisibleItem + "visible=" + visibleItemCount + "total="
                        + totalItemCount);
                // Saved for onScrollStateChanged, which receives no position of its own.
                firstIndex = firstVisibleItem;
            }
        });

        lv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // The menu info gives the row position, which indexes list directly.
                AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                onSetContextMenu(menu, mi.position);
            }
        });
    }

    /**
     * Adds a copy item only for text rows; other content types get no menu entries.
     */
    protected void onSetContextMenu(ContextMenu menu, int position) {
        final SessionsMO session = list.get(position);
        if (session.getConType().equals(MsgContentType.TEXT)) {
            MenuItem item_ims = menu.add(R.string.copy);
            item_ims.setOnMenuItemClickListener(new OnMenuItemClickListener() {

                @SuppressLint("NewApi")
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String text = session.getContent();
                    ClipboardManager cm = (ClipboardManager) IMActivity.this
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // Surrounding whitespace is trimmed before the text goes to the clipboard.
                    cm.setText(text.trim());
                    return true;
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so it replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        lv.requestFocus();
        if (sadapter != null) {
            // Redraws rows when returning, for example from a detail screen.
            sadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {

        // Voice playback is stopped so it does not continue after the screen closes.
        AudioPlayer player = AudioPlayer.getInstance();
        if (player.playState.equals(PlayState.PLAYING)) {
            player.stop();
        }

        // 保存未发送的消息
        String newUnsendMg = session_bottom_bar.getText();
        // Send or receive date of the newest row in "yyyy-MM-dd HH:mm:ss"; stays empty when there
        // are no rows.
        String time = "";
        if (list != null && list.size() > 0) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = df.format(list.get(list.size() - 1).getAccOrSendDate());
        }
        // Saves the current input together with the draft loaded in initView, the last-message
        // time, the title and the caller's "position" extra.
        SessionService.saveUnsendMsg("", sipID, sessionType, newUnsendMg,
                unsendMsg, time, name, (intent != null ? intent.getStringExtra("position") : ""));

        // 该人或群的未读消息置为0
        new Thread(new Runnable() {
            // This field initializer runs when the Runnable is created, so the thread uses the
            // sipID of this screen at the moment finish is called.
            String desSipId = sipID;

            @Override
            public void run() {
                callRemoteService(ActivityCommand.IM_ACTIVITY,
                        "CMD_SESSIONS_UPDATE_READSTATE", desSipId, sessionType);
            }
        }).start();

        // super.finish comes last, so the draft is saved and the unread reset is started before
        // the screen closes.
        super.finish();
    }

    @Override
    protected void setBroadcaseFilter(IntentFilter intentFilter) {
        // Actions this screen listens for; their commands arrive in onReceive.
        intentFilter.addAction("BC_SESSIONS_AUDIO_RECORDED");
        intentFilter.addAction("BC_SESSIONS_RECORDED");
        intentFilter.addAction("BC_UPDATE_IM");
        intentFilter.addAction("BC_CHINAMOBILE_UC_CMD");
    }

    @Override
    public void onReceive(String action, int notifyCode, Bundle param) {
        super.onReceive(action, notifyCode, param);

        // FUNC names the command and PARAMS carries its arguments, whose positions differ per
        // command, so each branch reads its own fixed indices. Commands are tested in three
        // successive if-else chains; each string matches at most one branch, and a return inside a
        // branch ends onReceive.
        String cmds = param.getString("FUNC");
        String[] params = param.getStringArray("PARAMS");

        /**
         * 接收点对点媒体消息
         */
        if (cmds.equals("CMD_SESSIONS_ACCEPT_MEDIA")) {
            // One-to-one media is shown only in a one-to-one session whose peer is the sender in
            // params[2]; the row starts as DOING until the ACCEPT_MEDIA success or failure command
            // updates it by message id.
            if (!sessionType.equals(GloabData.IM)) {
                return;
            } else {
                String desId = params[2];
                if (!sipID.equals(desId)) {
                    return;
                } else {
                    String msgId = params[5];
                    String contype = params[4];
                    String sendTime = params[7];
                    smo = sSer.createMediaSession(msgId, "", contype, MsgType.IM, MsgStateType.DOING,
                            desId, sendTime);
                    list.add(smo);
                    sadapter.notifyDataSetChanged();
                    // startIndex counts rows already in list, so the next history page starts
                    // after them; each appended row moves it by one.
                    startIndex++;
                }
            }
        } else
        /**
         * 接收群聊媒体消息
         */
        if (cmds.equals("CMD_SESSIONS_ACCEPT_GROUP_MEDIA")) {
            if (!sessionType.equals(GloabData.GIM)) {
                return;
            } else {
                // Group media is filtered by the group id in params[3]; params[2] is the sending
                // member.
                String groupID = params[3];
                if (!sipID.equals(groupID)) {
                    return;
                } else {
                    String msgId = params[6];
                    String contype = params[5];
                    String desId = params[2];
                    String sendTime = params[8];
                    smo = sSer.createMediaSession(msgId, "", contype, MsgType.GIM, MsgStateType.DOING,
                            desId, sendTime);
                    list.add(smo);
                    sadapter.notifyDataSetChanged();
                    startIndex++;
                }
            }
        } else /* 会话接收媒体消息接收成功更新状态 */
        if (cmds.equals("CMD_SESSIONS_ACCEPT_MEDIA_SUCCESS")) {
            String msgID = params[4];
            String path = params[3];

            // State changes run on a worker thread that finds the row by message id; here
            // params[4] is the id and params[3] the saved file path.
            new UpdateSessionStateThread(msgID, MsgStateType.SUCCESS, path).start();

        } else /* 会话接收媒体消息接收失败更新状态 */
        if (cmds.equals("CMD_SESSIONS_ACCEPT_MEDIA_FAIL")) {
            String msgID = params[3];
            new UpdateSessionStateThread(msgID, MsgStateType.FAILURE, null).start();
        }

        /**
         * 接收到录音完毕后的广播
         */
        if (cmds.equals("SESSIONS_AUDIO_RECORDED")) {// 本人音频文件
            // Own voice recording: a fresh random id ties the local DOING row to the later
            // SEND_MEDIA success or failure command; "0" is the first-send flag, while resends
            // pass "1".
            String path = params[0];
            msgId = Tools.RandomString();

            smo = sSer.createMediaSession(msgId, path, GloabData.AUDIO, MsgType.IM,
                    MsgStateType.DOING, Tools.getOwnId(), null);
            callRemoteService(ActivityCommand.IM_ACTIVITY,
                    "CMD_SESSIONS_SEND_AUDIO", sipID, path, GloabData.AUDIO, msgId,
                    "0");
            list.add(smo);
            sadapter.notifyDataSetChanged();
            startIndex++;
        } else
        /**
         * 媒体消息发送成功后的广播
         */
        if (cmds.equals("CMD_SESSIONS_SEND_MEDIA_SUCCESS")) {
            String path = params[2];
            String msgId = params[4];
            new UpdateSessionStateThread(msgId, MsgStateType.SUCCESS, path).start();
        } else
        /**
         * 媒体消息发送失败后的广播
         */
        if (cmds.equals("CMD_SESSIONS_SEND_MEDIA_FAIL")) {
            String path = params[2];
            String msgId = params[4];
            new UpdateSessionStateThread(msgId, MsgStateType.FAILURE, path).start();
        } else
        /**
         * 接收自己拍照后的广播，参数为照片路径
         */
        if (cmds.equals("SESSIONS_IMAGE_TALKPHOTOED")) {
            String path = params[0];
            String msgId = Tools.RandomString();

            // Photos taken and images picked are added locally as DOING rows with own id as
            // sender.
            smo = sSer.createMediaSession(msgId, path, GloabData.IMAGE, MsgType.IM,
                    MsgStateType.DOING, Tools.getOwnId(), null);
            list.add(smo);
            sadapter.notifyDataSetChanged();
        } else
        /**
         * 接收本人选择图片后的广播，参数为图片路径
         */
        if (cmds.equals("SESSIONS_IMAGE_SELECTED")) {
            String path = params[0];
            String msgId = Tools.RandomString();
            smo = sSer.createMediaSession(msgId, path, GloabData.IMAGE, MsgType.IM,
                    MsgStateType.DOING, Tools.getOwnId(), null);
            list.add(smo);
            sadapter.notifyDataSetChanged();
        } else
        /**
         * 发送文字发送失败后的广播
         */
        if (cmds.equals("CMD_SESSIONS_SEND_TEXT_FAIL")) {
            // Text send results carry the message id at different positions: params[5] on failure,
            // params[4] on success.
            String msgId = params[5];
            new UpdateSessionStateThread(msgId, MsgStateType.FAILURE, null).start();
        } else
        /**
         * 发送文字发送成功后的广播
         */
        if (cmds.equals("CMD_SESSIONS_SEND_TEXT_SUCCESS")) {
            String msgId = params[4];
            new UpdateSessionStateThread(msgId, MsgStateType.SUCCESS, null).start();
        } else
        /**
         * 收取文本消息广播
         */
        if (cmds.equals("CMD_SESSIONS_ACCEPT_TEXT_SUCCESS")) {
            // Incoming text uses params[3] as text, params[6] as id and params[7] as time, and is
            // shown only in a one-to-one session with this peer.
            if (!sessionType.equals(GloabData.IM)) {
                return;
            } else {
                String desId = params[2];
                if (!desId.equals(sipID)) {
                    return;
                } else {
                    String contentText = params[3];
                    String msgId = params[6];
                    String time = params[7];
                    // A time that does not match simple_date_format leaves sendTime null; the row
                    // is still added.
                    SimpleDateFormat format = new SimpleDateFormat(this.getString(R.string.simple_date_format));
                    Date sendTime = null;
                    try {
                        sendTime = format.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    smo = sSer.createTextSession(msgId, contentText, MsgType.IM, MsgStateType.SUCCESS,
                            desId, sendTime);
                    list.add(smo);
                    sadapter.notifyDataSetChanged();
                    startIndex++;
                }
            }
        } else
        /**
         * 接收群成员聊天消息
         */
        if (cmds.equals("CMD_SESSIONS_ACCEPT_GROUPTEXT_SUCCESS")) {
            if (!sessionType.equals(GloabData.GIM)) {
                return;
            } else {
                // Group text: group id at params[9], sender at params[7], id at params[8], time at
                // params[5].
                String groupID = params[9];
                if (!groupID.equals(sipID)) {
                    return;
                } else {
                    String text = params[2];
                    String time = params[5];
                    SimpleDateFormat format = new SimpleDateFormat(this.getString(R.string.simple_date_format));
                    Date sendTime = null;
                    try {
                        sendTime = format.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String msgId = params[8];
                    String desId = params[7];
                    smo = sSer.createTextSession(msgId, text, MsgType.GIM, MsgStateType.SUCCESS,
                            desId, sendTime);
                    list.add(smo);
                    sadapter.notifyDataSetChanged();
                    startIndex++;
                }
            }
        } else
        /**
         * 接收群通知聊天消息
         */
        if (cmds.equals("CMD_SESSIONS_ACCEPT_GROUPNOTICE_SUCCESS")) {
            if (!sessionType.equals(GloabData.GIM)) {
                return;
            } else {
                // Group notices are filtered by the group id in params[2] and stored as MsgType.GN
                // with no sender.
                String groupID = params[2];
                if (!groupID.equals(sipID)) {
                    return;
                } else {
                    String content = params[4];
                    String time = params[3];
                    SimpleDateFormat format = new SimpleDateFormat(this.getString(R.string.simple_date_format));
                    Date sendTime = null;
                    try {
                        sendTime = format.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String msgId = params[3];
                    smo = sSer.createTextSession(msgId, content, MsgType.GN, MsgStateType.SUCCESS,
                            null, sendTime);
                    list.add(smo);
                    sadapter.notifyDataSetChanged();
                    startIndex++;
                }
            }
        } else
        /**
         * 启动拍照
         */
        if (cmds.equals("CMD_CAMERA_PHOTO")) {

            // Without mounted external storage a toast is shown, but the capture intent is still
            // launched.
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, R.string.sdcard_defound, Toast.LENGTH_SHORT).show();
            }

            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            /* 取得相片后返回本画面 */

            File outFile = new File(Tools.get_dir(), "/" + System.currentTimeMillis() + ".jpg");
            // The output file is named by the current milliseconds inside Tools.get_dir(); its
            // path is kept in camPicPath for request code 100.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            camPicPath = outFile.getAbsolutePath();

            startActivityForResult(intent, 100);
        }

        else if (cmds.equals("new_call")) {
            // Voice call through VoipService to the peer's phone; the video variant below passes
            // sipID and true instead.
            VoipService.voip_call_employee(this, emp, phone, false);
        }

        else if (cmds.equals("VEDIO_CALL")) {
            VoipService.voip_call_employee(this, emp, sipID, true);
        }
        else if (cmds.equals("LOCAL_CALL")) {
            // Opens the system dialer prefilled with the peer's number.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phone));
            startActivity(intent);
        }
        else if (cmds.equals("SMS_SEND_TYPE")) {
            // Group sessions collect every member whose first number is mobile and allow the
            // recipient list to be edited; one-to-one sessions need an employee with a mobile
            // first number and lock the list. Nothing opens when sipID is empty, and a toast ends
            // the branch when no number qualifies.
            Intent intent = new Intent(this, SMSActivity.class);
            if (!TextUtils.isEmpty(sipID)) {
                ArrayList<String> ids = new ArrayList<String>();
                if (sessionType.equals(GloabData.GIM)) {

                    long gHanlde = GroupService.getGroupHandleByID(sipID);
                    List<GroupEmployeeMO> lists = GroupService.getAllGroupEmp(gHanlde);
                    LogTools.i(IMActivity.TAG, "IMActivity 群组会话发送短信按钮    gHanlde===" + gHanlde
                            + "   lists.size()===" + lists.size());
                    if (lists != null) {
                        for (int i = 0; i < lists.size(); i++) {
                            if (Tools.isMobileNO(lists.get(i).getTelArray()[0])) {
                                ids.add(lists.get(i).getSipID());
                            }
                        }
                    }

                    if (ids.size() <= 0) {
                        Tools.showToast(this, R.string.all_member_tel);
                        return;
                    }
                    intent.putExtra("CONTACTS_EDITABLE", true);

                } else if (sessionType.equals(GloabData.IM)) {
                    if (emp == null || !Tools.isMobileNO(emp.getTelArray()[0])) {
                        Tools.showToast(this, R.string.sms_tel);
                        return;
                    } else {
                        ids.add(sipID);
                        intent.putExtra("CONTACTS_EDITABLE", false);
                    }
                }
                intent.putStringArrayListExtra("CONTACTS_VALUE", ids);
                intent.putExtra("SessionType", sessionType);
                this.startActivity(intent);
            }
        }

        else if (cmds.equals("GROUP_DELETE_OLD")) {
            // The screen closes when the deleted group in params[3] is the one shown; GROUP_QUIT
            // below does the same.
            if (sessionType.equals(GloabData.GIM)) {
                String gid = params[3];
                if (sipID.equals(gid)) {
                    finish();
                }
            }
        }/* 修改群名 */
        // A new chain starts here: rename and removal both rebuild the title from the stored
        // handle, re-reading the display name and member count.
        if (cmds.equals("GROUP_MODIFY_NAME")
                || cmds.equals("GROUP_REMOVE")) {
            if (sessionType.equals("GIM")) {
                String s = Tools.getStringFormRes(this, R.string.im_title_content);
                if (handle != 0) {
                    name = EnterpriseBookService
                            .get_data_prop(handle, (short) DataProp.DM_DISPLAY_NAME);
                    current = String.valueOf(GroupService.getAllGroupEmp(handle).size());
                    name += String.format(s, current);
                }
                tb.setTitleText(name);
            }
        } else if (cmds.equals("GROUP_QUIT")) {
            if (sessionType.equals(GloabData.GIM)) {
                String gid = params[3];
                if (sipID.equals(gid)) {
                    finish();
                }
            }
        } else if (cmds.equals("CMD_RESEND_MSG")) {// 重新发送
            // Resend arguments: params[0] type, params[1] message id, params[2] text or file path.
            String msgType = params[0];
            String msgId = params[1];
            String content = params[2];
            if (GloabData.TEXT.equals(msgType)) {// 文本
                // Text goes out as a new message: the old row and its stored history are removed,
                // and sendText appends a new row with a fresh id at the end.
                Iterator<SessionsMO> iterator = list.iterator();
                while (iterator.hasNext()) {
                    SessionsMO sessionsMO = iterator.next();
                    if (msgId.equals(sessionsMO.getMsgID())) {
                        iterator.remove();
                        break;
                    }
                }
                SessionService.deleteIMHistory(msgId);
                sendText(content);
            } else if (GloabData.IMAGE.equals(msgType)) {// 图片

                // Image and audio keep their message id and pass "1" for a resend; the row goes
                // back to DOING until the result command arrives.
                callRemoteService(ActivityCommand.IM_ACTIVITY,
                        "CMD_SESSIONS_SEND_IMAGE", sipID, content, GloabData.IMAGE,
                        msgId, "1");
                new UpdateSessionStateThread(msgId, MsgStateType.DOING, content).start();
            } else if (GloabData.AUDIO.equals(msgType)) {// 语音
                callRemoteService(ActivityCommand.IM_ACTIVITY,
                        "CMD_SESSIONS_SEND_AUDIO", sipID, content, GloabData.AUDIO,
                        msgId, "1");
                new UpdateSessionStateThread(msgId, MsgStateType.DOING, content).start();
            }
        } else if (cmds.equals("CMD_CLEAN_HISTORY")) {// 清空会话历史
            // Rows are cleared only when params[0] names this conversation.
            String desSipId = params[0];
            if (sipID.equals(desSipId)) {
                list.clear();
                sadapter.notifyDataSetChanged();
            }
        } else if (cmds.equals(MessageCommand.CMD_IM_UPDATE)) {// 更新会话列表状态
            String desSipId = params[0];
            // params[0] is compared with message ids; the matching row is removed and the list is
            // positioned at its old index.
            int postion = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMsgID().equals(desSipId)) {
                    postion = i;
                    break;
                }
            }
            if (postion != -1) {
                list.remove(postion);
                sadapter.notifyDataSetChanged();
                lv.setSelection(postion);
            }
        } else if (cmds.equals(MessageCommand.CMD_IM_UPDATE_TITLE)) {
            String isOnline = params[0];// param[0]传sip是否在线标示。1:在线;0 :离线
            if ("1".equals(isOnline)) {
            }
        }
        else if ("GROUP_JOIN_MEMBER_SUCCESS".equals(cmds)) {
            // After joining, the title is rebuilt from a fresh handle lookup on sipID, which also
            // updates the handle field.
            ToastUtils.toast(IMActivity.this, R.string.group_passive_join_success);
            String s = Tools.getStringFormRes(this, R.string.im_title_content);
            handle = GroupService.getGroupHandleByID(sipID);
            if (handle != 0) {
                name = EnterpriseBookService.get_data_prop(handle, (short) DataProp.DM_DISPLAY_NAME);
                current = String.valueOf(GroupService.getAllGroupEmp(handle).size());
                name += String.format(s, current);
            }
            tb.setTitleText(name);
        }

        else if ("GROUP_ADD_MEMBER_FROM_GROUPFRAGMENT".equals(cmds) && params != null
                && params.length > 0) {
            // New ids are merged into empIds without duplicates. When more than one id results,
            // own id is removed and GROUP_ADD_MEMBER is sent with gpath for each non-empty id.
            // Example: empIds [own] plus params [a, b] gives [own, a, b], size 3, so a and b are
            // each added; empIds empty plus params [a] gives size 1 and nothing is sent.
            for (int i = 0; i < params.length; i++) {
                if (!empIds.contains(params[i])) {
                    empIds.add(params[i]);
                }
            }
            if (empIds != null && empIds.size() > 1) {
                if (empIds.contains(Tools.get_own_id())) {
                    empIds.remove(Tools.get_own_id());
                }
                LogTools.i(IMActivity.TAG, "GroupFragment onReceive after remove self empIds.size value ===>" + empIds.size());
                for (int i = 0; i < empIds.size(); i++) {
                    String empId = empIds.get(i);
                    if (!TextUtils.isEmpty(empId)) {
                        callRemoteService(ActivityCommand.ADD_MEMBER_ACTIVITY,
                                "GROUP_ADD_MEMBER",
                                gpath, empId);
                    }
                }
                com.android.api.utils.android.ToastUtils.showShortToast(
                        this, this.getResources().getString(
                                R.string.join_group));
            } else {
                return;
            }
        }
    }

    /**
     * Member count of the group as text, formatted into the title.
     */
    private String current;

    /**
     * 发送文字消息
     * 
     * @param text 消息文本
     */
    private void sendText(String text) {
        // Appends a DOING row with own id as sender and the current time, and asks the service to
        // send the text to sipID under the same random id, so the TEXT success or failure command
        // can find the row; one-to-one sessions use IM type, all others GIM.
        msgId = Tools.RandomString();
        String sipId = Tools.getOwnId();

        MsgType type = sessionType.equals(GloabData.IM) ? MsgType.IM : MsgType.GIM;
        smo = sSer.createTextSession(msgId, text, type, MsgStateType.DOING, sipId, new Date());
        callRemoteService(ActivityCommand.IM_ACTIVITY,
                "CMD_SESSIONS_SEND_TEXT", sipID,
                GloabData.TEXT, text, msgId, sessionType);
        list.add(smo);
        sadapter.notifyDataSetChanged();
        startIndex++;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results of any request code are ignored.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        LogTools.i(TAG, "camera requestCode= " + requestCode + "...resultCode= " + resultCode);
        switch (requestCode) {
        // The camera writes to the EXTRA_OUTPUT file, so the path comes from camPicPath; the
        // verify screen is opened with the CAMERA tag.
        case 100: // camera
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(camPicPath)) {
                LogTools.i(TAG, "camera_imgPath = " + camPicPath);
                Intent intent = new Intent(this, ImgSendVerifyActivity.class);
                intent.putExtra("imgPath", camPicPath);
                intent.putExtra("TAG", CAMERA);
                startActivityForResult(intent, IMGSEND_VERIFY);
            }

            break;
        // Gallery result: the content Uri is converted to a file path for the verify screen,
        // tagged with TAG.
        case 200:// imgView
            /* 取得相片Uri */
            Uri uri = data.getData();
            if (uri != null) {
                String uploadPhotPath = SessionUtils.getPathByUri(uri, this);
                Intent intent = new Intent(this, ImgSendVerifyActivity.class);
                intent.putExtra("imgPath", uploadPhotPath);
                intent.putExtra("TAG", TAG);
                startActivityForResult(intent, IMGSEND_VERIFY);// imgView
            }
            break;
        case IMGSEND_VERIFY: // verify
            // A confirmed image is then sent with "0" as a first send.
            if (resultCode == ImgSendVerifyActivity.SEND_IMG_YES) {
                String imgPath = data.getStringExtra("imgPath");
                msgId = Tools.RandomString();

                smo = sSer.createMediaSession(msgId, imgPath, GloabData.IMAGE, MsgType.IM,
                        MsgStateType.DOING,
                        Tools.getOwnId(), null);
                callRemoteService(ActivityCommand.IM_ACTIVITY,
                        "CMD_SESSIONS_SEND_IMAGE", sipID,
                        imgPath, "IMAGE", msgId, "0");

                list.add(smo);
                sadapter.notifyDataSetChanged();
                startIndex++;
            }
            break;
        }
    }

    /**
     * Runs on the main thread: 1 after the first page, 2 after an older page, 3 after a state
     * change.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                sadapter.notifyDataSetChanged();
                // First page: jump to the newest row and allow older pages to load on the next
                // scroll to the top.
                lv.setSelection(sadapter.getCount() - 1);
                isMoreHistory = true;
                break;
            case 2:
                sadapter.notifyDataSetChanged();
                // obj is the last index of the prepended page; with 30 rows it is 29, the row just
                // above the previously first row, which now sits at 30.
                int position = (Integer) msg.obj;
                lv.setSelection(position);
                break;
            case 3:
                sadapter.notifyDataSetChanged();
                break;
            }
        }
    };

    /**
     * Index of the first visible row, written by onScroll.
     */
    private int firstIndex;
    /**
     * False while GetSessionThread is reading a page.
     */
    private Boolean flag = true;
    /**
     * 1-based offset of the next history page; grows by 30 per page and by 1 per row appended
     * locally.
     */
    private int startIndex = 1;

    class GetSessionThread extends Thread {
        public void run() {
            // Clearing flag during the read stops a scroll to the top from starting an overlapping
            // load.
            flag = false;
            LogTools.i(TAG, "GetSessionThread---" + startIndex);
            List<SessionsMO> templist = null;
            if (sessionType.equals(GloabData.IM)) {
                // One-to-one history is queried with own id as well; group history passes null.
                templist = sSer.getSessionList(sipID, Tools.getOwnId(), MsgType.IM, startIndex);
            } else {
                templist = sSer.getSessionList(sipID, null, MsgType.GIM, startIndex);
            }
            // A page shorter than 30 means the oldest rows have been reached.
            if (templist.size() < 30) {
                isMoreHistory = false;
            }
            final List<SessionsMO> page = templist;
            // Posted before sendMessage on the same main-thread queue, so the page is in list
            // before the refresh and selection run, and list itself is changed only on the main
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    list.addAll(0, page);
                }
            });
            Message msg = Message.obtain();
            if (startIndex == 1) {
                msg.what = 1;
            } else {
                msg.what = 2;
            }
            msg.obj = templist.size() - 1;
            mHandler.sendMessage(msg);
            // Advances the offset page by page, for example 1, then 31, then 61.
            startIndex += 30;
            flag = true;
        }
    }

    class UpdateSessionStateThread extends Thread {
        String msgid;

        MsgStateType msgState;

        String filePath;

        @Override
        public void run() {

            // Runs on a worker thread and updates only the first row whose message id matches.
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (msgid.equals(list.get(i).getMsgID())) {
                    SessionsMO sess = list.get(i);
                    sess.setMsgState(msgState);
                    // A successful transfer marks the row as not yet played.
                    if (msgState.equals(MsgStateType.SUCCESS)) {
                        // 更新成功，则标记为未播放
                        sess.setHasPlay(false);
                    }
                    // The file sub-object gets the same state and the path, which is null for text
                    // results and receive failures.
                    if (sess.getSfMO() != null) {
                        sess.getSfMO().setMsgState(msgState);
                        sess.getSfMO().setFilePath(filePath);
                    }
                    break;
                }
            }
            // Message 3 redraws the list on the main thread, sent whether or not a row matched.
            Message msg = Message.obtain();
            msg.what = 3;
            mHandler.sendMessage(msg);
        }

        public UpdateSessionStateThread(String msgid, MsgStateType msgState, String filePath) {
            super();
            this.msgid = msgid;
            this.msgState = msgState;
            this.filePath = filePath;
        }
    }

}
