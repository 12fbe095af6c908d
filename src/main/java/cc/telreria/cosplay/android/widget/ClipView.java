/*
 * Draws two white horizontal lines across the view, at y 70 and at y 70 plus the view's width. The
 * gap between them equals the width, so together they mark off a square band below the top.
 */
package cc.telreria.cosplay.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("DrawAllocation")
public class ClipView extends View {
	public static final int SX = 0;
	public static final int EX = 0;
	private static final String TAG = "newW";

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// SX and EX are both 0, so width is the view's own width. For a view 1080 pixels wide,
			// the second line lands at y 1150.
			int width = this.getWidth() + SX + EX;
			int height = this.getHeight();
			// 阴影
			Paint paint2 = new Paint();
			paint2.setColor(0xaa000000);

			Paint paint = new Paint();
			paint.setColor(0xFFFFFFFF);
			canvas.drawLine(0, 70, width + SX,
					70, paint);
			canvas.drawLine(0, width +70,
					width, width +70, paint);
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
