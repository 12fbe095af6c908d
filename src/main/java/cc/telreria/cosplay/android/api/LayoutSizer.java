/*
 * Inflates two item layouts only to read their paddings and margins, combines those with the
 * screen width, and writes the resulting pixel sizes for home and tag images into static fields of
 * TelreriaApplication for other code to read.
 */
package cc.telreria.cosplay.android.api;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.app.TelreriaApplication;

class LayoutSizer implements Runnable {

	final UserManagers owner;
	private final Activity activity;

	@Override
	public void run() {
		// The view is never attached to a window; it exists only so its padding and margin values
		// can be measured.
		final View viewSizer = LayoutInflater.from(activity).inflate(R.layout.view_home_fquare, null);
		
		LinearLayout ll = (LinearLayout) viewSizer.findViewById(R.id.ll);
		ImageView iv = (ImageView) viewSizer.findViewById(R.id.iv_home_fquare_two);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();

		float llPadding = ll.getPaddingLeft();
		float ivRightMargin = params.rightMargin;
		
		DisplayMetrics dm = new DisplayMetrics();  
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		TelreriaApplication.widthPixels = dm.widthPixels;
		
		// For example, a screen width of 1080 with padding 20 gives 1040, so height =
		// round(1040*150/310) = 503.
		float every = TelreriaApplication.widthPixels - llPadding - llPadding;
		int height = Math.round(every * 150 / 310);
		int width = Math.round(every);
		
		TelreriaApplication.ONE_Height = height;
		TelreriaApplication.ONE_WIDTH = width;
				
		float every2 = TelreriaApplication.widthPixels - llPadding - llPadding - ivRightMargin;

		// With a right margin of 10, every2 = 1030 and height2 = round(1030*200/612) = 337.
		int height2 = Math.round(every2 * 200 / 612);

		TelreriaApplication.TWO_HEIGHT = height2;

		// Integer arithmetic truncates here: 337*390/200 = 657 and 337*111/100 = 374.
		int width2 = height2 * 390 / 200;
		TelreriaApplication.TWO_WIDTH = width2;
		int width3 = height2 * 111 / 100;
		TelreriaApplication.THREE_WIDTH = width3;

		int width4 = Math.round(every2 / 2);
		TelreriaApplication.FOUR_WIDTH = width4;
		// Half of every2 sets the width and 60:153 the height; 515 gives 515*60/153 = 201 after
		// truncation.
		int height4 = width4 * 60 / 153;
		TelreriaApplication.FOUR_HEIGHT = height4;
		
		
		View viewTag = LayoutInflater.from(activity).inflate(R.layout.adapter_explore_tag, null);
		ImageView ivTag = (ImageView) viewTag.findViewById(R.id.iv);
		LinearLayout.LayoutParams paramsTag = (LinearLayout.LayoutParams) ivTag.getLayoutParams();

		int ivRightMarginTag = paramsTag.rightMargin;
		// The tag image's left margin is used as the side padding in the width formula below.
		int llPaddingTag = paramsTag.leftMargin;
		
		// Three tags per row after removing two left and two right margins; 1080 with margins of
		// 10 gives round(1040/3F) = 347.
		int widthTag = Math.round((TelreriaApplication.widthPixels - llPaddingTag - llPaddingTag - ivRightMarginTag - ivRightMarginTag) / 3F);
		TelreriaApplication.TAG_WIDTH = widthTag;
	}

	LayoutSizer(UserManagers owner, final Activity activity)
	{
		this.owner = owner;
		this.activity = activity;
	}
}
