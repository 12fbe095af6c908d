/*
 * Computes the home square sizes from the screen width and from the paddings and margins in the
 * layouts, on the worker thread that prepareLayout starts, and stores them in static
 * TelreriaApplication fields. Once ONE_Height is nonzero, later prepareLayout calls reuse these
 * values instead of measuring again.
 */
package cc.telreria.cosplay.android;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.telreria.cosplay.android.app.TelreriaApplication;

/**
 * measure the layout info
 * 
 */
class HomeLayoutMeasurer implements Runnable {
	final HomeSquareController home;

	HomeLayoutMeasurer(HomeSquareController home) {
		this.home = home;
	}

	/**
	 * Inflates a detached copy of the square layout only to read its padding and margins. The
	 * sizes are written to static TelreriaApplication fields before what=3 is posted.
	 */
	@Override
	public void run() {

		View view = LayoutInflater.from(home.activity).inflate(
				R.layout.view_home_fquare, null);
		// 父布局线性布局
		LinearLayout llOne = (LinearLayout) view.findViewById(R.id.ll);

		// leftPadding和rightPadding相等
		int leftPadding = llOne.getPaddingLeft();

		// 第二个图片的布局，取图片的右边距rightMargin
		ImageView secondSquare = (ImageView) view
				.findViewById(R.id.iv_home_fquare_two);
		LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) secondSquare
				.getLayoutParams();
		int rightMargin = secondParams.rightMargin;

		// 首先获取屏幕的宽度,再按比例计算各图片的尺寸
		DisplayMetrics dm = new DisplayMetrics();
		home.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		TelreriaApplication.widthPixels = dm.widthPixels;
		// 首页的图标部分的宽度 = 屏幕宽度 - 2 * leftPadding
		float onePicWidth = TelreriaApplication.widthPixels - leftPadding - leftPadding;
		// Example: a 1080 px screen with 20 px padding gives onePicWidth 1040 and ONE_Height
		// round(150 * 1040 / 310) = 503. Adding a 10 px rightMargin gives twoPicWidth 1030 and
		// TWO_HEIGHT round(200 * 1030 / 612) = 337.
		float onePicHeight = 150.0f;
		// 按比例计算出的第一个图片的高度
		TelreriaApplication.ONE_Height = Math.round(onePicHeight * onePicWidth
				/ 310.0f);
		TelreriaApplication.ONE_WIDTH = Math.round(onePicWidth);
		// 屏幕宽度 - 2 * leftPadding - 1 * rightMargin
		float twoPicWidth = TelreriaApplication.widthPixels - leftPadding - leftPadding
				- rightMargin;
		float twoPicHeight = 200.0f;
		// 按比例计算出的第二个图片的高度
		TelreriaApplication.TWO_HEIGHT = Math.round(twoPicHeight * twoPicWidth
				/ (101 * 6.0f + 6));
		// 第二个图片的宽度要给第三个图片留位置,使用尺寸和第二个图片的高度匹配比例(390*200)计算出来
		TelreriaApplication.TWO_WIDTH = Math.round(TelreriaApplication.TWO_HEIGHT * 390 / 200);
		// TWO_HEIGHT is an int, so products with it divide as integers and truncate before
		// Math.round; with 337, TWO_WIDTH is 657 and THREE_WIDTH is 374.
		TelreriaApplication.THREE_WIDTH = Math.round(TelreriaApplication.TWO_HEIGHT * 111 / 100);
		TelreriaApplication.FOUR_WIDTH = Math.round(twoPicWidth / 2);
		// With FOUR_WIDTH 515, FOUR_HEIGHT is 515 * 60 / 153 = 201, again truncated.
		TelreriaApplication.FOUR_HEIGHT = Math.round(TelreriaApplication.FOUR_WIDTH * 60 / 153);

		ImageView ivTag = (ImageView) LayoutInflater.from(home.activity)
				.inflate(R.layout.adapter_explore_tag, null)
				.findViewById(R.id.iv);
		LinearLayout.LayoutParams ivTagParams = (android.widget.LinearLayout.LayoutParams) (ivTag
				.getLayoutParams());
		// Both margins are taken off twice before the width is split into three columns. With 1080
		// px and 5 px margins, (1080 - 20) / 3 rounds to 353.
		int rRightMargin = ivTagParams.rightMargin;
		int rLeftMargin = ivTagParams.leftMargin;

		// 计算出显示标签的图片应该显示的宽度
		TelreriaApplication.TAG_WIDTH = Math.round((TelreriaApplication.widthPixels - rLeftMargin
				- rLeftMargin - rRightMargin - rRightMargin) / 3.0f);

		// send to update the layout
		Message msg = home.handler.obtainMessage();
		// Message 3 makes the handler call resizeSquares on its own thread, since this worker
		// thread must not change the live views.
		msg.what = 3;
		home.handler.sendMessage(msg);
	}
}
