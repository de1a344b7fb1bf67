/*
 * Home tab fragment with an ad carousel and four service entries. onCreateView wires the entries,
 * decides whether the ads must be refetched and queues LoadAds on a single background thread.
 * LoadAds stores the result in adsList and posts a message. The handler, on the UI thread, turns
 * that message into a saved cache and a call to showAds. showAds builds one ImageView per ad,
 * starts each picture loading and sets a fresh AdsAdapter over imageViews.
 */
package com.my.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbelio.app.global.Global;
import com.calbelio.app.util.CacheSave;
import com.calbelio.app.util.LoadDataUtil;
import com.calbelio.app.util.LoadImageAsyncTask;
import com.my.cleanapp.JianxiActivity1;
import com.my.cleanapp.PijuActivity1;
import com.my.cleanapp.dajianActivity1;
import com.my.constants.MyConstants;
import com.my.model.Ads;
import com.my.xinxidaixi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 首页：广告图和四个入口（袋洗、件洗、大件、皮具）
 */
public class FragmentHome extends Fragment implements View.OnClickListener {
	private View view;
	private ViewPager viewPager;
	private TextView daixi1;
	private TextView jianxi1;
	private TextView dajian1;
	private TextView shechi1;
	// 广告图
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<Ads> adsList;
	/**
	 * One worker thread, so ad loads queued by successive onCreateView calls run one at a time.
	 */
	private ExecutorService exec = Executors.newSingleThreadExecutor();
	private Handler handler;
	// 是否强制从服务器读取广告
	private boolean flushFlag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragmentchoose, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		daixi1 = (TextView) view.findViewById(R.id.daixi1);
		daixi1.setOnClickListener(this);
		jianxi1 = (TextView) view.findViewById(R.id.jianxi1);
		jianxi1.setOnClickListener(this);
		dajian1 = (TextView) view.findViewById(R.id.dajian1);
		dajian1.setOnClickListener(this);
		shechi1 = (TextView) view.findViewById(R.id.shechi1);
		shechi1.setOnClickListener(this);

		// Created in onCreateView, which runs on the main thread, so handleMessage runs there and
		// may touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The getActivity check drops the result when the fragment was detached meanwhile.
				// A null adsList shows nothing.
				if (msg.what == 0x2000 && getActivity() != null) {
					if (adsList != null) {
						// 强制刷新得到了广告，保存到本地并记录刷新时间
						if (flushFlag) {
							// Only a forced fetch is saved and timestamped, so a cache read does
							// not restart the refresh interval.
							CacheSave.savePicAdsList(adsList);
							Global.flushTime.setPicTime(System.currentTimeMillis());
							CacheSave.saveTime();
						}
						showAds();
					}
				}
			}
		};
		// 超过刷新时间就从服务器重新读取广告
		if (System.currentTimeMillis() - Global.flushTime.getPicTime() > MyConstants.PICTIME_REFRESH) {
			// Forces a server fetch when the last refresh is older than PICTIME_REFRESH. It is set
			// before LoadAds is queued because the worker reads it for the fetch and the handler
			// reads it again to decide on saving.
			flushFlag = true;
		}
		exec.execute(new LoadAds());
		return view;
	}

	// 每条广告一张图，图片异步加载
	private void showAds() {
		// Cleared so that a second delivery rebuilds the pages instead of appending to them.
		imageViews.clear();
		for (Ads ads : adsList) {
			final ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);
			new LoadImageAsyncTask(new LoadImageAsyncTask.LoadImageCallback() {
				@Override
				public void onImageLoaded(Bitmap bitmap) {
					// A failed load leaves that page blank.
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}

				@Override
				public void beforeImageLoaded() {
				}
			}).execute(ads.getA_image_url());
		}
		// A new adapter is set only after the views exist, since getCount reads imageViews.size.
		viewPager.setAdapter(new AdsAdapter());
	}

	class LoadAds implements Runnable {
		@Override
		public void run() {
			// Runs on the executor thread. adsList is written before the message is sent, so the
			// handler sees the new list.
			adsList = LoadDataUtil.getAllAdsList(flushFlag);
			handler.sendEmptyMessage(0x2000);
		}
	}

	class AdsAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The pages are the ImageViews themselves, returned by instantiateItem, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The bag page replaces the content in place and is added to the back stack, so Back
		// returns to this fragment.
		case R.id.daixi1:
			// 袋洗：在当前页面换成袋洗介绍
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new FragmentBag()).addToBackStack(null).commit();
			break;
		case R.id.jianxi1:
			startActivity(new Intent(getActivity(), JianxiActivity1.class));
			break;
		case R.id.dajian1:
			startActivity(new Intent(getActivity(), dajianActivity1.class));
			break;
		case R.id.shechi1:
			startActivity(new Intent(getActivity(), PijuActivity1.class));
			break;
		default:
			break;
		}
	}
}
