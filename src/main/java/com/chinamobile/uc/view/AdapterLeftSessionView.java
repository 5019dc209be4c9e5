/*
 * Renders one received group-chat message as a left-aligned row inflated from a layout. A caller
 * passes the message to setDate, which stores it, fills the bubble and state icons through
 * setText, setImage or setAudio according to the content type, and then fills the sender name and
 * portrait. setMsgContentType separately chooses which of the text, audio or image areas is
 * visible. showDate(true) reads the message stored by setDate, so setDate must run first. The text
 * view used for messages is chosen once, at construction, from the screen height.
 */
package com.chinamobile.uc.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.sessions.SessionService;
import com.chinamobile.uc.tools.DateTools;
import com.chinamobile.uc.tools.EmojisParseTools;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.SessionsMO;
import com.chinamobile.uc.vo.SessionsMO.MsgContentType;
import com.chinamobile.uc.vo.SessionsMO.MsgStateType;
import com.chinamobile.uc.vo.SessionsMO.MsgType;

import seldano.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 群组消息界面聊天信息左布局
 * @class   AdapterLeftSessionView
 *
 */
public class AdapterLeftSessionView extends LinearLayout{
	private TextView tv_name;
	private TextView tv_text;
	private TextView tv_time;
	private TextView tv_text_big;
	private ImageView iv_portrait;
	private ImageView iv_session_state;
	private ImageView iv_play_state;
	private MediaAudioView mav_audio;
	private MediaImageView miv_image;
	private RelativeLayout rl_audio;
	private RelativeLayout rl_time_left_time;
	private ProgressBar pb;
	private RelativeLayout linearLayout1;
	private SessionsMO smo;

	public AdapterLeftSessionView(Context context, AttributeSet attrs){
		super(context, attrs);
		// Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
		// so initView can find them with findViewById; this must happen before initView runs.
		LayoutInflater.from(context).inflate(R.layout.float_left_session, this, true);
		initView();
	}

