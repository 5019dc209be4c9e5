/*
 * Shows a contact portrait with an online indicator. The constructor inflates a layout of three
 * ImageViews (mask, portrait and state icon), and setPortraitByState picks what each shows from a
 * portrait path and an online state. Portraits come only from ImageCacheUtil's
 * getBitmapFromMemCacheByPath lookup, so a path with no cached bitmap falls back to a default
 * drawable.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.OnlineState.OnlineStateEnum;

public class MaskImageView extends FrameLayout {

	ImageView iv_mask;
	ImageView iv_portrait;
	ImageView iv_state;
	static String DEF_IMAGE = "0";
	static String PORTRAIT_IMAGE = "1";

	public MaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.imageview_mask_online_state, this, true);
		createView();
	}

	private void createView() {
		iv_mask = (ImageView) findViewById(R.id.iv_maskimageview_mask);
		iv_portrait = (ImageView) findViewById(R.id.iv_maskimageview_icon);
		iv_state = (ImageView) findViewById(R.id.iv_maskimageview_state);
		iv_portrait.setTag(DEF_IMAGE);
	}

	/**
	 * Starts from the offline default with both overlays hidden. A cached bitmap for ppath is
	 * shown with the mask when offline, or with the online state icon otherwise. With no path or
	 * no cached bitmap, an offline contact keeps the offline default, and any other state gets the
	 * online default plus the online icon.
	 */
	public void setPortraitByState(OnlineStateEnum st, String ppath) {
		iv_portrait.setImageResource(R.drawable.def_photo_offline);
		iv_mask.setVisibility(View.GONE);
		iv_state.setVisibility(View.GONE);
		if (ppath != null) {
			Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil()
					.getBitmapFromMemCacheByPath(ppath, null);
			if (bitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				iv_portrait.setImageDrawable(bd);
				if (st == OnlineStateEnum.OffineLine) {
					iv_mask.setVisibility(View.VISIBLE);
					iv_state.setVisibility(View.GONE);
				} else {
					iv_mask.setVisibility(View.GONE);
					iv_state.setVisibility(View.VISIBLE);
					iv_state.setImageResource(R.drawable.online_state_online);
				}
			} else {
				iv_mask.setVisibility(View.GONE);
				iv_state.setVisibility(View.GONE);
				if (st != OnlineStateEnum.OffineLine) {
					iv_portrait.setImageResource(R.drawable.def_photo_online);
					iv_state.setVisibility(View.VISIBLE);
					iv_state.setImageResource(R.drawable.online_state_online);
				}
			}
		} else {
			iv_mask.setVisibility(View.GONE);
			iv_state.setVisibility(View.GONE);
			if (st != OnlineStateEnum.OffineLine) {
				iv_portrait.setImageResource(R.drawable.def_photo_online);
				iv_state.setVisibility(View.VISIBLE);
				iv_state.setImageResource(R.drawable.online_state_online);
			}
		}
	}

}
