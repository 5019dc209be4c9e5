/*
 * Implements the SDK's ConferenceCallback and relays a subset of its events to the registered
 * IDataConferenceViewCallBack: browser sizing, join, leave, reconnect, new pages, page data,
 * document sharing, document and page switches, shared data and shape annotations. The remaining
 * callbacks have empty bodies and drop their events, and onCanGetDataTokens answers false. One
 * shared instance is used: DataConferenceSDKService takes it in its constructor, hands it to the
 * SDK in joinConf and sets its view callback. The forwarding methods call viewCallBack without a
 * null check, so it must be set before the SDK delivers those events.
 */
package com.chinamobile.uc.bservice.dataconference;

import com.chinamobile.uc.interfaces.IDataConferenceViewCallBack;
import com.infowarelab.conference.callback.api.ConferenceCallback;
import com.infowarelab.conference.domain.AnnotationBean;
import com.infowarelab.conference.domain.BlockBean;
import com.infowarelab.conference.domain.DocBean;
import com.infowarelab.conference.domain.DtCtrlData;
import com.infowarelab.conference.domain.FileBean;
import com.infowarelab.conference.domain.MessageBean;
import com.infowarelab.conference.domain.PageBean;
import com.infowarelab.conference.domain.UserBean;

import seldano.LogTools;

public class HWDataConfCallBackService implements ConferenceCallback {

	/**
	 * Target of every forwarded event; null until setIDataConferenceViewCallBack runs, and
	 * replaced on each call, so only the latest view receives events.
	 */
	private IDataConferenceViewCallBack viewCallBack;

	/**
	 * Created eagerly at class load, so getInstance normally returns this object directly.
	 */
	private static HWDataConfCallBackService callBack = new HWDataConfCallBackService();

	private static String TAG = "HWDataConfCallBackService";

	/**
	 * single
	 * 
	 * @return HWDataConfCallBackService
	 */
	public static HWDataConfCallBackService getInstance() {
		// Not synchronized; this branch only runs if the static field has been cleared.
		if (callBack == null) {
			callBack = new HWDataConfCallBackService();
		}
		return callBack;
	}

	private HWDataConfCallBackService() {

	}

	public void setIDataConferenceViewCallBack(
			IDataConferenceViewCallBack viewCallBack) {
		// DataConferenceSDKService calls this from its own setter, so both objects point at the
		// same view.
		this.viewCallBack = viewCallBack;
	}

	@Override
	public void onInitBrowser(int width, int height) {
		// Width and height pass through unchanged; like every forwarding method here, this throws
		// NullPointerException if no view callback has been set.
		viewCallBack.onInitBrowser(width, height);
	}

	@Override
	public void OnRecvStatistics(String s) {
	}

	@Override
	public void OnUpdatePaperTime(String s) {
	}

	@Override
	public void OnCloseVote(String arg0, long arg1) {
	}

	@Override
	public void OnEndVote(String arg0, long arg1) {
	}

	@Override
	public void onReceiveChat(MessageBean msg) {
	}

	@Override
	public void onNoConfig() {
	}

	@Override
	public void onActTabItem(String arg0) {
	}

	@Override
	public void onAddTabItem(String arg0, String arg1) {
	}

	@Override
	public void onApplyCtrl(int arg0) {
	}

	@Override
	public void onAsAttach(int arg0) {
	}

	@Override
	public void onAsDetach(int arg0) {
	}

	@Override
	public void onCancelShareFile(int arg0, String arg1) {
	}

	@Override
	public void onCbAttach(int arg0) {
	}

	@Override
	public void onCbDetach(int arg0) {
	}

	@Override
	public boolean onCanGetDataTokens(Boolean arg0) {
		// Always false, whatever the argument.
		return false;
	}

	@Override
	public void onChatAttach(int arg0) {
	}

	@Override
	public void onChatDetach(int arg0) {
	}

	@Override
	public void onCloseDoc(int arg0) {
	}

	@Override
	public void onCloseWhiteBoard(int arg0, int arg1) {
	}

	@Override
	public void onCreateCheckAnnt(AnnotationBean annotationBean) {
		// Each shape-annotation callback hands the same AnnotationBean straight to the view method
		// of the same name.
		viewCallBack.onCreateCheckAnnt(annotationBean);
	}

	@Override
	public void onCreateEllipseAnnt(AnnotationBean annotationBean) {
		viewCallBack.onCreateEllipseAnnt(annotationBean);
	}

	@Override
	public void onCreateHilightAnnt(AnnotationBean annotationBean) {
		viewCallBack.onCreateHilightAnnt(annotationBean);
	}

	@Override
	public void onCreateLineAnnt(AnnotationBean annotationBean) {
		viewCallBack.onCreateLineAnnt(annotationBean);
	}

	@Override
	public void onCreatePolyLineAnnt(AnnotationBean annotationBean) {
		viewCallBack.onCreatePolyLineAnnt(annotationBean);
	}

	@Override
	public void onCreatePolygonAnnt(AnnotationBean annotationBean) {
		viewCallBack.onCreatePolygonAnnt(annotationBean);
	}

	@Override
	public void onCreateRectAnnt(AnnotationBean annotationBean) {
		viewCallBack.onCreateRectAnnt(annotationBean);
	}

	@Override
	public void onCreateTextAnnt(AnnotationBean annotationBean) {
		viewCallBack.onCreateTextAnnt(annotationBean);
	}