	private void initView() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
		iv_session_state = (ImageView) findViewById(R.id.iv_session_state);
		iv_play_state = (ImageView) findViewById(R.id.iv_play_state);
		rl_audio = (RelativeLayout) findViewById(R.id.rl_audio);
		pb = (ProgressBar) findViewById(R.id.pb_loading);
		mav_audio = (MediaAudioView) findViewById(R.id.mav_session);
		miv_image = (MediaImageView) findViewById(R.id.miv_image);
		linearLayout1 = (RelativeLayout) findViewById(R.id.linearLayout1);
		rl_time_left_time = (RelativeLayout) findViewById(R.id.rl_time_left_time);
		// isLargeScreen casts the context to Activity, so this view must be built with an Activity
		// context. Screens taller than 1280 px use the big text view, and every later text call
		// goes to the chosen one.
		if(isLargeScreen()){
			tv_text = (TextView)findViewById(R.id.tv_text_big);
		}else{
			tv_text = (TextView)findViewById(R.id.tv_text);
		}
		// Forces the chosen text view visible whatever its layout default is; setMsgContentType
		// hides it again for image and audio rows.
		tv_text.setVisibility(View.VISIBLE);
		
	}

	/**
	 * 
	 * 设置消息类型
	 * @param contentType 消息类型
	 * 
	 */
	public void setMsgContentType(MsgContentType contentType){
		//设置显示文本类型消息
		switch (contentType) {
		// Exactly one of the three areas is shown for each known type. Any other value leaves the
		// current visibility unchanged, so callers must pair this with setDate.
		case TEXT:
			tv_text.setVisibility(View.VISIBLE);
			rl_audio.setVisibility(View.GONE);
			miv_image.setVisibility(View.GONE);
			break;

		case IMAGE:
			tv_text.setVisibility(View.GONE);
			rl_audio.setVisibility(View.GONE);
			miv_image.setVisibility(View.VISIBLE);
			break;

		case AUDIO:
			tv_text.setVisibility(View.GONE);
			rl_audio.setVisibility(View.VISIBLE);
			miv_image.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * 接收文本消息展示
	 * @param smo 消息数据
	 * 
	 */
	public void setText(SessionsMO smo){
		//隐藏
		iv_play_state.setVisibility(View.GONE);

		// EmojisParseTools turns the emoji codes in the content into spans before the text is set.
		String text = smo.getContent();
		//添加表情
		SpannableString spanText = EmojisParseTools.changeToFaceText(getContext(), text,20);
		tv_text.setText(spanText);
		// Only FAILURE shows the warning icon. DOING and SUCCESS both hide it, so received text
		// rows never show progress.
		if(smo.getMsgState()==MsgStateType.FAILURE){
			iv_session_state.setVisibility(View.VISIBLE);
		}else{
			iv_session_state.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 
	 * 接收图片消息展示
	 * @param smo 消息数据
	 * 
	 */
	public void setImage(SessionsMO smo){
		// The unplayed marker only makes sense for audio, so image rows hide it.
		iv_play_state.setVisibility(View.GONE);
		
		// State is read from the attached file object, not from the message. DOING shows the image
		// view's own progress bar, SUCCESS shows nothing, and any other state shows the warning
		// icon.
		if (smo.getSfMO().getMsgState() == MsgStateType.DOING) {
			miv_image.setPBShow(true);
			iv_session_state.setVisibility(View.GONE);
		}else if(smo.getSfMO().getMsgState() == MsgStateType.SUCCESS){
			miv_image.setPBShow(false);
			iv_session_state.setVisibility(View.GONE);
		}else{
			//显示感叹号
			miv_image.setPBShow(false);
			iv_session_state.setVisibility(View.VISIBLE);
		}
		String path = smo.getSfMO().getFilePath();
		// A null path leaves the image view with whatever path it already had. setOwn receives
		// whether the sender's SIP id equals the current user's id, and getSipID must be non-null
		// for that call.
		if(path!=null){
			miv_image.setImagePath(path);
			miv_image.setOwn(smo.getSipID().equals(Tools.getOwnId()));
		}
	}
	
	/**
	 * 
	 * 接收音频消息展示
	 * @param smo 消息数据
	 * 
	 */
	public void setAudio(final SessionsMO smo){
		// Uses the same three-way state mapping as images, but the progress bar belongs to this
		// row.
		if (smo.getSfMO().getMsgState() == MsgStateType.DOING) {
			pb.setVisibility(View.VISIBLE);
			iv_session_state.setVisibility(View.GONE);
		}else if(smo.getSfMO().getMsgState() == MsgStateType.SUCCESS){
			pb.setVisibility(View.GONE);
			iv_session_state.setVisibility(View.GONE);
		}else{
			//显示感叹号
			pb.setVisibility(View.GONE);
			iv_session_state.setVisibility(View.VISIBLE);
		}
		// hasPlay drives both the unplayed dot and the audio widget's played flag, so the two stay
		// in step.
		if(smo.hasPlay()){
			iv_play_state.setVisibility(View.GONE);
			mav_audio.setHasPlayed(true);
		}else{
			iv_play_state.setVisibility(View.VISIBLE);
			mav_audio.setHasPlayed(false);
		}
		// The listener captures this message. On a play that reports hasPlayed false, it stores
		// the played state through SessionService, updates the in-memory message, marks the widget
		// and hides the dot. Plays that report true change nothing. Each bind replaces the
		// previous listener.
		mav_audio.setOnPlayListener(new MediaAudioView.OnPlayListener() {
			
			@Override
			public void played(boolean hasPlayed) {
				if(!hasPlayed){
					SessionService.updatePlayState(smo.getMsgID(), true);
					smo.setHasPlay(true);
					mav_audio.setHasPlayed(true);
					iv_play_state.setVisibility(View.GONE);
				}
			}
		});
		//文件路径
		if(smo.getSfMO().getFilePath()!=null){
			String path = smo.getSfMO().getFilePath();
			mav_audio.setFilePath(path);
		}
		String msgId = smo.getMsgID();
		// A null path or a null id leaves the widget's earlier value in place.
		if(msgId!=null){
			mav_audio.setMsgId(msgId);
		}
	}
	
	/**
	 * 
	 * 显示头像信息
	 * @param smo 消息数据
	 * 
	 */
	private void setComInfo(final SessionsMO smo) {
		// MsgType.IM messages hide the sender name. Every other type shows the name resolved from
		// the sender's SIP id.
		if(smo.getMsgType()==MsgType.IM){
			tv_name.setVisibility(View.GONE);
		}else{
			tv_name.setVisibility(View.VISIBLE);
			//显示昵称
			String name = Tools.getNameBySipid(smo.getSipID());
			tv_name.setText(name);
		}
		// 设置头像
		String photoPath = EnterpriseBookService.GetEmployeePortraitPath(smo.getSipID());
		// The portrait comes only from the in-memory LRU cache, keyed by the portrait path. A
		// cache miss shows the default header drawable, and nothing is loaded from disk here.
		Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath,null);
		if(bitmap!=null){
			iv_portrait.setImageBitmap(bitmap);
		}else{
			iv_portrait.setImageResource(R.drawable.header_normal_a);
		}
		// Tapping the portrait opens EmpDetailActivity, passing the employee uid looked up from
		// the sender's SIP id under "emp_uid".
		iv_portrait.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getContext(), EmpDetailActivity.class);
				intent.putExtra("emp_uid",EnterpriseBookService.getUidBySipId(smo.getSipID()));
				getContext().startActivity(intent); 
			}
		});
	}

	/**
	 * 
	 * 设置群消息接收显示
	 * @param smo 消息数据
	 * 
	 */
	public void setDate(SessionsMO smo) {
		//保存信息
		this.smo = smo;
		//设置显示文本类型消息
		switch (smo.getConType()) {
		// Content is filled according to getConType. Unmatched types fall through to setComInfo,
		// which runs for every message.
		case TEXT:
			setText(smo);
			break;
			
		case IMAGE:
			setImage(smo);
			break;
			
		case AUDIO:
			setAudio(smo);
			break;

		default:
			break;
		}
		
		//设置用户显示信息
		setComInfo(smo);
		
	}
	/**
	 * 
	 * 根据参数显示隐藏日期
	 * @param isShowDate 是否显示
	 * 
	 */
	public void showDate(boolean isShowDate) {
		//判断是否需要显示时间
		if(isShowDate){
			//获取消息时间
			Date sendTime = smo.getAccOrSendDate();
			//获取格式化样式
			String form = DateTools.getIMDateFormat(sendTime, getContext()); 
			// The pattern is chosen by DateTools from this message's date and the context, then
			// applied to that same date.
			SimpleDateFormat format = new SimpleDateFormat(form);
			//格式化
			String time = format.format(sendTime);
			//显示时间
			tv_time.setText(time);
			//显示内容
			rl_time_left_time.setVisibility(View.VISIBLE);
			//设置位置
			setPosition();
		}else{
			//隐藏内容
			rl_time_left_time.setVisibility(View.GONE);
			//设置位置
			setPosition();
		}
	}

	/**
	 * 
	 * 设置位置
	 * 
	 */
	public void setPosition(){
		//获取屏幕密度
		float scale = ((Activity) getContext()).getResources().getDisplayMetrics().density;
		//计算左边距象素
		int width = (int) (10.0f * scale + 0.5f);
		//计算上边距象素
		int height = (int) (5.5 * scale + 0.5);
		// Converts dp to px with rounding. At density 2.0, (int)(10*2+0.5)=20 px left margin and
		// (int)(5.5*2+0.5)=11 px top margin. The inner layout's params are replaced with full
		// width and wrapped height on every call.
		LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置外边距
		params.leftMargin = width;
		params.topMargin = height;   
        linearLayout1.setLayoutParams(params);
	}
	// 屏幕高度超过1280时使用大字号文本
	private boolean isLargeScreen() {
		Display display;
		display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
		// Compares the display height in pixels; a height of exactly 1280 counts as not large.
		if (display.getHeight() <= 1280) {
			return false;
		} else {
			return true;
		}
	}
}
