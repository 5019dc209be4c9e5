/*
 * Keeps decoded bitmaps in one LRU memory cache, sized to an eighth of the heap and keyed by a
 * resource id string, a file path or a phone number. Each getter looks the key up, decodes or
 * fetches the image on a miss or when the cached bitmap is recycled, and stores the result.
 * Decoding a path with no options also records a sip id, taken from the file name, mapped to that
 * path in a static map. Removing an entry from the cache drops its sip id from that map. The cache
 * is static and is built by the constructor, so the shared instance from getLruCacheImageUtil must
 * exist before any cache call.
 */
package com.chinamobile.uc.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.uc.bservice.sysmobile.PhoneBook;

import seldano.FileTools;
import seldano.LogTools;

import java.util.HashMap;

@SuppressLint("NewApi") 
public class ImageCacheUtil {
	private static final String TAG = "ImageCacheUtil";
	private static ImageCacheUtil lruCacheImageUtil = null;
	private static HashMap<String, String> sipIdMap = new HashMap<String, String>();
	protected ImageCacheUtil() {
		// Size is counted in KB, matching cacheSize, and is never below 1 so tiny bitmaps still
		// count against the limit; a 100x100 ARGB_8888 bitmap is 40000 bytes, so it costs 39.
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				final int bitmapSize = getBitmapSize(bitmap) / 1024;
				return bitmapSize == 0 ? 1 : bitmapSize;
			}

