/*
 * Holds the views of one ranking row, found once at inflation and stored as the row's tag so
 * recycled rows reuse them.
 */
package cc.telreria.cosplay.android.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class RankingHolder {

    final RankingAdapter adapter;

    public TextView heartView;
    public TextView nameView;
    public Button rankView;
    public ImageView headView;
    public ImageView lineView;
    public ImageView vsView;

    public RankingHolder(RankingAdapter adapter) {
        this.adapter = adapter;
    }
}
