/*
 * Loading dialog that shows the loadingdialog layout, with the anim_loading frame animation on its
 * image. The view is inflated in the constructor. onCreate, which runs on first show, starts the
 * animation and installs the layout as content; the user can cancel the dialog.
 */
package cc.telreria.cosplay.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.telreria.cosplay.android.R;

public class LoadDialog extends Dialog {

	private View v;
	
	/**
	 * Static, so this field holds the animation of whichever instance was created last.
	 */
	private static AnimationDrawable rocketAnimation ;

	public LoadDialog(Activity activity) {
		super(activity, R.style.FullHeightDialog);
		v = LayoutInflater.from(activity).inflate(R.layout.loadingdialog, null);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog);
		
		layout.getBackground().setAlpha(450);
		
		ImageView rocketImage = (ImageView)v.findViewById(R.id.imageView1);
		
		rocketImage.setBackgroundResource(R.anim.anim_loading);

		// The frame animation becomes the image's background drawable only after
		// setBackgroundResource, so it is read back here rather than loaded separately.
		rocketAnimation= (AnimationDrawable)rocketImage.getBackground();
		
		// setOneShot(false) makes the frames repeat instead of stopping on the last one.
		rocketAnimation.setOneShot(false);
		
		rocketAnimation.start();

		this.setCancelable(true);
		this.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

	}
}
