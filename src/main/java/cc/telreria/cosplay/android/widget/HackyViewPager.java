package cc.telreria.cosplay.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that swallows the IllegalArgumentException the base class may
 * throw while intercepting touch events.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			// If the base class throws, result stays false, so this event is not intercepted and
			// goes on to the children.
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException t) {
			t.printStackTrace();
		}
		return result;
		
	}

}
