/*
 * Flips the shown state of the adapter's top and bottom bars on each photo tap, storing the new
 * state back in the adapter's barsHidden.
 */
package cc.telreria.cosplay.android.adapter;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

class PhotoTapListener implements OnPhotoTapListener {

    final PhotoPagerAdapter pager;

    PhotoTapListener(PhotoPagerAdapter pager) {
        this.pager = pager;
    }

    // Toggles the top and bottom bars on each tap
    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (pager.barsHidden) {
            pager.bottomBar.setVisibility(View.VISIBLE);
            pager.topBar.setVisibility(View.VISIBLE);
            pager.barsHidden = false;
        } else {
            // INVISIBLE hides the bars but keeps their layout space.
            pager.bottomBar.setVisibility(View.INVISIBLE);
            pager.topBar.setVisibility(View.INVISIBLE);
            pager.barsHidden = true;
        }
    }
}
