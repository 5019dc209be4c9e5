/*
 * Checks a server for a newer app version, then downloads and installs it. setOption supplies the
 * owner activity and flags and must come first. update_version_from_gd sends an asynchronous
 * "GetVersion" command whose reply reaches mObv. On success mObv may call QueryForUpdate, which
 * asks the user to confirm. A confirmation leads to update_apk and then downFile, which writes the
 * package on a worker thread and posts progress and result messages to mHandler. mHandler then
 * updates the progress dialog and installs the package or reports failure. on_finished detaches
 * the observer and drops the dialog and handler; mContinue is shared between the cancel button and
 * the download thread.
 */
package com.chinamobile.uc.bservice.version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.chinamobile.uc.R;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.DialogPageStandard.IDialogCallBack;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 软件版本升级
 */

public class APKUpdate 
{
    /**
     * Used for dialogs, strings, the network check and starting the installer; only setOption
     * assigns it.
     */
    Activity m_owner;
    /**
     * Written by the cancel button on the UI side and read by the download thread on every loop
     * pass.
     */
    boolean mContinue;
    /**
     * When true, a successful version reply goes on to QueryForUpdate; otherwise it is only
     * broadcast.
     */
    boolean mQuery;
    /**
     * Controls whether the spinning "checking" dialog is shown and later closed.
     */
    boolean mShowTips;
    /**
     * The handler switches on the literals 0 to 3, which match these constants in order.
     */
    final int SHOW_PROGRESS_MAX = 0, APK_DOWNLOAD_SUC = 1, APK_DOWNLOAD_FAILED = 2,
              APK_DOWNLOAD_RATIOI = 3;
    /**
     * Written under the external storage root by downFile and opened from the same path by
     * install_apk.
     */
    final String UPDATE_SERVERAPK = "efetion_update.apk";
    private ProgressDialog downloadDialog;
    private DialogPageStandard dlg = new DialogPageStandard();
    
    /**
     * query and isQuery are separate: query decides whether the user is asked to update, while
     * isQuery decides whether the no-update, offline and failure paths show anything.
     */
    public void setOption(Activity owner, boolean query, boolean showtips,boolean isQuery)
    {
        m_owner = owner;
        mQuery = query;
        mShowTips = showtips;
        this.isQuery = isQuery;
    }
    
    /**
     * 发现新版本，下载安装包
     */
    public void update_apk()
    {
        String strNewVersion = Efetion.get_Efetion().ReadProfile(5, "GD", "lv_newversion", "");
        String downloadurl = Efetion.get_Efetion().ReadProfile(5, "GD", "lv_downloadurl", "");
        String eid = Efetion.get_Efetion().ReadProfile(5, "GD", "Per_Eid", "");
        // The download starts only when both the stored version and the URL are non-empty; an
        // empty eid is still sent as a header.
        if ((strNewVersion != null && strNewVersion.length() > 0) && (downloadurl != null && downloadurl.length() > 0))
        {
            downFile(downloadurl, eid);
        }
        else
        {
            if (mShowTips)
                dlg.close_ProgressBar();
            // Without isQuery the flag is just cleared silently; with it, an info dialog is shown
            // whose OK calls on_finished.
            if (!isQuery) 
            {
            	setQuery(false);
			}
            else 
            {
            	dlg.show_infor_not_cancel(m_owner.getString(R.string.newVersion), m_owner, 0, 
            			new IDialogCallBack() {

							@Override
							public void onok(boolean ok, Object tag) {
								on_finished();
							}
            				
						}, null);
                LogTools.i("apkupdate", "get version faild, version or url is empty");
                
			}
        }
    }
    /**
     * 根据版本号查询新版本信息
     */
    public void QueryForUpdate()
    {
         
        if ( Tools.is_net_on(m_owner) == false )
        {
            return;
        }
        
        if ( mShowTips )
            dlg.close_ProgressBar();
        
        final String strNewVersion = Efetion.get_Efetion().ReadProfile(5, "GD", "lv_newversion", "");
        
        // An empty stored version means there is nothing to offer, so the session is finished at
        // once.
        if ( strNewVersion.length() <= 0 )
        {
            on_finished();
            if (!isQuery) 
            {
            	setQuery(false);
			}
            else 
            {
            	dlg.show_infor_not_cancel(m_owner.getString(R.string.newVersion), m_owner, 0, 
            			new IDialogCallBack() {

							@Override
							public void onok(boolean ok, Object tag) {
								on_finished();
							}
            				
						}, null);	
			}
        }
        else
        {
            String info = Tools.getStringFormRes(m_owner, R.string.visionSearchPrefix) + strNewVersion + 
            		Tools.getStringFormRes(m_owner, R.string.visionSearchSuffix);
            // The static flag lets only one confirmation dialog be open across all instances; a
            // second call while it is open does nothing until the user answers and the callback
            // resets it.
            if (flag == false) {
            	flag = true;
            	dlg.show(info, m_owner, Integer.valueOf(0), new IDialogCallBack() {
            		
        			// OK starts update_apk; any other answer ends the session.
        			public void onok(boolean ok, Object tag) {
        				if (!ok) {
        					on_finished();
        				}
        				else 
        				{
        					update_apk();
        				}
        				flag = false;
        			}
        		}, null);
			}
            
        }
    }
    
