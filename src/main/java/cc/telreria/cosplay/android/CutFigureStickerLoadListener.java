/*
 * Receives an image loaded by Universal Image Loader. On success it adds the image to
 * CutFigureActivity's manLayout as a movable sticker view inflated from activity_mas_itme. Start,
 * failure and cancel callbacks do nothing, so a failed load adds nothing.
 */
package cc.telreria.cosplay.android;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import cc.telreria.cosplay.android.widget.SingleTouchView;

class CutFigureStickerLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final CutFigureActivity activity;
    private final String path;

    CutFigureStickerLoadListener(CutFigureActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        addImageView(bitmap);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    private void addImageView(Bitmap bitmap) {
        View view = activity.inflater.inflate(R.layout.activity_mas_itme, null);
        SingleTouchView touchView = (SingleTouchView) view.findViewById(R.id.singleTouchView);
        touchView.setImageBitmap(bitmap);
        // The two tags link the pieces both ways: the touch view holds its item view, and the item
        // view holds the source path.
        touchView.setTag(view);
        activity.manLayout.addView(view);
        view.setTag(path);
        // A new PointF starts at (0, 0), so this is the centre point the sticker is given.
        touchView.setCenterPoint(new PointF());

        touchView.setOnStickerClickListener(new CutFigureViewShowListener(this, view, touchView));
    }
}
