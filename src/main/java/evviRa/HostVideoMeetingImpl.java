/*
 * Runs the host's meeting controls: ending the meeting for everyone after confirmation, microphone
 * and speaker switches, and host-only mute-all, recording and lock actions. Each control turns its
 * boolean, which describes the state now shown, into the inverted flag or the 0 or 1 code that
 * MeetingService expects. The Context must be an Activity, because hangup casts it to show the
 * confirmation dialog and later passes it to the tip dialog.
 */
package evviRa;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.conference.MeetingService;
import com.chinamobile.uc.interfaces.IMeetingControler;
import com.chinamobile.uc.tools.MeetingTools;
import com.chinamobile.uc.view.DialogPageStandard;

import seldano.LogTools;

public class HostVideoMeetingImpl implements IMeetingControler {
	private static final String TAG = "HostVideoMeetingImpl";
	private ViewGroup showVideoView;
	private Context context;

	public HostVideoMeetingImpl(Context mContext, ViewGroup mVideo) {
		this.showVideoView = mVideo;
		this.context = mContext;
	}

	@Override
	public void hangup() {
		// Unlike the attendee's hangup, confirming here calls endConf for the whole conference
		// instead of exitConf.
		String info = context.getString(R.string.endMeeting);
		DialogPageStandard dlg = new DialogPageStandard();

		dlg.show(info, (Activity) context, null,
				new DialogPageStandard.IDialogCallBack() {

					@Override
					public void onok(boolean isOK, Object obj) {
						// Views are removed and the meeting flag cleared before endConf, and only
						// then is the ending-meeting tip shown.
						if (isOK) {
							Log.i("videoview","endMeeting(), remove view");
							LogTools.i(TAG, "endMeeting() , remove view ");
							showVideoView.removeAllViews();
							MeetingService.getMeetingService()
									.destroyVideoView();
							MeetingTools.getInstance().setMeeting(false);
							MeetingService.getMeetingService().endConf();

							MeetingTools.getInstance().showTipDialog(R.string.ending_meeting, context);
						}
					}
				}, null);

	}

	@Override
	public void closeMac(boolean isClose) {
		// isClose is inverted as for the attendee: true passes false to mick.
		MeetingService.getMeetingService().mick(!isClose);
	}

	@Override
	public void closeSpeaker(boolean isSpeaker) {
		// true closes the speaker and false opens it.
		if(isSpeaker){
			MeetingService.CloseSpeaker(context);
		}else{
			MeetingService.OpenSpeaker(context);
		}
	}

	@Override
	public void closeAllMac(boolean isClose) {
		// isClose is the state shown now: while all are muted 1 lets them speak again, else 0 mutes all.
		MeetingService.getMeetingService().mute(isClose ? 1 : 0);
	}

	@Override
	public void startVideo(boolean isStart) {
		// isStart is whether the meeting records now: 0 stops a recording, 1 starts one.
		MeetingService.getMeetingService().recordMeeting(isStart ? 0 : 1);
	}

	@Override
	public void lockMeeting(boolean isLock) {
		// isLock is whether the meeting is locked now: 0 unlocks it, 1 locks it.
		MeetingService.getMeetingService().lock(isLock ? 0 : 1);
	}

}
