/*
 * Opens the map screen when the attached view is clicked, first logging the shared static image
 * groups held by CutFigureActivity so their state at that moment shows in the log.
 */
package cc.telreria.cosplay.android;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class CutFigureMapClickListener implements View.OnClickListener {
    final CutFigureActivity activity;

    CutFigureMapClickListener(CutFigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reads the static field directly, so it logs whatever state is shared across instances,
        // not anything tied to this activity.
        Log.i("nie", "saveTieTu= " + CutFigureActivity.imageGroups);
        Intent intent = new Intent(activity,MapsActivity.class);
        activity.startActivity(intent);
    }
}
