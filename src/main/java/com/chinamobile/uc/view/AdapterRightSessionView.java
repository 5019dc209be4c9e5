/*
 * Renders one message sent by the current user as a right-aligned row, with separate text, image
 * and audio containers that each carry their own failure icon. setDate stores the message, fills
 * the matching container by content type and shows the user's own portrait. setMsgContentType
 * picks the visible container, and showDate formats the stored message's date and resets the
 * margin. Tapping any failure icon reaches onClick, which broadcasts a resend request built from
 * the message stored by setDate; a tap before any setDate does nothing.
 */
package com.chinamobile.uc.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.SelfinfoDetailActivity;
import com.chinamobile.uc.tools.DateTools;
import com.chinamobile.uc.tools.EmojisParseTools;
import com.chinamobile.uc.vo.SessionsMO;
import com.chinamobile.uc.vo.SessionsMO.MsgContentType;
import com.chinamobile.uc.vo.SessionsMO.MsgStateType;

import seldano.LogTools;
import seldano.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 群组消息界面聊天信息右布局
 * @class   AdapterRightSessionView
 *
 */
public class AdapterRightSessionView extends LinearLayout implements View.OnClickListener {
	private TextView tv_text;
	private TextView tv_time;
	private ImageView iv_portrait;
	private ImageView iv_state_audio;
	private ImageView iv_state_image;
	private ImageView iv_state_text;
	private ProgressBar pb_loading;
	private ProgressBar pb_txtLoading;
	private MediaAudioView mav_audio;
	private MediaImageView miv_image;
	private RelativeLayout rl_text;
	private RelativeLayout rl_image;
	private RelativeLayout rl_audio;
	private RelativeLayout rl_time_right_time;
	private RelativeLayout linearLayout1;
	private SessionsMO smo;

	public AdapterRightSessionView(Context context, AttributeSet attrs){
		super(context, attrs);
		// The layout is attached to this view first, so initView can look its children up by id.
		LayoutInflater.from(context).inflate(R.layout.float_right_session, this, true);
		initView();
	}
	
	private void initView() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_text = (TextView) findViewById(R.id.tv_text);
		iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		pb_txtLoading = (ProgressBar) findViewById(R.id.pb_txtLoading);
		iv_state_audio = (ImageView) findViewById(R.id.iv_state_audio);
		iv_state_image = (ImageView) findViewById(R.id.iv_state_image);
		iv_state_text = (ImageView) findViewById(R.id.iv_state_text);
		rl_audio = (RelativeLayout) findViewById(R.id.rl_audio);
		rl_image = (RelativeLayout) findViewById(R.id.rl_image);
		rl_text = (RelativeLayout) findViewById(R.id.rl_text);
		mav_audio = (MediaAudioView) findViewById(R.id.mav_session);
		miv_image = (MediaImageView) findViewById(R.id.miv_image);
		linearLayout1 = (RelativeLayout) findViewById(R.id.linearLayout1);
		rl_time_right_time = (RelativeLayout) findViewById(R.id.rl_time_right_time);
		
		//注册重发监听事件
		iv_state_audio.setOnClickListener(this);
		// All three failure icons share this view's onClick. Which icon was tapped is never
		// checked; the stored message alone decides what is resent.
		iv_state_image.setOnClickListener(this);
		iv_state_text.setOnClickListener(this);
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
		// Sent rows toggle whole container layouts, including their state icons and spinners,
		// rather than single views.
		case TEXT:
			rl_text.setVisibility(View.VISIBLE);
			rl_audio.setVisibility(View.GONE);
			rl_image.setVisibility(View.GONE);
			break;
			
		case IMAGE:
			rl_text.setVisibility(View.GONE);
			rl_audio.setVisibility(View.GONE);
			rl_image.setVisibility(View.VISIBLE);
			break;
			
