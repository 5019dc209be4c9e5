/*
 * Loads the device contacts into the shared cache on a background thread and loads them again
 * whenever the system contacts database reports a change. Each load sets the cache state to
 * LOADING, saves the list read by SysContactsDao, may insert two preset contacts, sets LOADED and
 * broadcasts CONTACTS_LOADED. onStart registers the observer on Contacts.CONTENT_URI and onDestroy
 * unregisters it; binding returns null.
 */
package com.chinamobile.uc.serverservice;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.chinamobile.uc.EUCAppContext;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.syscontacts.SysContactsDao;
import com.chinamobile.uc.datafactory.CacheFactory;
import com.chinamobile.uc.datafactory.CacheFactory.PrivLoadState;
import com.chinamobile.uc.vo.PrivMO;

import seldano.LogTools;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 
 * 系统通讯录服务
 * 
 * 
 */
public class SysDBService extends Service {

	private static String TAG = SysDBService.class.getSimpleName();

	/**
	 * Cleared only after a pass that found a non-empty list and finished both checks without an
	 * exception, so later loads in the same process skip insertion.
	 */
	private static boolean insertContacts = true;
	
	/** 通讯录数据库活动监听器 **/
	private ContentObserver mObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			// Changes anywhere under the contacts URI land here; each starts another load thread,
			// so loads can overlap, and insertContacts is synchronized so insert passes run one at
			// a time.
			LogTools.i(TAG, "system contacts has changed" + selfChange);

			// 通讯录已变更，修改状态
			CacheFactory.getInstance().setPrivLoadState(
					PrivLoadState.LOADING);

			// 开线程加载私有通讯录
			new GetPrivContactsThread().start();
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogTools.i(TAG, "onCreate=====");
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// Unregistering first keeps a single registration when the service is started again.
		getContentResolver().unregisterContentObserver(mObserver);
		getContentResolver().registerContentObserver(
				Contacts.CONTENT_URI, true, mObserver);

	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(mObserver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// 开始加载，修改状态
		CacheFactory.getInstance().setPrivLoadState(PrivLoadState.LOADING);

		// 开线程加载私有通讯录
		GetPrivContactsThread privThread = new GetPrivContactsThread();
		privThread.start();

		// The default implementation calls onStart, which registers the contacts observer, and its
		// return value sets the restart mode.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 加载私有通讯录的线程
	 * 
	 */
	private class GetPrivContactsThread extends Thread {
		@Override
		public void run() {
			// The list is saved before insertContacts reads it back from the cache, and the state
			// becomes LOADED before the broadcast goes out.
			CacheFactory.getInstance().savePrivList(
					SysContactsDao.getContacts(SysDBService.this));

		
			insertContacts();
			
			
			Bundle arg = new Bundle();
			String cmd = "CONTACTS_LOADED";
			arg.putString("FUNC", cmd);
			String[] params = { "CONTACTS_LOADED" };
			arg.putStringArray("PARAMS", params);
			LogTools.i(TAG, "broadcast:cmd=" + cmd);
			
			// 加载完毕，修改状态
			CacheFactory.getInstance().setPrivLoadState(
					PrivLoadState.LOADED);
			
			// 发送广播，通知更新联系人
			EUCAppContext.getInstance()
					.getBroadcast().sendBroadcast("BC_CHINAMOBILE_UC_CMD",
							1, arg);
		}
	}	
	
	
	
	
	
	
	
	private synchronized void insertContacts(){
		List<PrivMO> privList = CacheFactory.getInstance().getPrivList();

		if (insertContacts) {
			try {
				LogTools.i(TAG, "size=" + privList.size());
				// An empty list skips insertion and leaves the flag set, so a later load tries
				// again; each preset contact is added only when CacheFactory.isLocalNum rejects
				// its number.
				if (privList.size() != 0) {
					if (!CacheFactory.isLocalNum(getString(R.string.insert_contact_phone1_1))) {
						insertContact(getString(R.string.insert_contact_name1), getString(R.string.insert_contact_phone1_0), getString(R.string.insert_contact_phone1_1), getString(R.string.insert_contact_phone1_2));
						LogTools.i(TAG, "已执行插入操作");
					}
					if (!CacheFactory.isLocalNum(getString(R.string.insert_contact_phone2))) {
						insertContact(getString(R.string.insert_contact_name2), getString(R.string.insert_contact_phone2));
					}
					insertContacts = false;
				}
			} catch (Exception e) {
				// Any failure is only logged and leaves the flag set, so the next load repeats the
				// pass.
				LogTools.d(TAG, e.toString());
			}
		}
	}
	
	/**
	 * Creates an empty raw contact to obtain its id, then attaches the name, each phone number and
	 * a photo as separate data rows under that id.
	 */
	private void insertContact(String contactName, String ...phoneNumber){
		ContentResolver resolver = getContentResolver();  
		ContentValues values = new ContentValues();  
		  
		//添加一个联系人，获取联系人的ID    
		long contactId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));  
		  
		// 3.插入名字      
		values.put(Data.RAW_CONTACT_ID, contactId);    
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);    
		values.put(StructuredName.GIVEN_NAME, contactName);  
		  
		resolver.insert(Data.CONTENT_URI, values); 
		
		// 4.插入电话号码      
		for(int i = 0; i<phoneNumber.length; i++){
			values.clear();    
			values.put(Data.RAW_CONTACT_ID, contactId);    
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);    
			// 号码类型为手机
			values.put(Data.DATA2, 2);             
			values.put(Data.DATA1, phoneNumber[i]);    
			resolver.insert(Data.CONTENT_URI, values); 
		}
		
		// 5.插入头像
		values.clear();
		// PNG is lossless, so the quality argument of 100 has no effect on the stored bytes.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.about_logo);   
		ByteArrayOutputStream os = new ByteArrayOutputStream();  
		bmp.compress(CompressFormat.PNG, 100, os);   
		byte[] photo = os.toByteArray();   
		values.put(Data.RAW_CONTACT_ID, contactId);   
		values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);  
		values.put(Photo.PHOTO, photo);   
		resolver.insert(Data.CONTENT_URI, values); 
			  
	}
	

}
