package cc.telreria.cosplay.android;

import com.handmark.pulltorefresh.library.k;

class TagDetailScrollListener implements k {

    final TagDetailActivity activity;

    TagDetailScrollListener(TagDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll state changes are ignored.
     */
    @Override
    public void a(int scrollState) {
    }

}
