/*
 * Image-message thumbnail: setImagePath shows a bitmap from the memory cache or, failing that,
 * decodes one scaled to 70×97 dp and rotates it by the photo's stored orientation. A tap opens
 * EmpPhotoActivity with the same path, or shows a toast when the path is empty or the file is
 * gone.
 */
package com.chinamobile.uc.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.EmpPhotoActivity;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.tools.UITools;

import seldano.BitmapTools;

import java.io.File;

public class MediaImageView extends RelativeLayout{
	public static final String TAG= "MediaImageView";
	private boolean isOwn = true;
	private ImageView media_image_view;
	private ProgressBar  pb;
	private String path;

	private Context context;
	public MediaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.media_image_view, this, true);
		initView();
	}
	/**
	 * 初始化布局
	 */
	private void initView(){
		pb = (ProgressBar) findViewById(R.id.pb_loading_progressbar);
		media_image_view = (ImageView) findViewById(R.id.iv_media_image);
		media_image_view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,EmpPhotoActivity.class);
				// The path is checked at tap time, not when set, so a file deleted after display
				// still gets the toast.
				if(TextUtils.isEmpty(path)){
					Toast.makeText(context, R.string.img_isnot_exist, Toast.LENGTH_LONG).show();
				}else{
					File imgFile = new File(path);
					if(!imgFile.exists()){
						Toast.makeText(context, R.string.img_isnot_exist, Toast.LENGTH_LONG).show();
					}else{
						intent.putExtra("photo_path", path);
						context.startActivity(intent);
					}
				}
			}
		});
		

	}
	/**
	 * 传递图片路径
	 * @param imagePath
	 */
	public void setImagePath(String imagePath) {
		Bitmap bitmap = null;
		// The path is stored before decoding, so taps use it whatever the decode result.
		path = imagePath;

		bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemory(imagePath);
		if(bitmap==null){
			// Both casts require the view's context to be an Activity; any other context throws
			// ClassCastException here.
			int width = UITools.dip2px((Activity)context, 70);
			int height = UITools.dip2px((Activity)context, 97);
			bitmap = BitmapTools.imageRatio(imagePath,width,height);
			// Rotation is applied only to freshly decoded bitmaps; a cache hit is shown as
			// returned.
			int degree = BitmapTools.readPictureDegree(imagePath);
			if(degree!=0){
				bitmap = ImageCacheUtil.getLruCacheImageUtil().getRotatedBitmap(degree,bitmap,imagePath);
			}
		}
		media_image_view.setImageBitmap(bitmap);
	}
	public void setPBShow(Boolean isPBShow){
		if(isPBShow){
			pb.setVisibility(View.VISIBLE);
		}else{
			pb.setVisibility(View.GONE);
		}
	}
	public void setOwn(boolean isOwn) {
		this.isOwn = isOwn;
	}

}
