/*
 * Shows the attendee list of a conference and lets the user add members or open a member's detail
 * page. Each time the hosting activity reports meeting state through onChange, the fragment stores
 * the meeting, works out whether the current user booked it, and shows either the host layout or
 * the plain attendee layout. Both layouts call back into one shared operator listener, which reads
 * the stored meeting. Adding members sends the current attendees, split into enterprise and
 * phone-number lists, to the member picker and waits for its result under REQUEST_CODE.
 */
package com.chinamobile.uc.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.activity.enterprise.BuddyDetailActivity;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
import com.chinamobile.uc.activity.enterprise.SelfinfoDetailActivity;
import com.chinamobile.uc.activity.mediax.conference.MeetingControlActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.syscontacts.SysContactsDao;
import com.chinamobile.uc.interfaces.IMeetingAttendeeListOperatorListener;
import com.chinamobile.uc.view.AttendeeListLayout;
import com.chinamobile.uc.view.AttendeeListLayoutHost;
import com.chinamobile.uc.vo.AttendeeMO;
import com.chinamobile.uc.vo.BuddyDetailMO;
import com.chinamobile.uc.vo.MeetingMO;

import seldano.GloabData;
import seldano.Tools;

import java.util.ArrayList;

public class MeetingAttendeeListFragment extends BaseFragment implements MeetingControlActivity.MeetingStateListener
{

    private static final String TAG = "MeetingAttendeeListFragment";

    private static final int EXTRA_MEMEBER = 5;

    /**
     * Request code for the member picker; onActivityResult ignores every other code.
     */
    private static final int REQUEST_CODE = 5;

    /**
     * Layout
     */
    private View view;

    private LinearLayout llLeftBtn;

    private TextView tvTitle;

    private AttendeeListLayout attendeeLayout;

    private ImageView pageTagLeftIV;

    private TextView stateTipTV;

    private AttendeeListLayoutHost hostLayout;

    /**
     * Recomputed on every onChange call and picks which of the two layouts is visible.
     */
    private boolean isHost;

    Dialog dialog;

