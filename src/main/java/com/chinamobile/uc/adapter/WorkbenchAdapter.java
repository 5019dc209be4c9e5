/*
 * getView picks a tile's icon in order: its resource when nonzero, else a bitmap already fetched
 * for its address, else a blank image while fetchIcon downloads it. The icons map is shared
 * between the two: fetchIcon first stores null for the address, so later getView calls start no
 * second thread for it. The worker posts the decoded bitmap to the handler, which stores it and
 * calls notifyDataSetChanged. The grid then runs getView again and finds the icon.
 */
package com.chinamobile.uc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.WorksMO;

import seldano.LogTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The workbench tiles: an icon and a name each. Built-in tiles carry an icon resource; platform
 * tiles carry an icon address, fetched once on a worker thread and handed to the grid through
 * the given handler.
 */
public class WorkbenchAdapter extends ArrayAdapter<WorksMO> {

	private static final String TAG = "WorkbenchAdapter";

	private Handler handler;
	private Context context;
	/** Fetched icons by address; a null value marks a fetch under way or failed. */
	private Map<String, Bitmap> icons = new HashMap<String, Bitmap>();

	public WorkbenchAdapter(Handler handler, Context context, List<WorksMO> works) {
		// The resource ids stay 0 because getView inflates item_works itself.
		super(context, 0, 0, works);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_works, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_work_icon);
		TextView name = (TextView) convertView.findViewById(R.id.tv_work_name);
		WorksMO mo = getItem(position);
		name.setText(mo.getName());
		if (mo.getIconRes() != 0) {
			icon.setImageResource(mo.getIconRes());
		} else {
			Bitmap bitmap = icons.get(mo.getIconAddr());
			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
			} else {
				// A recycled row would otherwise keep the icon of the tile it showed before.
				icon.setImageDrawable(null);
				fetchIcon(mo.getIconAddr());
			}
		}
		return convertView;
	}

	private void fetchIcon(final String address) {
		// An address already in the map is fetching, failed or done. A failed fetch keeps its null
		// entry, so it is never retried.
		if (TextUtils.isEmpty(address) || icons.containsKey(address)) {
			return;
		}
		icons.put(address, null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
					// A server that stalls ends the thread within about ten seconds per step,
					// logged by the catch below.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					// A response that does not decode as an image leaves the null entry in place,
					// so the tile stays blank.
					if (bitmap != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// The map is written on the handler's thread, the same thread as
								// the notify, rather than on this worker.
								icons.put(address, bitmap);
								notifyDataSetChanged();
							}
						});
					}
				} catch (Exception e) {
					LogTools.e(TAG, "icon fetch failed: " + address, e);
				}
			}
		}).start();
	}
}