	/**
	 * This overload, with raw numeric and byte arguments, is ignored; only the AnnotationBean form
	 * of a text annotation reaches the view.
	 */
	@Override
	public void onCreateTextAnnt(int arg0, int arg1, int arg2, int arg3,
			float[] arg4, float[] arg5, int arg6, float[] arg7, String arg8,
			int arg9, byte[] arg10) {
	}

	@Override
	public void onDelTabItem(String arg0) {
	}

	@Override
	public void onDsAttach(int arg0) {
	}

	@Override
	public void onDsAttachWB(int arg0) {
	}

	@Override
	public void onDsDetach(int arg0) {
	}

	@Override
	public void onDsDetachWB(int arg0) {
	}

	@Override
	public void onEnablePrivateChat(boolean arg0) {
	}

	@Override
	public void onEnablePublicChat(Boolean arg0) {
	}

	@Override
	public void onEndCtrl() {
	}

	@Override
	public void onFileStatus(int arg0, int arg1, short arg2) {
	}

	@Override
	public void onFtAttach(int arg0) {
	}

	@Override
	public void onFtDetach(int arg0) {
	}

	@Override
	public void onGetFileData(BlockBean arg0) {
	}

	@Override
	public void onGetFileStatus(int arg0, int arg1, int arg2, short arg3) {
	}

	@Override
	public void onJoinConf(int result) {
		LogTools.d(TAG, "onJoinConf is " + result);
		// The SDK result code is logged and forwarded unchanged. This is where the outcome of
		// joinConf arrives, since joinConf itself only reports whether its call threw.
		viewCallBack.onJoinConf(result);
	}

	@Override
	public void onLeaveConference(int reason) {
		// The SDK's reason is not passed on: the view always receives 0.
		viewCallBack.onLeaveConference(0);
	}

	@Override
	public void onLeaveConferenceConfirm() {
	}

	@Override
	public void onNavigateItem(String arg0, String arg1) {
	}

	@Override
	public void onNewPage(PageBean page) {
		// New-page events are forwarded with the same PageBean the SDK supplied.
		viewCallBack.onNewPage(page);
	}

	@Override
	public void onNewWhiteBoard(PageBean arg0) {
	}

	@Override
	public void onNotifyBrowseDtShareStart() {
	}

	@Override
	public void onNotifyBrowseDtShareStop() {
	}

	@Override
	public void onNotifyCtrlerCtrlState(int arg0) {
	}

	@Override
	public void onNotifySharerCtrlState(int arg0) {
	}

	@Override
	public void onNotifySharerPauseShareDt() {
	}

	@Override
	public void onNotifySharerStartShareDt() {
	}

	@Override
	public void onNotifySharerStopShareDt() {
	}

	@Override
	public void onPageClose(int arg0, int arg1) {
	}

	@Override
	public void onPageData(PageBean page) {
		// Page data is forwarded with the same PageBean the SDK supplied.
		viewCallBack.onPageData(page);
	}

	@Override
	public void onPollingAttach(int arg0) {
	}

	@Override
	public void onPollingDetach(int arg0) {
	}

	@Override
	public void onReconnectServer(int result) {
		// The reconnect result code is forwarded unchanged.
		viewCallBack.onReconnectServer(result);
	}

	@Override
	public void onRecApplyDtCtrl(int arg0) {
	}

	@Override
	public void onRecieveOneVote(String arg0) {
	}

	@Override
	public void onRecieveVoteResult(String arg0) {
	}

	@Override
	public void onReceiveCtrlDtData(DtCtrlData dtCtrlData) {
	}

	@Override
	public void onReceiveShareData(final int userId, final byte[] data,
			final int len) {
		// The user ID, buffer and length are passed as received; the view gets the same array
		// reference, not a copy.
		viewCallBack.onReceiveShareData(userId, data, len);
	}

	@Override
	public void onRemoveAllAnnotation(int arg0, int arg1) {
	}

	@Override
	public void onRemoveAnnotation(int arg0, int arg1, int arg2) {
	}

	@Override
	public void onResolutionIsOverflower(int arg0, int arg1) {
	}

	@Override
	public void onRosterUpdate(int status, UserBean user) {
	}

	@Override
	public void onSendActiveTab(String arg0, int arg1) {
	}

	@Override
	public void onSendAddNewTab(String arg0, String arg1, int arg2) {
	}

	@Override
	public void onSendFile(FileBean arg0) {
	}

	@Override
	public void onSendRemoveTab(String arg0, int arg1) {
	}

	@Override
	public void onSendURL(String arg0, String arg1, int arg2) {
	}

	@Override
	public void onShareDoc(DocBean doc) {
		// The shared DocBean is forwarded as received.
		viewCallBack.onShareDoc(doc);
	}

	@Override
	public void onStartCtrl() {
	}

	@Override
	public void onSwitchDoc(int docId) {
		// The document ID is forwarded unchanged.
		viewCallBack.onSwitchDoc(docId);

	}

	@Override
	public void onSwitchPage(int docId, int pageNum) {
		// The document ID and page number are forwarded unchanged.
		viewCallBack.onSwitchPage(docId, pageNum);

	}

	@Override
	public void onSwitchWhiteBoard(int arg0, int arg1) {
	}

	@Override
	public void onSyncTabPos(byte[] arg0, int arg1, int arg2) {
	}

	@Override
	public void setMaxAllFileSize(long arg0) {
	}

	@Override
	public void setMaxFileSize(long arg0) {
	}
}
