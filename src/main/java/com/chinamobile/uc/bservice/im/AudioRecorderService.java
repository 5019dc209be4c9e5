/*
 * Records microphone audio to a randomly named .3gp file encoded as AMR narrowband, and drives a
 * level indicator while recording. BeginRecord builds and starts a MediaRecorder, stores the path
 * and marks the state PLAYING. updateMicStatus then polls the peak amplitude every 100 ms through
 * a Handler and maps it to one of eight levels on the bottom bar. StopRecord releases the recorder
 * and sets it to null, which ends the polling loop at its next run. StopRecord leaves
 * currentRecordState unchanged; callers set the end states through setCurrentRecordState.
 */
package com.chinamobile.uc.bservice.im;

import android.media.MediaRecorder;
import android.os.Handler;

import com.chinamobile.uc.view.SessionBottomBar;

import seldano.Tools;

public class AudioRecorderService {
	
	public enum RecordAudioState {
		/**空闲状态,初始化状态 **/
        EMPTY,
        /**正在录音 **/
        PLAYING,
        /**结束录音时，录音时间为空 **/
        ZERO_END,
        /**超出最大录音时间限制 **/
        OUT_MAX_END,
        /**超出录音时间上限 **/
        OUT_RANGE_END,
        /**正常录音 **/
        NORMAL_END;
    }

    MediaRecorder m_recorder;
    String m_path;
    
    RecordAudioState currentRecordState = RecordAudioState.EMPTY;
    
    /**
     * 开始录音
     *
     * @return
     */
    public int BeginRecord() {
        int state = 0;// 0: already recording 1:success 2:exception

        // Only PLAYING blocks a new recording, and it returns 0; any end state allows another one.
        if (currentRecordState == RecordAudioState.PLAYING) {
            return state;
        }

        // The path is stored in m_path only after the recorder starts.
        String path = createAudioFilePath();

        try {
            m_recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder and output file, then
            // prepare and start. Any other order throws IllegalStateException, which the catch
            // turns into 2.
            m_recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            m_recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            m_recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            m_recorder.setOutputFile(path);
            m_recorder.prepare();

            m_recorder.start();
            
            // Starts the polling loop, which reposts itself while m_recorder is non-null.
            updateMicStatus();

            m_path = path;
            currentRecordState = RecordAudioState.PLAYING;
            state = 1;
        } catch (Exception e) {
            e.printStackTrace();
            m_recorder = null;
            m_path = null;
            state = 2;
        }
        return state;
    }

    /**
     * 停止录音
     */
    public void StopRecord() {
        if (m_recorder != null) {

            m_recorder.setOnErrorListener(null);
            m_recorder.setPreviewDisplay(null);

            try {
                // stop throws a RuntimeException when no valid audio was captured, for example
                // right after start; ignoring it lets reset and release still run.
                m_recorder.stop();
            } catch (RuntimeException e) {
            }
            m_recorder.reset();
            m_recorder.release();
        }

        m_recorder = null;
    }
    
    /**
     * 获得录音的路径
     * 
     * @return
     */
    public String getAudioFilePath(){
    	// Null before the first successful BeginRecord or after a failed one; after StopRecord it
    	// still holds the last recording's path.
    	return m_path;
    }
    
    /**
     * 生成文件的路径
     * 
     * @return
     */
    String createAudioFilePath() { 
        String path = Tools.get_dir();
        // Name is a random string plus .3gp, placed inside the directory from Tools.get_dir.
        String file = Tools.RandomString() + ".3gp";	// amrnb
        path = path + "/" + file;
        return path;
    }

	public RecordAudioState getCurrentRecordState() {
		return currentRecordState;
	}

	public void setCurrentRecordState(RecordAudioState currentRecordState) {
		this.currentRecordState = currentRecordState;
	}
	
	
	/**
	 * Amplitude：振幅.
		更新录音声音大小
	 */
	private int BASE = 1;
	/**
	 * Milliseconds between amplitude samples, used as the Handler repost delay.
	 */
	private int SPACE = 100;// 间隔取样时间
	
	/**
	 * Created at field initialisation, so it binds to the Looper of the thread that constructs the
	 * service, and that thread must have one.
	 */
	private Handler mHandler = new Handler();
	private Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
			updateMicStatus();
		}
	};
        
	private void updateMicStatus() {
		if (m_recorder != null) {
			// getMaxAmplitude gives the peak since the previous call. With BASE at 1, a peak of
			// 1000 gives 20·log10(1000) = 60 dB, which maps to level 4. A ratio of 1 or less keeps
			// db at 0, which is level 0.
			double ratio = (double) m_recorder.getMaxAmplitude() / BASE;
			double db = 0;// 分贝
			if (ratio > 1)
				db = 20 * Math.log10(ratio);
			// 显示分贝值
            if (0 <= db && db < 15) {
                SessionBottomBar.setDecibelView(0);
            } else if (15 <= db && db < 30) {
                SessionBottomBar.setDecibelView(1);
            } else if (30 <= db && db < 45) {
                SessionBottomBar.setDecibelView(2);
            } else if (45 <= db && db < 60) {
                SessionBottomBar.setDecibelView(3);
            } else if (60 <= db && db < 75) {
                SessionBottomBar.setDecibelView(4);
            } else if (75 <= db && db < 90) {
                SessionBottomBar.setDecibelView(5);
            } else if (90 <= db && db < 105) {
                SessionBottomBar.setDecibelView(6);
            } else {
                SessionBottomBar.setDecibelView(7);
            }
			mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
		}
	}
         

}
