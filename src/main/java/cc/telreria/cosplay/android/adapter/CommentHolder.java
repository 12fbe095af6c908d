/*
 * Holds the views of one comment row, found once at inflation and kept as the row's tag so
 * recycled rows skip findViewById.
 */
package cc.telreria.cosplay.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class CommentHolder {

    final CommentAdapter adapter;

    public ImageView avatarView;
    public TextView nameView;
    public TextView timeView;
    public ImageView vsView;
    public TextView contentView;

    public CommentHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
