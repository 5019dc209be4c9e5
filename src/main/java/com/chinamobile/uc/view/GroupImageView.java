/*
 * Shows a group portrait as four image slots inflated from a layout. The constructor inflates the
 * layout and keeps the four ImageViews, and showPortrait later fills them from the bitmaps
 * GroupService returns for a group. A slot whose bitmap is null gets the default header drawable
 * instead.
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

public class GroupImageView extends LinearLayout {
	ImageView gimg0;
	ImageView gimg1;
	ImageView gimg2;
	ImageView gimg3;

	public GroupImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.imageview_group_portrait,
				this, true);
		createView();
	}

	private void createView() {
		gimg0 = (ImageView) findViewById(R.id.iv_group_portrait_p1);
		gimg1 = (ImageView) findViewById(R.id.iv_group_portrait_p2);
		gimg2 = (ImageView) findViewById(R.id.iv_group_portrait_p3);
		gimg3 = (ImageView) findViewById(R.id.iv_group_portrait_p4);

	}

	/**
	 * Maps list entries 0 to 3 onto the four slots in order, so the returned list must hold at
	 * least four entries or get throws IndexOutOfBoundsException; entries past index 3 are
	 * ignored.
	 */
	public void showPortrait(long gh) {
		List<Bitmap> list = GroupService.getGroupPoriait(gh);

		if (list.get(0) == null) {
			gimg0.setImageResource(R.drawable.header_normal_a);
		} else {
			gimg0.setImageBitmap(list.get(0));
		}
		if (list.get(1) == null) {
			gimg1.setImageResource(R.drawable.header_normal_a);
		} else {
			gimg1.setImageBitmap(list.get(1));
		}
		if (list.get(2) == null) {
			gimg2.setImageResource(R.drawable.header_normal_a);
		} else {
			gimg2.setImageBitmap(list.get(2));
		}
		if (list.get(3) == null) {
			gimg3.setImageResource(R.drawable.header_normal_a);
		} else {
			gimg3.setImageBitmap(list.get(3));
		}
		requestLayout();
	}
}
