/*
 * Shows one stored mail and keeps it in step with background fetches. onCreate reads the "id",
 * "uuid" and "source" extras, loads the MailEntity from MailProviderManager and clears its new
 * flag, locally and, on non-POP3 accounts, on the server. It then wires the buttons and fills the
 * header fields. A body or attachment list already in the database is shown at once; otherwise
 * ReceiveHandler fetches it on a worker thread. OnReceiveListener callbacks post messages 291, 292
 * and 293 to `handler`, which loads the WebView, builds the attachment list or reports a failure.
 * A separate floating window shows the attachment count whenever BorderScrollView calls onShow and
 * hides it on onHide; onDestroy removes it.
 */
package com.example.maildemo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.yiqi.MailGlobal;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.AttachEntity;
import com.evrerel.ercs.mail.db.MailEntity;
import com.evrerel.ercs.mail.db.MailState;
import com.example.maildemo.R;
import com.example.maildemo.ReceiveHandler;
import com.example.maildemo.ReceiveHandler.OnReceiveListener;
import com.example.maildemo.adapter.AttachListViewAdapter;
import com.example.maildemo.db.MailProviderManager;
import com.evrerel.ercs.mail.MyLogger;
import com.example.maildemo.util.Utility;
import com.example.maildemo.view.BorderScrollView;
import com.example.maildemo.view.BorderScrollView.OnMailBorderListener;
import com.example.maildemo.view.DialogFactory;
import com.example.maildemo.view.ListViewForScrollView;
import com.example.maildemo.view.WebViewForScrollView;
import com.example.maildemo.view.WrapLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Flags;

public class MailReceiveDetailActivity extends Activity {
	private TextView txtHead;
	private TextView txtSendInfo;
	private TextView txtSender;
	private TextView txtTime;
	private TextView imgStar;
	private MyLogger logger = MyLogger.getLogger(getClass().toString());
	private WebViewForScrollView webView;
	private RelativeLayout attachLayout;
	/**
	 * The "source" extra; any value other than 1 makes onCreate create the floating attachment
	 * badge.
	 */
	private int type;
	private List<MailEntity> list = null;
	private	List<AttachEntity> detailAtts = null;
	private  ListViewForScrollView listView = null;
	private Context context = null;
	/**
	 * False means the next tap on the attachment header collapses the list and true means it
	 * expands it; each tap flips the value.
	 */
	private boolean isAttachExpand = false;
	private  ImageView btnAttachExpand;
	private  RelativeLayout btnAttachView;
	private PopupWindow replyPopWindow;
	private View ContentView;
	/**
	 * Account key: selects the MailConfigDO and the ReceiveHandler, and is passed to every
	 * provider lookup and update.
	 */
	private String uuid;
	private ProgressBar progressBar;   //显示正在加载
	/**
	 * Mode passed to each ReceiveHandler fetch; InitMailData sets it to 0, or to 3 for an IMAP
	 * mail that is not fully received, and the load-full-mail tap reuses whatever value is left.
	 */
	private int flag;
	/**
	 * Mail on screen; it is replaced by a fresh database copy on each 292 message and in
	 * onActivityResult, so listeners read it at click time rather than at setup.
	 */
	private MailEntity mailTmp = null;
	private LinearLayout loadLayout; //是否显示加载完整邮件布局
	private ProgressBar attachProgressBar; //加载完整邮件progressbar
	private MailConfigDO mailConfig = null;
	private LinearLayout layoutCC;
	private ImageView imgCreateTask;
	
	/**
	 * The "id" extra, used with uuid to read and update this mail in the provider and to set its
	 * server flag.
	 */
	private String uid;
	
	
	
	/**
	 * Floating attachment badge: a window added straight to the WindowManager, outside this
	 * activity's content view.
	 */
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWindowParams;
	private LinearLayout mFloatLayout;
	private TextView tx;
	private BorderScrollView scroll;	
	
	/**
	 * Floating badge visibility: message 1 shows it and 0 hides it, so callers on any thread only
	 * send a message and the view changes on the thread that built this Handler.
	 */
	private Handler mHandler = new Handler() {  
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1 && mFloatLayout!=null){
				mFloatLayout.setVisibility(View.VISIBLE);
			}else if(msg.what == 0 && mFloatLayout!=null){
				mFloatLayout.setVisibility(View.GONE);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_receive_detail);
		// Must be set before InitControlView, which loads the spinner animation through context.
		context = this;
		InitControlView();
	
