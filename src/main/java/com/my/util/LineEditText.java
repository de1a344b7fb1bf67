/*
 * EditText that, after its normal drawing, strokes a line in the bg_Gray color resource along its
 * bottom edge.
 */
package com.my.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.my.xinxidaixi.R;

public class LineEditText extends EditText {
	private Paint mPaint = new Paint();
	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(context.getResources().getColor(R.color.bg_Gray));
	}


	@Override
	public void onDraw(Canvas canvas) {
		// Painting after super.onDraw puts the line over the text, and getHeight()-1 keeps it on
		// the last row inside the bounds.
		super.onDraw(canvas);
		// underline along the bottom edge
		canvas.drawLine(0,getHeight()-1,getWidth()-1,getHeight()-1, mPaint);
	}
}
