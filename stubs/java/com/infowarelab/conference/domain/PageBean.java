// Stand-in for the Infowarelab data conference SDK's page: one page of a shared document, its encoded image and the annotations on it.
package com.infowarelab.conference.domain;

import java.util.ArrayList;
import java.util.List;

public class PageBean {

	private int docId;
	private int pageId;
	private int width;
	private int height;
	private byte[] rawData;
	private final List<AnnotationBean> annotations = new ArrayList<AnnotationBean>();

	/** An empty page, with no image yet. */
	public PageBean() {
	}

	/** Page pageId of document docId: rawData is the encoded image, width x height its size. */
	public PageBean(int docId, int pageId, int width, int height, byte[] rawData) {
		this.docId = docId;
		this.pageId = pageId;
		this.width = width;
		this.height = height;
		this.rawData = rawData;
	}

	/** The length of the page's image data; 0 for a page without one. */
	public int getLength() {
		return rawData == null ? 0 : rawData.length;
	}

	public byte[] getRawDate() {
		return rawData;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void addAnnotation(AnnotationBean annotation) {
		annotations.add(annotation);
	}
}
