/*
 * A scroll-change listener for TagDetailActivity whose callback is empty, so scroll changes cause
 * no action.
 */
package cc.telreria.cosplay.android;

import android.view.ViewTreeObserver;

class TagDetailScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    final TagDetailActivity activity;

    TagDetailScrollListener(TagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged() {
    }

}
