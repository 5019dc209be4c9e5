/*
 * Renders a chat conversation. For each message it chooses a bulletin row, a left bubble or a
 * right bubble, all held in one inflated layout. Bulletin messages (type GN) show their own time
 * and text. Other messages go right when the sender SIP ID equals the user's own ID, and left
 * otherwise. A date is shown on the first row and whenever more than ten minutes have passed since
 * the previous row's time.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.tools.DateTools;
import com.chinamobile.uc.view.AdapterLeftSessionView;
import com.chinamobile.uc.view.AdapterRightSessionView;
import com.chinamobile.uc.vo.SessionsMO;

import seldano.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 会话用ArrayAdapter
 *
 */
public class SessionAdapter extends ArrayAdapter<SessionsMO> {
	
	private static String TAG = "SessionsAdapter"; 
	
	/**
	 * Activity:activity
	 */
	private Activity activity = null;
	
	/**
	 * boolean:isShowDate
	 */
	private boolean isShowDate;
	
	/**
	 * string:ownID
	 */
	private String ownID;
	
	/**
	 * 构造函数
	 * @param activity
	 * @param items
	 */
	public SessionAdapter(Activity activity, List<SessionsMO> items) {
		// The resource IDs are 0 because getView inflates its own layout. ownID is read once, when
		// the adapter is built.
		super(activity, 0, 0, items);
		this.activity = activity;
		this.ownID = Tools.getOwnId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SessionsMO smo = this.getItem(position);
		String sipId = smo.getSipID();
		
		SessionsAdapterHolder sHolder;
		if (convertView == null) {// 初始化
			sHolder = new SessionsAdapterHolder();
			convertView = this.activity.getLayoutInflater().inflate(R.layout.adapter_session, null);
			sHolder.leftSession = (AdapterLeftSessionView) convertView.findViewById(R.id.asv_left);
			sHolder.rightSession = (AdapterRightSessionView) convertView.findViewById(R.id.asv_right);
			sHolder.ll_bulletin = (LinearLayout) convertView.findViewById(R.id.ll_bulletin);
			sHolder.tv_bulletin = (TextView) convertView.findViewById(R.id.tv_bulletin);
			sHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(sHolder);
		} else {
			sHolder = (SessionsAdapterHolder) convertView.getTag();// holder初始化
		}
		
		//公告消息
		if(smo.getMsgType() == SessionsMO.MsgType.GN){
			
			// Every row contains all three areas, so each branch hides the areas it does not use,
			// which clears state left by recycling.
			sHolder.leftSession.setVisibility(View.GONE);
			sHolder.rightSession.setVisibility(View.GONE);
			sHolder.ll_bulletin.setVisibility(View.VISIBLE);
			
			Date sendTime = smo.getAccOrSendDate();
			String form = DateTools.getIMDateFormat(sendTime, getContext());
			// DateTools chooses the pattern from the send time and context, and that same time is
			// then formatted with it.
			SimpleDateFormat format = new SimpleDateFormat(form);
			String time = format.format(sendTime );
			sHolder.tv_time.setText(time);
			
			String content = smo.getContent();
			sHolder.tv_bulletin.setText(content);
			
		}else{
			
			sHolder.ll_bulletin.setVisibility(View.GONE);
		
			// isShowDate is set again on every non-bulletin bind before use. Example: times 10:00
			// and 10:11 are 660000 ms apart, which is over 600000, so the date shows. Times 10:00
			// and 10:10 exactly are 600000 apart, so it does not.
			if(position == 0){
				isShowDate = true;
			}else{
				long curTime = smo.getAccOrSendDate().getTime();
				long lastTime = getItem(position - 1).getAccOrSendDate().getTime();
				if(curTime - lastTime > 10 * 60 * 1000){
					isShowDate = true;
				}else{
					isShowDate = false;
				}
			}
			
			// Calling equals on ownID means a null sender SIP ID simply goes to the left bubble.
			if(ownID.equals(sipId)){
				sHolder.leftSession.setVisibility(View.GONE);
				sHolder.rightSession.setVisibility(View.VISIBLE);
				sHolder.rightSession.setMsgContentType(smo.getConType());
				sHolder.rightSession.setDate(smo);
				sHolder.rightSession.showDate(isShowDate);
			}else{
				sHolder.rightSession.setVisibility(View.GONE);
				sHolder.leftSession.setVisibility(View.VISIBLE);
				sHolder.leftSession.setMsgContentType(smo.getConType());
				sHolder.leftSession.setDate(smo);
				sHolder.leftSession.showDate(isShowDate);
			}
			
		}
		
		return convertView;
	}

	/**
	 * holder 对象
	 *
	 */
	static class SessionsAdapterHolder{
		/**
		 * Row child views for both bubbles and the bulletin, cached in the row's tag.
		 */
		private AdapterLeftSessionView leftSession;
		private AdapterRightSessionView rightSession;
		private LinearLayout ll_bulletin;
		private TextView tv_bulletin;
		private TextView tv_time;
	}
}
