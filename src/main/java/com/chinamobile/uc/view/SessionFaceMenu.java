/*
 * Shows a group's portrait as four image views inflated from imageview_group_portrait.
 * showPortrait loads the group's bitmaps from GroupService and gives all four views the same size.
 * It fills each slot with its bitmap, or with the default offline photo when that entry is null.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.group.GroupService;

import java.util.List;

/**
 * 首页会话界面的组图像制作，用户显示组图像信息
 */
public class SessionFaceMenu extends LinearLayout {

	ImageView gimg0, gimg1, gimg2, gimg3;

	public SessionFaceMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.imageview_group_portrait, this, true);
		createView();
	}

	private void createView() {
		gimg0 = (ImageView) findViewById(R.id.iv_group_portrait_p1);
		gimg1 = (ImageView) findViewById(R.id.iv_group_portrait_p2);
		gimg2 = (ImageView) findViewById(R.id.iv_group_portrait_p3);
		gimg3 = (ImageView) findViewById(R.id.iv_group_portrait_p4);
	}

	/**
	 * Reads list indexes 0 to 3 without a size check, so the list from getGroupPoriait must hold
	 * at least four entries; one LayoutParams instance, width by height, is shared by all four
	 * views.
	 */
	public void showPortrait(long gh, int height, int width) {
		List<Bitmap> list = GroupService.getGroupPoriait(gh);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				height);
		gimg0.setLayoutParams(lp);
		gimg1.setLayoutParams(lp);
		gimg2.setLayoutParams(lp);
		gimg3.setLayoutParams(lp);
		if (list.get(0) == null) {
			gimg0.setImageResource(R.drawable.def_photo_offline);
		} else {
			gimg0.setImageBitmap(list.get(0));
		}
		if (list.get(1) == null) {
			gimg1.setImageResource(R.drawable.def_photo_offline);
		} else {
			gimg1.setImageBitmap(list.get(1));
		}
		if (list.get(2) == null) {
			gimg2.setImageResource(R.drawable.def_photo_offline);
		} else {
			gimg2.setImageBitmap(list.get(2));
		}
		if (list.get(3) == null) {
			gimg3.setImageResource(R.drawable.def_photo_offline);
		} else {
			gimg3.setImageBitmap(list.get(3));
		}

	}

}
