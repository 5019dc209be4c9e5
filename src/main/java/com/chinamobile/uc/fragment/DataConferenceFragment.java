/*
 * Shows a data conference in two tabs: a shared screen and a shared document page with
 * annotations. The conference SDK calls back with raw pixel frames and encoded page images. Each
 * is turned into a Bitmap and handed to Handler h, which sets it on the matching image view. The
 * screen path needs onInitBrowser before onReceiveShareData, since frames are only copied once bit
 * exists. Line annotations are painted into sourceBitmap, the mutable page bitmap. Other
 * annotation kinds are only stored on showpage. Touches on the screen view pan and pinch-zoom it
 * through matrix.
 */
package com.chinamobile.uc.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.mediax.conference.MeetingControlActivity;
import com.chinamobile.uc.bservice.dataconference.DataConferenceSDKService;
import com.chinamobile.uc.interfaces.IDataConferenceViewCallBack;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.view.DrawPoint;
import com.chinamobile.uc.vo.MeetingMO;
import com.infowarelab.conference.domain.AnnotationBean;
import com.infowarelab.conference.domain.DocBean;
import com.infowarelab.conference.domain.PageBean;
import com.infowarelab.conference.domain.Point;

import seldano.LogTools;
import seldano.Tools;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DataConferenceFragment extends BaseFragment implements MeetingControlActivity.MeetingStateListener,IDataConferenceViewCallBack,View.OnClickListener,View.OnTouchListener{
	private static String TAG =DataConferenceFragment.class.getSimpleName();
	private View view;
	private ImageView ivScreen;
	private ImageView ivDoc;
	private TextView tvTips;
	private TextView tv_title,tvLeft;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;
	private MeetingMO meeting;
	private Bitmap bm;
	private static int joinConfSucc;
	private Bitmap bit;
	private ByteBuffer buffer;
	private int height;
	private int width;
	private Boolean isFlag =false;
	private Bitmap sourceBitmap;
	private Matrix matrix = new Matrix();
	private float scaleX = 1;
	private float scaleY = 1;
	private SoftReference<Bitmap> softRef;
	private List<Point> points;
	private float startx;
	private float starty;
	private float stopx;
	private float stopy;
	private Paint paint = new Paint();
	private Set<AnnotationBean> annotations; 
	private PageBean page;
	private Bitmap bitm;
	/**
	 * Sets received bitmaps on the views: what 101 sets the screen view and 102 the document view;
	 * msg.obj must be a Bitmap.
	 */
	private Handler h = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 101:
					Bitmap mbit = (Bitmap) msg.obj;
					ivScreen.setImageBitmap(mbit);
					ivScreen.invalidate();
					break;
				case 102:
					Bitmap bit = (Bitmap) msg.obj;
					ivDoc.setImageBitmap(bit);
					ivDoc.invalidate();
				default:
					break;
			}
		};
	};
	private RelativeLayout llScreen;
	private RelativeLayout llDoc;
	private SoftReference<Bitmap> screenbit;
	/**
	 * Page-to-bitmap mapping used by drawAnnotation: x' = x*scaleX*totalRatio + totalTranslateX,
	 * and likewise for y.
	 */
	private float totalRatio = 1;
	private float totalTranslateY;
	private float totalTranslateX;
	
	/**
	 * Named result codes grouped by range: 402xx, 403xx and 405xx, plus the six-digit 402005.
	 */
	class JoinConferenceFailState {
		public static final int ConfSysErrCode_License_MaxUserNum_Of_AllConf_Limited = 40200;
		public static final int ConfSysErrCode_License_MaxUserNum_Of_OneConf_Limited = 40201;
		public static final int ConfSysErrCode_License_Trial_Expired = 40202;
		public static final int ConfSysErrCode_License_Dog_Error = 40203;
		public static final int ConfSysErrCode_No_License = 40204;
		public static final int ConfSysErrCode_Conf_Expired = 40206;
		public static final int ConfSysErrCode_Jbh_Not_Allow = 40207;
		public static final int ConfSysErrCode_No_InfoSvr = 40208;
		public static final int ConfSysErrCode_Invalide_ClusterID = 40209;
		public static final int ConfSysErrCode_Conf_Locked = 40210;
		public static final int ConfSysErrCode_Conf_Server_Internal_Error = 40211;
		public static final int ConfSysErrCode_Server_Response_Timeout =402005;

		public static final int ConfSysErrCode_Host_Closed_Conf = 40300;
		public static final int ConfSysErrCode_Conf_Close_Jbh_No_Host_Join = 40301;
		public static final int ConfSysErrCode_Conf_Close_Server_Network_Error = 40302;
		public static final int ConfSysErrCode_Conf_Close_No_More_Attendee = 40303;
		public static final int ConfSysErrCode_Conf_Close_Main_Conf_Closed = 40304;
		public static final int ConfSysErrCode_Conf_Close_Disconnect_With_MasterServer = 40305;
		public static final int ConfSysErrCode_Conf_Close_Undefine_Error = 40399;

		public static final int ConfSysErrCode_User_Kicked = 40500;
		public static final int ConfSysErrCode_User_Leave_Noraml = 40501;
		public static final int ConfSysErrCode_User_Login_Somewhere = 40502;
		public static final int ConfSysErrCode_User_Leave_Network_Error = 40503;
		public static final int ConfSysErrCode_User_Leave_Undefine_Error = 40599;
	}	
	
	/**
	 * The inflated view is kept in a field, so only the first call inflates it and registers the
	 * SDK callback; later calls return the same view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(view == null) {
			initView(inflater,container);
			// 设置数据会议回调
			DataConferenceSDKService.getInstance().setIDataConferenceViewCallBack(
				DataConferenceFragment.this);
		}
		return view;
	}

	/**
	 * Detaches the kept view from its old parent so onCreateView can return it into a new
	 * container; Android throws IllegalStateException when a view that already has a parent is
	 * added again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(view!=null) {
			((ViewGroup)view.getParent()).removeView(view);
		}
	}
	/**
	 * Starts on the screen tab: screen view visible, document view hidden, matching onClick for
	 * ll_screen. The touch listener is set only on ivScreen, so pan and zoom affect the screen
	 * share alone.
	 */
	private void initView(LayoutInflater inflater,ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_meeting_data_conference, container,false);
		ivScreen = (ImageView) view.findViewById(R.id.iv_data_conference_screen);
		ivDoc = (ImageView) view.findViewById(R.id.iv_data_conference_doc);
		tv_title =(TextView) view.findViewById(R.id.tv_title);
		tvTips = (TextView) view.findViewById(R.id.tv_tips);
		tvLeft =(TextView) view.findViewById(R.id.tv_left);
		llScreen =(RelativeLayout) view.findViewById(R.id.ll_screen);
		llDoc =(RelativeLayout) view.findViewById(R.id.ll_doc);
		llScreen.setBackgroundResource(R.drawable.meeting_create_type_audio_down);
		llDoc.setBackgroundResource(R.drawable.meeting_create_operater_book_normal);
		ivDoc.setVisibility(View.INVISIBLE);
		ivScreen.setVisibility(View.VISIBLE);
		llScreen.setOnClickListener(this);
		llDoc.setOnClickListener(this);
		ivScreen.setOnTouchListener(this);
		tvLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getActivity().onBackPressed();
			}
		});
	}
	/**
	 * Before initView has run, tv_title is null, so the title is only stored and not shown.
	 */
	@Override
	public void onChange(MeetingMO meeting) {
		this.meeting = meeting;
		if (tv_title != null) {
			tv_title.setText(meeting.getSubject());
		}
	}
	/**
	 * Only the command broadcast is handled. When FUNC is the token command, params[0] is the
	 * token passed to joinConf. The callback is registered again before joining so the join
	 * results come back to this fragment.
	 */
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		LogTools.i(TAG, "onReceive action=" + action);
		if ("BC_CHINAMOBILE_UC_CMD".equals(action)) {
			String cmds = bundle.getString("FUNC");
			LogTools.d(TAG, "onReceive() cmds="+cmds);
			String[] params = bundle.getStringArray("PARAMS");
			
			//获取到tocken
			if(MessageCommand.CMD_DATA_COFERENCE_TOEKN.equals(cmds)){
				LogTools.i(TAG, "********************get token is success*********************");
				LogTools.d(TAG, "onReceive() CMD_DATA_COFERENCE_TOEKN params[0]="+params[0]);
				DataConferenceSDKService.getInstance().setIDataConferenceViewCallBack(
						DataConferenceFragment.this);
				DataConferenceSDKService.getInstance().joinConf(params[0]);
			}
			
		}

	}
	/**
	 * Allocates the frame bitmap at the announced size; share data arriving before this call is
	 * dropped.
	 */
	@Override
	public void onInitBrowser(int width,int height) {
		initBitmap(width,height);
	}

	/**
	 * Any previous frame bitmap is left to the garbage collector, because the screen view may still
	 * show it, before the replacement is allocated. ARGB_8888 uses 4
	 * bytes per pixel, so 1280x720 needs 3,686,400 bytes.
	 */
	public  void initBitmap(int width,int height){
		LogTools.d(TAG, "initbitmap width:"+width+"height:"+height);
		if (bit!=null) {
			bit = null;
		}
		bit =Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}
	/**
	 * A frame is copied only when the buffer holds at least rowBytes*height bytes: for 640x480
	 * ARGB_8888 that is 2560*480 = 1,228,800. A shorter buffer only logs, and the existing pixels
	 * still go through the flip and post below.
	 */
	@Override
	public void onReceiveShareData(int type, byte[] data, int size) {
		buffer =ByteBuffer.wrap(data);
		if (bit == null) {
			LogTools.d(TAG, "initbitmap create bitmap but is null");
		}
		if (bit !=null) {
			int bitbytes = bit.getRowBytes()*bit.getHeight();
			if(buffer.remaining() < bitbytes){
				LogTools.d(TAG, "共享数据错误");
			}else{
				bit.copyPixelsFromBuffer(buffer);
			}
			
			// Scaling y by -1 mirrors the frame vertically, so the buffer's first row ends up at
			// the bottom. The flipped copy then replaces bit, and the next frame is copied into
			// it.
			Matrix matrix = new Matrix();
			matrix.postScale(1, -1);
			screenbit = new SoftReference<Bitmap>(Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),bit.getHeight(),matrix,true));
			bit = screenbit.get();
			Message msg =new Message();	
			LogTools.d(TAG, "screenbm is not null ");
			msg.obj =bit;
			msg.what = 101;
			h.sendMessage(msg);

		}
	}

	@Override
	public void onShareDoc(DocBean arg0) {
		
	}
	/**
	 * Starts as an empty page so annotation callbacks that arrive before any page data still have
	 * a target; onPageData replaces it with the received page.
	 */
	PageBean showpage =new PageBean();
	
	/**
	 * A zero-length page does nothing, and the previous document stays on screen.
	 */
	@Override
	public void onPageData(PageBean page) {
		LogTools.d(TAG, "page.getLength() ::::"+page.getLength());
		showpage = this.page = page;
		if (page.getLength()>0) {
			byte[] rawData =page.getRawDate();
			page.getWidth();
			page.getHeight();
			LogTools.d(TAG, "page.getRawDate():::"+rawData.length);
			
			BitmapFactory.Options options = new BitmapFactory.Options();  
			// The first decode with inJustDecodeBounds only reads the size and returns no pixels.
			// The flag is cleared so the same options give a full decode.
			options.inJustDecodeBounds = true; 
			BitmapFactory.decodeByteArray(rawData, 0, rawData.length, options);
			options.inJustDecodeBounds = false;
			InputStream input;
			try {
				input = new ByteArrayInputStream(rawData);
				sourceBitmap = BitmapFactory.decodeStream(input,null,options);
				int bitmapWidth = sourceBitmap.getWidth();
				int bitmapHeight = sourceBitmap.getHeight();
				input.close();
				
				// The final copy with isMutable true is what lets onCreateLineAnnt wrap
				// sourceBitmap in a Canvas, because a Canvas needs a mutable bitmap.
				softRef = new SoftReference<Bitmap>(Bitmap.createBitmap(sourceBitmap,0,0,bitmapWidth,bitmapHeight,null,false));
				sourceBitmap =softRef.get().copy(Bitmap.Config.ARGB_8888, true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = sourceBitmap;
			msg.what = 102;
			h.sendMessage(msg);
			LogTools.d(TAG, "doc bm is not null ");
		
		}
	}

	/**
	 * rawData is not decoded here. The document view is handed the current sourceBitmap again,
	 * i.e. the last page from onPageData with any line annotations already drawn on it.
	 */
	@Override
	public void onNewPage(PageBean page) {
		if (page.getLength() > 0 ) {
			byte[] rawData =page.getRawDate();
			page.getWidth();
			page.getHeight();
			LogTools.d(TAG, "page.getRawDate():::"+rawData.length);
			Message m =new Message();
			m.obj =sourceBitmap;
			m.what =102;
			h.sendMessage(m);
			LogTools.d(TAG, "new doc bm is not null ");
			
			
		}
	}

	/**
	 * Draws into sourceBitmap in place and posts it again, so line annotations build up on the
	 * page until onPageData decodes a new one. Annotations arriving before any page are dropped.
	 */
	@Override
	public void onCreateLineAnnt(AnnotationBean annotation) {
			LogTools.d(TAG, "onCreateLineAnnt");
			if (sourceBitmap == null) {
				return;
			}
			Canvas canvas =new Canvas(sourceBitmap);
			drawAnnotation(canvas,annotation);
			Message msg =new Message();
			msg.obj = sourceBitmap;
			msg.what = 102;
			h.sendMessage(msg);
			LogTools.d(TAG, "onCreateLineAnnt is end ");
	}
	/**
	 * Finger distance and midpoint captured when the second finger goes down; the zoom scale is
	 * measured against them.
	 */
	private float startDis;
	private PointF midPoint;
	/**
	 * The color comes from Color.parseColor on the annotation's string when present, otherwise
	 * from paint, whose default color is black. Filltype 0 fills and any other value strokes.
	 * Points 0 and 1 are mapped to bitmap space; rect and ellipse use them as opposite corners.
	 * With the starting mapping values (1, 1, 1, 0, 0), point (30,40) stays (30*1*1+0, 40*1*1+0) =
	 * (30,40).
	 */
	private void drawAnnotation(Canvas canvas, AnnotationBean annotation) {
		try {
			if (annotation!=null) {
				LogTools.d(TAG,scaleX+" wwwww/"+width+"/"+page.getWidth());
				LogTools.d(TAG,scaleY+" hhhhh/"+height+"/"+page.getHeight());
				
				Paint mPaint = new Paint(); 
				if (annotation.getColor()!=null) {
					mPaint.setColor(Color.parseColor(annotation.getColor()));
				}else {
					mPaint.setColor(paint.getColor());
				}
				if (annotation.getFilltype()==0) {
					mPaint.setStyle(Paint.Style.FILL);
				}else{
					mPaint.setStyle(Paint.Style.STROKE);
				}
					// Line width serves as both text size and stroke width.
					mPaint.setTextSize(annotation.getLineWidth());
					mPaint.setStrokeWidth(annotation.getLineWidth());
					mPaint.setAntiAlias(true);
				
				DrawPoint p1 =new DrawPoint((annotation.getPoint(0).getX()*scaleX*totalRatio)+totalTranslateX,(annotation.getPoint(0).getY()*scaleY*totalRatio)+totalTranslateY);
				DrawPoint p2 =new DrawPoint((annotation.getPoint(1).getX()*scaleX*totalRatio)+totalTranslateX,(annotation.getPoint(1).getY()*scaleY*totalRatio)+totalTranslateY);
				if ("rect".equals(annotation.getAnnoPattern())) {
					canvas.drawRect(p1.x, p1.y, p2.x, p2.y, mPaint);
				} else if ("ellipse".equals(annotation.getAnnoPattern())) {
					RectF rect =new RectF(p1.x, p1.y, p2. x, p2. y);
					canvas.drawOval(rect, mPaint);
				} else if ("polygon".equals(annotation.getAnnoPattern())) {
					List<Point> points =annotation.getPoints();
					if (points!=null) {
						// Highlight polygons are drawn at alpha 128, about half opaque.
						if (annotation.getPolygonPattern().equals("hilight")) {
							mPaint.setAlpha(128);
						}
						// The path starts at the mapped point 0 and joins every later point in
						// order, from index 1 up.
						Path path =new Path();
						path.moveTo(p1.x, p1.y);
						for (int i = 1; i < points.size(); i++) {
							float f =points.get(i).getX()*scaleX*totalRatio;
							path.lineTo(totalTranslateX+f,points.get(i).getY()*scaleY*totalRatio+totalTranslateY);
						}
						canvas.drawPath(path, mPaint);						
					}
				} else if ("line".equals(annotation.getAnnoPattern())) {
					LogTools.d(TAG, "shape is line");
					canvas.drawLine(p1.x, p1.y, p2. x, p2. y, mPaint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * These annotation kinds are only recorded on showpage; none of them is drawn into the bitmap
	 * here.
	 */
	@Override
	public void onCreatePolyLineAnnt(AnnotationBean annotation) {
		LogTools.d(TAG, "onCreatePolyLineAnnt");
		showpage.addAnnotation(annotation);
		
	}

	@Override
	public void onCreatePolygonAnnt(AnnotationBean annotation) {
		LogTools.d(TAG, "onCreatePolygonAnnt");
		showpage.addAnnotation(annotation);
		
	}

	@Override
	public void onCreateRectAnnt(AnnotationBean annotation) {
		LogTools.d(TAG,"onCreateRectAnnt");
		showpage.addAnnotation(annotation);
		
		
	}

	@Override
	public void onCreateTextAnnt(AnnotationBean annotation) {
		LogTools.d(TAG,"onCreateTextAnnt");
		showpage.addAnnotation(annotation);
		
	}

	@Override
	public void onCreateHilightAnnt(AnnotationBean annotation) {
		LogTools.d(TAG, "onCreateHilightAnnt");
		showpage.addAnnotation(annotation);
		
	}

	@Override
	public void onCreateEllipseAnnt(AnnotationBean annotation) {
		LogTools.d(TAG, "onCreateEllipseAnnt");
		showpage.addAnnotation(annotation);
		
	}

	@Override
	public void onCreateCheckAnnt(AnnotationBean annotation) {
		LogTools.d(TAG, "onCreateCheckAnnt");
		showpage.addAnnotation(annotation);
		
	}
	
	@Override
	public void onJoinConf(int result) {
		LogTools.d(TAG, "onJoinConf() result="+result);
	}

	@Override
	public void onLeaveConference(int result) {
		LogTools.d(TAG, "onLeaveConference() result="+result);
	}



	@Override
	public void onReconnectServer(int arg0) {
		LogTools.d(TAG, "onReconnectServer() is arg0=" + arg0);
		tvTips.setText(Tools
				.getStringFormRes(getActivity(), R.string.data_conference_reconnection));
		
	}

	@Override
	public void onSwitchDoc(int docId) {
		LogTools.d(TAG, "onSwitchDoc::"+docId);
	}

	@Override
	public void onSwitchPage(int docID, int pageID) {
		System.out.println("页面发生改变了"+docID+":::"+pageID);
		LogTools.d(TAG, "onSwitchPage docID::"+docID+"pageID"+pageID);
	}

	/**
	 * The tapped tab gets the "down" background and the other the "normal" one, so only one image
	 * view is visible at a time.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_screen:
			llScreen.setBackgroundResource(R.drawable.meeting_create_type_audio_down);
			llDoc.setBackgroundResource(R.drawable.meeting_create_operater_book_normal);
			ivDoc.setVisibility(View.INVISIBLE);
			ivScreen.setVisibility(View.VISIBLE);
			
			break;
		case R.id.ll_doc:
			llDoc.setBackgroundResource(R.drawable.meeting_create_type_audio_down);
			llScreen.setBackgroundResource(R.drawable.meeting_create_operater_book_normal);
			ivDoc.setVisibility(View.VISIBLE);
			ivScreen.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		
	}
	private Line currentpoint =new Line();
	private List<Line> lines = new ArrayList<Line>();
	private PointF startPoint =new PointF();
	/**
	 * Gesture baseline: the image matrix and touch point captured when a gesture starts. Each move
	 * rebuilds matrix from currentMatrix, so repeated move events do not compound.
	 */
	private Matrix currentMatrix =new Matrix();
	
	/**
	 * Needs at least two pointers; for pointers at (0,0) and (30,40) the result is 50.
	 */
	private float distance(MotionEvent event) {
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * Midpoint of the first two pointers, used as the zoom pivot.
	 */
	private PointF mid(MotionEvent event) {
		float x = event.getX(1) + event.getX(0);
		float y = event.getY(1) + event.getY(0);
		return new PointF(x / 2, y / 2);
	}
	private int mode=0;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_MASK strips the pointer-index bits, so a second finger is seen as
		// ACTION_POINTER_DOWN whichever index it has.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN://单指触碰屏幕的时候
			mode = MODE_DRAG;
			currentMatrix.set(ivScreen.getImageMatrix());
			startPoint.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN://双指触碰屏幕的时候
			mode = MODE_ZOOM;
			startDis = distance(event);
			// Below 10 px the fingers are too close to give a stable ratio, so the pivot and
			// baseline are not updated.
			if (startDis > 10f) {
				midPoint = mid(event);
				currentMatrix.set(ivScreen.getImageMatrix());
			}
			break;
		case MotionEvent.ACTION_MOVE://触碰后移动的时候
			if (mode == MODE_DRAG) {
				float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
				float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
				// 在没有移动之前的位置上进行移动
				matrix.set(currentMatrix);
				matrix.postTranslate(dx, dy);
			} else if (mode == MODE_ZOOM) {
				float endDis = distance(event);// 结束距离
				if (endDis > 10f) {
					// For example, a start distance of 100 and a current distance of 150 give a
					// scale of 1.5 about midPoint.
					float scale = endDis / startDis;// 得到缩放倍数
					matrix.set(currentMatrix);
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		case MotionEvent.ACTION_UP://单指离开屏幕的时候
		case MotionEvent.ACTION_POINTER_UP://双指离开屏幕的时候
			// Once either finger lifts, further moves change nothing until the next ACTION_DOWN.
			mode = 0;
			break;
		}
		// Applied on every event, so the view keeps the last computed matrix. Returning true keeps
		// the later events of the gesture coming to this listener.
		ivScreen.setImageMatrix(matrix);
		return true;
	}
}
