/*
 * Lets the user select mails in one folder of one account and delete them, mark them read or
 * unread, star or unstar them, or mark the whole folder read. The selection is a list of booleans
 * parallel to the loaded mails, and checkNum plus the s* counters summarise the selected mails'
 * flags. countMailState and discountMailState keep those counters in step with each check or
 * uncheck, and updateText reads them to enable buttons and pick menu labels. Each bulk action
 * writes new flags to the provider, asks ReceiveHandler to mirror them to the server where shown,
 * then clears the selection and counters.
 */
package com.example.maildemo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcc.yiqi.MailGlobal;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.MailEntity;
import com.evrerel.ercs.mail.db.MailState;
import com.example.maildemo.R;
import com.example.maildemo.ReceiveHandler;
import com.example.maildemo.adapter.BatchMailAdapter;
import com.example.maildemo.db.MailProviderManager;
import com.example.maildemo.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Flags;

public class MailBatchTextActivity extends Activity {

	private TextView txtMark, txtDelete;
	private TextView txtDelete2;
	private TextView txtRead, txtStar, txtAllRead;
	private TextView boxName,selectedNumTxt;
	private ListView lv;
	private PopupWindow markPopWindow;
	/**
	 * Flag counts over the selected mails only: sNew plus sOld and sImportant plus sCommon each
	 * equal checkNum, and sReply and sForward count only mails that are not new.
	 */
	private int sForward, sReply, sImportant, sCommon, sNew, sOld;

	private BatchMailAdapter bmAdapter;

	/**
	 * Entry i tells whether list.get(i) is selected; every removal must happen in both lists at
	 * once.
	 */
	private ArrayList<Boolean> selectedList;

