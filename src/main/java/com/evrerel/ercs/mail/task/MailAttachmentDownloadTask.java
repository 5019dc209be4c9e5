/*
 * Background task for one attachment of a mail, holding the account config, the mail, the
 * attachment index and a progress bar with a percent label. Progress passed to ownPublishProgress
 * is scaled and delivered to onProgressUpdate on the UI thread, and onPostExecute then reacts to
 * the stored file name.
 */
package com.evrerel.ercs.mail.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.MailEntity;

public class MailAttachmentDownloadTask extends AsyncTask {
	private Context context; 
	private MailConfigDO mailConfig; 
	private MailEntity mail; 
	private int fileIndex; 
	private String fileName;

	private ProgressBar progressBar;
	private TextView textView;

	public MailAttachmentDownloadTask(Context context,
			MailConfigDO mailConfig, MailEntity mail, 
			int fileIndex, ProgressBar progressBar, TextView textView) { 
		this.context = context; 
		this.mailConfig = mailConfig; 
		this.mail = mail;
		this.fileIndex = fileIndex;
		this.progressBar = progressBar;
		this.textView = textView;
	}
	
	public void ownPublishProgress(int progress) {
		// Scales by 100/73 with integer division, so 73 becomes 100 and 36 becomes 49.
		publishProgress((progress * 100) / 73);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}

	@Override 
	protected void onPostExecute(Object ret) { 
		// A null file name shows the failure toast and stops.
		if (fileName == null) { 
			Toast.makeText(context, "附件获取失败", Toast.LENGTH_SHORT).show(); 
			return;
		}
		int index = fileName.lastIndexOf("."); 
		// A name without a dot finishes the context, which must then be an Activity for the cast
		// to work.
		if (index == -1) { 
			((Activity) context).finish(); 
			return;
		} 
		// The extension keeps its dot and is lower-cased, so "Report.PDF" gives ".pdf".
		String extension = fileName.substring(index, 
				fileName.length()).toLowerCase(); 
		
	}
	
	
	@Override
	protected void onProgressUpdate(Object... values) {
		int vlaue = (Integer) values[0];
		progressBar.setProgress(vlaue);
		textView.setText(vlaue + "%");
	}
}
