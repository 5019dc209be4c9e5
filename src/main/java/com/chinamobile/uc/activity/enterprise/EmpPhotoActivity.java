/*
 * Shows one photo full screen from a file path passed in the launching intent under PHOTO_PATH,
 * and falls back to a default drawable when that path is empty. A tap on the image closes the
 * screen. A long press opens a bottom dialog whose save button copies the file into the DCIM
 * folder of external storage and tells the media scanner about the copy. The path field is
 * assigned after the listeners are installed, but they read it only when invoked, so it is set by
 * then.
 */
package com.chinamobile.uc.activity.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.api.ui.imagebrowser.PhotoView;
import com.android.api.ui.imagebrowser.PhotoViewAttacher;
import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.tools.ImageCacheUtil;

import seldano.Tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class EmpPhotoActivity extends BaseActivity {

	public static final String PHOTO_PATH = "photo_path";
	private PhotoView iv_photo;
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_emp_photo);

		iv_photo = (PhotoView)findViewById(R.id.iv_empPhoto);

		// 在空白处点击会退出当前Activity
		iv_photo.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		});

		iv_photo.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A new dialog is built on every long press; nothing keeps a reference once it is
				// cancelled.
				final Dialog dialog = new Dialog(EmpPhotoActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_photo_save);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				params.dimAmount = 0.6f;
				// Setting the width to the screen width makes the bottom-anchored dialog span the
				// whole display.
				params.width = Tools.getWindowWidth(EmpPhotoActivity.this); // 屏幕宽度
				dialog.getWindow().setAttributes(params);
				dialog.show();
				Button bt_save = (Button) dialog.findViewById(R.id.bt_save);
				bt_save.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						// The copy keeps the source file name, so "/x/cache/a.jpg" becomes
						// "<external>/DCIM/a.jpg"; any existing file of that name counts as
						// already saved, even if it holds a different picture.
						File file =new File(Environment.getExternalStorageDirectory().toString()+"/DCIM/"+new File(photoPath).getName());
						if(file.exists()){
							Toast.makeText(EmpPhotoActivity.this, getString(R.string.save_photo_aleady), Toast.LENGTH_SHORT).show();
						}else{
							try {BufferedInputStream buffin = new BufferedInputStream( new FileInputStream(photoPath));
								BufferedOutputStream buffout = new BufferedOutputStream(new FileOutputStream(file));
								byte[] buf = new byte[1024];
								int len;
								// Copies in 1024-byte chunks until read returns -1 at end of file.
								while((len=buffin.read(buf)) != -1){
									buffout.write(buf, 0, len);}
								buffin.close();
								buffout.close();
								// The scan broadcast lets gallery apps index the new file without
								// waiting for a full media scan.
								Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
								Uri uri = Uri.fromFile(file);
								intent.setData(uri);
								sendBroadcast(intent);  
								Toast.makeText(EmpPhotoActivity.this, getString(R.string.save_photo_sucess)+file.getPath(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								// Any exception from opening, copying or broadcasting ends up here
								// with a failure toast.
								Toast.makeText(EmpPhotoActivity.this, R.string.save_photo_fial, Toast.LENGTH_SHORT).show();
							} 
						}
					}
				});				
				// Returning true consumes the long press.
				return true;
			}
		});
		//获得图片路径
		photoPath = getIntent().getStringExtra(PHOTO_PATH);
		if(TextUtils.isEmpty(photoPath)){
			iv_photo.setImageResource(R.drawable.header_normal_a);
		}else{
			// The second argument is passed as null; if the lookup returns null the view is left
			// without an image.
			Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath, null);		
			if (bitmap != null)
				iv_photo.setImageBitmap(bitmap);
		}
	}

	/**
	 * No extra actions are registered for this screen.
	 */
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		
	}
}
