/*
 * Bundles the image, text and layout views of one photo row in public fields, so the code that
 * lays the row out and the row's listeners reach the same views. Every field starts null until the
 * caller assigns it. The package-private constructor means only code in this package creates one.
 */
package cc.telreria.cosplay.android.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one row that PhotoAdapter.renderPhotos lays out, shared with the row's listeners.
 */
public class PhotoDetailViews {

	/**
	 * Each field refers to one view inside a single row, never to views shared across rows.
	 */
	public ImageView praiseIcon, countIcon, reviewIcon, avatarView, shareIcon, photoView, avatarOuterView, vsIcon;
	public TextView praiseText, reviewText, timeText, nameText, contentText;
	public View loneView;
	public LinearLayout contentLayout;
	public RelativeLayout tagLayout, titleLayout;
	public FrameLayout frameLayout;

	PhotoDetailViews(PhotoAdapter adapter) {
	}
}
