/*
 * Builds a themed dialog with a title, a message and one confirm button. The Builder collects the
 * texts and an optional listener. create inflates the layout, fills it and wires the button,
 * returning a new dialog on each call without showing it.
 */
package com.my.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.xinxidaixi.R;

/**
 * 带标题、内容和确定按钮的提示框
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			// R.style.Dialog is applied here, so every dialog from this builder gets the same
			// theme.
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			positiveButton.setText(positiveButtonText);
			// The click is passed to the listener as BUTTON_POSITIVE together with this dialog.
			// Nothing here dismisses the dialog, so the listener must do that if the dialog should
			// close.
			positiveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With no listener set, the button does nothing.
					if (positiveButtonClickListener != null) {
						positiveButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
