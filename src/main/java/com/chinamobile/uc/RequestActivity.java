/*
 * Acts as a go-between that turns an incoming "RequestType" request into a member-picker launch
 * and hands the picker's result back to its own caller. For type 1 it opens SelectMemberActivity
 * in enterprise mode for email recipients, with empty preselection lists. It then finishes with
 * RESULT_OK and the picker's data, or with RESULT_CANCELED if the picker did not return OK.
 */
package com.chinamobile.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class RequestActivity extends Activity{
	/**
	 * Extra name under which the request type is passed on to the picker; the incoming intent is
	 * read under "RequestType" instead.
	 */
	public static String requestKey = "request_type";
	public static final int UCRequestType_Mail = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intentpar = getIntent();
		if(intentpar==null)
		{
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		// A missing extra yields -1, which reaches default, so the activity finishes without
		// setting a result and the caller receives RESULT_CANCELED.
		switch(intentpar.getIntExtra("RequestType", -1))
		{
		case UCRequestType_Mail:
			// Only on first creation; after a recreation the picker launched earlier is still
			// pending, and starting it again would stack a second picker.
			if(savedInstanceState==null)
				gotoSelectMemberActivity();
			break;
		default:
			finish();
			break;
				
		}
		
	}
	protected void onResume() {
		super.onResume();
	}; 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-OK result is passed back as RESULT_CANCELED with the picker's data. An OK result
		// is forwarded only for request code 1; an OK result under any other code leaves this
		// activity open.
		switch (resultCode) {
		case RESULT_OK:
			switch(requestCode){
			case UCRequestType_Mail:
				setResult(Activity.RESULT_OK,data);
				finish();
				break;
			default:
				break;
			}
			break;
		default:
			setResult(Activity.RESULT_CANCELED,data);
			finish();
			break;
		}

	}
	protected void gotoSelectMemberActivity() {
		Intent it = new Intent(this, SelectMemberActivity.class);
		it.putExtra(requestKey, UCRequestType_Mail);
		it.putExtra(SelectMemberActivity.TITLE, this.getResources().getString(R.string.email_select_num));
		it.putExtra(SelectMemberActivity.TITLEBAR_RIGHT_TEXT, this.getResources().getString(R.string.OK));
		it.putExtra(SelectMemberActivity.SELECT_MODEL, SelectMemberActivity.SELECT_MODEL_ENTERPRISE);
		it.putExtra("isSetResultOnBack", false);
		it.putExtra("nextAction", "");
		// Empty selected and filtered lists make the picker start with no members chosen.
		it.putStringArrayListExtra("selectedEnterpriseMem", new ArrayList<String>());
		it.putStringArrayListExtra("filtedLocalMem", new ArrayList<String>());
		it.putStringArrayListExtra("selectedLocalMem", new ArrayList<String>());
		it.putExtra("WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY", "EMAIL_ADD_MENBER");
		it.putExtra("toast_content", this.getResources().getString(R.string.email_select_tips));
	
		startActivityForResult(it, UCRequestType_Mail);
	}
}
