/*
 * open is the only method that moves current and refills the adapter. createDialog wires the row
 * clicks and buttons, then opens root before the dialog shows. createDialog must run before any
 * open call, because open writes into pathText and adapter, which createDialog creates. current is
 * shared by the click handler, the OK button and open, so OK reports whichever folder was opened
 * last.
 */
package com.example.maildemo.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.maildemo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folder and file picker over the layout mail_fold_dialog, starting at a root folder that it
 * doesn't leave. A tap on a folder opens it, ".." goes up. To pick a folder the OK button hands
 * the open folder to the callback; to pick a file a tap on the file hands its path over.
 */
public class OpenFoldDialog {

	/**
	 * Gets a tapped file's absolute path in file mode, or the open folder's absolute path in
	 * folder mode.
	 */
	public interface GetDialogCallback {
		void doPathDir(String path);
	}

	private static final String PARENT = "..";

	private Context context;
	private View dialogView;
	private GetDialogCallback callback;
	/**
	 * The folder that gets no ".." row, so going up stops here.
	 */
	private File root;
	private File current;
	private boolean isSelectFile;
	private AlertDialog dialog;
	private TextView pathText;
	private FoldAdapter adapter;

	public OpenFoldDialog(Context context, View dialogView, GetDialogCallback callback, String rootPath) {
		this.context = context;
		this.dialogView = dialogView;
		this.callback = callback;
		this.root = new File(rootPath);
		this.current = root;
	}

	/**
	 * Shows the picker; isSelectFile lists files too and picks one of them, else it picks a folder.
	 */
	public void createDialog(String title, boolean isSelectFile) {
		this.isSelectFile = isSelectFile;
		pathText = (TextView) dialogView.findViewById(R.id.mail_folder_title);
		ListView listView = (ListView) dialogView.findViewById(R.id.mail_fold_list);
		adapter = new FoldAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File item = adapter.getItem(position);
				// A null row is only added below root, so the parent opened here stays inside
				// root.
				if (item == null) {
					open(current.getParentFile());
				} else if (item.isDirectory()) {
					open(item);
				} else {
					dialog.dismiss();
					callback.doPathDir(item.getAbsolutePath());
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(dialogView)
				.setNegativeButton("取消", null);
		// Only folder mode gets OK; in file mode only a tap on a file ends the pick.
		if (!isSelectFile) {
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					callback.doPathDir(current.getAbsolutePath());
				}
			});
		}
		dialog = builder.create();
		// Fills the list before show so the first frame already has rows.
		open(root);
		dialog.show();
	}

	private void open(File dir) {
		current = dir;
		pathText.setText(dir.getAbsolutePath());
		List<File> items = new ArrayList<File>();
		// File.equals compares paths, so the root shows no ".." row.
		if (!dir.equals(root)) {
			items.add(null);
		}
		// listFiles gives null for an unreadable folder; the list then holds at most the ".." row.
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				// Hidden entries are skipped, and files are listed only in file mode.
				if (!f.isHidden() && (f.isDirectory() || isSelectFile)) {
					items.add(f);
				}
			}
		}
		adapter.setItems(items);
	}

	/** Rows of the open folder; null stands for "..". */
	private class FoldAdapter extends BaseAdapter {
		private List<File> items = new ArrayList<File>();

		void setItems(List<File> items) {
			// open builds a new list each time, so the adapter just takes the new reference.
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public File getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflating with parent and false applies the row layout's params without
				// attaching the row.
				convertView = LayoutInflater.from(context).inflate(R.layout.mail_fold_dialog_item, parent, false);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.mail_fold_dialog_img);
			TextView name = (TextView) convertView.findViewById(R.id.mail_fold_dialog_name);
			File item = items.get(position);
			if (item == null) {
				icon.setImageResource(R.drawable.filedialog_folder_up);
				name.setText(PARENT);
			} else {
				icon.setImageResource(item.isDirectory() ? R.drawable.filedialog_folder : R.drawable.file_app_default);
				name.setText(item.getName());
			}
			return convertView;
		}
	}
}
