/*
 * Builds a modal dialog from the call_dialog layout. The constructor inflates the layout, caches
 * its views and makes both buttons dismiss the dialog, so the setters work before open(). onCreate
 * only attaches the prepared tree, and touching outside the window does not cancel the dialog.
 */
package com.my.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.my.xinxidaixi.R;

public class CallDialog extends Dialog {
	private Context context;
	private View view;
	private View root;
	private View buttonGroup;
	private TextView titleText;
	private TextView messageText;
	private Button positiveButton;
	private Button negativeButton;
	private ViewGroup viewGroup;
	private View.OnClickListener positiveButtonClickListener;

	public CallDialog(Context context,int theme) {
		super(context,theme);
		this.context = context;
		// Inflated with a null parent so the tree stays detached until onCreate passes it to
		// setContentView.
		root =  View.inflate(context, R.layout.call_dialog,null);
		buttonGroup = root.findViewById(R.id.my_dialog_buttonGroup);
		viewGroup = (ViewGroup) root.findViewById(R.id.my_dialog_viewGroup);
		titleText = (TextView) root.findViewById(R.id.my_dialog_title);
		messageText = (TextView) root.findViewById(R.id.my_dialog_message);
		positiveButton = (Button) root.findViewById(R.id.my_dialog_btn_ok);
		negativeButton = (Button) root.findViewById(R.id.my_dialog_btn_cancel);
		// Both buttons start out closing the dialog; the negative button keeps its own listener,
		// which nothing here replaces.
		positiveButtonClickListener = new DefaultOnClickListener();
		setCanceledOnTouchOutside(false);
		positiveButton.setOnClickListener(positiveButtonClickListener);
		negativeButton.setOnClickListener(new DefaultOnClickListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(root);
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence) rather than overriding it, so only calls whose
	 * argument has static type String reach the in-layout title view.
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	/**
	 * Reveals the container, and each call appends, so several views stack in call order.
	 */
	public void addView(View view) {
		viewGroup.setVisibility(View.VISIBLE);
		viewGroup.addView(view);
	}

	public void hideMessage() {
		messageText.setVisibility(View.GONE);
	}

	public void hideButton() {
		buttonGroup.setVisibility(View.GONE);
	}
	
	public void hideNegativeButton() {
		negativeButton.setVisibility(View.GONE);
	}
	public void showNegativeButton() {
		negativeButton.setVisibility(View.VISIBLE);
	}

	public void showMessage() {
		messageText.setVisibility(View.VISIBLE);
	}

	public void showButton() {
		buttonGroup.setVisibility(View.VISIBLE);
	}

	public void open() {
		this.show();
	}

	public void close() {
		this.dismiss();
	}

	class DefaultOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			close();
		}
	}

	/**
	 * Replaces the closing default, so a positive click no longer dismisses unless the new
	 * listener calls close() itself.
	 */
	public void setPositiveButtonListener(View.OnClickListener listenner) {
		positiveButtonClickListener = listenner;
		positiveButton.setOnClickListener(positiveButtonClickListener);
	}
}
