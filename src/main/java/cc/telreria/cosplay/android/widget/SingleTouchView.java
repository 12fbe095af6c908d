package cc.telreria.cosplay.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cc.telreria.cosplay.android.R;

/**
 * A sticker laid over the photo. One finger drags it; the same finger on the control handle at
 * its lower right corner scales and rotates it around its centre. A tap reports onStickerClick(0).
 * Touches outside the sticker are left to the views below.
 */
public class SingleTouchView extends View {

	public interface OnStickerClickListener {
		void onStickerClick(int onclick);
	}

	/**
	 * Touch modes: no gesture, moving the sticker, or scaling and turning it from the handle.
	 */
	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	/**
	 * Must be set before the first draw; onDraw and the hit tests read its size with no null
	 * check.
	 */
	private Bitmap bitmap;
	// The centre is measured from the middle of the view, so (0, 0) puts the sticker in the middle.
	private PointF centerPoint = new PointF();
	/**
	 * scale multiplies the bitmap's size; degree is the turn in degrees as canvas.rotate takes it.
	 */
	private float scale = 1f, degree = 0f;
	private int frameColor = Color.WHITE;
	private Drawable controlDrawable;
	private OnStickerClickListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private int mode = NONE;
	/**
	 * downX and downY stay at the press point for tap detection; lastX and lastY follow each move
	 * for dragging; the start values are the handle gesture's baseline.
	 */
	private float downX, downY, lastX, lastY, startScale, startDegree, startDistance, startAngle;
	private boolean moved;

	public SingleTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		controlDrawable = context.getResources().getDrawable(R.drawable.btn_zoom);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setCenterPoint(PointF centerPoint) {
		// The given PointF is kept, not copied, so dragging later offsets the caller's object too.
		this.centerPoint = centerPoint;
		invalidate();
	}

	public void setFrameColor(int frameColor) {
		this.frameColor = frameColor;
		invalidate();
	}

	public void setControlDrawable(Drawable controlDrawable) {
		this.controlDrawable = controlDrawable;
		invalidate();
	}

	public void setOnStickerClickListener(OnStickerClickListener listener) {
		this.listener = listener;
	}

	private float centerX() {
		return getWidth() / 2f + centerPoint.x;
	}

	private float centerY() {
		return getHeight() / 2f + centerPoint.y;
	}

	// The lower right corner of the frame, turned with the sticker.
	private PointF controlPoint() {
		double rad = Math.toRadians(degree);
		float hw = bitmap.getWidth() * scale / 2, hh = bitmap.getHeight() * scale / 2;
		// Rotates the corner offset (hw, hh) by degree. Example: a 100 x 60 bitmap at scale 1
		// gives centre + (50, 30) at 0 degrees and centre + (-30, 50) at 90.
		return new PointF((float) (centerX() + hw * Math.cos(rad) - hh * Math.sin(rad)),
				(float) (centerY() + hw * Math.sin(rad) + hh * Math.cos(rad)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		canvas.save();
		canvas.translate(centerX(), centerY());
		canvas.rotate(degree);
		// Order matters: move to the centre, turn, then scale, so the bitmap drawn around 0,0
		// turns and grows about its own centre.
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, -w / 2, -h / 2, null);
		paint.setColor(frameColor);
		// Divided by scale so the frame stays 2 px on screen at any zoom.
		paint.setStrokeWidth(2 / scale);
		canvas.drawRect(new RectF(-w / 2, -h / 2, w / 2, h / 2), paint);
		canvas.restore();
		// Drawn after restore, so the handle keeps its own size and orientation.
		if (controlDrawable != null) {
			PointF p = controlPoint();
			int half = controlDrawable.getIntrinsicWidth() / 2;
			controlDrawable.setBounds((int) p.x - half, (int) p.y - half, (int) p.x + half, (int) p.y + half);
			controlDrawable.draw(canvas);
		}
	}

	private boolean onControl(float x, float y) {
		if (controlDrawable == null) {
			return false;
		}
		PointF p = controlPoint();
		int half = controlDrawable.getIntrinsicWidth() / 2;
		return Math.abs(x - p.x) <= half && Math.abs(y - p.y) <= half;
	}

	private boolean onSticker(float x, float y) {
		// Turns the point back by the sticker's angle and compares it with the half sizes.
		double rad = Math.toRadians(-degree);
		float dx = x - centerX(), dy = y - centerY();
		double rx = dx * Math.cos(rad) - dy * Math.sin(rad);
		double ry = dx * Math.sin(rad) + dy * Math.cos(rad);
		return Math.abs(rx) <= bitmap.getWidth() * scale / 2 && Math.abs(ry) <= bitmap.getHeight() * scale / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The handle is tested first because it overlaps the sticker's corner.
			if (onControl(x, y)) {
				mode = ZOOM;
				startScale = scale;
				startDegree = degree;
				startDistance = (float) Math.hypot(x - centerX(), y - centerY());
				startAngle = (float) Math.toDegrees(Math.atan2(y - centerY(), x - centerX()));
			} else if (onSticker(x, y)) {
				mode = DRAG;
			} else {
				// Returning false on the press sends this gesture to the views below.
				return false;
			}
			downX = lastX = x;
			downY = lastY = y;
			moved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Once the finger leaves the touch slop the gesture is no longer a tap, even if it
			// comes back.
			if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				moved = true;
			}
			if (mode == DRAG) {
				// Moves by the change since the last event.
				centerPoint.offset(x - lastX, y - lastY);
			} else if (mode == ZOOM) {
				// Ratio of distances from the centre: pressed at 100 px and now at 150 px gives
				// 1.5 times startScale; the angle turned since the press is added to startDegree.
				scale = startScale * (float) Math.hypot(x - centerX(), y - centerY()) / startDistance;
				degree = startDegree + (float) Math.toDegrees(Math.atan2(y - centerY(), x - centerX())) - startAngle;
			}
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// Only a drag that stayed within the slop counts as a click; a press on the handle
			// never does.
			if (mode == DRAG && !moved && listener != null) {
				listener.onStickerClick(0);
			}
			mode = NONE;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			return true;
		}
		// Other actions, such as a second finger, are claimed only while a gesture is running.
		return mode != NONE;
	}
}
