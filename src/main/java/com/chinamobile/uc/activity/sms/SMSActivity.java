/*
 * Runs the screen for composing and sending text messages to receivers drawn from three lists:
 * enterprise members by sipId, local contact numbers, and typed numbers. onCreate finds the views,
 * reads intent extras into those lists and decides whether receivers may be edited. Every add or
 * delete path then calls setReceivers to rebuild the receivers list from the three lists, followed
 * by setReceiverLayoutByCount to redraw the chips. sendMsg keeps only receivers whose numbers pass
 * isMobileNO and isCMCCNum. It sends through SmsTools when the registration state is online, and
 * hands off to the system messaging app otherwise. finish stores the unsent text as a draft keyed
 * by the receivers, then updates read state on a background thread.
 */
package com.chinamobile.uc.activity.sms;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.api.utils.android.ToastUtils;
import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.activity.enterprise.BuddyDetailActivity;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
import com.chinamobile.uc.activity.enterprise.SelfinfoDetailActivity;
import com.chinamobile.uc.adapter.EnterpriseSearchByNumAdater;
import com.chinamobile.uc.adapter.SmsMsgAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.sessions.SessionService;
import com.chinamobile.uc.dao.SmsHistoryDao;
import com.chinamobile.uc.datafactory.CacheFactory;
import com.chinamobile.uc.interfaces.IStateWatcher;
import com.chinamobile.uc.serverservice.AcUploadUtils;
import com.chinamobile.uc.serverservice.ActivityCommand;
import com.chinamobile.uc.serverservice.StateManager;
import com.chinamobile.uc.serverservice.StateManager.REG_STATE;
import com.chinamobile.uc.smshistory.SmsHistoryService;
import com.chinamobile.uc.smshistory.ToolUtil;
import com.chinamobile.uc.tools.CallLogTools;
import com.chinamobile.uc.tools.SmsTools;
import com.chinamobile.uc.tools.UITools;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.MyAutoLayout;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.PrivMO;
import com.chinamobile.uc.vo.SmsInfoMO;
import com.chinamobile.uc.vo.SmsReceiverMO;

import seldano.GloabData;
import seldano.LogTools;
import seldano.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 短信发送页面 
 */
public class SMSActivity extends BaseActivity implements OnClickListener{

	/**
	 * Intent extra keys read by initIntentData. CONTACTS_EMP and CONTACTS_LOCAL carry sipIds and
	 * local numbers. RECEIVER_NUMBERS and MESSAGE_ID open an existing conversation and set the
	 * input to TYPE_NULL, which inputListener switches back to text on the first touch.
	 */
	public static final String CONTACTS_EDITABLE = "CONTACTS_EDITABLE";
	public static final String CONTACTS_EMP = "CONTACTS_EMP";
	public static final String CONTACTS_LOCAL = "CONTACTS_LOCAL";
	public static final String MESSAGE_ID = "MESSAGE_ID";
	public static final String RECEIVER_NUMBERS = "RECEIVER_NUMBERS";
	public static final String SHARE_SMS = "SHARE_SMS";
	private static final String TAG = "SMSActivity";
	public static int MENU_COPY = 1;

	private TextView tv_receiver;
	private RelativeLayout addReceiverIV ; //添加收件人图标（右侧的”+“）
	private LinearLayout  deleteBookSendTimeLL;
	private List<PrivMO> priList;

	/**收件人是否可编辑  true 可编辑   false 不可 编辑  **/
	private boolean isContactEditable = true; 

	/**联系人面板是否扩展 true:扩展  false：缩小**/
	private boolean isContactsExpand = false;

	/**正在发送预约短信标志  true 发送预约短信   false 发送普通短信    **/
	private boolean isBookSendTime;

	private Dialog  dialog;   //取消预约短信的提示框
	
	public static final  String CONTACTS_VALUE = "CONTACTS_VALUE";
	
	private TitleBar titleBar;
	
	//预约发送短信 短信框 的父框 预约时显示，取消预约时 隐藏 
	private RelativeLayout bookSendTimeRL;
	//预约发送短信 的时间 显示框
	private TextView bookSendTimeTV;
	//收件人 框   用  线性布局 显示！
	private MyAutoLayout receiversLL;   
	/**收件人面板**/
	private ScrollView receiverSV;
	/**收件人面板下面的 TextView**/
	private RelativeLayout receiverRL;	
	//短信发送的按钮  速度灰色或蓝色 
	private ImageView sendIV;
	
	//收件人条目的删除按钮
	private ImageView deleteIV;
	//收件人面板 里面的  textView 
	//收件人小于5个  显示  top  收件人大于5个 显示 top bottom
	private LinearLayout top;
	private LinearLayout bottom;
	//预约发送短信按钮 
	private ImageView bookSendTimeIV;
	//底部的 输入框 父布局 
	private LinearLayout bottomInputLL;
	private RelativeLayout sendRL;
	//展开 收件人面板 的小按钮  
	private ImageView iv_show_receiver; 	
	//消息 列表 
	private ListView msgLV;

