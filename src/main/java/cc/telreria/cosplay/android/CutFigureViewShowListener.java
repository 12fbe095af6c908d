package cc.telreria.cosplay.android;

import android.util.Log;
import android.view.View;

import cc.telreria.cosplay.android.widget.SingleTouchView;

class CutFigureViewShowListener implements SingleTouchView.OnStickerClickListener {
    final CutFigureStickerLoadListener imageListener;
    private final View itemView;
    private final SingleTouchView touchView;

    CutFigureViewShowListener(CutFigureStickerLoadListener imageListener, View itemView, SingleTouchView touchView) {
        this.imageListener = imageListener;
        this.itemView = itemView;
        this.touchView = touchView;
    }

    @Override
    public void onStickerClick(int onclick) {
        Log.i("nie", "isclickisclickisclick== " + onclick);
        if (onclick == 0) {
            imageListener.activity.selectedStickerPath = (String) itemView.getTag();
            imageListener.activity.selectedStickerView = (View) touchView.getTag();
            imageListener.activity.showPopup(itemView);
        }
        // ready is one flag on the activity, not one per sticker, so a click on a second sticker
        // flips the state left behind by the first.
        if (imageListener.activity.ready) {
            imageListener.activity.ready = false;
            touchView.setFrameColor(imageListener.activity.getResources().getColor(R.color.transparent));
            touchView.setControlDrawable(null);
        } else {
            imageListener.activity.ready = true;
            touchView.setFrameColor(imageListener.activity.getResources().getColor(R.color.bg_white));
            touchView.setControlDrawable(imageListener.activity.getResources().getDrawable(R.drawable.btn_zoom));
        }
    }
}
