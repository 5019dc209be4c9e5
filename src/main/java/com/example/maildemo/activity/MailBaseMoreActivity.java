/*
 * Shows the mails of one account (currentUuid) and one folder index (currentType) in a
 * pull-to-refresh list, with popups to switch folder and account. Every load goes through
 * startThread. Local (NATIVE) loads read the store at once on the calling thread; network
 * (INTERNET) loads run in a MailListLoadThread, which fetches through ReceiveHandler, rereads the
 * store and posts the result to uiHandler. Both kinds of load end in updateBasePage, which merges
 * the result into receiveList. Each account or folder switch resets the list, adapter and
 * lastSize, then calls initRefreshState and initPageState in that order.
 */
package com.example.maildemo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.yiqi.MailGlobal;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.MailEntity;
import com.evrerel.ercs.mail.handler.SendHandler;
import com.evrerel.ercs.mail.interf.OnMailUpdateInterface;
import com.example.maildemo.R;
import com.example.maildemo.ReceiveHandler;
import com.example.maildemo.adapter.BlankAdapter;
import com.example.maildemo.adapter.DefaultMailAdapter;
import com.example.maildemo.adapter.MailSearchResultAdapter;
import com.example.maildemo.adapter.selectItemAdapter;
import com.example.maildemo.adapter.selectTypeAdapter;
import com.example.maildemo.db.MailProviderManager;
import com.evrerel.ercs.mail.MyLogger;
import com.example.maildemo.util.Utility;
import com.example.maildemo.view.RefreshListView;
import com.example.maildemo.view.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Implements OnSendListener so that, once the composer's SendHandler finishes, the sent folder is
 * reloaded if it is the one on screen.
 */
public class MailBaseMoreActivity extends Activity implements SendHandler.OnSendListener{
	/**
	 * Holds at most one load thread per (uuid, type, arg2) triple. startThread reuses a slot when
	 * that thread has finished, and initRefreshState scans the list to restore the spinner state.
	 */
	private List<MailListLoadThread> refreshThreads;
	/**
	 * The ReceiveHandler last obtained by a load thread; it is assigned from worker threads.
	 */
	private ReceiveHandler rc;
	
	private Context mContext;
	private Dialog backDialog;
	private RefreshListView receiveListView;
	private BlankAdapter blank = null;
	private LinearLayout mainLayout;
	private ImageView mail_shadow;
	private LinearLayout titleLayout;
	private TextView mailTitle;
	private PopupWindow switchPopWindow;
	private ListView switchListView;
	private LinearLayout searchLayout;
	private List<MailEntity> searchList;
	private ListView searchListView;
	private EditText mail_list_index_search_input;
	private ImageView mail_list_index_clear;
	
	private DefaultMailAdapter receiveAdapter;
	private MailSearchResultAdapter mailsearchAdapter;
	private List<MailEntity> receiveList;
	private MyLogger logger = MyLogger.getLogger(getClass().toString());

	/**
	 * Message codes: CONNECTSHOW marks a connection error in msg.what; NATIVE and INTERNET pick
	 * the data source; LOADSUCESS and LOADNULL are load results carried in msg.what; PAGEINIT,
	 * REFRESH and GETMORE are load kinds carried in arg2.
	 */
	private final int CONNECTSHOW = 13;
	public static final int REFRESH = 18;
	public static final int GETMORE = 19;
	private final int NATIVE = 14;
	private final int INTERNET = 15;
	private final int LOADSUCESS = 16;
	private final int LOADNULL = 17;
	private final int PAGEINIT = 20;
	/**
	 * The first empty result skips backCurrentView; later empty results call it.
	 */
	boolean isFirst = true;

	private int currentType;
	private String currentUuid;
	/**
	 * List length saved in onResume; reloads read at least this many mails so the list does not
	 * shrink on return. Account and folder switches reset it to 0.
	 */
	private int lastSize;
	/**
	 * Set elsewhere to ask for an account switch; onResume consumes it and clears it back to "".
	 */
	public static String changeUUid = "";
	private OnMailUpdateInterface onMailUpdateListener = null;
	/**
	 * Sorts newest first by getTime, using comparisons rather than subtraction so long values
	 * cannot overflow; times 5 and 9 sort as 9, 5.
	 */
	Comparator<MailEntity> mailSort = new Comparator<MailEntity>() {
		@Override
		public int compare(MailEntity lhs, MailEntity rhs) {
			return (rhs.getTime() > lhs.getTime() ? 1 : (rhs.getTime() < lhs.getTime() ? -1 : 0));
		}
	};
	
	/**收邮件快速退出popwindow*/
	private PopupWindow quitPopWindow;
	private ListView quitListView;
	private selectTypeAdapter selectAdapter;
	/**popup listview*/
	private selectItemAdapter typeAdapter;
	
	/**
	 * 当前活动的状态
	 */
	public static boolean isActive = false;
	
