/*
 * Wraps a native voip library for audio and video RTP sessions, muting, DTMF, media duration
 * lookups and AMR-to-AAC conversion. A static initializer loads the library before any native
 * method runs. An accelerometer listener, registered by listenDeviceRotate and removed by
 * unlistenDeviceRotate, turns device tilt into degrees for the native VoipRotation. onVoipCB
 * relays frame events to the IVoipCB set through setVoipCB.
 */
package app.voip;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class Rtp {
	static {
		try {
			// A load failure is only logged, so the class still initializes and each later native
			// call throws UnsatisfiedLinkError.
			System.loadLibrary("voip");
		} catch (UnsatisfiedLinkError e) {
			Log.d("", e.getMessage());
			e.printStackTrace();
		}
	}

	public native int mute(int mode);
	
	public native int dtmf(String sDtmf);

	public synchronized static native int MediaDuration(String pFileName);

	public static native int AMR2AAC3GP(String pAMR, String pAAC3GP, AMR2AAC3GP_CB cb);

	public static native int StopAMR2AAC3GP(int iPid);

	public native int start_audio(int payload, String payload_name, int clock_rate, String dest_host, int dest_port, int local_port, Context app);

	public int start_video2(int payload, String payload_name, int clock_rate, int dest_band_width, String dest_host, int dest_port, int local_port, Object img_view, Context app) {
		return start_video(payload, payload_name, clock_rate, dest_band_width, dest_host, dest_port, local_port, img_view, app);
	}
	public int stop_video2() {
		return stop_video();
	}

	public native int stop_audio();
        native int start_video(int payload, String idc, int w, int h, String dest_host, int frameRate, int packet_len, Object handle, Context app);
	native int stop_video();
	native int VoipRotation (int rotation);
	public native int Switch (String type, String apn, int debug);

	/////////////////////////////////////////////////////////////////////////////
	// HANDLE DEVICE ROTATE
	/////////////////////////////////////////////////////////////////////////////
	SensorManager mSM;
	Activity mApp;
	void listenDeviceRotate(Context app) {
		// Registers only once until unlistenDeviceRotate clears mSM; the context must be an
		// Activity or the cast throws.
		if(mSM == null) {
			mApp = (Activity)app;
			mSM = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
			mSM.registerListener(mSMListener, mSM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		}
	}
	void unlistenDeviceRotate() {
		if(mSM != null) {
			mSM.unregisterListener(mSMListener);
			mSM = null;
		}
	}
	void onDeviceRotate(int rotation) {
		VoipRotation(rotation);
	}
	SensorEventListener mSMListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			if(Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
				float x = event.values[0];
				float y = event.values[1];
				// Gives the angle of gravity from the y axis. For example, x=0,y=9.8 gives 0,
				// x=9.8,y=0 gives 90, and x=-9.8,y=0 gives 270. If x and y are both 0, cos is NaN
				// and the degree becomes 0.
				double len = Math.sqrt(x * x + y * y);
				double cos = y / len;
				// Rounding can push the ratio just past ±1, where Math.acos returns NaN.
				if(cos > 1) {
					cos = 1;
				} else if (cos < -1) {
					cos = -1;
				}
				double rad = Math.acos(cos);
				// acos covers only 0 to π, so a negative x maps to the other half turn.
				if(x < 0) {
					rad = 2 * Math.PI - rad;
				}
				int degree = (int) (180 * rad / Math.PI);
				onDeviceRotate(degree);
			}
		}
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
	};
	
	Rtp.IVoipCB mVoipCB;
	public void setVoipCB(IVoipCB cb) {
		mVoipCB = cb;
	}
	/**
	 * Only type 1 reaches the callback, as onFrameCome(true); other types and a null callback are
	 * ignored.
	 */
	void onVoipCB(int type, int data_size) {
		switch(type) {
		case 1: {
			if(mVoipCB != null) {
				mVoipCB.onFrameCome(true);
			}
			break;
		}
		}
	}
	public interface IVoipCB {
		public void onFrameCome(boolean hasFrame);
	}
}
