/*
 * Holds one floating call view in a static field behind a lazily created shared instance, and
 * removes it from a WindowManager on close.
 */
package com.chinamobile.uc.tools;

import android.view.View;
import android.view.WindowManager;

public class VoipTools {

	private static VoipTools voipTools;
	private static View voipFloatView;

	public void closeVoipFloatPage(WindowManager wm) {
		// If removeView throws, the view reference is kept so a later close can try again.
		if (getVoipFloatView() != null) {
			try {
				wm.removeView(getVoipFloatView());
				setVoipFloatView(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public View getVoipFloatView() {
		return voipFloatView;
	}

	public void setVoipFloatView(View voipFloatView) {
		this.voipFloatView = voipFloatView;
	}
	
	public static VoipTools getInstance() {
		if (voipTools == null) {
			voipTools = new VoipTools();
		}
		return voipTools;
	}

	private VoipTools() {
	}
}
