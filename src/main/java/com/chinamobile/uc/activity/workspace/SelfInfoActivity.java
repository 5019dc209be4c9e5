/*
 * Shows the signed-in user's own profile and lets the user replace or enlarge the portrait. The
 * name, phone, email, up to two department/position rows and the portrait are read from the native
 * record found under "CDataPrivInfor:". Replacing the portrait is a chain of activity results:
 * showSelImgDialog starts a capture or gallery pick, onActivityResult resolves a file path into
 * capturePath, cropImage writes a square PNG to cropPhotoPath, and updateHeaderImg sends
 * "WP_SwitchIcon". Tapping the portrait sends "WP_DownLoadHDIcon" instead. Replies arrive
 * asynchronously through m_obv into OnTransNotify, which stops the progress UI and reloads the
 * photo or opens EmpPhotoActivity.
 */
package com.chinamobile.uc.activity.workspace;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.api.utils.android.ToastUtils;
import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.EmpPhotoActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.tools.SessionUtils;
import com.chinamobile.uc.uitools.ProgressShower;
import com.chinamobile.uc.view.TitleBar;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.io.File;

/**
 * 个人信息
 */
public class SelfInfoActivity extends BaseActivity{

	/**
	 * Cached in onCreate and used by updateHeaderImg and OnTransNotify; other methods call
	 * Efetion.get_Efetion() directly.
	 */
	private Efetion efetion;
	private TitleBar mTitleBar;
	
	private ImageView iv_photo;
	private TextView txt_name;
	private TextView txt_phone;
	private TextView txt_email;
	private LinearLayout rs_ln_second;
	private TextView tv_changePhoto;
	private TextView heigher_dept_first;
	private TextView position_first;
	private TextView heigher_dept_second;
	private TextView position_second;
	private String phoneNum;
	
	/**
	 * Non-null only while a portrait switch started by updateHeaderImg is pending; OnTransNotify
	 * tests it to decide whether to dismiss and report success.
	 */
	private ProgressDialog tips;
	
	/**
	 * Set by intInfo, replaced by cropPhotoPath once a crop file exists, and read by
	 * toEmpPhotoPage.
	 */
	private String photoPath;  //普通头像路径
	
	/**
	 * Both arrays come from comma-separated values; only the first two entries are ever shown, one
	 * per row.
	 */
	private String[] deptPath; //dept分行显示
	private String[] position; //position分行显示
	
	/**
	 * These values double as request codes: captureImage and selectImage pass the literals 1 and
	 * 2, which match the capture and select cases in onActivityResult.
	 */
	public static final int RESULT_CODE_CAPTURE = 1; // 拍照
	public static final int RESULT_CODE_SELECT = 2; // 从本地相册选择
	public static final int RESULT_CODE_CROP = 3; // 裁剪图片
	
	//拍照相关
	private String capturePath;
	/**
	 * Target file of the crop intent; capturePath above holds the source image, set either by
	 * captureImage or from the gallery result.
	 */
	private String cropPhotoPath;
	private String TAG = "SelfInfoActivity";
	
	/**
	 * Crop output size in pixels, passed as outputX/outputY together with a 1:1 aspect ratio.
	 */
	private static final int HEADER_WITH = 800;
	private static final int HEADER_HEIGHT = 800;
	
	private Bitmap bitmap;
	
	/**
	 * initView must run before intInfo, because intInfo writes into the views it looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_self_info);
		efetion = Efetion.get_Efetion();
		initView();
		
		intInfo();
		initTitleBar();
	}
	
	/**
	 * Reads the own-profile record once and fills the text rows, position/department arrays and
	 * portrait.
	 */
	private void intInfo(){
		
		// Every property read below uses this record handle.
		long privData=Efetion.get_Efetion().FindData(0L, "CDataPrivInfor:" , false);

		String dept = Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_DEPART);
		if(!TextUtils.isEmpty(dept)){
			// For example, "Sales,Support" gives two department rows.
			deptPath = dept.split(",");
		}
		
