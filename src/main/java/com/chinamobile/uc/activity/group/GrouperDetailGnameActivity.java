/*
 * Renames a group. The group handle arrives as a string extra, and the name field is capped at 50
 * characters with a live character count. On save, a temporary enterprise item is filled with the
 * group's existing ID, the new display name and the visibility and permit values. It is encoded as
 * a "ModifyGroup" command line and handed to FindSession with m_obv as the observer, then freed.
 * The screen finishes immediately after submitting, and OnTransNotify does nothing with the
 * notifications.
 */
package com.chinamobile.uc.activity.group;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;

import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

/**
 * 
 * 编辑群名界面
 *
 */
public class GrouperDetailGnameActivity extends BaseActivity{
	
	private TextView tv_one; 	
	private TextView save_info_btn;    
    private LinearLayout btn_back;
	private  EditText et_gname ;
	private String gname;

	private long m_handle;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.grouper_gname);
        createView();
        init();
    }

	private void init() {
		gname = et_gname.getText().toString();
		Intent intent = getIntent();
		if(intent != null){
			// The handle is passed as text; Long.parseLong throws if the extra is missing or not
			// numeric.
			m_handle=Long.parseLong(intent.getStringExtra("m_handle"));
		}
		et_gname.addTextChangedListener(mTextWatcher);
		save_info_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The screen closes right after sending and does not wait for any notification.
				sendModifyGroup();
				GrouperDetailGnameActivity.this.finish();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back unregisters m_obv from the shared Efetion instance before closing.
				Efetion.get_Efetion().RemoveObviser(m_obv);
				GrouperDetailGnameActivity.this.finish();
			}
		});
	}
	
	private void sendModifyGroup() {
		gname = et_gname.getText().toString();
		Efetion efetion = Efetion.get_Efetion();
		if( efetion != null ){
			// The temporary item only carries fields for the command; its handle h goes into the
			// command line as text, and the item is freed after FindSession has been given that
			// line.
			long h = efetion.NewEnterpriseItem();
			// Copies the existing group's ID so the modification targets that same group.
			String path_id = efetion.GetDataProp( m_handle, (short) DataProp.DM_ID);
			efetion.SetEnterpriseItem( h, DataProp.DM_ID, path_id);
			efetion.SetEnterpriseItem( h, DataProp.DM_DISPLAY_NAME, gname);
			efetion.SetEnterpriseItem( h, DataProp.DM_VISIBLE, "all");
			efetion.SetEnterpriseItem( h, DataProp.DM_NEEDPERMIT, "1");
			String[] cmds = { "ModifyGroup", "", h+""};
			// The session key combines a fixed prefix, the new name and a random suffix, so two
			// saves with the same name still use different keys.
			String strSID = "CWorkPublicGroupOper:" + gname + ":" + Tools.RandomString();
			String	cmd_line = efetion.EncodeCmdLine(cmds);
			efetion.FindSession( strSID, true, true, m_obv, cmd_line);
			efetion.FreeEnterpriseItem(h);
		}
	}
	/**
	 * Forwards every notification to OnTransNotify, which a subclass can override; here it has an
	 * empty body.
	 */
	protected IObviser m_obv = new IObviser() {
		@Override
		public void OnNotify(final int nType, final String strMsg) {
			OnTransNotify(nType, strMsg);
		}
	};
	
	
	protected void OnTransNotify(int nType, String strMsg) {
		
	}
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;  	//变化后的文本  
	    private int editStart;			//光标开始位置  
	    private int editEnd;			//光标结束位置  
	    @Override    
	    public void onTextChanged( CharSequence s, int start, int before, int count) {    
	    	temp = s;    
	    }    
	    
	    @Override    
	    public void beforeTextChanged( CharSequence s, int start, int count,int after) {    }    
	    @Override    
	    public void afterTextChanged( Editable s) {  
	    	// The counter shows the current length. Past 50 characters, the character before the
	    	// cursor is removed: typing a 51st character at the end gives a cursor at 51, and
	    	// delete(50, 51) brings the length back to 50, which reruns this callback and updates
	    	// the counter.
	    	editStart = et_gname.getSelectionStart();  
	        editEnd = et_gname.getSelectionEnd();    	
	        
	       tv_one.setText(temp.length()+"");     	
	        if ( temp.length() > 50) {  
	            s.delete(editStart-1, editEnd);   
	        }    
	    }    
	};  
	
	private void createView() {
			et_gname = (EditText) findViewById(R.id.et_gname);
		 tv_one=(TextView) findViewById(R.id.tv_one);
			save_info_btn=(TextView) findViewById(R.id.save_info_btn);	//企业群组 右键按钮
			btn_back=(LinearLayout) findViewById(R.id.btn_back);	//返回按钮
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		 filter.addAction( "BC_CHINAMOBILE_UC_CMD" );
		
	}
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		// Delegates to BaseActivity; this screen does nothing of its own with broadcasts.
		super.onReceive(action, type, bundle);
		
	}
}
