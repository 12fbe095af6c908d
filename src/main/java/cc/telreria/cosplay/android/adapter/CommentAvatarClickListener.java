/*
 * Opens OthersDetailsActivity for the user of one comment row, passing that user through the
 * static TelreriaApplication.rankUserInfo set just before startActivity.
 */
package cc.telreria.cosplay.android.adapter;

import android.content.Intent;
import android.view.View;

import cc.telreria.cosplay.android.OthersDetailsActivity;
import cc.telreria.cosplay.android.app.TelreriaApplication;

class CommentAvatarClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    private final int position;

    CommentAvatarClickListener(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The comment is looked up at click time, so it uses whatever list entry sits at this
        // position then.
        TelreriaApplication.rankUserInfo = adapter.comments.get(position).getUser();
        Intent intent = new Intent(adapter.activity, OthersDetailsActivity.class);
        adapter.activity.startActivity(intent);
    }
}