    /**
     * Latest meeting from onChange; the operator listener and the member picker launch read it.
     */
    private MeetingMO meeting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view must be inflated and its widgets bound here, because onChange writes to these
        // fields without null checks (tvTitle aside).
        initView(inflater, container);
        return view;
    }

    private void initView(LayoutInflater inflater, ViewGroup container)
    {
        view = inflater.inflate(R.layout.fragment_meeting_attendee_list, container, false);

        llLeftBtn = (LinearLayout) view.findViewById(R.id.ll_btn_left);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        pageTagLeftIV = (ImageView) view.findViewById(R.id.iv_pagetag_left);
        stateTipTV = (TextView) view.findViewById(R.id.tv_meeting_state_tip);
        attendeeLayout = (AttendeeListLayout) view.findViewById(R.id.view_attendee);
        hostLayout = (AttendeeListLayoutHost) view.findViewById(R.id.view_host);
        // The host layout gets the activity so it can start its own actions from it.
        hostLayout.setActivity(getActivity());

        dialog = new Dialog(getActivity(), R.style.dialog_meeting_control);

        // The left title-bar button behaves like the system Back key.
        llLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onChange(MeetingMO meeting)
    {

        // Kept so that later taps on add and detail work on this snapshot; the listener is only
        // attached below, so no tap can reach it before a meeting is stored.
        this.meeting = meeting;

        String ownId = Tools.getOwnId();

        // The booker id carries a "sip:" prefix, so the own id is prefixed before the comparison;
        // for example own id 1001 matches a booker of "sip:1001".
        if (("sip:" + ownId).equals(meeting.getBookerId()))
        {
            isHost = true;
        }
        else
        {
            isHost = false;
        }

            /**
             * deal with attendees' member view
             **/

        if (isHost)
        {
            attendeeLayout.setVisibility(View.GONE);
            hostLayout.setVisibility(View.VISIBLE);

            hostLayout.setState(meeting.getAttendees());
            hostLayout.setOperatorListener(operatorListener);

        }
        else
        {
            attendeeLayout.setVisibility(View.VISIBLE);
            hostLayout.setVisibility(View.GONE);

            attendeeLayout.setState(meeting.getAttendees());
            // In attendee mode the host layout's listener is cleared so the hidden host layout
            // cannot trigger add or detail actions.
            hostLayout.setOperatorListener(null);
            attendeeLayout.setOperatorListener(operatorListener);
        }

        // The left page tag is hidden for any meeting whose media type is not video.
        if (  meeting.getMediaType()!= MeetingMO.MEDIA_TYPE_VIDEO)
        {
            pageTagLeftIV.setVisibility(View.GONE);
        }

        if (tvTitle != null)
        {
            tvTitle.setText(meeting.getSubject());
        }

    }

    @Override
    public void onReceive(String action, int type, Bundle bundle)
    {
    }

    /**
     * Shared by both layouts; every callback reads the meeting stored by onChange.
     */
    IMeetingAttendeeListOperatorListener operatorListener = new IMeetingAttendeeListOperatorListener() {
        @Override
        public void onAddAttendee()
        {
            // Capacity check: with a meeting size of 5 and 3 attendees the picker opens; at 5
            // attendees a "max reached" toast is shown instead.
            if (meeting.getSize() > meeting.getAttendees().size())// 可以继续加人
            {
                gotoSelectMemberActivity();
            }
            else
            // 不能继续加人
            {
                Tools.showToast(getActivity(), R.string.meeting_cloume_max);
            }
        }

        @Override
        public void gotoMemberDetailActivity(AttendeeMO item)
        {
            // Non-mobile attendees are resolved through the enterprise book by SIP id; mobile
            // attendees go through the phone's contacts by number.
            if (!item.isMobileUser())
            {
                String uid = EnterpriseBookService.getUidBySipId(item.getSipId());
                String ownId = Tools.get_own_id();
                Intent intent = null;
                // Tapping yourself opens your own profile page instead of an employee page.
                if (!TextUtils.isEmpty(item.getSipId()) && item.getSipId().equals(ownId))
                {
                    intent = new Intent(getActivity(),
                            SelfinfoDetailActivity.class);
                    startActivity(intent);
                }
                else
                {
                    intent = new Intent(getActivity(),
                            EmpDetailActivity.class);
                    intent.putExtra("emp_uid", uid);
                    startActivity(intent);
                }
            }
            else
            {
                String number = item.getNumber();
                String position = "0";
                BuddyDetailMO bd = SysContactsDao.getBuddyDetailByPhone(getActivity(), number);
                // A detail page opens only when the number matches a local contact id; otherwise
                // the tap does nothing.
                if (!TextUtils.isEmpty(bd.contact_id))
                {
                    Intent lintent = new Intent(getActivity(),
                            BuddyDetailActivity.class);
                    lintent.putExtra("position", position);
                    lintent.putExtra("number", number);
                    lintent.putExtra("contactID", bd.contact_id);
                    startActivity(lintent);
                }
            }
        }
    };

    protected void gotoSelectMemberActivity()
    {
        // The four lists are fields reused across launches, so they are emptied first; the
        // selected lists stay empty and are sent as empty extras.
        filtedEnterpriseMem.clear();
        filtedLocalMem.clear();

        selectedEnterpriseMem.clear();
        selectedLocalMem.clear();

        for (int i = 0; i < meeting.getAttendees().size(); i++)
        {
            AttendeeMO mo = meeting.getAttendees().get(i);
            String sipid = mo.getSipId();
            if (sipid != null)
            {
                // The own entry is inserted at index 0, so attendees [A, self] give
                // filtedEnterpriseMem [self, A].
                if (sipid.equals(Tools.getOwnId()))
                {
                    filtedEnterpriseMem.add(0, mo.getNumber());
                }
                else if (mo.isMobileNO())
                {
                    filtedLocalMem.add(mo.getNumber());
                }
                else
                {
                    filtedEnterpriseMem.add(mo.getNumber());
                }
            }
            else
            {
                // Attendees without a SIP id are passed on only if they have a mobile number; any
                // other one is left out of both lists. For example self, enterprise user A and a
                // phone-only B give filtedEnterpriseMem [self, A] and filtedLocalMem [B].
                if (mo.isMobileNO())
                    filtedLocalMem.add(mo.getNumber());
            }
        }

        String title = getResources().getString(R.string.meeting_select_member);
        Intent intent = new Intent(getActivity(), SelectMemberActivity.class);
        intent.putExtra(SelectMemberActivity.TITLE, title);
        intent.putExtra(SelectMemberActivity.TITLEBAR_RIGHT_TEXT,
                getResources().getString(R.string.meeting_nextstep));
        // Picker mode 2, with results delivered on back and the meeting passed along under the key
        // given by "VO_key".
        intent.putExtra(SelectMemberActivity.SELECT_MODEL, 2);
        intent.putExtra("isSetResultOnBack", true);
        intent.putExtra(GloabData.MEETING_MO, meeting);
        intent.putExtra("VO_key", GloabData.MEETING_MO);
        intent.putExtra("nextAction", GloabData.ACTION_CHECK_MEETING_MEMBER_ACTIVITY);
        intent.putStringArrayListExtra("filtedEnterpriseMem", filtedEnterpriseMem);
        intent.putStringArrayListExtra("selectedEnterpriseMem", selectedEnterpriseMem);
        intent.putStringArrayListExtra("filtedLocalMem", filtedLocalMem);
        intent.putStringArrayListExtra("selectedLocalMem", selectedLocalMem);
        intent.putExtra("WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY", "MEETING_CONTROL_ACTIVITY");
        // The picker gets the meeting size as its cap, the same limit onAddAttendee checks.
        intent.putExtra("MAX_NUMBER", meeting.getSize());
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Numbers of current attendees, filled by gotoSelectMemberActivity, sent to the picker as its
     * filtered entries.
     */
    ArrayList<String> filtedEnterpriseMem = new ArrayList<String>();
    ArrayList<String> selectedEnterpriseMem = new ArrayList<String>();

    ArrayList<String> filtedLocalMem = new ArrayList<String>();
    ArrayList<String> selectedLocalMem = new ArrayList<String>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the member picker are handled, and only when it finished with
        // RESULT_OK.
        if (requestCode != REQUEST_CODE)
            return;

        if (resultCode != Activity.RESULT_OK)
            return;

        if (data != null)
        {
            // A missing IS_ON_BACK_EVENT extra counts as a back event, because the default is
            // true.
            boolean isOnBackEvent = data.getBooleanExtra("IS_ON_BACK_EVENT", true);
            if (isOnBackEvent)
            {

            }
            else
            {

            }
        }

    }

}
