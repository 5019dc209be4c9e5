/*
 * Builds the attachment rows of a received-mail detail screen from two lists that share the same
 * positions. listItems supplies the name, size and download icon, and detailAtts supplies the
 * local file path and name. Tapping a row's icon or text opens the file through FileOpenSelect.
 * Tapping its download icon opens a folder chooser at the external storage root and copies the
 * file into the chosen folder. A copy is made only when the target resolves inside that folder.
 */
package com.example.maildemo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.AttachEntity;
import com.example.maildemo.R;
import com.example.maildemo.activity.MailReceiveDetailActivity;
import com.example.maildemo.util.CommonUtil;
import com.evrerel.ercs.mail.MyLogger;
import com.example.maildemo.view.FileOpenSelect;
import com.example.maildemo.view.IconHelper;
import com.example.maildemo.view.OpenFoldDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class AttachListViewAdapter extends BaseAdapter {
	
	/**
	 * getView indexes listItems and detailAtts with the same position, so detailAtts must hold at
	 * least as many entries as listItems.
	 */
	private List<Map<String, Object>> listItems = null;
	private List<AttachEntity> detailAtts = null;
	private int iconSize = 0;
	private LayoutInflater mInflater;
	private MailConfigDO mailConfig = null;
	private Context mcontext;
	private String mailId = "";
	private IconHelper iconHelper;
	public AttachListViewAdapter(MailConfigDO mailConfig, List<Map<String, Object>> listItems, Context mcontext,
	        List<AttachEntity> detailAtts, String mailId) {
		this.listItems = listItems;
		this.mcontext = mcontext;
		this.mInflater = LayoutInflater.from(mcontext);
		this.detailAtts = detailAtts;
		iconHelper = new IconHelper(mcontext);
		// The icon edge is 30dp converted to pixels for the current screen density.
		iconSize = CommonUtil.dip2px(mcontext, 30.0F);
		this.mailConfig = mailConfig;
		this.mailId = mailId;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows carry their data through listeners bound to a position, so the item and id
		// accessors go unused by this adapter's own code.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no view is recycled.
		ViewHolder holder = new ViewHolder();
		View view = mInflater.inflate(R.layout.mail_receive_detail_list_view, null);
		holder.title = (TextView) view.findViewById(R.id.mail_receive_detail_list_attach_name);
		holder.size = (TextView) view.findViewById(R.id.mail_receive_detail_list_attach_size);
		holder.icon = (ImageView) view.findViewById(R.id.mail_receive_detail_list_img);
		holder.download = (ImageView) view.findViewById(R.id.mail_receive_detail_list_download);
		holder.textLayout = (LinearLayout) view.findViewById(R.id.mail_receive_detail_attach_text_lay);
		view.setTag(holder);
		holder.title.setText((String) listItems.get(position).get("name"));
		holder.size.setText((String) listItems.get(position).get("size"));
		iconHelper.displayFileIcon(holder.icon, detailAtts.get(position).getLocalPath(), iconSize);
		// The "down" value is turned into a string and parsed as a drawable resource id. A
		// non-numeric value throws NumberFormatException.
		holder.download.setImageResource(Integer.parseInt(String.valueOf(listItems.get(position).get("down"))));
		
		holder.download.setOnClickListener(new SaveOnClickListener(position));
		holder.icon.setOnClickListener(new FileOpenOnClickListener(position));
		holder.textLayout.setOnClickListener(new FileOpenOnClickListener(position));
		return view;
	}

	public Drawable convertBitmap2Drawable(Bitmap bitmap){
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		return bd;
	}
	/**
	 * If the source file is missing this does nothing. Any exception is logged, and the target may
	 * then be left partly written.
	 */
	public void copyFile(String oldPath,String newPath) { 
			try { 
				File oldfile = new File(oldPath); 
				if (oldfile.exists()) {
					InputStream inStream = new FileInputStream(oldPath); 
					FileOutputStream fs = new FileOutputStream(newPath); 
					byte[] buffer = new byte[1024]; 
					int byteread = 0; 
					// read returns -1 at end of stream. Only byteread bytes are written, so a
					// short final chunk does not write leftover buffer bytes.
					while ((byteread = inStream.read(buffer)) != -1) {
						fs.write(buffer, 0, byteread); 
					}
					inStream.close();
					fs.close();
				}
			} 
			catch (Exception e) { 
				MyLogger.getLogger(AttachListViewAdapter.class.getName()).e("",e);
			} 
	}
	
	/**
	 * 选择保存路径
	 * @param position
	 */
	private void showFoldChooser(final int position) {
		
		// 取得布局对象
		LayoutInflater inflater = ((MailReceiveDetailActivity)mcontext).getLayoutInflater();  
		// The inflater above comes from casting mcontext, so this adapter must be built with a
		// MailReceiveDetailActivity as its context.
		View dlgView = inflater.inflate(R.layout.mail_fold_dialog, null);
		
		// The success dialog is built in advance and shown only once the copy has produced a
		// non-empty file.
		final AlertDialog resultDialog = new  AlertDialog.Builder(mcontext)
		.setTitle("提示" )
		.setMessage("保存成功")  
		.setPositiveButton("确定" ,  null )  
		.create();
		
		OpenFoldDialog.GetDialogCallback callback = new OpenFoldDialog.GetDialogCallback() {
			@Override
			public void doPathDir(String path) {
				String oldFile = detailAtts.get(position).getLocalPath();
				String fileName = detailAtts.get(position).getName();
				String newFile = path + "/" + fileName;
				// The chosen path plus the attachment name must stay inside the chosen folder. A
				// name like "../x" resolves outside it, and the save is then skipped silently.
				if (!isInsideDir(new File(path), new File(newFile))) {
					return;
				}
				copyFile(oldFile, newFile);
				File fileTmp = new File(newFile);
				if (fileTmp.exists() && fileTmp.length() > 0) {
					resultDialog.show();
				}
			}
		};
		// The chooser starts at the external storage root, or at "/" when no storage is mounted.
		OpenFoldDialog Dialog = new OpenFoldDialog(mcontext,dlgView,callback,getSDPath());
		Dialog.createDialog("请选择保存的文件夹", false);
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			// The trailing separator stops sibling prefixes from matching. For example, "/sd/ab/f"
			// must not count as inside "/sd/a", and with "/sd/a/" it does not.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// If the paths can't be resolved, the file is treated as outside the folder, so the
			// save is skipped.
			return false;
		}
	}

	public final class ViewHolder {
		public TextView title;
		public TextView size;
		public ImageView icon;
		public ImageView download;
		public LinearLayout textLayout;
	}

	/**
	 * 获得sd卡路径
	 * 
	 * @return
	 */
	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		if (sdDir == null)
		{
			return "/";
		}
		return sdDir.toString();
	}
	
	// 响应文件点击
	class FileOpenOnClickListener implements View.OnClickListener {

		/**
		 * For POP3 accounts a missing local file gets a toast. For other accounts the path is
		 * still handed to FileOpenSelect.
		 */
		int mPosition = -1;

		public FileOpenOnClickListener(int inPosition) {
			mPosition = inPosition;
		}

		@Override
		public void onClick(View v) {
			String localPath = detailAtts.get(mPosition).getLocalPath();
			File file = new File(localPath);
			if(!file.exists() && mailConfig.isPop3())
			{ 
				Toast.makeText(mcontext, "文件不存在", Toast.LENGTH_SHORT).show();
			}
			else {
				Intent intent = FileOpenSelect.openFile(mcontext,localPath);
				if(intent == null)
				{
					Toast.makeText(mcontext, "文件不存在", Toast.LENGTH_SHORT).show();
				}
				else {
					try {
						mcontext.startActivity(intent);
					} catch (Exception e) {
						MyLogger.getLogger(AttachListViewAdapter.class.getName()).e("",e);
						// Starting the activity can fail when no app handles the intent, so the
						// error is logged and the user is told.
						Toast.makeText(mcontext, "未检测到打开该文件的应用", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	// 响应文件保存点击
	class SaveOnClickListener implements View.OnClickListener {
		int mPosition;

		public SaveOnClickListener(int inPosition) {
			mPosition = inPosition;
		}

		@Override
		public void onClick(View v) {
			String oldFile = detailAtts.get(mPosition).getLocalPath();
			File fileTmp = new File(oldFile);
			// The folder chooser opens only for files already on disk. A missing file shows a
			// toast for POP3 accounts and does nothing otherwise.
			if(fileTmp.exists()) {
				showFoldChooser(mPosition);
			}
			else {
				// 如果是pop3邮箱，则直接提示文件不存在
				if(mailConfig.isPop3())
				{
					Toast.makeText(mcontext, "文件不存在", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