		Bundle extras = this.getIntent().getExtras();	
		uid = extras.getString("id");
		uuid = extras.getString("uuid");
		type = extras.getInt("source");
		mailConfig = MailConfigDO.getInstance(uuid);
		// Without an account config nothing is loaded, no listener is registered and the spinner
		// keeps running.
		if(mailConfig!=null){
			rMail = ReceiveHandler.getInstance(uuid, null, this);
			// The listener is registered before any fetch starts in InitMailData, so the first
			// callback already reaches this activity.
			ReceiveHandler.setOnReceiveListener(onReceiveListener);
			mailTmp = MailProviderManager.getInstance(context).getMailById(uuid, uid);
			// When the mail is missing, only a toast appears; buttons and headers stay unwired.
			if(mailTmp == null){
				logger.e("Get mail failed, uid = " + uid + " uuid = " + uuid);
				Toast.makeText(context, "邮件获取失败，未知错误！", Toast.LENGTH_SHORT).show();
			}else {
				int state = mailTmp.getMailState();
				MailState ms = new MailState(state);
				// Opening a new mail marks it read. The server flag is set on a worker thread,
				// because it needs the network, and only for non-POP3 accounts.
				if(ms.isNewFlag()){
					if(!MailConfigDO.getInstance(uuid).isPop3()){
						new Thread(new Runnable() {								
							@Override
							public void run() {
								rMail.setFlag(MailConfigDO.getInstance(uuid), uid, Flags.Flag.SEEN, true, mailTmp.getMailType());
							}
						}).start();
					}
					// The local state is cleared and stored even when the server update has not
					// finished or fails.
					ms.setNewFlag(false);
					mailTmp.setMailState(ms.getMailState());
					MailProviderManager.getInstance(this).updateMail(uuid, mailTmp);
				}
				// Order matters: InitClickControl assigns scroll and imgStar, which InitMailData
				// and the load callbacks use.
				InitClickControl(mailTmp);
				InitMailData(mailTmp);
				if(type != 1){
					InitFloatView();
				}
			}
		}
		
	}
	
	/**
	 * The floating badge window is not part of the activity's views, so it is removed here by
	 * hand; clearing the field keeps a second call from removing it again.
	 */
	protected void onDestroy() {
		super.onDestroy();
		logger.e("onDestroy");
		if(mWindowManager != null && mFloatLayout != null){
			 mWindowManager.removeView(mFloatLayout);
			 mFloatLayout = null;
		}
	};
	
	private void InitControlView() {
		logger.e("begin InitControlView");
		listView = (ListViewForScrollView) this.findViewById(R.id.mail_receive_detail_list);
		attachLayout = (RelativeLayout) this.findViewById(R.id.mail_receive_detail_attach_layout);

		txtHead = (TextView) MailReceiveDetailActivity.this.findViewById(R.id.mail_receive_detail_head);
		txtSendInfo =  (TextView) MailReceiveDetailActivity.this.findViewById(R.id.mail_receive_detail_sendinfo);
		txtSender = (TextView) MailReceiveDetailActivity.this.findViewById(R.id.mail_receive_detail_from);
		txtTime = (TextView) MailReceiveDetailActivity.this.findViewById(R.id.mail_receive_detail_time);	
		progressBar = (ProgressBar) this.findViewById(R.id.mail_receive_loading_pb);
		Animation ani = AnimationUtils.loadAnimation(context, R.anim.loading_ani);
		progressBar.startAnimation(ani);
		webView = (WebViewForScrollView)this.findViewById(R.id.mail_receive_detail_webView);

		loadLayout = (LinearLayout)this.findViewById(R.id.mail_receive_loading_attach_lay);		
		// The WebView stays hidden behind the spinner until onPageFinished or a 292 message shows
		// it.
		webView.setVisibility(View.GONE);
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
			 @Override
	           public void onPageFinished(WebView view, String url)
	           {
				 progressBar.setVisibility(View.GONE);
	        	 progressBar.clearAnimation();
	        	 webView.setVisibility(View.VISIBLE);
	        	 logger.e("============webview load succeed");
	        	 // The 200 ms delay lets the page lay out, so the border check in showFloatView
	        	 // sees the final content height.
	        	 scroll.postDelayed(new Runnable() {
					@Override
					public void run() {
						showFloatView();
					}
				}, 200);
	           }
		});
		webView.getSettings().setDefaultTextEncodingName("UTF-8"); 
		
		layoutCC = (LinearLayout) findViewById(R.id.mail_receive_detail_cc_layout);
		
		listView.setVisibility(View.VISIBLE);
	    LayoutInflater layoutInflater = this.getLayoutInflater();
	    // The reply menu is inflated once and reused for each tap on the reply button.
	    ContentView = layoutInflater.inflate( R.layout.mail_reply_menu_popup, null, true);
	    replyPopWindow = new PopupWindow(ContentView,
	    		LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
	    replyPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_bg_light_nm));
	    // With a background set and the window focusable, a touch outside dismisses the popup.
	    replyPopWindow.setOutsideTouchable(true);  
	    
	    
	}

	/**
	 * Builds the badge window, anchored bottom-left at offset (50, 180). It is not focusable, so
	 * key input stays with the activity, and it starts GONE until mHandler shows it.
	 */
	private void InitFloatView(){
		logger.e("============begin InitFloatView");
		
		mWindowManager = (WindowManager) this.getSystemService("window");
		
		LayoutInflater inflater = LayoutInflater.from(getApplication());
		mFloatLayout = (LinearLayout) inflater.inflate(R.layout.mail_attach_icon_item, null);
		mFloatLayout.setAlpha(0.8f);
		mFloatLayout.invalidate();
		mFloatLayout.setVisibility(View.GONE);
		tx=(TextView)mFloatLayout.findViewById(R.id.mail_attach_float);   
		// Tapping the badge scrolls to the bottom, where the attachment section sits.
		tx.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Handler().post(new Runnable(){   
		            public void run() {   
		            	scroll.fullScroll(ScrollView.FOCUS_DOWN);   
		            }   
		       });
			}
		});
		
		mWindowParams = new WindowManager.LayoutParams();
		mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		mWindowParams.format = PixelFormat.RGBA_8888;
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mWindowParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		mWindowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		mWindowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		mWindowParams.x = 50;
		mWindowParams.y = 180;
		
		mWindowParams.width = LayoutParams.WRAP_CONTENT;
		mWindowParams.height = LayoutParams.WRAP_CONTENT;
			// If addView fails, the error is only logged and the badge is never seen.
			try {
				mWindowManager.addView(mFloatLayout, mWindowParams);
			} catch (Exception e) {
				MyLogger.getLogger("all").e("", e);
			}
	}
	
	/**
	 * Shows the badge only when it exists, at least one attachment is known and
	 * scroll.isOverView() is true; with three attachments the text becomes " 3".
	 */
	private void showFloatView(){
		if(tx!=null && detailAtts!=null && detailAtts.size()>0 && scroll.isOverView()){
			tx.setText(" "+detailAtts.size());
			mHandler.sendEmptyMessage(1);
		}
	}
	
	private void hideFloatView(){
		mHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Wires the header toggle, star, delete, reply menu, attachment toggle and load-full-mail
	 * controls. It also assigns scroll, imgStar and the attachment widgets that later code depends
	 * on.
	 */
	private void InitClickControl(final MailEntity mailTmp) {
		logger.e("begin InitClickControl");
		final RelativeLayout shrinkLayout = (RelativeLayout) this.findViewById(R.id.mail_receive_detail_s);
		final LinearLayout expandLayout = (LinearLayout) this.findViewById(R.id.mail_receive_detail_expand_lay);
		// The header starts collapsed; the expand and shrink buttons swap the two layouts.
		expandLayout.setVisibility(View.GONE);

		TextView btnExpand = (TextView) this.findViewById(R.id.mail_receive_detail_expand_btn);
		TextView btnShrink = (TextView) this.findViewById(R.id.mail_receive_detail_shrink_btn);
		TextView btnBack = (TextView) this.findViewById(R.id.mail_receive_detail_back);	
		imgStar = (TextView) this.findViewById(R.id.mail_receive_detail_star);
		TextView imgDelete = (TextView) this.findViewById(R.id.mail_receive_detail_delete);
	    TextView imgReply = (TextView) this.findViewById(R.id.mail_receive_detail_reply);
		int state = mailTmp.getMailState();
		MailState ms = new MailState(state);
		
		btnAttachExpand = (ImageView)this.findViewById(R.id.mail_receive_detail_attach_expand);
		btnAttachView  = (RelativeLayout)this.findViewById(R.id.mail_receive_detail_attach_view);
		scroll = (BorderScrollView)findViewById(R.id.mail_receive_detail_scroll);
		// BorderScrollView reports when the badge should appear or vanish, and both go through
		// mHandler.
		scroll.setOnMailBorderListener(new OnMailBorderListener() {
			@Override
			public void onShow() {
				showFloatView();
			}
			@Override
			public void onHide() {
				hideFloatView();
			}
		});
		disableAutoScrollToBottom();
		
		attachProgressBar = (ProgressBar)this.findViewById(R.id.mail_receive_loading_attach);	
		//是否显示 加载完整邮件 布局
		if(ms.isReceivedFlag()){
			loadLayout.setVisibility(View.GONE);
		}else {
			loadLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.mail_receive_loading_attach).setVisibility(View.GONE);
			
		}
		//加载完整邮件 点击事件
		loadLayout.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				findViewById(R.id.mail_receive_loading_attach).setVisibility(View.VISIBLE);
				TextView mLoadingText=(TextView) MailReceiveDetailActivity.this.findViewById(R.id.txt_mail_receive_loading_attach);
				mLoadingText.setText("正在加载完整邮件");
				final String mailId = mailTmp.getMailRemoteId();
				new Thread(new Runnable() {
					@Override
					public void run() {
						rMail.getMyMailDetail(MailConfigDO.getInstance(uuid), mailId, flag, mailConfig.getInboxIndex());
					}
				}).start();
				
			}
		});
		
		final TextView Reply = (TextView) ContentView.findViewById(R.id.mail_receive_detail_reply_textview);
		final TextView ReplyAll = (TextView) ContentView.findViewById(R.id.mail_receive_detail_reply_all);
		final TextView Forward = (TextView) ContentView.findViewById(R.id.mail_receive_detail_forward);
		imgDelete.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// Dialog id 607 is built in onCreateDialog as the delete confirmation.
				showDialog(607);
			}
		
		});
		btnExpand.setOnClickListener(new OnClickListener() 			{
			
			@Override
			public void onClick(View arg0) {
				shrinkLayout.setVisibility(View.GONE);
				expandLayout.setVisibility(View.VISIBLE);
				if (progressBar.getVisibility() == View.VISIBLE) {
					progressBar.clearAnimation();
					Animation ani = AnimationUtils.loadAnimation(context, R.anim.loading_ani);
					progressBar.startAnimation(ani);
				}
			}
		});
		btnShrink.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				shrinkLayout.setVisibility(View.VISIBLE);
				expandLayout.setVisibility(View.GONE);
				if (progressBar.getVisibility() == View.VISIBLE) {
					progressBar.clearAnimation();
					Animation ani = AnimationUtils.loadAnimation(context, R.anim.loading_ani);
					progressBar.startAnimation(ani);
				}
			}
		});
		
		
		btnBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		// Toggles the important bit. The label then offers the opposite action, and both the
		// in-memory mail and the stored state are updated so later reads agree.
		imgStar.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				logger.e("Star click start");
				MailProviderManager manager = MailProviderManager.getInstance(context);
				int stateTmp = mailTmp.getMailState();
				MailState msTmp = new MailState(stateTmp);
				if(msTmp.isImportantFlag()){
					msTmp.setImportantFlag(false);
					imgStar.setText(R.string.mail_mark_star_txt);					
				}else {
					msTmp.setImportantFlag(true);
					imgStar.setText(R.string.mail_cancel_star_txt);
				}
				mailTmp.setMailState(msTmp.getMailState());
				imgStar.invalidate();
				manager.updateMailState(uuid, uid, msTmp);
			}
		});
		
		
		// The list is shown when isAttachExpand is true, then scrolled to the bottom after 200 ms
		// so the new rows have been laid out first.
		btnAttachView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				if (isAttachExpand) {
					listView.setVisibility(View.VISIBLE);
					scroll.postDelayed(new Runnable() {
						@Override
						public void run() {
							scroll.fullScroll(ScrollView.FOCUS_DOWN);
						}
					},200);
					btnAttachExpand.setBackgroundResource(R.drawable.public_lager_all_arrow3);
				} else {
					listView.setVisibility(View.GONE);
					btnAttachExpand.setBackgroundResource(R.drawable.public_lager_all_arrow1);
				}
				isAttachExpand = isAttachExpand ? false:true;
			}
		});
		
	    imgReply.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The check keeps a second tap from reopening a menu that is already showing.
				if(!replyPopWindow.isShowing()){		    	
					replyPopWindow.showAsDropDown(v,54,3);
				}
			}
		});
	    // Reply gets type 1 and reply-all gets type 2; the compose screen also receives the
	    // account, the remote id and the mail's folder index as "source".
	    OnClickListener replyOnclick = new View.OnClickListener() {
	        public void onClick(View view) {
			    Intent intent = new Intent(MailReceiveDetailActivity.this, WriteMailActivity.class);
				Bundle bundle = new Bundle();
	        	if(view==Reply){
	    			bundle.putInt("type", 1);
	   		 	} else if(view==ReplyAll){
	    			bundle.putInt("type", 2);
	    		} else if(view==Forward){
	    			bundle.putInt("type", 3);
	    		}
	        	bundle.putString("uuid", uuid);
		        bundle.putString("oldid", mailTmp.getMailRemoteId());
		        bundle.putInt("source", mailTmp.getMailType());
				intent.putExtras(bundle);
				startActivity(intent);
				replyPopWindow.dismiss();
	        }
	    };
	    
	    // Handles Forward only. It builds a type-3 compose intent and reads the mail's state fresh
	    // from the provider. A fully received or sent-folder mail opens the editor at once; any
	    // other mail first gets a confirmation dialog, whose OK button starts the same intent. The
	    // Bundle lives in this listener and is reused, its values overwritten on each click.
	    OnClickListener unfinishClick = new View.OnClickListener() {
	    	Intent intent;
	    	String dialogTitle = "";
	    	Bundle bundle = new Bundle();
	    	Dialog dialog;
			public void onClick(View v) {
				if(v==Forward){
					dialogTitle = "没有下载完整邮件，是否要转发？";
					intent = new Intent(MailReceiveDetailActivity.this, WriteMailActivity.class);
	    			bundle.putInt("type", 3);
	    			bundle.putString("uuid", uuid);
			        bundle.putString("oldid", mailTmp.getMailRemoteId());
			        bundle.putInt("source", mailTmp.getMailType());
					intent.putExtras(bundle);
					replyPopWindow.dismiss();
				}
				 dialog = DialogFactory.getConfirmDialog(MailReceiveDetailActivity.this, "", dialogTitle, "取消", "确定", null, 
						new OnClickListener() {		
							@Override
							public void onClick(View arg0) {
									startActivity(intent);
							}
						});
				dialog.setCanceledOnTouchOutside(false);
				// A fresh database read, so a fetch finished after the screen opened is taken into
				// account.
				MailEntity mail = MailProviderManager.getInstance(context).getMailById(uuid, uid);
				MailState state = new MailState(mail.getMailState());				
				if(state.isReceivedFlag()
						|| mail.getMailType()==mailConfig.getSentIndex()){
					startActivity(intent);
				}else{
					dialog.show();
				}
			}
		};
		
		Reply.setOnClickListener(replyOnclick);
		ReplyAll.setOnClickListener(replyOnclick);
		Forward.setOnClickListener(unfinishClick);
	}
	/**
	 * Adds one single-line chip per name to the wrapping layout. Each name is resolved with the
	 * address at the same index, so toAddress must be at least as long as toNames; the resolved
	 * name is also written back into toNames.
	 */
	private void AddTextView(WrapLinearLayout layout,String[] toNames,String[] toAddress)
	{
		logger.e("begin AddTextView");
		if (toNames != null) {
			for (int i = 0; i < toNames.length; i++){
				toNames[i]=MailGlobal.getMyName(mailConfig, toAddress[i], toNames[i]);
				TextView txtTmp = new TextView(this);
				txtTmp.setTextColor(getResources().getColor(R.color.cor3));
				txtTmp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.siz4));
				txtTmp.setGravity(Gravity.CENTER);
				txtTmp.setBackgroundResource(R.drawable.mail_namebg_nm);
				txtTmp.setText(toNames[i]);	
				txtTmp.setSingleLine(true);
				layout.addView(txtTmp);
			}
		}
	}
	
	
	@SuppressLint("ResourceAsColor")
	private void InitMailData(final MailEntity mailTmp) {
		logger.e("begin InitMailData");
		WrapLinearLayout receiverDetailLayout = (WrapLinearLayout)this.findViewById(R.id.mail_receive_detail_receiver_layout);
		WrapLinearLayout ccDetailLayout = (WrapLinearLayout)this.findViewById(R.id.mail_receive_detail_cc_layout2);
		String subject = mailTmp.getSubject();
		// A null or empty subject is shown as a placeholder.
		if(subject==null || subject.equals("")){
			subject = "(无主题)";
		}
		txtHead.setText(subject);		
		String fromName = mailTmp.getFromName();
		String fromAddress = mailTmp.getFromAddr();
		fromName=MailGlobal.getMyName(mailConfig, fromAddress, fromName);
		txtSender.setText(fromName);

		Date date = new Date(mailTmp.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH点mm分");  
		txtTime.setText(sdf.format(date));
	
		// Names and addresses are split from the same To string and read as parallel arrays by
		// index.
		String []recipientNames = MailEntity.getSplitNames(mailTmp.getTo());
		String []toAddress = MailEntity.getSplitAddresses(mailTmp.getTo());
		// Builds the one-line summary, with recipients joined by "、": sender A with recipients B
		// and C gives "A发送至B、C".
		String strSendInfo = fromName+"发送至";
		if(recipientNames != null){
			for (int i = 0; i < recipientNames.length; i++){
				recipientNames[i]=MailGlobal.getMyName(mailConfig, toAddress[i], recipientNames[i]);
				if(i !=0){
					strSendInfo += "、";
				}
				strSendInfo += recipientNames[i];
			}
		}
         txtSendInfo.setText(strSendInfo);
         
         String []toNames = MailEntity.getSplitNames(mailTmp.getTo());
         AddTextView(receiverDetailLayout,toNames,toAddress);
         
         
         String strCC = mailTmp.getCc();
         // The CC row appears only when the CC string is not blank after trimming.
         if(strCC != null && !strCC.trim().equals("")){
        	 layoutCC.setVisibility(View.VISIBLE);
        	 String []ccNames = MailEntity.getSplitNames(mailTmp.getCc());
        	 String[] ccAddress = MailEntity.getSplitAddresses(mailTmp.getCc());
        	 AddTextView(ccDetailLayout,ccNames,ccAddress);
         }else{
        	 layoutCC.setVisibility(View.GONE);
         }		
         
		String bodyText = mailTmp.getHtmlBody();
		int state = mailTmp.getMailState();
		final MailState ms = new MailState(state);
		if(ms.isImportantFlag()){
			imgStar.setText(R.string.mail_cancel_star_txt);
		}else {
			imgStar.setText(R.string.mail_mark_star_txt);
		}
		detailAtts = mailTmp.getAttachment();
		
		// Reset before choosing a fetch, so the worker threads below and the load-full-mail tap
		// read the value set here.
		flag = 0;
		// POP3 fetches only the top of an inbox mail, and only when it is neither fully received
		// nor has a stored body. IMAP fetches the detail of any mail not yet fully received.
		if(mailConfig.isPop3()){
			if(mailTmp.getMailType() == mailConfig.getInboxIndex()){			
				if(!ms.isReceivedFlag() && TextUtils.isEmpty(mailTmp.getHtmlBody())){
					//获取主体内容
					final String mailId = mailTmp.getMailRemoteId();
					new Thread(new Runnable() {
						@Override
						public void run() {
							rMail.getMailTopDetail(MailConfigDO.getInstance(uuid), mailId, flag, mailConfig.getInboxIndex());
						}
					}).start();
				}
			} 
		}else{
			if(!ms.isReceivedFlag()){
				final String mailId = mailTmp.getMailRemoteId();
				flag |= 3;
				new Thread(new Runnable() {
					@Override
					public void run() {
						rMail.getImapMailDetail(MailConfigDO.getInstance(uuid), mailId, flag, mailConfig.getInboxIndex());
					}
				}).start();
			}
		}
		// A stored body is shown from the database at once. sendMessage queues it, so the WebView
		// loads after onCreate returns.
		if (ms.isReceivedFlag() || !TextUtils.isEmpty(mailTmp.getHtmlBody())) {
			Message message = new Message();
			message.what = 291;
			message.obj = bodyText;
			handler.sendMessage(message);
		}
		// Sent mails and fully received mails already hold their attachment list in the database,
		// so it is shown without a fetch.
		if (mailTmp.getMailType()==mailConfig.getSentIndex() || ms.isReceivedFlag()) {
			Message message = new Message();
			message.what = 292;
			handler.sendMessage(message);
		}
		
	}
	
	private ReceiveHandler rMail;
	
	// 291: 显示正文, 292: 显示附件, 293: 加载失败提示
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 291) {
				MyLogger.getLogger().d("init body");
				
				String bodyText = (String)msg.obj;
				// A null body only stops the spinner; the WebView stays hidden unless a 292
				// message shows it.
				if(bodyText == null){
					progressBar.setVisibility(View.GONE);
		        	progressBar.clearAnimation();
				}
				else{
					bodyText = MailGlobal.getWebString(bodyText);
					// MailGlobal.getWebString prepares the stored HTML for the WebView, which
					// loads it with a placeholder base URL and UTF-8.
					webView.loadDataWithBaseURL("http://", bodyText, "text/html", "utf-8", null);
				}
			
			} else if (msg.what == 292) {
				MyLogger.getLogger().d("init attachment");
				progressBar.setVisibility(View.GONE);
	        	progressBar.clearAnimation();
	        	webView.setVisibility(View.VISIBLE);
				// Re-reads the mail so attachments the fetch stored in the database replace the
				// in-memory list.
				mailTmp = MailProviderManager.getInstance(getApplicationContext()).getMailById(mailConfig.getUuid(), mailTmp.getMailRemoteId());
				detailAtts = mailTmp.getAttachment();
				
			
				// With no attachments, the load row is hidden only when nothing more can be
				// fetched: the mail is fully received or sent.
				if(detailAtts == null|| detailAtts.size() == 0)
				{
					int state = mailTmp.getMailState();
					MailState ms = new MailState(state);
					if(ms.isReceivedFlag()
							||mailTmp.getMailType()==mailConfig.getSentIndex()){
						  loadLayout.setVisibility(View.GONE);
					  }
					MyLogger.getLogger().d("attachment is null");	
				}
				else
				{				
					attachLayout.setVisibility(View.VISIBLE);
					loadLayout.setVisibility(View.GONE);
					attachProgressBar.clearAnimation();
					btnAttachView.setVisibility(View.VISIBLE);
					// Sent mails show their attachment list already expanded, with the matching
					// arrow.
					if(mailTmp.getMailType()==mailConfig.getSentIndex()){
						listView.setVisibility(View.VISIBLE);
						btnAttachExpand.setBackgroundResource(R.drawable.public_lager_all_arrow3);
					}
					
					TextView txtNum = (TextView)findViewById(R.id.mail_receive_detail_attach_num);
					txtNum.setText("附件：共"+detailAtts.size()+"个");
					
					// Each row map uses the keys name, size and down, which AttachListViewAdapter
					// reads alongside detailAtts.
					List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < detailAtts.size(); i++)
					{	
						Map<String, Object> listItem = new HashMap<String, Object>();
						
						String fileName = detailAtts.get(i).getName();
						logger.e("The attachment file name is:" + fileName);
						listItem.put("name", fileName);
						listItem.put("size", Utility.getFileSize(detailAtts.get(i).getSize()));
						listItem.put("down", R.drawable.mail_btn_download_pre);
						listItems.add(listItem);
					}
				
					AttachListViewAdapter attachAdapter = new AttachListViewAdapter(mailConfig,
							listItems, context, detailAtts,uid);
					listView.setAdapter(attachAdapter);
				}
			} else if (msg.what == 293) {
				MyLogger.getLogger().d("show toast");
				progressBar.setVisibility(View.GONE);
	        	progressBar.clearAnimation();
				String value = (String)msg.obj;
				MyLogger.getLogger().d("load failed: " + value);
				Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
				
				TextView mLoadingText=(TextView) MailReceiveDetailActivity.this.findViewById(R.id.txt_mail_receive_loading_attach);
				mLoadingText.setText("邮件加载失败");
				MailReceiveDetailActivity.this.findViewById(R.id.mail_receive_loading_attach).setVisibility(View.GONE);
				
			}
		}
	};
	
	/**
	 * Fetch callbacks from ReceiveHandler. Each sends its result to `handler` rather than touching
	 * views directly.
	 */
	OnReceiveListener onReceiveListener = new OnReceiveListener() {
		
		@Override
		public void onReceiveBodyText(String body) {
			logger.e("onReceiveBodyText callback");
			// A null body still sends 291 with no object, which stops the spinner.
			if(body == null){
				handler.sendEmptyMessage(291);
			}else{
				Message message = new Message();
				message.what = 291;
				message.obj = body;
				mailTmp.setHtmlBody(body);
				handler.sendMessage(message);
			}
		}

		@Override
		public void onReceiveAttachMent(List<AttachEntity> atts) {
			logger.d("onReceiveAttachMent callback");
			Message message = new Message();
			message.what = 292;
			// Stored before the message is sent; the 292 branch then replaces detailAtts with the
			// database copy.
			detailAtts = atts;
			mailTmp.setAttachment(detailAtts);
			handler.sendMessage(message);
			// Checked again after 200 ms, once the attachment list has changed the scroll content.
			scroll.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(tx!=null && detailAtts!=null && detailAtts.size()>0 && scroll.isOverView()){
						tx.setText(" "+detailAtts.size());
						showFloatView();
					}
				}
			},200);
		}

		@Override
		public void isGetMailDetailOK(boolean isOk, String attach) {
			logger.d("isGetMailDetailOK callback");
			Message message = new Message();
			// Only failure sends a message; success produces nothing here, since the body and
			// attachment callbacks carry the results.
			if(!isOk){
				message.what = 293;
				message.obj = attach;
				handler.sendMessage(message);
			}
		}
	};
	/**
	 * Asks ReceiveHandler to delete the mail for this account and folder, then closes the screen
	 * without waiting for the result.
	 */
	private void deleteHandle()
	{
		rMail.deteleMail(mailConfig, uuid, uid, mailTmp.getMailType());	
		finish();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 607 is the delete confirmation; every other id falls through to the default handling.
		if (id == 607) 
		{
			return DialogFactory.getConfirmDialog(this, "删除确认", "是否删除邮件?", "取消", "确定", null, new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					deleteHandle();
				}
			});
		}
		 return  super.onCreateDialog(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 610 reloads the mail and reposts 292 so the attachment section is rebuilt;
		// no message is sent if the mail is gone.
		if(resultCode == 610){
			Message message = new Message();
			message.what = 292;
			mailTmp = MailProviderManager.getInstance(context).getMailById(uuid, uid);
			if(mailTmp!=null){
				detailAtts = mailTmp.getAttachment();
				handler.sendMessage(message);			
			}
		
		}
	}
	
	/**
	 * Lets the scroll view take focus before its children, and move focus to itself on each touch,
	 * so the WebView or attachment list cannot grab focus and scroll the page to themselves.
	 * Returning false leaves normal touch scrolling in place.
	 */
	private void disableAutoScrollToBottom() {
		scroll.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scroll.setFocusable(true);
		scroll.setFocusableInTouchMode(true);
		scroll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				
				return false;
			}
		});
	}
}
