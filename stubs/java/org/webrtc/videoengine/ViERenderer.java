// Stand-in for WebRTC's video engine renderer: hands out plain SurfaceViews for the remote video and the local camera preview.
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {

	/** The view the engine draws the local camera into, once created. */
	private static SurfaceView localRenderer;

	/** A view for remote video; the stand-in draws no frames, so OpenGL or not it is a plain SurfaceView. */
	public static SurfaceView CreateRenderer(Context context, boolean useOpenGL) {
		return new SurfaceView(context);
	}

	public static SurfaceView CreateLocalRenderer(Context context) {
		localRenderer = new SurfaceView(context);
		return localRenderer;
	}
}
