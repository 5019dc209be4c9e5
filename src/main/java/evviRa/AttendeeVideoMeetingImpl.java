/*
 * Runs an attendee's in-meeting controls: leaving after the user confirms in a dialog, switching
 * the microphone, and switching the speaker, each through the MeetingService singleton. The
 * mute-all, video and lock controls have empty bodies for this role. The Context passed in must be
 * an Activity, because hangup casts it to show the dialog.
 */
package evviRa;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.conference.MeetingService;
import com.chinamobile.uc.interfaces.IMeetingControler;
import com.chinamobile.uc.tools.MeetingTools;
import com.chinamobile.uc.view.DialogPageStandard;

import seldano.LogTools;

public class AttendeeVideoMeetingImpl implements IMeetingControler {
	private static final String TAG = "AttendeeVideoMeetingImpl";
	private ViewGroup showVideoView;
	private Context context;

	public AttendeeVideoMeetingImpl(Context mContext, ViewGroup mVideo) {
		this.context = mContext;
		this.showVideoView = mVideo;
	}

	@Override
	public void hangup() {
		String info = context.getString(R.string.leave_meeting);
		DialogPageStandard dlg = new DialogPageStandard();
		dlg.show(info, (Activity) context , null,
				new DialogPageStandard.IDialogCallBack() {
					@Override
					public void onok(boolean isOK, Object obj) {
						// After confirmation the video container is emptied and the service's
						// video view destroyed, then the meeting flag is cleared and exitConf
						// leaves the conference.
						if (isOK) {
							LogTools.i(TAG, "leaveMeeting , remove view ");
							showVideoView.removeAllViews();
							MeetingService.getMeetingService().destroyVideoView();
							MeetingTools.getInstance().setMeeting(false);
							MeetingService.getMeetingService().exitConf();
						}
					}
				}, null);

	}

	@Override
	public void closeMac(boolean isClose) {
		// isClose is negated before it reaches mick: closing passes false, opening passes true.
		MeetingService.getMeetingService().mick(!isClose);
	}

	@Override
	public void closeSpeaker(boolean isSpeaker) {
		// true closes the speaker and false opens it.
		if (isSpeaker) {
			MeetingService.CloseSpeaker(context);
		} else {
			MeetingService.OpenSpeaker(context);
		}
	}

	@Override
	public void closeAllMac(boolean isCloseAll) {

	}

	@Override
	public void startVideo(boolean isVideo) {

	}

	@Override
	public void lockMeeting(boolean isLock) {

	}

}
