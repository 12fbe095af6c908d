/*
 * On a thumbnail tap in CutFigureActivity, the view's tag gives its position in shownHdPaths. The
 * matching HD path is added to selectedPaths, stored under filePath in imageGroups and loaded.
 */
package cc.telreria.cosplay.android;

import android.view.View;

class CutFigureThumbnailClickListener implements View.OnClickListener {
    final CutFigureActivity activity;

    CutFigureThumbnailClickListener(CutFigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = (int)v.getTag();
        String hdPath = activity.shownHdPaths.get(position);
        activity.selectedPaths.add(hdPath);
        activity.imageGroups.put(activity.filePath, activity.selectedPaths);
        activity.loadImage(hdPath);
    }
}
