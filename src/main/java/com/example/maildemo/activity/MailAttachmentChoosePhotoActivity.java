/*
 * Lists images from MediaStore on a background thread and shows them in a grid through
 * AttachmentPhotoAdapter so the user can check some and return their paths. The "from" extra picks
 * the mode in manageLayout, and that must run before initImageChooser and the thread, since both
 * read isNeedPreView. Preview modes query every image and group them by folder for a drop-down
 * filter. Attachment mode queries only DCIM or Camera paths. GetPathHandler runs on the main
 * thread: a message with arg1 other than -1 carries the path list and builds the grid, and an arg1
 * of -1 updates button labels from a count in msg.what.
 */
package com.example.maildemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.maildemo.R;
import com.example.maildemo.adapter.AttachmentPhotoAdapter;
import com.example.maildemo.adapter.DirectoryFilterAdapter;
import com.example.maildemo.util.PhotoDirectoryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailAttachmentChoosePhotoActivity extends Activity {

	/**
	 * Callers pass one of the three codes below; a missing extra reads as -1, which leaves preview
	 * off and every button as laid out.
	 */
	public static final String FROM = "from";
	public static final int FROM_MESSAGE_CODE = 0;
	public static final int FROM_MAIL_ATTACHMENT_CODE = 1;
	public static final int FROM_MORE_CONFIG = 2;

	// 隐藏的List选择列表
	private LinearLayout mFilterLayout;
	// 实现过滤功能的ListAdapter
	private DirectoryFilterAdapter filterAdapter;
	// 点击需要实现过滤的View显示的Popup
	private PopupWindow mDirectoryPopup;
	// Popup显示的View
	private View menu;
	// Popup显示的ListView
	private ListView filterListView;
	// 需要显示图片的Activity的GridView
	private GridView gridView;
	// Handler下适配器
	private AttachmentPhotoAdapter photoAdapter;
	// 查询的列
	private String[] Colums;
	// 显示文件路径的Cursor
	private Cursor cursor;
	// 图片路径列表
	private ArrayList<String> list;
	// 文件目录名
	private HashMap<String, ArrayList<String>> directorys;
	// 主页面显示的文件夹名称
	private TextView mDirectoryNameTextView;
	// Handler
	private GetPathHandler handler;

	// 返回按钮
	private TextView backView;
	/**
	 * Extra confirm button, shown only in message mode, where it returns the checked paths.
	 */
	private TextView messageokButton;
	// 相册确定按钮
	private Button okButton;

	// 来源页面
	private int from;
	// 页面类型判断
	private boolean isNeedPreView = false;

	// 文件路径类型
	public enum PhotoResource {
		/**
		 * ALL takes every image grouped by folder; ONLY_CAMERA takes paths containing DCIM or
		 * Camera.
		 */
		ALL, ONLY_CAMERA
	}

	public static final int IMAGE_WIDTH = 310;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_write_photo_attachment);
		// Must come first: initImageChooser reads the isNeedPreView that this sets.
		manageLayout();
		initImageChooser();
		backView = (TextView) findViewById(R.id.attachment_photo_back);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Created on the main thread so the worker's message is handled there.
		handler = new GetPathHandler();
		GetPathThread thread = new GetPathThread();
		thread.start();

	}

	public void initImageChooser() {
		// 点击前的主页面显示的文件夹名称
		mDirectoryNameTextView = (TextView) findViewById(R.id.filter_title);
		menu = getLayoutInflater().inflate(R.layout.image_mail_chooser_menu_popup, null, true);
		// 显示文件夹目录的ListView
		filterListView = (ListView) menu.findViewById(R.id.image_chooser_listView);

		mDirectoryPopup = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, 1000, true);
		mDirectoryPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_bg_light_nm));
		// 需要实现过滤功能的Layout
		mFilterLayout = (LinearLayout) findViewById(R.id.directory_filter);
		mFilterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示PopupWindow,并且位置与Layout的底部平齐
				if (!mDirectoryPopup.isShowing()) {
					mDirectoryPopup.showAsDropDown(v);
				}
			}
		});
		// 如果不需要显示预览界面
		if (!isNeedPreView) {
			mFilterLayout.setVisibility(View.GONE);
		} else {
			// 实现过滤功能，用ListView显示文件夹目录，在每次选择文件夹的时候做相应的刷新
			filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row position indexes the key set in the same iteration order that
					// initAdapterList walked to build the rows.
					list = directorys.get(directorys.keySet().toArray()[position]);
					boolean bShowCheck = true;
					if (MailAttachmentChoosePhotoActivity.this.from == FROM_MORE_CONFIG) {
						bShowCheck = false;
					}
					photoAdapter = new AttachmentPhotoAdapter(MailAttachmentChoosePhotoActivity.this, list,
							isNeedPreView, handler, bShowCheck);
					gridView.setAdapter(photoAdapter);

					String tempTile = directorys.keySet().toArray()[position].toString();
					int index = 0;
					if (tempTile.contains("/")) {
						index = tempTile.lastIndexOf('/') + 1;
					}
					// Shows only the last path segment; for example "/sdcard/DCIM/Camera" gives
					// "Camera", and a key without "/" is shown whole.
					mDirectoryNameTextView.setText(tempTile.substring(index));
					if (null != mDirectoryPopup && mDirectoryPopup.isShowing()) {
						mDirectoryPopup.dismiss();
					}
				}
			});
		}
	}

	public void manageLayout() {
		messageokButton = (TextView) findViewById(R.id.choose_ok_btn);
		okButton = (Button) findViewById(R.id.okButton);
		from = getIntent().getIntExtra(FROM, -1);
		switch (from) {
		case FROM_MESSAGE_CODE:
			messageokButton.setVisibility(View.VISIBLE);
			okButton.setText("预览");
			messageokButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != photoAdapter && null != photoAdapter.GetCheckedList()
							&& 0 != photoAdapter.GetCheckedList().size()) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Message mode returns under "path_list", not the "return_attach_path"
						// used by the OK button.
						bundle.putStringArrayList("path_list", photoAdapter.GetCheckedList());
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(MailAttachmentChoosePhotoActivity.this, "请至少选择一张图片", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			isNeedPreView = true;
			break;

		case FROM_MAIL_ATTACHMENT_CODE:
			okButton.setText("确定");
			messageokButton.setVisibility(View.GONE);
			isNeedPreView = false;
			break;
		case FROM_MORE_CONFIG:
			isNeedPreView = true;
			findViewById(R.id.bottomLayout).setVisibility(View.GONE);
			messageokButton.setVisibility(View.GONE);
		// FROM_MORE_CONFIG falls through to here, which only breaks.
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever a started activity returns with RESULT_OK is passed straight back to this
		// activity's caller.
		if (RESULT_OK == resultCode) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/*
	 * 得到路径g列表：ALL: 全部图片 ONLY_CAMERA： 目前只用性相机拍摄的图片
	 */
	public ArrayList<String> GetPathList(PhotoResource resource) {
		ArrayList<String> list = new ArrayList<String>();
		switch (resource) {
		case ALL:
			Colums = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
					MediaStore.Images.Media.TITLE, MediaStore.Images.ImageColumns.DISPLAY_NAME,
					MediaStore.Images.ImageColumns.DATE_ADDED };
			// Newest first; paths containing "/eRcs" are skipped, and an exception while reading
			// keeps the paths already read and still closes the cursor.
			cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Colums, null, null,
					MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
			if (null != cursor) {
				try {
					while (cursor.moveToNext()) {
						String tempString = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						if(!tempString.contains("/eRcs")){
							list.add(tempString);
						}						
					}
				} catch (Exception e) {
				}
				cursor.close();
			}
			
			// The folder map is built only here, and only preview modes use ALL and read
			// directorys.
			directorys = PhotoDirectoryManager.getInstance(this).getDirectorys(list);
			break;

		case ONLY_CAMERA:
			Colums = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
					MediaStore.Images.Media.TITLE, MediaStore.Images.ImageColumns.DISPLAY_NAME,
					MediaStore.Images.ImageColumns.DATE_ADDED };
			// Matches DCIM or Camera anywhere in the path, sorted oldest first; the loop below
			// walks from the end to give newest first.
			cursor = this.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					Colums,
					MediaStore.Images.Media.DATA + " like '%" + "DCIM%'" + " OR "
							+ MediaStore.Images.Media.DATA + " like '%" + "Camera%' ", null,
					MediaStore.Images.ImageColumns.DATE_ADDED);
			if (null != cursor) {
				// On an empty cursor the do body still runs once with its read caught, then
				// moveToPrevious returns false and the list stays empty.
				cursor.moveToLast();
				do {
					try {
						String tempString = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						list.add(tempString);
					} catch (Exception e) {
					}
				} while (cursor.moveToPrevious());

			}

			if (null != cursor) {
				cursor.close();
			}
			break;
		}

		return list;
	}

	/**
	 * Builds one row per non-empty folder with the keys the DirectoryFilterAdapter maps to views;
	 * for a folder of 12 paths the count label wraps 12.
	 */
	public List<Map<String, String>> initAdapterList() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String key : directorys.keySet()) {
			if (directorys.get(key).size() > 0) {
				Map<String, String> temp = new HashMap<String, String>();
				String tempTile = key;
				int index = 0;
				if (tempTile.contains("/")) {
					index = tempTile.lastIndexOf('/') + 1;
				}
				temp.put("directoryname", key.substring(index));
				temp.put("firstpath", directorys.get(key).get(0));
				// The first path of each folder becomes the row's thumbnail.
				temp.put("count", "共" + String.valueOf(directorys.get(key).size()) + "张");
				list.add(temp);
			}
		}
		return list;
	}

	public class GetPathThread extends Thread {
		@Override
		public void run() {
			Bundle bundle = new Bundle();
			// Runs off the main thread, and GetPathList also sets the Colums, cursor and
			// directorys fields from here.
			if (isNeedPreView) {
				bundle.putStringArrayList("pathlist", GetPathList(PhotoResource.ALL));
			} else {
				bundle.putStringArrayList("pathlist", GetPathList(PhotoResource.ONLY_CAMERA));
			}

			// A new Message has arg1 0, so the handler takes the list branch.
			Message message = new Message();
			message.setData(bundle);
			handler.sendMessage(message);

		}

	}

	public class GetPathHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.arg1 != -1) {
				Bundle bundle = msg.getData();
				list = bundle.getStringArrayList("pathlist");
				boolean bShowCheck = true;
				if (MailAttachmentChoosePhotoActivity.this.from == FROM_MORE_CONFIG) {
					bShowCheck = false;
				}
				gridView = (GridView) findViewById(R.id.image_list_gridview);
				textview = (TextView) findViewById(R.id.image_null_textview);
				// With no images, the grid and the message-mode button are hidden and the empty
				// text is shown.
				if (list.size() == 0) {
					gridView.setVisibility(View.GONE);
					textview.setVisibility(View.VISIBLE);
					messageokButton.setVisibility(View.GONE);
				} else {
					gridView.setVisibility(View.VISIBLE);
					textview.setVisibility(View.GONE);

					photoAdapter = new AttachmentPhotoAdapter(MailAttachmentChoosePhotoActivity.this, list,
							isNeedPreView, handler, bShowCheck);
					gridView.setAdapter(photoAdapter);
					if (isNeedPreView) {
						// Built only in preview modes, since only they fill directorys and show
						// the filter.
						filterAdapter = new DirectoryFilterAdapter(MailAttachmentChoosePhotoActivity.this,
								initAdapterList(), new String[] { "firstpath", "directoryname", "count" }, new int[] {
										R.id.album_image, R.id.album_title_textView, R.id.album_child_count_textView });
						filterListView.setAdapter(filterAdapter);
					}

					okButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							ArrayList<String> tempCheckedList = photoAdapter.GetCheckedList();
							if (tempCheckedList.size() > 0) {
								// Reuses the launching intent and returns 605, which
								// MailAttachmentActivity matches; with nothing checked the click
								// does nothing.
								Intent intent = getIntent();
								intent.putStringArrayListExtra("return_attach_path", tempCheckedList);
								setResult(605, intent);
								
								finish();
							}
						}
					});
				}

			} else {
				if (isNeedPreView) {
					// what 0 resets both labels, 1 to 9 puts the count in parentheses (what 3
					// shows "(3)"), and 10 or more leaves them as they are.
					if (msg.what == 0) {
						okButton.setText("预览");
						messageokButton.setText("选择");
					} else if (msg.what < 10) {
						messageokButton.setText("发送(" + msg.what + ")");
					}
				}
			}
		}
	}

	/**
	 * Empty-list message view, looked up and toggled by GetPathHandler.
	 */
	private TextView textview;
}
