/*
 * Shows the user's meetings ten at a time, using a request-and-broadcast flow.
 * MeetingService.queryMeetingList asks for a page, MyReceiver handles the broadcast answer,
 * treatMeetingList sorts the meetings and the footer is then updated. Each meeting goes by state
 * type into processingItems, notStartItems or endedStartItems, and the adapter receives these
 * lists separately. allItems joins them in the order in progress, not started, ended, and is used
 * to map a tapped row to its meeting. pageNo, isFresh and isLoadNext carry paging state from the
 * callbacks to the receiver. The title bar's right button opens meeting creation, whose result
 * shares onActivityResult with the detail screen.
 */
package com.chinamobile.uc.activity.mediax.conference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.adapter.MeetingListAdapter;
import com.chinamobile.uc.bservice.conference.MeetingService;
import com.chinamobile.uc.serverservice.ActivityCommand;
import com.chinamobile.uc.view.MeetingListListView;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.view.TitleBar.OnTitleBarClickListener;
import com.chinamobile.uc.vo.ConferenceRequestfulResultModel;
import com.chinamobile.uc.vo.ConferenceRequestfulResultModel.REQUEST_TYPE;
import com.chinamobile.uc.vo.MeetingMO;

import seldano.GloabData;
import seldano.MeetingConstant;
import seldano.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的会议列表ACTIVITY,主要时用来显示当前的所有会议
 *
 */