	private int checkNum;
	private Context context;
	private List<MailEntity> list;
	private BatchMailAdapter.ViewHolder viewHolder;
	private String uid = null;
	private final int NEWTYPE = 1;
	private final int IMPORTANTTYPE = 2;
	private int type;
	private MailConfigDO mailConfig;
	private String uuid;
	private boolean isChanged = false;
	private int itemid = 0;
	private boolean selectAllButChange = false;
	private boolean notSelectAllButAll = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_batch_text);
		
		context = this;
		txtDelete = (TextView) findViewById(R.id.mail_delete_text);
		txtDelete2 = (TextView) findViewById(R.id.mail_delete2_text);
		txtMark = (TextView) findViewById(R.id.mail_mark_text);
		boxName = (TextView) findViewById(R.id.box_type);
		selectedNumTxt = (TextView) findViewById(R.id.mail_selected_num);
		View ContentView = getLayoutInflater().inflate(
				R.layout.mail_batch_menu_popup, null, true);
		markPopWindow = new PopupWindow(ContentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		markPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.public_bg_light_nm));
		markPopWindow.setOutsideTouchable(true);
		txtRead = (TextView) ContentView.findViewById(R.id.mail_read_text);
		txtStar = (TextView) ContentView.findViewById(R.id.mail_star_text);
		txtAllRead = (TextView) ContentView.findViewById(R.id.mail_all_txt);

		selectedList = new ArrayList<Boolean>();
		Intent intent = getIntent();
		Bundle mailBundle = intent.getExtras();
		// "type" is the folder index, used both to look up the folder name and to query mails of
		// that folder.
		type = mailBundle.getInt("type");
		uuid = mailBundle.getString("uuid");
		mailConfig = MailConfigDO.getInstance(uuid);
		if (mailConfig == null) {
			return;
		}
		String[] folderNames = mailConfig.getmFolderNames();
		boxName.setText(folderNames[type]);
		
		int listSize = mailBundle.getInt("listsize");
		// Loads the first listsize mails of the folder, starting at offset 0.
		list = MailProviderManager.getInstance(this).getMailbyType(uuid, type, 0, listSize);
		if (list != null) {
			bmAdapter= new BatchMailAdapter(list, type,
				selectedList, uuid, this);
			// itemid is 1-based and is clamped to 1..list.size(); with 5 mails an itemid of 8
			// becomes 5, so index 4 starts out selected.
			itemid = mailBundle.getInt("itemid");
			if (itemid >= list.size()) {
				itemid = list.size();
			}
			else if (itemid < 1) {
				itemid = 1;
			}
			MailEntity currentMail = list.get(itemid-1);
			for (int i = 0; i < list.size(); i++) {
				selectedList.add(false);
			}
			selectedList.set(itemid-1, true);
			checkNum ++;
			countMailState(currentMail);
			updateText();
			selectedNumTxt.setText("已选择"+checkNum+"封");
		}
		

		lv = (ListView) findViewById(R.id.mylistView);

		lv.setDividerHeight(0);
		if (bmAdapter != null) {
			lv.setAdapter(bmAdapter);
			// Scrolls so the preselected row sits two rows below the top; itemid 5 gives position
			// 2.
			lv.setSelection(itemid - 1 - 2);
		}
		boxName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MailBatchTextActivity.this.finish();
			}
		});

		// Tapping a row toggles its checkbox and applies the change to selectedList, checkNum and
		// the flag counters before refreshing the labels and the list.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MailEntity currentMail = (MailEntity) bmAdapter.getList().get(position);
				viewHolder = (BatchMailAdapter.ViewHolder) view.getTag();
				CheckBox cb = viewHolder.getCB();
				cb.toggle();
				if (cb.isChecked()) {
					selectedList.set(position, true);
					checkNum++;
					countMailState(currentMail);
					if(checkNum == selectedList.size()){
						notSelectAllButAll = true;
					}
				} else {
					selectedList.set(position, false);
					checkNum--;
					discountMailState(currentMail);
				}
				updateText();
				bmAdapter.notifyDataSetChanged();
				selectedNumTxt.setText("已选择"+checkNum+"封");
			}

		});

		txtMark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu labels are refreshed on opening, so they match the current selection.
				if (!markPopWindow.isShowing()) {
					markPopWindow.showAsDropDown(v, -50, 3);
					updateText();
				}
			}
		});


		txtDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// showDialog creates the confirm dialog through onCreateDialog; nothing opens when
				// no mail is selected.
				if (checkNum > 0) {
					showDialog(MailGlobal.DIALOG_ID_MAIL_DEL);
				}
			}
		});

		txtDelete2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (checkNum > 0) {
					showDialog(MailGlobal.DIALOG_ID_MAIL_DEL);
				}
			}
		});

		txtStar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If any selected mail is unstarred, all selected mails get starred; only when
				// every selected mail is starred does this unstar them.
				if (sCommon > 0) {
					changeBatchMailState(IMPORTANTTYPE, true);
				} else if (sImportant > 0) {
					changeBatchMailState(IMPORTANTTYPE, false);
				}
				bmAdapter.notifyDataSetChanged();
				markPopWindow.dismiss();
				updateText();
			}
		});

		txtRead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any unread mail in the selection makes this mark all selected as read; otherwise
				// all selected are marked unread.
				if (sNew > 0) {
					changeBatchMailState(NEWTYPE, false);
				} else {
					changeBatchMailState(NEWTYPE, true);
				}
				bmAdapter.notifyDataSetChanged();
				markPopWindow.dismiss();
				updateText();

			}
		});

		txtAllRead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the new flag on every loaded mail in memory and in the provider one by
				// one, then a background thread marks the whole folder read in the provider.
				for(int i = 0; i < list.size(); i++){
					MailEntity mail = list.get(i);
					MailState state = new MailState(mail.getMailState());
					if(state.isNewFlag()){
						state.setNewFlag(false);
						mail.setMailState(state.getMailState());
						MailProviderManager.getInstance(MailBatchTextActivity.this).updateMailState(uuid, mail.getMailRemoteId(), state);
					}
					
				}
				new Thread(new Runnable() {
					public void run() {
						MailProviderManager.getInstance(context).setAllMailRead(uuid, type);
					}
				}).start();
				// Every mail is deselected, and clearAllState then resets the counters to match.
				for(int i = 0; i < selectedList.size(); i++){
					selectedList.set(i, false);
				}
				clearAllState();
				bmAdapter.notifyDataSetChanged();
				markPopWindow.dismiss();
				updateText();
			}
		});
		if(bmAdapter != null){
			bmAdapter.notifyDataSetChanged();
		}else{
			// With no mail list there is no adapter, so the count is shown as zero and the buttons
			// are disabled.
			checkNum = 0;
			selectedNumTxt.setText("已选择"+checkNum+"封");
			updateText();
		}
	}

	/**
	 * Must run only together with clearing selectedList, since checkNum and the counters describe
	 * that list.
	 */
	private void clearAllState() {
		checkNum = 0;
		sForward = 0;
		sReply = 0;
		sImportant = 0;
		sCommon = 0;
		sNew = 0;
		sOld = 0;
		selectedNumTxt.setText("已选择"+checkNum+"封");
	}
	

	private void countMailState(MailEntity mail) {
		int state = mail.getMailState();
		MailState ms = new MailState(state);
		if (ms.isNewFlag()) {
			sNew++;
		} else {
			if (ms.isReplyFlag()) {
				sReply++;
			}
			if (ms.isForwardFlag()) {
				sForward++;
			}

			sOld++;
		}
		if (ms.isImportantFlag()) {

			sImportant++;
		} else {

			sCommon++;
		}
	}
	
	/**
	 * Exact inverse of countMailState; it must see the same flags the mail had when counted, or
	 * the counters drift.
	 */
	private void discountMailState(MailEntity mail) {
		int state = mail.getMailState();
		MailState ms = new MailState(state);
		if (ms.isNewFlag()) {
			sNew--;
		} else {
			if (ms.isReplyFlag()) {
				sReply--;
			}
			if (ms.isForwardFlag()) {
				sForward--;
			}

			sOld--;
		}
		if (ms.isImportantFlag()) {

			sImportant--;
		} else {

			sCommon--;
		}
	}

	private void updateText() {
		// The draft folder swaps the mark and delete buttons for the single txtDelete2 button;
		// other folders dim and disable mark and delete when nothing is selected.
		if (type != mailConfig.getDraftIndex()) {
			if (checkNum == 0) {
				txtMark.setAlpha(0.5f);
				txtDelete.setAlpha(0.5f);
				txtMark.setClickable(false);
				txtDelete.setClickable(false);
			} else {
				txtMark.setAlpha(1f);
				txtDelete.setAlpha(1f);
				txtMark.setClickable(true);
				txtDelete.setClickable(true);
				if (sCommon > 0) {
					txtStar.setText(R.string.mail_mark_star_txt);

				} else if (sCommon == 0 && sImportant > 0) {
					txtStar.setText(R.string.mail_cancel_star_txt);
				}
				if (sNew > 0) {
					txtRead.setText(R.string.mail_mark_read_txt);

				} else if (sNew == 0 && sOld > 0) {
					txtRead.setText(R.string.mail_cancel_read_txt);
				}
			}
		} else {
			txtMark.setVisibility(View.GONE);
			txtDelete.setVisibility(View.GONE);
			txtDelete2.setVisibility(View.VISIBLE);
			if (checkNum == 0) {
				txtDelete2.setEnabled(false);
				txtDelete2.setAlpha(0.5f);
			} else {
				txtDelete2.setEnabled(true);
				txtDelete2.setAlpha(1.0f);
			}
		}

	}

	/**
	 * Writes the changed flag of every selected mail to the provider and deselects it; only
	 * read-state changes collect remote ids to send to the server.
	 */
	private void changeBatchMailState(int stateType, final boolean stateValue) {
		MailProviderManager manager = MailProviderManager.getInstance(context);
		final List<String> changeList = new ArrayList<String>();
		for (int i = 0; i < selectedList.size(); i++) {
			if (selectedList.get(i)) {
				MailEntity mailTmp = list.get(i);
				int state = mailTmp.getMailState();
				MailState ms = new MailState(state);
				if (stateType == NEWTYPE) {
					ms.setNewFlag(stateValue);
					changeList.add(mailTmp.getMailRemoteId());
				} else if (stateType == IMPORTANTTYPE) {
					ms.setImportantFlag(stateValue);
				}
				mailTmp.setMailState(ms.getMailState());
				manager.updateMail(uuid, mailTmp);
				selectedList.set(i, false);
			}

		}
		if (!changeList.isEmpty() && !mailConfig.isPop3()) {
			new Thread(new Runnable() {
				public void run() {
					// SEEN is the inverse of the new flag, so marking as read (stateValue false)
					// sets SEEN true on the server; POP3 accounts skip this step.
					ReceiveHandler.getInstance(uuid, null, context).setFlag(mailConfig, changeList, Flags.Flag.SEEN, !stateValue, type);
				}
			}).start();
		}
		// All selected entries were cleared in the loop above, so resetting every counter to zero
		// matches the selection.
		clearAllState();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case MailGlobal.DIALOG_ID_MAIL_DEL:
			return DialogFactory.getConfirmDialog(this, "删除确认",
					"是否删除邮件?", "取消", "确定", null, new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// After deleteHandle, checkNum and the counters cover only the mails
							// still selected, so the labels and count text are refreshed from
							// them.
							deleteHandle();
							updateText();
							bmAdapter.notifyDataSetChanged();
							selectedNumTxt.setText("已选择"+checkNum+"封");
							isChanged  = true;

						}
					});
		}
		return super.onCreateDialog(id);
	}

	/**
	 * For each selected mail, asks ReceiveHandler to delete it by remote id, then removes it from
	 * both parallel lists and from the counters.
	 */
	private void deleteHandle() {
		for (int i = 0; i < selectedList.size(); i++) {
			if (selectedList.get(i)) {
				MailEntity mailTmp = list.get(i);
				uid = mailTmp.getMailRemoteId();
				ReceiveHandler.getInstance(uuid, null, context).deteleMail(mailConfig, uuid, uid, type);
				list.remove(i);
				selectedList.remove(i);
				// Steps back because removal shifts the next mail into index i; with selection
				// [F,T,T] both index-1 mails get checked and removed.
				i--;
				checkNum--;
				discountMailState(mailTmp);
			}
		}
	}
}