	//输入框   
	private EditText inputET;
	//离线发短信
	private LinearLayout offlinePayLL;
	/**收件人文本条目的热监听事件*/
	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The cast requires every view given this listener to carry an SmsReceiverMO tag, as
			// the chips built in setReceiverLayoutByCount do.
			SmsReceiverMO receiverMO = (SmsReceiverMO) v.getTag();
			if(receiverMO.getType() == SmsReceiverMO.TYPE_EMP){
				selectedEmps.remove(receiverMO.getSipid());
			}else if(receiverMO.getType() == SmsReceiverMO.TYPE_LOCAL){
				selectedLocalContacts.remove(receiverMO.getNumber());
			}else{
				selfEditNumbers.remove(receiverMO.getNumber());
			}
			receivers.remove(receiverMO);  //ReceiverLl 中移除当前信息 
			if(receivers!=null ){
				count  = receivers.size();
				setReceiverLayoutByCount(count);
			}
		}
	};
	private SmsMsgAdapter adapter; //消息列表的适配器
	/**
	 * Set once a conversation's stored history has been loaded into the adapter; sendMsg reads it
	 * to decide whether to append only the new message or to load history first.
	 */
	private boolean hasShowHistory;  //是否已经显示历史记录 

	private boolean isSendSucceess = false;

	/**选中的企业通讯录成员*/
	private ArrayList<String> selectedEmps = new ArrayList<String>();
	/**选中的本地通讯录成员*/
	private ArrayList<String> selectedLocalContacts = new ArrayList<String>();
	/**选中的自写手机号码成员 或者是含有手机号码但未知联系人的号码 **/
	private ArrayList<String> selfEditNumbers =new ArrayList<String>();

	private ArrayList<SmsReceiverMO> receivers = new ArrayList<SmsReceiverMO>();
	private ArrayList<String> filtedEmps = new ArrayList<String>(); 
	private ArrayList<String> filtedLocalContacts = new ArrayList<String>();

	private EditText numberET;//自写文本框

	private int REQUEST_CODE = 0x0001; 

	private long bookSendTime;   //预约时间  
	private int count;  //收件人的个数
	/**
	 * Number of chips, 2 or 3, chosen by the last collapsed layout in setReceiverLayoutByCount;
	 * setReceiverState restores it when the panel is collapsed again.
	 */
	private int tempNum;// 收起时显示的收件人个数
	/**
	 * input_click and sv_click are raised by onClick for the input box and the receiver scroll
	 * view, and onTouchEvent consumes them on the next ACTION_UP to pick which keyboard handling
	 * runs.
	 */
	private boolean input_click;
	private boolean sv_click;
	//输入号码后延时搜索企业通讯录
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			iSendMessageNum--;
			if(iSendMessageNum <= 0){
				String str = (String) msg.obj;
				List<EmployeeMO> employees = EnterpriseBookService.getEnterpriseBookByNumber(str);
				if(employees != null){
					// searchResult keeps accumulating across searches, while the adapter is handed
					// only this search's employees together with the searched text.
					searchResult.addAll(employees);
					mAdapter.updateData(employees, str);
				}
			}
		}
	};
	/**
	 * Static, so the pending-search count is shared by every instance of this activity rather than
	 * kept per screen.
	 */
	private static int iSendMessageNum = 0;
	private ListView searchLv;
	private FrameLayout fl;
	private List<EmployeeMO> mEmployees;
	private EnterpriseSearchByNumAdater mAdapter;
	private boolean et_click = true;
	boolean isExist = false;
	/**
	 * Order matters here. initView must run before initIntentData, which writes into inputET,
	 * sendIV and the other views. priList must be loaded before initIntentData, which scans its
	 * phone lists. setClickListener attaches textWatcher only after initIntentData, so a shared or
	 * draft text set there does not fire the watcher.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_sms);
		initView();	
		 priList = CacheFactory.getInstance().getPrivList();
		initIntentData();
		setClickListener();
		// Editable screens show the recent-receiver suggestions. Locked screens hide the "+" and
		// draw the receivers fixed by the intent.
		if(isContactEditable){		
			showReceiverHistory();
		}else{
			addReceiverIV.setVisibility(View.GONE);
            if(receivers!=null){
            	count = receivers.size();
            	setReceiverLayoutByCount(count);
            }
		}
		showHistory();
		// The watcher keeps the offline banner in step with registration changes; onDestroy
		// removes it.
		StateManager.get_inst().add_watcher(stateWatcher);
		setOfflinePayState();
	}

	/**
	 * Shows the offline-SMS banner unless the registration state is RS_PSEUDO_REG_SUC,
	 * RS_PUBLISHED or RS_REG_SUC. sendMsg uses the same three states to decide between sending
	 * online and handing off to the system app.
	 */
	private void setOfflinePayState() {
		REG_STATE cur = StateManager.get_inst().get_state();
		if(cur!=REG_STATE.RS_PSEUDO_REG_SUC && cur!=REG_STATE.RS_PUBLISHED && cur!=REG_STATE.RS_REG_SUC){
			offlinePayLL.setVisibility(View.VISIBLE);
		}else{
			offlinePayLL.setVisibility(View.GONE);
		}
	}
	/**从数据库中查询是否有历史记录**/
	private void showHistory() {
		int contactSize = selectedEmps.size()+selectedLocalContacts.size()+selfEditNumbers.size();
		if(contactSize==1){	
			String num = getMobileNumber();
			ArrayList<SmsInfoMO> smsInfos = smsDao.getSMSByNum(num);
			if(smsInfos!=null){
				adapter.getAllMsg().clear();
				adapter.getAllMsg().addAll(smsInfos);
				adapter.notifyDataSetChanged();
				msgLV.setSelection(adapter.getAllMsg().size()-1);
				hasShowHistory = true;
			}			
		}else if(contactSize > 1){
			if(!TextUtils.isEmpty(messageId)){
				ArrayList<SmsInfoMO> smsInfos = smsDao.getSMSByNum(receiverNums);
				if(smsInfos!=null){
					adapter.getAllMsg().clear();
					adapter.getAllMsg().addAll(smsInfos);
					adapter.notifyDataSetChanged();
					msgLV.setSelection(adapter.getAllMsg().size()-1);
				}
			}
		}
	}
	/**
	 * Picks the one number used for single-receiver lookups. The first employee's first telephone
	 * wins; if that employee cannot be found the result is "". Otherwise the first local number is
	 * used, else the first typed number. At least one list must be non-empty, or
	 * selfEditNumbers.get(0) throws.
	 */
	private String getMobileNumber(){
		String num = "";
		if(selectedEmps.size()>0){
			String sipid = selectedEmps.get(0);
			EmployeeMO mo = EnterpriseBookService.getEmployeeBySipid(sipid);
			if(mo != null){
				num = mo.getTelArray()[0];
			}
		}else if(selectedLocalContacts.size()>0){
			num = selectedLocalContacts.get(0); 
		}else{
			num = selfEditNumbers.get(0);
		}
		return num;		
	} 
	

	

	private void initIntentData() {
		Intent intent = getIntent();		
		// A shared text arrives ready to send: it fills the input, turns the icons blue, enables
		// the send controls and puts the cursor at the end.
		if(intent.hasExtra(SHARE_SMS)){	
			
			String shareContent = intent.getStringExtra("SHARE_CONTENT");
			  sendIV.setBackgroundResource(R.drawable.time_sms_send_blue);
			   bookSendTimeIV.setBackgroundResource(R.drawable.time_sms_clocking_blue);
			  changeIVState(true);
			  inputET.setText(shareContent);
			  inputET.setTextSize(14);
			  inputET.setSelection(shareContent.length());
		}
		// CONTACTS_VALUE and CONTACTS_EMP both carry sipIds and both append to selectedEmps, so
		// passing both merges them.
		if(intent.hasExtra(CONTACTS_VALUE)){
			ArrayList<String> ids = intent.getStringArrayListExtra(CONTACTS_VALUE); //传递过来的是sipId 
			selectedEmps.addAll(ids);
		}
		if(intent.hasExtra(CONTACTS_EMP)){
			ArrayList<String> emps = intent.getStringArrayListExtra(CONTACTS_EMP);
			Log.i(TAG, "CONTACTS_EMP , " + emps.size());
			selectedEmps.addAll(emps);
		}
		if(intent.hasExtra(CONTACTS_LOCAL)){
			ArrayList<String> locals = intent.getStringArrayListExtra(CONTACTS_LOCAL);
			Log.i(TAG, "CONTACTS_EMP , " + locals.size());
			selectedLocalContacts.addAll(locals);
		}

		// receiverNums is the stored conversation key. It drives history lookup and draft restore,
		// and finish may rewrite it.
		if(intent.hasExtra(RECEIVER_NUMBERS)){
			inputET.setInputType(InputType.TYPE_NULL);
			receiverNums = intent.getStringExtra(RECEIVER_NUMBERS);  
		}
		/*
		 * 只有一个收件人且与其没有历史记录，或有多个收件人时，收件人可编辑
		 */
	 if(intent.hasExtra(CONTACTS_EDITABLE)){
		  isContactEditable  = intent.getBooleanExtra(CONTACTS_EDITABLE, true);
			if(intent.hasExtra(CONTACTS_EMP)&&!intent.hasExtra(CONTACTS_LOCAL)){
				if(selectedEmps.size()==1){  
					ArrayList<SmsInfoMO> smsInfos =	smsDao.getSMSByNum(getMobileNumber());
					if(smsInfos != null && smsInfos.size()==0){
						isContactEditable = true;
					}else{
						isContactEditable = false;
					}
				}else{
					isContactEditable = true;
				}
			}else if(intent.hasExtra(CONTACTS_LOCAL)&&!intent.hasExtra(CONTACTS_EMP)){
				// Opening an existing message reclassifies local numbers. Numbers with a sipId
				// become employees. The rest move to selfEditNumbers, and those found in a priList
				// phone list move back to selectedLocalContacts. For example, locals [A,B,C],
				// where A has a sipId and B is in priList, give employee sipA, local [B] and typed
				// [C].
				if(intent.hasExtra(MESSAGE_ID)){
								
					ArrayList<String> empList = new ArrayList<String>();
					for(int i=0;i<selectedLocalContacts.size();i++){
						String phone  = selectedLocalContacts.get(i);
						String sipId =  smsHistoryService.getsipIdByphone(phone);
							if(!TextUtils.isEmpty(sipId)){
								empList.add(phone);
								selectedEmps.add(sipId);
							}
						
					}
					selectedLocalContacts.removeAll(empList);
					selfEditNumbers.addAll(selectedLocalContacts);
					selectedLocalContacts.clear();
					for(int i=0;i<selfEditNumbers.size();i++){
						String phone = selfEditNumbers.get(i);
						for(int j=0;j<priList.size();j++){
							if(priList.get(j).getTelList().contains(phone)){
								selectedLocalContacts.add(phone);
								break;
							}
						}
					}
					selfEditNumbers.removeAll(selectedLocalContacts);
					ArrayList<SmsInfoMO> smsInfos = smsDao.getSMSByNum(receiverNums);
					if(smsInfos != null && smsInfos.size()==0){
						isContactEditable = true;
					}else{
						isContactEditable = false;
					}			
				}else{
					// Without MESSAGE_ID the first local number decides, so CONTACTS_LOCAL must
					// hold at least one entry.
					ArrayList<SmsInfoMO> smsInfos = smsDao.getSMSByNum(selectedLocalContacts.get(0));				
					if(smsInfos != null && smsInfos.size()==0){
						isContactEditable = true;
					}else{
						isContactEditable = false;
					}
				}
			}else if(intent.hasExtra(CONTACTS_VALUE)){
				String sessionType = "";
				if(intent.hasExtra("SessionType")){
					sessionType = intent.getStringExtra("SessionType");
					if(GloabData.IM.equals(sessionType)){						
						ArrayList<SmsInfoMO> smsInfos = smsDao.getSMSByNum(getMobileNumber());
						if(smsInfos != null && smsInfos.size()==0){
							isContactEditable = true;
						}else{
							isContactEditable = false;
						}
					}else if(GloabData.GIM.equals(sessionType)){		

						if(selectedEmps.size() == 1){
							ArrayList<SmsInfoMO> smsInfos = smsDao.getSMSByNum(getMobileNumber());
							if(smsInfos != null && smsInfos.size()==0){
								isContactEditable = true;
							}else{
								isContactEditable = false;
							}
						}else if(selectedEmps.size()>1){
							isContactEditable = true;
						}
					}
				}else{
					if(selectedEmps.size() == 1){
						ArrayList<SmsInfoMO> smsInfos = smsDao.getSMSByNum(getMobileNumber());
						if(smsInfos != null && smsInfos.size()==0){
							isContactEditable = true;
						}else{
							isContactEditable = false;
						}
					}else if(selectedEmps.size()>1){
						isContactEditable = true;
			}
				}
		  }else if(intent.hasExtra(CONTACTS_LOCAL)&&intent.hasExtra(CONTACTS_EMP)){
			for(int i=0;i<selectedLocalContacts.size();i++){
			String num  = selectedLocalContacts.get(i);
			boolean isPri = false;
			for(PrivMO privMO : priList){
				if(privMO.getTelList().contains(num)){
					isPri = true;
					break;
				}
			}
			if(!isPri){  //收件人名单中 有不在本地通讯录中名字但是已经输入的手机号的时候
				selfEditNumbers.add(num);
			}
		}
			selectedLocalContacts.removeAll(selfEditNumbers);
			if(selectedEmps.size()+selectedLocalContacts.size()+selfEditNumbers.size()>1){
				isContactEditable = true;
			}else if(selectedEmps.size()+selectedLocalContacts.size()+selfEditNumbers.size()==1){
				ArrayList<SmsInfoMO> smsInfos = smsDao.getSMSByNum(getMobileNumber());
				if(smsInfos != null && smsInfos.size()==0){
					isContactEditable = true;
				}else{
					isContactEditable = false;
				}
			}
		}
		  // The "receiver" label appears only on editable screens; setReceiverLayoutByCount reads
		  // its visibility to size the chip panel.
		  if(isContactEditable){
			  tv_receiver.setVisibility(View.VISIBLE);
		  }else{
			  tv_receiver.setVisibility(View.GONE);
		  }
		 }

		// A known message opens with the keyboard suppressed; inputListener restores text input on
		// touch.
		if(intent.hasExtra(MESSAGE_ID)){
			messageId = intent.getStringExtra(MESSAGE_ID);

			inputET.setInputType(InputType.TYPE_NULL);
			
		}


		// Builds the receiver chips, then restores a saved draft, under the key finish() saved it:
		// getReceiverKey() when no RECEIVER_NUMBERS was passed, and receiverNums otherwise.
		if(selectedEmps.size() > 0|| selectedLocalContacts.size() > 0 || selfEditNumbers.size() > 0){
			setReceivers();
			if(receivers!=null ){
				count  = receivers.size();
				setReceiverLayoutByCount(count);
			}
			if(TextUtils.isEmpty(receiverNums)){
				if(receivers!=null && receivers.size()>0){
					unsendMsg = SessionService.getUnsendMsgAndDelete(getReceiverKey(),GloabData.SMS);
				}
				}else{
				unsendMsg = SessionService.getUnsendMsgAndDelete(receiverNums,GloabData.SMS);
			}
			// The icons and send controls are switched on by hand because textWatcher is not
			// attached yet when the draft text is set.
			if(!TextUtils.isEmpty(unsendMsg)){				
				inputET.setText(unsendMsg);	
				inputET.setSelection(unsendMsg.length());
				
				sendIV.setBackgroundResource(R.drawable.time_sms_send_blue);
				   bookSendTimeIV.setBackgroundResource(R.drawable.time_sms_clocking_blue);
				changeIVState(true);
			}
		}
	}

	/**
	 * Draft text restored at start. finish hands it back to saveUnsendMsg together with the
	 * current text.
	 */
	private String unsendMsg; 
	/**
	 * Non-empty when the screen opened on an existing message. It gates the multi-receiver history
	 * load and the failure marking in onReceive.
	 */
	private String messageId;
	private String receiverNums;
	
	private SmsHistoryService smsHistoryService;

	/**收件人即时号码*/
	private List<SmsReceiverMO>  lists ;
	/**
	 * Recent receivers with names replaced from the enterprise book; addData reads entries from
	 * this field by index.
	 */
	private ArrayList<SmsReceiverMO>  newList; //剔除非企业通讯录联系人  短信记录的联系人  
	private SmsHistoryDao smsDao;

	/**显示收人记录  默认显示10个人**/
	private void showReceiverHistory(){
		smsHistoryService.setmSmsHistoryDao(smsDao);
		lists = smsHistoryService.getSmsHistoryData(10);
		
		if(lists!=null){			
			Log.i(TAG, "获取的短信历史联系人记录是：" + lists.toString());
			newList = smsHistoryService.replaceNameFromAllEmplayee();
			if(newList!=null){
				showSmsHistoryContacts(newList);
			}
		}
		
	}

	//显示 最近联系人的 视图  
	private void showSmsHistoryContacts(ArrayList<SmsReceiverMO> lists) {
		count = lists.size();
		if(lists.size()<=0){
			top.setVisibility(View.GONE);
			bottom.setVisibility(View.GONE);
		}else{
			if(count>0){ 			
				top.setVisibility(View.GONE);
				bottom.setVisibility(View.GONE);
			}
			if(count<=5){
				addData(count,top,0);
			}else{
				addData(5,top,0);
				addData(count-5,bottom,5);
			}
		}
	}

	//添加 数据
	private void addData(int num, LinearLayout ll,int index) {
		ll.setVisibility(View.VISIBLE);
		setTVInvisible(ll);//将所有的子View 设置成不可见
		for(int i=0;i<num;i++){
			TextView tv = (TextView) ll.getChildAt(i);
			tv.setVisibility(View.VISIBLE);
			String name = newList.get(i+index).getName();
			String number = newList.get(i+index).getNumber();
			if(ToolUtil.isNull(name)){
				name = number;
				tv.setText(name);
			}else{
				tv.setText(name);
			}
			tv.setTag(number);
		}
	}
	//隐藏
	private void setTVInvisible(LinearLayout ll) {
		for(int i=0;i<ll.getChildCount();i++){
			ll.getChildAt(i).setVisibility(View.INVISIBLE);
		}
	}
	/**注册点击事件**/
	private void setClickListener() {		
		addReceiverIV.setOnClickListener(this);
		bookSendTimeIV.setOnClickListener(this);	
		receiversLL.setOnClickListener(this);
		deleteBookSendTimeLL.setOnClickListener(this);		
		sendRL.setOnClickListener(this);		
		inputET.setOnClickListener(this);
		inputET.addTextChangedListener(textWatcher);
	}	
	
	/**
	 * Finds views and creates the services. setReceiversViewHeight needs receiversLL, and the
	 * early setReceiverLayoutByCount needs iv_show_receiver, so both come before their calls.
	 */
	private void initView() {
		fl = (FrameLayout) findViewById(R.id.fl_list);
		smsHistoryService = new SmsHistoryService(this);
		smsDao = new SmsHistoryDao(this);
		initTitle();  //标题 
		
		dialog = new Dialog(SMSActivity.this, R.style.dialog_meeting_control_2);

		receiverRL = (RelativeLayout) findViewById(R.id.rl_receiver);		
		receiverRL.setOnClickListener(this);
		
		receiversLL = (MyAutoLayout) findViewById(R.id.ll_receivers);
		sendIV = (ImageView) findViewById(R.id.iv_send);
		sendRL = (RelativeLayout) findViewById(R.id.rl_send);
		setReceiversViewHeight();		
		iv_show_receiver = (ImageView) findViewById(R.id.iv_show_receiver);  //收件框内的   向下展开收件简明
	
		// receivers is still empty here. With isContactEditable starting true, this call only
		// measures and appends the numberET typing field; tv_receiver and addReceiverIV are not
		// yet found, but the zero-pass loop never reads them.
		if(receivers!=null){	
			count = receivers.size();
			setReceiverLayoutByCount(count);
		}
		
	
		addReceiverIV = (RelativeLayout) findViewById(R.id.rl_add_receiver); //添加收件人按钮
		bookSendTimeIV = (ImageView) findViewById(R.id.iv_book_sendtime);   //预约发送短信按钮  
		bottomInputLL = (LinearLayout) findViewById(R.id.ll_bottom);    //底部输入框   
		bookSendTimeRL = (RelativeLayout) findViewById(R.id.rl_book_sendtime);
		
		bookSendTimeTV = (TextView) findViewById(R.id.tv_book_sendtime);
		deleteBookSendTimeLL = (LinearLayout) findViewById(R.id.ll_delete_book_time);
		setBookSendTimeLayout();
		inputET = (EditText) findViewById(R.id.et_input);
		inputET.setOnFocusChangeListener(focusChangeListener);
		inputET.setOnTouchListener(inputListener);
		msgLV = (ListView) findViewById(R.id.lv_msgs);
		
		// Tapping a message hides the keyboard and collapses the input to one line with the cursor
		// at the end.
		OnItemClickListener   listener = new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				if(inputET.getText().toString().trim() != null ){
					inputET.setSingleLine();
					inputET.setSelection(inputET.length());
				}
			}
		};
		msgLV.setOnItemClickListener(listener);
		adapter= new SmsMsgAdapter(this);
		msgLV.setAdapter(adapter);
		
		receiverSV = (ScrollView) findViewById(R.id.sv_receiver);
		receiverSV.setVerticalScrollBarEnabled(false);
		receiverSV.setOnClickListener(this);
		top = (LinearLayout) findViewById(R.id.top);
		bottom = (LinearLayout) findViewById(R.id.bottom);		
		offlinePayLL = (LinearLayout) findViewById(R.id.offline_only_sms_pay);
		// Send and book controls start disabled; textWatcher enables them on the first edit.
		changeIVState(false);

		searchLv = (ListView) findViewById(R.id.lv_search);
		if(mEmployees == null){
			mEmployees = new ArrayList<EmployeeMO>();
		}
		mAdapter = new EnterpriseSearchByNumAdater(mEmployees, this);
		searchLv.setAdapter(mAdapter);
		searchLv.setOnItemClickListener(mOnitemClickListener);
		tv_receiver = (TextView) findViewById(R.id.tv_receiver);
		// Tapping the empty list area hides the keyboard and commits any number typed in the
		// receiver field through onInputETClick.
		fl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogTools.i(TAG, "FrameLayout被点击");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				onInputETClick();
				
			}
		});
	}
	
	/**
	 * On ACTION_UP, a touch that did not follow a click on the input or the receiver scroll view
	 * also collapses the input to one line. A touch that did follow such a click only hides the
	 * keyboard and clears both flags.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch(action){
		case MotionEvent.ACTION_UP:
			if(!input_click && !sv_click ){
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				if(inputET.getText().toString().trim() != null ){
					inputET.setSingleLine();
					inputET.setSelection(inputET.length());
				}
			}else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				input_click = false;
				sv_click = false;
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Adds a tapped search result as an employee receiver, or toasts when its sipId is already
	 * selected. setReceivers runs before the field is cleared, and the redraw then replaces
	 * numberET with a new empty one.
	 */
	OnItemClickListener mOnitemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogTools.i(TAG, "===触发onItemClick事件===");
			EmployeeMO employee = (EmployeeMO)parent.getItemAtPosition(position);
			for(int i = 0;i<selectedEmps.size();i++){
				if(employee.getSipID().equals(selectedEmps.get(i))){
					ToastUtils.showShortToast(SMSActivity.this, Tools.getStringFormRes(SMSActivity.this, R.string.exist_receiver));
					return;
				}
			}				
			selectedEmps.add(employee.getSipID());
			setReceivers();
			numberET.setText("");
			if(receivers!=null ){
				count  = receivers.size();
				setReceiverLayoutByCount(count);
			}
			searchLv.setVisibility(View.GONE);					
		}
	};
	/**
	 * Before each draw, sizes the chip panel to its content height and the scroll view to that
	 * height clamped between 25dp and 170dp. For example, 200dp of content becomes 170dp and 10dp
	 * becomes 25dp. Returning early when the height already matches stops an endless re-layout
	 * from the listener's own setLayoutParams.
	 */
	private void setReceiversViewHeight() {
		ViewTreeObserver observer = receiversLL.getViewTreeObserver(); //获得 面板的  观察者 
		observer.addOnPreDrawListener(new OnPreDrawListener() {			
			@Override
			public boolean onPreDraw() {				
				int actualHeight = receiversLL.getActualHeight(); //获取 面板的 真实 高度
				receiversLL.getWidth();
				LayoutParams params1 = (LayoutParams) receiversLL.getLayoutParams();//获取 面板的布局参数
				if (params1.height == actualHeight) {
					return true;
				}
				params1.height = actualHeight;   //设置面板的 高度 			 
				receiversLL.setLayoutParams(params1);  //重新设置 面板的布局参数
				
				RelativeLayout.LayoutParams paramssv = (RelativeLayout.LayoutParams) receiverSV.getLayoutParams();//面板的布局参数
				int stMaxHeight = UITools.dip2px(SMSActivity.this, 170);  //面板最大 高度限制	
				UITools.dip2px(SMSActivity.this, 50);
				int cha = UITools.dip2px(SMSActivity.this, 25);					
				paramssv.height = actualHeight;
				if(actualHeight>stMaxHeight){
					paramssv.height = stMaxHeight;
					
				}else if(actualHeight<cha){
					paramssv.height = cha;
				}
				receiverSV.setLayoutParams(paramssv);
				return true;
			}
		});
		
	}
	/***设置预约时间的显示面板*/
	private void setBookSendTimeLayout() {
		if(isBookSendTime){
			bookSendTimeRL.setVisibility(View.VISIBLE);
			setBookSendTime();
			
		}else{
			bookSendTimeRL.setVisibility(View.GONE);
		}
	}
	/***把预约的短信时间显示在面板上*/
	private void setBookSendTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(bookSendTime);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		String dateStr = Tools.setDateFormat(month, day);
		String timeStr = Tools.setTimeFormat(hour, minute);
		String weekdayStr = Tools.getWeekdayStr(year, month, day);
		SpannableString ss = new SpannableString("已预约  ");
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#1da1fa")), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(ss);
		
		String str = "将于"+dateStr+"  "+weekdayStr+"  "+timeStr+"  发送";
		sb.append(str);
		bookSendTimeTV.setText(sb);
		
	}

	private void initTitle() {
		titleBar = new TitleBar(this);
		titleBar.setTitleText(R.string.sms_smstitle);
		titleBar.setLeftBackgroundResource(R.drawable.icon_back);
		// The left button goes through finish, so leaving this way also saves the draft.
		titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onClickLeftButton() {
				finish();
			}

			@Override
			public void OnClickRightButton() {
				if(isSendSucceess){
					bottomInputLL.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * When the message box gains focus, the input grows to at most three lines, only on the first
	 * such focus, via et_click. Any number still in the receiver field is then committed. An
	 * enterprise match becomes an employee, a priList match a local contact, and anything else a
	 * typed number. Duplicates toast and stop, and non-mobile text toasts calltips. Unlike
	 * onInputETClick, it neither clears the field nor calls setAllReceivers.
	 */
	OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				if(inputET.getText().toString().trim() != null  && inputET.getLineCount() == 1 && et_click){
					inputET.setSingleLine(false);
					inputET.setSelection(inputET.length());
					inputET.setMaxLines(3);	
					et_click = false;
				}
				LogTools.i(TAG, "==== inputET 获得焦点 ===");
				String num = numberET.getText().toString();
				if(!TextUtils.isEmpty(num)){
					if(Tools.isMobileNO(num)){					
						EmployeeMO emp =  EnterpriseBookService.getEmpByPhone(num); //企业通讯录中筛选 
						if(emp != null){
							for(int i = 0;i<selectedEmps.size();i++){
								if(emp.getSipID().equals(selectedEmps.get(i))){
									ToastUtils.showShortToast(SMSActivity.this, Tools.getStringFormRes(SMSActivity.this, R.string.exist_receiver));
									return;
								}
							}
						}											
						for(int i=0;i<selectedLocalContacts.size();i++){  //本地通讯录筛选 
							if(num.equals(selectedLocalContacts.get(i))){
								ToastUtils.showShortToast(SMSActivity.this, Tools.getStringFormRes(SMSActivity.this, R.string.exist_receiver));
								return;
							}
						}
						boolean isPri = false;
						// Only numbers unknown to the enterprise book are checked against the
						// local contacts; the inner break ends the search within one contact's
						// phone list.
						if(emp==null){
							for(PrivMO privMO : priList){
							int size = privMO.getTelList().size();  //取某个人信息的号码长度
							for(int i=0;i<size;i++){
								if(num.equals(privMO.getTelList().get(i))){								
								selectedLocalContacts.add(num);
								isPri =true;
								break;
								}
							}
						 }						 
						if(!isPri){
							for(int i=0;i<selfEditNumbers.size();i++){  //自写通讯录筛选 
								if(num.equals(selfEditNumbers.get(i))){
									ToastUtils.showShortToast(SMSActivity.this, Tools.getStringFormRes(SMSActivity.this, R.string.exist_receiver));
									return;
							}
						 }
							selfEditNumbers.add(num);
						}
					}else{
						selectedEmps.add(emp.getSipID());
					}
						setReceivers();							
						if(receivers!=null ){
							count  = receivers.size();
							setReceiverLayoutByCount(count);
						}
					}else{
						ToastUtils.showShortToast(SMSActivity.this, Tools.getStringFormRes(SMSActivity.this, R.string.calltips));
					}
				}
			}
		}
	};
	/**
	 * Restores text input on the first touch after initIntentData set TYPE_NULL. Returning false
	 * lets the EditText handle the touch as usual.
	 */
	OnTouchListener inputListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int action = event.getAction();			
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				inputET.setInputType(InputType.TYPE_CLASS_TEXT);
				break;
			default:
				break;
			}
			return false;
		}
	};
	private List<EmployeeMO> searchResult = new ArrayList<EmployeeMO>();
	/**
	 * Commits the number in the receiver field with the same rules as focusChangeListener, then
	 * clears the field. On editable screens, more than one receiver then collapses into the
	 * summary chip.
	 */
	private void onInputETClick() {
		if(numberET != null){
		String num = numberET.getText().toString();
		if(!TextUtils.isEmpty(num)){
			if(Tools.isMobileNO(num)){					
				EmployeeMO emp =  EnterpriseBookService.getEmpByPhone(num); //企业通讯录中筛选 
				if(emp != null){
					for(int i = 0;i<selectedEmps.size();i++){
						if(emp.getSipID().equals(selectedEmps.get(i))){
							ToastUtils.showShortToast(SMSActivity.this, Tools.getStringFormRes(SMSActivity.this, R.string.exist_receiver));
							return;
						}
					}
				}											
				for(int i=0;i<selectedLocalContacts.size();i++){  //本地通讯录筛选 
					if(num.equals(selectedLocalContacts.get(i))){
						ToastUtils.showShortToast(SMSActivity.this, Tools.getStringFormRes(SMSActivity.this, R.string.exist_receiver));
						return;
					}
				}
				boolean isPri = false;
				if(emp==null){
					for(PrivMO privMO : priList){
					int size = privMO.getTelList().size();  //取某个人信息的号码长度
					for(int i=0;i<size;i++){
						if(num.equals(privMO.getTelList().get(i))){								
						selectedLocalContacts.add(num);
						isPri =true;
						break;
						}
					}
				 }			
				if(!isPri){
					for(int i=0;i<selfEditNumbers.size();i++){  //自写通讯录筛选 
						if(num.equals(selfEditNumbers.get(i))){
							ToastUtils.showShortToast(SMSActivity.this, Tools.getStringFormRes(SMSActivity.this, R.string.exist_receiver));
							return;
					}
				 }
					selfEditNumbers.add(num);
				    }	
				}else{
					selectedEmps.add(emp.getSipID());
				}
				setReceivers();	
				numberET.setText("");
					if(receivers!=null ){
					count  = receivers.size();
					setReceiverLayoutByCount(count);
				}
			}
		}
	 }
		if(isContactEditable){
			setAllReceivers();
		}
	}
	/**
	 * Keeps the icons blue and the input multi-line while typing. afterTextChanged turns the icons
	 * gray when the trimmed text is empty. The controls stay enabled after any edit, so empty
	 * content is rejected later by the toasts in sendMsg and in the book-time click.
	 */
	TextWatcher textWatcher = new TextWatcher() { //短信发送框
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			sendIV.setBackgroundResource(R.drawable.time_sms_send_blue);
			bookSendTimeIV.setBackgroundResource(R.drawable.time_sms_clocking_blue);
			inputET.setSingleLine(false);
			inputET.setMaxLines(3);	
		}   
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			sendIV.setBackgroundResource(R.drawable.time_sms_send_blue);
			bookSendTimeIV.setBackgroundResource(R.drawable.time_sms_clocking_blue);
			inputET.setSingleLine(false);
			inputET.setMaxLines(3);	
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			inputET.setSingleLine(false);
			inputET.setMaxLines(3);	
			String msg = inputET.getText().toString().trim();
			if(TextUtils.isEmpty(msg)){
				sendIV.setBackgroundResource(R.drawable.time_sms_send_gray);
				bookSendTimeIV.setBackgroundResource(R.drawable.time_sms_clocking);
			}else{
				sendIV.setBackgroundResource(R.drawable.time_sms_send_blue);
				bookSendTimeIV.setBackgroundResource(R.drawable.time_sms_clocking_blue);
			}
		  if(s!=null){
			changeIVState(true);
		}else{
			changeIVState(false);
		}
		  if(isContactEditable){
				setAllReceivers();
			}
		}
	};
	@Override
	public void onBackPressed() {
		inputET.setFocusable(false);
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * Handles the command broadcasts registered in setBroadcaseFilter. An incoming message
	 * (params[2] sender, [3] body, [6] id, [7] date) is shown only when there is exactly one
	 * receiver whose number equals the sender. For an employee that number is formatphone applied
	 * to the sipId.
	 */
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		super.onReceive(action, type, bundle);
		String cmds  = bundle.getString("FUNC");
		String[] params = bundle.getStringArray("PARAMS");
		if(cmds.equals("CMD_SMS_RECEIVE_NOTIFY")){   //接收到对方短信信息   
			String msg = params[3];
			String msgId = params[6];
			String sendDate = params[7];
			String numbers = params[2];
			String receiverNum = "";
			if(receivers.size()==1){    //短信对方号码匹配  
				if(selectedEmps!=null&&selectedEmps.size()==1){
					receiverNum = CallLogTools.formatphone(selectedEmps.get(0));
				}else if(selectedLocalContacts!=null&&selectedLocalContacts.size()==1){
					receiverNum = selectedLocalContacts.get(0);
				}else if(selfEditNumbers!=null&&selfEditNumbers.size()==1){
					receiverNum = selfEditNumbers.get(0);
				}
				if(numbers.equals(receiverNum)){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					long time  =0l;
					// A date that does not match "yyyy-MM-dd HH:mm:ss" leaves the time at 0 and
					// the message is still added.
					try {
						time = sdf.parse(sendDate).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					SmsInfoMO smsInfoMO = new SmsInfoMO(msg, msgId, time, 0L, false, 3, null, numbers);			
					adapter.getAllMsg().add(smsInfoMO);
					adapter.notifyDataSetChanged();		
					msgLV.setSelection(adapter.getAllMsg().size()-1);
				}
			}
		}else if(cmds.equals("CMD_SMS_FAIL_NOTIFY")){//发送短信失败 
			// On a send failure the history is reloaded first. For a new group send with no
			// messageId, the messages whose id equals params[0] are marked failed in place.
			showHistory();
			if(selectedEmps.size()+selectedLocalContacts.size()+selfEditNumbers.size()>1){
			if(TextUtils.isEmpty(messageId)){
				for(int i=0;i<adapter.getAllMsg().size();i++){
					SmsInfoMO smsInfoMO = adapter.getAllMsg().get(i);
					if(smsInfoMO.getMsgId().equals(params[0])){
						smsInfoMO.setState(2);  //群发的短信失败
					}
				}
				adapter.notifyDataSetChanged();			
			}
			msgLV.setSelection(adapter.getAllMsg().size()-1);
			}
		}
	}
	
	IStateWatcher stateWatcher = new IStateWatcher() {

		@Override
		public void on_state_chage(REG_STATE ori, REG_STATE cur) {
			if(cur!=REG_STATE.RS_PSEUDO_REG_SUC && cur!=REG_STATE.RS_PUBLISHED && cur!=REG_STATE.RS_REG_SUC){
				offlinePayLL.setVisibility(View.VISIBLE);
			}else{
				offlinePayLL.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Subscribes to the one broadcast action whose FUNC and PARAMS extras onReceive parses.
	 */
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){		
		case R.id.rl_add_receiver:		//收件人部分 右侧的 “+”图标
			selectReceivers();			
			break;
		case R.id.sv_receiver:
			sv_click = true;
			break;
		// Expanding or collapsing is tried only with more than three receivers, and
		// setReceiverState acts only on locked screens. Editable screens are simply redrawn with
		// every chip.
		case R.id.ll_receivers:		//收件人部分的 收缩按钮 及展开按钮 				
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if(inputET.getText().toString().trim() != null ){
				inputET.setSingleLine();
				inputET.setSelection(inputET.length());
			}
			if(count>3){
				setReceiverState();
			}
			
			if(isContactEditable&&receivers!=null){
				count  = receivers.size();
				setReceiverLayoutByCount(count);
			}
			break;			
		case R.id.ll_delete_book_time: //删除预约短信时间的按钮
			showCancleBookSendTimeDialog();		
			break;
		// Booking needs non-blank content first; otherwise it toasts and the picker is not opened.
		case R.id.iv_book_sendtime: //预约短信发送时间按钮
			String num = inputET.getText().toString().trim();
			if(TextUtils.isEmpty(num)){
				Tools.showToast(SMSActivity.this, R.string.smsmms_please_input_sms_content);
				return;
			}			
			selectBookSendTime();
			break;
		case R.id.rl_send:
			sendMsg();
			break;
		case R.id.iv_send:
			sendMsg();
			break;		
		case R.id.et_input:
			// The flag tells onTouchEvent that this touch came from the input, so it only hides
			// the keyboard.
			input_click = true;
			onInputETClick();
			break;
		}
	}	

	/**
	 * Keeps a valid typed mobile number as a typed receiver unless it is already there, clears the
	 * field, then opens the member picker. setReceivers later moves such numbers to employees or
	 * local contacts when they match.
	 */
	private void selectReceivers() {
		if(numberET != null){
			String num = numberET.getText().toString();
			if(!TextUtils.isEmpty(num)){
				if(Tools.isMobileNO(num)){
					boolean temp = false;
					for(int i=0;i<selfEditNumbers.size();i++){
						if(num.equals(selfEditNumbers.get(i))){
							temp =true;
							break;
						}
					}
					if(!temp){
						selfEditNumbers.add(num);
						setReceivers();
					}
				}																	
			}
			numberET.setText("");
		}
			gotoSelectMemberActivity();
	}	

	/**
	 * Reuses the single dialog created in initView, full screen width and at the bottom. The
	 * confirm text cancels the booking; the other text only closes the dialog.
	 */
	private void showCancleBookSendTimeDialog() {
		View view = (View)LayoutInflater.from(SMSActivity.this).inflate(R.layout.dialog_sms_cancle_book_time, null);
		TextView trans = (TextView) view.findViewById(R.id.tv_cancle);
		TextView dropOperator = (TextView) view.findViewById(R.id.tv_drop_operator);
		trans.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancleBookSendTime();			
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
		dropOperator.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}				
			}
		});
		dialog.setContentView(view);
		WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
		setParams(lay);	
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}
	/**
	 * Sets the dialog width to the screen width in pixels from the default display metrics.
	 */
	private void setParams(WindowManager.LayoutParams lay) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		View view = getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		lay.width = dm.widthPixels;
	}
	/**收间人面板的 收缩与展开 **/
	@SuppressLint("NewApi")
	private void setReceiverState() {
		if(receivers!=null&&receivers.size()>0&&!isContactEditable){  //收件人可编辑时不做处理 
			if(isContactsExpand){  //缩小
				iv_show_receiver.setBackground(getResources().getDrawable(R.drawable.icon_down_arrow));
				isContactsExpand = false;
				setReceiverLayoutByCount(tempNum);
			}else{ //扩展
				iv_show_receiver.setBackground(getResources().getDrawable(R.drawable.icon_up_arrow));
				isContactsExpand = true;
				setReceiverLayoutByCount(count);
			}
		}
	}
	/**
	 * getNames must run before getTelNames, because it refills telNames with the receivers that
	 * were filtered out. If no number passes the filter, the toast lists those names.
	 */
	private void sendMsg() {
		String msg = inputET.getText().toString().trim();
		if(TextUtils.isEmpty(msg)){ //判断短信 内容是否为空 
			Tools.showToast(SMSActivity.this, R.string.sms_content_empty);
			return;
		}
		
		String numbers = getNumbers();		
		String names = getNames();		
		String telNameStr= getTelNames();
		if(receivers.size()<=0){			
			Tools.showToast(SMSActivity.this, R.string.sms_receiver_empty);
			return;
		}
		if(TextUtils.isEmpty(numbers)){			
			Tools.showToast(SMSActivity.this, getResources().getString(R.string.sms_filted_tel_empty,telNameStr));			
			return;
		}

		tv_receiver.setVisibility(View.GONE);
		String bookSendtime = "";
		// A booked time is sent as a GMT string in the form "EEE, dd MMM yyyy HH:mm:ss 'GMT'" with
		// US day and month names; an unbooked send passes "".
		if(isBookSendTime){   //格式预约规定时间格式 
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			bookSendtime = sdf.format(new Date(bookSendTime));   //预约 时间 
		}
		REG_STATE cur = StateManager.get_inst().get_state(); //获取注册状态
		if(cur==REG_STATE.RS_PSEUDO_REG_SUC || cur==REG_STATE.RS_PUBLISHED || cur==REG_STATE.RS_REG_SUC){
			// Records an upload action with the comma-joined numbers before sending.
			String msgId = Tools.RandomString();
			
			Log.i("SMSActivity", "接受者的名字：" + names);
			AcUploadUtils.getInstence().actionUpload(
					"1009", "1009001", System.currentTimeMillis() + "", "", numbers, this);
			
			// A list without a comma means one number. Its history is loaded into the list on the
			// first send, and later sends append only the new message. This branch returns early,
			// so the icons are not grayed here.
			if(!numbers.contains(",")){  //获取的手机号没有 "," 说明是单发的
				SmsTools.sendSmsInSingle(numbers, msgId,msg, bookSendtime, names);
				searchLv.setVisibility(View.INVISIBLE);
				if(hasShowHistory){
					long time = System.currentTimeMillis();			
					SmsInfoMO sms = new SmsInfoMO(msg, msgId, time, bookSendTime, isBookSendTime, SmsInfoMO.STATE_SUCCESS,names,numbers);
					adapter.getAllMsg().add(sms); 
					adapter.notifyDataSetChanged();
					msgLV.setSelection(adapter.getAllMsg().size()-1);
					if(!TextUtils.isEmpty(telNameStr)){					
					Tools.showToast(SMSActivity.this, getResources().getString(R.string.sms_filted_tel,telNameStr));
				}
					// clearState locks the receivers after the send: the delete buttons and the
					// "+" disappear.
					clearState();  //页内状态清空 
					inputET.setEnabled(true);
					inputET.setClickable(true);
					inputET.setTextSize(16);
				}else{
					ArrayList<SmsInfoMO> smsInfos = smsDao.getSMSByNum(numbers);
					if(smsInfos != null){
						adapter.getAllMsg().addAll(smsInfos);
						long time = System.currentTimeMillis();
						SmsInfoMO sms = new SmsInfoMO(msg, msgId, time, bookSendTime, isBookSendTime, SmsInfoMO.STATE_SUCCESS,names,numbers);
						adapter.getAllMsg().add(sms);
						adapter.notifyDataSetChanged();
						msgLV.setSelection(adapter.getAllMsg().size()-1);			
						hasShowHistory = true;				
					}
					if(!TextUtils.isEmpty(telNameStr)){					
						Tools.showToast(SMSActivity.this, getResources().getString(R.string.sms_filted_tel,telNameStr));
					}					
					clearState();    //页内状态清空 
					inputET.setEnabled(true);
					inputET.setClickable(true);
					inputET.setTextSize(16);
				}
				return;
		   }else{
			// A group send appends only the new message, without loading history.
			SmsTools.sendSmsInMult(numbers, msgId, msg, bookSendtime, names);
			searchLv.setVisibility(View.INVISIBLE);
			long time = System.currentTimeMillis();			
			SmsInfoMO sms = new SmsInfoMO(msg, msgId, time, bookSendTime, isBookSendTime, SmsInfoMO.STATE_SUCCESS,names,numbers);
			adapter.getAllMsg().add(sms); 
			adapter.notifyDataSetChanged();
			msgLV.setSelection(adapter.getAllMsg().size()-1);
			if(!TextUtils.isEmpty(telNameStr)){					
				Tools.showToast(SMSActivity.this, getResources().getString(R.string.sms_filted_tel,telNameStr));
			}
			clearState();  //页内状态清空 
			inputET.setEnabled(true);
			inputET.setClickable(true);
			inputET.setTextSize(16);
		}
	}else{    //当前不在线 提示离线不能发送 但是可以选择短信发送 
			// When offline and not in airplane mode, the system messaging app is opened. The
			// commas become semicolons, so "a,b" becomes "smsto:a;b", and the text is passed as
			// sms_body.
			if(getAirplaneMode(SMSActivity.this)){
				Tools.showToast(SMSActivity.this, R.string.sms_air_mode);
			}else{
				Tools.showToast(SMSActivity.this, R.string.sms_offline);
				numbers = numbers.replace(",", ";");
				Uri smsToUri = Uri.parse("smsto:"+numbers);
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", msg);
				startActivity(intent);
			}
		}
		// Reached after a group send or the offline path; the icons return to gray.
		sendIV.setBackgroundResource(R.drawable.time_sms_send_gray);
		bookSendTimeIV.setBackgroundResource(R.drawable.time_sms_clocking);
	}
	
	/** 1判断飞行模式是否开启 0没开启 **/
	private boolean getAirplaneMode(Context context) {
		int isAirplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
		return (isAirplaneMode == 1) ? true : false;
	}
	private ArrayList<String> telNames = new ArrayList<String>();
	private DialogPageStandard dialogTools = new DialogPageStandard();
	/**
	 * Joins the names of filtered-out receivers with commas, for example [X,Y] gives "X,Y".
	 * telNames is refilled by getNames.
	 */
	private String getTelNames() {
		String str = "";
		for(int i = 0;i<telNames.size();i++){
			String number = telNames.get(i);
			if(i != telNames.size()-1){
				str += number + ",";
			}else{
				str += number;
			}	
		}
		return str;
	}
	protected void onDestroy() {
		super.onDestroy();
		StateManager.get_inst().remove_watcher(stateWatcher);
	}
	/**  页内状态清空  ***/
	private void clearState() {
		inputET.setText("");
		isBookSendTime = false;
		bookSendTime = 0;
		 
		setBookSendTimeLayout();
		isContactEditable = false;
		if(receivers!=null){
			count =  receivers.size();
			setReceiverLayoutByCount(count);
		}
		addReceiverIV.setVisibility(View.GONE);
	}
	/**
	 * Joins the numbers that pass both isMobileNO and isCMCCNum with commas, keeping receiver
	 * order. For example, receivers m1, a landline and m2 give "m1,m2". An empty result means no
	 * receiver can be sent to.
	 */
	private String getNumbers() {
		String str = "";
		for(int i=0;i<receivers.size();i++){
			String number = receivers.get(i).getNumber();
			if(Tools.isMobileNO(number)&&Tools.isCMCCNum(number)){
				if(!TextUtils.isEmpty(str)){
					str +=",";
				}
				str += number ;
			}			
		}
		return str;
	}
	/* 类似于获取手机号码的方法获取联系人的名字的方法*/
	private String getNames() {
		telNames.clear();
		String str = "";
		boolean hasName = false;
		for(int i=0;i<receivers.size();i++){
			String name = receivers.get(i).getShowName();
			String num  = receivers.get(i).getNumber();
			if(Tools.isMobileNO(num)&&Tools.isCMCCNum(num)){
				if(hasName){
					str +=",";
				}
				str += name ;
				hasName = true;
			}else{
				telNames.add(name);
			}
		}
		return str;
	}
	private void cancleBookSendTime() {  //点击面板输入框 内的 取消按钮 
		isBookSendTime = false;
		bookSendTime = 0;
		bookSendTimeRL.setVisibility(View.GONE);
	}	
	/**
	 * Opens a date and time picker that defaults to now. The chosen time must be later than now,
	 * or the booking is reset with a toast. Calendar.set leaves the current seconds and
	 * milliseconds in place. The negative button cancels the activity's dialog field, while the
	 * positive button cancels the picker itself.
	 */
	private void selectBookSendTime() {
		View view = (View)LayoutInflater.from(SMSActivity.this).inflate(R.layout.sms_date_time_select, null);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		final  DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		timePicker.setIs24HourView(true);
		if(bookSendTime == 0){
			bookSendTime = Tools.getCurrentTimeStamp();
		}			 
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(bookSendTime);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		AlertDialog.Builder builder = new AlertDialog.Builder(SMSActivity.this);
		AlertDialog mAlertDialog = builder.setCancelable(true)//设置点击返回键 dialog消失
							.setView(view)			
							.setTitle(Tools.getStringFormRes(SMSActivity.this, R.string.sms_set_book_sendtime))
							.setNegativeButton(Tools.getStringFormRes(SMSActivity.this, R.string.dialog_quit_button),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface arg0,int arg1) {
											dialog.cancel();
										}
									})
							.setPositiveButton(Tools.getStringFormRes(SMSActivity.this, R.string.dialog_commit_button),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											int year = datePicker.getYear();
											int month = datePicker.getMonth();
											int day = datePicker.getDayOfMonth();
											int hour = timePicker.getCurrentHour();
											int minute = timePicker.getCurrentMinute();
											Calendar calendar = Calendar.getInstance();
											LogTools.i(TAG, "yyyy  MM dd HH mm"+ year + ".." + month + ".." + day + ".." + hour + ".."+ minute);
											calendar.set(year, month, day, hour,minute);										
											bookSendTime  = calendar.getTimeInMillis();									
											long currentTimeStamp = Tools.getCurrentTimeStamp();										
											if(currentTimeStamp>=bookSendTime){
												bookSendTime = 0;														
												isBookSendTime = false;
												Tools.showToast(SMSActivity.this, R.string.sms_select_book_time_error);
											}else{
												inputET.setSingleLine(true);
												inputET.setSelection(inputET.length());
												isBookSendTime = true;
												setBookSendTimeLayout();
												dialog.cancel(); 
											}											
										}
									}).create();
		mAlertDialog.show();
	}
	/**
	 * Hands the current employee and local selections to the picker so it opens prefilled, with up
	 * to 1000 members. onActivityResult matches the reply by REQUEST_CODE.
	 */
	private void gotoSelectMemberActivity() {  //跳转至选择界面 SelectMemberActivity
		Intent intent = new Intent(this,SelectMemberActivity.class);
		intent.putExtra(SelectMemberActivity.TITLE, getResources().getString(R.string.sms_select_sms_receiver));
		intent.putExtra(SelectMemberActivity.TITLEBAR_RIGHT_TEXT, getResources().getString(R.string.OK));
		intent.putExtra(SelectMemberActivity.SELECT_MODEL, SelectMemberActivity.SELECT_MODEL_ENTERPRISE_LOCAL);
		intent.putExtra("isSetResultOnBack", false);
		intent.putExtra("nextAction", "");
		intent.putStringArrayListExtra("filtedEnterpriseMem", filtedEmps);
		intent.putStringArrayListExtra("selectedEnterpriseMem", selectedEmps);
		intent.putStringArrayListExtra("filtedLocalMem", filtedLocalContacts);
		intent.putStringArrayListExtra("selectedLocalMem", selectedLocalContacts);
		intent.putExtra("WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY", "SMS_ACTIVITY");
		intent.putExtra("toast_content", getResources().getString(R.string.choice_sms_contacts));
		intent.putExtra("MAX_NUMBER", 1000);
		startActivityForResult(intent, REQUEST_CODE);
	}
	/**
	 * A TO_FINISH reply closes this screen. A confirmed reply replaces both selection lists with
	 * the picker's lists and rebuilds receivers off the main thread. The chips are redrawn in
	 * onPostExecute on the main thread. Typed numbers are kept.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE  &&  resultCode == RESULT_OK &&data != null){ //当按下确定按钮执行
			if(data.hasExtra(GloabData.TO_FINISH))
			{
				finish();
			} 
			else if(!data.getBooleanExtra("IS_ON_BACK_EVENT", true))
			{
			    new AsyncTask<Intent, Object, Boolean>() {
                    protected void onPreExecute() {
                        dialogTools.showProgressCircleWithoutButton("加载收件人...", SMSActivity.this);
                    }
                    @Override
                    protected Boolean doInBackground(Intent... params) {
                        Intent data = params[0];
                        selectedEmps= data.getStringArrayListExtra("selectedEnterpriseMem");
                        selectedLocalContacts = data.getStringArrayListExtra("selectedLocalMem");    
                        setReceivers();
                        return true;
                    }
                    
                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (result) {   
                            if(receivers!=null ){
                                count  = receivers.size();                 
                                setReceiverLayoutByCount(count);
                            }
                            receiversLL.requestFocus(); 
                        }
                        dialogTools.close_ProgressBar();
                    }
                }.execute(data);
			}
		}
	}
	/**
	 * Rebuilds the chip panel. On a locked, collapsed screen with more than three receivers, it
	 * adds up the widths of the "..." chip, the arrow and the first three chips. It shows three
	 * chips if the total fits the screen and two otherwise, and stores that in tempNum. For
	 * example, on a 1080px screen, 150px of dots and arrow plus three 300px chips make 1050 and
	 * show 3; 320px chips make 1110 and show 2. num must not exceed receivers.size().
	 */
	@SuppressLint("NewApi")
	private void setReceiverLayoutByCount(int num) {
		
		receiversLL.removeAllViews();	
		final LayoutInflater inflater = getLayoutInflater();
		View view1 = inflater.inflate(R.layout.sms_receiver, null);
		TextView nameTV1 = (TextView) view1.findViewById(R.id.tv_name);
		ImageView delete1 = (ImageView) view1.findViewById(R.id.iv_delete);
		view1.setBackground(getResources().getDrawable(R.color.white));
		nameTV1.setText(". . .");
		nameTV1.setTextSize(14);
		nameTV1.setGravity(Gravity.CENTER);
		delete1.setVisibility(View.GONE);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);   //UNSPECIFIED不指定大小
		int heightSpec  = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		view1.measure(widthSpec, heightSpec);
		int measuredWidth = view1.getMeasuredWidth();   // ...的宽度
		iv_show_receiver.measure(widthSpec, heightSpec);   //一个尖头按钮的宽度
		int totalWidth = measuredWidth + iv_show_receiver.getMeasuredWidth(); //"..."的宽度 与向下按钮的宽度 
		WindowManager manager = getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = manager.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int screenWidth = display.getWidth(); //获取屏幕的宽度
		int containWidth = 0;
		containWidth = screenWidth;
		if(isContactEditable||isContactsExpand||num<=3){
			
		}else{
			
			iv_show_receiver.setVisibility(View.VISIBLE);
			for(int i=0;i<3;i++){
				SmsReceiverMO smsReceiverMO = receivers.get(i);
				View view = inflater.inflate(R.layout.sms_receiver, null);
				TextView name = (TextView) view.findViewById(R.id.tv_name);
				name.setText(smsReceiverMO.getShowName());
				view.measure(widthSpec, heightSpec);
				int width = view.getMeasuredWidth();
				totalWidth = totalWidth + width;
			}
			if(totalWidth <= containWidth){
				num = 3;
				tempNum = 3;
			}else{
		  	    num = 2;
		  	    tempNum = 2;
		  	
			}
		}
		LayoutParams params;     	
		 for(int i=0;i<num;i++){ 
	    	 
		  if(tv_receiver.getVisibility() == View.VISIBLE){ 
		   tv_receiver.measure(widthSpec, heightSpec);   
		   addReceiverIV.measure(widthSpec, heightSpec);
		   // With the label visible, the panel gets the screen width minus the label and the "+".
		   // For example, 1080 − 120 − 100 gives 860px.
		   params = new LayoutParams(screenWidth- tv_receiver.getMeasuredWidth()- addReceiverIV.getMeasuredWidth(), 
				   								LayoutParams.WRAP_CONTENT);
		   receiversLL.setLayoutParams(params);     //添加收件人list面板 的框体大小；
		  }else{
			  params = new LayoutParams(screenWidth-iv_show_receiver.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
			  receiversLL.setLayoutParams(params);
		  }
		 
		  final SmsReceiverMO receiverMO = receivers.get(i);
		  View view = inflater.inflate(R.layout.sms_receiver, null);
		  TextView nameTV = (TextView) view.findViewById(R.id.tv_name);
		  deleteIV= (ImageView) view.findViewById(R.id.iv_delete);
		  nameTV.setText(receiverMO.getShowName());
		  view.setTag(receiverMO);			
		  if(isContactEditable){
			  // Padding is in raw pixels and leaves room for the delete icon shown on editable
			  // chips.
			  nameTV.setPadding(29, 15, 15, 15); 
			   deleteIV.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					if(receiverMO.getType() == SmsReceiverMO.TYPE_EMP){
						selectedEmps.remove(receiverMO.getSipid());
					}else if(receiverMO.getType() == SmsReceiverMO.TYPE_LOCAL){
					   selectedLocalContacts.remove(receiverMO.getNumber());
					}else{
						selfEditNumbers.remove(receiverMO.getNumber());
					}
					receivers.remove(receiverMO);   //ReceiverLl 中移除当前信息 
					receiversLL.requestFocus();   //重新获取焦点
					if(receivers!=null ){
						count  = receivers.size();
						setReceiverLayoutByCount(count);
					}
					receiversLL.requestFocus();   //重新获取焦点
				  }	 
		        });
		  }else{
			  deleteIV.setVisibility(View.GONE);
		  }
		  // Tapping a name opens a detail screen. An employee opens the self screen when its uid
		  // matches the current user, and the employee screen otherwise. A local contact opens the
		  // buddy screen with the index of the last priList entry holding the number, or "0".
		  nameTV.setOnClickListener(new OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  if(receiverMO.getType() == SmsReceiverMO.TYPE_EMP){
					  String uid = EnterpriseBookService.getUidBySipId(receiverMO.getSipid());
					  if(Tools.getOwnUID().equals(uid)){   //判断点的是不是自己
						  Intent intent  = new Intent(SMSActivity.this,SelfinfoDetailActivity.class);
						  startActivity(intent);						
						  }else{
						  Intent intent = new Intent(SMSActivity.this,EmpDetailActivity.class);
						  intent.putExtra("emp_uid", uid);
						  intent.putExtra("emp_sipid", receiverMO.getSipid());
						  startActivity(intent);
							}
							}else if(receiverMO.getType() == SmsReceiverMO.TYPE_LOCAL){
								int i=0;
								String position = "0";
								for(PrivMO privMO : priList){
									int size = privMO.getTelList().size();  //取某个人信息的号码长度
									for(int i1=0;i1<size;i1++){
										if(receiverMO.getNumber().equals(privMO.getTelList().get(i1))){								
											  position = i+"";
										}
									}
								i++;
								}
									Intent intent = new Intent(SMSActivity.this,BuddyDetailActivity.class);
									intent.putExtra("number", receiverMO.getNumber());
									intent.putExtra("position", position);
									startActivity(intent);
						    }
						    }
						});
		  receiversLL.addView(view);
		  }
	     // Each redraw adds a new numberET with the search watcher, so text typed before a redraw
	     // is dropped. A locked screen with more than three receivers ends with a "..." chip when
	     // collapsed to 2 or 3.
	     if(isContactEditable){  //收件人是否可编辑 
			numberET = new EditText(this);
			numberET.setHeight(UITools.dip2px(this, 20));
			numberET.setPadding(0, UITools.dip2px(this, 5), 0, 0);
			numberET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			numberET.addTextChangedListener(watcher);
			numberET.setInputType(InputType.TYPE_CLASS_NUMBER);	
			numberET.setTextColor(this.getResources().getColor(R.color.feedback_submit_text));
			numberET.setBackgroundResource(R.color.white);
			receiversLL.addView(numberET);
		}else{
				if(count > 3 &&( num == 2 || num == 3 )){
					View view  = inflater.inflate(R.layout.sms_receiver, null);
					TextView nameTV = (TextView) view.findViewById(R.id.tv_name);
					deleteIV= (ImageView) view.findViewById(R.id.iv_delete);
					view.setBackground(getResources().getDrawable(R.color.white));
					nameTV.setText(". . .");
					nameTV.setTextSize(14);
					nameTV.setGravity(Gravity.CENTER);
					deleteIV.setVisibility(View.GONE);
					receiversLL.addView(view);
			}
		}
	}
	/**设置预约按钮和发送按钮是否可用**/
	private void changeIVState(boolean flag) {
		LogTools.i(TAG, "" + flag);
		bookSendTimeIV.setEnabled(flag);
		sendRL.setClickable(flag);
		sendIV.setEnabled(flag);
	}
	/**根据选中的企业成员、本地联系人和自写号码重建收件人列表**/
	private void setReceivers() {
		receivers.clear();
		for(int i=0;i<selectedEmps.size();i++){
			String sipid = selectedEmps.get(i);
			SmsReceiverMO receiver = addNewReceiverMoBySipId(sipid);
			if(receiver != null){
				receivers.add(receiver);
			}
		}
		LogTools.i(TAG, "setReceivers : selectedEmps已有的企业通讯录的人数 ===>" + receivers.size());
		ArrayList<String> temp = new ArrayList<String>();
		for(int i=0;i<selectedLocalContacts.size();i++){
			String number = selectedLocalContacts.get(i);
			String localName = Tools.read_contact_display_name(this, number, null);
			if(number.startsWith("+86")){
				number = number.substring(3);
			}else if(number.startsWith("86")){
				number = number.substring(2);
			}
			EmployeeMO empByPhone = EnterpriseBookService.getEmpByPhone(number);
			if(empByPhone != null){  //本地号码同时在企业通讯录中，按企业成员处理
				temp.add(selectedLocalContacts.get(i));
				String sipid = empByPhone.getSipID();
				if(!selectedEmps.contains(sipid)){
					selectedEmps.add(sipid);
					String name = empByPhone.getName();
					SmsReceiverMO receiver = new SmsReceiverMO(sipid, SmsReceiverMO.TYPE_EMP, name, selectedLocalContacts.get(i));
					LogTools.i(TAG, "setReceivers : 本地通讯录和企业通讯录重复的号码===>" + name + " || " + selectedLocalContacts.get(i));
					receivers.add(receiver);
				}
			}else{
				if(TextUtils.isEmpty(localName)){
					localName = "";
				}
				SmsReceiverMO receiver = new SmsReceiverMO("", SmsReceiverMO.TYPE_LOCAL, localName, selectedLocalContacts.get(i));
				LogTools.i(TAG, "setReceivers : 本地通讯录的号码===>" + selectedLocalContacts.get(i));
				receivers.add(receiver);
			}
		}
		// Numbers moved to employees are removed from the source list only after the loop, so the
		// indexes stay valid while iterating.
		for(int i=0;i<temp.size();i++){
			selectedLocalContacts.remove(temp.get(i));
		}
		temp.clear();
		for(int i=0;i<selfEditNumbers.size();i++){
			LogTools.i(TAG, "setReceivers : 自写手机号码成员的人数===>" + selfEditNumbers.size());
			String number = selfEditNumbers.get(i);
			EmployeeMO emp = EnterpriseBookService.getEmpByPhone(number);
			if(emp != null){
				String sipid = emp.getSipID();
				temp.add(selfEditNumbers.get(i));
				if(!selectedEmps.contains(sipid)){
					selectedEmps.add(sipid);
					String name = emp.getName();
					SmsReceiverMO receiver = new SmsReceiverMO(sipid, SmsReceiverMO.TYPE_EMP, name, selfEditNumbers.get(i));
					receivers.add(receiver);
					temp.add(selfEditNumbers.get(i));
				}else{
					temp.add(selfEditNumbers.get(i));
				}
			}else if(!selectedLocalContacts.contains(number) && !selectedLocalContacts.contains("86" + number)
					&& !selectedLocalContacts.contains("+86" + number)){
				String localName = Tools.read_contact_display_name(this, number, null);
				SmsReceiverMO receiver;
				if(TextUtils.isEmpty(localName)){
					receiver = new SmsReceiverMO("", SmsReceiverMO.TYPE_SELF_EDIT, "", selfEditNumbers.get(i));
				}else{
					receiver = new SmsReceiverMO("", SmsReceiverMO.TYPE_LOCAL, localName, selfEditNumbers.get(i));
				}
				receivers.add(receiver);
			}else{
				temp.add(selfEditNumbers.get(i));
			}
		}
		for(int i=0;i<temp.size();i++){
			selfEditNumbers.remove(temp.get(i));
		}
		temp.clear();
		LogTools.i(TAG, "setReceivers : 完成此方法后 receiverLl中的联系人个数 === >" + receivers.size());
	}
	/**
	 * Builds an employee receiver from the first telephone in the book entry, or returns null when
	 * the sipId is not found.
	 */
	private SmsReceiverMO addNewReceiverMoBySipId(String sipid) {
		EmployeeMO emp = EnterpriseBookService.getEmployeeBySipid(sipid);
		SmsReceiverMO mo;
		if(emp == null){
			mo = null;
		}else{
			String name = emp.getName();
			String number = emp.getTelArray()[0];
			mo = new SmsReceiverMO(sipid, SmsReceiverMO.TYPE_EMP, name, number);
			LogTools.i(TAG, "selectedEmps 中的企业联系人===>" + name + " || " + number);
		}
		return mo;
	}
	TextWatcher watcher = new TextWatcher() { //负责收件人在线搜索的输入框 条件满足时进行搜索 
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		// A first character waits 1000 ms before searching, and longer text waits 500 ms. Clearing
		// the field hides the result list.
		@Override
		public void afterTextChanged(Editable s) {
				String str = s.toString();
				if(!TextUtils.isEmpty(str)) {
					searchLv.setVisibility(View.VISIBLE);
					Message msg = new Message();
					msg.obj = str;					
					if (str.length() == 1) {
						handler.sendMessageDelayed(msg, 1000);
					} else {
						handler.sendMessageDelayed(msg, 500);
					}					
					iSendMessageNum++;
				} else {
					if (searchLv != null) {
						searchLv.setVisibility(View.GONE);
					}				
				}
				
				
			}
	};
	
	@Override
	@SuppressLint("NewApi")
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		int order = item.getOrder();
		SmsInfoMO smsInfoMO = adapter.getAllMsg().get(order);
		ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(smsInfoMO.getMsg());
		return false;
	}
	//设置所有收件人（收件人大于1时,只显示第一个收件人 + "等N人"）
	private void setAllReceivers() {
		if(receivers.size()>1){
			receiversLL.removeAllViews();
			View view = LayoutInflater.from(SMSActivity.this).inflate(R.layout.sms_receiver_count, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_count);
			String showName = receivers.get(0).getShowName();
			String str  = showName +" 等"+receivers.size()+"人";
			tv.setText(str);
			receiversLL.addView(view);
			
		}
	}
	/**
	 * The draft's key: employees via formatphone on the sipId, then local numbers, then self-typed
	 * numbers, comma-joined. For example, one employee and local L1 give "formatphone(sipId),L1".
	 */
	private String getReceiverKey() {
		String nums = "";
		if(selectedEmps!=null&&selectedEmps.size()>0){
			for(int i=0;i<selectedEmps.size();i++){
				nums += CallLogTools.formatphone(selectedEmps.get(i)) + ",";
			}
		}
		if(selectedLocalContacts!=null&&selectedLocalContacts.size()>0){

			for(int i=0;i<selectedLocalContacts.size();i++){
				nums +=selectedLocalContacts.get(i) +",";
			}
		}
		if(selfEditNumbers!=null&&selfEditNumbers.size()>0){

			for(int i=0;i<selfEditNumbers.size();i++){
				nums += selfEditNumbers.get(i) +",";
			}
		}
		// Drops the trailing comma. No receivers give "".
		if(!TextUtils.isEmpty(nums)){
			nums = nums.substring(0,nums.length()-1);
		}
		return nums;
	}
	/**
	 * Saves the draft only when there are receivers. The key is rebuilt when no receiverNums was
	 * passed or when editing is allowed (getReceiverKey). The read-state update runs in every
	 * case.
	 */
	@Override
	public void finish() {
		String unSend   = inputET.getText().toString();
		String name="";
		// The key passed in is kept so saveUnsendMsg receives both the old and the new key when
		// the receivers changed.
		String oldReceiverNums = receiverNums;
		if(receivers.size()>0){
			if(TextUtils.isEmpty(receiverNums)||isContactEditable){			
				receiverNums = getReceiverKey();
				if(receivers!=null&&receivers.size()>0){
					for(int i=0;i<receivers.size();i++){
						name += receivers.get(i).getShowName() + ",";
					}
				}
				if(!TextUtils.isEmpty(name)){
					name = name.substring(0,name.length()-1);
				}
			}			
			
			String lastTime = "";
			// The draft carries the time of the last message in the list, or "" when the list is
			// empty.
			if(adapter.getAllMsg()!=null&&adapter.getAllMsg().size()>0){
				lastTime = Tools.getTimeString(adapter.getAllMsg().get(adapter.getAllMsg().size()-1).getTime(),"yyyy-MM-dd HH:mm:ss");
			}
			SessionService.saveUnsendMsg(oldReceiverNums, receiverNums, GloabData.SMS, unSend,unsendMsg,lastTime, name,
					(getIntent()!=null?getIntent().getStringExtra("position"):""));
		}
	    
	    // The read-state update reads receiverNums when the thread runs, after any rewrite above.
	    new Thread(new Runnable() {
			@Override
			public void run() {
				callRemoteService(new String[]{ActivityCommand.SMS_ACTIVITY, "CMD_SESSIONS_UPDATE_READSTATE", receiverNums, GloabData.CTYPE_SMS+""});
			}
	    }).start();
		
		super.finish();
	}
}
