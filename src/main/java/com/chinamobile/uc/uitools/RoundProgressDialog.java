/*
 * Translucent, title-less dialog that wraps a RoundProgressBar and forwards the progress and the
 * two center labels to it.
 */
package com.chinamobile.uc.uitools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.chinamobile.uc.R;
import com.chinamobile.uc.view.RoundProgressBar;

public class RoundProgressDialog extends Dialog{

	private Context context;
	private RoundProgressBar pb;

	public RoundProgressDialog(Context context) {
		super(context, R.style.Translucent_NoTitle);
		this.context = context;
		init();
	}
	
	private void init(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_roundprogress, null);
		setContentView(view);
		
		// Dialog.findViewById searches the content view set above, so it must come after
		// setContentView.
		pb = (RoundProgressBar) findViewById(R.id.pb_downloading);
	
	}
	
	public void setProgress(int progress){
		pb.setProgress(progress);
	}
	
	/**
	 * Text passed here goes on the upper center line, while setActiveText fills the lower one.
	 */
	public void setDepartText(String text){
		pb.setCenterUpText(text);
	}
	
	public void setActiveText(String text){
		pb.setCenterDownText(text);
	}
	
	
}
