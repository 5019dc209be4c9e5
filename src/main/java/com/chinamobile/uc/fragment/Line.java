/*
 * Holds one drawn line as a list of Points.
 */
package com.chinamobile.uc.fragment;

import com.infowarelab.conference.domain.Point;

import java.util.ArrayList;

 class Line {
	public ArrayList<Point> linepoints = new ArrayList<Point>();
}
