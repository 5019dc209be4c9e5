/*
 * Shows at most one progress dialog at a time through a shared instance. The Begin methods create
 * and show a spinner or a 0 to 100 bar only when no dialog is open, and setProgress moves the bar.
 * StopCircling dismisses the dialog and clears it, so that the next Begin call can create a new
 * one.
 */
package com.chinamobile.uc.uitools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class ProgressShower {

	private static ProgressShower g_prog = null;
	protected ProgressDialog m_pd = null;
	
	private ProgressShower(){
		
	}
	
	public static ProgressShower get_instance(){
		if(g_prog == null){
			g_prog = new ProgressShower();
		}
		return g_prog;
	}
	
	public static void uninit_instance(){
		g_prog = null;
	}
	
	public void BeginCircling(Activity owner, int nTitle, int nMsg){
		if (m_pd == null){
			m_pd = new ProgressDialog(owner);
			// Zero or negative resource ids mean no title or no message.
			if (nTitle > 0)
				m_pd.setTitle(nTitle);
			if (nMsg > 0)
				m_pd.setMessage(owner.getResources().getString(nMsg));
			m_pd.setIndeterminate(true);
			m_pd.setCancelable(true);
			m_pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pd.show();
		}
	}
	
	public void BeginCircling(Activity owner, String nTitle, String nMsg){
		if (m_pd == null){
			m_pd = new ProgressDialog(owner);
			if (nTitle != null)
				m_pd.setTitle(nTitle);
			if (nMsg != null)
				m_pd.setMessage(nMsg);
			m_pd.setIndeterminate(true);
			m_pd.setCanceledOnTouchOutside(false);
			m_pd.setCancelable(true);
			m_pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pd.show();
		}
	}
	
	public void BeginProcess(Activity owner, String nTitle, String nMsg, CharSequence text, android.content.DialogInterface.OnClickListener listener){
		if (m_pd == null){
			m_pd = new ProgressDialog(owner);
			if (nTitle != null)
				m_pd.setTitle(nTitle);
			if (nMsg != null)
				m_pd.setMessage(nMsg);
			// A determinate bar that the back key cannot cancel; the negative button is added only
			// when its text is given.
			m_pd.setIndeterminate(false);
			m_pd.setCancelable(false);
			if (text != null)
				m_pd.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
			m_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			m_pd.setMax(100);
			m_pd.setProgress(0);
			m_pd.show();
		}
	}
	
	public void setProgress(int prog){
		// Ignored when no dialog is open.
		if (m_pd != null)
			m_pd.setProgress(prog);
	}
	
	public void StopCircling(){
		if (m_pd != null){
			m_pd.dismiss();
			m_pd = null;
		}
	}
}
