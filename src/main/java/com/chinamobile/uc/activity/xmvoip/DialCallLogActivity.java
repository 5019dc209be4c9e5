/*
 * Presents a VoIP dial pad whose twelve keys append characters to a DialTextView, and runs a
 * debounced T9 contact search on what has been typed. Each text change of 2 to 11 characters posts
 * a delayed message to a Handler and increments a static counter. The handler decrements the
 * counter and searches only when it reaches zero, so only the last keystroke of a quick burst runs
 * onSearch. initSearchList fills a single-result row, shows a match count when there are several,
 * and loads the match's photo off the main thread with ImageLoadTask. The call button passes
 * numbers of 3 to 12 trimmed characters to VoipService.callVoip and uploads a click event.
 */
package com.chinamobile.uc.activity.xmvoip;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.search.SearchResultForDialActivity;
import com.chinamobile.uc.bservice.voip.T9SearchService;
import com.chinamobile.uc.bservice.voip.VoipService;
import com.chinamobile.uc.serverservice.AcUploadUtils;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.view.DialTextView;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.SearchMatch;
import com.chinamobile.uc.vo.T9ResultMO;

import seldano.GloabData;

import java.util.List;

/**
 * VoIP 电话拨号盘
 */
public class DialCallLogActivity extends BaseActivity {
	private static final String TAG = "DialCallLogActivity";
	private LinearLayout ll_dial;
	private TextView tv_search_count;
	private LinearLayout ll_search_result;
	private RelativeLayout ll_singlesearch;
	/**
	 * Holds the text most recently passed to onSearch by the handler; being static, it is shared
	 * by every instance of this activity.
	 */
	private static String sInputPhoneNum = "";
	
	private ImageView idal_iv_n0;
	private ImageView idal_iv_n1;
	private ImageView idal_iv_n2;
	private ImageView idal_iv_n3;
	private ImageView idal_iv_n4;
	private ImageView idal_iv_n5;
	private ImageView idal_iv_n6;
	private ImageView idal_iv_n7;
	private ImageView idal_iv_n8;
	private ImageView idal_iv_n9;
	private ImageView idal_iv_nxin;
	private ImageView idal_iv_njin;
	private DialTextView tv_phone_num;
	
	private TextView tv_name_t9;
	private TextView tv_phonenum_t9;
	private TextView tv_pinyin_t9;
	private ImageView iv_icon_t9;
	
	private LinearLayout btn_call;
	private LinearLayout ll_key_rollback;
	
	/** 发送搜索信息的条数，只有最后一条消息才触发搜索 */
	private static int iSendMessageNum = 0;

	/** 拨号盘文字过长时，设置的最大文字长度 */
	private  int maxTextSize;

	/** 拨号盘文字是否过长 */
	private boolean isTextSmall;

	/** 从外层首页传过来电话号码 */
	private String phoneNum;
	
