/*
 * Lets the user replace the portrait of the sipId passed in. It shows the stored image and offers
 * camera capture, gallery selection or a bundled default, cropping picked images to 200×200. The
 * bitmap is then saved as a PNG and sent through an async Efetion session as an icon-switch
 * command. The title bar's right button opens the picker dialog until hasGetImage is set, and
 * after that it sends the update. The outcome reaches OnTransNotify through m_obv, which either
 * closes with RESULT_OK or shows a failure toast and stays open.
 */
package com.chinamobile.uc.activity.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.tools.SessionUtils;
import com.chinamobile.uc.view.TitleBar;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.io.File;
import java.io.FileOutputStream;

public class SelfHeaderEditActivity extends BaseActivity {
	public static final String TAG = "SelfHeaderEditActivity";
	public final static int RESULT_CODE_CAPTURE = 1;
	public final static int RESULT_CODE_SELECT = 2;
	public final static int RESULT_CODE_CROP = 3;
	private static final int HEADER_WITH = 200;
	private static final int HEADER_HEIGHT = 200;

	private ImageView iv_photo;
	private String photoPath;// 当前头像的绝对路径
	private String capturePath;

	private String sipId; // 传递过来的，当前进入该页面的 身份 标识，比较方便
	private String phoneNum;// 当前个人号码

	private Efetion efetion;
	private Bitmap bitmap;
	/**
	 * Set once a cropped or default bitmap is held in bitmap.
	 */
	private Boolean hasGetImage;
	private ProgressDialog tips;

