package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.util.BitmapUtils;
import cc.telreria.cosplay.android.util.Logger;

import java.io.IOException;

class CutFigureUploadTask implements Runnable {
    final CutFigureActivity activity;

    CutFigureUploadTask(CutFigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The crop is kept in the static cutBitmap, so it outlives this task and is shared by
            // every CutFigureActivity.
            CutFigureActivity.cutBitmap = activity.cropBitmap();
            byte[] bytes = BitmapUtils.toPngBytes(CutFigureActivity.cutBitmap, true);
            activity.croppedPath = BitmapUtils.saveBytesToFile(bytes, "photoapp");
            Message msg = activity.handler.obtainMessage();
            activity.handler.sendMessage(msg);
        } catch (IOException e) {
            Logger.error("CutFigureActivity", e.toString());
            activity.loadDialog.dismiss();
        }
    }
}
