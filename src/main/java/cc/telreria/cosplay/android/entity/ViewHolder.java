/*
 * Holds public references to one list row's views: a head image and numbered image slots, four
 * text views, a frame, a button and a layout, all null until assigned.
 */
package cc.telreria.cosplay.android.entity;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//列表项控件重用时持有的视图
public class ViewHolder {
	public ImageView iv_head,iv_one,iv_two,iv_three,iv_four,iv_five,iv_six,iv_seven,iv_eight,iv_nine,iv_vs,iv_head_out;
	public TextView tv_one,tv_two,tv_three,tv_four;
	public FrameLayout fl_headd;
	public Button btn_one;
	public LinearLayout ll_one;
}