    private static boolean flag = false;
    
    /**
     * 和服务器交互，获取新版本
     */
    public void update_version_from_gd()
    {
    	// The toast appears only when isQuery is set; offline without isQuery continues to the
    	// request.
    	if ( Tools.is_net_on(m_owner) == false && isQuery) {
            Toast.makeText(m_owner, Tools.getStringFormRes(m_owner, R.string.refreshNet), Toast.LENGTH_SHORT).show();
    		return;
        }
        
        //  获取ID
        String id = Efetion.get_Efetion().ReadProfile(2, "last_reg_id", "id", "");
        
        //  获取密码
        String pw = Efetion.get_Efetion().ReadProfile(4, "setting", "password", "");
        // The password is read from the first profile with argument 4 and, when null or empty,
        // from the one with argument 5.
        if ( pw == null || "".equals(pw) )
        {
            pw = Efetion.get_Efetion().ReadProfile(5, "setting", "password", "");
        }
        
        if ( id == null || id.length() <= 0 || pw == null || pw.length() <= 0 )
        {
            LogTools.i("apkupdate", "get version faild, id or pw is empty");
            return;
        }
        // The command name, an empty field, the id and the password are packed into one command
        // line by EncodeCmdLine.
        String[] params = new String[]{"GetVersion", "", id, pw};
        String session_id = "CWorkGD:" + Tools.RandomString();
        String cmd_line = Efetion.get_Efetion().EncodeCmdLine(params);
        // The reply comes back asynchronously through mObv.OnNotify under a session id made unique
        // by the random suffix.
        Efetion.get_Efetion().FindSessionAsync(session_id, true, true, mObv, cmd_line);
        LogTools.d("apkupdate", "FindSessionAsync已执行");
        
        if ( mShowTips )
            dlg.showProgressCircleWithoutButton(m_owner.getString(R.string.checkUpating), m_owner);
        
    }
    
    /**
     * Cancelling only clears mContinue; the loop stops at its next check, and no success message
     * is then posted.
     */
    void on_cancel_download()
    {
        mContinue = false;
    }
    
