// Stand-in for the Infowarelab data conference SDK's point: one point of an annotation, in page coordinates.
package com.infowarelab.conference.domain;

public class Point {

	private final float x;
	private final float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
