package com.example.maildemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.maildemo.R;
import com.example.maildemo.activity.MailAttachmentChoosePhotoActivity;
import com.example.maildemo.util.CommonUtil;
import com.example.maildemo.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AttachmentPhotoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> urlsArrayList;
	private LayoutInflater mInflater;
	/**
	 * One flag per path, sized once from the list passed to the constructor, so that list must
	 * keep its length while the adapter is in use.
	 */
	private boolean[] CheckedStatus;
	public final static String TIMELIST = "time_list";
	public final static String FROM = "address";
	public final static String SEND_RECV_LIST = "send_recv_list";
	public final static String NAMELIST = "name_list";
	public final static String TRSFID = "trsf_id";
	public final static String IDLIST = "msg_id_list";
	public final static String POSITION = "position";
	public static final String PATHLIST = "path_list";
	/**
	 * Reused buffer: GetCheckedList and the single-pick click both clear and refill this same
	 * instance, so a list returned earlier changes on the next call.
	 */
	private ArrayList<String> checkedList;
	public final static String PICLIST = "msg_pic_list";
	public final static int IMAGE_BROWSER_REQUEST_CODE = 0x6f;
	private boolean isNeedPreView;
	private Handler handler;
	private LinearLayout selectedPhotosLayout;
	private boolean bShowCheckBox;
	private GridView gridView;
	/**
	 * Cell edge in pixels, a third of the grid's width at the moment the adapter is built; it is
	 * used for both sides to make square cells.
	 */
	private int tempImageViewWidth;

	public enum Action {
		ADD, REMOVE;
	}

	// 记录已选中照片.
	public ArrayList<String> GetCheckedList() {
		// Rebuilds the list from CheckedStatus in position order; for example, flags [true, false,
		// true] yield the paths at positions 0 and 2.
		checkedList.clear();
		int list_count = getCount();
		for (int i = 0; i < list_count; i++) {
			if (CheckedStatus[i] == true)
				checkedList.add((String) getItem(i));
		}

		return checkedList;
	}

	public static class ViewHolder {
		public ImageView imgView;
		public ImageView checkBox;
	}

	public AttachmentPhotoAdapter(Context con, ArrayList<String> strings,
			boolean bNeedPreview, Handler hdl, boolean bShowCheck) {
		context = con;
		urlsArrayList = strings;
		isNeedPreView = bNeedPreview;
		handler = hdl;
		bShowCheckBox = bShowCheck;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CheckedStatus = new boolean[strings.size()];
		// Both casts require the context to be MailAttachmentChoosePhotoActivity; any other
		// context throws ClassCastException here.
		selectedPhotosLayout = (LinearLayout) ((MailAttachmentChoosePhotoActivity) con)
				.findViewById(R.id.SelectedPhotosLinearLayout);
		this.gridView = (GridView) ((MailAttachmentChoosePhotoActivity) con)
				.findViewById(R.id.image_list_gridview);
		tempImageViewWidth = gridView.getWidth() / 3;
		checkedList = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return urlsArrayList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return urlsArrayList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.attachment_mail_choose_photo_item, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Children are looked up on every bind, not only on inflation, so the holder always points
		// at this row's views.
		holder.imgView = (ImageView) convertView
				.findViewById(R.id.photo_imageView);
		holder.imgView.setLayoutParams(new RelativeLayout.LayoutParams(
				tempImageViewWidth, tempImageViewWidth));
		holder.checkBox = (ImageView) convertView
				.findViewById(R.id.chosen_state_checkBox);
		if (!bShowCheckBox) {
			holder.checkBox.setVisibility(View.GONE);
		}

		// 根据选中与否设定底图和选中按钮的图片
		if (CheckedStatus[position]) {
			holder.imgView.setColorFilter(R.color.bgcor5);
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.imgView.clearColorFilter();
			holder.checkBox.setVisibility(View.GONE);
		}
		// The checkbox and the image share the same toggle logic, so tapping either one selects or
		// deselects the photo.
		holder.checkBox.setOnClickListener(new ItemOnClickListener(position,
				holder));
		ImageLoader.getInstance().displayImage(
				"file://" + (String) getItem(position), holder.imgView);
		holder.imgView.setOnClickListener(new ItemOnClickListener(position,
				holder));

		return convertView;
	}

	// 改变已选列表
	public void ChangeCheckedlayout(int position, Action action) {
		// If the layout has no strip, nothing is added or removed and no count message is sent.
		if (selectedPhotosLayout != null) {
			switch (action) {
			case ADD:// 添加到已选界面
			{
				ImageView img = new ImageView(context);
				ImageManager.from(context).displayImage(img,
						"file://" + (String) getItem(position), -1);
				// Thumbnails are 40dp square; setMargins takes pixels, so the 10 left gap is not
				// scaled by density.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) CommonUtil.dp2px(context.getResources(), 40),
						(int) CommonUtil.dp2px(context.getResources(), 40));
				params.setMargins(10, 0, 0, 0);
				img.setLayoutParams(params);
				// REMOVE finds this thumbnail by its path tag; if two entries share a path,
				// findViewWithTag removes the first match.
				img.setTag((String) getItem(position));
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);

				selectedPhotosLayout.setGravity(Gravity.CENTER_VERTICAL);
				selectedPhotosLayout.addView(img);

				// what carries the selected count, which already includes this change because
				// callers set CheckedStatus before calling here; arg1 is always -1.
				Message msg = handler.obtainMessage();
				msg.what = GetCheckedList().size();
				msg.arg1 = -1;
				handler.sendMessage(msg);
			}
				;
				break;
			case REMOVE:// 从已选界面除去
			{
				selectedPhotosLayout.removeView(selectedPhotosLayout
						.findViewWithTag((String) getItem(position)));
				Message msg = handler.obtainMessage();
				msg.what = GetCheckedList().size();
				msg.arg1 = -1;
				handler.sendMessage(msg);
			}
				;
				break;
			default:
				break;
			}
		}
	}

	// 处理照片的点击事件.
	public class ItemOnClickListener implements View.OnClickListener {
		private int position;
		private ViewHolder holder;// 当前的viewholder

		public ItemOnClickListener(int position, ViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		public void onClick(View v) {
			if (CheckedStatus[position]) {// 如果当前已经选中
				{
					CheckedStatus[position] = false;
					ChangeCheckedlayout(position, Action.REMOVE);
					holder.imgView.clearColorFilter();
					holder.checkBox.setVisibility(View.GONE);
				}
			} else { // 如果当前没有选中
				// Single-pick mode: only the tapped path is returned under PATHLIST and the
				// activity closes, without marking anything as checked.
				if (!bShowCheckBox) { // 此种模式没有勾选功能，点击照片返回
					Intent intent = new Intent();
					checkedList.clear();
					checkedList.add((String) getItem(position));
					intent.putStringArrayListExtra(PATHLIST, checkedList);
					((Activity) context).setResult(Activity.RESULT_OK, intent);
					((Activity) context).finish();
				} else {
					if (isNeedPreView) {
						// The cap of nine applies only in preview mode: with 8 selected the check
						// passes and a ninth is added; with 9 selected a toast is shown instead.
						if (GetCheckedList().size() < 9) {
							// 若还
							// 需要预览，则先预览后发送
							CheckedStatus[position] = true;
							// 加入选中列表中
							ChangeCheckedlayout(position, Action.ADD);
							holder.imgView.setColorFilter(R.color.bgcor5);
							holder.checkBox.setVisibility(View.VISIBLE);
						} else
							Toast.makeText(context, "您最多只能选择9张照片",
									Toast.LENGTH_SHORT).show();
					} else {
						// Without preview there is no limit on how many photos can be selected.
						CheckedStatus[position] = true;
						// 加入选中列表中
						ChangeCheckedlayout(position, Action.ADD);
						holder.imgView.setColorFilter(R.color.bgcor5);
						holder.checkBox.setVisibility(View.VISIBLE);
					}
				}

			}
		}
	}

}
