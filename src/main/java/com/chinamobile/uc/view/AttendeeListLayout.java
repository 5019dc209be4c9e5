/*
 * Shows meeting attendees in two non-scrolling grids, one for those who joined and one for those
 * who did not. setState rebuilds two lists kept by this view from the given attendees by online
 * state, moves the first host to the front of the joined list, creates each grid's adapter on
 * first use, refreshes it and updates the count headings. The not-joined section is hidden when it
 * is empty. Taps in either grid resolve the attendee through that grid's adapter and pass it to
 * the listener from setOperatorListener, which must be set before any tap.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.adapter.MeetingAttendeeListAdapter;
import com.chinamobile.uc.interfaces.IMeetingAttendeeListOperatorListener;
import com.chinamobile.uc.vo.AttendeeMO;

import seldano.Tools;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 
 * @class AttendeeListLayout
 * 
 * 会议参与人员界面
 */
public class AttendeeListLayout extends RelativeLayout {

	/**
	 * 上下文
	 */
	protected Context context;

	//引用到参会人员列表gridView
	protected UnScrollGridView attendeeListGV;

	//未加入
	protected	UnScrollGridView attendeeListGV_no;
	
	//参会人员网格视图的适配器
	protected MeetingAttendeeListAdapter joinAdapter; 
	
	//未加入人员网格视图的适配器
	protected MeetingAttendeeListAdapter noJoinAdapter;
	
	/**
	 * These lists are reused across calls and passed to the adapters; setState clears them before
	 * refilling.
	 */
	private LinkedList<AttendeeMO>  offLineAttendees=new LinkedList<AttendeeMO>();
	
	private LinkedList<AttendeeMO>  onLineAttendees=new LinkedList<AttendeeMO>();
	
	private LinearLayout  ll_join_main,ll_noJoin_main;
	private TextView  tv_join,tv_noJoin;
	IMeetingAttendeeListOperatorListener operatorListener;

	public AttendeeListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_attendee_list,
				this, true);
		
		attendeeListGV = (UnScrollGridView) findViewById(R.id.gv_attendee_list);
		
		attendeeListGV_no = (UnScrollGridView) findViewById(R.id.gv_attendee_list_no);
		
		ll_join_main=(LinearLayout)findViewById(R.id.ll_join_meeting);
		
		ll_noJoin_main=(LinearLayout)findViewById(R.id.ll_no_join_meeting);
		
		tv_join=(TextView)findViewById(R.id.tv_join);
		
		tv_noJoin=(TextView)findViewById(R.id.tv_noJoin);
		
		// One listener serves both grids and tells them apart by the grid's view id.
		attendeeListGV.setOnItemClickListener(itemClickListener);
		
		attendeeListGV_no.setOnItemClickListener(itemClickListener);	
	}
	
	/**
	 * 按在线状态刷新已加入和未加入的参会人员列表
	 * @param attendees 参会人员
	 */
	public void setState(ArrayList<AttendeeMO>  attendees){
		
		// Clearing first makes each setState replace the previous split instead of adding to it.
		onLineAttendees.clear();
		
		offLineAttendees.clear();

		divideJoinAndNoJoinMember(attendees);
		
		if(offLineAttendees.size()==0)
		{
			ll_noJoin_main.setVisibility(View.GONE);
		}else{
			ll_noJoin_main.setVisibility(View.VISIBLE);
		}
		
		/**
		 *把主持人放在首位
		 */
		
		for (int i = 0; i < onLineAttendees.size(); i++) {
			
			// Only the first host found is moved, and the loop stops right after changing the
			// list. For example, [A, B(host), C] becomes [B, A, C].
			AttendeeMO attendeeMO=onLineAttendees.get(i);
			
			if(attendeeMO.isHost())
			{
				onLineAttendees.remove(attendeeMO);
				
				onLineAttendees.add(0, attendeeMO);
				
				break;
			}
			
		}
		
		// Each adapter is created once, on the first setState; later calls only hand it the list
		// and notify it.
		if(joinAdapter==null){
			joinAdapter=new MeetingAttendeeListAdapter(context, onLineAttendees,0);
			attendeeListGV.setAdapter(joinAdapter);
		}
		joinAdapter.setAttendees(onLineAttendees);
		joinAdapter.notifyDataSetChanged();
		
		// The heading is a formatted string resource filled with the attendee count as text.
		String str = Tools.getFormatString(
				context,	R.string.join_meeting_member,"" + onLineAttendees.size());
		
		tv_join.setText(str);		
		
		if(noJoinAdapter==null){
			noJoinAdapter=new MeetingAttendeeListAdapter(context, offLineAttendees,0);
			attendeeListGV_no.setAdapter(noJoinAdapter);
		}
		noJoinAdapter.setAttendees(offLineAttendees);
		noJoinAdapter.notifyDataSetChanged();
		str = Tools.getFormatString(
				context,	R.string.no_join_meeting_member,"" + offLineAttendees.size());
		tv_noJoin.setText(str);	
		
	}
	
	/**
	 * 分离已加入成员和未加入成员
	 * @param attendees 参会人员
	 */
	private void divideJoinAndNoJoinMember(ArrayList<AttendeeMO>  attendees){
		
		for (int i=0;i<attendees.size();i++){
			AttendeeMO mo=attendees.get(i);
			// Attendees whose state equals STATE_ONLINE go to the joined list, and every other
			// attendee goes to the not-joined list. A null state counts as not joined, because
			// equals is called on the constant.
			if(AttendeeMO.STATE_ONLINE.equals(mo.getOnLineState())){
				onLineAttendees.add(mo);
			}else{
				if(AttendeeMO.STATE_ONLINE.equals(mo.getOnLineState())&&!mo.isMobileNO()){
					continue;
				}
				offLineAttendees.add(mo);
			}
		}
		
	}
	
	AdapterView.OnItemClickListener  itemClickListener = new AdapterView.OnItemClickListener() {
  		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AttendeeMO attendee = null;
			// A parent with any other id leaves attendee null, and null is what the listener
			// receives.
			if(parent.getId()==R.id.gv_attendee_list){
				attendee = joinAdapter.getItem(position);
			}else if(parent.getId()==R.id.gv_attendee_list_no){
				attendee = noJoinAdapter.getItem(position);
			}
			operatorListener.gotoMemberDetailActivity(attendee);
		}
		
	};
	
	/**
	 * Stores the listener that every grid tap is forwarded to.
	 */
	public void setOperatorListener(IMeetingAttendeeListOperatorListener listener) {
		this.operatorListener = listener;
	}
	
	
}
