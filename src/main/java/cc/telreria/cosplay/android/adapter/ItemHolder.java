/*
 * Holds the views of one PraiseListAdapter row, looked up once and kept so a recycled row can be
 * bound again without findViewById.
 */
package cc.telreria.cosplay.android.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemHolder {

    final PraiseListAdapter adapter;

    public ImageView followedView;
    public TextView nameView;
    public ImageView avatarView;
    public TextView fansView;
    public TextView worksView;
    public Button actionButton;
    public ImageView iconView;

    public ItemHolder(PraiseListAdapter adapter) {
        this.adapter = adapter;
    }
}
