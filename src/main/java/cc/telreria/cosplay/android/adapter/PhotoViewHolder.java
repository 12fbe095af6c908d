/*
 * Holds a photo row's icons, texts and layouts in public fields that the row's listeners read when
 * clicked. For example, PhotosPraiseToggleListener uses praiseText and praiseIcon, and
 * PhotosShareClickListener uses frameLayout. Every field starts null until assigned, and the
 * package-private constructor means only this package creates one.
 */
package cc.telreria.cosplay.android.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one PhotosAdapter row, kept as the row view's tag and shared with its listeners.
 */
public class PhotoViewHolder {

	public ImageView praiseIcon, countIcon, reviewIcon, avatarView, shareIcon, photoView, avatarMask, vipIcon;
	public TextView praiseText, reviewText, timeText, nameText, contentText;
	public View loneView;
	public LinearLayout contentLayout;
	public RelativeLayout tagLayout, titleLayout;
	public FrameLayout frameLayout;

	PhotoViewHolder(PhotosAdapter adapter) {
	}
}
