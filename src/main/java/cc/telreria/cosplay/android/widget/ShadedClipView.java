/*
 * Draws the crop overlay for a square picker: a square as wide as the view, in its vertical
 * middle, stays clear with a white outline, and the rest is darkened. It holds no state and draws
 * from its current size each time.
 */
package cc.telreria.cosplay.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("DrawAllocation")
public class ShadedClipView extends View {
	/**
	 * Side strip width in pixels, shared by the shading and the frame lines.
	 */
	public static final int SX = 5;
	public static final int EX = 5;
	private static final String TAG = "newW";

	public ShadedClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShadedClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShadedClipView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			int width = this.getWidth();
			int height = this.getHeight();
			//阴影
			Paint paint2 = new Paint();
			// Black at about two thirds opacity (alpha 0xaa), so the photo still shows through.
			paint2.setColor(0xaa000000);
			// The clip square has side width and is centred vertically; for 480x800 it spans y=160
			// to y=640. These rects shade above, below and a 5 px strip on each side.
			canvas.drawRect(0, 0, width, (height - width)/2,paint2);
			canvas.drawRect(0, (height - width)/2,SX, (height + width)/2,paint2);
			canvas.drawRect(width - EX, (height - width)/2,width, (height + width)/2,paint2);
			// Below the square, from (height + width) / 2 to the bottom.
			canvas.drawRect(0, (height + width)/2,width, height,paint2);
			//白框
			Paint paint = new Paint();
			paint.setColor(0xFFFFFFFF);
			// The white frame is inset by SX and EX so it lines up with the inner edge of the side
			// shading.
			canvas.drawLine(SX, (height - width)/2, width-EX, (height - width)/2,paint);
			canvas.drawLine(SX, (height - width)/2, SX, (height + width)/2,paint);
			canvas.drawLine(SX, (height + width)/2, width-EX, (height + width)/2,paint);
			canvas.drawLine(width - EX, (height - width)/2, width-EX, (height + width)/2,paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