	private TitleBar tb;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_image_item);

		efetion = Efetion.get_Efetion();
		hasGetImage = false;
		initView();
		initDate();
	}

	private void initDate() {
		Intent intent = getIntent();
		if (intent != null) {
			sipId = intent.getStringExtra("sipId");
			// Reports RESULT_OK with the incoming intent in advance, so only the title's left
			// button, which sets RESULT_CANCELED, reports a cancel.
			setResult(Activity.RESULT_OK, intent);
		}

		photoPath = EnterpriseBookService.GetEmployeePortraitPath(sipId);
		// With no service path, builds one from the last_reg_id profile value and the name sipId +
		// ".dat".
		if (photoPath == null || photoPath.equals("")) {
			String last_reg_id = efetion.ReadProfile(2, "last_reg_id", "id",
					"");
			photoPath = Tools.getportraitPath(last_reg_id, sipId + ".dat");
		}

		if (null != photoPath) {// 头像的绝对路径存在的话则显示
			LogTools.i(TAG, "photoPath = " + photoPath);
			// An undecodable file leaves bitmap null and the view keeps its layout image.
			bitmap = BitmapFactory.decodeFile(photoPath);
			if (bitmap != null) {
				iv_photo.setImageBitmap(bitmap);
			}
		} else {// 不存在则取本地的默认图片
			iv_photo.setImageResource(R.drawable.bg_phone);
		}

		long handle = Tools.getHandleBySipId(sipId);
		// phoneNum later keys the upload session in updateHeaderImg.
		phoneNum = efetion.GetDataProp(handle, (short) DataProp.DM_MOBILE_PHONE);
	}

	private void initView() {
		tb = new TitleBar(this);
		tb.setTitleText(R.string.photo);
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setRightBackgroundResource(R.drawable.btn_photo_edit_bg);
		tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void OnClickRightButton() {
				if(hasGetImage){
					updateHeaderImg();
				}else{
					showSelImgDialog();
				}
			}

			@Override
			public void onClickLeftButton() {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
	}

	protected void showSelImgDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_photo_select);
		dialog.getWindow().setGravity(Gravity.BOTTOM);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.6f;
		lp.width = Tools.getWindowWidth(this);
		dialog.getWindow().setAttributes(lp);
		dialog.show();

		Button takePhoto = (Button) dialog.findViewById(R.id.takePhoto);
		Button selectPhoto = (Button) dialog.findViewById(R.id.selectPhoto);
		Button defaultPhoto = (Button) dialog.findViewById(R.id.defaultPhoto);
		takePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				captureImage();
				dialog.dismiss();
			}
		});
		selectPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectImage();
				dialog.dismiss();
			}
		});
		defaultPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setDefaultHeader();
				dialog.dismiss();
			}
		});

	}

	protected void setDefaultHeader() {
		// 设置默认图片
		bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByRes(
						this, R.drawable.login_photo, null);
		if (bitmap != null) {
			iv_photo.setImageBitmap(bitmap);
			tb.setRightBackground(null);
			tb.setRightText(R.string.OK);
			hasGetImage = true;
		}
	}

	protected void selectImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, RESULT_CODE_SELECT);
	}

	protected void captureImage() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, R.string.sdcard_defound, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = new File(Environment.getExternalStorageDirectory().toString()
				+ "/DCIM/" + System.currentTimeMillis() + ".jpg");
		Uri tempUri = Uri.fromFile(f);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		// Saved before launching so onActivityResult can pass the same file to cropImage.
		capturePath = f.getAbsolutePath();

		startActivityForResult(intent, RESULT_CODE_CAPTURE);
	}

	protected void cropImage() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(capturePath)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", HEADER_WITH);
		intent.putExtra("outputY", HEADER_HEIGHT);
		// Asks for a square crop of HEADER_WITH by HEADER_HEIGHT, and return-data puts the bitmap
		// in the result extras under "data", where RESULT_CODE_CROP reads it.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_CODE_CROP);
	}

	private void updateHeaderImg() {
		// A new millisecond-based name on each call, so retries do not overwrite an earlier file.
		photoPath = Tools.get_dir() + "/" + System.currentTimeMillis() + ".png";
		FileOutputStream outStream;
		try {
			outStream = new FileOutputStream(photoPath);
			// PNG is lossless, so the quality of 100 has no effect. A write failure is only
			// printed, and the request below is still sent.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] params = new String[3];
		params[0] = "WP_SwitchIcon";
		params[1] = "";
		params[2] = photoPath;
		// The session ID combines a fixed prefix with phoneNum, and replies arrive at m_obv.
		String strSID = "CWorkLogoPortrait:" + phoneNum;
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.FindSessionAsync(strSID, true, true, m_obv, cmd_line);

		tips = new ProgressDialog(this);
		tips.setTitle(null);
		tips.setMessage(getString(R.string.updataing_header));
		// The dialog cannot be cancelled, so it stays until OnTransNotify dismisses it.
		tips.setCancelable(false);
		tips.setIndeterminate(true);
		tips.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		tips.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture, pick or crop leaves capturePath, bitmap and the button state
		// unchanged.
		if (resultCode == Activity.RESULT_CANCELED)
			return;
		LogTools.i(TAG, "camera requestCode= " + requestCode + "...resultCode= "
				+ resultCode);
		switch (requestCode) {
		case RESULT_CODE_CAPTURE:
			if (resultCode == RESULT_OK && !TextUtils.isEmpty(capturePath)) {
				LogTools.i(TAG, "capturePath = " + capturePath);
				if (capturePath != null) {
					cropImage();
				}
			}
			break;
		case RESULT_CODE_SELECT:
			Uri uri = data.getData();
			if (uri != null) {
				// The content URI is turned into a file path because cropImage builds its input
				// from capturePath.
				capturePath = SessionUtils.getPathByUri(uri, this);
				if (capturePath != null) {
					cropImage();
				}
			}
			break;
		case RESULT_CODE_CROP:
			Bundle extras = data.getExtras();
			if (extras != null) {
				bitmap = extras.getParcelable("data");
				if (bitmap != null) {
					iv_photo.setImageBitmap(bitmap);
					tb.setRightBackground(null);
					tb.setRightText(R.string.OK);
					hasGetImage =true;
				}
			}
			break;
		}
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
	}

	protected IObviser m_obv = new IObviser() {

		@Override
		public void OnNotify(int nType, String strMsg) {
			OnTransNotify(nType, strMsg);
		}
	};

	protected void OnTransNotify(int nType, String strMsg) {
		Object[] params = efetion.DecodeCmdLine(strMsg);
		// On success the spinner is dismissed, RESULT_OK is set and the screen closes. On failure
		// the spinner is dismissed and a toast shown, and hasGetImage stays true so the right
		// button retries the upload.
		if (((String) params[0]).equals("WLP_ModifyPrivPortrait_Success")) {
			if (tips != null) {
				tips.dismiss();
				tips = null;
			}

			setResult(Activity.RESULT_OK);
			this.finish();
		}

		if (((String) params[0]).equals("WLP_ModifyPrivPortrait_Failure")) {
			if (tips != null) {
				tips.dismiss();
				tips = null;
			}
			Toast.makeText(this, R.string.updata_header_fail_tips,
					Toast.LENGTH_SHORT).show();

		}

	}

}
