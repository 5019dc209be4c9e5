/*
 * Shows a picked image full screen so the user can confirm sending it, or just view it when
 * started with the "MediaImageView" tag. A background thread decodes a downscaled,
 * rotation-corrected bitmap into a shared field and then posts to the handler, which displays it
 * on the main thread. Tapping the photo toggles the bars, and the original toggle picks raw copy
 * or recompressed JPEG. Send writes that file through getPhotoPath and returns its path with
 * SEND_IMG_YES. In view mode, for images that are not the user's own, a long press offers to save
 * a copy into DCIM.
 */
package com.chinamobile.uc.activity.sessions;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.api.ui.imagebrowser.PhotoView;
import com.android.api.ui.imagebrowser.PhotoViewAttacher;
import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.tools.ImageCacheUtil;

import seldano.BitmapTools;
import seldano.LogTools;
import seldano.Tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片发送确认
 * 
 */
public class ImgSendVerifyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Result code passed to setResult on send; the returned intent carries the written file's path
	 * under "imgPath".
	 */
	public static final int SEND_IMG_YES = 600;
	private RelativeLayout rl_titlebar;
	private RelativeLayout rl_buttonbar;
	private PhotoView iv_showimg;
	private ImageView iv_radio;
	private TextView tv_title;
	private TextView tv_imgsize;
	private LinearLayout ll_back;
	private LinearLayout ll_sendimg;
	private LinearLayout ll_original;
	private TextView tv_sendImg;

	/** 选择的图片地址 */
	private String imgPath;
	/** 是否原图 */
	private boolean isOriginal;
	/** 是否显示栏 */
	private boolean isShowbar;
	/** 图像大小 */
	private long imgSize;
	/**
	 * Set by the decoding thread and read by the handler and by send; it stays null until decoding
	 * ends, so send does nothing before then.
	 */
	private Bitmap bitmap;
	/**
	 * Read from the "isOwn" extra, defaulting to true; the save dialog is offered only when it is
	 * false.
	 */
	private boolean isOwm;
	/** 开始的tag */
	private String startTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imgsend_verify);
		initView();
		initData();
	}

	private void initView() {
		rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
		rl_buttonbar = (RelativeLayout) findViewById(R.id.rl_buttonbar);
		iv_showimg = (PhotoView) findViewById(R.id.iv_showimg);
		iv_radio = (ImageView) findViewById(R.id.iv_radio);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_imgsize = (TextView) findViewById(R.id.tv_imgsize);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_sendimg = (LinearLayout) findViewById(R.id.ll_sendimg);
		ll_original = (LinearLayout) findViewById(R.id.ll_original);
		tv_sendImg = (TextView) findViewById(R.id.tv_sendimg);

	}

	private void initData() {
		Intent intent = getIntent();
		imgPath = intent.getStringExtra("imgPath");
		startTag = intent.getStringExtra("TAG");
		isOwm = intent.getBooleanExtra("isOwn", true);
		// Decoding runs off the UI thread; the empty message afterwards makes the handler set the
		// bitmap on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any bitmap already cached in memory for this path is dropped before the file is
				// decoded again.
				if (ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemory(imgPath) != null) {
					ImageCacheUtil.getLruCacheImageUtil().removeBitmapToMemoryCache(imgPath);
				}
				// Decodes imgPath through BitmapTools.imageRatio with bounds 720 and 1080, so
				// sending a non-original image recompresses this scaled bitmap, not the file.
				bitmap = BitmapTools.imageRatio(imgPath, 720, 1080);
				// A non-zero orientation read from the file replaces the bitmap with a rotated
				// copy.
				int rotaingImageView = BitmapTools.readPictureDegree(imgPath);
				if (rotaingImageView != 0)
					bitmap = ImageCacheUtil.getLruCacheImageUtil().getRotatedBitmap(rotaingImageView, bitmap, imgPath);
				handler.sendMessage(new Message());
			}
		}).start();

		// "MediaImageView" is view-only mode: send and the button bar are hidden.
		if (startTag.equals("MediaImageView")) {
			ll_sendimg.setVisibility(View.GONE);
			rl_buttonbar.setVisibility(View.GONE);
		}

		/** 默认不是原图 */
		isOriginal = false;
		// Bars start visible; each photo tap flips this flag and their visibility.
		isShowbar = true;
		iv_radio.setSelected(isOriginal);
		ll_back.setOnClickListener(this);
		ll_sendimg.setOnClickListener(this);
		ll_original.setOnClickListener(this);
		rl_buttonbar.setOnClickListener(this);
		rl_titlebar.setOnClickListener(this);
		iv_showimg.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				LogTools.i("IMActivity", view.getId() + "---" + x + "---" + y);
				if (isShowbar) {
					isShowbar = false;
					rl_buttonbar.setVisibility(View.GONE);
					rl_titlebar.setVisibility(View.GONE);
				} else {
					isShowbar = true;
					rl_titlebar.setVisibility(View.VISIBLE);
					// Only the title bar comes back in view-only mode, so the hidden send bar
					// stays hidden.
					if (!startTag.equals("MediaImageView"))
						rl_buttonbar.setVisibility(View.VISIBLE);
				}
			}
		});
		iv_showimg.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press only when the dialog is shown; otherwise
				// false leaves it to default handling.
				if (startTag.equals("MediaImageView") && !isOwm) {

					final Dialog dialog = new Dialog(ImgSendVerifyActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_photo_save);
					dialog.getWindow().setGravity(Gravity.BOTTOM);
					WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
					lp.dimAmount = 0.6f;
					lp.width = Tools.getWindowWidth(ImgSendVerifyActivity.this);
					dialog.getWindow().setAttributes(lp);
					dialog.show();
					Button bt_save = (Button) dialog.findViewById(R.id.bt_save);
					bt_save.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();

							// Target is DCIM under external storage with the source's file name,
							// e.g. a source named a.jpg maps to DCIM/a.jpg; if that name exists
							// the copy is skipped with a toast.
							File file = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM/" + new File(imgPath).getName());
							if (file.exists()) {
								Toast.makeText(ImgSendVerifyActivity.this, getString(R.string.save_photo_aleady), Toast.LENGTH_SHORT).show();
							} else {
								try {
									// Byte copy in 1024-byte chunks; any exception during the copy
									// shows the failure toast instead.
									BufferedInputStream buffin = new BufferedInputStream(new FileInputStream(imgPath));
									BufferedOutputStream buffout = new BufferedOutputStream(new FileOutputStream(file));
									byte[] buf = new byte[1024];
									int len;
									while ((len = buffin.read(buf)) != -1) {
										buffout.write(buf, 0, len);
									}
									buffin.close();
									buffout.close();
									// The media scanner broadcast makes the new file visible to
									// gallery apps.
									Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
									intent.setData(Uri.fromFile(file));
									sendBroadcast(intent);
									Toast.makeText(ImgSendVerifyActivity.this, getString(R.string.save_photo_sucess) + file.getPath(), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									Toast.makeText(ImgSendVerifyActivity.this, R.string.save_photo_fial, Toast.LENGTH_SHORT).show();
								}
							}
						}
					});
					return true;
				}
				return false;
			}
		});
		// Length of the original file in bytes: shown in the label and later used to choose JPEG
		// quality in getPhotoPath.
		imgSize = new File(imgPath).length();
		tv_imgsize.setText("(" + Tools.getFormatSize(imgSize) + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;
		case R.id.ll_sendimg:
			// Send is ignored until the background decode has set bitmap.
			if (bitmap != null) {
				String filePath = getPhotoPath(imgPath, isOriginal, bitmap);
				Intent intent = new Intent();
				intent.putExtra("imgPath", filePath);
				setResult(SEND_IMG_YES, intent);
				finish();
			}
			break;
		case R.id.ll_original:
			if (isOriginal) {
				isOriginal = false;
				iv_radio.setSelected(false);
			} else {
				isOriginal = true;
				iv_radio.setSelected(true);
			}
			break;
		}
	}

	/**
	 * Targets a new millisecond-stamped .jpg in Tools.get_dir(). With isOriginal it copies the
	 * source bytes unless the tag is "Camera"; otherwise it compresses the decoded bitmap. It
	 * returns imgPath unchanged for an original with the "Camera" tag or when the copy or
	 * compression throws.
	 */
	private String getPhotoPath(String imgPath, Boolean isOriginal, Bitmap bitmap) {
		String filePath = Tools.get_dir() + "/" + System.currentTimeMillis() + ".jpg";
		File file = new File(filePath);
		if (isOriginal) {
			if (!startTag.equals("Camera")) {
				try {
					BufferedInputStream buffin = new BufferedInputStream(new FileInputStream(imgPath));
					BufferedOutputStream buffout = new BufferedOutputStream(new FileOutputStream(file));
					byte[] buf = new byte[1024];
					int len;
					while ((len = buffin.read(buf)) != -1) {
						buffout.write(buf, 0, len);
					}
					buffin.close();
					buffout.close();
					return filePath;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			try {
				BufferedOutputStream buffout = new BufferedOutputStream(new FileOutputStream(file));
				// Quality 50 when the original file exceeds 102400 bytes, else 100: e.g. 150000
				// bytes gives 50, 80000 gives 100.
				int prop = imgSize > 100 * 1024 ? 50 : 100;
				bitmap.compress(Bitmap.CompressFormat.JPEG, prop, buffout);
				buffout.close();
				return filePath;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return imgPath;
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {

		// Listens for the app command broadcast; onReceive adds nothing and defers to
		// BaseActivity.
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String action, int CMDID, Bundle data) {

		super.onReceive(action, CMDID, data);
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * the view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			iv_showimg.setImageBitmap(bitmap);
		}
	};
}
