/*
 * Plays one audio file at a time through a single shared instance and reports its state and
 * elapsed seconds to listeners keyed by file path. play stops any current track, opens the new
 * file and starts a one-second Timer that pushes a counter to the listener for the current path.
 * pause, resume and stop each update playState, act on the MediaPlayer, stop or restart the timer,
 * and then notify that listener. Natural completion goes through stop. Every notification looks up
 * the listener by path, so callers register one with setIPlayListener under the same path before
 * calling play.
 */
package com.chinamobile.uc.bservice.im;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放声音服务类
 */
public class AudioPlayer {
	private static String TAG = AudioPlayer.class.getSimpleName();
	
	/**
	 * Lazily created instance; getInstance checks it once outside and once inside a lock on the
	 * class, so concurrent first calls still build only one.
	 */
	static private AudioPlayer g_player = null;
	
	/**
	 * Null when nothing is loaded; play_file creates it, and stop_play_file or a failed play
	 * releases it and sets it back to null.
	 */
	private MediaPlayer m_player;
    
    /**
     * PLAYING or PAUSE means a track is loaded, which play stops before opening the next file.
     */
    public PlayState playState = PlayState.END;
    
    
    /**
     * Registering the same path again replaces the earlier listener.
     */
    private Map<String, IPlayListener> pListnerList = new HashMap<String, IPlayListener>();
    
    private Timer mTimer;
    
    private TimerTask mTimerTask;
    
    /**
     * Elapsed seconds. The timer reports the value and then increments it, and pause keeps it so
     * resume can continue from it.
     */
    private int timeLong = 0;
    
    private String path;
    
    /* 播放状态 */
    public enum PlayState {
        PLAYING, END, PAUSE
    }

    /**
     * 构造
     */
    private AudioPlayer() {

    }

    /**
     * 静态创建
     * 
     * @return
     */
    static public AudioPlayer getInstance() {
        if (g_player == null) {
            synchronized (AudioPlayer.class) {
                if (g_player == null) {
                    g_player = new AudioPlayer();
                }
            }
        }
        return g_player;
    }

    /**
     * 播放
     * 
     * @param absoluteFilePath
     * @param isAudioOn
     */
    public void play(String absoluteFilePath, boolean isAudioOn) {
        // stop notifies the previous path's listener with END before path is overwritten.
        if (playState == PlayState.PLAYING || playState == PlayState.PAUSE) {
            stop();
        }

        playState = PlayState.PLAYING;
        path = absoluteFilePath;
        // On failure the state returns to END, any partly built player is released, and the
        // listener receives END instead of PLAYING.
        if (!play_file(path, isAudioOn)) {
            playState = PlayState.END;
            if (m_player != null) {
                m_player.release();
                m_player = null;
            }
            pListnerList.get(path).setPlayState(playState);
            return;
        }

        // The first tick fires immediately and reports 0.
        startTimer(0);
        
        // 通知播放状态
        pListnerList.get(path).setPlayState(PlayState.PLAYING);
    }

    /**
     * 停止
     */
    public void stop() {
        playState = PlayState.END;
        stop_play_file();
        stopTimer();
        pListnerList.get(path).setPlayState(playState);
    }

    /**
     * 暂停
     */
    public void pause() {
        playState = PlayState.PAUSE;
        pause_play_file();
        stopTimer();
        pListnerList.get(path).setPlayState(playState);
    }

    /**
     * 重新开始
     */
    public void resume() {
        playState = PlayState.PLAYING;
        resume_play_file();
        // Example: ticks report 0 to 5, leaving timeLong at 6; pause reports 6, and resume
        // restarts at 6 and reports 6 again at once.
        startTimer(timeLong);
        pListnerList.get(path).setPlayState(playState);
    }

    /**
     * Returns false after logging any exception from setup, prepare or start, and leaves m_player
     * for play to release.
     */
    boolean play_file(String path, boolean isAudioOn) {
        boolean play_over = true;
        try {
            m_player = new MediaPlayer();
            m_player.reset();

            // 设置扬声器和听筒
            if (isAudioOn) {
                // Ring stream when isAudioOn is true, voice-call stream otherwise; the stream type
                // must be set before prepare.
                m_player.setAudioStreamType(AudioManager.STREAM_RING);
            } else {
                m_player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }
            
            m_player.setDataSource(path);
            // prepare is synchronous and blocks until the file can play, so start can follow
            // directly.
            m_player.prepare();

            // The natural end of playback runs stop, which releases the player and notifies END.
            m_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    OnCompletion();
                }
            });

            m_player.setLooping(false);
            m_player.start();
        } catch (Exception e) {
            play_over = false;
            Log.d("play_file:", e.getMessage());
        }

        return play_over;
    }

    void stop_play_file() {
        if (m_player != null) {
            try {
                m_player.stop();
                m_player.release();
                m_player = null;
            } catch (Exception e) {
                Log.d("stop_play_file:", e.getMessage());
            }
        }
    }

    void pause_play_file() {
        if (m_player != null) {
            try {
                m_player.pause();
                pListnerList.get(path).setProgressOfSecond(timeLong);
            } catch (Exception e) {
                Log.d("pause_play_file:", e.getMessage());
            }
        }
    }

    void resume_play_file() {
        if (m_player != null) {
            try {
                // Seeks to the paused position before start so playback continues from the same
                // point.
                m_player.seekTo(m_player.getCurrentPosition());
                m_player.start();
            } catch (Exception e) {
                Log.d("resume_play_file:", e.getMessage());
            }
        }
    }

    /*
     * 播放完毕
     */
    void OnCompletion() {
        stop();
    }
    
    /**
     * Cancels any earlier timer so only one counter runs; the task runs on the Timer's own thread
     * at a 0 ms delay and a 1000 ms period.
     */
    private void startTimer(int start) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        timeLong = start;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                pListnerList.get(path).setProgressOfSecond(timeLong);
                timeLong ++;
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }
    
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
    
    public interface IPlayListener {
        void setProgressOfSecond(int times);
        void setPlayState (PlayState state);
    }
    
    public void setIPlayListener(String path, IPlayListener ip) {
        pListnerList.put(path, ip);
    }

}