	/**默认邮箱change后采用的handler*/
	public static MailUIUpdateHandler mailUIUpdateHandler;
	
	/**
	 * Bound to the current account each time the compose button is tapped, so onSend reaches this
	 * activity.
	 */
	private SendHandler sendHandler;
	
	/**
	 * Created while the activity is constructed, so it runs on the UI thread. A CONNECTSHOW
	 * message carries a status in arg1 and a MailConfigDO in obj; any other message carries the
	 * load result in what, the folder in arg1, the load kind in arg2 and the list in obj.
	 */
	private Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);		// 网络错误提示
			if(msg.what == CONNECTSHOW){
				switch(msg.arg1){
					// An authentication failure opens the login screen for the account that
					// failed.
					case ReceiveHandler.AUTHENTICATION_FAILED:
						MailConfigDO mailConfig = (MailConfigDO)msg.obj;
						goToLoginActivity(mailConfig);
						break;
					case ReceiveHandler.NO_NETWORK:
						Toast.makeText(MailBaseMoreActivity.this, 
								MailBaseMoreActivity.this.getString(R.string.mail_network_error_refresh), Toast.LENGTH_SHORT).show();
						break;
					case ReceiveHandler.OTHER_FAILED:
						Toast.makeText(MailBaseMoreActivity.this,
								MailBaseMoreActivity.this.getString(R.string.mail_conn_other_error), Toast.LENGTH_SHORT).show();
						break;
				}
			}else{					// 更新信息提示
				//刷新邮件列表时更新列表
				if(msg.arg1 == currentType){
					List<MailEntity> list = (List<MailEntity>)msg.obj;
					receiveAdapter.setMailType(msg.arg1);
					updateBasePage(msg.what, msg.arg2, list);					
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_base_change);
		mContext = this;
		isActive = true;
		// Starts on the first account's inbox.
		this.currentUuid =  MailConfigDO.getFirstUid();
		this.currentType = MailConfigDO.getInstance(currentUuid).getInboxIndex();
		logger.d("onCreate");
		// Builds the account popup before InitViewPager builds the list view; refreshThreads must
		// exist before onResume reads it.
		registListener();
		InitViewPager(currentType);// 初始化ViewPager
		refreshThreads = new ArrayList<MailListLoadThread>();
		// A background-priority looper for mailUIUpdateHandler, so its checks run off the UI
		// thread.
		HandlerThread updateloader = new HandlerThread("mail_update_loader",Process.THREAD_PRIORITY_BACKGROUND);
		updateloader.start();
		mailUIUpdateHandler = new MailUIUpdateHandler(updateloader.getLooper());
		List<String> blanklist = new ArrayList<String>();
		blanklist.add(mContext.getResources().getString(R.string.mail_list_nodata));
		blank = new BlankAdapter(blanklist, this);
		ImageView backBtn = (ImageView)findViewById(R.id.mail_backbtn);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MailBaseMoreActivity.this.finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		logger.d("mail base more on resume");
		// The listener is built once, before the first load thread can pass it to
		// ReceiveHandler.getInstance.
		if(onMailUpdateListener == null){
			initListener();
		}
		// The matching position in getAllAddress is used by changeDefaultMail as an index into
		// getAllInstance, so the two arrays must be in the same order. If no address matches, only
		// currentUuid changes.
		if(MailBaseMoreActivity.changeUUid != null && !MailBaseMoreActivity.changeUUid.equals("")){
			//进行默认邮箱的切换
			this.currentUuid = MailBaseMoreActivity.changeUUid;
			MailBaseMoreActivity.changeUUid = "";
			int _be_current_account = 0;
			MailConfigDO mailConfig = MailConfigDO.getInstance(currentUuid);
			// 应该重置mailsel默认选择项 显示默认邮箱
			String[] strAddresses = MailConfigDO.getAllAddress();
			if (strAddresses == null || mailConfig == null) {
				_be_current_account = 0;
			} else {
				for (int i = 0; i < strAddresses.length; i++) {
					if (strAddresses[i].equals(mailConfig.getMailAddress())) {
						_be_current_account = i;
						changeDefaultMail(_be_current_account);
						break;
					}
				}	
			}
		}
		isActive = true;
		// Records how many mails are shown, so the reload below keeps at least that many.
		this.lastSize = this.receiveList.size();
		//先进行更新默认邮箱账户的判断
		if(MailGlobal.bNeedQuit){
			MailConfigDO[] mailConfigs = MailConfigDO.getAllInstance();
			if(mailConfigs == null || mailConfigs.length == 0){				
				//默认邮箱账户不存在了
				MailGlobal.bNeedQuit = false;
			}else{	
				MailGlobal.bNeedQuit = false;
				String[] adapterData = MailConfigDO.getAllAddress();
				int[] num = MailProviderManager.getInstance(mContext).getAllUnread();
				if(adapterData != null){
					selectAdapter = new selectTypeAdapter(adapterData, num, 0, this);
					quitListView.setAdapter(selectAdapter);
				}
				currentUuid = MailConfigDO.getFirstUid();
				changeDefaultMail(0);				
			}
		}
		// Restores the header/footer state from any running thread first, then starts the page
		// load.
		initRefreshState();
		initPageState();
		//恢复未读邮件功能	
		if(MailGlobal.listNoRead != null){
			// Clears the shared unread list under that list's own lock.
			synchronized (MailGlobal.listNoRead) {
				MailGlobal.listNoRead.clear();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//停止更新收箱主页面
		isActive = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SendHandler.release();
	}
	
	private void initListener(){
		// ReceiveHandler calls showMail as mails arrive; the merge is posted to the list view so
		// it runs on the UI thread.
		onMailUpdateListener = new OnMailUpdateInterface(){
			@Override
			public void showMail(final List<MailEntity> list, final int type) {
				receiveListView.post(new Runnable() {
					@Override
					public void run() {
						// The batch is merged only if its first mail belongs to the shown folder
						// and account. Duplicates are skipped through contains, which relies on
						// MailEntity equality, and the list is re-sorted newest first.
						if (list != null && list.size() > 0 && list.get(0).getMailType() == MailBaseMoreActivity.this.currentType && list.get(0).getUuid().equals(MailBaseMoreActivity.this.currentUuid)) {
							// The first mails to arrive replace the blank adapter with the mail
							// adapter.
							if (receiveList.size() == 0 && list.size() > 0) {
								receiveListView.setAdapter(receiveAdapter);
							}
							synchronized (receiveList) {
								for (int i = 0; i < list.size(); i++) {
									if(!receiveList.contains(list.get(i))){
										receiveList.add(list.get(i));
									}
								}
								Collections.sort(receiveList, mailSort);
							}
							receiveAdapter.notifyDataSetChanged();
						}
					}
				});
			}

			@Override
			public void doConnectError(int status, MailConfigDO mailConfig) {
				Message returnMsg = uiHandler.obtainMessage();
				returnMsg.obj = mailConfig;
				returnMsg.what = CONNECTSHOW;
				returnMsg.arg1 = status;
				uiHandler.sendMessage(returnMsg);
			}
			
		};
	}
	
	/**
	 * The first thread matching the current account and folder decides the state, whatever its
	 * kind: a running thread shows the refresh or load-more spinner, and a finished one closes it.
	 * With no match, the refresh header is closed.
	 */
	private void initRefreshState(){
		for(int i = 0; i < this.refreshThreads.size(); i++){
			MailListLoadThread thread = this.refreshThreads.get(i);
			String uuid = thread.uuid;
			int typeTmp = thread.type;
			int arg2Tmp = thread.arg2;
			if(uuid.equals(currentUuid) && typeTmp == currentType){
				if(thread.isAlive()){
					if(thread.arg2 == REFRESH){
						receiveListView.beginRefreshingState();
					}else{
						receiveListView.beginDoMoreState();
					}
					return;
				}else{
					if(thread.arg2 == REFRESH){
						receiveListView.onRefreshComplete(false);
					}else{
						receiveListView.onDoMoreComplete(false);
					}
					return;
				}
			}
		}
		receiveListView.onRefreshComplete(false);
	}
	
	/**
	 * With nothing stored locally, the list is cleared and the blank adapter shown. POP3 accounts
	 * and folder 0 fetch only the inbox from the network and read other folders locally; other
	 * protocols always fetch. For example, an IMAP account opening an empty folder 2 starts an
	 * INTERNET REFRESH. If the account config is null, nothing loads.
	 */
	private void initPageState(){
		Boolean isMailExist = MailProviderManager.getInstance(mContext).isMailExist(this.currentUuid, this.currentType);
    	//本地没有收件箱邮件,imap或者其他则自动拉取,如果是pop3存在本地邮箱则直接用本地邮箱
    	if(!isMailExist){
    		receiveList.clear();
    		receiveListView.setAdapter(blank);
    		MailConfigDO mailConfig = MailConfigDO.getInstance(currentUuid);
    		if(mailConfig != null){
	    		if(mailConfig.isPop3() || this.currentType == 0){
	    			if(this.currentType == mailConfig.getInboxIndex()){
	    				receiveListView.beginRefreshingState();
	    				startThread(INTERNET, REFRESH, currentType);
	    			}else{
	    				startThread(NATIVE, PAGEINIT, currentType);
	    			}
	    		}else{
	    			receiveListView.beginRefreshingState();
	    			startThread(INTERNET, REFRESH, currentType);
	    		}
    		}
    	}else{
    		startThread(NATIVE, PAGEINIT, currentType);
    	}
	}
	
	/**
	 * 初始化viewpager
	 
	 * @param type
	 */
	private void InitViewPager(int type) {
		// Builds the list view, an adapter over receiveList for the given folder, the folder popup
		// and all list click handlers.
		LayoutInflater inflater = getLayoutInflater();
		View header = inflater.inflate(R.layout.plugincenter_listview_header, null);
		View footer = inflater.inflate(R.layout.plugincenter_listview_footer, null);
		receiveListView = new RefreshListView(mContext, header, footer, blank, false);
		// A transparent selector removes the default pressed highlight.
		receiveListView.setSelector(new ColorDrawable(0));
		receiveListView.setFooterDividersEnabled(false);
		receiveList = new ArrayList<MailEntity>();
		receiveAdapter = new DefaultMailAdapter(
				receiveList, type,this.currentUuid,this);
		mainLayout = (LinearLayout) findViewById(R.id.mail_main_linearLayout);
		mainLayout.addView(receiveListView);
		titleLayout = (LinearLayout)findViewById(R.id.mail_base_show_lay);
		mailTitle = (TextView)findViewById(R.id.mail_base_show_title);
		mailTitle.setText(R.string.mail_base_indicator_receive);
		
		View ContentView = getLayoutInflater().inflate(R.layout.mail_main_switch_pop, null, true);
		this.switchPopWindow = new PopupWindow(ContentView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		this.switchPopWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.public_bg_light_nm));
		this.switchPopWindow.setOutsideTouchable(true);
		titleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The folder popup is rebuilt from the current account's folder names each time it
				// opens; when the names are null, the previous typeAdapter stays.
				if(!MailBaseMoreActivity.this.switchPopWindow.isShowing()){
					String[] adapterData = MailConfigDO.getInstance(MailBaseMoreActivity.this.currentUuid).getmFolderNames();
					if(adapterData != null){
						typeAdapter = new selectItemAdapter(adapterData, MailBaseMoreActivity.this.currentType, mContext);
					}
					MailBaseMoreActivity.this.switchListView.setAdapter(typeAdapter);
					switchPopWindow.showAsDropDown(v, Utility.dip2px(MailBaseMoreActivity.this, 8), Utility.dip2px(MailBaseMoreActivity.this, 10));
				}
			}
		});
		switchListView = (ListView)ContentView.findViewById(R.id.mail_switch_list);
		switchListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A folder pick uses the row position as the folder index. It clears the list,
				// binds a new adapter and resets lastSize so the reload reads the default 30, then
				// restores the spinner state and loads.
				MailBaseMoreActivity.this.receiveListView.onDoMoreComplete(false);
				MailBaseMoreActivity.this.currentType = position;
				MailBaseMoreActivity.this.typeAdapter.setNum(position);
				MailBaseMoreActivity.this.receiveList.clear();
				MailBaseMoreActivity.this.logger.d("position is : " + position);
				String[] folderNames = MailConfigDO.getInstance(MailBaseMoreActivity.this.currentUuid).getmFolderNames();
				if(folderNames != null){
					MailBaseMoreActivity.this.mailTitle.setText(folderNames[MailBaseMoreActivity.this.currentType]);
				}
				MailBaseMoreActivity.this.receiveAdapter = new DefaultMailAdapter(MailBaseMoreActivity.this.receiveList, 
						MailBaseMoreActivity.this.currentType,MailBaseMoreActivity.this.currentUuid, MailBaseMoreActivity.this.mContext);
				MailBaseMoreActivity.this.switchPopWindow.dismiss();
				MailBaseMoreActivity.this.lastSize = 0;
				initRefreshState();
				initPageState();
			}
		});
		receiveListView.setonRefreshListener(onRefreshListener);
		receiveListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are offset by one for the header row, so position 1 maps to
				// receiveList index 0. Drafts open the composer with type 5 to edit the mail; any
				// other folder opens the detail screen with that folder as source.
				if (receiveList.size() > 0) {
					if(position > 0 && position <= receiveList.size()){
						if(currentType != MailConfigDO.getInstance(currentUuid).getDraftIndex()){
							MailEntity mail = receiveAdapter.getList().get(position - 1);
							Intent intent = new Intent(
									mContext, MailReceiveDetailActivity.class);					
							intent.putExtra("id", mail.getMailRemoteId());
							intent.putExtra("uuid", mail.getUuid());
							intent.putExtra("source", currentType);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}else{
							MailEntity mail = receiveAdapter.getList().get(position - 1);
							Intent intent = new Intent(
									mContext, WriteMailActivity.class);					
							intent.putExtra("id", mail.getMailRemoteId());
							intent.putExtra("uuid", mail.getUuid());
							intent.putExtra("type", 5);
							startActivity(intent);		
						}
					}
				}
			}
			
		});
		
		// Opens the batch screen with the header-offset position and the list size; returning true
		// consumes the press so no click follows.
		receiveListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				int mailtype;
				if (receiveList.size() > 0) {
					if(position > 0 && position <= receiveList.size()){
						mailtype = currentType;
						goToMailBatchActivity(mailtype, position);
					}
				}
				return true;
			}
		});
		
		ImageView mailSearch = (ImageView)findViewById(R.id.mail_search_imageView);
		mailSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The search screen gets the shown folder and account to search locally.
				Intent intent = new Intent(mContext, MailChangeSearchActivity.class);
				// search mail from local
				intent.putExtra("type", MailBaseMoreActivity.this.currentType);
				intent.putExtra("uuid", MailBaseMoreActivity.this.currentUuid);
				startActivity(intent);
			}
		});
		
		ImageView mailSetting = (ImageView)findViewById(R.id.mail_setting_imageView);
		mailSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MailMoreConfigActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void registListener() {
		// The compose button binds SendHandler to the current account before opening the composer.
		// The account popup lists each address with its unread count; picking a row switches to
		// that account, and the add row opens account setup under a fresh random uuid.
		ImageView writeImg = (ImageView) findViewById(R.id.writeMailImg);
		// 创建邮件监听
		writeImg.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				sendHandler = SendHandler.getInstance(MailConfigDO.getInstance(currentUuid));
				sendHandler.setSendListener(MailBaseMoreActivity.this);
				Intent writeIntent = new Intent(mContext,
						WriteMailActivity.class);
				writeIntent.putExtra("uuid", MailBaseMoreActivity.this.currentUuid);
				writeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(writeIntent);
			}
		});
		
		View ContentView = getLayoutInflater().inflate(R.layout.mail_quit_menu_pop, null, true);
		this.quitPopWindow = new PopupWindow(ContentView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		this.quitPopWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.public_bg_light_nm));		
		quitListView = (ListView)ContentView.findViewById(R.id.mail_quit_list);
		String[] adapterData = MailConfigDO.getAllAddress();
		int[] num = MailProviderManager.getInstance(mContext).getAllUnread();
		selectAdapter = new selectTypeAdapter(adapterData, num, 0, mContext);
		quitListView.setAdapter(selectAdapter);
		quitListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				changeDefaultMail(position);
				quitPopWindow.dismiss();
			}
		});
		TextView addText = (TextView)ContentView.findViewById(R.id.mail_add_text);
		addText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(MailBaseMoreActivity.this, MailConfigActivity.class);
				 intent.putExtra("uuid", UUID.randomUUID().toString());
				 startActivity(intent);
				 quitPopWindow.dismiss();
			}
		});
		TextView quitText = (TextView)ContentView.findViewById(R.id.mail_quit_text);
		
		
		OnClickListener mailClick = new OnClickListener() {			
			@Override//进行更新邮件账户列表的操作
			public void onClick(View v) {
					// Rereads addresses and unread counts every time, before showing the popup.
					if(selectAdapter == null){
						String[] adapterData = MailConfigDO.getAllAddress();
						int[] num = MailProviderManager.getInstance(mContext).getAllUnread();
						selectAdapter = new selectTypeAdapter(adapterData, num, 0, mContext);	
					}else{
						String[] adapterData = MailConfigDO.getAllAddress();
						int[] num = MailProviderManager.getInstance(mContext).getAllUnread();
						selectAdapter.setList(adapterData);
						selectAdapter.setUnread(num);
					}
					quitListView.setAdapter(selectAdapter);
					if(!quitPopWindow.isShowing()){
						quitPopWindow.showAsDropDown(v, Utility.dip2px(MailBaseMoreActivity.this, 8), Utility.dip2px(MailBaseMoreActivity.this, -2.5f));
					}
			}
		};
		ImageView mailSelImageView = (ImageView) findViewById(R.id.mail_sel_imageView);
		mailSelImageView.setOnClickListener(mailClick);
	}
	
	/**
	 * 跳转到登陆页面重新激活
	 */
	private void goToLoginActivity(MailConfigDO mailConfig){
		// Reopens login for the account in the failing config.
		Intent newIntent = new Intent(MailBaseMoreActivity.this, MailLoginActivty.class);
		newIntent.putExtra("uuid", mailConfig.getUuid());
		startActivity(newIntent);
	}
	
	/**
	 * position indexes getAllInstance. The row is highlighted and the list and footer are reset,
	 * then the view moves to that account's inbox with a new adapter and lastSize 0, followed by
	 * state restore and load. The folder names are only logged.
	 */
	private void changeDefaultMail(int position){
		logger.d("changeDefaultMail");
		selectAdapter.setNum(position);
		if(selectAdapter != null){
			selectAdapter.notifyDataSetChanged();
		}
		this.receiveList.clear();
		receiveListView.onDoMoreComplete(false);
		MailConfigDO[] mailConfigs = MailConfigDO.getAllInstance();
		this.currentUuid = mailConfigs[position].getUuid();			
		String[] adapterData = mailConfigs[position].getmFolderNames();		
		this.currentType = mailConfigs[position].getInboxIndex();
		mailTitle.setText(R.string.mail_base_receive);
		this.receiveAdapter = new DefaultMailAdapter(
				this.receiveList, this.currentType,this.currentUuid, mContext);
		this.lastSize = 0;
		if(adapterData == null){
			adapterData = new String[]{"正在加载"};
		}
		for(String folderName : adapterData){
			logger.e(folderName);
		}
		initRefreshState();
		initPageState();
	}
	
	/**
	 * 获取收件箱数据
	 *
	 * @param uuid
	 * @return
	 */
	private List<MailEntity> getTopDataFromNative(String uuid, int type, int size) {
		List<MailEntity> list;
		// Reads the `size` newest stored mails, starting at offset 0.
		list = MailProviderManager.getInstance(this.mContext).getMailbyType(uuid, type, 0, size);
		return list;
	}
	/**
	 * Asks for up to 10 mails relative to the time of receiveList.get(0), which the sort makes the
	 * newest shown; an empty list uses time 0.
	 */
	private List<MailEntity> getRefreshDataFromNative(String uuid, int type) {
		List<MailEntity> list;
		MailEntity mailTmp = null;
		if (receiveList.size() > 0) {
			mailTmp = receiveList.get(0);
		}
		long time = 0;
		if (mailTmp != null) {
			time = mailTmp.getTime();
		}
		list = MailProviderManager.getInstance(this.mContext).getRefreshMailbyType(uuid, type, time, 10);
		return list;
	}
	private List<MailEntity> getDataFromNative(String uuid, int type) {
		List<MailEntity> list;
		// The next page of 30 starts after the shown mails; with 30 shown it reads offsets 30 to
		// 59.
		int _offset = this.receiveList.size();
		list = MailProviderManager.getInstance(this.mContext).getMailbyType(uuid, type, _offset, 30);
		return list;
	}
	
	@Override
	public void onSend(final boolean isSend) {
		// The reload is posted to the UI thread, and only when the sent folder is on screen;
		// SendHandler is released whether or not the send worked.
		final int sendIndex = MailConfigDO.getInstance(this.currentUuid).getSentIndex();
		if(this.currentType == sendIndex){
			receiveListView.post(new Runnable() {
				@Override
				public void run() {
					startThread(NATIVE, PAGEINIT, sendIndex);
				}
			});
		}
		SendHandler.release();
	}
	
	private void startThread(int what, int arg2, int type){
		// A network load reuses the slot for the same account, folder and kind. If that thread is
		// still running it returns without starting another, which coalesces repeated pulls; if it
		// has finished, a new thread replaces it in place.
		if(what != NATIVE){
			for(int i = 0; i < this.refreshThreads.size(); i++){
				MailListLoadThread threadTmp = this.refreshThreads.get(i);
				String uuid = threadTmp.uuid;
				int typeTmp = threadTmp.type;
				int arg2Tmp = threadTmp.arg2;
				if(uuid.equals(this.currentUuid) && typeTmp == type && arg2Tmp == arg2){
					if(!threadTmp.isAlive()){
						MailListLoadThread thread = new MailListLoadThread(currentUuid, what, arg2, type);
						this.refreshThreads.set(i, thread);
						thread.start();
					}
					return;
				}
			}
			MailListLoadThread thread = new MailListLoadThread(currentUuid, what, arg2, type);
			this.refreshThreads.add(thread);
			thread.start();
		}else{
			// Local loads run synchronously and only for the shown folder.
			if(type == this.currentType){
				List<MailEntity> list = null;
			    int loadResult = LOADNULL;
			    if(arg2 == PAGEINIT){
			    	// PAGEINIT reads max(30, lastSize) mails, so with lastSize 45 it reads 45.
			    	int size = 30;
			    	if(size < this.lastSize){
			    		size = this.lastSize;
			    	}
			    	list = this.getTopDataFromNative(this.currentUuid, type, size);
				    loadResult = (list == null || list.size() <= 0) ? LOADNULL : LOADSUCESS;
			    }else if(arg2 == GETMORE){
			    	list = this.getDataFromNative(this.currentUuid, type);
				    loadResult = (list == null || list.size() <= 0) ? LOADNULL : LOADSUCESS;
			    }else{
			    	list = this.getRefreshDataFromNative(currentUuid, type);
			    	int size = (list == null ? 0 : list.size());
			    	// An empty local refresh counts as success while mails are shown;
			    	// updateBasePage then only closes the header.
			    	loadResult = (size > 0) ? LOADSUCESS : (receiveList.size() == 0 ? LOADNULL
							: LOADSUCESS);
			    }
			    receiveAdapter.setMailType(type);
			    updateBasePage(loadResult, arg2, list);
			}
		}
	}
	
	private void updateBasePage(int loadResult, int arg2, List<MailEntity> updateList){
		// Non-empty lists for another folder or account are dropped, except while folder 0 is
		// shown, which skips the check. An empty or null list just closes the footer (true for
		// GETMORE) or the header (REFRESH) and returns.
		if(updateList != null && updateList.size() > 0){
			if(this.currentType != 0 && (updateList.get(0).getMailType() != this.currentType || !updateList.get(0).getUuid().equals(this.currentUuid))){
				return;
			}
		}else{
			if(arg2 == GETMORE){
				receiveListView.onDoMoreComplete(true);
			}else if(arg2 == REFRESH){
				receiveListView.onRefreshComplete(false);
			}
			return;
		}
		if (loadResult == LOADSUCESS) {
			// The first data replaces the blank adapter.
			if (receiveList.size() == 0 && updateList != null) {
				receiveListView.setAdapter(receiveAdapter);// 第一次加载数据使用
			}
			// PAGEINIT replaces the list outright.
			if (arg2 == PAGEINIT) {
				synchronized (receiveList) {
					receiveList.clear();
					if (updateList != null) {
						receiveList.addAll(updateList);
						Collections.sort(receiveList, mailSort);
					}
				}
				receiveListView.onDoMoreComplete(false);
				receiveAdapter.notifyDataSetChanged();
			} else if (arg2 == GETMORE || arg2 == REFRESH) {
				synchronized (receiveList) {
					if (updateList != null) {
						// For GETMORE and REFRESH, count is the shown mails plus the new ones, and
						// that many newest mails are reread so the list stays a contiguous top
						// slice. With 30 shown and 10 arriving, 4 of them duplicates, count is 36.
						int count = receiveList.size();
						for(int i = 0; i < updateList.size(); i++){
							if(!receiveList.contains(updateList.get(i))){
								count++;
							}
						}
						List<MailEntity> list = getTopDataFromNative(currentUuid, currentType, count);
						if (list != null) {
							receiveList.clear();
							receiveList.addAll(list);
							Collections.sort(receiveList, mailSort);
						}
					}
				}
				if (arg2 == GETMORE) {
					receiveListView.onDoMoreComplete(false);
				} else {
					receiveListView.onRefreshComplete(false);
				}
				receiveAdapter.notifyDataSetChanged();
			}
			receiveListView.backCurrentView();
		} else if (loadResult == LOADNULL) {
			receiveList.clear();
			if(isFirst){
				isFirst = false;
			}else{
				receiveListView.backCurrentView();
			}
			receiveListView.setAdapter(blank);
			if (arg2 == GETMORE) {
				receiveListView.onDoMoreComplete(false);
			} else if (arg2 == REFRESH) {
				receiveListView.onRefreshComplete(false);
			}
		}
	}
	
	/**
	 * position is the header-offset list position, passed on as is.
	 */
	private void goToMailBatchActivity(int mailtype, int position) {
		Intent intent = new Intent(mContext, MailBatchTextActivity.class);
		Bundle mailBundle = new Bundle();
		mailBundle.putInt("type", mailtype);
		mailBundle.putInt("itemid", position);
		mailBundle.putString("uuid", currentUuid);
		mailBundle.putInt("listsize", this.receiveList.size());
		intent.putExtras(mailBundle);
		startActivity(intent);
	}
	
	/**
	 * uuid, what, arg2 and type identify the thread in refreshThreads.
	 */
	public class MailListLoadThread extends Thread{
		private String uuid;
		private int what;
		private int arg2;
		private int type;
		public String getUuid() {
			return uuid;
		}
		public MailListLoadThread(String uuid, int what, int arg2, int type){
			super();
			this.uuid = uuid;
			this.what = what;
			this.arg2 = arg2;
			this.type = type;
		}
		@Override
		public void run() {
			List<MailEntity> list = null;
			// If the network call is interrupted, the thread returns without sending the message.
			Message returnMsg = uiHandler.obtainMessage();
			if(what == INTERNET){
				MailBaseMoreActivity.this.rc = ReceiveHandler.getInstance(uuid, onMailUpdateListener, mContext);
			    // After doRefresh, the thread rereads max(30, lastSize) newest mails from the
			    // store.
			    if(this.arg2 == MailBaseMoreActivity.REFRESH){
			    	try {
				        MailBaseMoreActivity.this.rc.doRefresh(MailConfigDO.getInstance(uuid), true, type);
				        int size = 30;
				        if(size < MailBaseMoreActivity.this.lastSize){
				        	size = MailBaseMoreActivity.this.lastSize;
				        }
			    	    list = MailBaseMoreActivity.this.getTopDataFromNative(uuid, type ,size);
			    	} catch (InterruptedException e) {
			    		MyLogger.getLogger(MailBaseMoreActivity.class.getName()).e("", e);
				        logger.d("-----------------hello refresh interrup");
				        return;
			    	}
			    	returnMsg.what = LOADSUCESS;
			    }else{
			    	try {
			    		// Uses the shown count as the server offset; the count is read from this
			    		// worker thread.
			    		list = MailBaseMoreActivity.this.rc.doMore(MailConfigDO.getInstance(uuid), MailBaseMoreActivity.this.receiveList.size(), true, type);
					} catch (InterruptedException e) {
						MyLogger.getLogger(MailBaseMoreActivity.class.getName()).e("", e);
						logger.e("-----------------hello more interrup");
						return;
					}
					// After a network page arrives, the top mails, as many as are shown plus the
					// page and at least lastSize, are read back from the local store. updateBasePage
					// then counts the new ones and reloads accordingly.
					if(list != null && list.size() > 0){
						int size = MailBaseMoreActivity.this.receiveList.size() + list.size();
				        if(size < MailBaseMoreActivity.this.lastSize){
				        	size = MailBaseMoreActivity.this.lastSize;
				        }
				        list = MailBaseMoreActivity.this.getTopDataFromNative(uuid, type, size);
					}
				    // LOADNULL is reported only when nothing is shown and nothing was read.
				    if (MailBaseMoreActivity.this.receiveList.size() <= 0
							&& (list == null || list.size() <= 0)) {
				        returnMsg.what = LOADNULL;
					} else {
						returnMsg.what = LOADSUCESS;
					}
			    }
			}
			// The folder goes in arg1 and the load kind in arg2, which uiHandler checks against
			// currentType.
			returnMsg.obj = list;
		    returnMsg.arg1 = type;
		    returnMsg.arg2 = this.arg2;
		    MailBaseMoreActivity.this.uiHandler.sendMessage(returnMsg);
		}	
	}
	
	/**
	 * Chooses the source by the same rule as initPageState; a local refresh reads up to 10 mails
	 * relative to the newest shown.
	 */
	OnRefreshListener onRefreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh(RefreshListView listview) {
			int what = NATIVE;
			MailConfigDO mailConfig = MailConfigDO.getInstance(MailBaseMoreActivity.this.currentUuid);
			if(mailConfig == null){
				return;
			}
	    	if(mailConfig.isPop3() || MailBaseMoreActivity.this.currentType == 0){
	    		if(MailBaseMoreActivity.this.currentType == mailConfig.getInboxIndex()){
	    			what = INTERNET;
	    		}
	    	}else{
	    		what = INTERNET;
	    	}
	    	logger.d("onRefresh");
	    	startThread(what, REFRESH, currentType);
		}
		@Override
		public void onDoMore(RefreshListView listview) {
			int what = NATIVE;
			MailConfigDO mailConfig = MailConfigDO.getInstance(MailBaseMoreActivity.this.currentUuid);
			if(mailConfig == null){
				return;
			}
			if(mailConfig.isPop3() || MailBaseMoreActivity.this.currentType == 0){
	    		if(MailBaseMoreActivity.this.currentType == mailConfig.getInboxIndex()){
	    			what = INTERNET;
	    		}
	    	}else{
	    		what = INTERNET;
	    	}
			MailBaseMoreActivity.this.getDataFromNative(MailBaseMoreActivity.this.currentUuid, MailBaseMoreActivity.this.currentType);
	    	//重新判断下是否能够从本地获取更多邮件
	    	int _offset = MailBaseMoreActivity.this.receiveList.size();
	    	Boolean isHas = MailProviderManager.getInstance(mContext).isMailInGetMore(MailBaseMoreActivity.this.currentUuid
					, MailBaseMoreActivity.this.currentType,_offset,30);
	    	if (isHas) {
				what = NATIVE;
			}
	    	logger.d("onDoMore");
	    	startThread(what, GETMORE, currentType);
		}
	};
	
	/**
	 * Runs on the background looper and forwards INTERNET messages to uiHandler as LOADSUCESS,
	 * keeping arg1 and arg2.
	 */
	public class MailUIUpdateHandler extends Handler{

		public MailUIUpdateHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Forwards only while the activity is active and the first mail's account is the one
			// shown; obj must be a non-empty MailEntity list.
			if(MailBaseMoreActivity.isActive && ((List<MailEntity>)msg.obj).get(0).getUuid().equals(MailBaseMoreActivity.this.currentUuid)){
				try{
					Message returnMsg = uiHandler.obtainMessage();
					if(msg.what == INTERNET){
						returnMsg.obj = msg.obj;
						returnMsg.what = LOADSUCESS;
						returnMsg.arg1 = msg.arg1;
						returnMsg.arg2 = msg.arg2;
						uiHandler.sendMessage(returnMsg);
					}
				}catch(Exception e){
					MyLogger.getLogger(MailBaseMoreActivity.class.getName()).e("", e);
				}
			}
		}
		
		
	}
}
