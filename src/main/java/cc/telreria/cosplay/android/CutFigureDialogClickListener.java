/*
 * Dialog button callback bound to the CutFigureActivity passed to its constructor, which it keeps
 * in a field.
 */
package cc.telreria.cosplay.android;

import android.content.DialogInterface;

class CutFigureDialogClickListener implements DialogInterface.OnClickListener {
    final CutFigureActivity activity;

    CutFigureDialogClickListener(CutFigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
