/*
 * Shows the photo whose path arrives in the "photo_path" extra in a zoomable view, and closes on
 * any tap. The bitmap is taken from ImageCacheUtil by path; when that lookup gives null, a default
 * drawable is shown instead.
 */
package com.chinamobile.uc.activity.workspace;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.android.api.ui.imagebrowser.PhotoView;
import com.android.api.ui.imagebrowser.PhotoViewAttacher;
import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.tools.ImageCacheUtil;

/**
 * 看大图界面
 * 
 */
public class BigPhotoActivity extends BaseActivity {

	private PhotoView iv_big_photo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_big_photo);
		initView();
	}

	/**
	 * No broadcast actions are registered for this screen.
	 */
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
	}

	private void initView() {
		iv_big_photo = (PhotoView) findViewById(R.id.iv_big_photo);
		iv_big_photo.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		});

		String photoPath;
		photoPath = getIntent().getStringExtra("photo_path");
		loadPhoto(photoPath);
	}

	/**
	 * 根据路径加载图片
	 * 
	 * @param photoPath
	 */
	public void loadPhoto(String photoPath) {
		// 有图片则显示，没有图片，显示默认图片
		Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath, null);
		// A null lookup result, such as a missing extra or an uncached, unreadable path, falls
		// back to the default image.
		if (bitmap != null) {
			iv_big_photo.setImageBitmap(bitmap);
		} else {
			iv_big_photo.setImageResource(R.drawable.header_normal_a);
		}
	}
}
