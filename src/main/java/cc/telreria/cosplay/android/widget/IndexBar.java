package cc.telreria.cosplay.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A-Z index bar beside the contact list: reports the letter under the finger while it moves
 * and once more when it is lifted.
 */
public class IndexBar extends View {

	public interface OnIndexSelectedListener {
		void indexChange(char index);

		void indexSelected(char index);
	}

	/**
	 * 27 cells: A to Z, then # last.
	 */
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private OnIndexSelectedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index last reported through indexChange, or -1 while no finger is down.
	 */
	private int current = -1;

	public IndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnIndexSelectedListener(OnIndexSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Equal cells: on a 540 px bar each is 20 px, text at 70% of that, baseline 0.8 of the way
		// down the cell.
		float cell = (float) getHeight() / LETTERS.length();
		paint.setColor(Color.GRAY);
		paint.setTextSize(cell * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length(); i++) {
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length());
		// Fingers above or below the bar still map to A or #. Example: y 105 on a 540 px bar gives
		// 5.25, so F.
		index = Math.max(0, Math.min(LETTERS.length() - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Reports only when the letter changes, not on every move.
			if (index != current) {
				current = index;
				if (listener != null) {
					listener.indexChange(LETTERS.charAt(index));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Reset so the next touch reports its first letter again; CANCEL also reports a
			// selection.
			current = -1;
			if (listener != null) {
				listener.indexSelected(LETTERS.charAt(index));
			}
			break;
		}
		// Always true so the bar keeps getting the gesture's moves.
		return true;
	}
}
