/*
 * Backs a grid in which each cell shows one image and one text label, with a per-position selected
 * flag that picks between two image arrays. Callers flip a flag with chiceState and then call
 * notifyDataSetChanged; getView then decodes either the normal or the selected image for each
 * visible position. The isChice array, the text array and both image arrays are all indexed by the
 * same position. The bitmap field is shared between getView, which overwrites it on every call,
 * and notifyDataSetChanged, which recycles it.
 */
package com.my.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.my.xinxidaixi.R;

public class gridAdpter extends BaseAdapter {
	private int[] image;
	private String[] text;
	private int mVisibleItemCount;
	private int mFirstVisibleItem;
	private Context context;
	private int[] imageselected;
	/**
	 * One flag per cell, sized from image, where true means the imageselected entry is drawn;
	 * getisChice returns this same array, so writes through it change what getView draws.
	 */
	public boolean[] isChice;
	/**
	 * Holds only the bitmap decoded by the latest getView call, not every bitmap on screen.
	 */
	Bitmap bitmap = null;
	private boolean isFirstEnter = true;

	/**
	 * isChice and getCount follow im's length, so text and imse need at least im.length entries or
	 * getView throws ArrayIndexOutOfBoundsException.
	 */
	public gridAdpter(int[] im, String[] text, Context context, int[] imse) {
		this.image = im;
		this.text = text;
		this.imageselected = imse;
		isChice = new boolean[image.length];
		for (int i = 0; i < image.length; ++i) {
			isChice[i] = false;
		}
		this.context = context;
	}

	@Override
	public int getCount() {
		return image.length;
	}

	@Override
	public Object getItem(int position) {
		return image[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean[] getisChice() {
		return isChice;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder in the view tag saves repeated findViewById lookups on recycled cells, but a
		// new bitmap is still decoded on each call.
		View view = convertView;
		GetView getView;

		/** 判断Item是否为空 */
		if (view == null) {
			/** 为空时为其分配空间 */
			view = LayoutInflater.from(context).inflate(R.layout.item, null);

			getView = new GetView();

			/** 分配之后为其分配图片和文字 */
			getView.imageView = (ImageView) (view.findViewById(R.id.image_item));
			getView.textview = (TextView) (view.findViewById(R.id.text_item));
			view.setTag(getView);
		} else {
			getView = (GetView) view.getTag();
		}
		// For example, after one chiceState(2) call, position 2 decodes imageselected[2]; a second
		// call switches it back to image[2].
		if (isChice[position]) {
			/** 根据每一项是否被选择，为其取出对应的图片为背景图。 */
			bitmap = readBitMap(context, imageselected[position]);
			getView.imageView.setImageBitmap(bitmap);

		} else {
			bitmap = readBitMap(context, image[position]);
			getView.imageView.setImageBitmap(bitmap);

		}
		getView.textview.setText(text[position]);
		return view;
	}

	/**
	 * Only flips the flag; the grid is not redrawn until notifyDataSetChanged is called.
	 */
	public void chiceState(int position) {
		isChice[position] = !isChice[position];
	}

	static class GetView {
		ImageView imageView;
		TextView textview;
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 100x100 image takes
		// 20,000 bytes rather than 40,000.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		// The stream is closed after decoding; a close failure is only logged, and the decoded
		// bitmap is still returned.
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 刷新数据后回收最近解码的位图
	 */
	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
		System.out.println("回收内存前");
		// The isRecycled check stops a second call from recycling the same bitmap again.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			System.out.println("回收内存中");
			System.gc();
			System.out.println("回收内存后");
		}
	}

}
