/*
 * Title-less dialog that shows a download title, a progress bar and a percentage label, all
 * inflated from one layout and updated through its setters.
 */
package com.chinamobile.uc.uitools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.uc.R;

public class DialogDownloading extends Dialog{

	private Context context;
	
	private TextView tv_title;
	private TextView tv_mprogress;
	private ProgressBar pb_mprogress;
	
	
	public DialogDownloading(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init(){
		// Must run before setContentView, since Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_downloading, null);
		setContentView(view);
		
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_mprogress = (TextView) view.findViewById(R.id.tv_mprogress);
		pb_mprogress = (ProgressBar) view.findViewById(R.id.pb_mprogress);
	}
	
	public void setProgress(int progress){
		pb_mprogress.setProgress(progress);
		// Example: progress 45 sets the bar to 45 and shows the label "45%".
		tv_mprogress.setText(progress + "%");
	}
	
	
	public void setTitle(String title){
		tv_title.setText(title);
	}
	
	
}
