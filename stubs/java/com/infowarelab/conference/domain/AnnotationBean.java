// Stand-in for the Infowarelab data conference SDK's annotation: a shape drawn on a shared page, with its colour, fill, line width and points.
package com.infowarelab.conference.domain;

import java.util.List;

public class AnnotationBean {

	private final String annoPattern;
	private final String polygonPattern;
	private final String color;
	private final int filltype;
	private final int lineWidth;
	private final List<Point> points;

	/**
	 * annoPattern is the shape ("line", "rect", "ellipse", "polygon", "check", "text");
	 * polygonPattern tells polygons apart ("polyline", "polygon", "hilight"); color is "#RRGGBB";
	 * filltype 0 fills the shape.
	 */
	public AnnotationBean(String annoPattern, String polygonPattern, String color, int filltype,
			int lineWidth, List<Point> points) {
		this.annoPattern = annoPattern;
		this.polygonPattern = polygonPattern;
		this.color = color;
		this.filltype = filltype;
		this.lineWidth = lineWidth;
		this.points = points;
	}

	public String getAnnoPattern() {
		return annoPattern;
	}

	public String getPolygonPattern() {
		return polygonPattern;
	}

	public String getColor() {
		return color;
	}

	public int getFilltype() {
		return filltype;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public Point getPoint(int index) {
		return points.get(index);
	}

	public List<Point> getPoints() {
		return points;
	}
}
