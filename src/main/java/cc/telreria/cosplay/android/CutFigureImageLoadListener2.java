package cc.telreria.cosplay.android;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import cc.telreria.cosplay.android.widget.SingleTouchView;

class CutFigureImageLoadListener2 implements com.a.a.b.f.a_2 {
    final CutFigureActivity activity;
    private final String path;

    CutFigureImageLoadListener2(CutFigureActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void a(String arg0, View arg1) {

    }

    @Override
    public void a(String arg0, View arg1, com.a.a.b.a.b_2 arg2) {

    }

    @Override
    public void a(String arg0, View arg1, Bitmap bitmap) {
        addImageView(bitmap);
    }

    @Override
    public void b(String arg0, View arg1) {

    }

    private void addImageView(Bitmap bitmap) {
        View view = activity.inflater.inflate(R.layout.activity_mas_itme, null);
        SingleTouchView touchView = (SingleTouchView) view.findViewById(R.id.singleTouchView);
        touchView.setImageBitamp(bitmap);
        touchView.setTag(view);
        activity.manLayout.addView(view);
        String place = path;
        view.setTag(place);
        touchView.setCenterPoint(new PointF());

        touchView.setClick(new CutFigureViewShowListener(this, view, touchView));
    }
}
