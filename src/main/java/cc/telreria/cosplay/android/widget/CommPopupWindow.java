/*
 * Builds a popup menu from the com_dialog layout, with reply, delete and cancel items. All three
 * report to the single click listener the caller passes in, so that listener has to tell them
 * apart by view id. The popup sizes itself to its content and takes focus.
 */
package cc.telreria.cosplay.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cc.telreria.cosplay.android.R;

public class CommPopupWindow extends PopupWindow {

	private View mMenuView;

	public CommPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);

		// 用于实例化popupwindow的视图 要跟下面的setContentView（view）里面的view 一致

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so the layout's root size attributes are not applied; the
		// WRAP_CONTENT width and height set below decide the popup size instead.
		mMenuView = inflater.inflate(R.layout.com_dialog, null);
		mMenuView.findViewById(R.id.tv_reply).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.tv_dele).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.tv_canc).setOnClickListener(itemsOnClick);

		// 设置SignPopupWindow的View
		this.setContentView(mMenuView);
		this.setWidth(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setHeight(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体可点击
		this.setFocusable(true);

		this.setAnimationStyle(R.style.AnimBottom);

		// A fully transparent ColorDrawable gives the popup a background with no visible fill, so
		// only the inflated layout's own drawing shows.
		ColorDrawable dw = new ColorDrawable(0x00000000);

		// 设置SelectPicPopupWindow弹出窗体的背景

		this.setBackgroundDrawable(dw);
	}

}
