/*
 * Voice-message widget that plays one local audio file through the shared AudioPlayer singleton
 * and shows playback with a play/pause icon and a progress bar. setFilePath must run first: it
 * stores the path, registers this view as the player's listener for that path, and sets the
 * duration text and bar width. Taps step playState through end, playing and pause, and the player
 * reports back through setProgressOfSecond and setPlayState. A long-press menu flips the global
 * earpiece/loudspeaker flags, stops a playing clip and broadcasts the new mode.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.im.AudioPlayer;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.tools.UITools;

import seldano.FileTools;
import seldano.GloabData;
import seldano.Tools;

public class MediaAudioView extends LinearLayout implements AudioPlayer.IPlayListener {

	private Context context;
	ImageView iv_mdiea_audio;
	ProgressBar iv_loading_progressbar;
	TextView tv_duration;
	ProgressBar pb_duration;
	LinearLayout ll_media_audio;
	/**
	 * playEnd, playing and playPause are the only values playState takes; it starts at playEnd, so
	 * the first tap starts playback.
	 */
	int playEnd = 0;
	int playing = 1;
	int playPause = 2;
	int playState = playEnd;

	boolean hasPlayed = false;
	String msgId;
	String path = null;
	/**
	 * Whole seconds of the clip as text, capped at "60" by setFilePath; setProgressOfSecond parses
	 * it as the progress denominator.
	 */
	String duration = "0";

	private OnPlayListener playListener;

	interface OnPlayListener {
		void played(boolean isPlayed);
	}

	public MediaAudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.media_audio_view, this,
				true);
		this.context = context;
		iv_mdiea_audio = (ImageView) findViewById(R.id.iv_media_audio);
		tv_duration = (TextView) findViewById(R.id.tv_duration);
		pb_duration = (ProgressBar) findViewById(R.id.pb_duration);
		ll_media_audio = (LinearLayout) findViewById(R.id.ll_media_audio);
		ll_media_audio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener gets hasPlayed before any check, so it is told even when the file
				// cannot be played.
				if (playListener != null) {
					playListener.played(hasPlayed);
				}
				// setFilePath clears this text when the file does not exist, which sends taps to
				// the toast instead of the player.
				if (TextUtils.isEmpty(tv_duration.getText())) {
					Toast.makeText(getContext(), "此文件目前无法播放",
							Toast.LENGTH_LONG).show();
				} else {
					if (playState == playEnd) {
						System.out.println("==================start============");
						playState = playing;
						iv_mdiea_audio
								.setImageResource(R.drawable.media_pause);
						pb_duration.setVisibility(View.VISIBLE);
						// The global headphone flag picks play's second argument: false in
						// earpiece mode, true otherwise.
						if (GloabData.LISTEN_TYPE_HEADPHONE) {
							AudioPlayer.getInstance().play(path, false);
						} else {
							AudioPlayer.getInstance().play(path, true);
						}
					} else if (playState == playing) {
						System.out
								.println("===========playPause==========");
						playState = playPause;
						iv_mdiea_audio.setImageResource(R.drawable.media_play);
						AudioPlayer.getInstance().pause();
					} else if (playState == playPause) {
						System.out.println("===========resume===========");
						playState = playing;
						iv_mdiea_audio
								.setImageResource(R.drawable.media_pause);
						AudioPlayer.getInstance().resume();
					}
				}
			}
		});
		ll_media_audio.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The menu is rebuilt on every long press from the current global flags, so it
				// always offers the mode not in use.
				changeListenType(menu);
			}
		});
		pb_duration.setMax(100);
	}
	
	/**
	 * Adds one item naming the opposite mode, testing the loudspeaker flag first; if neither
	 * global flag is set, no item is added and the menu stays empty.
	 */
	private void changeListenType(ContextMenu menu){

    	MenuItem item_ims = null;
		if(GloabData.LISTEN_TYPE_LOUDSPEAKERS){
			item_ims = menu.add(R.string.listen_type_headphone);
		}else if(GloabData.LISTEN_TYPE_HEADPHONE){
			item_ims = menu.add(R.string.listen_type_loudspeakers);
		}
		if(item_ims!=null){
			item_ims.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					
					// Both flags are inverted together, so they stay opposite only if they were
					// opposite before the click.
					GloabData.LISTEN_TYPE_HEADPHONE = !GloabData.LISTEN_TYPE_HEADPHONE;
					GloabData.LISTEN_TYPE_LOUDSPEAKERS = !GloabData.LISTEN_TYPE_LOUDSPEAKERS;
					

					// A playing clip is stopped and the view reset so the next tap restarts it in
					// the new mode; a paused clip is left paused.
					if (playState == playing) {
						playState = playEnd;
						iv_mdiea_audio.setImageResource(R.drawable.media_play);
						pb_duration.setProgress(0);
						pb_duration.setVisibility(View.INVISIBLE);
						AudioPlayer.getInstance().stop();
					}
					//发送广播
					if (GloabData.LISTEN_TYPE_HEADPHONE) {
						// The broadcast carries "1" for earpiece mode and "0" for loudspeaker
						// mode.
						Tools.broadcast("BC_UPDATE_IM",MessageCommand.CMD_IM_UPDATE_TITLE,new String[]{"1"});
						Toast.makeText(MediaAudioView.this.getContext(), "已切换到听筒模式", Toast.LENGTH_SHORT).show();
					}else{
						Tools.broadcast("BC_UPDATE_IM",MessageCommand.CMD_IM_UPDATE_TITLE,new String[]{"0"});
						Toast.makeText(MediaAudioView.this.getContext(), "已切换到扬声器模式", Toast.LENGTH_SHORT).show();
					}
					return true;
				}
			});
		}
    
	
	}
	    
	public void setOnPlayListener(OnPlayListener playListener) {
		this.playListener = playListener;
	}

	public void setHasPlayed(boolean hasPlayed) {
		this.hasPlayed = hasPlayed;
	}

	public void loading() {
		iv_mdiea_audio.setVisibility(View.INVISIBLE);
		tv_duration.setVisibility(View.INVISIBLE);
		pb_duration.setVisibility(View.INVISIBLE);
	}

	public void loaded() {
		iv_mdiea_audio.setVisibility(View.VISIBLE);
		tv_duration.setVisibility(View.VISIBLE);
		pb_duration.setVisibility(View.VISIBLE);
	}

	public void setFilePath(String fpath) {

		// For a missing file path is not updated, so it keeps its earlier value (null on a fresh
		// view).
		if (!FileTools.isFileExist(fpath)) {
			tv_duration.setText("");
		} else {
			path = fpath;
			AudioPlayer.getInstance().setIPlayListener(fpath, this);
			// Milliseconds are cut to whole seconds, e.g. 2500 ms gives 2.
			int audio_duration = Tools.get_audio_duration(fpath) / 1000;
			duration = String.valueOf(audio_duration);
			int timelong = Integer.parseInt(duration);
			// Only the label is capped; timelong keeps the real length, so a 75 s clip shows 60"
			// and matches neither width branch below, keeping the bar's previous width.
			if (!TextUtils.isEmpty(duration) && timelong > 60) {
				duration = "60";
			}
			tv_duration.setText(duration + "\"");
			ViewGroup.LayoutParams params = pb_duration.getLayoutParams();
			// Width grows 7 dp per second up to 10 s (5 s gives 8 + 35 = 43 dp), then 5 dp per
			// second (30 s gives 78 + 100 = 178 dp).
			if (timelong >= 0 && timelong <= 10) {
				params.width = UITools.dip2px(context, 8 + timelong * 7);
			} else if (timelong <= 60) {
				params.width = UITools.dip2px(context, 78 + (timelong - 10)
						* 5);
			}
			// Caps the bar at 180 dp: 60 s would give 78 + 250 = 328 dp and is cut to 180.
			if (params.width > UITools.dip2px(context, 180)) {
				params.width = UITools.dip2px(context, 180);
			}
			pb_duration.setLayoutParams(params);
		}

	}

	@Override
	public void setProgressOfSecond(int timeLong) {
		int allTimeLong = Integer.valueOf(duration);
		// clips shorter than one second have a duration of 0
		if (allTimeLong <= 0) {
			return;
		}
		// Integer percent of the clip played, e.g. 3 s of 8 s gives 300 / 8 = 37.
		int pvalue = (timeLong * 100) / allTimeLong;
		System.out.println(timeLong + " allTimeLong=" + allTimeLong
				+ "||" + "pvalue=" + pvalue + "||" + "timeLong=" + timeLong);
		pb_duration.setProgress(pvalue);

	}

	@Override
	public void setPlayState(AudioPlayer.PlayState ps) {
		// Only END is handled: it resets the icon, progress and visibility so the next tap starts
		// from the beginning; other states change nothing here.
		if (ps == AudioPlayer.PlayState.END) {
			playState = playEnd;
			pb_duration.setProgress(0);
			pb_duration.setVisibility(View.INVISIBLE);
			iv_mdiea_audio.setImageResource(R.drawable.media_play);
		}
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

}
