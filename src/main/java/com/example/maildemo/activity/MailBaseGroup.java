/*
 * Prepares shared mail state and then forwards the user to one of two screens, finishing itself
 * either way. onCreate first loads the stored accounts into the MailConfigDO table, sets up the
 * global ImageLoader and creates the email data directory, publishing its path through a static
 * field and ReceiveFormat.defaultPath. It then reads the "uuid" and "mail_address" extras: if no
 * stored account matches the uuid it opens MailConfigActivity, otherwise MailBaseMoreActivity.
 * getDataDir picks the storage root for that directory.
 */
package com.example.maildemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.handler.ReceiveFormat;
import com.example.maildemo.R;
import com.example.maildemo.db.MailProviderManager;
import com.example.maildemo.provider.RcsProvider;
import com.evrerel.ercs.mail.MyLogger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.List;

public class MailBaseGroup extends Activity {
	/**
	 * Sent as the "type" extra when the config screen is opened.
	 */
	public static int fromBase = 1;
	private final int CONFIG = 1;
	private final int BASE = 2;
	/**
	 * Last target launched, CONFIG or BASE; both goto methods check it, so each target is started
	 * at most once by one instance.
	 */
	private int now = -1;
	private String uuid = null;
	private String fromMailAddress = null;
	/**
	 * Set by initPath on every onCreate to the data directory plus "/email".
	 */
	public static String MTC_DATA_EMAIL_PATH; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMail();
		initImageLoader();
		initPath();
		Intent intent = getIntent();
		if (intent != null) {
			uuid = intent.getStringExtra("uuid");
			fromMailAddress = intent.getStringExtra("mail_address");
		}
		// uuid stays null if there is no intent or no "uuid" extra, and that null goes straight to
		// the account lookup.
		boolean isMailAccountExist = MailProviderManager.getInstance(this).isMailAccountExist(uuid);
		if(!isMailAccountExist){
			gotoConfigActivity();
		}
		else {
			gotoMailBaseActivity();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initMail() {
		RcsProvider.setupUser("mail", this);
		// Rebuilds the in-memory account table from the provider; when nothing is stored, the
		// table is cleared and deleteAll(null) is called on the provider as well.
		List<MailConfigDO> mailConfigs = MailProviderManager.getInstance(this).getAllMailAccount();
		if (null != mailConfigs && mailConfigs.size() > 0) {
			MailConfigDO.clean();
			MailConfigDO.addConfigs(mailConfigs);
		}
		else {
			MailConfigDO.clean();
			MailProviderManager.getInstance(this).deleteAll(null);
		}
	}
	
	private void initImageLoader() {
		
		// Empty URIs and failed loads both show the attachment icon, and RGB_565 uses 2 bytes per
		// pixel instead of the 4 of ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.mail_picture_attachfile_icon)
		.showImageOnFail(R.drawable.mail_picture_attachfile_icon)
		.resetViewBeforeLoading(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.considerExifParams(true)
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

		// LIFO loads the newest requests first, and the disk cache is capped at 100 files named by
		// the MD5 of their URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.threadPriority(Thread.MAX_PRIORITY)
		.denyCacheImageMultipleSizesInMemory()
		.defaultDisplayImageOptions(options)
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.memoryCache(new WeakMemoryCache())
		.diskCacheFileCount(100)
		.threadPoolSize(4).build();
		
		// ImageLoader is a process-wide singleton, so this configuration applies to every later
		// display call in the app.
		ImageLoader.getInstance().init(config);
	}

	private void initPath() {
		
		String dir = getDataDir(this);
		// For example, a data directory "<dir>" gives "<dir>/email".
		MTC_DATA_EMAIL_PATH = dir + "/email";
		
		File file = new File(MTC_DATA_EMAIL_PATH);
		file.mkdirs();
		
		ReceiveFormat.defaultPath = MTC_DATA_EMAIL_PATH;
	}
	
   public void gotoConfigActivity(){
	   if(now != CONFIG){
		   now = CONFIG;
		   Intent intent = new Intent(this, MailConfigActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   intent.putExtra("type", fromBase);
		   intent.putExtra("mail_address", fromMailAddress);
		   intent.putExtra("uuid", uuid);
		   startActivity(intent);
		   finish();
	   }
    }
   
    public void gotoMailBaseActivity(){
    	if(now != BASE){
    		try {
    			now = BASE;
    			// finish sits in finally, so this activity closes even if startActivity throws.
    			Intent intent = new Intent(this, MailBaseMoreActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(intent);
    		} catch (Exception e) {
    		} finally {
    			finish();
    		}
    	}
	}
    
    public static String getDataDir(Context context) {
    	String dir = null;
    	
    	String state = Environment.getExternalStorageState();
    	if (Environment.MEDIA_MOUNTED.equals(state)) {
    		dir = Environment.getExternalStorageDirectory().getAbsolutePath();
    	}
    	else {
        	StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        	try {
        		// getVolumePaths is reached by reflection; the first path that is non-empty and
        		// writable is returned at once, and if none qualifies the app's private files
        		// directory is used.
        		String[] paths = (String[])sm.getClass().getMethod("getVolumePaths", null).invoke(sm, null);
        		if (paths != null) {
        			for (int i = 0; i < paths.length; i++) {
        				MyLogger.getLogger().d(paths[i]);
        				if (!TextUtils.isEmpty(paths[i])) {
        					File file = new File(paths[i]);
        					if (file.canWrite()) {
        						MyLogger.getLogger().d("data path: "+paths[i]);
        						dir = paths[i];
        						return dir;
        					}
        				}
        			}
        		}
        		dir = context.getFilesDir().getAbsolutePath();
        	}
        	catch (Exception e) {
        		MyLogger.getLogger().e(e);
        	}
    	}
        MyLogger.getLogger().d("data path: "+dir);
		return dir;
    }
}
