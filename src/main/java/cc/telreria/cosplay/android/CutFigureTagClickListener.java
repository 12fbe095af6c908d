package cc.telreria.cosplay.android;

import android.view.View;

class CutFigureTagClickListener implements View.OnClickListener {
    final CutFigureActivity activity;

    CutFigureTagClickListener(CutFigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = (int)v.getTag();
        String tagString = activity.shownHdPaths.get(position);
        activity.selectedPaths.add(tagString);
        activity.imageGroups.put(activity.filePath, activity.selectedPaths);
        activity.loadImage(tagString);
    }
}
