/*
 * Offers three ways to pick a mail attachment, and each hands back its file paths as a string list
 * under "return_attach_path" before the activity finishes. The photo row opens
 * MailAttachmentChoosePhotoActivity in attachment mode and forwards its result. The file row opens
 * an OpenFoldDialog whose callback returns the chosen path. The camera row starts a capture into a
 * new file whose path is kept in mImagePath and checked when the result comes back.
 */
package com.example.maildemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.yiqi.MailGlobal;
import com.example.maildemo.R;
import com.example.maildemo.adapter.AttachListViewAdapter;
import com.example.maildemo.view.OpenFoldDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MailAttachmentActivity extends Activity {

	private TextView backView;
	private RelativeLayout chooseAttachmentFromPhotoLayout;
	/**
	 * Matched in onActivityResult to tell the camera result apart from the photo picker's
	 * MailGlobal.Mail_ATTACHMENT_REQUEST_CODE.
	 */
	private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1022;// 照相插图标识
	private Context mcontext;
	/**
	 * Set by onTakePicture just before the camera starts, and read back in onActivityResult; it
	 * stays null if the picture folder could not be made.
	 */
	private String mImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_write_attachment_selector);
		mcontext = this;
		backView = (TextView) findViewById(R.id.mail_add_photo_attachment_back);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		chooseAttachmentFromPhotoLayout = (RelativeLayout) findViewById(R.id.choose_attachment_from_photo_Layout);
		chooseAttachmentFromPhotoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MailAttachmentActivity.this, MailAttachmentChoosePhotoActivity.class);
				// Attachment mode makes the picker hide its folder filter, query only DCIM or
				// Camera paths, and return 605 from its OK button.
				intent.putExtra("from", MailAttachmentChoosePhotoActivity.FROM_MAIL_ATTACHMENT_CODE);
				startActivityForResult(intent, MailGlobal.Mail_ATTACHMENT_REQUEST_CODE);
			}
		});
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.mail_attachment_select_file);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The cast holds because mcontext was set to this activity in onCreate.
				LayoutInflater inflater = ((MailAttachmentActivity) mcontext).getLayoutInflater();
				View dailogView = inflater.inflate(R.layout.mail_fold_dialog, null);
				OpenFoldDialog.GetDialogCallback callback = new OpenFoldDialog.GetDialogCallback() {

					@Override
					public void doPathDir(String path) {
						Intent it = new Intent();
						ArrayList<String> result = new ArrayList<String>();
						result.add(path);
						it.putStringArrayListExtra("return_attach_path", result);
						setResult(Activity.RESULT_OK, it);
						finish();
					}
				};
				OpenFoldDialog dialog = new OpenFoldDialog(mcontext, dailogView, callback, AttachListViewAdapter.getSDPath());
				dialog.createDialog("请选择保存的文件夹", true);
			}
		});

		RelativeLayout layoutTakePhoto = (RelativeLayout) findViewById(R.id.mail_attachment_take_photo);
		layoutTakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onTakePicture(arg0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (null != mImagePath) {
				File file = new File(mImagePath);
				// A cancelled capture leaves no file, so the activity stays open and nothing is
				// returned.
				if (file.exists()) {
					ArrayList<String> paths = new ArrayList<String>();
					paths.add(mImagePath);
					Intent it = new Intent();
					it.putStringArrayListExtra("return_attach_path", paths);
					setResult(MailGlobal.RESULT_ATTACH_CODE, it);
					finish();
				}
			}
		}

		// 605 is the code the picker's OK button sets; its intent already holds
		// "return_attach_path", so it is passed on unchanged.
		if (MailGlobal.Mail_ATTACHMENT_REQUEST_CODE == requestCode && 605 == resultCode) {
			setResult(MailGlobal.RESULT_ATTACH_CODE, data);
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onTakePicture(View v) {
		File tempDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File mediaStorageDir = new File(tempDir, "MyCameraApp");
		// If the folder neither exists nor can be created, no capture is started and mImagePath
		// keeps its old value.
		if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
			// The name is IMG_ plus the local time to the second plus .jpg, so two shots within
			// one second get the same file.
			File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
			Uri fileUri = Uri.fromFile(mediaFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			mImagePath = mediaFile.getAbsolutePath();
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}
}