	/* 使用 Handler 延迟的办法来做模糊搜索 */
	private Handler handle = new Handler() {

		// Each delayed message decrements the counter, and the search runs only when no newer
		// message is pending. Example: typing "13" and then "138" within 500 ms posts two messages
		// and raises the counter to 2. The first delivery leaves 1 and does nothing; the second
		// leaves 0 and searches "138". An arg1 of 2 clears the row by searching ""; any other
		// value reads the current text.
		public void handleMessage(Message msg) {
			iSendMessageNum--;
			if(iSendMessageNum <= 0){
				if(msg.arg1 == 2){
					onSearch("");
				}else{
					sInputPhoneNum = tv_phone_num.getText().toString();
					onSearch(sInputPhoneNum);
				}
			}
		}
	};  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialcalllog);
		// The extra may be absent and leave this null; initDial only shows it when
		// TextUtils.isEmpty is false.
		phoneNum = getIntent().getStringExtra(GloabData.PHONE_NUM_NAME);	
		// initView must run before initDial, because initDial attaches listeners to the view
		// fields that initView assigns.
		initTile();
		initView();
		initDial();
	}

	/** 初始化控件 */
	private void initView() {
		ll_dial = (LinearLayout) findViewById(R.id.ll_dial);
		idal_iv_n0 = (ImageView) findViewById(R.id.dial_iv_n0);
		idal_iv_n1 = (ImageView) findViewById(R.id.dial_iv_n1);
		idal_iv_n2 = (ImageView) findViewById(R.id.dial_iv_n2);
		idal_iv_n3 = (ImageView) findViewById(R.id.dial_iv_n3);
		idal_iv_n4 = (ImageView) findViewById(R.id.dial_iv_n4);
		idal_iv_n5 = (ImageView) findViewById(R.id.dial_iv_n5);
		idal_iv_n6 = (ImageView) findViewById(R.id.dial_iv_n6);
		idal_iv_n7 = (ImageView) findViewById(R.id.dial_iv_n7);
		idal_iv_n8 = (ImageView) findViewById(R.id.dial_iv_n8);
		idal_iv_n9 = (ImageView) findViewById(R.id.dial_iv_n9);
		idal_iv_nxin = (ImageView) findViewById(R.id.dial_iv_nxin);
		idal_iv_njin = (ImageView) findViewById(R.id.dial_iv_njin);
		tv_phone_num = (DialTextView) findViewById(R.id.tv_phone_num);
		ll_key_rollback = (LinearLayout) findViewById(R.id.ll_key_rollback);
		btn_call = (LinearLayout) findViewById(R.id.btn_call);
		iv_icon_t9 = (ImageView) findViewById(R.id.iv_icon_t9);
		tv_name_t9 = (TextView) findViewById(R.id.tv_name_t9);
		tv_phonenum_t9 = (TextView) findViewById(R.id.tv_phonenum_t9);
		tv_pinyin_t9 = (TextView) findViewById(R.id.tv_pinyin_t9);
		tv_search_count = (TextView) findViewById(R.id.tv_search_count);
		ll_search_result = (LinearLayout) findViewById(R.id.ll_search_result);
		ll_singlesearch = (RelativeLayout) findViewById(R.id.ll_singlesearch);
	}

	/**
	 * 初始化标题
	 */
	private void initTile() {
		 // The left title button closes the dial pad, and the right button has no action.
		 TitleBar titleBar = new TitleBar(this);
		 titleBar.setTitleText(R.string.voipTel);
		 titleBar.setLeftBackgroundResource(R.drawable.icon_back);
		 titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			
			@Override
			public void onClickLeftButton() {
				finish();
			}
			
			@Override
			public void OnClickRightButton() {
				
			}
		});
		 
	}
	/** 初始化拨号盘界面 */
	private void initDial() {
		// Each key appends its character through getPhoneNum. Setting the text fires the
		// TextWatcher registered below, which drives the font size, the backspace visibility and
		// the search.
		idal_iv_n0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getPhoneNum("0");
			}
		});
		idal_iv_n1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getPhoneNum("1");
			}
		});
		idal_iv_n2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getPhoneNum("2");
			}
		});
		idal_iv_n3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getPhoneNum("3");
			}
		});
		idal_iv_n4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getPhoneNum("4");
			}
		});
		idal_iv_n5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getPhoneNum("5");
			}
		});
		idal_iv_n6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getPhoneNum("6");
			}
		});
		idal_iv_n7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getPhoneNum("7");
			}
		});
		idal_iv_n8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getPhoneNum("8");
			}
		});
		idal_iv_n9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getPhoneNum("9");
			}
		});
		idal_iv_nxin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getPhoneNum("*");
			}
		});
		idal_iv_njin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getPhoneNum("#");
			}
		});

		// A long press on backspace clears the whole number and hides the result row. Returning
		// true consumes the event, so the click handler does not also delete a character.
		ll_key_rollback.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View view) {
				ll_singlesearch.setVisibility(View.INVISIBLE);
				tv_phone_num.setText("");
				return true;
			}
		});
		ll_key_rollback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				delPhoneNum();
			}
		});

		btn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String phonenum = tv_phone_num.getText().toString().trim();
				
				// The trimmed number must be 3 to 12 characters long, otherwise a hint toast is
				// shown. For example, "12" is too short and a 13-digit string is too long.
				if(phonenum.length() < 3) {
					Toast.makeText(DialCallLogActivity.this, R.string.calltips, Toast.LENGTH_SHORT).show();
				}else if(phonenum.length() > 12) {
					Toast.makeText(DialCallLogActivity.this, R.string.calltips, Toast.LENGTH_SHORT).show();
				} else {
					// The field is cleared before the call is placed. Through the TextWatcher, the
					// empty text hides the backspace key.
					tv_phone_num.setText("");
					ll_singlesearch.setVisibility(View.INVISIBLE);
					VoipService.callVoip(phonenum, DialCallLogActivity.this);
					
					// 埋点:点击拨号按钮
					AcUploadUtils.getInstence().actionUpload("1005", "1005001", Long.toString(System.currentTimeMillis()), "",phonenum,DialCallLogActivity.this);
				}
			}
		});

		// 首页传过来的号码,写在号码显示框中
		if (!TextUtils.isEmpty(phoneNum)) {
			// The number is set before the TextWatcher is attached, so this prefilled value does
			// not start a search or change the font size.
			tv_phone_num.setText(phoneNum);
		}

		tv_phone_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.length() <= 0) {
					ll_key_rollback.setVisibility(View.INVISIBLE);
				} else {
				 
					String inputTxt = tv_phone_num.getText().toString();
					// The text shrinks to 20sp once the view returns true from isOverFlowed, and
					// the length at that moment is stored in maxTextSize. It goes back to 30sp
					// when the text gets shorter than that length. Example: overflow at 14
					// characters stores 14, and deleting down to 13 restores 30sp.
					if (tv_phone_num.isOverFlowed() && !isTextSmall) {
						// 如果拨号盘号码显示过长则把当前字体置小，最大化显示
						// 字体已经置小的话不必重复执行

						tv_phone_num.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						 20);
						 isTextSmall = true;
						 maxTextSize = inputTxt.length();
					}else if (inputTxt.length() < maxTextSize && isTextSmall) {
						 tv_phone_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
						 isTextSmall = false;
					}

					if (TextUtils.isEmpty(inputTxt)) {
						ll_key_rollback.setVisibility(View.INVISIBLE);
					}else{
						ll_key_rollback.setVisibility(View.VISIBLE);
					}

					Log.d("拨号盘搜索", "输入内容为：" + inputTxt);

					// arg1 = 1 tells the handler to search the current text after 500 ms. Lengths
					// outside 2..11, such as 1 or 12 characters, hide the result row and post
					// nothing.
					Message msg = new Message();
					msg.arg1 = 1;
					
					if(inputTxt.length() >= 2 && inputTxt.length() <= 11){
						handle.sendMessageDelayed(msg, 500);
						iSendMessageNum++;
					}else{
						ll_singlesearch.setVisibility(View.INVISIBLE);
					}
						
						
				}
			}

		});

		tv_phone_num
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						// The only menu entry copies the trimmed number to the system clipboard.
						MenuItem item_ims = menu.add(R.string.copy);
						item_ims.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@SuppressLint("NewApi") 
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								String text = tv_phone_num.getText().toString();
								ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								cm.setText(text.trim());
								return true;
							}
						});
					}

				});

	}

	/** 在当前输入的号码后追加一位 */
	private void getPhoneNum(String num) {
		// getText() is concatenated as a string, so the new character lands at the end of the
		// current number.
		String phonenum = tv_phone_num.getText() + num;
		setTextStyle(phonenum);
	}

	/** 设置输入的号码 */
	private void setTextStyle(String temp) {
		tv_phone_num.setText(temp);
	}

	/** 删除输入的内容 */
	private void delPhoneNum() {
		
		// Removes the last character. Empty text is left unchanged, and deleting the only
		// character sets an empty string.
		if(tv_phone_num.getText() != null) {
			String phonenum = tv_phone_num.getText().toString();
			if(phonenum.length()>0){
				phonenum = phonenum.substring(0, phonenum.length()-1);
				if(phonenum==null||phonenum.equals("")){
					tv_phone_num.setText("");
				}else{
					setTextStyle(phonenum);
				}
			}
		}
	}

	/** 设置接收广播的Filter */
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		// Adds this action to the filter the base activity uses for broadcasts; onReceive below
		// only delegates to the base class.
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	/**
	 * 根据关键字进行匹配查询。
	 * 
	 * @param text
	 *            输入的关键字
	 */
	public void onSearch(String text) {
		Log.i(TAG, "searchText = " + text);
		// Null, blank or single-character keys hide the row; anything longer shows it and fills it
		// from initSearchList.
		if (text == null || text.trim().equals("") || text.length() < 2) {
			ll_singlesearch.setVisibility(View.INVISIBLE);
		} else {
			ll_singlesearch.setVisibility(View.VISIBLE);
			initSearchList(text);
		}

	}
	
	/**
	 * 查询关键字匹配的结果
	 * 
	 * @param key
	 *            输入的关键字
	 */
	private void initSearchList(final String key) {

		// The row always shows the first match; result is final so the click listeners created
		// below can capture it.
		List<T9ResultMO> list = T9SearchService.do_search(key);
		if (list != null && list.size() > 0) {
			final T9ResultMO result = T9SearchService.do_search(key).get(0);
			
			// With several matches, the badge shows the count capped at "9+": 4 matches show "4"
			// and 10 show "9+". Tapping the row opens SearchResultForDialActivity with the key so
			// the user can pick one.
			if (list.size() > 1) {
				ll_search_result.setVisibility(View.VISIBLE);
				if (list.size() > 9) {
					tv_search_count.setText("9+");
				}else {
					tv_search_count.setText(list.size()+ "");
				}
				ll_singlesearch.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DialCallLogActivity.this, SearchResultForDialActivity.class);
						intent.putExtra("key", key);
						startActivity(intent);
					}
				});
			} else if (list.size() == 1) {
				ll_search_result.setVisibility(View.GONE);
				ll_singlesearch.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// An enterprise match calls the first listed number, and any other match
						// calls getPhoneNumber. Both happen only when the phone list is non-empty;
						// otherwise phoneNum stays "" and no call is made.
						String phoneNum = "";
						if (result.getPhoneNumList() != null && result.getPhoneNumList().size() > 0) {
							if(result.isEnterprise()){
								phoneNum = result.getPhoneNumList().get(0);
							}else{
								phoneNum = result.getPhoneNumber();
							}
						}
						if (!"".equals(phoneNum)) {// 如果可以打电话
							VoipService.callVoip(phoneNum, DialCallLogActivity.this);
						}
					}
				});
			}

			// Enterprise matches show a default header image at once, then ImageLoadTask swaps in
			// the photo. The timestamp tag ties the task to this search: if a later search retags
			// the view, the older bitmap is dropped.
			if (result.isEnterprise()) {
				if (result.getPhoneNumList() != null && result.getPhoneNumList().size() > 0) {
					tv_phonenum_t9.setText(result.getPhoneNumList().get(0));
				}
				tv_name_t9.setText(result.getName());
				String tag = System.currentTimeMillis() + "";
				iv_icon_t9.setVisibility(View.VISIBLE);
				iv_icon_t9.setTag(tag);
				iv_icon_t9.setImageResource(R.drawable.header_normal);
				new ImageLoadTask(iv_icon_t9, tag).execute(result);
			} else {
				String num = "";
				// The type of the first match decides the number shown. A NumMatch shows
				// getPhoneNumber; any other type shows the first entry in the phone list, or ""
				// when the list is empty.
				SearchMatch.MatchingType type = result.getMatchList().get(0).getMatchType();
				if (type == SearchMatch.MatchingType.NumMatch) { // 按照号码匹配
					num = result.getPhoneNumber();
				} else {
					if (result.getPhoneNumList() != null && result.getPhoneNumList().size() > 0) {
						num = result.getPhoneNumList().get(0);
					}
				}

				tv_phonenum_t9.setText(num);
				iv_icon_t9.setVisibility(View.GONE);

				tv_name_t9.setText(result.getName());
			}
		} else {
			ll_singlesearch.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fetches the match's bitmap from ImageCacheUtil off the main thread, by photo path for
	 * enterprise matches and by phone number otherwise. It yields null when the path or number is
	 * empty.
	 */
	public class ImageLoadTask extends AsyncTask<Object, Object, Bitmap> {
		private String tag; // 用来校验ImageView是否仍对应本次加载
		private ImageView iv;

		public ImageLoadTask(ImageView iv, String tag) {
			this.tag = tag;
			this.iv = iv;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			T9ResultMO result = (T9ResultMO) params[0];
			Bitmap bitmap = null;
			if (result.isEnterprise()) {
				String photoPath = result.getPhotoPath();
				if (!TextUtils.isEmpty(photoPath)) {
					bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath,null);
				}
			} else {
				if (!TextUtils.isEmpty(result.getPhoneNumber())) {
					bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPhone(result.getPhoneNumber(), DialCallLogActivity.this);
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The bitmap is applied only if it exists and the view still carries the tag this task
			// was created with, so a stale load cannot overwrite a newer result.
			if (null != result && tag.equals((String) iv.getTag())) {
				iv.setImageBitmap(result);
			}
		}

	}

	@Override
	public void onReceive(String action, int iResultCode, Bundle bData) {
		// Broadcasts are handled entirely by the base activity; the dial pad does nothing extra
		// with them.
		super.onReceive(action, iResultCode, bData);
	}

}