    /**
     * 下载安装包
     */
    void downFile(final String url,final String eid)
    {
        LogTools.i("apkupdate", "下载地址："+ url);
        // The dialog starts with a placeholder maximum of 100, which is replaced by the kilobyte
        // size once SHOW_PROGRESS_MAX arrives.
        BeginProcess(m_owner, "",Tools.getStringFormRes(m_owner,R.string.downloadNewVersion),Tools.getStringFormRes(m_owner,R.string.CANCEL) , new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                on_cancel_download();
            }
        }, 100);
        // Set before the thread starts so the read loop runs.
        mContinue = true;
        new Thread()
        {
            public void run()
            {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                try
                {
                	LogTools.i("apkupdate", "download new version: " + url);
                	get.addHeader("eid", eid);
                	
                    HttpResponse response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                     // HttpEntity reports a negative length when unknown; integer division then
                     // turns it into a maximum of 0 KB in the dialog.
                     long length = entity.getContentLength();
                     Message msg_pro = new Message();
                     msg_pro.obj = length;
                     msg_pro.what = SHOW_PROGRESS_MAX;
                     LogTools.i("apkupdate", "maxSize : "+(length/1024));
                     // Messages go through mHandler so that dialog updates run on the handler's
                     // thread rather than on this worker thread.
                     mHandler.sendMessage(msg_pro);
                    
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if(is != null)
                    {
                        File file = new File(Environment.getExternalStorageDirectory(),UPDATE_SERVERAPK);
                        fileOutputStream = new FileOutputStream(file);
                        byte[] b = new byte[1024];
                        long count = 0;
                        while (mContinue)
                        {
                            int charb = is.read(b);
                            if (charb == -1)
                                break;
                            
                            fileOutputStream.write(b, 0, charb);
                            count += charb;
                            
                            int ratio = (int)(count/1024);
                                                        
                            // 隔一段时间才进行一次更新
                            if ( ratio%105 == 0 || count == length)
                            {
                                Message msg_ratio = new Message();
                                msg_ratio.what = APK_DOWNLOAD_RATIOI;
                                msg_ratio.arg1 = ratio;
                                mHandler.sendMessage(msg_ratio);
                            }
                
                        }                       
                    }
                    fileOutputStream.flush();
                    if(fileOutputStream != null)
                    {
                        fileOutputStream.close();
                        LogTools.i("apkupdate", "update from url: "+url);
                    }
                    
                    // After a cancel no success message is sent; otherwise installation follows
                    // after a 500 ms delay.
                    if ( mContinue )
                    {
                        Message msg_suc = new Message();
                        msg_suc.what = APK_DOWNLOAD_SUC;
                        mHandler.sendMessageDelayed(msg_suc,500);
                    }
                }
                catch (IOException e)
                {
                    LogTools.i("apkupdate", "failed at: " +  url);
                    e.printStackTrace();
                    Message msg_fail = new Message();
                    msg_fail.what = APK_DOWNLOAD_FAILED;
                    mHandler.sendMessage(msg_fail);
                }
            }
            
        }.start();
    }
    
    /**
     * 安装新版本
     */
    void install_apk()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is set and the APK MIME type is given so the system package installer handles
        // the file.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(Environment.getExternalStorageDirectory(),
                UPDATE_SERVERAPK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        m_owner.startActivity(intent);
    }

    void on_finished()
    {
        // Ends the session: no further version replies reach this instance, and the dialog and
        // handler references are released.
        Efetion.get_Efetion().RemoveObviser( mObv );
        downloadDialog = null;
        mHandler = null;
    }
    
    boolean isQuery;

	public boolean isQuery() {
		return isQuery;
	}

	public void setQuery(boolean isQuery) {
		this.isQuery = isQuery;
	}

	/**
	 * 接收版本查询结果
	 */
    IObviser mObv = new IObviser()
    {
        @Override
        public void OnNotify(int nType, String strMsg)
        {   
            Object[] params = Efetion.get_Efetion().DecodeCmdLine(strMsg);
            
            if ( ((String)params[0]).compareTo("GetVersionSuc") == 0 )
            {   
            	// Every success is broadcast with all decoded parameters, whether or not the user
            	// is then asked.
            	Tools.broadcast("BC_CHINAMOBILE_UC_CMD", "CMD_AKP_HASUPDATE", Tools.objToStr(params));    //通知UI界面
                if ( mQuery ){	//是否提醒用户升级
					QueryForUpdate();}
                    
            }
            else if( ((String)params[0]).compareTo("GetVersionFailed") == 0 )
            {
                if ( mShowTips )
                    dlg.close_ProgressBar();
                if (isQuery) 
                {
                Toast.makeText(m_owner, R.string.get_apk_detail_fail, Toast.LENGTH_SHORT).show();
                }
               on_finished();
            }
            
        }
    };

    @SuppressLint("NewApi")
    private void BeginProcess(Activity owner, String nTitle, String nMsg, CharSequence butText,
            DialogInterface.OnClickListener listener, int max)
    {
        // An existing dialog is reused unchanged, so the title, message and maximum apply only on
        // first creation.
        if (downloadDialog == null)
        {
            downloadDialog = new ProgressDialog(owner);
            if (nTitle != null)
                downloadDialog.setTitle(nTitle);
            if (nMsg != null)
                downloadDialog.setMessage(nMsg);
            downloadDialog.setIndeterminate(false);
            downloadDialog.setCancelable(false);
            if (butText != null)
                downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, butText,
                        listener);
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Shows progress and maximum as kilobyte counts, matching what the download thread
            // sends.
            downloadDialog.setProgressNumberFormat("%1d kb/%2d kb");
            downloadDialog.setMax(max);
            downloadDialog.setProgress(0);
            downloadDialog.show();
            
        }
    }
    
    /**
     * 处理下载进度和结果，更新UI
     */
    @SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    long maxSize = (Long)msg.obj;
                    // The byte length from the worker is converted to kilobytes to match the
                    // progress values.
                    downloadDialog.setMax((int)(maxSize/1024));
                    break;
                // Success: close the progress dialog, launch the installer, then end the session.
                case 1:
                    if (downloadDialog != null)
                    {
                        downloadDialog.dismiss();
                        
                        downloadDialog = null;
                    }
                    install_apk();
                    on_finished();
                    break;
                // Failure: close the progress dialog; the session ends only after the user
                // dismisses the error dialog.
                case 2:
                    if (downloadDialog != null)
                    {
                        downloadDialog.dismiss();
                        downloadDialog = null;
                    }
                        
                    dlg.show(m_owner.getString(R.string.apk_down_fail), m_owner, Integer.valueOf(0), new IDialogCallBack() {
                        
            			public void onok(boolean ok, Object tag) {
            				on_finished();
            			}
            		}, null);
                    break;
                case 3:
                    LogTools.i("apkupdate", String.valueOf(msg.arg1));
                    // arg1 holds the kilobytes received so far.
                    downloadDialog.setProgress(msg.arg1);
                    break;

                default:
                    break;
            }
        }
    };

}
