/*
 * A Dialog that inflates my_dialog once in its constructor and keeps references to the title,
 * message, custom view area and both buttons. The views exist right after construction, so they
 * can be set up before open, and the root becomes the content in onCreate. Both buttons start with
 * a listener that only closes the dialog. setPositiveButtonListener replaces the positive one, and
 * the new listener must call close itself to dismiss. Touches outside never cancel it.
 */
package com.calbelio.app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.my.xinxidaixi.R;

public class MyDialog extends Dialog{
	
	/** 返回整个自定义 Dialog 的根布局 */
	private View root;
	private TextView titleText;
	private TextView messageText;
	private Button positiveButton;
	private Button negativeButton;
	/** 按钮区域的 View */
	private View buttonGroup;
	/** 确定按钮的设置 */
	private View.OnClickListener positiveButtonClickListener;
	/** 自定义视图的根布局 */
	private ViewGroup viewGroup;
	private Context context;
	private View view;
	/**
	 * theme is passed to Dialog as the style resource.
	 */
	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context  = context;
		root = View.inflate(context, R.layout.my_dialog, null);
		buttonGroup = root.findViewById(R.id.my_dialog_buttonGroup);
		viewGroup = (ViewGroup) root.findViewById(R.id.my_dialog_viewGroup);
		titleText = (TextView) root.findViewById(R.id.my_dialog_title);
		messageText = (TextView) root.findViewById(R.id.my_dialog_message);
		positiveButton = (Button) root.findViewById(R.id.my_dialog_btn_ok);
		negativeButton = (Button) root.findViewById(R.id.my_dialog_btn_cancel);
		positiveButtonClickListener = new DefaultOnClickListener();
		// Touching outside the window cannot dismiss it; the buttons or the back key have to.
		setCanceledOnTouchOutside(false);
		positiveButton.setOnClickListener(positiveButtonClickListener);
		negativeButton.setOnClickListener(new DefaultOnClickListener());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog runs onCreate on the first show, so root is attached then, after any setup done
		// on its child views.
		setContentView(root);
	}
	/** 设置标题文本 */
	public void setTitle(String title) {
		titleText.setText(title);
	}
	/** 设置主要显示的文本 */
	public void setMessage(String message) {
		messageText.setText(message);
	}
	/** 添加自定义视图 */
	public void addView(View view) {
		// Every call appends another view and nothing removes earlier ones; the container is made
		// visible first.
		viewGroup.setVisibility(View.VISIBLE);
		viewGroup.addView(view);
	}
	/** 隐藏主要显示的文本区域 */
	public void hideMessage() {
		messageText.setVisibility(View.GONE);
	}
	/** 隐藏整个按钮区域 */
	public void hideButton() {
		buttonGroup.setVisibility(View.GONE);
	}
	/** 隐藏取消按钮 */
	public void hideNegativeButton() {
		negativeButton.setVisibility(View.GONE);
	}
	/** 显示取消按钮 */
	public void showNegativeButton() {
		negativeButton.setVisibility(View.VISIBLE);
	}
	/** 显示主要显示的文本区域 */
	public void showMessage() {
		messageText.setVisibility(View.VISIBLE);
	}
	/** 显示整个按钮区域 */
	public void showButton() {
		buttonGroup.setVisibility(View.VISIBLE);
	}
	/** 显示 Dialog */
	public void open() {
		show();
	}
	/** 退出 Dialog*/
	public void close() {
		dismiss();
	}
	/** 设置确定按钮的事件 */
	public void setPositiveButtonListener(View.OnClickListener listenner) {
		// Replaces the default close behaviour; the negative button keeps closing the dialog.
		this.positiveButtonClickListener = listenner;
		positiveButton.setOnClickListener(positiveButtonClickListener);
	}
	/** 默认设置的 按钮点击事件，用来关闭 Dialog */
	class DefaultOnClickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Calls the enclosing dialog's close, which dismisses it.
			close();
		}
		
	}

}