		String m_dst_name = Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_NAME);
		
		 phoneNum = Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_MOBILE_PHONE); 
		 
		 //加载头像
		 photoPath = EnterpriseBookService.GetEmployeePortraitPath(Tools.getOwnId());
		 loadPhoto(photoPath);
		 
		 String duty=Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_TITLE);
		 // A value made only of commas, such as ",,", splits to length 0 because trailing empty
		 // strings are dropped, so it also falls back to the no-duty text.
		 if(!TextUtils.isEmpty(duty)){
			 position = duty.split(",");
			 if(position.length == 0){
				 position = new String[1];
				 position[0] = getString(R.string.detail_noduty);
			 }
		 }else{
			 position = new String[1];
			 position[0] = getString(R.string.detail_noduty);
		 }
		 
		 
		 String email = Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_EMAIL);
		 // Only null triggers the placeholder; an empty email is shown as empty.
		 if(email == null){
			 email = getString(R.string.detail_noemail);
		 }
		 // position always has at least one entry here, so one of these branches runs; with a
		 // single position, the second row shows the no-duty text.
		 if(position.length == 1){
			 showposition(m_dst_name,phoneNum,email,position[0],getString(R.string.detail_noduty));
		 }else if(position.length>=2){
			 showposition(m_dst_name,phoneNum,email,position[0],position[1]);
		 }
		 
		 
		 if(deptPath == null){
			 heigher_dept_first.setText(getString(R.string.detail_nodept));
			 heigher_dept_second.setText(getString(R.string.detail_nodept));
		 }else if(deptPath.length == 1){
			 // Path separators are shown as dashes, e.g. "A/B/C" becomes "A-B-C".
			 String allDept = deptPath[0].replaceAll("/", "-");
			 heigher_dept_first.setText(allDept);
			 // With one department and one position, the whole second row is hidden.
			 if(position.length == 1){
				 rs_ln_second.setVisibility(View.GONE);
			 } else if(position.length == 2){
				 heigher_dept_second.setText(getString(R.string.detail_nodept));
			 }
		 }else if(deptPath.length>=2 ){
			 String oneDepts = deptPath[0].replaceAll("/", "-");
			 String twoDepts = deptPath[1].replaceAll("/", "-");
			 heigher_dept_first.setText(oneDepts);
			 heigher_dept_second.setText(twoDepts);
		 }
		 
	}
	
	/**
	 * 设置头像
	 */
	public void loadPhoto(String photoPath) {
		// If no bitmap comes back, the view keeps whatever the layout already shows.
		Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath, null);
		if(bitmap != null){
			// Clears the placeholder background so it does not show behind the loaded image.
			iv_photo.setBackgroundResource(0);
			iv_photo.setImageBitmap(bitmap);
		}
		
	}
	
	
	private void showposition(String name,String number,String email,String position_f,String position_s){
		txt_name.setText(name);
		txt_phone.setText(number);
		txt_email.setText(email);
		
		position_first.setText(position_f);
		position_second.setText(position_s);
	}
	
	
	
	
	private void initView() {
		iv_photo = (ImageView)findViewById(R.id.iv_photo);
		txt_name = (TextView)findViewById(R.id.txt_name);
		txt_phone = (TextView)findViewById(R.id.txt_phone);
		txt_email = (TextView)findViewById(R.id.txt_email);
		rs_ln_second = (LinearLayout)findViewById(R.id.relationship_linearlayout_second);
		tv_changePhoto = (TextView)findViewById(R.id.tv_changePhoto);
		
		heigher_dept_first = (TextView)findViewById(R.id.txt_heigher_department_first);
		position_first = (TextView)findViewById(R.id.txt_position_first);
		
		position_second = (TextView)findViewById(R.id.txt_position_second);
		heigher_dept_second = (TextView)findViewById(R.id.txt_heigher_department_second);
		
		// Opens the bottom sheet that starts the replace-portrait chain.
		tv_changePhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSelImgDialog();
			}
		});
		
		iv_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Offline, no download is attempted and the page opens with the locally known
				// path.
				if(!Tools.is_net_on(SelfInfoActivity.this)){
					toEmpPhotoPage();
					return;
				}
				// Set below and cleared only by a download success or failure reply, so repeated
				// taps while waiting show only a toast.
				if(beginGetPortrait){
					ToastUtils.showShortToast(SelfInfoActivity.this, "正在加载头像...");
					return;
				}
				
				String sipid = Tools.get_own_id();
				long privData=Efetion.get_Efetion().FindData(0L, "CDataPrivInfor:" , false);
				// The stored portrait CRC is sent with the own id in the download request.
				String portrait_crc = Efetion.get_Efetion().GetDataProp(privData, (short) DataProp.DM_PORTRAIT_CRC);
				String[] params = {"WP_DownLoadHDIcon","",sipid,portrait_crc};
				// A random suffix gives each download request its own session id; the reply is
				// delivered to m_obv.
				String session_id = "CWorkLogoPortrait:" + Tools.RandomString();
				String cmd_line = Efetion.get_Efetion().EncodeCmdLine(params);
				Efetion.get_Efetion().FindSessionAsync(session_id, true, true, SelfInfoActivity.this.m_obv, cmd_line);
				ProgressShower.get_instance().BeginCircling(SelfInfoActivity.this, "", "正在加载头像...");
				// Set only after the request is sent and the spinner is started.
				beginGetPortrait = true;
				
			}
		});
		
	}
	
	/**
	 * Runs after a crop result and sends the cropped file only if the crop actually wrote it.
	 */
	private void updateHeaderImg(){
		File file = new File(cropPhotoPath);
		if(file.exists()){//更新头像
			// photoPath points at the new file before the server confirms the change.
			photoPath=cropPhotoPath;
			String[] params = {"WP_SwitchIcon","",cropPhotoPath};
			// This session id is keyed by the phone number read in intInfo.
			String strSID = "CWorkLogoPortrait:" + phoneNum;
			String cmd_line = efetion.EncodeCmdLine(params);
			efetion.FindSessionAsync(strSID, true, true, this.m_obv, cmd_line);
			// The spinner cannot be cancelled, so it stays until OnTransNotify receives a success
			// or failure for the switch.
			tips = new ProgressDialog(this);
			tips.setTitle(null);
			tips.setMessage(getString(R.string.updataing_header));
			tips.setCancelable(false);
			tips.setIndeterminate(true);
			tips.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			tips.show();
		}
	}
	/**
	 * Dispatches on the first decoded field, which names the event; messages with any other name
	 * are ignored.
	 */
	protected void OnTransNotify(final int nType, final String strMsg) {
		
		Object[] params = efetion.DecodeCmdLine(strMsg);
		if (((String) params[0]).equals("WLP_ModifyPrivPortrait_Success")) {
			LogTools.d(TAG, "WLP_ModifyPrivPortrait_Success");
			// When no switch is pending here, a success is only logged.
			if(SelfInfoActivity.this.tips != null){
				SelfInfoActivity.this.tips.dismiss();
				// Reloads from the standard own-portrait path rather than cropPhotoPath, then
				// marks the result OK for the caller.
				loadPhoto(EnterpriseBookService.GetEmployeePortraitPath(Tools.getOwnId()));
				tips = null;
				setResult(RESULT_OK);
			}
			LogTools.d(TAG, "WLP_ModifyPrivPortrait_Success"+"执行完");
		} else if (((String) params[0]).equals("WLP_ModifyPrivPortrait_Failure")) {
			LogTools.d(TAG, "WLP_ModifyPrivPortrait_Failure");
			
			if(SelfInfoActivity.this.tips != null){
				SelfInfoActivity.this.tips.dismiss();
				tips=null;
			}
			// The failure toast is shown even when no dialog was pending.
			Toast.makeText(SelfInfoActivity.this, R.string.updata_header_fail_tips, Toast.LENGTH_SHORT).show();
			
		} else if ("DownloadHDPortrait_Success".equals(params[0])) {
			beginGetPortrait = false;
			// The fourth decoded field carries the downloaded file path.
			String path = (String) params[3];
			LogTools.d(TAG,"获取高清头像成功" + path );
			
			ProgressShower.get_instance().StopCircling();

			// Drops any cached bitmap for this path, so the later loadPhoto call does not reuse
			// the one cached before the download.
			ImageCacheUtil.getLruCacheImageUtil().removeBitmapToMemoryCache(path);
			Intent intent = new Intent(this,EmpPhotoActivity.class);
			intent.putExtra("photo_path", path);
			startActivity(intent);
			loadPhoto(path);
			
		}else if("DownloadHDPortrait_Failed".equals( params[0])){
			// On failure, the photo page still opens with the local portrait path.
			beginGetPortrait = false;
			LogTools.i(TAG, "获取高清头像失败");
			ProgressShower.get_instance().StopCircling();
			toEmpPhotoPage();
		}
	}
	
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled camera, gallery or crop screen ends the chain with no change.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        LogTools.i(TAG, "camera requestCode= " + requestCode + "...resultCode= " + resultCode);
       
        switch (requestCode) {
            case RESULT_CODE_CAPTURE:
                // The camera result is not used for the path; capturePath was set by captureImage
                // before launch.
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(capturePath)) {
                    LogTools.i(TAG, "capturePath = " + capturePath);
                    
                    if (capturePath != null) {
                        cropImage();
                    }
                }
                break;
            case RESULT_CODE_SELECT:
                if (data != null) {
                    
                    Uri uri = data.getData();
                    
                    LogTools.d(TAG, "uri:"+uri.toString());
                    LogTools.d(TAG, "uri.authority:"+uri.getAuthority());
                    String selectPath = null;
                    // file: URIs already carry a path, so the content query below is skipped by
                    // returning here.
                    if(uri.toString().startsWith("file")){
                    	String path = uri.getPath();
                    	LogTools.d(TAG, "path:"+path);
                    	selectPath = path;
                    	capturePath = selectPath;
                    	
                        if (capturePath != null) {
                            cropImage();
                        }
                    	
                    	return ;
                    }
                    // Other URIs are resolved through the media DATA column.
                    Cursor cursor = getContentResolver().query(uri, new String[] {
                            MediaStore.Images.Media.DATA
                    }, null, null, null);

                    if (cursor == null) {
                        Toast.makeText(SelfInfoActivity.this, "没有找到您指定的图片，请重新选择！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        Toast.makeText(SelfInfoActivity.this, "没有找到您指定的图片，请重新选择！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    capturePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    
                    LogTools.d(TAG, "capturePath:"+capturePath);
                    
                    cursor.close();
                    
                    
                    // When the DATA column is null, the path is resolved by SessionUtils from the
                    // URI.
                    if(capturePath == null){
                    	capturePath = SessionUtils.getPathByUri(uri, SelfInfoActivity.this);
                    }
                    
                    if (capturePath != null) {
                        cropImage();
                    }
                    
                }
                break;
            case RESULT_CODE_CROP:
            	
                // updateHeaderImg runs only when the crop result carries extras, and it then
                // checks that the output file exists.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                    	updateHeaderImg();
                        
                    }
                }
                break;
        }
    }
	
	/**
     * 裁剪相片
     */
    protected void cropImage() {
        // The file is named by the current milliseconds, so each crop writes a new file under
        // Tools.get_dir().
        cropPhotoPath = Tools.get_dir() + "/" + System.currentTimeMillis() + ".png";
        Uri uri = Uri.fromFile(new File(cropPhotoPath));
        
        // Asks a crop activity to produce a 1:1, 800x800 PNG from capturePath, written to
        // cropPhotoPath; the result returns with RESULT_CODE_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(capturePath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", HEADER_WITH);
        intent.putExtra("outputY", HEADER_HEIGHT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", "PNG");
        
        startActivityForResult(intent, RESULT_CODE_CROP);
    }
	
	
	
	
	
	/**
	 * The left button acts as back; the right button has no action.
	 */
	private void initTitleBar() {
        
        mTitleBar = new TitleBar(this);
        mTitleBar.setLeftBackgroundResource(R.drawable.icon_back);
        mTitleBar.setTitleText(R.string.setting_self_me);
        mTitleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
            
            @Override
            public void onClickLeftButton() {
                onBackPressed();
            }

            @Override
            public void OnClickRightButton() {
            }

            
        });

        
    }
	
	
	/**
	 * 选择图片
	 */
	protected void showSelImgDialog(){
		// A bottom-anchored dialog, as wide as the window, that dims the screen behind it to 0.6.
		final Dialog dialog = new Dialog(this,R.style.MenuDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_photo_select);
		
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.dimAmount = 0.6f;
		
		params.width = Tools.getWindowWidth(this);
		dialog.getWindow().setAttributes(params);
	
		dialog.show();
		
		Button  takePhoto = (Button)dialog.findViewById(R.id.takePhoto);
		Button selectPhoto = (Button)dialog.findViewById(R.id.selectPhoto);
		Button defaultPhoto = (Button)dialog.findViewById(R.id.defaultPhoto);
		
		takePhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each choice starts its next step and then closes the dialog.
				captureImage();
				dialog.dismiss();
			}
		});
		
		selectPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectImage();
				dialog.dismiss();
			}
		});
		
		// The default-photo button only closes the dialog and changes nothing.
		defaultPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/** 拍照 */
	protected void captureImage() {
		// The mounted check only shows a toast; the camera intent is still built and started.
		String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, R.string.sdcard_defound, Toast.LENGTH_SHORT).show();
        }
        
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        
        // The photo goes to a millisecond-named .jpg under DCIM. Its path is kept in capturePath
        // because onActivityResult reads it from there.
        File outFile = new File(Environment.getExternalStorageDirectory().toString() + "/"
                + Environment.DIRECTORY_DCIM + "/" + System.currentTimeMillis() + ".jpg");
        
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        capturePath = outFile.getAbsolutePath();
        startActivityForResult(intent, 1);
	}
	/** 相册选取 */
	protected void selectImage() {
		Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 2 routes the pick to the select case of onActivityResult.
        startActivityForResult(intent, 2);
	}
	
	private void toEmpPhotoPage(){
		// Falls back to recomputing the own-portrait path when photoPath has not been set.
		if(photoPath!=null){
			Intent intent = new Intent(this,EmpPhotoActivity.class);
			intent.putExtra("photo_path", photoPath);
			startActivity(intent);
		}else{
			String path = EnterpriseBookService.GetEmployeePortraitPath(Tools.getOwnId());
			Intent intent = new Intent(this,EmpPhotoActivity.class);
			intent.putExtra("photo_path", path);
			startActivity(intent);
		}
	}
	
	/**
	 * Passed to every FindSessionAsync call here, so all session replies reach OnTransNotify.
	 */
	protected IObviser m_obv = new IObviser() {
		
		@Override
		public void OnNotify(int nType, String strMsg) {
			OnTransNotify(nType, strMsg);
		}
	};
	/**
	 * True from sending a download request until its success or failure reply arrives.
	 */
	private boolean beginGetPortrait;
	
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		// Subscribes to the shared command broadcast that onReceive handles.
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}
	
	
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		// Handles only the command action; "FUNC" must be present in the bundle, since cmds is
		// dereferenced without a null check.
		if ("BC_CHINAMOBILE_UC_CMD".equals(action)) {
			String cmds = bundle.getString("FUNC");
			if(cmds.equals("Modify_Portrait_Success")){
				loadPhoto(EnterpriseBookService.GetEmployeePortraitPath(Tools.getOwnId()));
			}else if("CMD_ENTERPRISE_DOWNLOAD_SUCCESS".equals(cmds)){
				Efetion efetion = Efetion.get_Efetion();
				long prif_data = efetion.FindData(0L, "CDataPrivInfor:", false);
				String dept = efetion.GetDataProp(prif_data, (short) DataProp.DM_DEPART);
				// If the department is empty, deptPath keeps its previous value.
				if(!TextUtils.isEmpty(dept)){
					deptPath = dept.split(",");
				}
				if(deptPath != null){
					for(int i = 0 ;i<deptPath.length;i++){
						// 单级部门没有"/"，保持原样
						if(deptPath[i].indexOf("/") < 0){
							continue;
						}
						// Multi-level entries keep only the first and last level, e.g.
						// "Root/Mid/Leaf" becomes "Root,Leaf"; an entry that starts with "/" has
						// an empty root and stays unchanged.
						String rootDept = deptPath[i].substring(0, deptPath[i].indexOf("/"));
						String endDept = deptPath[i].substring(deptPath[i].lastIndexOf("/")+1, deptPath[i].length());
						if(!TextUtils.isEmpty(rootDept)){
							deptPath[i]=rootDept+","+endDept;
						}
					}
				}
				
				String title = efetion.GetDataProp(prif_data, (short) DataProp.DM_TITLE);
				// A null or comma-only title falls back to the text already shown in the first
				// position row.
				position = title != null ? title.split(",") : new String[0];
				if( position.length== 0){
					position = new String[1];
					position[0] = position_first.getText().toString();
				}
				
			}
		}
	}
}
