/*
 * Builds a themed dialog that shows only a message, using the second normal layout. create makes a
 * new, unshown dialog on each call.
 */
package com.my.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.my.xinxidaixi.R;

/**
 * 只显示一段说明文字的提示框，点击外部关闭
 */
public class CustomDialog2 extends Dialog {

	public CustomDialog2(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String message;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public CustomDialog2 create() {
			CustomDialog2 dialog = new CustomDialog2(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout2, null);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			dialog.setContentView(layout);
			// With no button in this layout, a touch outside the dialog is the way this code
			// offers to close it.
			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}
	}
}
