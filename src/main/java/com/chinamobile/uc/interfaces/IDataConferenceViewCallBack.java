/*
 * Callback contract for a data conference view. Implementers receive browser sizing, conference
 * join, leave and reconnect events, document sharing, page data and page or document switching,
 * and raw share data with its length. Annotation creation arrives as one method per shape (line,
 * rectangle, polyline, polygon, ellipse, highlight, check, text), each carrying an AnnotationBean.
 */
package com.chinamobile.uc.interfaces;

import com.infowarelab.conference.domain.AnnotationBean;
import com.infowarelab.conference.domain.DocBean;
import com.infowarelab.conference.domain.PageBean;

public interface IDataConferenceViewCallBack {
    void onInitBrowser(int width, int height);
    void onShareDoc(DocBean docBean);
    void onJoinConf(int confId);
    void onNewPage(PageBean pageBean);
    void onReconnectServer(int confId);
    void onCreateLineAnnt(AnnotationBean annBean);
    void onCreateRectAnnt(AnnotationBean annBean);
    void onCreatePolyLineAnnt(AnnotationBean annBean);
    void onCreatePolygonAnnt(AnnotationBean annBean);
    void onCreateEllipseAnnt(AnnotationBean annBean);
    void onCreateHilightAnnt(AnnotationBean annBean);
    void onCreateCheckAnnt(AnnotationBean annBean);
    void onCreateTextAnnt(AnnotationBean annBean);
    void onPageData(PageBean pageBean);
    void onSwitchPage(int docId, int pageId);
    void onReceiveShareData(int len, byte[] data, int confId);
    void onSwitchDoc(int confId);
    void onLeaveConference(int confId);
}
