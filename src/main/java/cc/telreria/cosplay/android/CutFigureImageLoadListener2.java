package cc.telreria.cosplay.android;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import cc.telreria.cosplay.android.widget.SingleTouchView;

class CutFigureImageLoadListener2 implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final CutFigureActivity activity;
    private final String path;

    CutFigureImageLoadListener2(CutFigureActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {

    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {

    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
        addImageView(bitmap);
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {

    }

    private void addImageView(Bitmap bitmap) {
        View view = activity.inflater.inflate(R.layout.activity_mas_itme, null);
        SingleTouchView touchView = (SingleTouchView) view.findViewById(R.id.singleTouchView);
        touchView.setImageBitmap(bitmap);
        touchView.setTag(view);
        activity.manLayout.addView(view);
        String place = path;
        view.setTag(place);
        touchView.setCenterPoint(new PointF());

        touchView.setOnStickerClickListener(new CutFigureViewShowListener(this, view, touchView));
    }
}
