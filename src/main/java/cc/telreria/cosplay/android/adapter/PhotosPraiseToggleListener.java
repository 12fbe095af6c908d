/*
 * Handles a tap on a row's praise control. It flips the event's praised flag, moves the vote count
 * by one, rewrites the label and swaps the icon. It then starts a PraiseTask or UnpraiseTask
 * thread with this listener and the row position. The holder and position are fixed when the row
 * is bound, so the listener edits that row's views directly and never refreshes the whole list.
 */
package cc.telreria.cosplay.android.adapter;

import android.view.View;

import cc.telreria.cosplay.android.R;
import cc.telreria.cosplay.android.entity.Events;
import cc.telreria.cosplay.android.util.NetworkUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

/**
 * Toggles praise on one row. The list item, the count text and the icon change at once, and the
 * server call follows on a worker thread.
 */
class PhotosPraiseToggleListener implements View.OnClickListener {
    final PhotosAdapter adapter;
    private final PhotoViewHolder holder;
    private final int position;

    PhotosPraiseToggleListener(PhotosAdapter photosadapter, int i, PhotoViewHolder photoviewholder) {
        adapter = photosadapter;
        position = i;
        holder = photoviewholder;
    }

    @Override
    public void onClick(View view) {
        // Nothing changes locally without a network, so the shown state never gets ahead of a
        // request that cannot be sent.
        if (!NetworkUtils.isNetworkAvailable(adapter.activity)) {
            ToastUtils.showNetUnavailableToast(adapter.activity);
            return;
        }
        // This is the same object that adapter.events.get(position) returns, so setters called
        // through either name change the same list entry.
        Events events = adapter.events.get(position);
        // Update the count and icon locally first, then sync with the server in the background
        if (adapter.events.get(position).getIsVotecount()) {
            // For example, a count of 5 becomes "(4)" here, or "(6)" in the other branch.
            events.setVotecount(events.getVotecount() - 1);
            // The label is the localized praise word followed by the count in parentheses.
            holder.praiseText.setText((new StringBuilder(String.valueOf(adapter.activity.getString(R.string.praise)))).append("(").append(events.getVotecount()).append(")").toString());
            events.setIsVotecount(false);
            // img_photo_like is the icon for the not-praised state, and the else branch switches
            // to the pressed variant.
            holder.praiseIcon.setImageResource(R.drawable.img_photo_like);
            (new Thread(new UnpraiseTask(this, position))).start();
        } else {
            // The count is raised before the task starts, so the label already shows the new total
            // while the request is still in flight.
            events.setVotecount(1 + events.getVotecount());
            holder.praiseText.setText((new StringBuilder(String.valueOf(adapter.activity.getString(R.string.praise)))).append("(").append(events.getVotecount()).append(")").toString());
            // This sets the same entry as events.setIsVotecount(true) would.
            adapter.events.get(position).setIsVotecount(true);
            holder.praiseIcon.setImageResource(R.drawable.img_photo_likepressed);
            (new Thread(new PraiseTask(this, position))).start();
        }
    }
}