			// Runs for eviction, explicit removal and replacement alike, so every removal path
			// also clears the sip id derived from the key.
			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				Log.e(tag, "移除图片："+key+"  "+mMemoryCache.get(key));
				removeSipId(getSipidFromPath(key));
				removeBitmapToMemoryCache(key);
			}
			
		};
	}

	/**
	 * Lazily creates the shared instance with no locking.
	 */
	public static ImageCacheUtil getLruCacheImageUtil() {
		if (lruCacheImageUtil == null) {
			lruCacheImageUtil = new ImageCacheUtil();
		}
		return lruCacheImageUtil;
	}

	private static LruCache<String, Bitmap> mMemoryCache;

	/**
	 * Instance initializers run before the constructor body, so this and cacheSize are already set
	 * when the LruCache is built; a 64 MB heap gives 65536 KB here and a cache of 8192 KB.
	 */
	private final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

	private final int cacheSize = maxMemory / 8;

	private final Object mCacheLock = new Object();
	
	private String tag = "LruCacheImageUtil";
	/**
	 * Empty keys and null bitmaps are ignored, so failed decodes are never cached; an existing
	 * entry is removed before the new one is put.
	 */
	private void addBitmapToMemoryCache(String key, Bitmap bitmap) {		
		if (TextUtils.isEmpty(key) || bitmap == null) {
			return;
		}
		if (mMemoryCache.get(key) == null) {
			mMemoryCache.put(key, bitmap);
		}else {
			mMemoryCache.remove(key);
			mMemoryCache.put(key, bitmap);
		}
	}
	
	private void addBitmapToMemoryCacheByPhone(String key, Bitmap bitmap) {		
		if (TextUtils.isEmpty(key) || bitmap == null) {
			return;
		}
		if (mMemoryCache.get(key) == null) {
			mMemoryCache.put(key, bitmap);
		}else{
			mMemoryCache.remove(key);
			mMemoryCache.put(key, bitmap);
		}
	}

	/**
	 * The key is the decimal string of res, and id 0 returns null without touching the cache.
	 */
	public Bitmap getBitmapFromMemCacheByRes(Context context, int res, Options option) {
		Bitmap bitmap = null;
		String S_res = res + "";
		if (res == 0) {
			return null;
		}
		bitmap = mMemoryCache.get(S_res);
		if (bitmap == null) {
			bitmap = creatBitmapByRes(context, res);
			if (bitmap == null) {
				return null;
			}
			addBitmapToMemoryCache(S_res, bitmap);
		}else{
			// A recycled bitmap can't be drawn, so it is dropped and decoded again from the
			// resource.
			if(bitmap.isRecycled()){
				removeBitmapToMemoryCache(S_res);
				bitmap = creatBitmapByRes(context, res);
				addBitmapToMemoryCache(S_res, bitmap);
			}
		}
		return bitmap;
	}

	public Bitmap getBitmapFromMemCacheByPath(String path, Options option) {
		Bitmap bitmap = null;
		if (path == null || path.equals("")) {
			return null;
		}
		// A miss, or a recycled hit, decodes the file again; a missing file returns null and
		// nothing is cached.
		bitmap = mMemoryCache.get(path);
		if (bitmap == null) {
			bitmap = createBitmapFromPath(path, option);
			if (bitmap == null) {
				return null;
			}
			addBitmapToMemoryCache(path, bitmap);
		}else{ 
			Log.i(tag, "getBitmapFromMemCacheByPath:"+path+"  bitmap:"+bitmap+"   isrecyle:"+bitmap.isRecycled());
			if(bitmap.isRecycled()){
				removeBitmapToMemoryCache(path);
				bitmap = createBitmapFromPath(path, option);
				addBitmapToMemoryCache(path, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * Looks the path up only; it never decodes, so a miss returns null.
	 */
	public Bitmap getBitmapFromMemory(String imagePath) {
		if (imagePath == null || imagePath.equals("")) {
			return null;
		}
		Bitmap mBitmap = mMemoryCache.get(imagePath);
		return mBitmap;
	}

	private Bitmap creatBitmapByRes(Context context, int res) {
		// RGB_565 uses 2 bytes per pixel instead of 4, halving the cache cost of resource images.
		Options opt = new Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		
		Bitmap bitmap = BitmapFactory.decodeStream(context.getResources()
				.openRawResource(res), null, opt);
		return bitmap;
	}

	private Bitmap createBitmapFromPath(String path, Options option) {
		Bitmap bitmap;
		
		LogTools.i(TAG, "createBitmapFromPath() path " + path);
		if(!FileTools.isFileExist(path))
		{
			LogTools.i(TAG, "createBitmapFromPath() path " + path + " is not exist");
			return null;
		}
		// With options the file is decoded as given; without them the sip id is recorded first,
		// and only the first path seen for an id is kept.
		if (option != null) {
			LogTools.i(TAG, "createBitmapFromPath() create bitmap option is not null");
			bitmap = BitmapFactory.decodeFile(path, option);
		} else {
			String sipId = getSipidFromPath(path);
			LogTools.i(TAG, "createBitmapFromPath() create bitmap sipId=" + sipId);
			if(sipIdMap.get(sipId) == null){
				sipIdMap.put(sipId, path);
			}
			bitmap = BitmapFactory.decodeFile(path);
		}
		return bitmap;
	}
	
	/**
	 * Takes the text after the last slash minus its last four characters, so
	 * "/sdcard/head/12345.jpg" gives "12345"; a path with no slash is returned whole.
	 */
	private String getSipidFromPath(String path)
	{
		Log.i("ImageCacheUtil","getSipidFromPath===>"+path);
		String sipid = "";
		if(path.contains("/")){
			if(path.lastIndexOf("/")==path.length()-1){
				path = path.substring(0, path.lastIndexOf("/")-1);
			}
			sipid = path.substring(path.lastIndexOf("/")+1, path.length()-4);
		}else{
			sipid = path;
		}
		return sipid;

	}
	
	private void removeSipId(String sipid){
		if(sipIdMap.containsKey(sipid)){
			sipIdMap.remove(sipid);
		}
	}
	
	public static HashMap<String, String> getSipIdMap() {
		return sipIdMap;
	}

	/**
	 * 
	* @Title: getBitmapFromMemCacheByPhone 
	* @Description: 通过电话号码查找图片 
	* @return Bitmap    返回类型
	 */
	public Bitmap getBitmapFromMemCacheByPhone(String phoneNumber,Context context) {
		Bitmap bitmap = null;
		LogTools.d(TAG, "phoneNumber="+phoneNumber);
		// Phone numbers share the same key space as paths and resource id strings; on a miss the
		// photo comes from the phone book.
		bitmap = mMemoryCache.get(phoneNumber);
		if (bitmap == null) {
			bitmap = PhoneBook.getPhotoByNumber(context, phoneNumber);
			if (bitmap == null) {
				return null;
			}
			addBitmapToMemoryCacheByPhone(phoneNumber, bitmap);
		}else{ 
			Log.i(tag, "getBitmapFromMemCacheByPhone:"+phoneNumber);
		}
		return bitmap;
	}
	
	/**
	 * Both the method monitor and mCacheLock are held while the key is checked and removed.
	 */
	public synchronized void removeBitmapToMemoryCache(String key){
		Log.i(tag, "removeBitmapToMemoryCache:"+key);
		synchronized (mCacheLock) {
			if(mMemoryCache.get(key) != null){
				mMemoryCache.remove(key);
				Log.i(tag, "removeBitmapToMemoryCache:"+key+" is success");
			}
			else{
				Log.i(tag, "removeBitmapToMemoryCache:"+key+"  bitmap is null");
			}
		}
	}
	
	/**
	 * Forces a fresh decode with no options, so the cached bitmap and the sip id map both reflect
	 * the file as it is now.
	 */
	public void updateBitmapToMemoryCache(String path) {
		LogTools.d(TAG, "updateBitmapToMemoryCache() path=" + path);

		if (path == null || path.equals("")) {
			return;
		}
		if(mMemoryCache.get(path) != null){
			LogTools.d(TAG, "updateBitmapToMemoryCache()  path is not null remove" + path);
			mMemoryCache.remove(path);
		}
		Bitmap bitmap = createBitmapFromPath(path,null);
		addBitmapToMemoryCache(path, bitmap);;
	}
	
	public void clearCache() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
	}
	
	private boolean hasHoneycombMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	/**
	 * getByteCount exists from API 12 on; older versions compute the same value as row bytes times
	 * height.
	 */
	private int getBitmapSize(Bitmap bitmap) {
		if (hasHoneycombMR1()) {
			return bitmap.getByteCount();
		}
		// Pre HC-MR1
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	/**
	 * The rotated copy replaces whatever was cached under imgPath; an empty imgPath still returns
	 * the copy but doesn't cache it.
	 */
	public Bitmap getRotatedBitmap(int degree, Bitmap bitmap, String imgPath) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		addBitmapToMemoryCache(imgPath, rotateBitmap);
		return rotateBitmap;
	}

}
