/*
 * Shows a user's orders in two tabs, in service and completed, that share one pull-to-refresh
 * ListView. Each load runs on a single background thread, which calls LoadDataUtil for one page
 * and either posts a failure toast or sends the list and its page number to a main-thread Handler.
 * The Handler replaces the tab's list and caches it when page 1 arrives, and appends for any later
 * page. The static flushFlag is passed to every fetch and decides whether the fetch time is saved.
 * The Handler must exist before the first load is queued, which is why onCreate builds it before
 * calling initserviceData.
 */
package com.my.cleanapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbelio.app.global.Global;
import com.calbelio.app.util.CacheSave;
import com.calbelio.app.util.LoadDataUtil;
import com.my.View.PullToRefreshView;
import com.my.adpter.OrderAdapter;
import com.my.adpter.OverOrderAdapter;
import com.my.constants.MyConstants;
import com.my.model.Order;
import com.my.util.ExitApplication;
import com.my.util.MyDialog;
import com.my.xinxidaixi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrderActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	// 数据源
	// 服务中的集合
	private List<Order> serList = new ArrayList<Order>();
	// 已完成的集合
	private List<Order> overList = new ArrayList<Order>();
	private TextView over;
	private TextView service;
	private ListView serviceList;
	private OrderAdapter orderAdapter;
	private OverOrderAdapter overOrderAdapter;
	/**
	 * A single worker runs the loads one at a time in the order they are queued, so their results
	 * reach the Handler in that same order.
	 */
	private ExecutorService exec = Executors.newSingleThreadExecutor();
	// 填充数据
	private Handler handler;
	// 下拉刷新
	PullToRefreshView mPullToRefreshView;
	//是否强制刷新数据
	private static boolean flushFlag=false;
	//记录每次更新的页面号
	int overpage=1;
	/**
	 * Each tab has two counters. The plain one is the last page requested, and the update one is
	 * the page the next loader captures. Every caller sets the two together.
	 */
	int overupdatePage=1;
	int servpage=1;
	int serupdatePage=1;
	//记录是否点击了服务中按钮，true表示服务中按钮。false表示已完成按钮;
	private boolean serOroverFlag=true;
	/**
	 * Read from the "userPhoneNumber" preferences in several places, including the worker thread,
	 * so the value used is whichever read ran last.
	 */
	String userNumber;
	//退出提示框
	private MyDialog myexitDialog;
	//更新后的list列表
	private List<Order> updateserList=new ArrayList<Order>();
	private List<Order> updateoverList=new ArrayList<Order>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order); 
		//初始化退出集合
			ExitApplication.getInstance().AddActivity(this);
			//		 初始化控件
			initViews();

		// A no-argument Handler binds to the Looper of the thread that creates it, so
		// handleMessage runs on the main thread and may touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Service results carry the page in arg1 and the list in obj. For example, page 3
				// is appended to serList, while page 1 starts the list over.
				if (msg.what == 0x1000) {
					// 这一页的数据和页码随消息带来
					updateserList = (List<Order>) msg.obj;
					//如果更新页面不等于首页
					if(serList!=null&&msg.arg1!=1){
					  serList.addAll(updateserList);
						orderAdapter.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();
					}else{
						// Page 1 also caches the list and builds a new adapter. Setting that
						// adapter is what switches the shared ListView back to this tab.
						serList=updateserList;//从头开始刷新
						if (serList != null) {
							 CacheSave.saveserOrder(serList);
							orderAdapter = new OrderAdapter(OrderActivity.this,
									serList,userNumber);
							// 填充适配器
							serviceList.setAdapter(orderAdapter);
							// The saved time becomes the baseline for the age check in
							// initserviceData.
							if (flushFlag) {
								Global.flushTime.setSerOrderTime(System
										.currentTimeMillis());
								CacheSave.saveTime();
							}
							mPullToRefreshView.onFooterRefreshComplete();
						}
						else {
							Toast.makeText(OrderActivity.this,
									"加载数据失败 请检查网络连接", Toast.LENGTH_LONG).show();
							// 更新完毕恢复初始状态
							mPullToRefreshView.onFooterRefreshComplete();
				        }
					}
			
					// The header spinner is stopped for every service result, whatever its page.
					mPullToRefreshView.onHeaderRefreshComplete();
				}
				if(msg.what==39312){
					Toast.makeText(OrderActivity.this,
							"加载数据失败 请检查网络连接", Toast.LENGTH_LONG).show();
				}
				// Completed results follow the same rules: page 1 replaces and caches, and later
				// pages append.
				if (msg.what == 0x10001) {
					updateoverList = (List<Order>) msg.obj;
					if(overList!=null&&msg.arg1!=1){
						overList.addAll(updateoverList);
						overOrderAdapter.notifyDataSetChanged();
						mPullToRefreshView.onFooterRefreshComplete();
					}else{
						overList=updateoverList;
						if (overList != null) {
							CacheSave.saveoverOrder(overList);
							overOrderAdapter = new OverOrderAdapter(
									OrderActivity.this, overList);
							// Both tabs show their data in this one ListView, so the last page-1
							// result to arrive decides which adapter is visible.
							serviceList.setAdapter(overOrderAdapter);
							if (flushFlag) {
								Global.flushTime.setOverOrderTime(System
										.currentTimeMillis());
								CacheSave.saveTime();
							}

						
						}
						 else {
								Toast.makeText(OrderActivity.this,
										"加载数据失败 请检查网络连接", Toast.LENGTH_LONG).show();
								// 更新完毕恢复初始状态
								mPullToRefreshView.onFooterRefreshComplete();
					        }
					}
			
							mPullToRefreshView.onHeaderRefreshComplete();
				}
			}

		};
		// 加载数据（handler 建好之后，加载线程才能把结果发过来）
		initserviceData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Returning to the screen always forces a fresh fetch of whichever tab is selected, from
		// its first page, as the tab buttons do.
		flushFlag = true;
		if (serOroverFlag) {
			servpage=1;
			serupdatePage=1;
			initserviceData();
		} else {
			overpage=1;
			overupdatePage=1;
			initoverData();
		}
		// 下拉更新
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		SharedPreferences share = getSharedPreferences("userPhoneNumber",
				MODE_PRIVATE);
		userNumber = share.getString("phoneNumber", "");
	}

	/**
	 * 初始化控件信息
	 */
	public void initViews() {
		ExitApplication.getInstance().AddActivity(this);
		
		// Confirming this dialog calls ExitApplication.exit(), which acts on every activity
		// registered with AddActivity.
		myexitDialog = new MyDialog(OrderActivity.this, R.style.my_dialog_style);
		myexitDialog.setMessage("是否要退出？");
		myexitDialog.setPositiveButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExitApplication.getInstance().exit();
			}
		});
		// Highlighting the service tab here matches the initial value of serOroverFlag, which is
		// true.
		service = (TextView) findViewById(R.id.service);
		service.setOnClickListener(onClickListener);
		//默认选择服务中按钮
		service.setTextColor(getResources().getColor(R.color.lanse));
		service.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.rect_service_press));
		
		over = (TextView) findViewById(R.id.over);
		over.setOnClickListener(onClickListener);
		serviceList = (ListView) findViewById(R.id.serviceList);
		// 下拉刷新
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		SharedPreferences share = getSharedPreferences("userPhoneNumber",
				MODE_PRIVATE);
		userNumber = share.getString("phoneNumber", "");
	}

	/**
	 * The flag is only set here, never cleared. The fetch is forced when more than
	 * MyConstants.serorder_REFRESH milliseconds have passed since the last saved service time.
	 */
	public void initserviceData() {
		//超过一天的更新时间就进行更新，保存到本地
		if(System.currentTimeMillis()-Global.flushTime.getSerOrderTime()>MyConstants.serorder_REFRESH){
			flushFlag=true;
		}
		exec.execute(new LoadserviceOrder());
	}

	public void initoverData() {
		//超过一天的更新时间就进行更新，保存到本地
				if(System.currentTimeMillis()-Global.flushTime.getOverOrderTime()>MyConstants.overorder_REFRESH){
					flushFlag=true;
				}
		exec.execute(new LoadOverOrder());
	}
	
	
	// 切换服务中/已完成
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		// Either tab marks itself selected, restyles both buttons, resets its counters to page 1
		// and queues a load, so its result replaces that tab's list.
		@SuppressLint("ResourceAsColor") @Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.service:
				serOroverFlag=true;
				over.setTextColor(getResources().getColor(R.color.white));
				over.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.rect_over));
				
				service.setTextColor(getResources().getColor(R.color.lanse));
				service.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.rect_service_press));
				servpage=1;
				serupdatePage=1;
				initserviceData();
				System.out.println("服务中按钮被点击");
				break;

			case R.id.over:
				serOroverFlag=false;
				service.setTextColor(getResources().getColor(R.color.white));
				service.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.rect_service));
				over.setTextColor(getResources().getColor(R.color.lanse));
				over.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.rect_over_press));
				overpage=1;
				overupdatePage=1;
				initoverData();
				System.out.println("已完成按钮被点击");
				break;
			}
		}
	};

	/**
	 * Runs on exec. It reads flushFlag at run time, but the page is fixed when the loader is
	 * constructed.
	 */
	class LoadserviceOrder implements Runnable {
		// 页码在排队时记下，结果连同页码发回主线程，不在线程间共用页码和列表字段
		private final int page = serupdatePage;
		@Override
		public void run() {
			SharedPreferences share = getSharedPreferences("userPhoneNumber",
					MODE_PRIVATE);
			userNumber = share.getString("phoneNumber", "");
			
			List<Order> list=LoadDataUtil.getservOrderList(
					flushFlag, userNumber,page);
			
			// A null list counts as a failure. Only a toast and the footer reset are posted, no
			// message is sent, and the current list stays as it was.
			if (list== null) {
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(OrderActivity.this, "加载数据失败 请检查网络连接", Toast.LENGTH_LONG).show();
						mPullToRefreshView.onFooterRefreshComplete();
					}
				});
			} else {
				System.out.println("电话号码：" + userNumber);
				// The arguments map to what, arg1 = page, arg2 unused, and obj = list, which is
				// what handleMessage reads.
				handler.sendMessage(handler.obtainMessage(0x1000, page, 0, list));
			}
		}
	}

	/**
	 * Mirrors LoadserviceOrder for the completed tab, sending code 0x10001 instead.
	 */
	class LoadOverOrder implements Runnable {
		private final int page = overupdatePage;
		@Override
		public void run() {
			// Re-read here like the service loader: onResume queues this load before it reads the
			// phone number again.
			userNumber = getSharedPreferences("userPhoneNumber", MODE_PRIVATE).getString("phoneNumber", "");
			List<Order> list= LoadDataUtil.getOverOrderList(
					flushFlag, userNumber,page);
			if (list == null) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(OrderActivity.this, "加载数据失败 请检查网络连接", Toast.LENGTH_LONG).show();
						mPullToRefreshView.onFooterRefreshComplete();
					}
				});
				
			} else {
				handler.sendMessage(handler.obtainMessage(0x10001, page, 0, list));
			}
		}
	}

	// 加载更多
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loading more advances only the selected tab. For example, servpage 2 becomes 3, the
		// loader captures page 3, and its result is appended.
		if(serOroverFlag){
			//更新页面号自增
			serupdatePage=++servpage;
			// Paging runs on exec too, after any load queued there, so no two loads overlap.
			exec.execute(new LoadserviceOrder());
		}else{
			//更新页面号自增
			overupdatePage=++overpage;
			exec.execute(new LoadOverOrder());
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down forces a fresh fetch from page 1, so the result replaces the list and its
		// fetch time is saved.
		if(serOroverFlag){
			flushFlag=true;
			//刷新页面号初始化为1
			serupdatePage=1;
			servpage=1;
			exec.execute(new LoadserviceOrder());
			System.out.println("服务的onHeaderRefresh执行");
		}else{
			flushFlag=true;
			//刷新页面号初始化为1
			overpage=1;
			overupdatePage=1;
			exec.execute(new LoadOverOrder());
			System.out.println("已完成的onHeaderRefresh执行");
		}
	}

	/**
	 * Lets other code force the next load of either tab to fetch fresh data.
	 */
	public static void onflush(){
		flushFlag=true;
	}
	//捕获返回按钮按下的事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the activity stays open and the exit dialog decides
		// what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			myexitDialog.open();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