		case AUDIO:
			rl_text.setVisibility(View.GONE);
			rl_audio.setVisibility(View.VISIBLE);
			rl_image.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 
	 * 发送文本消息展示
	 * @param smo 消息数据
	 * 
	 */
	public void setText(SessionsMO smo){
		String text = smo.getContent();
		//添加表情
		SpannableString spanText = EmojisParseTools.changeToFaceText(getContext(), text, 20);
		tv_text.setText(spanText);
		// FAILURE shows the tappable resend icon, DOING shows the text spinner, and any other
		// state shows neither.
		if(smo.getMsgState()==MsgStateType.FAILURE){
			iv_state_text.setVisibility(View.VISIBLE);
			pb_txtLoading.setVisibility(View.GONE);
			//重发消息
		}else if(smo.getMsgState()==MsgStateType.DOING){
			iv_state_text.setVisibility(View.GONE);
			pb_txtLoading.setVisibility(View.VISIBLE);
		}else{
			iv_state_text.setVisibility(View.GONE);
			pb_txtLoading.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 
	 * 发送图片消息展示
	 * @param smo 消息数据
	 * 
	 */
	public void setImage(SessionsMO smo){
		// Logs the attachment state. getSfMO() and its state must be non-null, or this line throws
		// before the row is updated.
		LogTools.i("adapterRight", smo.getSfMO().getMsgState().toString());
		// DOING shows the image's own progress bar, SUCCESS clears both indicators, and any other
		// state shows the tappable resend icon.
		if (smo.getSfMO().getMsgState() == MsgStateType.DOING) {
			iv_state_image.setVisibility(View.GONE);
			miv_image.setPBShow(true);
		}else if(smo.getSfMO().getMsgState() == MsgStateType.SUCCESS){
			iv_state_image.setVisibility(View.GONE);
			miv_image.setPBShow(false);
		}else{
			//显示感叹号，可点击
			iv_state_image.setVisibility(View.VISIBLE);
			miv_image.setPBShow(false);
		}
		String imgPath = smo.getSfMO().getFilePath();
		// A null path keeps the image view's previous path.
		if (imgPath != null) {
			// 设置图片
			miv_image.setImagePath(imgPath);
		}
	}
	
	/**
	 * 
	 * 发送语音消息展示
	 * @param smo 消息数据
	 * 
	 */
	public void setAudio(SessionsMO smo){
		// DOING is read from the attached file's state, while SUCCESS is read from the message's
		// own state. Any other combination shows the resend icon.
		if (smo.getSfMO().getMsgState() == MsgStateType.DOING) {
			iv_state_audio.setVisibility(View.GONE);
			pb_loading.setVisibility(View.VISIBLE);
		}else if(smo.getMsgState()==MsgStateType.SUCCESS){
			iv_state_audio.setVisibility(View.GONE);
			pb_loading.setVisibility(View.GONE);
		}else{
			//显示感叹号，可点击
			iv_state_audio.setVisibility(View.VISIBLE);
			pb_loading.setVisibility(View.GONE);
		}
		//文件路径
		String path = smo.getSfMO().getFilePath();
		if (path != null) {
			mav_audio.setFilePath(path);
		}
		// A null path or id leaves the audio widget's earlier value in place.
		String msgId = smo.getMsgID();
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
		// The portrait is always the current user's, looked up by the user's own id rather than
		// the message sender. A null bitmap keeps whatever image is already set.
		Bitmap photoDraw = Tools.getPortraitBySipId(Tools.getOwnId());
		if(photoDraw!=null){
			iv_portrait.setImageBitmap(photoDraw);
		}
		// Tapping opens SelfinfoDetailActivity with the message's SIP id under "sipId".
		iv_portrait.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getContext(), SelfinfoDetailActivity.class);
				intent.putExtra("sipId",smo.getSipID());
				getContext().startActivity(intent); 
			}
		});
	}
	
	/**
	 * 
	 * 发送消息显示
	 * @param smo 消息数据
	 * 
	 */
	public void setDate(SessionsMO smo) {
		//保存信息
		this.smo = smo;
		
		//设置显示文本类型消息
		switch (smo.getConType()) {
		// Content is filled by getConType; unmatched types go straight to setComInfo, which runs
		// for every message.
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

	@Override
	public void onClick(View v) {
		// Builds {type name, message id, payload}, where the payload is the text for TEXT and the
		// attachment file path otherwise. For example, an audio message gives {"AUDIO", id, path}.
		// The array is broadcast with "BC_SESSIONS_RECORDED" and "CMD_RESEND_MSG". The type test
		// compares the enum's string form with "TEXT".
		if(smo!=null){
			//第一个参数消息类型
			//第二个参数消息id
			//第三个参数为重发内容（文本为内容，图片/语音为路径）
			String[] parames = new String[3];
			parames[0] = smo.getConType().toString();
			parames[1] = smo.getMsgID();
			if(parames[0].equals("TEXT")){
				parames[2] = smo.getContent();
			}else{
				parames[2] = smo.getSfMO().getFilePath();
			}
			Tools.broadcast("BC_SESSIONS_RECORDED", "CMD_RESEND_MSG", parames);
		}
	}
	
	/**
	 * 
	 * 是否显示时间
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
			// The pattern comes from DateTools for this message's date and is applied to that same
			// date.
			SimpleDateFormat format = new SimpleDateFormat(form);
			//格式化
			String time = format.format(sendTime);
			//显示时间
			tv_time.setText(time);
			//显示内容
			rl_time_right_time.setVisibility(View.VISIBLE);
			//设置位置
			setPosition();
		}else{
			//隐藏内容
			rl_time_right_time.setVisibility(View.GONE);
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
		//计算右边距象素
		int width = (int) (10.0f * scale + 0.5f);
		//计算上边距象素
		int height = (int) (5.5 * scale + 0.5);
		// Same dp-to-px rounding as the received row. At density 1.5, (int)(15.5)=15 px right
		// margin and (int)(8.75)=8 px top margin.
		LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置外边距
		params.rightMargin = width;
		params.topMargin = height;   
        linearLayout1.setLayoutParams(params);
	}
}
