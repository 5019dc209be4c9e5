/*
 * Lets the user edit a group's announcement and submit it as a group modification. onCreate binds
 * the views first. init then reads the group handle and name from the launching intent and wires
 * the text watcher and both buttons. Saving packs the group's ID, the name, the edited text and
 * fixed visibility and permit values into a native enterprise item. It encodes a ModifyGroup
 * command, hands it to a new Efetion session together with m_obv, and closes the screen. Leaving
 * by the back button instead detaches m_obv from Efetion before closing.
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
 * 群公告详情界面
 */
public class GrouperDetailGnotiseActivity extends BaseActivity {
	/**
	 * Native handle of the chosen group, used in sendModifyGroup to look up the group's DM_ID
	 * property.
	 */
	private long m_handle;// 群组Handle
	private String group_name;//群组名称;
	private String gnotise;// 群公告内容
	/**
	 * Observer passed along with the ModifyGroup session; each notification is forwarded to
	 * OnTransNotify, which has an empty body.
	 */
	protected IObviser m_obv = new IObviser() {
		public void OnNotify(int nType, final String strMsg) {
			OnTransNotify(nType, strMsg);
		}
	};

	// 保存群组公告
	private TextView save_info_btn;
	// 公告内容
	private EditText et_gnotise;
	// 返回按钮
	private LinearLayout btn_back;
	// 显示字数 200个字
	private TextView tv_one;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.grouper_gnotise);
		// Views must be looked up before init, because init reads et_gnotise and attaches
		// listeners to the buttons.
		createView();
		init();
	}

	private void init() {

		// The value read here is the layout's initial text; sendModifyGroup reads the field again
		// before sending.
		gnotise = et_gnotise.getText().toString();

		// handle则标示用户点选了那个群组
		Intent intent = getIntent();
		if(intent!=null){
			// The handle arrives as a decimal string, so the extra must be present and numeric or
			// parseLong throws NumberFormatException.
			m_handle = Long.parseLong(intent.getStringExtra("m_handle"));
			group_name = intent.getStringExtra("group_name");
		}

		et_gnotise.addTextChangedListener(mTextWatcher);

		save_info_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is sent and the activity finishes at once, without waiting for any
				// reply through m_obv.
				sendModifyGroup();
				finish();
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Efetion efetion = Efetion.get_Efetion();
				efetion.RemoveObviser(m_obv);
				finish();
			}
		});

	}

	/**
	 * 提交修改后的群公告
	 */
	private void sendModifyGroup() {
		gnotise = et_gnotise.getText().toString();
		Efetion efetion = Efetion.get_Efetion();
		if (efetion != null) {
			// Native scratch item holding the group fields; it is freed only after FindSession has
			// been given the command line built from it.
			long h = efetion.NewEnterpriseItem();
			String path_id = efetion.GetDataProp(m_handle, (short) DataProp.DM_ID);
			efetion.SetEnterpriseItem(h, DataProp.DM_ID, path_id);// 群组标识
			efetion.SetEnterpriseItem(h, DataProp.DM_DISPLAY_NAME, group_name);//群组名称
			efetion.SetEnterpriseItem(h, DataProp.DM_GM_BRIEF, gnotise);// 群组公告
			efetion.SetEnterpriseItem(h, DataProp.DM_VISIBLE, "all");
			efetion.SetEnterpriseItem(h, DataProp.DM_NEEDPERMIT, "1");
			// The command refers to the item only by its handle value, written in decimal in the
			// third slot.
			String[] params = { "ModifyGroup", "",
					String.valueOf(h) }; // 修改群cmd
			// The random suffix gives each save its own session ID, so repeated saves for the same
			// group name produce different IDs.
			String strSID = "CWorkPublicGroupOper:" + group_name + ":"
					+ Tools.RandomString(); // 唯一标示群name
			String cmd_line = efetion.EncodeCmdLine(params);
			efetion.FindSession(strSID, true, true, m_obv, cmd_line);
			efetion.FreeEnterpriseItem(h);
		}
	}

	/**
	 * Caps the announcement at 200 characters and shows the current length in tv_one.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_gnotise.getSelectionStart();
			editEnd = et_gnotise.getSelectionEnd();

			// The counter is set from the text before trimming; when a deletion follows, Editable
			// notifies the watcher again and the count is refreshed.
			tv_one.setText(new StringBuilder().append(temp.length()).toString());

			if (temp.length() > 200) {
				// Removes from the character before the cursor up to the selection end. For
				// example, typing a 201st character at the end leaves the cursor at 201, so range
				// 200 to 201 is deleted and the length returns to 200.
				s.delete(editStart - 1, editEnd);
			}

		}
	};

	protected void OnTransNotify(int nType, String strMsg) {

	}

	private void textChangeListener(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				editStart = editText.getSelectionStart();
				editEnd = editText.getSelectionEnd();
				editText.setText(temp.length());
			}
		});

	}

	private void createView() {
		et_gnotise = (EditText) findViewById(R.id.et_gnotise);
		tv_one = (TextView) findViewById(R.id.tv_one);
		save_info_btn = (TextView) findViewById(R.id.save_info_btn);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		// Subscribes to the app's command broadcast; onReceive below only passes events on to
		// BaseActivity.
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		super.onReceive(action, type, bundle);
	}

}