public class MeetingListActivity extends BaseActivity{
	//定义本ACT的广播器
	private MyReceiver receiver;
	//定义一个able的listview，主要是添加一个分页控制器
	private MeetingListListView meetingListView;
	//定义会议列表的adaptor
	private MeetingListAdapter adapter;
	//定义会议列表显示的布局对象
	private LinearLayout loadingLayout;
	//路径加载数据过程显示的进度条
	private ProgressBar progressBar;
	//显示加载会议状态信息的Text
	private TextView loadStateTextView;
	//定义 ui默认进入会议列表的页码
	private int pageNo = 1;
	//定义未开始的会议
	private List<MeetingMO> notStartItems = new ArrayList<MeetingMO>();
	//定义已经结束的会议
	private List<MeetingMO> endedStartItems = new ArrayList<MeetingMO>();
	//定义正在进行中的会议
	private List<MeetingMO> processingItems = new ArrayList<MeetingMO>();
	//定义所有会议的marker;
	private List<MeetingMO> allItems = new ArrayList<MeetingMO>();
	//标记下拉刷新是否在进行中
	private boolean isFresh = false;
	//服务器端返回的会议总数量;
	private int size = 0;
	//来标记下加载下一页内容是否在加载中
	private boolean isLoadNext = false;
	//定义页面的加载错误
	private int LOAD_ERROR = 1;
	//定义加载为空
	private int LOAD_NULL = 2;
	//定义从创建会议界面获取返回标记的请求参数
    private int  REQUEST_CODE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after content has been added.
		setContentView(R.layout.activity_mymeeting_list);
		//初始化主界面
		initView();
		//注册ACTIVITY的广播接收器
		initReceiver();
		//先进行初始化数据，查询第一页会议，一次是10个
		MeetingService.getMeetingService().queryMeetingList(Tools.getOwnId(), pageNo, 10, 2, 0, "");
	}

	/**
	 * 注册会议模块的广播接收器
	 */
	private void initReceiver() {
		System.out.println("onReceive is initReceiver");
		receiver = new MyReceiver();  
		IntentFilter filter = new IntentFilter();
		filter.addAction(MeetingConstant.MEETING_BORDCAST);   
		// No priority is set. For an ordered broadcast, a higher-priority receiver such as
		// MeetingEndlistActivity's, registered at 1000, is offered it first and can abort it
		// before it gets here.
		registerReceiver(receiver, filter); 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// Paired with the registration made in onCreate; the null check and the reset make the
			// unregister happen at most once.
			unregisterReceiver(receiver); 
			receiver = null;
		}
	}

	/**
	 * 初始化主页面
	 */
	private void initView() {
		//初始化标题栏信息
		initTile();
		//获取listview相关ID
		meetingListView = (MeetingListListView) findViewById(R.id.lv_meetinglist);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		progressBar  = (ProgressBar) findViewById(R.id.progressBar1);
		loadStateTextView = (TextView) findViewById(R.id.textView1);
		//将数据源设置给列表显示
		adapter = new MeetingListAdapter(this, notStartItems, endedStartItems, processingItems,
				new String[] { "进行中的会议", "即将开始的会议", "结束的会议" }, null);
		// The three category lists are never reassigned. They are only changed in place, and each
		// change is followed by adapter.notifyDataSetChanged.
		meetingListView.setAdapter(adapter);
		//初始化页面中的显示框
		showLoadingLayout();
		//设定分页控制器跳转响应事件
		meetingListView.setonRefreshListener(new MeetingListListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//获取服务器端会议对象列表，下拉控制总是请求第一页面
				//只有不是刷新和下拉加载的时起作用，记录着当前是那个资源
				if (!isFresh) {
					// A pull always restarts at page 1, so treatMeetingList clears all three
					// lists. isFresh ignores further pulls until the receiver clears it and calls
					// onRefreshComplete.
					pageNo = 1;
					isFresh = true;
					//重新查询第一页会议，一次是10个
					MeetingService.getMeetingService().queryMeetingList(Tools.getOwnId(), pageNo, 10, 2, 0, "");
				}
			}

			@Override
			public void loadNextPage() {
				//获取服务器端会议对象列表，请求下一页
				//只有不在加载下一页时起作用
				if (!isLoadNext) {
					// The page number is advanced before the request, and the receiver steps it
					// back on failure. For example, a failed page 4 leaves pageNo at 3, so the
					// next load retries page 4.
					pageNo++;
					isLoadNext = true;
					//查询下一页会议，一次是10个
					MeetingService.getMeetingService().queryMeetingList(Tools.getOwnId(), pageNo, 10, 2, 0, "");
				}
			}
			
		});
		
		loadingLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingLayout();
				loadStateTextView.setText(getResources().getString(R.string.loading));
				// Retry tap on the loading or error panel. It restarts at page 1 without setting
				// isFresh, so no onRefreshComplete follows this request.
				pageNo = 1;
				MeetingService.getMeetingService().queryMeetingList(Tools.getOwnId(), pageNo, 10, 2, 0, "");
			}
		});
		
		//设置列表的响应
		meetingListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//响应点击，显示详细会议参数的ACT
				Intent intent = new Intent(MeetingListActivity.this, MeetingDetailActivity.class);
				// Rows are offset by one against allItems. Position 1 maps to allItems.get(0),
				// which is the first entry of processingItems when any exist.
				MeetingMO mMO = allItems.get(position - 1);
				intent.putExtra(MeetingConstant.MEETING_ID, mMO.getMeetingId());
				startActivityForResult(intent,REQUEST_CODE);
			}
		});
	}

	/**
	 * 初始化标题栏栏相关信息
	 */
	private void initTile() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitleText(R.string.meeting_my_meeting);
		titleBar.setLeftBackgroundResource(R.drawable.icon_back);
		// The right button of the title bar carries the create-meeting label; its handler is
		// OnClickRightButton below.
		titleBar.setRightText(R.string.meeting_new_create);
		titleBar.setOnTileClickListener(new OnTitleBarClickListener() {
			
			@Override
			public void onClickLeftButton() {
				finish();
			}
			
			@Override
			public void OnClickRightButton() {
				//新建会议界面
				Intent intent = new Intent(MeetingListActivity.this, CreateMeetingActivity.class);
				// Uses the same REQUEST_CODE as the detail screen, so onActivityResult treats the
				// answers of both screens alike.
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
	}
	/**
	 * 响应会议详情和新建会议界面的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	   // Only RESULT_OK answers to REQUEST_CODE are handled. Because the branches are tested in
	   // order, TO_REMOVE is only checked when the first two conditions both fail.
	   if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
		   //如果仅需要刷新,则按照已有的到列表中刷新数据
		   if (!data.hasExtra(GloabData.TO_FINISH)
		    		&& data.hasExtra(GloabData.TO_REFRESH)) {
			   // isFresh makes the receiver close the pull-to-refresh state once the page-1
			   // response arrives.
			   pageNo = 1;
			   isFresh = true;
			   //重新查询第一页会议，一次是10个
			   MeetingService.getMeetingService().queryMeetingList(Tools.getOwnId(), pageNo, 10, 2, 0, "");
		   } else if(data.hasExtra(GloabData.TO_FINISH) 
				   && !data.hasExtra(GloabData.TO_REFRESH)) {
			   //如果需要从会议MEETING acontroller返回，只需要添加关闭当前ACT的功能
			   finish();
		   } else if (data.hasExtra(GloabData.TO_REMOVE)) {
			   //得到删除会议后的会议id
			   String meetingId = data.getStringExtra(GloabData.TO_REMOVE);
			   // Only the first match is removed, from allItems and from its category list.
			   for (int i = 0; i < allItems.size(); i++) {
				MeetingMO mo = allItems.get(i);
				if (mo.getMeetingId().equals(meetingId)) {
					// Removing by index and then leaving the loop avoids walking a list whose
					// indexes have just shifted.
					allItems.remove(i);
					// The meeting belongs to at most one category, so two of these three removals
					// find nothing and change nothing.
					processingItems.remove(mo);
					notStartItems.remove(mo);
					endedStartItems.remove(mo);
					break;
				}
			}
			// The removal is local only: no query is sent, and neither size nor the footer is
			// recalculated.
			adapter.notifyDataSetChanged();
		}
	  }
	}
	
 
	/**
	 * 显示在数据加载过程的loading界面中
	 */
	private void showLoadingLayout() {
		progressBar.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		meetingListView.setVisibility(View.GONE);
	}
	//正常显示列表内容
	private void hideLoadingLayout() {
		loadingLayout.setVisibility(View.GONE);
		meetingListView.setVisibility(View.VISIBLE);
	}
	
	//显示没有记录和当前数据加载错误
	private void loadingTextString(int type) {
		showLoadingLayout();
		// showLoadingLayout shows the panel and hides the list, then the spinner is hidden so only
		// the message text remains.
		progressBar.setVisibility(View.GONE);
		// Any type other than MeetingConstant.LOAD_ERROR shows the empty-list text.
		if (type == MeetingConstant.LOAD_ERROR) {
			loadStateTextView.setText(getResources().getString(R.string.load_error));
		} else {
			loadStateTextView.setText(getResources().getString(R.string.load_null));
		}
	}
	/**
	 * 把从服务器端接受到的数据进行分类，放到不同的会议容器中
	 */
  public  void treatMeetingList(ArrayList<MeetingMO> meetingList){
	   //如果是第一页,且当前列表为空时,显示无会议
	   if (pageNo == 1 && meetingList.size() == 0) {
		   // An empty first page shows the no-meetings panel and leaves all lists as they were. An
		   // empty later page appends nothing.
		   loadingTextString(LOAD_NULL);
	   } else {
		   if (pageNo == 1) {
			   // Page 1 replaces the content of all three lists, while later pages append to them.
			   processingItems.clear();
				notStartItems.clear();
				endedStartItems.clear();
		   }
		   //我们需要对当前的会议按照类型进行分类进行展示
		   for (int i = 0; i < meetingList.size(); i++) {
				MeetingMO item = meetingList.get(i);
				int stateType = item.getStateType();
				// A state type matching none of the three constants fails every test, and that
				// meeting is dropped.
				if (MeetingMO.STATE_TYPE_NOTSTART == stateType) {
					notStartItems.add(item);
				} else if (MeetingMO.STATE_TYPE_ENDED == stateType) {
					endedStartItems.add(item);
				} else if (MeetingMO.STATE_TYPE_PROCESSING == stateType) {
					processingItems.add(item);
				}
		   }
			//更新所有会议marker列表中的数据
			allItems.clear();
			// allItems is rebuilt from all three lists after every page, so a meeting that arrives
			// on page 2 as in progress is placed before the page-1 meetings that have not started.
			allItems.addAll(processingItems);
			allItems.addAll(notStartItems);
			allItems.addAll(endedStartItems);
			adapter.notifyDataSetChanged();
	  }
  }
  
	 /**
	  * 初始化分页控制的信息，判断列表尾部信息的显示
	  */
  private void initListViewFooterViewState() {
		// size is the server total taken from the first successful response, and the footer stays
		// while fewer items are held. For example, with size 25, holding 20 items shows it and
		// holding 25 removes it.
		if (size > allItems.size()){
			meetingListView.footerProgressBar.setVisibility(View.GONE);
			// The footer is added only when none is attached, so repeated responses do not stack
			// footers.
			if (meetingListView.getFooterViewsCount() == 0) {
				meetingListView.addFooterView(meetingListView.footerView);
			} 
			meetingListView.footerStateTextView.setVisibility(View.VISIBLE);
			meetingListView.footerStateTextView.setText(getResources().getString(R.string.load_more));
		} else {
			meetingListView.removeFooterView(meetingListView.footerView);
		}
  }
  
  @Override
protected void setBroadcaseFilter(IntentFilter filter) {
	// Adds the command action to the filter that BaseActivity builds. onReceive below passes such
	// commands straight on to BaseActivity.
	filter.addAction("BC_CHINAMOBILE_UC_CMD");
}

@Override
public void onReceive(String cmdActivity, int cmdId, Bundle cmdParams) {
	super.onReceive(cmdActivity, cmdId, cmdParams);
}

@Override
public void finish() {
	// On a separate thread, reads the sipId and type extras of the launching intent and sends a
	// read-state update command through callRemoteService. super.finish runs immediately, without
	// waiting for it.
	new Thread(new Runnable() {
		public void run() {
			Intent intent = getIntent();
			if (intent != null) {
				String sipId = intent.getStringExtra("sipId");
				String type = intent.getStringExtra("type");
				callRemoteService(new String[]
				                              {
						ActivityCommand.MEETING_ACTIVITY,"CMD_SESSIONS_UPDATE_READSTATE", sipId, type
				                              });
			}
		}
	}).start();
	super.finish();
}
  
  /**
	 * 动态注册广播接受器
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			System.out.println(("onReceive getaction::::" + action));
			if (MeetingConstant.MEETING_BORDCAST.equals(action)) {
				ConferenceRequestfulResultModel requestfulResultModel = (ConferenceRequestfulResultModel) 
								intent.getSerializableExtra(MeetingConstant.RESULTMODEL);
				 REQUEST_TYPE requestType = requestfulResultModel.getRequestType();
				 String  restfulCode = requestfulResultModel.getRestfulCode();
				 String resultCode = requestfulResultModel.getResultCode();
				 System.out.println(("REQUEST_TYPE requestType==="+requestType));
				 System.out.println(("String restfulCode==="+restfulCode));
				 System.out.println(("String resultCode==="+resultCode));
				 // Only query-list responses are handled. This receiver never calls
				 // abortBroadcast, so the broadcast goes on to any later receivers.
				 if (requestType == REQUEST_TYPE.WMC_MediaConf_QueryListExResp) {
					// Success needs both the HTTP-style code "200" and the result code "0";
					// anything else counts as a failure.
					if ("200".equals(restfulCode)
							&& "0".equals(resultCode)) {
						//正常显示列表内容
						hideLoadingLayout();
						//获取会议的总数量，仅仅是第一次更新，给下拉控制参数赋值
						if (size == 0) {
							// size is captured only while it is still 0, and only from a
							// non-negative value, so a reported 0 can be replaced by a later
							// response.
							if (requestfulResultModel.getSize() >= 0) {
								size = requestfulResultModel.getSize();
							}
						}
						//获取服务器端返回的会议记录xml字符串
						String message = requestfulResultModel.getMessage();
						//根据当前的会议对象xml的字符串，创建会议mo类
						ArrayList<MeetingMO> meetingList = MeetingService.getMeetingList(message);
						//分类会议列表数据
						treatMeetingList(meetingList);
						//跟新列表尾部信息
						initListViewFooterViewState();
					} else  {
						// A failed first page shows the error panel, while a failed later page
						// undoes the increment made in loadNextPage.
						if (pageNo == 1) {
							loadingTextString(LOAD_ERROR);
						} else {
							pageNo--;
						}
					}
					//如果当前页面处于刷新过程,完成刷新状态信息
					if (isFresh) {
						// The flags are cleared after success and failure alike, so a failed
						// request does not leave refreshing or paging blocked.
						isFresh = false;
						meetingListView.onRefreshComplete();
					} 
					if (isLoadNext) {
						isLoadNext = false;
					}
				} 
			}
		}
	}

}
