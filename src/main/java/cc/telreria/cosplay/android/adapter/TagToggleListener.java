/*
 * Toggles the tag labels over one post's photo. The showTag flag on the post flips, and the labels
 * are either removed from the holder's overlay or rebuilt through PhotosAdapter.bindTags. Keeping
 * the flag on the post lets later binds of a recycled row repeat the choice.
 */
package cc.telreria.cosplay.android.adapter;

import android.view.View;

class TagToggleListener implements View.OnClickListener {
    final PhotosAdapter adapter;
    private final int position;
    private final PhotoViewHolder holder;

    TagToggleListener(PhotosAdapter photosAdapter, int i, PhotoViewHolder photoViewHolder) {
        this.adapter = photosAdapter;
        this.position = i;
        this.holder = photoViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.events.get(this.position).isShowTag()) {
            this.adapter.events.get(this.position).setShowTag(false);
            this.holder.tagLayout.removeAllViews();
        }else{
            this.adapter.events.get(this.position).setShowTag(true);
            this.adapter.bindTags(this.position, this.holder);
        }
    }
}
