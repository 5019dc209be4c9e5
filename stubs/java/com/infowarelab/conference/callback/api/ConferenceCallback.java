// Stand-in for the Infowarelab data conference SDK's callback: every event the SDK raises to the app during a data conference.
package com.infowarelab.conference.callback.api;

import com.infowarelab.conference.domain.AnnotationBean;
import com.infowarelab.conference.domain.BlockBean;
import com.infowarelab.conference.domain.DocBean;
import com.infowarelab.conference.domain.DtCtrlData;
import com.infowarelab.conference.domain.FileBean;
import com.infowarelab.conference.domain.MessageBean;
import com.infowarelab.conference.domain.PageBean;
import com.infowarelab.conference.domain.UserBean;

public interface ConferenceCallback {

	void onInitBrowser(int width, int height);

	void OnRecvStatistics(String s);

	void OnUpdatePaperTime(String s);

	void OnCloseVote(String arg0, long arg1);

	void OnEndVote(String arg0, long arg1);

	void onReceiveChat(MessageBean msg);

	void onNoConfig();

	void onActTabItem(String arg0);

	void onAddTabItem(String arg0, String arg1);

	void onApplyCtrl(int arg0);

	void onAsAttach(int arg0);

	void onAsDetach(int arg0);

	void onCancelShareFile(int arg0, String arg1);

	void onCbAttach(int arg0);

	void onCbDetach(int arg0);

	boolean onCanGetDataTokens(Boolean arg0);

	void onChatAttach(int arg0);

	void onChatDetach(int arg0);

	void onCloseDoc(int arg0);

	void onCloseWhiteBoard(int arg0, int arg1);

	void onCreateCheckAnnt(AnnotationBean annotationBean);

	void onCreateEllipseAnnt(AnnotationBean annotationBean);

	void onCreateHilightAnnt(AnnotationBean annotationBean);

	void onCreateLineAnnt(AnnotationBean annotationBean);

	void onCreatePolyLineAnnt(AnnotationBean annotationBean);

	void onCreatePolygonAnnt(AnnotationBean annotationBean);

	void onCreateRectAnnt(AnnotationBean annotationBean);

	void onCreateTextAnnt(AnnotationBean annotationBean);

	void onCreateTextAnnt(int arg0, int arg1, int arg2, int arg3,
			float[] arg4, float[] arg5, int arg6, float[] arg7, String arg8, int arg9, byte[] arg10);

	void onDelTabItem(String arg0);

	void onDsAttach(int arg0);

	void onDsAttachWB(int arg0);

	void onDsDetach(int arg0);

	void onDsDetachWB(int arg0);

	void onEnablePrivateChat(boolean arg0);

	void onEnablePublicChat(Boolean arg0);

	void onEndCtrl();

	void onFileStatus(int arg0, int arg1, short arg2);

	void onFtAttach(int arg0);

	void onFtDetach(int arg0);

	void onGetFileData(BlockBean arg0);

	void onGetFileStatus(int arg0, int arg1, int arg2, short arg3);

	void onJoinConf(int result);

	void onLeaveConference(int reason);

	void onLeaveConferenceConfirm();

	void onNavigateItem(String arg0, String arg1);

	void onNewPage(PageBean page);

	void onNewWhiteBoard(PageBean arg0);

	void onNotifyBrowseDtShareStart();

	void onNotifyBrowseDtShareStop();

	void onNotifyCtrlerCtrlState(int arg0);

	void onNotifySharerCtrlState(int arg0);

	void onNotifySharerPauseShareDt();

	void onNotifySharerStartShareDt();

	void onNotifySharerStopShareDt();

	void onPageClose(int arg0, int arg1);

	void onPageData(PageBean page);

	void onPollingAttach(int arg0);

	void onPollingDetach(int arg0);

	void onReconnectServer(int result);

	void onRecApplyDtCtrl(int arg0);

	void onRecieveOneVote(String arg0);

	void onRecieveVoteResult(String arg0);

	void onReceiveCtrlDtData(DtCtrlData dtCtrlData);

	void onReceiveShareData(int userId, byte[] data, int len);

	void onRemoveAllAnnotation(int arg0, int arg1);

	void onRemoveAnnotation(int arg0, int arg1, int arg2);

	void onResolutionIsOverflower(int arg0, int arg1);

	void onRosterUpdate(int status, UserBean user);

	void onSendActiveTab(String arg0, int arg1);

	void onSendAddNewTab(String arg0, String arg1, int arg2);

	void onSendFile(FileBean arg0);

	void onSendRemoveTab(String arg0, int arg1);

	void onSendURL(String arg0, String arg1, int arg2);

	void onShareDoc(DocBean doc);

	void onStartCtrl();

	void onSwitchDoc(int docId);

	void onSwitchPage(int docId, int pageNum);

	void onSwitchWhiteBoard(int arg0, int arg1);

	void onSyncTabPos(byte[] arg0, int arg1, int arg2);

	void setMaxAllFileSize(long arg0);

	void setMaxFileSize(long arg0);
}
