/*
 * Shows meetings in a three-group expandable list, with a header row per group and one child row
 * per meeting. The constructor keeps references to the three caller lists and calls initdata.
 * initdata copies the header names into groupList and places the lists in itemList in the order in
 * progress, not started, ended, so group positions 0, 1 and 2 always mean those states.
 * getGroupView hides the header of an empty group. getChildView writes times built by
 * Tools.getTimeString and formatDisplayTime, colours each row by meeting state, and wires the
 * enter button only for in-progress video meetings.
 */
package com.chinamobile.uc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.api.utils.android.ToastUtils;
import com.chinamobile.uc.R;
import com.chinamobile.uc.fragment.MeetingFragment;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.vo.MeetingMO;
import com.huawei.rcs.call.MeetingApi;

import seldano.GloabData;
import seldano.LogTools;
import seldano.MeetingConstant;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeetingListAdapter extends BaseExpandableListAdapter {
   
    private String TAG = MeetingListAdapter.class.getSimpleName();
    
    private Context context;
    /**
     * Header names passed by the caller; only initdata reads them, and they are expected in group
     * order: in progress, not started, ended.
     */
    private String[] groups;
    private List<String> groupList = new ArrayList<String>();
    private List<MeetingMO> meetingItems;
    private List<MeetingMO> notStartItems = new ArrayList<MeetingMO>();
    private List<MeetingMO> endedStartItems = new ArrayList<MeetingMO>();
    private List<MeetingMO> processingItems = new ArrayList<MeetingMO>();
    /**
     * Holds the three caller lists by reference, indexed by group position, so later changes to
     * those lists appear once the adapter is told the data changed.
     */
    private List<List<MeetingMO>> itemList = new ArrayList<List<MeetingMO>>();
    private DialogPageStandard dps;
    static String display = "";
    /**
     * Rebuilt for every child row and read right away, so it holds no state between calls.
     */
    private String timeStr;
    private MeetingFragment.IEnterMeetingListener listener;
    private MeetingMO mo;
    /**
     * Argument order differs from group order: notStarted, ended, then inProgress. Swapping them
     * puts rows under the wrong header.
     */
    public MeetingListAdapter(Context context, List<MeetingMO> notStarted,List<MeetingMO> ended, List<MeetingMO> inProgress, String[] names, MeetingFragment.IEnterMeetingListener mListener) {
        this.context = context ;
        this.listener = mListener;
        endedStartItems = ended;
        notStartItems = notStarted;
        processingItems = inProgress;
        groups = names;
        // Must run after groups is assigned, because initdata reads groups.length; a null names
        // array throws here.
        initdata(notStartItems,endedStartItems,processingItems);
    }
    public void setMeetingItems(List<MeetingMO> meetingmo){
        meetingItems = meetingmo;
    }

    // Group order: processing, not started, ended
    public void initdata(List<MeetingMO> notStarted, List<MeetingMO> endedStartItems2, List<MeetingMO> processingItems2) {
        // Both groupList and itemList are appended to and never cleared, so a second call would
        // add a second set of groups to both.
        int i = 0;
        // Each name becomes one group, while itemList always gets exactly three lists; with more
        // than three names, getChildrenCount would index past itemList.
        while ( i < groups.length)
        {
            groupList.add(groups[i]);
            i ++;
        }
        // This order fixes the meaning of positions 0, 1 and 2 that getGroupView and getChildView
        // test for.
        itemList.add(processingItems);
        itemList.add(notStartItems);
        itemList.add(endedStartItems);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the current size of the caller's list, so a list that has grown or shrunk is
        // counted afresh on each call.
        return itemList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return itemList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group; BaseExpandableListAdapter combines them with the
        // group id into one packed id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
    /**
     * One holder is shared by getGroupView and getChildView and is overwritten on every call, so
     * it is valid only within a single call.
     */
    ViewHolder holder = null;

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LogTools.i(TAG, "getGroupView postion " + groupPosition);
        View curView = convertView;
        LayoutInflater inflater = LayoutInflater.from(context);
        LogTools.d(TAG, "adapter getGroupView is running");
        // A recycled header view already carries the ViewHolder that was stored as its tag when it
        // was inflated below.
        if(curView !=null){
            holder = (ViewHolder) curView.getTag();
        }else{
            curView = inflater.inflate(R.layout.item_meet_listgroup, null);
            holder = new ViewHolder();
            curView.setTag(holder);
        }
        // The lookups run on every call, even for recycled views, so the holder fields always
        // point into curView.
        holder.vLine = curView.findViewById(R.id.v_line);
        holder.groupitem = (RelativeLayout) curView.findViewById(R.id.item_group_meeting);
        holder.groupEnditem = (RelativeLayout) curView.findViewById(R.id.item_group_endmeeting);
        // The first header hides its top separator line.
        if(groupPosition == 0){
            holder.vLine.setVisibility(View.GONE);
        }
        // The ended group starts with the end-style header; the emptiness checks below may change
        // this.
        if(groupPosition == 2 ){
            holder.groupitem.setVisibility(View.GONE);
            holder.groupEnditem.setVisibility(View.VISIBLE);
        }
        holder.statetext = (TextView) curView.findViewById(R.id.tv_meeting_text);
        holder.meetingstate = (ImageView) curView.findViewById(R.id.iv_meeting_updown);
        holder.statetext.setText(groupList.get(groupPosition).toString());

        // An empty in-progress or not-started group hides both header layouts, which collapses the
        // header. An empty ended group matches the next branch, which changes nothing, so it keeps
        // the end-style header set above.
        if(groupPosition == 0 && processingItems.size() == 0){//进行中的会议
            holder.groupitem.setVisibility(View.GONE);
            holder.groupEnditem.setVisibility(View.GONE);
        }else if(groupPosition == 1 && notStartItems.size() == 0){// 马上到时的会议
            holder.groupitem.setVisibility(View.GONE);
            holder.groupEnditem.setVisibility(View.GONE);
        }else if(groupPosition == 2 && endedStartItems.size() == 0 ){//已结束的会议
        }else{
            // Any non-empty group, including a non-empty ended group, falls through to the plain
            // header. For example, an ended group with 3 meetings shows the plain header, not the
            // end-style one.
            holder.groupitem.setVisibility(View.VISIBLE);
            holder.groupEnditem.setVisibility(View.GONE);
        }
        return curView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LogTools.i(TAG, "getChildView   groupPosition value " + groupPosition + "   childPosition value "
                + childPosition);

        // Used for both the empty-group guard and the last-row check.
        int num = getChildrenCount(groupPosition);
        View curView = null;

        // With no children there is nothing to bind, and null is returned.
        if (num <= 0) {
            return curView;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        LogTools.d(TAG, "adpter getChildView isrunning!!!!");
        // Final so that the click listener below sends this row's meeting.
        final MeetingMO item = itemList.get(groupPosition).get(childPosition);

        curView = convertView;

        if(curView !=null){
            holder = (ViewHolder) curView.getTag();
        }else{
            curView = inflater.inflate(R.layout.list_item_meeting, null);
            holder = new ViewHolder();
            curView.setTag(holder);
        }
        holder.viewline = (View) curView.findViewById(R.id.view_line);
        // The last row drops its separator. With 3 children, the row at childPosition 2 hides the
        // line and rows 0 and 1 show it.
        if((num-1) == childPosition)
        {
            holder.viewline.setVisibility(View.GONE);
        }else{
            holder.viewline.setVisibility(View.VISIBLE);
        }
        holder.subjectTV = (TextView) curView.findViewById(R.id.tv_meeting_subject);
        holder.bookerTV = (TextView) curView.findViewById(R.id.tv_meeting_booker);
        holder.timeTV = (TextView) curView.findViewById(R.id.tv_meeting_time);
        holder.enterTV = (ImageView) curView.findViewById(R.id.tv_meetinglist_enter);
        // Clears any handler a recycled row may still have. Only the in-progress video branch sets
        // a new one, and setting a listener makes the view clickable again.
        holder.enterTV.setOnClickListener(null);
        holder.enterTV.setClickable(false);
        holder.typeIV = (ImageView) curView.findViewById(R.id.iv_meeting_type);
        holder.statetext = (TextView) curView.findViewById(R.id.tv_meeting_textview);

        holder.subjectTV.setText(item.getSubject());

        String bookerInfo = context.getResources().getString(R.string.meeting_list_item_booker, item.getBookerName());

        holder.bookerTV.setText(bookerInfo);

        // The full date and time is formatted first, then replaced by a relative label.
        // formatDisplayTime must parse with the same pattern, including the double space.
        String mstartTimestr = Tools.getTimeString(item.getStartTime(),"yyyy.MM.dd  HH:mm");
        mstartTimestr = formatDisplayTime(mstartTimestr,"yyyy.MM.dd  HH:mm");
        String startTimer = Tools.getTimeString(item.getStartTime(),"HH:mm");
        String endTimestr = Tools.getTimeString(item.getEndTime(), "HH:mm");
        String starTime = Tools.getTimeString(item.getStartTime(), "yyyy.MM.dd");
        String endTime = Tools.getTimeString(item.getEndTime(), "yyyy.MM.dd");
        // The calendar dates of start and end are compared. A meeting from 23:00 to 01:00 the next
        // day prints "<label>   23:00~次日01:00"; a meeting from 09:00 to 10:30 on the same day
        // prints "<label>   09:00~10:30".
        if(!starTime.equals(endTime)){//次日
            timeStr = mstartTimestr + "   " +startTimer+"~"+"次日" + endTimestr; 
        }else{
            timeStr = mstartTimestr + "   " +startTimer+"~"+ endTimestr;
        }

        holder.timeTV.setText(timeStr);
        // Sets the normal icon for the media type. The in-progress and not-started branches swap
        // it for the pressed variant.
        if (item.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) {
            holder.typeIV.setImageResource(R.drawable.meeting_icon_voice_normal);
        }else{
            holder.typeIV.setImageResource(R.drawable.meeting_icon_video_normal);
        }
        if(item.getStateType() == MeetingMO.STATE_TYPE_PROCESSING ){//进行中
            if (item.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) {
                holder.typeIV.setImageResource(R.drawable.meeting_icon_voice_press);
            }else{
                holder.typeIV.setImageResource(R.drawable.meeting_icon_video_press);
            }
            // Both media types get the same enter image, but only video rows get a listener, so
            // audio rows stay unclickable after the reset above.
            if (item.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) {
                holder.enterTV.setImageResource(R.drawable.btn_in_nor);
            }else{
                holder.enterTV.setImageResource(R.drawable.btn_in_nor);
                holder.enterTV.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The global flag allows only one joined meeting at a time; a second tap
                        // shows a toast and returns.
                        if(GloabData.IS_ENTERMEETING){
                            ToastUtils.showShortToast(context, "只能加入一个会议");
                            return ;
                        }else{
                            // Joining is delegated to the fragment's callback. A null listener
                            // would only fail when the button is tapped.
                            listener.enterMeeting(item);
                        }
                    }
                });
            }
            holder.subjectTV.setTextColor(context.getResources().getColor(R.color.black));
            holder.timeTV.setTextColor(context.getResources().getColor(R.color.black));
            holder.bookerTV.setTextColor(context.getResources().getColor(R.color.black));

        }else if(item.getStateType() == MeetingMO.STATE_TYPE_ENDED){
            // Ended rows grey the subject, time and booker with the booker colour and show the
            // down-state enter image.
            holder.subjectTV.setTextColor(context.getResources().getColor(R.color.meetinglist_item_booker));
            holder.timeTV.setTextColor(context.getResources().getColor(R.color.meetinglist_item_booker));
            holder.bookerTV.setTextColor(context.getResources().getColor(R.color.meetinglist_item_booker));
            holder.enterTV.setImageResource(R.drawable.btn_in_down);
        }else if(item.getStateType() == MeetingMO.STATE_TYPE_NOTSTART){
            if (item.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) {
                holder.typeIV.setImageResource(R.drawable.meeting_icon_voice_press);
            }else{
                holder.typeIV.setImageResource(R.drawable.meeting_icon_video_press);
            }
            // Not-started rows recolour the subject and time to black and show the down-state
            // enter image.
            holder.subjectTV.setTextColor(context.getResources().getColor(R.color.black));
            holder.timeTV.setTextColor(context.getResources().getColor(R.color.black));
            holder.enterTV.setImageResource(R.drawable.btn_in_down);
        }
        return curView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    /**
     * A single holder class serves both layouts; only the fields that a given layout looks up are
     * filled.
     */
    class ViewHolder{
        View vLine;
        View viewline ;
        View viewline1;
        RelativeLayout groupitem;
        RelativeLayout groupnotice;
        RelativeLayout groupEnditem;
        TextView statetext;
        TextView tvnotice;
        ImageView meetingstate;
        TextView subjectTV;
        TextView bookerTV;
        TextView timeTV;
        ImageView enterTV;
        ImageView typeIV;
    }

    /**
     * Joins the meeting held in mo directly through MeetingApi and records the meeting id and host
     * in MeetingConstant statics before the join call.
     */
    private void enterMeeting() {
        String sipUri = Efetion.get_Efetion().ReadProfile(5, "GD", "Public_conference_accessNum_mediax", "0");
        // The profile value becomes a tel URI with the +86 country code.
        sipUri = "tel:+86" + sipUri;
        String conf_id = mo.getMeetingId();
        String hostId = mo.getBookerId();
        String ownId = Tools.get_own_id();
        String hostPwd = mo.getHostPwd();
        String attendeePwd = mo.getAttendeePwd();
        int confType = mo.getMediaType();
        Log.i(TAG, "一键入会, HostId : " + hostId);
        MeetingConstant.isPositiveMeet = true;
        MeetingConstant.meetId = conf_id;
        MeetingConstant.hostId = hostId;
        if (confType == MeetingMO.MEDIA_TYPE_AUDIO) {
            // The own id is given the "sip:" prefix before comparing, so own id "123" matches host
            // id "sip:123" and the host password is used; anyone else joins with the attendee
            // password.
            if (("sip:" + ownId).equals(hostId)) {
                MeetingApi.quickJoinAudioConf(sipUri, conf_id, hostPwd);
                Log.i("mediax", "主动加入音频会议..SipUri : " + sipUri + "..meetid :" + conf_id);
            } else {
                MeetingApi.quickJoinAudioConf(sipUri, conf_id, attendeePwd);
                Log.i("mediax", "主动加入音频会议..SipUri :" + sipUri + "..meetid :" + conf_id);
            }
        } else {
            if (("sip:" + ownId).equals(hostId)) {
                MeetingApi.quickJoinVideoConf(sipUri, conf_id, hostPwd);
                Log.i("mediax", "主动加入视频会议..SipUri : " + sipUri + "..meetid :" + conf_id);
            } else {
                MeetingApi.quickJoinVideoConf(sipUri, conf_id, attendeePwd);
                Log.i("mediax", "主动加入视频会议..SipUri :" + sipUri + "..meetid :" + conf_id);
            }
        }
    
    }
    
    /**
     * Turns a formatted time into a relative label. Before the current year gives yy/MM/dd; today,
     * tomorrow and yesterday give their labels; any other date gives MM/dd. A null time or a parse
     * failure gives "".
     */
    public static String formatDisplayTime(String time,String pattern){
        String display = "";
        // 60 seconds
int tMin = 60 * 1000;
// 60 minutes
int tHour = 60 * tMin;
// 24 hours
int tDay = 24 * tHour;

        if(time !=null){ 
            try{ 
                // A new SimpleDateFormat is built per call, in the default locale and time zone.
                Date tDate = new SimpleDateFormat(pattern).parse(time);
                int hour = tDate.getHours();
                long tempTime = tDate.getTime();
                // now
        Date today = new Date();
long yesterdayStart; 
long todayStart; 
long tommorowEnd;
        SimpleDateFormat thisYearDf = new SimpleDateFormat("yyyy");
        SimpleDateFormat todayDf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting with "yyyy" and parsing back gives 00:00 on 1 January of the current year.
        Date thisYear = new Date(thisYearDf.parse(thisYearDf.format(today)).getTime());
   
        
        // The same format-then-parse round trip cuts now down to local midnight today.
        todayStart = todayDf.parse(todayDf.format(today)).getTime();//today : today0:00:00
        
        // Day windows are fixed 24-hour steps from midnight: yesterday is [todayStart - tDay,
        // todayStart), today is [todayStart, todayEnd), and tomorrow is [todayEnd, todayStart + 2
        // * tDay).
        yesterdayStart = todayStart - tDay;//Yesterday
        
        long todayEnd = todayStart + tDay;//tommorrow.
        
        tommorowEnd = todayStart + 2 * tDay;//Tommorrow Ennd. 
                if(tDate != null){
                    SimpleDateFormat halfDf = new SimpleDateFormat("MM/dd");

                    long l = today.getTime() - tDate.getTime();
                    long k = tDate.getTime() - today.getTime();
                    // The year check runs first, so on 1 January a meeting from the previous day
                    // shows yy/MM/dd, not the yesterday label. A meeting at 08:00 tomorrow falls
                    // in the tomorrow window; one three days ahead falls through to MM/dd.
                    if(tDate.before(thisYear)){
                        display = new SimpleDateFormat("yy/MM/dd").format(tDate);
                    }else if(tempTime >= todayStart && tempTime < todayEnd){
                        display="今天";
                    }else if(tempTime >= todayEnd && tempTime < tommorowEnd){
                        display = "明天";//Tommorrow.
                    }else if(tempTime >= yesterdayStart && tempTime < todayStart){
                        display = "昨天";//昨天. 
                    }else{
                        display = halfDf.format(tDate);
                    }
                }
            }catch(Exception e){ 
                // Any exception leaves display as "", which is returned.
                e.printStackTrace();
            }         
        }
        
        return display;
    }
}
