/*
 * Mutable pair of float x and y coordinates exposed as public fields.
 */
package com.chinamobile.uc.view;

public class DrawPoint {

	public float x;
	public float y;
	public DrawPoint(float x, float y) {
		this.x = x;;
		this.y = y;
	}
	
	
}
