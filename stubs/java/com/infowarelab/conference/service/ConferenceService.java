// Stand-in for the Infowarelab data conference SDK's service: joins the conference a URL names and shares what a run's share file lists (screen frames, document pages, annotations).
package com.infowarelab.conference.service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.infowarelab.conference.callback.api.ConferenceCallback;
import com.infowarelab.conference.domain.AnnotationBean;
import com.infowarelab.conference.domain.PageBean;
import com.infowarelab.conference.domain.Point;

/**
 * The share file (system property infowarelab.share, else stubs/data/dataconf/share.txt) is
 * played line by line once the conference is joined; image paths are relative to it:
 * <pre>
 * browser W H                       the shared area's size (onInitBrowser)
 * screen USERID IMAGE               one shared-screen frame from user USERID: IMAGE scaled to the
 *                                   shared area, as raw ARGB_8888 rows, bottom row first
 * page DOCID PAGEID IMAGE           a document page: IMAGE's encoded bytes (onNewPage, onPageData)
 * KIND #RRGGBB FILL WIDTH X,Y X,Y.. an annotation on the page (KIND: line, rect, ellipse,
 *                                   polyline, polygon, hilight, check, text; FILL 0 fills it)
 * </pre>
 * Blank lines and lines starting with # are skipped.
 */
public class ConferenceService {

	private static final String TAG = "ConferenceService";

	public static final String SHARE_PROPERTY = "infowarelab.share";
	public static final String DEFAULT_SHARE = "stubs/data/dataconf/share.txt";

	public static final int JOIN_OK = 0;
	/** The URL names no conference or no token. */
	public static final int JOIN_BAD_URL = -1;

	private static ConferenceService instance;

	private String key;
	private int level;
	private int component;
	private String conferenceId;

	private int browserWidth;
	private int browserHeight;

	public static synchronized ConferenceService getInstance() {
		if (instance == null) {
			instance = new ConferenceService();
		}
		return instance;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setComponet(int component) {
		this.component = component;
	}

	/**
	 * Joins the conference that the URL's conferenceID and token name, answers onJoinConf, then
	 * shares what the share file lists.
	 */
	public void joinConf(ConferenceCallback callback, String url) {
		Uri uri = Uri.parse(url);
		String conference = uri.getQueryParameter("conferenceID");
		String token = uri.getQueryParameter("token");
		if (TextUtils.isEmpty(conference) || TextUtils.isEmpty(token)) {
			callback.onJoinConf(JOIN_BAD_URL);
			return;
		}
		conferenceId = conference;
		Log.i(TAG, "joined conference " + conferenceId);
		callback.onJoinConf(JOIN_OK);
		File share = new File(System.getProperty(SHARE_PROPERTY, DEFAULT_SHARE));
		try {
			share(callback, share);
		} catch (IOException e) {
			Log.e(TAG, "share file " + share + ": " + e);
		}
	}

	private void share(ConferenceCallback callback, File share) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(share));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					play(callback, share.getParentFile(), line.split("\\s+"));
				}
			}
		} finally {
			reader.close();
		}
	}

	private void play(ConferenceCallback callback, File dir, String[] f) throws IOException {
		if ("browser".equals(f[0])) {
			browserWidth = Integer.parseInt(f[1]);
			browserHeight = Integer.parseInt(f[2]);
			callback.onInitBrowser(browserWidth, browserHeight);
		} else if ("screen".equals(f[0])) {
			byte[] frame = screenFrame(new File(dir, f[2]));
			callback.onReceiveShareData(Integer.parseInt(f[1]), frame, frame.length);
		} else if ("page".equals(f[0])) {
			File image = new File(dir, f[3]);
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(image.getPath(), bounds);
			PageBean page = new PageBean(Integer.parseInt(f[1]), Integer.parseInt(f[2]),
					bounds.outWidth, bounds.outHeight, Files.readAllBytes(image.toPath()));
			callback.onNewPage(page);
			callback.onPageData(page);
		} else {
			annotate(callback, f);
		}
	}

	/** The image scaled to the shared area and turned upside down, as ARGB_8888 pixel bytes. */
	private byte[] screenFrame(File image) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
		if (bitmap == null) {
			throw new IOException("not an image: " + image);
		}
		int w = browserWidth;
		int h = browserHeight;
		int[] pixels = new int[w * h];
		Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
		Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < h; y++) {
			frame.setPixels(pixels, (h - 1 - y) * w, w, 0, y, w, 1);
		}
		ByteBuffer bytes = ByteBuffer.allocate(frame.getRowBytes() * h);
		frame.copyPixelsToBuffer(bytes);
		return bytes.array();
	}

	private void annotate(ConferenceCallback callback, String[] f) {
		List<Point> points = new ArrayList<Point>();
		for (int i = 4; i < f.length; i++) {
			String[] xy = f[i].split(",");
			points.add(new Point(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
		}
		String kind = f[0];
		boolean polygon = "polyline".equals(kind) || "polygon".equals(kind)
				|| "hilight".equals(kind);
		AnnotationBean annotation = new AnnotationBean(polygon ? "polygon" : kind,
				polygon ? kind : null, f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]), points);
		if ("line".equals(kind)) {
			callback.onCreateLineAnnt(annotation);
		} else if ("rect".equals(kind)) {
			callback.onCreateRectAnnt(annotation);
		} else if ("ellipse".equals(kind)) {
			callback.onCreateEllipseAnnt(annotation);
		} else if ("polyline".equals(kind)) {
			callback.onCreatePolyLineAnnt(annotation);
		} else if ("polygon".equals(kind)) {
			callback.onCreatePolygonAnnt(annotation);
		} else if ("hilight".equals(kind)) {
			callback.onCreateHilightAnnt(annotation);
		} else if ("check".equals(kind)) {
			callback.onCreateCheckAnnt(annotation);
		} else if ("text".equals(kind)) {
			callback.onCreateTextAnnt(annotation);
		} else {
			Log.e(TAG, "unknown share line: " + TextUtils.join(" ", f));
		}
	}
}
