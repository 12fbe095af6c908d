/*
 * Toggles the tag labels over one row's photo when the tag overlay is tapped.
 */
package cc.telreria.cosplay.android.adapter;

import android.view.View;

class TagToggleClickListener implements android.view.View.OnClickListener {
    final PhotoAdapter adapter;
    private final PhotoDetailViews holder;

    TagToggleClickListener(PhotoAdapter photoadapter, PhotoDetailViews photoDetailViews) {
        adapter = photoadapter;
        holder = photoDetailViews;
    }

    // Shows or hides every tag label over the photo
    @Override
    public void onClick(View view) {
        int i = holder.tagLayout.getChildCount();
        // Each child flips on its own: visible ones become INVISIBLE and keep their space, and any
        // other state, GONE included, becomes VISIBLE, so labels that are out of step stay out of
        // step.
        for (int j = 0; j < i; j++)
            if (holder.tagLayout.getChildAt(j).getVisibility() == View.VISIBLE)
                holder.tagLayout.getChildAt(j).setVisibility(View.INVISIBLE);
            else
                holder.tagLayout.getChildAt(j).setVisibility(View.VISIBLE);

    }
}
